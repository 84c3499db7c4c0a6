/*
 * Grid screen for browsing album files, driven by AlbumPresenter through the IAlbumView methods it
 * implements. initializeView finds the views and inflates the finish menu item. setupAlbumViews
 * then builds the grid layout, divider and adapter from the caller's column count, camera flag and
 * choice mode, and it relies on the fields set earlier. User actions (buttons, menu, adapter taps)
 * go to the presenter, which answers through bindAlbumFolder, the notify methods, counts and
 * dialogs. Folder dialog and camera menu are created lazily and reused.
 */
package album.offer.gyh.com.offeralbum.app.album;

import album.offer.gyh.com.offeralbum.AlbumFolder;
import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.app.base.BaseActivity;
import album.offer.gyh.com.offeralbum.app.base.BasePresenter;
import album.offer.gyh.com.offeralbum.app.widget.dialog.FolderDialog;
import album.offer.gyh.com.offeralbum.app.widget.dialog.OnItemClickListener;
import album.offer.gyh.com.offeralbum.app.widget.dialog.TopFolderDialog;
import album.offer.gyh.com.offeralbum.app.widget.divider.Api21ItemDivider;
import album.offer.gyh.com.offeralbum.util.AlbumUtils;
import album.offer.gyh.com.offeralbum.util.SystemBar;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * <p>Album.</p>
 */
public class AlbumActivity extends BaseActivity<AlbumPresenter, IAlbumView> implements IAlbumView {
    /**
     * Request code sent with the storage permission request in onCreate.
     */
    private static final int CODE_PERMISSION_STORAGE = 1;
    private RecyclerView mRecycler;

    private Button mBtnSwitchFolder;
    private Button mBtnPreview;
    private Button mBtnSwitchTitleFolder;

    private LinearLayout mLoadingLayout;
    private ProgressBar mProgressBar;
    private TextView mLoadMsg;

    /**
     * Set only when getViewMenu() returns a menu. setupAlbumViews, setCompleteDisplay and
     * setCompleteCount dereference it, so a menu must exist before they run.
     */
    private MenuItem mCompleteMenu;

    /**
     * Created in setupAlbumViews; onConfigurationChanged reads it and mAdapter, so it assumes that
     * setup has already happened.
     */
    private GridLayoutManager mGridLayoutManager;
    private AlbumAdapter mAdapter;
    private FolderDialog mFolderDialog;// 文件夹对话框
    /**
     * Built on the first showFolderDialog call and reused, keeping the folder list and listener
     * given then.
     */
    private TopFolderDialog mTopFolderDialog;// 标题文件夹对话框

    /**
     * Built once, bound to the first anchor view and listener passed in.
     */
    private PopupMenu mCameraPopupMenu;// 相机弹出菜单

    @NonNull
    @Override
    protected AlbumPresenter initPresenter(IAlbumView view) {
        // The view argument is not handed to the presenter here.
        return new AlbumPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Album views are set up before storage access is requested.
        mPresenter.setupAlbumViews();
        mPresenter.requestPermission(this, BasePresenter.PERMISSION_STORAGE, CODE_PERMISSION_STORAGE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initializeView() {
        // When there is no menu, mCompleteMenu stays null.
        Menu menu = getViewMenu();
        if (menu != null) {
            MenuInflater menuInflater = new SupportMenuInflater(this);
            menuInflater.inflate(R.menu.album_menu_album_just_title, menu);

            mCompleteMenu = menu.findItem(R.id.album_menu_finish);
        }

        mRecycler = findViewById(R.id.recycler_view);
        mBtnSwitchFolder = findViewById(R.id.btn_switch_dir);
        mBtnPreview = findViewById(R.id.btn_preview);
        mBtnSwitchTitleFolder = findViewById(R.id.btn_switch_title);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mProgressBar = findViewById(R.id.progress_bar);
        mLoadMsg = findViewById(R.id.load_msg);

        // All three buttons share the single listener supplied by the presenter.
        mBtnSwitchFolder.setOnClickListener(mPresenter.getOnclickListener());
        mBtnPreview.setOnClickListener(mPresenter.getOnclickListener());
        mBtnSwitchTitleFolder.setOnClickListener(mPresenter.getOnclickListener());

        // enableToolbarTitle() returns false in this class, so the title folder button is shown.
        mBtnSwitchTitleFolder.setVisibility(enableToolbarTitle() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void viewOptionItemSelected(MenuItem item) {
        // Only the finish item is handled; other items are ignored.
        if (item.getItemId() == R.id.album_menu_finish) mPresenter.complete();
    }

    @Override
    public boolean enableToolbarTitle() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Saves the first visible position before the layout direction changes. Re-setting the
        // adapter rebuilds the item views for the new direction, then the grid scrolls back to the
        // saved position. For example, if item 30 was first visible in portrait, it is scrolled
        // into view in landscape.
        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
        mGridLayoutManager.setOrientation(getOrientation(newConfig));
        mRecycler.setAdapter(mAdapter);
        mGridLayoutManager.scrollToPosition(firstVisibleItem);

        // A closed dialog is discarded so the next showFolderDialog builds one for the new
        // configuration; an open one is kept.
        if (mTopFolderDialog != null && !mTopFolderDialog.isShowing())
            mTopFolderDialog = null;
    }

    @Override
    public void setupAlbumViews(int columnCount, boolean requestCamera, int choiceMode) {
        // 状态栏和导航栏颜色
        SystemBar.setNavigationBarColor(this, R.color.albumColorPrimaryBlack);
        // When dark status-bar text is applied, the light primary colour is used; otherwise the
        // bar turns black so light text stays readable.
        if (SystemBar.setStatusBarDarkFont(this, true))
            SystemBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.albumColorPrimary));
        else
            SystemBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.albumColorPrimaryBlack));

