/*
 * Shows the message as a short toast on the given context.
 */
package com.jalnero.library_common.util.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
