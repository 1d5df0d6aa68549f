/*
 * Holds on-screen-display settings: whether and where to show the channel name, the date and time,
 * and two custom text lines. It also holds the date and time formats, a date/time attribute, and
 * whether to show the weekday. Each item pairs a show flag with X and Y coordinates. A hidden item
 * keeps its position and text, so setting its flag back to true brings the same values back. All
 * fields are plain bean properties with no checks: coordinates are not bounded by any frame size,
 * and texts have no length limit here.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.OsdDateFormat;
import com.velravik.video.sdk.device.constant.OsdDateTimeAttr;
import com.velravik.video.sdk.device.constant.OsdTimeFormat;

/**
 * OSD (视频叠加文字) 设置
 */
public class OsdInfo {

    /**
     * Every show flag defaults to false, so a newly built OsdInfo has nothing switched on until a
     * setter runs.
     */
    private boolean showChannelName;
    /**
     * Coordinates are raw ints with no unit or origin fixed here, and each defaults to 0.
     */
    private int channelNameX;
    private int channelNameY;
    private boolean showDateTime;
    private int dateTimeX;
    private int dateTimeY;
    /**
     * dateFormat, timeFormat and dateTimeAttr start null. Nothing here requires them to be set
     * when showDateTime is true.
     */
    private OsdDateFormat dateFormat;
    private OsdTimeFormat timeFormat;
    private OsdDateTimeAttr dateTimeAttr;
    /**
     * showWeek is a flag only and has no coordinates of its own.
     */
    private boolean showWeek;
    private boolean showCustomText1;
    /**
     * customText1 stays null until set, even while showCustomText1 is true, because nothing here
     * links the two.
     */
    private String customText1;
    private int customText1X;
    private int customText1Y;
    /**
     * The second custom text has the same shape as the first: a flag, a text, and its own X and Y.
     */
    private boolean showCustomText2;
    private String customText2;
    private int customText2X;
    private int customText2Y;

    public boolean isShowChannelName() {
        return showChannelName;
    }

    public void setShowChannelName(boolean showChannelName) {
        this.showChannelName = showChannelName;
    }

    public int getChannelNameX() {
        return channelNameX;
    }

    public void setChannelNameX(int channelNameX) {
        this.channelNameX = channelNameX;
    }

    public int getChannelNameY() {
        return channelNameY;
    }

    public void setChannelNameY(int channelNameY) {
        this.channelNameY = channelNameY;
    }

    public boolean isShowDateTime() {
        return showDateTime;
    }

    public void setShowDateTime(boolean showDateTime) {
        this.showDateTime = showDateTime;
    }

    public int getDateTimeX() {
        return dateTimeX;
    }

    public void setDateTimeX(int dateTimeX) {
        this.dateTimeX = dateTimeX;
    }

    public int getDateTimeY() {
        return dateTimeY;
    }

    public void setDateTimeY(int dateTimeY) {
        this.dateTimeY = dateTimeY;
    }

    public OsdDateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(OsdDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public OsdTimeFormat getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(OsdTimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    public OsdDateTimeAttr getDateTimeAttr() {
        return dateTimeAttr;
    }

    public void setDateTimeAttr(OsdDateTimeAttr dateTimeAttr) {
        this.dateTimeAttr = dateTimeAttr;
    }

    public boolean isShowWeek() {
        return showWeek;
    }

    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
    }

    public boolean isShowCustomText1() {
        return showCustomText1;
    }

    public void setShowCustomText1(boolean showCustomText1) {
        this.showCustomText1 = showCustomText1;
    }

    public String getCustomText1() {
        return customText1;
    }

    public void setCustomText1(String customText1) {
        this.customText1 = customText1;
    }

    public int getCustomText1X() {
        return customText1X;
    }

    public void setCustomText1X(int customText1X) {
        this.customText1X = customText1X;
    }

    public int getCustomText1Y() {
        return customText1Y;
    }

    public void setCustomText1Y(int customText1Y) {
        this.customText1Y = customText1Y;
    }

    public boolean isShowCustomText2() {
        return showCustomText2;
    }

    public void setShowCustomText2(boolean showCustomText2) {
        this.showCustomText2 = showCustomText2;
    }

    public String getCustomText2() {
        return customText2;
    }

    public void setCustomText2(String customText2) {
        this.customText2 = customText2;
    }

    public int getCustomText2X() {
        return customText2X;
    }

    public void setCustomText2X(int customText2X) {
        this.customText2X = customText2X;
    }

    public int getCustomText2Y() {
        return customText2Y;
    }

    public void setCustomText2Y(int customText2Y) {
        this.customText2Y = customText2Y;
    }
}
