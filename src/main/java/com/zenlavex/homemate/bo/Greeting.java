/*
 * Holds one greeting text with the time window and week value it applies to, and a version number;
 * it extends no base class.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 问候语表 (greetings)
 */
public class Greeting implements Serializable {
    /**
     * Start and end times are kept as text, so comparing them only works when both use the same
     * format.
     */
    private String endTime;
    private int greetingVersion;
    private String startTime;
    private String text;
    /**
     * Week is one int; how days are coded in it is not fixed here.
     */
    private int week;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getGreetingVersion() {
        return greetingVersion;
    }

    public void setGreetingVersion(int greetingVersion) {
        this.greetingVersion = greetingVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
