/*
 * Holds two strings, InMember and Sign, with plain getters and setters and no checks; both start
 * as null.
 */
package com.elronix.safeheart.bean;

public class In_Model {

    private String InMember;
    private String Sign;

    public String getInMember() {
        return InMember;
    }

    public void setInMember(String InMember) {
        this.InMember = InMember;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }
}
