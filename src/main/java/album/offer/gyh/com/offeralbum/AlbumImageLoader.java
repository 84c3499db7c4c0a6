/*
 * Lazily created singleton exposing an ImageLoader that forwards an item's path to the loader in
 * the global config.
 */
package album.offer.gyh.com.offeralbum;

import android.widget.ImageView;

/**
 * <p>Loads an {@link AlbumItem} with the loader set in {@link AlbumConfig}.</p>
 */
public class AlbumImageLoader {

    private static AlbumImageLoader sInstance;

    /**
     * Reads the config at each call, so Album.initialize must come first and a replaced config
     * takes effect.
     */
    private final ImageLoader mImageLoader =
            (imageView, albumItem) -> Album.getAlbumConfig().getAlbumLoader().load(imageView, albumItem.getPath());

    public static synchronized AlbumImageLoader getInstance() {
        if (sInstance == null) sInstance = new AlbumImageLoader();
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public interface ImageLoader {
        void loadImage(ImageView imageView, AlbumItem albumItem);
    }
}
