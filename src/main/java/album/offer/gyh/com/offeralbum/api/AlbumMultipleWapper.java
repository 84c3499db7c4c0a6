/*
 * Starts the album screen for images and videos with check boxes and no count limit.
 */
package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;

import android.content.Context;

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
        // Function 2 is the mixed album; choice mode 1 is multiple choice.
        context.startActivity(albumIntent(2, 1, Integer.MAX_VALUE));
    }
}
