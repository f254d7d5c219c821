/*
 * Holds the parameters a login response carries in its cadParams field, as six public fields that
 * also have getters and setters, so callers can read them either way. Nothing here checks or
 * converts values: any key missing from the input leaves an int at 0, a boolean at false and a
 * String at null.
 */
package com.jalrazo.intruck.model.call;

public class CadParams {
    /**
     * Stays 0 when not supplied; this class sets no default polling interval and applies no lower
     * bound.
     */
    public int gpsPollSeconds;
    public int d2meLockSpeedThresh;
    /**
     * Kept as a String, not a boolean like the neighbouring lock flag, so callers must compare its
     * text themselves.
     */
    public String d2meMotionLock;
    public boolean d3meLockOnNoGps;
    public boolean quickClose;
    public String mdtDriverSignOffWithCalls;

    public int getD2meLockSpeedThresh() {
        return d2meLockSpeedThresh;
    }

    public void setD2meLockSpeedThresh(int d2meLockSpeedThresh) {
        this.d2meLockSpeedThresh = d2meLockSpeedThresh;
    }

    public String getD2meMotionLock() {
        return d2meMotionLock;
    }

    public void setD2meMotionLock(String d2meMotionLock) {
        this.d2meMotionLock = d2meMotionLock;
    }

    public boolean isD3meLockOnNoGps() {
        return d3meLockOnNoGps;
    }

    public void setD3meLockOnNoGps(boolean d3meLockOnNoGps) {
        this.d3meLockOnNoGps = d3meLockOnNoGps;
    }

    public int getGpsPollSeconds() {
        return gpsPollSeconds;
    }

    public void setGpsPollSeconds(int gpsPollSeconds) {
        this.gpsPollSeconds = gpsPollSeconds;
    }

    public boolean isQuickClose() {
        return quickClose;
    }

    public void setQuickClose(boolean quickClose) {
        this.quickClose = quickClose;
    }

    public String getMdtDriverSignOffWithCalls() {
        return mdtDriverSignOffWithCalls;
    }

    public void setMdtDriverSignOffWithCalls(String mdtDriverSignOffWithCalls) {
        this.mdtDriverSignOffWithCalls = mdtDriverSignOffWithCalls;
    }


}
