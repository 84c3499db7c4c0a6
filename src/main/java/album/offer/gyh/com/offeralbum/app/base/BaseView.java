package album.offer.gyh.com.offeralbum.app.base;

import album.offer.gyh.com.offeralbum.app.widget.dialog.DialogConfig;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

/**
 * Contract a presenter uses to drive its screen. BaseActivity implements all of it. The toolbar
 * methods do nothing when no toolbar is bound, and titles also need enableToolbarTitle to return
 * true.
 */
public interface BaseView {

    /**
     * 获取Resources
     *
     * @return Resources
     */
    Resources getViewResources();

    /**
     * 绑定ToolBar
     *
     * @param toolbar toolbar
     */
    void setViewActionBar(Toolbar toolbar);

    /**
     * 设置toolbar是否显示向上图标
     *
     * @param visible true显示,false不显示
     */
    void setViewDisplayHomeAsUpEnabled(boolean visible);

    /**
     * 设置toolbar向上图标
     *
     * @param resId 图标资源ID
     */
    void setViewHomeAsUpIndicator(@DrawableRes int resId);

    /**
     * 设置toolbar向上图标
     *
     * @param drawable 图标
     */
    void setViewHomeAsUpIndicator(Drawable drawable);

    /**
     * 获取Menu
     * ,必须先调用{@link BaseActivity#setViewActionBar(Toolbar)}
     *
     * @return Menu
     */
    Menu getViewMenu();


    /**
     * Call this when you want to update the menu options
     */
    void viewInvalidateOptionsMenu();

    /**
     * toolbar menu创建回调
     *
     * @param menu Menu
     */
    void onViewCreateOptionsMenu(Menu menu);

    /**
     * toolbar点击item事件回调
     *
     * @param item MenuItem
     */
    void viewOptionItemSelected(MenuItem item);

    /**
     * 获取MenuInflater
     *
     * @return MenuInflater
     */
    MenuInflater getViewMenuInflater();


    /**
     * 设置标题
     *
     * @param title 标题
     */
    void setViewTitle(String title);

    /**
     * 设置标题
     *
     * @param resId 标题
     */
    void setViewTitle(@StringRes int resId);

    /**
     * 设置副标题
     *
     * @param title 副标题
     */
    void setViewSubTitle(String title);

    /**
     * 设置副标题
     *
     * @param resId 副标题
     */
    void setViewSubTitle(@StringRes int resId);

    /**
     * 是否开启标题
     *
     * @return true开启
     */
    boolean enableToolbarTitle();

    /**
     * 是否拦截toolbar返回
     *
     * @return true拦截
     */
    boolean viewOnInterceptToolbarBack();

    /**
     * 获取ViewContext
     *
     * @return context
     */
    Context getViewContext();

    /**
     * 弹出Dialog
     *
     * @param config 配置文件
     */
    void showMessageDialog(DialogConfig config);

    /**
     * Toast
     *
     * @param message 内容
     */
    void viewToast(String message);

    /**
     * Toast
     *
     * @param resId 内容
     */
    void viewToast(@StringRes int resId);

    /**
     * LoadingDialog
     * @param resId 内容
     */
    void showLoadingDialog(@StringRes int resId);

    /**
     * LoadingDialog
     * @param message 内容
     */
    void showLoadingDialog(String message);

    /**
     * 关闭LoadingDialog
     */
    void dismissLoadingDialog();

    /**
     * startActivity
     * @param intent intent
     */
    void startActivity(Intent intent);

    /**
     * startActivity
     * @param intent intent
     */
    void startActivity(Intent intent, Bundle opt);

    /**
     * startActivityForResult
     * @param intent      intent
     * @param requestCode Code
     */
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Presenters call this to close the screen, since BaseActivity leaves back handling to the
     * presenter.
     */
    void finish();

    /**
     * Called by BasePresenter's default permission handling. BaseActivity shows a non-cancelable
     * notice on denial and does nothing on grant. The request code is not passed on, so a view
     * cannot tell which request finished.
     */
    void onPermissionDenied();
    void onPermissionGranted();
}
