/*
 * Full-screen pager of album files, driven by a GalleryPresenter. The presenter is made by
 * reflection from a static class, so it can be swapped before launch. User events go to the
 * presenter: check-box clicks, page swipes and the finish menu item. The presenter then updates
 * the screen through bindAlbumFiles, setCurrentItem, setChecked and setCompleteText. Those calls
 * use views that initializeView looks up, so they need it to have run first.
 */
package album.offer.gyh.com.offeralbum.app.gallery;

import album.offer.gyh.com.offeralbum.Album;
import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.app.album.GalleryPresenter;
import album.offer.gyh.com.offeralbum.app.base.BaseActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * <p>Full-screen preview of album files, one page each, with a check box and a finish item when
 * the presenter allows checking.</p>
 */
public class GalleryActivity extends BaseActivity<GalleryPresenter, GalleryActivity> {

    /**
     * Static, so a class set once stays in force for every later GalleryActivity until it is set
     * again. The default is GalleryPresenter.
     */
    private static Class<? extends GalleryPresenter> sPresenterClass = GalleryPresenter.class;

    /**
     * The presenter class the next GalleryActivity creates.
     */
    public static void setPresenterClass(Class<? extends GalleryPresenter> presenterClass) {
        // Must be called before the activity starts, because initPresenter reads it at creation.
        sPresenterClass = presenterClass;
    }

    private ViewPager mViewPager;
    private View mBottomLayout;
    private CheckBox mCheckBox;
    private MenuItem mCompleteMenu;

    @NonNull
    @Override
    protected GalleryPresenter initPresenter(GalleryActivity view) {
        try {
            // newInstance needs an accessible no-argument constructor. A failure here becomes an
            // IllegalStateException, and the activity does not start.
            return sPresenterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews is called only after super.onCreate has returned.
        mPresenter.setupViews();
    }

    @Override
    protected void initializeView() {
        setViewHomeAsUpIndicator(R.drawable.album_ic_back_white);
        Menu menu = getViewMenu();
        getViewMenuInflater().inflate(R.menu.album_menu_gallery, menu);
        // Kept so that bindAlbumFiles and setCompleteText can change this item later.
        mCompleteMenu = menu.findItem(R.id.album_menu_finish);

        mViewPager = findViewById(R.id.album_view_pager);
        mBottomLayout = findViewById(R.id.album_layout_bottom);
        mCheckBox = findViewById(R.id.album_check_box);
        // The box passes itself, so the presenter can read the state the click just set.
        mCheckBox.setOnClickListener(v -> mPresenter.onCheckClick(mCheckBox));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Also fires when setCurrentItem moves to a different page, not only on swipes.
                mPresenter.onPageSelected(position);
            }
        });
    }

    @Override
    public void viewOptionItemSelected(MenuItem item) {
        // Other menu items are not handled here.
        if (item.getItemId() == R.id.album_menu_finish) mPresenter.complete();
    }

    /**
     * @param checkable whether the check box and the finish item show
     */
    public void bindAlbumFiles(List<AlbumFile> albumFiles, boolean checkable) {
        // When checkable is false, both the bottom bar and the finish item are hidden. Each call
        // sets a new adapter, so all pages are rebuilt.
        mBottomLayout.setVisibility(checkable ? View.VISIBLE : View.GONE);
        mCompleteMenu.setVisible(checkable);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return albumFiles.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView is made for each page the pager brings in. It is filled by the
                // loader from the global album config.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Album.getAlbumConfig().getAlbumLoader().load(imageView, albumFiles.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are removed when the pager drops them, so only the pages it keeps near the
                // current one stay in memory.
                container.removeView((View) object);
            }
        });
    }

    public void setCurrentItem(int position) {
        // false jumps to the page without a scroll animation.
        mViewPager.setCurrentItem(position, false);
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setCompleteText(String completeText) {
        mCompleteMenu.setTitle(completeText);
    }
}
