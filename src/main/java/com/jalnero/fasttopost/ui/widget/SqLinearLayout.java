package com.jalnero.fasttopost.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose height is always measured from its width spec.
 */
public class SqLinearLayout extends LinearLayout {
    public SqLinearLayout(Context context) {
        super(context);
    }

    public SqLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the width spec is used for the height as well, keeping the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
