package com.jalnero.library_base.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;

import com.jalnero.library_base.ui.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the H5 generation: the activity holds the logic, its view delegate V (getViewClass) the views.
 * Set-up goes in onInit() or init(); presenters added with bindPresenter / addPresenter answer in
 * onRequestSuccess and onRequestFailure (or onRequestError, which the default onRequestFailure calls).
 */
public abstract class BaseActivity<V extends BaseView> extends AppCompatActivity {

    protected V viewDelegate;
    private final List<BasePresenter> presenters = new ArrayList<>();

    protected abstract Class<V> getViewClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getViewClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        viewDelegate.create(this);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initView();
        onInit();
    }

    protected void onInit() {
        init();
    }

    protected void init() {
    }

    protected BasePresenter bindPresenter(BasePresenter presenter) {
        presenters.add(presenter);
        return presenter;
    }

    protected BasePresenter addPresenter(BasePresenter presenter) {
        return bindPresenter(presenter);
    }

    /** A presenter's call under [key] succeeded with [data]. */
    protected void onRequestSuccess(int key, Object data, int extra) {
    }

    /** A presenter's call under [key] failed: [code] is the server's code (-1: no answer), [msg] its message. */
    protected void onRequestFailure(int key, Object data, int code, String msg) {
        onRequestError(key, data, code, msg);
    }

    protected void onRequestError(int key, Object data, int code, String msg) {
    }

    protected void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Asks for [permissions] that are not granted yet; the answer comes as onPermissionGranted / onPermissionDenied. */
    protected void checkPermissions(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    protected void onPermissionGranted(int requestCode) {
    }

    protected void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied(requestCode);
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detach();
        }
        viewDelegate.destroy();
        super.onDestroy();
    }
}
