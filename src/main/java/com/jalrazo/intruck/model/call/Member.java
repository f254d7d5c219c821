package com.jalrazo.intruck.model.call;

/**
 * The member (customer) of a call.
 */
public class Member {
    private String fullName;
    /**
     * One-letter membership code, e.g. "P" for Plus.
     */
    private String plusInd;
    private String phone;

    public String getFullName() {
        return fullName;
    }

    public String getPlusInd() {
        return plusInd;
    }

    public String getPhone() {
        return phone;
    }
}
