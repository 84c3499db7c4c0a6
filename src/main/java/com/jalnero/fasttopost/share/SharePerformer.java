/*
 * Builds every share through OnekeyShare, which shows a share with the given fields for one
 * platform. show opens a bottom dialog and binds three buttons. Each button closes the dialog and
 * calls share for its platform with the stored content. Because the content is read at tap time,
 * setShareContent must have run by then.
 */
package com.jalnero.fasttopost.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.share.bean.ShareContent;

/**
 * Shares a page through ShareSDK: straight to one platform (share), or to the one the user picks in the share
 * dialog (setShareContent, then show); authorize signs in with a platform's account.
 */
public class SharePerformer {

    private final Activity activity;
    private ShareContent shareContent;

    public SharePerformer(Activity activity) {
        this.activity = activity;
    }

    public void share(String platform, String url, String title, String content, String imgUrl, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platform);
        oks.setTitle(title);
        // The same url serves as both the title link and the shared page link.
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.setCallback(listener);
        oks.show(activity);
    }

    public SharePerformer setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    /** The share dialog (dialog_share): WeChat, Moments, QQ. */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_share);
        // Bottom gravity combined with the full-width layout on the next line makes the dialog a
        // sheet along the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bind(dialog, R.id.wechat_share, Wechat.NAME);
        bind(dialog, R.id.wechatcom_share, WechatMoments.NAME);
        bind(dialog, R.id.qq_share, QQ.NAME);
        dialog.show();
    }

    /**
     * Content is read when the button is tapped, not when it is bound, so the content set most
     * recently before the tap is the one shared.
     */
    private void bind(final Dialog dialog, int id, final String platform) {
        dialog.findViewById(id).setOnClickListener((View v) -> {
            dialog.dismiss();
            share(platform, shareContent.getUrl(), shareContent.getTitle(), shareContent.getContent(),
                    shareContent.getImgUrl(), shareContent.getListener());
        });
    }

    /**
     * ShareSDK looks the platform up by name, and the sign-in result goes to listener, not to any
     * share callback.
     */
    public void authorize(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.authorize();
    }
}
