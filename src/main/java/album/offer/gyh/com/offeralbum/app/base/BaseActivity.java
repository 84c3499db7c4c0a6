/*
 * Base activity that pairs each screen with a presenter. onCreate has the subclass build the
 * presenter, attaches the activity as its view, then lets the presenter supply the layout and read
 * the arguments. After that, prepare binds the toolbar and initializeView builds the screen. Saved
 * state, activity results, permission results, back presses and destroy are all forwarded to the
 * presenter. The toolbar field is the state shared by the title, menu and navigation-icon methods,
 * and each of them does nothing while it is null.
 */
package album.offer.gyh.com.offeralbum.app.base;

import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.app.widget.dialog.DialogConfig;
import album.offer.gyh.com.offeralbum.app.widget.dialog.LoadingDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * The activity hands itself to the presenter as V through an unchecked cast, so the concrete
 * subclass has to implement V for the presenter's V-typed calls to work.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends AppCompatActivity implements BaseView {
    protected P mPresenter;
    protected Toolbar toolbar;
    /**
     * Remembers the navigation icon so that hiding it with setViewDisplayHomeAsUpEnabled(false)
     * and showing it again restores the same drawable.
     */
    protected Drawable mToolbarIcon;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter exists and holds the view before super.onCreate runs, so every later step
        // here can call into it.
        mPresenter = initPresenter((V) this);
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
        // A layout id of 0 or less leaves the content unset; prepare then finds no toolbar unless
        // content is set elsewhere.
        int layoutId = mPresenter.createLayoutRes();
        if (layoutId > 0)
            setContentView(layoutId);
        // savedInstanceState is null on a fresh start and holds the saved bundle on recreation, so
        // the presenter sees which case it is in.
        mPresenter.initializeArgument(savedInstanceState, getIntent());
        // prepare runs before initializeView, so the toolbar is already bound when the subclass
        // builds its views.
        prepare();
        initializeView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before super saves it.
        mPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's weak reference, so presenter code that runs after this gets null
        // from myView.
        mPresenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish by itself; the presenter's back
        // decides, and the default back does nothing.
        mPresenter.back();
    }

    @NonNull
    protected abstract P initPresenter(V mvpView);

    protected abstract void initializeView();


    protected void prepare() {
        // findViewById returns null when the layout has no view with this id, and setViewActionBar
        // then leaves every toolbar method as a no-op.
        setViewActionBar(findViewById(R.id.toolbar));
    }

    /**
     * toolbar item点击回调
     *
     * @param item MenuItem
     */
    private void onOptionsMenuClick(MenuItem item) {
        // The home item first gives viewOnInterceptToolbarBack a chance to take it; otherwise it
        // goes to the presenter's back.
        if (item.getItemId() == android.R.id.home) {
            if (viewOnInterceptToolbarBack()) return;
            mPresenter.back();
        } else
            viewOptionItemSelected(item);
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    @Override
    public void setViewActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (this.toolbar == null)
            return;
        setTitle(getTitle());
        // Returning true marks every menu click as consumed.
        this.toolbar.setOnMenuItemClickListener(item -> {
            onOptionsMenuClick(item);
            return true;
        });
        // The navigation button goes through onBackPressed, unless viewOnInterceptToolbarBack
        // takes it.
        this.toolbar.setNavigationOnClickListener(v -> {
            if (!viewOnInterceptToolbarBack()) BaseActivity.this.onBackPressed();
        });
        // Captures the icon the toolbar already carries from its layout, which may be null.
        mToolbarIcon = this.toolbar.getNavigationIcon();
    }


    @Override
    public void setViewDisplayHomeAsUpEnabled(boolean visible) {
        if (toolbar != null) {
            if (visible)
                toolbar.setNavigationIcon(mToolbarIcon);
            else
                toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void setViewHomeAsUpIndicator(int resId) {
        // Resolves the resource and delegates, so the drawable is also kept in mToolbarIcon for
        // later show and hide calls.
        setViewHomeAsUpIndicator(ContextCompat.getDrawable(this, resId));
    }

    @Override
    public void setViewHomeAsUpIndicator(Drawable drawable) {
        mToolbarIcon = drawable;
        if (toolbar != null)
            toolbar.setNavigationIcon(mToolbarIcon);
    }

    @Override
    public Menu getViewMenu() {
        return toolbar == null ? null : toolbar.getMenu();
    }

    @Override
    public void viewInvalidateOptionsMenu() {
        // The menu is not cleared here; an override of onViewCreateOptionsMenu works on the menu
        // as it currently stands.
        Menu menu = toolbar == null ? null : toolbar.getMenu();
        if (menu == null)
            return;
        onViewCreateOptionsMenu(menu);
    }

    /**
     * toolbar menu创建回调
     *
     * @param menu Menu
     */
    @Override
    public void onViewCreateOptionsMenu(Menu menu) {
    }

    /**
     * toolbar点击item事件回调
     *
     * @param item MenuItem
     */
    @Override
    public void viewOptionItemSelected(MenuItem item) {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public MenuInflater getViewMenuInflater() {
        // A new support inflater is built on each call; using this restricted class is why the
        // lint warning is suppressed.
        return new SupportMenuInflater(this);
    }

    @Override
    public void setViewTitle(String title) {
        // Title and subtitle setters do nothing when there is no toolbar or when
        // enableToolbarTitle returns false.
        if (toolbar != null && enableToolbarTitle())
            toolbar.setTitle(title);
    }

    @Override
    public void setViewTitle(int resId) {
        if (toolbar != null && enableToolbarTitle())
            toolbar.setTitle(resId);
    }

    @Override
    public void setViewSubTitle(String title) {
        if (toolbar != null && enableToolbarTitle())
            toolbar.setSubtitle(title);
    }

    @Override
    public void setViewSubTitle(int resId) {
        if (toolbar != null && enableToolbarTitle())
            toolbar.setSubtitle(resId);
    }

    /**
     * 默认开启toolbar标题
     *
     * @return true开启,false不开启
     */
    @Override
    public boolean enableToolbarTitle() {
        return true;
    }

    /**
     * 判断是否拦截toolbar回退键
     *
     * @return true拦截,false不拦截
     */
    @Override
    public boolean viewOnInterceptToolbarBack() {
        return false;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showMessageDialog(DialogConfig config) {
        // The negative button calls the config's left listener and the positive button calls its
        // right listener, each passing the button's which value.
        new AlertDialog.Builder(this)
                .setTitle(config.getTitle())
                .setMessage(config.getMessage())
                .setNegativeButton(R.string.album_cancel, (dialog, which) -> config.getLeftClickListener().onClick(which))
                .setPositiveButton(R.string.album_confirm, (dialog, which) -> config.getRightClickListener().onClick(which))
                .create()
                .show();
    }

    @Override
    public void viewToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void viewToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    @Override
    public void showLoadingDialog(String message) {
        // The dialog is built and set up only once.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setupViews(16);
        }
        // A repeat call while the dialog is showing only replaces its message.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
        mLoadingDialog.setMessage(message);

    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * These overrides only call super; they make the Activity methods serve as the implementations
     * that BaseView declares.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle opt) {
        super.startActivity(intent, opt);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPermissionDenied() {
        // The dialog cannot be cancelled, and its OK listener is empty, so pressing OK only closes
        // it.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.album_title_permission_failed)
                .setMessage(R.string.album_permission_storage_failed_hint)
                .setPositiveButton(R.string.album_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * No-op by default; subclasses act on a granted result here.
     */
    @Override
    public void onPermissionGranted() {

    }
}