        // Toolbar的左侧icon颜色
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.album_ic_back_white);
        AlbumUtils.setDrawableTint(drawable, ContextCompat.getColor(this, R.color.albumIconDark));
        setViewHomeAsUpIndicator(drawable);
        // Toolbar的菜单icon颜色
        drawable = mCompleteMenu.getIcon();
        if (drawable != null) {
            AlbumUtils.setDrawableTint(drawable, ContextCompat.getColor(this, R.color.albumIconDark));
            mCompleteMenu.setIcon(drawable);
        }
        // Toolbar背景色
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.albumColorPrimary));

        Configuration configuration = getResources().getConfiguration();

        // Column count comes from the caller and direction from the current configuration; layout
        // is not reversed.
        mGridLayoutManager = new GridLayoutManager(this, columnCount, getOrientation(configuration), false);
        mRecycler.setLayoutManager(mGridLayoutManager);

        int dp4 = getResources().getDimensionPixelSize(R.dimen.album_dp_4);
        // Adds a transparent gap of 4dp horizontally and vertically between cells.
        mRecycler.addItemDecoration(new Api21ItemDivider(Color.TRANSPARENT, dp4, dp4));

        // Normal colour for unchecked and accent colour for checked item boxes.
        ColorStateList checkedColorStateList = AlbumUtils.getColorStateList(
                ContextCompat.getColor(this, R.color.albumSelectorNormal),
                ContextCompat.getColor(this, R.color.albumColorAccent));
        mAdapter = new AlbumAdapter(this, requestCamera, choiceMode, checkedColorStateList);
        // Camera tile, check box and item taps are each forwarded to a different presenter method.
        mAdapter.setAddClickListener((v, position) -> mPresenter.clickCamera(v));
        mAdapter.setCheckedClickListener((checkView, adapterPosition) -> mPresenter.tryCheckItem(checkView, adapterPosition));
        mAdapter.setItemClickListener((v, position) -> mPresenter.tryPreviewItem(position));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void setCompleteDisplay(boolean isDisplay) {
        mCompleteMenu.setVisible(isDisplay);
    }

    @Override
    public void setLoadingDisplay(boolean isDisplay) {
        mLoadingLayout.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckedCount(int checkedCount) {
        // Shows only the count in parentheses; for example, 3 becomes " (3)".
        mBtnPreview.setText(" (" + checkedCount + ")");
    }

    @Override
    public void setCompleteCount(String completeText) {
        mCompleteMenu.setTitle(completeText);
    }

    @Override
    public void bindAlbumFolder(AlbumFolder albumFolder) {
        // Both folder buttons take the folder name. The adapter gets the folder's file list,
        // redraws everything and returns to the top.
        mBtnSwitchFolder.setText(albumFolder.getName());
        mBtnSwitchTitleFolder.setText(albumFolder.getName());
        mAdapter.setAlbumFiles(albumFolder.getAlbumFiles());
        mAdapter.notifyDataSetChanged();
        mRecycler.scrollToPosition(0);
    }

    @Override
    public void notifyInsertItem(int position) {
        // Only notifies; the list given in bindAlbumFolder must already hold the new item at this
        // position.
        mAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void showFolderDialog(List<AlbumFolder> albumFolderList, OnItemClickListener listener) {
        // Later calls with a different list or listener still use the first ones, until
        // onConfigurationChanged discards a closed dialog.
        if (mTopFolderDialog == null) mTopFolderDialog = new TopFolderDialog(this, albumFolderList, listener);
        if (!mTopFolderDialog.isShowing()) mTopFolderDialog.show();
    }

    @Override
    public void showCameraPopupMenu(View horizontalView, PopupMenu.OnMenuItemClickListener listener) {
        // The anchor view and listener are fixed by the first call; later calls only show the menu
        // again.
        if (mCameraPopupMenu == null) {
            mCameraPopupMenu = new PopupMenu(this, horizontalView);
            mCameraPopupMenu.getMenuInflater().inflate(R.menu.album_menu_item_camera, mCameraPopupMenu.getMenu());
            mCameraPopupMenu.setOnMenuItemClickListener(listener);
        }
        mCameraPopupMenu.show();
    }

    @SuppressLint("WrongConstant")
    private int getOrientation(Configuration newConfig) {
        int orientation;
        // Landscape scrolls horizontally and portrait vertically. Any other orientation value
        // throws AssertionError, which would surface from both setupAlbumViews and
        // onConfigurationChanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                orientation = GridLayoutManager.HORIZONTAL;
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                orientation = GridLayoutManager.VERTICAL;
                break;
            }
            default:
                throw new AssertionError("This should not be the case.");
        }
        return orientation;
    }
}
