/*
 * Decodes an image file from a path and shows it in an ImageView; the constructor ignores both of
 * its arguments.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows the image files of a downloaded theme pack.
 */
public class constUtils {

    public constUtils(Activity activity, String packName) {
    }

    public void DisplayImage(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
