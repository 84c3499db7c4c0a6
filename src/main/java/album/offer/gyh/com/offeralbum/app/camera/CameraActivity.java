/*
 * Has no view of its own. It opens the system camera to write a picture to the path given in
 * KEY_FILE_PATH and reports that path to the static sResult callback. The caller sets sResult
 * before starting the activity. The activity clears it on the camera's result, calls it only on
 * success, and finishes on any result. If the activity is recreated while the camera is open, it
 * takes the path back from saved state and does not open the camera again.
 */
package album.offer.gyh.com.offeralbum.app.camera;

import album.offer.gyh.com.offeralbum.Action;
import album.offer.gyh.com.offeralbum.util.AlbumUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * <p>Opens the system camera to write a picture into the given path and hands the path to
 * {@link #sResult} when the camera reports success. It has no view of its own.</p>
 */
public class CameraActivity extends Activity {

    public static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    private static final int CODE_CAMERA = 1;

    /**
     * Static, so it must be set before each start. It is cleared on every camera result, so it
     * fires at most once.
     */
    public static Action<String> sResult;

    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the camera is already open and its result still comes to
        // onActivityResult, so only the path is restored.
        if (savedInstanceState != null) {
            mFilePath = savedInstanceState.getString(KEY_FILE_PATH);
            return;
        }
        mFilePath = getIntent().getStringExtra(KEY_FILE_PATH);
        File file = new File(mFilePath);
        // Creates the target folder so the camera has a place to write. The path must have a
        // parent directory.
        file.getParentFile().mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // AlbumUtils.getUri gives a FileProvider content uri from Android 7.0 on. The flags let
        // the camera write through that uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AlbumUtils.getUri(this, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CODE_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_FILE_PATH, mFilePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CAMERA) {
            // Cleared before the outcome is checked, so a cancelled capture also drops the
            // callback. The activity finishes whatever the result code is.
            Action<String> result = sResult;
            sResult = null;
            if (resultCode == RESULT_OK && result != null) result.onAction(mFilePath);
            finish();
        }
    }
}
