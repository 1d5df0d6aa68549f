/*
 * Reports an ooStatus value for one device under a uid, with a flag telling whether the report
 * came from the hub or the server.
 */
package com.zenlavex.homemate.event;

public class OOReportEvent extends BaseEvent {

    private String uid;
    private String deviceId;
    private int ooStatus;
    private boolean isHubOrServerReport;


    /**
     * The command and result are fixed at 53 and 0 here, so callers supply only the serial and the
     * report data.
     */
    public OOReportEvent(String uid, String deviceId, int ooStatus, int serial, boolean isHubOrServerReport) {
        super(53, serial, 0);
        this.uid = uid;
        this.deviceId = deviceId;
        this.ooStatus = ooStatus;
        this.isHubOrServerReport = isHubOrServerReport;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getOoStatus() {
        return ooStatus;
    }

    public boolean isHubOrServerReport() {
        return isHubOrServerReport;
    }

    /**
     * Builds its text from its own fields plus the inherited serial and result, without calling
     * the base toString.
     */
    @Override
    public String toString() {
        return "OOReportEvent [uid=" + uid + ", deviceId=" + deviceId + ", ooStatus=" + ooStatus + ", isHubOrServerReport=" + isHubOrServerReport + ", serial=" + serial + ", result=" + result + "]";
    }
}
