/*
 * Holds the six fields read from an ID-card picture, set once in the constructor and read through
 * getters. TransBean copies them under the names the pages expect: name becomes realName, num
 * becomes idCard and nationality becomes nation.
 */
package com.jalnero.fasttopost.api.dto;

/**
 * What the server read from a picture of an ID card (empty where it could not read).
 */
public class DiscernBean {

    /**
     * Every field is final, so an instance never changes after construction.
     */
    private final String name;
    private final String num;
    private final String sex;
    private final String birth;
    private final String address;
    private final String nationality;

    public DiscernBean(String name, String num, String sex, String birth, String address, String nationality) {
        this.name = name;
        this.num = num;
        this.sex = sex;
        this.birth = birth;
        this.address = address;
        this.nationality = nationality;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getNationality() {
        return nationality;
    }
}
