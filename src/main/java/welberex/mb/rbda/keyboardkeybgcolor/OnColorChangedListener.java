/*
 * Callback that receives a newly chosen colour as a packed int.
 */
package welberex.mb.rbda.keyboardkeybgcolor;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
