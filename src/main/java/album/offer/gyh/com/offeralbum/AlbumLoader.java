package album.offer.gyh.com.offeralbum;

import android.widget.ImageView;

/**
 * <p>Loads the album's images; the app sets one through {@link AlbumConfig}.</p>
 */
public interface AlbumLoader {

    <T extends AlbumLoader> T asBitmap();

    <T extends AlbumLoader> T placeHolder(int holder);

    <T extends AlbumLoader> T errorHolder(int holder);

    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);

}
