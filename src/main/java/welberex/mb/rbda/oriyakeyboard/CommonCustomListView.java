/*
 * A GridView with nothing added, constructible from layout XML through the context-and-attributes
 * constructor.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the preview's colour and font choices.
 */
public class CommonCustomListView extends GridView {

    public CommonCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
