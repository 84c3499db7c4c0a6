package com.jalnero.fasttopost.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.jalnero.library_base.ui.webview.webjs.JsBridge;

/**
 * What the app's JS bridges share: the screen they work for and the Gson their answers are written with.
 */
public abstract class BaseNativeMethod extends JsBridge {

    protected final Activity activity;
    protected final Gson gson = new Gson();

    public BaseNativeMethod(Activity activity) {
        this.activity = activity;
    }
}
