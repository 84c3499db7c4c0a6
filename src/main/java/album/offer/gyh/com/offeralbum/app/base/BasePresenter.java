/*
 * Base presenter that reaches its view through a weak reference set by attachView and cleared by
 * detachView. Subclasses supply the layout id and read arguments, and the lifecycle hooks are
 * empty defaults that the activity forwards to. A permission request asks only for the permissions
 * not yet granted. The outcome, reported either at once or later through
 * onRequestPermissionsResult, goes to onPermissionGranted or onPermissionDenied, which by default
 * call the view's matching method.
 */
package album.offer.gyh.com.offeralbum.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * getLifecycle from LifecycleOwner is not implemented here, so each concrete subclass must provide
 * it.
 */
public abstract class BasePresenter<V extends BaseView> implements LifecycleOwner {
    /**
     * The same storage pair as PERMISSION_STORAGE, with camera added.
     */
    public static final String[] PERMISSION_TAKE_PICTURE = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Held weakly so the presenter does not keep the activity reachable.
     */
    protected WeakReference<V> view;

    public abstract int createLayoutRes();

    public final void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    public final void detachView() {
        // Only the referent is cleared and the field stays set, so myView returns null afterwards
        // instead of throwing.
        view.clear();
    }


    public abstract void initializeArgument(Bundle saveBundle, Intent argBundle);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Throws only when attachView was never called; after detachView it returns null.
     */
    protected V myView() {
        if (view == null) {
            throw new IllegalArgumentException("call attachView first");
        }
        return view.get();
    }

    public View.OnClickListener getOnclickListener() {
        // Each call returns a new listener that forwards to this presenter's onClick, so
        // subclasses override onClick.
        return this::onClick;
    }

    /**
     * 子类根据业务需求覆写这个
     *
     * @param view v
     */
    public void onClick(View view) {

    }

    protected void back() {

    }


    public void requestPermission(Activity activity, String[] permissions, int permissionCode) {
        // Below API 23 there are no runtime grants, so success is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> reqPermissions = filterRefusedPermission(activity, permissions);
            // For example, with PERMISSION_TAKE_PICTURE and the camera already granted, only the
            // two storage permissions are requested; if none are missing, the granted callback
            // runs synchronously without any prompt.
            if (reqPermissions.isEmpty()) {
                onPermissionGranted(permissionCode);
            } else {
                String[] perms = new String[reqPermissions.size()];
                reqPermissions.toArray(perms);
                // The result arrives later in the activity's onRequestPermissionsResult, which
                // forwards it here with the same code.
                ActivityCompat.requestPermissions(activity, perms, permissionCode);
            }
        } else {
            onPermissionGranted(permissionCode);
        }

    }

    private List<String> filterRefusedPermission(Context context, String... permission) {
        List<String> reqPermissions = new ArrayList<>();
        for (String str : permission) {
            if (PermissionChecker.checkSelfPermission(context, str) != PermissionChecker.PERMISSION_GRANTED) {
                reqPermissions.add(str);
            }
        }
        return reqPermissions;
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // One denial fails the whole request, so {GRANTED, DENIED} counts as denied. An empty
        // array, as when the request is interrupted, counts as denied.
        if (isGrantedPermission(grantResults)) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    private boolean isGrantedPermission(int... grantResults) {
        // The loop does not stop early, and any denial turns the result false; for example,
        // {GRANTED, GRANTED} gives true.
        boolean accept = grantResults.length > 0;
        for (int value : grantResults) {
            if (value == PackageManager.PERMISSION_DENIED) {
                accept = false;
            }
        }
        return accept;
    }

    protected void onPermissionDenied(int requestCode) {
        // requestCode is ignored by default; override this to tell requests apart.
        view.get().onPermissionDenied();
    }

    protected void onPermissionGranted(int requestCode) {
        view.get().onPermissionGranted();
    }

}
