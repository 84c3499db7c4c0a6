/*
 * Base for DialogFragments whose content comes from a layout that the subclass supplies.
 * onCreateView inflates intLayoutId() and hands the views to convertView, and onStart applies the
 * window settings. The fluent setters only store fields, so they take effect only if called before
 * the dialog starts. The settings survive re-creation through the saved-state bundle.
 */
package com.jalnero.fasttopost.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 用布局生成的对话框：居中或在底部显示，可调背景透明度和点外部是否关闭
 */
public abstract class BaseNiceDialog extends DialogFragment {
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String LAYOUT = "layout_id";

    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;
    @LayoutRes
    protected int layoutId;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar, so the inflated layout is the whole dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Restored after a configuration change, when the fragment is re-created without its setters.
        if (savedInstanceState != null) {
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the id actually used, so that onSaveInstanceState saves it for re-creation.
        layoutId = intLayoutId();
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and corners show in
            // place of the default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            // The dialog is full width and as tall as its content; BOTTOM pins it to the foot of
            // the screen, CENTER is used otherwise.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = showBottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(lp);
        }
        // setCancelable governs both the back key and touches outside the window.
        setCancelable(outCancel);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        // Each setter's field is saved here and restored in onCreate, so a new setting needs a
        // line in both places.
        outState.putInt(LAYOUT, layoutId);
    }

    /**
     * 背景透明度 0-1
     */
    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * 点击对话框外部或返回键是否关闭
     */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // The current time in milliseconds is used as the tag, so several dialogs can be added
        // without their tags clashing; commitAllowingStateLoss lets show run even after the host
        // has saved its state.
        manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
        return this;
    }
}
