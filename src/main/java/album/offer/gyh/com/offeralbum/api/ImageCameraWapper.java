/*
 * Collects a target file path and a result callback, then starts CameraActivity with the path as
 * an extra.
 */
package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.Action;
import album.offer.gyh.com.offeralbum.app.camera.CameraActivity;

import android.content.Context;
import android.content.Intent;

/**
 * <p>Takes a picture with the system camera into the given path.</p>
 */
public class ImageCameraWapper {

    private final Context mContext;
    private String mFilePath;
    private Action<String> mResult;

    public ImageCameraWapper(Context context) {
        this.mContext = context;
    }

    /**
     * Passed on unchanged; null if never set.
     */
    public ImageCameraWapper filePath(String filePath) {
        this.mFilePath = filePath;
        return this;
    }

    public ImageCameraWapper onResult(Action<String> result) {
        this.mResult = result;
        return this;
    }

    public void start() {
        // Static hand-off, set before the start so CameraActivity can report to it; starting
        // another capture first replaces it.
        CameraActivity.sResult = mResult;
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_FILE_PATH, mFilePath);
        mContext.startActivity(intent);
    }
}
