/*
 * Pairs a camera's uid with the accounts it is shared with. Being Serializable, it can travel in
 * an Intent extra, and its list elements are Serializable ShareAccoutBean objects.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts a camera is shared with; handed to the family screen in an intent.
 */
public class DeviceShareBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String uid;
    /**
     * Stays null until set, and toString then prints "null".
     */
    private List<ShareAccoutBean> shareAccoutBeenList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ShareAccoutBean> getShareAccoutBeenList() {
        return shareAccoutBeenList;
    }

    public void setShareAccoutBeenList(List<ShareAccoutBean> shareAccoutBeenList) {
        this.shareAccoutBeenList = shareAccoutBeenList;
    }

    @Override
    public String toString() {
        return "DeviceShareBean{uid='" + uid + "', shareAccoutBeenList=" + shareAccoutBeenList + "}";
    }
}
