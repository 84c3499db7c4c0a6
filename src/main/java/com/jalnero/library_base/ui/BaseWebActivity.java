package com.jalnero.library_base.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.jalnero.library_base.ui.view.BaseView;

/**
 * A screen showing the app's H5 pages. Its web view gives the page this screen as the JS interface "host":
 * host.share(json) ends in onShare and host.event(code) in handleEvent. A screenshot the user takes while the
 * screen is in front ends in onScreenshot with the picture's path.
 */
public abstract class BaseWebActivity<V extends BaseView> extends BaseActivity<V> {

    public static final String HOST = "host";

    private final ContentObserver screenshotObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = newestImage();
            if (path != null && path.toLowerCase().contains("screenshot")) {
                onScreenshot(path);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
    }

    @Override
    protected void onPause() {
        getContentResolver().unregisterContentObserver(screenshotObserver);
        super.onPause();
    }

    /** The path of the newest picture in the media store, null if it cannot be read. */
    private String newestImage() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    @JavascriptInterface
    public void share(final String shareContent) {
        runOnUiThread(() -> onShare(shareContent));
    }

    @JavascriptInterface
    public void event(final int code) {
        runOnUiThread(() -> handleEvent(code));
    }

    /** An event the page sends (host.event(code)). */
    protected void handleEvent(int code) {
    }

    /** The page asks to share [shareContent] (JSON: url, title, content, imgUrl). */
    protected void onShare(String shareContent) {
    }

    /** The user took a screenshot, stored at [uri] (a file path). */
    protected void onScreenshot(String uri) {
    }
}
