/*
 * Carries one post's fields for a chat message's job card as a plain bean. Each value is stored by
 * its setter and returned unchanged by its getter, with no checks or conversions. Salaries are
 * boxed Doubles, so a missing bound stays null instead of becoming 0. Position and createTime stay
 * as text, so any parsing into numbers or dates falls to the code that reads them.
 */
package com.jalnero.fasttopost.hx;

/**
 * A post as the job card of a chat message shows it (util/FormatUtil builds the card from it).
 * createTime holds epoch milliseconds as text.
 */
public class CustomMessage {
    private String postName;
    /**
     * Either salary bound may be null when the post gives none, and unboxing a null into a double
     * throws NullPointerException.
     */
    private Double salaryMax;
    private Double salaryMin;
    private String showCompanyName;
    /**
     * Latitude and longitude are stored as text exactly as set; nothing here checks that they
     * parse as numbers.
     */
    private String lat;
    private String lng;
    private String districtName;
    private String sysUserId;
    private String postId;
    private String createTime;
    private String entityName;
    private String hxServiceId;
    private String logoUrl;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public Double getSalaryMax() {
        return salaryMax;
    }

    public void setSalaryMax(Double salaryMax) {
        this.salaryMax = salaryMax;
    }

    public Double getSalaryMin() {
        return salaryMin;
    }

    public void setSalaryMin(Double salaryMin) {
        this.salaryMin = salaryMin;
    }

    public String getShowCompanyName() {
        return showCompanyName;
    }

    public void setShowCompanyName(String showCompanyName) {
        this.showCompanyName = showCompanyName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getHxServiceId() {
        return hxServiceId;
    }

    public void setHxServiceId(String hxServiceId) {
        this.hxServiceId = hxServiceId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
