package com.zenlavex.homemate.common.ad;

import java.io.Serializable;

/**
 * The ad server's answer for the current user, kept as JSON in ADCache: whether the store item
 * and the launch ad are shown, the launch image and the page the ad opens.
 */
public class ADInfo implements Serializable {

    private int errorCode;
    /**
     * The store item is shown to this user.
     */
    private boolean target;
    /**
     * The launch ad is shown.
     */
    private boolean showAdv;
    /**
     * Launch image.
     */
    private String image;
    /**
     * Page that the ad and the store open.
     */
    private String url;
    /**
     * Changes whenever the ad changes, so a new launch image is fetched.
     */
    private long updateTime;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isTarget() {
        return target;
    }

    public boolean isShowAdv() {
        return showAdv;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "ADInfo{" +
                "errorCode=" + errorCode +
                ", target=" + target +
                ", showAdv=" + showAdv +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
