/*
 * Builds and owns a screen's view for BaseActivity. create() must run first, since every helper
 * reads the activity or root view it sets, and destroy() runs last, closing any loading dialog and
 * releasing the ButterKnife binding. The root view comes from the first hook that returns one; if
 * none does, the layout id is inflated without attaching, and setContentView is left to the
 * activity. One loading dialog and one dialog manager are held here for the whole screen.
 */
package com.jalnero.library_base.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnero.library_base.ui.widget.dialog.DialogConfig;
import com.jalnero.library_base.ui.widget.dialog.DialogManager;
import com.jalnero.library_common.util.widget.dialog.listener.DialogClickListener;

/**
 * The view half of a screen of the H5 generation (BaseActivity is the other): it makes the screen's view
 * (createContentView / createView, or else the layout getLayoutId), binds its ButterKnife fields and offers
 * the view helpers the screens use. Where the screens use two names for one helper, both are here.
 */
public abstract class BaseView {

    private Activity activity;
    private View rootView;
    private Unbinder unbinder;
    private ProgressDialog loading;
    private DialogManager dialogManager;

    public void create(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = createContentView(inflater);
        // A subclass may override either hook; createContentView wins when both return a view, and
        // getLayoutId is read only when neither does.
        if (view == null) {
            view = createView(inflater);
        }
        // The content frame is passed only for layout params; attach is false because BaseActivity
        // calls setContentView with this root.
        rootView = view != null ? view
                : inflater.inflate(getLayoutId(), (ViewGroup) activity.findViewById(android.R.id.content), false);
        // Binding comes after rootView is set, so the annotated fields resolve against this view;
        // the Unbinder is kept for destroy().
        unbinder = ButterKnife.bind(this, rootView);
    }

    public void destroy() {
        dismissLoading();
        // Needs create() to have run, since unbinder is set only there.
        unbinder.unbind();
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    protected View createView(LayoutInflater inflater) {
        return null;
    }

    /** Runs once the view is bound, before the screen's own set-up. */
    public void initView() {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void setThemeColor(int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public void setStatusBarColor(int colorRes) {
        setThemeColor(colorRes);
    }

    /**
     * Looks only inside rootView, not the whole window; the helpers below throw a
     * NullPointerException when the id is not in it.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public View getView(int id) {
        return findView(id);
    }

    public void setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
    }

    public boolean isViewVisible(int id) {
        return findView(id).getVisibility() == View.VISIBLE;
    }

    public boolean isVisible(int id) {
        return isViewVisible(id);
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(listener);
        }
    }

    public void setOnClickListeners(View.OnClickListener listener, int... ids) {
        setOnClickListener(listener, ids);
    }

    public void showLoading(String message, boolean cancelable) {
        // A second call replaces the first dialog instead of stacking it: the old one is closed
        // before the new one is made.
        dismissLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage(message);
        loading.setCancelable(cancelable);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when the dialog was already hidden, for example cancelled by the user, so
        // the next showLoading starts fresh.
        loading = null;
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showToast(CharSequence message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public DialogManager getDialogManager() {
        // Made on first use and reused for the rest of the screen's life.
        if (dialogManager == null) {
            dialogManager = new DialogManager(activity);
        }
        return dialogManager;
    }

    /** Asks whether to log out; the right button (dialog_btn_right) confirms. */
    public void showConfirmDialog(DialogClickListener listener) {
        getDialogManager().show(listener, new DialogConfig<>().setTitle("提示").setContent("确定要退出登录吗？"));
    }
}
