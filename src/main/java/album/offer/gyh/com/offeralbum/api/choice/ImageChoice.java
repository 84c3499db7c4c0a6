/*
 * Hands out builders for choosing images only. Each multipleChoice() or singleChoice() call
 * returns a new wrapper built from the stored Context, so separate launches keep separate
 * settings.
 */
package album.offer.gyh.com.offeralbum.api.choice;

import album.offer.gyh.com.offeralbum.api.ImageMultipleWapper;
import album.offer.gyh.com.offeralbum.api.ImageSingleWapper;

import android.content.Context;

/**
 * <p>Image choice.</p>
 */
public class ImageChoice implements Choice<ImageMultipleWapper, ImageSingleWapper> {

    private Context mContext;

    public ImageChoice(Context context) {
        this.mContext = context;
    }

    /**
     * Choice multiple image.
     */
    @Override
    public ImageMultipleWapper multipleChoice() {
        return new ImageMultipleWapper(mContext);
    }

    /**
     * Choice single image.
     */
    @Override
    public ImageSingleWapper singleChoice() {
        return new ImageSingleWapper(mContext);
    }

}
