// Stand-in for ShareSDK's OnekeyShare (not served here). There is no platform app to share to: show()
// builds the share (text, title, links, image), lets the customize callback change it, keeps it in
// lastShare / lastSharePlatform (so a test can read what was shared) and answers the callback with
// onComplete.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    /** The last share show() made, after the customize callback, and the name of its platform. */
    public static volatile Platform.ShareParams lastShare;
    public static volatile String lastSharePlatform;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setImageData(Bitmap imageData) {
        params.setImageData(imageData);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (customizeCallback != null) customizeCallback.onShare(target, params);
        lastShare = params;
        lastSharePlatform = platform;
        if (callback != null) callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
