package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.app.album.AlbumActivity;
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * <p>Single choice of an image or video.</p>
 */
public class AlbumSingleWapper extends BaseChoiceWapper<AlbumSingleWapper, ArrayList<AlbumFile>, String, AlbumFile> {

    public AlbumSingleWapper(Context context) {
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
        intent.putExtra("KEY_INPUT_CHOICE_MODE", 2);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", mColumnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", mHasCamera);
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", 1);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", mFilterVisibility);
        context.startActivity(intent);
    }
}
