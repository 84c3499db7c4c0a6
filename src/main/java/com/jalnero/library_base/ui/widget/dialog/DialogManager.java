/*
 * Builds a Dialog from the com_dialog_common layout and a DialogConfig, sends clicks on both
 * buttons to one listener, and shows it only while the activity is not finishing; the dialog is
 * returned either way.
 */
package com.jalnero.library_base.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnero.library_base.R;
import com.jalnero.library_common.util.widget.dialog.listener.DialogClickListener;

/**
 * Shows the screens' alert dialogs (layout com_dialog_common); a click on a button is handed to the listener,
 * which closes the dialog itself.
 */
public class DialogManager {

    private final Activity activity;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    public Dialog show(final DialogClickListener listener, DialogConfig<?> config) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.com_dialog_common);
        dialog.setCancelable(config.isCancelable());
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(config.getTitle());
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(config.getContent());
        TextView left = dialog.findViewById(R.id.dialog_btn_left);
        TextView right = dialog.findViewById(R.id.dialog_btn_right);
        // A null or empty confirm text leaves the right button with the text from the layout.
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            right.setText(config.getConfirmText());
        }
        // With a single button only the right one remains, and GONE frees the left one's space.
        left.setVisibility(config.isSingleButton() ? View.GONE : View.VISIBLE);
        // Both buttons share this handler, which passes the clicked view so the listener can tell
        // left from right.
        View.OnClickListener click = v -> listener.onDialogClick(dialog.getWindow(), dialog, v);
        left.setOnClickListener(click);
        right.setOnClickListener(click);
        // On a finishing activity the dialog is returned unshown, so callers cannot assume it is
        // showing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
