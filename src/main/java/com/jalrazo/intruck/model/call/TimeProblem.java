/*
 * Holds eight strings describing the timing of a call, reached from Call through getTimeProblems.
 * Every value stays as raw text and the class does no parsing, so any time arithmetic or code
 * lookup has to convert these strings first. Unset fields are null.
 */
package com.jalrazo.intruck.model.call;

public class TimeProblem {
    private String tLCCode1;
    private String tLCCode2;
    /**
     * Kept as a String; no time format is enforced or checked here.
     */
    private String recvTime;
    private String tC1;
    private String tC2;
    private String pTA;
    private String eTA;
    private String tLCDesc;

    /**
     * Accessor names keep the field spelling, lower case letter first, as gettLCCode1, so search
     * by that exact name when changing them.
     */
    public String gettLCCode1() {
        return tLCCode1;
    }

    public void settLCCode1(String tLCCode1) {
        this.tLCCode1 = tLCCode1;
    }

    public String gettLCCode2() {
        return tLCCode2;
    }

    public void settLCCode2(String tLCCode2) {
        this.tLCCode2 = tLCCode2;
    }

    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }

    public String gettC1() {
        return tC1;
    }

    public void settC1(String tC1) {
        this.tC1 = tC1;
    }

    public String gettC2() {
        return tC2;
    }

    public void settC2(String tC2) {
        this.tC2 = tC2;
    }

    public String getpTA() {
        return pTA;
    }

    public void setpTA(String pTA) {
        this.pTA = pTA;
    }

    public String geteTA() {
        return eTA;
    }

    public void seteTA(String eTA) {
        this.eTA = eTA;
    }

    public String gettLCDesc() {
        return tLCDesc;
    }

    public void settLCDesc(String tLCDesc) {
        this.tLCDesc = tLCDesc;
    }
}
