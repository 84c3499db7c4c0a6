package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.Action;
import album.offer.gyh.com.offeralbum.Filter;

import android.content.Context;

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
}
