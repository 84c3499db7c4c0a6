/*
 * Shows a full-screen ad image from a file path, then moves on through StartActivity.routeAction.
 * The timer and the tap both run the same routeOn runnable on one Handler, and each path cancels
 * the other's pending post so the app routes on once.
 */
package com.jalnero.fasttopost.ui.advertise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalnero.fasttopost.ui.start.StartActivity;

/**
 * The start ad: the picture full screen for three seconds, then on as the start screen routes
 * (StartActivity.routeAction). A tap on it opens its link (AdvertiseDetailActivity) on top of where the app
 * goes on.
 */
public class AdvertiseActivirty extends AppCompatActivity {

    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler();
    /**
     * One instance is kept so that removeCallbacks can find and cancel the exact runnable posted
     * in onCreate.
     */
    private final Runnable routeOn = () -> StartActivity.routeAction.route(this);

    public static void start(Activity activity, String imageFilePath, String hyperlink) {
        Intent intent = new Intent(activity, AdvertiseActivirty.class);
        intent.putExtra("image", imageFilePath);
        intent.putExtra("hyperlink", hyperlink);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // BitmapFactory returns null when the file is missing or cannot be decoded; the view is
        // then empty, but the timer still routes on.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image")));
        setContentView(image);
        final String hyperlink = getIntent().getStringExtra("hyperlink");
        image.setOnClickListener(v -> {
            // A tap with no link is ignored, and only the timer moves on.
            if (TextUtils.isEmpty(hyperlink)) {
                return;
            }
            // The pending timer is cancelled first; otherwise the app would route a second time
            // after three seconds.
            handler.removeCallbacks(routeOn);
            routeOn.run();
            AdvertiseDetailActivity.start(this, hyperlink);
        });
        handler.postDelayed(routeOn, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer from routing after this screen is gone, for example after the back key.
        handler.removeCallbacks(routeOn);
        super.onDestroy();
    }
}
