package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the material-design library's RippleView (not served here): a clickable container
 * that draws no ripple. A click reaches its OnClickListener and then
 * OnRippleCompleteListener.onComplete at once.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onCompletionListener != null) {
            // Runs synchronously right after the click listener, not after a ripple animation.
            onCompletionListener.onComplete(this);
        }
        return handled;
    }
}
