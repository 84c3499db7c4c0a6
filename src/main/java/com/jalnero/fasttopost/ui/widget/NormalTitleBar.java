/*
 * Inflates its own layout into itself and keeps the back icon, title text and right-hand text
 * views from it. Callers set the texts, the right text's visibility and the two click listeners
 * through the setters. It holds no state beyond those three views.
 */
package com.jalnero.fasttopost.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.jalnero.fasttopost.R;

/**
 * 通用标题栏：返回键、标题、右侧文字按钮
 */
public class NormalTitleBar extends FrameLayout {
    private final ImageView ivBack;
    private final TextView tvTitle;
    private final TextView tvRight;

    public NormalTitleBar(Context context) {
        this(context, null);
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this frame makes the inflated views its children, so the findViewById calls
        // below can find them; they must come after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_normal_title_bar, this, true);
        ivBack = findViewById(R.id.ivTitleBack);
        tvTitle = findViewById(R.id.tvTitleText);
        tvRight = findViewById(R.id.tvTitleRight);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        tvTitle.setText(resId);
    }

    public void setOnBackListener(View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setRightTitle(String text) {
        tvRight.setText(text);
    }

    public void setRightTitleVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden text takes no room in the bar.
        tvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnRightTextListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
