package com.jalnero.library_base.account;

/**
 * The signed-in user as the H5 screens see it: the role it last used (1 business, 2 customer), whether it is
 * certified for each role (status 1) and whether it completed each role's base info.
 */
public class UserInfo {

    private String id;
    private int lastLoginType;
    private int enterpriseStatus;
    private int customerStatus;
    private boolean completeBusinessBaseInfo;
    private boolean completeCustomerBaseInfo;

    public UserInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getLastLoginType() {
        return lastLoginType;
    }

    public void setLastLoginType(int lastLoginType) {
        this.lastLoginType = lastLoginType;
    }

    public int getEnterpriseStatus() {
        return enterpriseStatus;
    }

    public void setEnterpriseStatus(int enterpriseStatus) {
        this.enterpriseStatus = enterpriseStatus;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public boolean isCompleteBusinessBaseInfo() {
        return completeBusinessBaseInfo;
    }

    public void setCompleteBusinessBaseInfo(boolean completeBusinessBaseInfo) {
        this.completeBusinessBaseInfo = completeBusinessBaseInfo;
    }

    public boolean isCompleteCustomerBaseInfo() {
        return completeCustomerBaseInfo;
    }

    public void setCompleteCustomerBaseInfo(boolean completeCustomerBaseInfo) {
        this.completeCustomerBaseInfo = completeCustomerBaseInfo;
    }
}
