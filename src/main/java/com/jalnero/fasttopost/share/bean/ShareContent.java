package com.jalnero.fasttopost.share.bean;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * What to share: link, title, text and picture URL, and who hears how it ended. hasQr, qrTitle and qrDesc
 * describe the page's QR card; this build draws no QR codes, so the share picker leaves them out.
 */
public class ShareContent {

    private final String url;
    private final String title;
    private final String content;
    private final String imgUrl;
    private final PlatformActionListener listener;
    private final boolean hasQr;
    private final String qrTitle;
    private final String qrDesc;

    public ShareContent(String url, String title, String content, String imgUrl, PlatformActionListener listener,
                        boolean hasQr, String qrTitle, String qrDesc) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.listener = listener;
        this.hasQr = hasQr;
        this.qrTitle = qrTitle;
        this.qrDesc = qrDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public PlatformActionListener getListener() {
        return listener;
    }
}
