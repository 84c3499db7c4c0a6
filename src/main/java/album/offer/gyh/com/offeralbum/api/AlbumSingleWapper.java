/*
 * Starts the album screen for images and videos in single choice mode, one file at most.
 */
package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;

import android.content.Context;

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
        // Choice mode 2 hides the check boxes; the limit is 1.
        context.startActivity(albumIntent(2, 2, 1));
    }
}
