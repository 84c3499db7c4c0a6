/*
 * Starts the album screen for images only, with check boxes, a settable count limit and files
 * shown as already checked.
 */
package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;

import android.content.Context;

import java.util.ArrayList;

/**
 * <p>Image multiple choice.</p>
 */
public class ImageMultipleWapper extends BaseChoiceWapper<ImageMultipleWapper, ArrayList<AlbumFile>, String, AlbumFile> {

    /**
     * No limit unless selectCount is called.
     */
    private int mLimitCount = Integer.MAX_VALUE;
    private ArrayList<AlbumFile> mChecked;

    public ImageMultipleWapper(Context context) {
        super(context);
    }

    /**
     * Most files that can be checked.
     */
    public ImageMultipleWapper selectCount(int count) {
        this.mLimitCount = count;
        return this;
    }

    /**
     * Files shown as already checked.
     */
    public ImageMultipleWapper checkedList(ArrayList<AlbumFile> checked) {
        this.mChecked = checked;
        return this;
    }

    @Override
    public void start() {
        // Function 0 is images and choice mode 1 is multiple choice; the checked files travel as a
        // Parcelable list extra.
        context.startActivity(albumIntent(0, 1, mLimitCount).putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", mChecked));
    }
}
