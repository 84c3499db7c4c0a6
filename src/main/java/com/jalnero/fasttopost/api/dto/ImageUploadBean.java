package com.jalnero.fasttopost.api.dto;

import java.util.List;

/**
 * The pickImage answer to the page: the uploaded pictures' URLs, or the ID card read from one (cert).
 */
public class ImageUploadBean {

    private List<String> urls;
    private TransBean cert;

    public ImageUploadBean(List<String> urls) {
        this.urls = urls;
    }

    public ImageUploadBean(TransBean cert) {
        this.cert = cert;
    }
}
