/*
 * A ViewPager whose swiping can be turned off with setPagingEnabled, and paging starts enabled.
 * When disabled, both touch methods return false, so the pager neither intercepts nor handles
 * swipes and touches can reach child views.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private  boolean  isenabled=true;
    public CustomViewPager(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isenabled){
            return super.onTouchEvent(event);
        }
        else{
            return false;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isenabled){
            return super.onInterceptTouchEvent(event);

        }else{
            return false;
        }


    }
    public void setPagingEnabled(boolean enabled) {
        isenabled = enabled;
    }
}
