package com.jalnero.library_common.util.widget.dialog.listener;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * A click on one of a dialog's buttons (dialog_btn_left / dialog_btn_right).
 */
public interface DialogClickListener {
    void onDialogClick(Window window, Dialog dialog, View clickedView);
}
