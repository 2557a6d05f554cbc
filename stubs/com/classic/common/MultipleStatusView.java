// Stand-in for the view com.classic.common.MultipleStatusView: a plain RelativeLayout (its only
// caller just sets a click listener on it).
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MultipleStatusView extends RelativeLayout {
    public MultipleStatusView(Context context) {
        super(context);
    }

    /**
     * Status-view attributes are not read here.
     */
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
