package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.app.album.AlbumActivity;
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * <p>Multiple choice of images and videos.</p>
 */
public class AlbumMultipleWapper extends BaseChoiceWapper<AlbumMultipleWapper, ArrayList<AlbumFile>, String, AlbumFile> {

    public AlbumMultipleWapper(Context context) {
        super(context);
    }

    @Override
    public void start() {
        AlbumPresenter.sSizeFilter = mSizeFilter;
        AlbumPresenter.sMimeFilter = mMimeFilter;
        AlbumPresenter.sResult = mResult;
        AlbumPresenter.sCancel = mCancel;

        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("KEY_ALBUM_TITLE", mTitle);
        intent.putExtra("KEY_INPUT_FUNCTION", 2);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", 1);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", mColumnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", mHasCamera);
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", Integer.MAX_VALUE);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", mFilterVisibility);
        context.startActivity(intent);
    }
}
