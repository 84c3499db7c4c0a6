/*
 * Stands in for the album when there is nothing to pick. It shows a message chosen by the function
 * extra and, when the camera is allowed and the function is not video only, a button that captures
 * a picture to a random JPG path and returns that path as RESULT_OK. Leaving by the back arrow
 * finishes with no result set, which the caller sees as RESULT_CANCELED.
 */
package album.offer.gyh.com.offeralbum.app.album;

import album.offer.gyh.com.offeralbum.Action;
import album.offer.gyh.com.offeralbum.Album;
import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.util.AlbumUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * <p>Shown when the device has nothing to pick. It offers the camera (if the album allows it) and
 * returns the captured path; back returns RESULT_CANCELED.</p>
 */
public class NullActivity extends AppCompatActivity {

    private static final String KEY_OUTPUT_IMAGE_PATH = "KEY_OUTPUT_IMAGE_PATH";

    /**
     * The captured path in a result of this screen.
     */
    public static String parsePath(Intent intent) {
        // Callers read the captured path from this screen's result intent with it; null when no
        // path was set.
        return intent.getStringExtra(KEY_OUTPUT_IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.album_ic_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Same function codes as the album: 0 images, 1 videos, any other value images and videos.
        int function = getIntent().getIntExtra("KEY_INPUT_FUNCTION", 0);
        int messageId;
        switch (function) {
            case 0:
                messageId = R.string.album_not_found_image;
                break;
            case 1:
                messageId = R.string.album_not_found_video;
                break;
            default:
                messageId = R.string.album_not_found_album;
                break;
        }
        ((TextView) findViewById(R.id.album_tv_message)).setText(messageId);

        // Only pictures can be taken: no camera for video only.
        Button camera = findViewById(R.id.album_btn_camera);
        boolean hasCamera = getIntent().getBooleanExtra("KEY_INPUT_ALLOW_CAMERA", false) && function != 1;
        camera.setVisibility(hasCamera ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> Album.camera(this)
                .image()
                .filePath(AlbumUtils.randomJPGPath())
                .onResult(mCameraAction)
                .start());
    }

    /**
     * Built with the activity, so it exists before the button can be clicked; it sets the result
     * and finishes in one step.
     */
    private final Action<String> mCameraAction = new Action<String>() {
        @Override
        public void onAction(@NonNull String path) {
            Intent intent = new Intent();
            intent.putExtra(KEY_OUTPUT_IMAGE_PATH, path);
            // Must come before finish so the result is delivered.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
