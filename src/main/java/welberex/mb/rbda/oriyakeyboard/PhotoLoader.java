/*
 * Keeps no state; its constructor ignores the given context and does nothing else.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;

/**
 * Image loader kept by ThemeAdapter; the adapter loads its previews with Picasso.
 */
public class PhotoLoader {

    public PhotoLoader(Context context) {
    }
}
