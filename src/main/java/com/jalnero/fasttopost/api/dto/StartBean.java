package com.jalnero.fasttopost.api.dto;

/**
 * A start ad: its picture (androidUrl) and the page it opens (adHyperlink).
 */
public class StartBean {

    private final String androidUrl;
    private final String adHyperlink;

    public StartBean(String androidUrl, String adHyperlink) {
        this.androidUrl = androidUrl;
        this.adHyperlink = adHyperlink;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAdHyperlink() {
        return adHyperlink;
    }
}
