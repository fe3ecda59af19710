package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The Class CustomListview.
 */
public class CustomListview extends ListView {

    /**
     * Instantiates a new custom list view.
     *
     * @param context the context
     */
    public CustomListview(Context context) {
        super(context);
    }

    /**
     * Instantiates a new custom list view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new custom list view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CustomListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context) {

    }

    // Keeps the parent from intercepting scroll gestures once the list has three or more items
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // requestDisallowInterceptTouchEvent is reset at the start of each gesture, so it is
        // requested again on every intercept. An adapter must be set before touches arrive.
        if (getAdapter().getCount() >= 3) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
