/*
 * Hosts the signed-in web home page. onInit attaches a web fragment inside HomeViewForH5 at the
 * path from the launch intent and registers the user id as a push alias, and onNewIntent sends
 * later paths to that same fragment. Back presses step through web history, open a logout
 * confirmation on the role-choice page, or need a second press within three seconds to leave.
 * Share and screenshot callbacks from the base web activity go to a lazily built ShareHelper and
 * to the feedback page.
 */
package com.jalnero.fasttopost.ui.home;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.mvp.presenter.HomePresenter;
import com.jalnero.fasttopost.share.ShareHelper;
import com.jalnero.fasttopost.ui.home.h5.HomeViewForH5;
import com.jalnero.fasttopost.util.NativeMethod;
import com.jalnero.fasttopost.util.rom.HuaweiTask;
import com.jalnero.library_base.account.manager.AccountManager;
import com.jalnero.library_base.device.DeviceInfo;
import com.jalnero.library_base.ui.BaseWebActivity;
import com.jalnero.library_common.util.widget.dialog.listener.DialogClickListener;

public class HomeActivity extends BaseWebActivity<HomeViewForH5> implements DialogClickListener {

    private HomePresenter presenter;
    private Handler handler;
    private ShareHelper shareHelper;

    @Override protected Class<HomeViewForH5> getViewClass() {
        return HomeViewForH5.class;
    }

    /**
     * The path is relative because HomeViewForH5 adds the base H5 address in front of it, so
     * LoginActivity passes values such as /business?from=app.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, int flag) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(flag);
        context.startActivity(intent);
    }

    @Override protected void onInit() {
        super.onInit();

        // Created here because handleEvent and onBackPressed post delayed work on it, so neither
        // may run before onInit.
        handler = new Handler();

        presenter = (HomePresenter) bindPresenter(new HomePresenter(this));

        viewDelegate.attachWebFragment(getSupportFragmentManager(), getIntent().getStringExtra("url"));

        // The alias is the current user's id, so a user must already be stored in AccountManager
        // when this screen opens.
        JPushInterface.setAlias(this, 256, AccountManager.getUser().getId());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch, and its path then replaces the
        // page in the existing fragment instead of adding a second one.
        setIntent(intent);
        viewDelegate.loadUrl(intent.getStringExtra("url"));
    }

    @Override protected void handleEvent(int code) {
        super.handleEvent(code);

        if (code == 0x121) {
            new HuaweiTask().ifBrand("HUAWEI", () -> {
                // On this model, send the task to the back and bring it to the front again shortly after
                if ("EVA-AL10".equals(DeviceInfo.getModel()) &&
                    AccountManager.isLoggedIn()) {
                    moveTaskToBack(true);
                    handler.postDelayed(() -> {
                        ((ActivityManager) HomeActivity.this.getSystemService(Context.
                            ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    }, 600);
                }
            }).run();
        }
    }

    /**
     * Set by the first press that reaches the exit branch and cleared by the handler three seconds
     * later; a press in between finishes through the base class.
     */
    private boolean backPressedOnce = false;

    @Override public void onBackPressed() {
        if (viewDelegate.getCurrentUrl().endsWith("/business/roleChoose")) {
            viewDelegate.showConfirmDialog(this);
        } else
            if (viewDelegate.canGoBack() &&
                !viewDelegate.getCurrentUrl().endsWith("/business?from=app") &&
                !viewDelegate.getCurrentUrl().endsWith("/custom?from=app")) {

                viewDelegate.goBack();
            } else {
                // Leave only on a second back press within three seconds
                if (backPressedOnce) {
                    super.onBackPressed();
                } else {
                    backPressedOnce = true;
                    handler.postDelayed(() -> backPressedOnce = false, 3000);
                }
            }
    }

    @Override protected void onShare(String shareContent) {
        // Built on the first share and reused afterwards.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        shareHelper.setShareContent(shareContent).share();
    }

    @Override protected void onScreenshot(String uri) {
        // Stored in a static field of NativeMethod, the bridge type FeedBackActivity installs,
        // before the feedback page opens.
        NativeMethod.SCREENSHORT_URI = uri;
        viewDelegate.openFeedback();
    }

    @Override public void onDialogClick(Window window, Dialog dialog, View clickedView) {
        dialog.dismiss();
        switch (clickedView.getId()) {
            // Only the right-hand button logs out, first through the presenter and then locally,
            // and closes this screen; any other button just dismisses the dialog.
            case R.id.dialog_btn_right:
                presenter.logout();
                AccountManager.logout();
                finish();
                break;
            default:
                break;
        }
    }
}
