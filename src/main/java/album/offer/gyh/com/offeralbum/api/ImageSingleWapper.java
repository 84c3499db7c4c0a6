/*
 * Configures and launches the album screen for picking exactly one image. start() copies the size
 * filter, MIME filter and result and cancel callbacks into static fields of AlbumPresenter, then
 * sends the other options to AlbumActivity as Intent extras. Because those fields are static, each
 * start() replaces whatever an earlier launch stored there. needCrop is the only option this class
 * adds to the inherited builder settings.
 */
package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.app.album.AlbumActivity;
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * <p>Image single choice.</p>
 */
public class ImageSingleWapper extends BaseChoiceWapper<ImageSingleWapper, ArrayList<AlbumFile>, String, AlbumFile> {

    /**
     * False until needCrop(true) is called; start() forwards it unchanged as an extra.
     */
    private boolean needCrop;

    public ImageSingleWapper(Context context) {
        super(context);
    }

    /**
     * Need crop, default don't.
     */
    public final ImageSingleWapper needCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    /**
     * Start album.
     */
    @Override
    public void start() {
        // Callbacks and filters travel through static fields, not the Intent, so they must be set
        // before the activity starts reading them.
        AlbumPresenter.sSizeFilter = mSizeFilter;
        AlbumPresenter.sMimeFilter = mMimeFilter;
        AlbumPresenter.sResult = mResult;
        AlbumPresenter.sCancel = mCancel;

        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("KEY_ALBUM_TITLE", mTitle);
        intent.putExtra("KEY_INPUT_FUNCTION", 0);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", 2);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", mColumnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", mHasCamera);
        // The limit is fixed at one file here, whatever the base builder allows.
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", 1);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", mFilterVisibility);
        intent.putExtra("KEY_INPUT_NEED_CROP", needCrop);
        context.startActivity(intent);
    }

}
