/*
 * Drives the preview pager from state handed over in static fields: the file list, the checked
 * count, the start page and an optional callback. setupViews shows the files and the start page;
 * page changes update the title and check box; check clicks enforce the limit from the intent and
 * report each change to the callback; complete needs at least one checked file. Leaving clears the
 * list and callback, so every start must set them again.
 */
package album.offer.gyh.com.offeralbum.app.album;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.app.base.BasePresenter;
import album.offer.gyh.com.offeralbum.app.gallery.GalleryActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

/**
 * <p>Preview of album files. The static fields are set before GalleryActivity starts. With a
 * {@link Callback} the files can be checked and the preview completes the album; without one it
 * only shows them.</p>
 */
public class GalleryPresenter extends BasePresenter<GalleryActivity> {

    public interface Callback {
        void onPreviewComplete();

        void onPreviewChanged(AlbumFile albumFile);
    }

    public static ArrayList<AlbumFile> sAlbumFiles;
    /**
     * Set by the caller to the number already checked, then kept in step with each check click.
     */
    public static int sCheckedCount;
    public static int sCurrentPosition;
    public static Callback sCallback;

    /**
     * Choice function of the album: 0 image, 1 video, 2 album.
     */
    private int mFunction;
    private int mLimitCount;

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return null;
    }

    @Override
    public int createLayoutRes() {
        return R.layout.album_activity_gallery;
    }

    @Override
    public void initializeArgument(Bundle saveBundle, Intent intent) {
        // Missing extras give function 0 (images) and no limit.
        mFunction = intent.getIntExtra("KEY_INPUT_FUNCTION", 0);
        mLimitCount = intent.getIntExtra("KEY_INPUT_LIMIT_COUNT", Integer.MAX_VALUE);
    }

    public void setupViews() {
        myView().bindAlbumFiles(sAlbumFiles, sCallback != null);
        myView().setCurrentItem(sCurrentPosition);
        // Called directly so the title and check box of the start page are set without waiting for
        // a page change.
        onPageSelected(sCurrentPosition);
        setCompleteCount();
    }

    public void onPageSelected(int position) {
        sCurrentPosition = position;
        // Example: position 0 of 5 files shows 1 / 5.
        myView().setViewTitle((position + 1) + " / " + sAlbumFiles.size());
        // Only a picking preview shows a check box.
        if (sCallback != null) myView().setChecked(sAlbumFiles.get(position).isChecked());
    }

    public void onCheckClick(CompoundButton checkBox) {
        AlbumFile albumFile = sAlbumFiles.get(sCurrentPosition);
        if (checkBox.isChecked()) {
            // The click has already checked the box. At the limit, for example 3 of 3 checked, a
            // plural toast names the limit and the box is unchecked again, leaving the file and
            // the count untouched.
            if (sCheckedCount >= mLimitCount) {
                int messageId;
                switch (mFunction) {
                    case 0:
                        messageId = R.plurals.album_check_image_limit;
                        break;
                    case 1:
                        messageId = R.plurals.album_check_video_limit;
                        break;
                    default:
                        messageId = R.plurals.album_check_album_limit;
                        break;
                }
                // The limit serves as both the plural quantity and the format argument.
                myView().viewToast(myView().getViewResources().getQuantityString(messageId, mLimitCount, mLimitCount));
                checkBox.setChecked(false);
                return;
            }
            albumFile.setChecked(true);
            sCheckedCount++;
        } else {
            albumFile.setChecked(false);
            sCheckedCount--;
        }
        setCompleteCount();
        // Reports only after the count and the complete text are updated.
        sCallback.onPreviewChanged(albumFile);
    }

    public void complete() {
        // With zero checked, a message matching the function is shown instead of completing.
        if (sCheckedCount == 0) {
            int messageId;
            switch (mFunction) {
                case 0:
                    messageId = R.string.album_check_image_little;
                    break;
                case 1:
                    messageId = R.string.album_check_video_little;
                    break;
                default:
                    messageId = R.string.album_check_album_little;
                    break;
            }
            myView().viewToast(messageId);
        } else {
            // The callback runs before the static fields are cleared.
            sCallback.onPreviewComplete();
            finish();
        }
    }

    @Override
    protected void back() {
        finish();
    }

    private void setCompleteCount() {
        // Example: 2 checked with limit 9 shows the finish label followed by (2 / 9).
        myView().setCompleteText(myView().getViewResources().getString(R.string.album_menu_finish) + "(" +
                sCheckedCount + " / " + mLimitCount + ")");
    }

    private void finish() {
        sAlbumFiles = null;
        sCallback = null;
        myView().finish();
    }
}
