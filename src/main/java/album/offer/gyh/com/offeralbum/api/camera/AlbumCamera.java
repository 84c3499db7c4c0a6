/*
 * Entry point for camera capture. It keeps the caller's Context and gives each image() call a
 * fresh ImageCameraWapper, so builders never share settings.
 */
package album.offer.gyh.com.offeralbum.api.camera;

import album.offer.gyh.com.offeralbum.api.ImageCameraWapper;

import android.content.Context;

/**
 * <p>Album camera.</p>
 */
public class AlbumCamera implements Camera<ImageCameraWapper> {

    private Context mContext;

    public AlbumCamera(Context context) {
        this.mContext = context;
    }

    /**
     * Photograph.
     */
    @Override
    public ImageCameraWapper image() {
        return new ImageCameraWapper(mContext);
    }

}
