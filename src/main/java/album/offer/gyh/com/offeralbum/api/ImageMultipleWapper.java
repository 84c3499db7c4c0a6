package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.app.album.AlbumActivity;
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * <p>Image multiple choice.</p>
 */
public class ImageMultipleWapper extends BaseChoiceWapper<ImageMultipleWapper, ArrayList<AlbumFile>, String, AlbumFile> {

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
        AlbumPresenter.sSizeFilter = mSizeFilter;
        AlbumPresenter.sMimeFilter = mMimeFilter;
        AlbumPresenter.sResult = mResult;
        AlbumPresenter.sCancel = mCancel;

        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("KEY_ALBUM_TITLE", mTitle);
        intent.putExtra("KEY_INPUT_FUNCTION", 0);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", 1);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", mColumnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", mHasCamera);
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", mLimitCount);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", mFilterVisibility);
        intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", mChecked);
        context.startActivity(intent);
    }
}
