package com.jalnero.fasttopost.api.dto;

/**
 * An ID card read by the server, as the H5 pages take it: realName, idCard, sex, birth, address, nation.
 */
public class TransBean {

    private final String realName;
    private final String idCard;
    private final String sex;
    private final String birth;
    private final String address;
    private final String nation;

    public TransBean(DiscernBean discern) {
        realName = discern.getName();
        idCard = discern.getNum();
        sex = discern.getSex();
        birth = discern.getBirth();
        address = discern.getAddress();
        nation = discern.getNationality();
    }
}
