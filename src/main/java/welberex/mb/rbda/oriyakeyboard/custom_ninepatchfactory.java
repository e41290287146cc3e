/*
 * Builds a NinePatchDrawable at run time from a bitmap that still has its marker border.
 * convertBitmap crops the border off and calls divs on each of the four border lines. It then
 * packs the runs divs finds, with the padding, into the serialized nine-patch chunk that
 * NinePatchDrawable reads. divs returns start and end pairs in content coordinates, so the chunk's
 * divs and padding line up with the cropped bitmap.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Turns a raw .9.png read from a file (not compiled by aapt) into a NinePatchDrawable. The black
 * pixels of its 1-pixel border mark the stretchable parts (top and left) and the content padding
 * (bottom and right); the border itself is not drawn.
 */
public class custom_ninepatchfactory {

    public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // The bitmap must be at least 3 by 3, or the crop has no pixels; an 8 by 8 source gives 6
        // by 6 content.
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        ArrayList<Integer> xDivs = divs(bitmap, true, 0), yDivs = divs(bitmap, false, 0);
        // Padding comes from the bottom row (y = height - 1) and the right column (x = width - 1);
        // only the first black run on each is used.
        ArrayList<Integer> xPad = divs(bitmap, true, height - 1), yPad = divs(bitmap, false, width - 1);
        // Run ends are exclusive. With a 12-pixel-wide image (content 10) black on image columns 3
        // to 8, xPad is [2, 8], so left padding is 2 and right padding is 10 - 8 = 2.
        Rect padding = new Rect(
                xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
                xPad.isEmpty() ? 0 : width - 2 - xPad.get(1), yPad.isEmpty() ? 0 : height - 2 - yPad.get(1));
        // One colour entry per region the divs cut the content into: one run on each axis gives 2
        // x-divs and 2 y-divs, so 3 x 3 = 9 regions.
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        // 32 header bytes (4 count bytes, then 7 ints), then one int per x div, y div and colour;
        // native byte order because the chunk is read as a native struct.
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        // Each count is written as a single byte, so it must fit in one.
        chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        chunk.putInt(0).putInt(0);
        // The chunk stores padding as left, right, top, bottom, not in Rect's left, top, right,
        // bottom order.
        chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        chunk.putInt(0);
        for (int x : xDivs) {
            chunk.putInt(x);
        }
        for (int y : yDivs) {
            chunk.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            chunk.putInt(1); // NO_COLOR: the region is not a single colour
        }
        return new NinePatchDrawable(res, content, chunk.array(), padding, srcName);
    }

    /**
     * Start and end (in content coordinates) of each black run on one border line: the row at y
     * = line when horizontal, else the column at x = line.
     */
    private static ArrayList<Integer> divs(Bitmap bitmap, boolean horizontal, int line) {
        ArrayList<Integer> divs = new ArrayList<Integer>();
        // length is the index of the far corner, so the loop visits 1 to length - 1 and skips both
        // corner pixels.
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 1;
        boolean inside = false;
        for (int i = 1; i < length; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            // A run starts or ends each time blackness flips; only fully opaque black matches, so
            // grey or translucent marks count as not black.
            if ((pixel == Color.BLACK) != inside) {
                // i - 1 turns a border index into a content index; an end is recorded at the first
                // non-black pixel, which makes it exclusive.
                divs.add(i - 1);
                inside = !inside;
            }
        }
        // A run still open at the last pixel is closed at length - 1, the content size, so the
        // list always holds whole start and end pairs.
        if (inside) {
            divs.add(length - 1);
        }
        return divs;
    }
}
