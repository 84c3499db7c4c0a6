package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.Action;
import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.Filter;
import album.offer.gyh.com.offeralbum.app.album.AlbumActivity;
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * <p>Common builder of the choice wrappers; start() passes the settings to the album screen.</p>
 */
public abstract class BaseChoiceWapper<Returner, Result, Cancel, Checked> {

    protected Context context;
    protected Action<Result> mResult;
    protected Action<Cancel> mCancel;
    protected String mTitle;
    protected Filter<Long> mSizeFilter;
    protected Filter<String> mMimeFilter;
    protected int mColumnCount = 2;
    protected boolean mHasCamera;
    protected boolean mFilterVisibility;

    public BaseChoiceWapper(Context context) {
        this.context = context;
    }

    /**
     * Number of columns of the grid.
     */
    public final Returner columnCount(int count) {
        this.mColumnCount = count;
        return (Returner) this;
    }

    /**
     * Whether the grid starts with a camera cell.
     */
    public final Returner camera(boolean hasCamera) {
        this.mHasCamera = hasCamera;
        return (Returner) this;
    }

    public final Returner onResult(Action<Result> result) {
        this.mResult = result;
        return (Returner) this;
    }

    public final Returner onCancel(Action<Cancel> cancel) {
        this.mCancel = cancel;
        return (Returner) this;
    }

    public abstract void start();

    /**
     * The album screen's intent with the settings every choice passes; the presenter's static fields carry
     * the filters and callbacks to it, so they are set here, before the caller starts it.
     */
    @SuppressWarnings("unchecked")
    protected final Intent albumIntent(int function, int choiceMode, int limitCount) {
        AlbumPresenter.sSizeFilter = mSizeFilter;
        AlbumPresenter.sMimeFilter = mMimeFilter;
        AlbumPresenter.sResult = (Action<ArrayList<AlbumFile>>) (Action<?>) mResult;
        AlbumPresenter.sCancel = (Action<String>) (Action<?>) mCancel;

        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("KEY_ALBUM_TITLE", mTitle);
        intent.putExtra("KEY_INPUT_FUNCTION", function);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", choiceMode);
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", mColumnCount);
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", mHasCamera);
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", limitCount);
        intent.putExtra("KEY_INPUT_FILTER_VISIBILITY", mFilterVisibility);
        return intent;
    }
}
