/*
 * A TextView subclass that keeps its Context and holds an Html.ImageGetter for emoji drawables.
 * Each constructor stores the context so the getter can resolve names in the app package. The
 * getter returns each drawable scaled to 1.25 times its intrinsic size.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmileyCustomTextview extends TextView {
    private Context context;

    public SmileyCustomTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SmileyCustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public SmileyCustomTextview(Context context) {
        super(context);
        this.context = context;
    }

    private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source string is treated as the name of a drawable resource.
            int id = getResources().getIdentifier(
                    source,
                    "drawable",
                    context.getPackageName());

            Drawable emoji = getResources()
                    .getDrawable(id);

            // The cast truncates the scaled size: a 40x40 drawable gets 50x50 bounds, and a
            // 33-pixel side becomes 41.
            emoji.setBounds(
                    0,
                    0,
                    (int) (emoji.getIntrinsicWidth() * 1.25), (int) (emoji
                    .getIntrinsicHeight() * 1.25));

            return emoji;
        }
    };
}
