/*
 * Holds the single global AlbumConfig and hands out a new builder for each kind of request:
 * picking images, taking a picture, or previewing paths. Screens read the config when they load
 * images, so initialize must run first.
 */
package album.offer.gyh.com.offeralbum;

import album.offer.gyh.com.offeralbum.api.GalleryWapper;
import album.offer.gyh.com.offeralbum.api.camera.AlbumCamera;
import album.offer.gyh.com.offeralbum.api.choice.ImageChoice;

import android.content.Context;

/**
 * <p>Entry point of the album.</p>
 */
public final class Album {

    private static AlbumConfig sAlbumConfig;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        sAlbumConfig = albumConfig;
    }

    /**
     * Null until initialize has been called.
     */
    public static AlbumConfig getAlbumConfig() {
        return sAlbumConfig;
    }

    /**
     * Pick images.
     */
    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }

    /**
     * Take a picture with the system camera.
     */
    public static AlbumCamera camera(Context context) {
        return new AlbumCamera(context);
    }

    /**
     * Preview paths or urls.
     */
    public static GalleryWapper gallery(Context context) {
        return new GalleryWapper(context);
    }
}
