/*
 * Holds a fixed list of theme display names, both as an array and as a separate ArrayList copy of
 * it.
 */
package welberex.mb.rbda.oriyakeyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeUtils {
    public static String[] themename = {"Clouds", "Magic Love", "Pinkbow",
            "Summer Sea", "SummerNew", "SummerNew", "SummerNew"};

    public static ArrayList<String> allthemeName = new ArrayList<String>(
            Arrays.asList(themename));

}
