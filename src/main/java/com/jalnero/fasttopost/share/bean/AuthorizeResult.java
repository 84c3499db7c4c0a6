package com.jalnero.fasttopost.share.bean;

/**
 * The account a platform (QQ, WeChat) signed in with, for the H5 pages.
 */
public class AuthorizeResult {

    private final String userId;
    private final String userName;
    private final String userIcon;

    public AuthorizeResult(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }
}
