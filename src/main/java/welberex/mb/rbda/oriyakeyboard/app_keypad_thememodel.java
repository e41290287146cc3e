/*
 * Plain holder pairing a theme's name with its screenshot and url strings, set once in the
 * constructor.
 */
package welberex.mb.rbda.oriyakeyboard;

public class app_keypad_thememodel {

    String name;
    String screenshot;
    String url;

    public app_keypad_thememodel(String name, String screenshot, String url) {

        this.name = name;
        this.screenshot = screenshot;
        this.url=url;
    }
}
