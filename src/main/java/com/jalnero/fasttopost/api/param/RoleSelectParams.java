package com.jalnero.fasttopost.api.param;

/**
 * The role picked on the role screen: 1 business (hires), 2 customer (looks for work).
 */
public class RoleSelectParams {

    private int lastLoginType;

    public int getLastLoginType() {
        return lastLoginType;
    }

    public void setLastLoginType(int lastLoginType) {
        this.lastLoginType = lastLoginType;
    }
}
