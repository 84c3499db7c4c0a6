/*
 * Hands out builders for choosing image or video files from the album. Each call creates a new
 * multiple- or single-choice wrapper around the stored Context, so options set on one builder
 * never leak into another.
 */
package album.offer.gyh.com.offeralbum.api.choice;

import album.offer.gyh.com.offeralbum.api.AlbumMultipleWapper;
import album.offer.gyh.com.offeralbum.api.AlbumSingleWapper;

import android.content.Context;

/**
 * <p>Album choice.</p>
 */
public class AlbumChoice implements Choice<AlbumMultipleWapper, AlbumSingleWapper> {

    private Context mContext;

    public AlbumChoice(Context context) {
        this.mContext = context;
    }

    /**
     * Choice multiple file, image and video.
     */
    @Override
    public AlbumMultipleWapper multipleChoice() {
        return new AlbumMultipleWapper(mContext);
    }

    /**
     * Choice single file, image and video.
     */
    @Override
    public AlbumSingleWapper singleChoice() {
        return new AlbumSingleWapper(mContext);
    }

}
