/*
 * Holds one progress report of a firmware upgrade, set only in the constructor and read only
 * through toString.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 固件升级进度上报
 */
public class ProcessReport implements Serializable {
    private String uid;
    private String mac;
    private int stage;
    /**
     * Progress as an int; its range is not checked.
     */
    private int progress;

    public ProcessReport(String uid, String mac, int stage, int progress) {
        this.uid = uid;
        this.mac = mac;
        this.stage = stage;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "ProcessReport{uid='" + uid + "', mac='" + mac + "', stage=" + stage + ", progress=" + progress + '}';
    }
}
