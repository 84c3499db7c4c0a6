/*
 * Dialog whose layout id and view-binding callback are set from outside, with no subclass needed.
 * Both survive re-creation: the base class restores the id, and the listener is kept as a
 * Parcelable in the bundle.
 */
package com.jalnero.fasttopost.ui.dialog;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * NiceDialog.init().setLayoutId(..).setConvertListener(..) 再 show(fm)
 */
public class NiceDialog extends BaseNiceDialog {
    private static final String LISTENER = "listener";

    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        // Returns the id from setLayoutId or, after re-creation, the id that
        // BaseNiceDialog.onCreate restored.
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // With no listener, the layout is shown as inflated and nothing is bound.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first, so the base class restores layoutId before the listener is read.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            convertListener = savedInstanceState.getParcelable(LISTENER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LISTENER, convertListener);
    }
}
