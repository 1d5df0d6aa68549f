/*
 * Holds four counts of remotes, one per kind, as plain ints with getters and setters and no
 * checks, so a count can be set negative. The object is Serializable, so it can travel between
 * components whole.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The number of remotes of each kind behind an IR repeater.
 */
public class RemoteCount implements Serializable {
    /**
     * Each count starts at 0 until its setter runs.
     */
    private int acCount;
    private int selfDefineCount;
    private int stbCount;
    private int tvCount;

    public int getAcCount() {
        return acCount;
    }

    public void setAcCount(int acCount) {
        this.acCount = acCount;
    }

    public int getSelfDefineCount() {
        return selfDefineCount;
    }

    public void setSelfDefineCount(int selfDefineCount) {
        this.selfDefineCount = selfDefineCount;
    }

    public int getStbCount() {
        return stbCount;
    }

    public void setStbCount(int stbCount) {
        this.stbCount = stbCount;
    }

    public int getTvCount() {
        return tvCount;
    }

    public void setTvCount(int tvCount) {
        this.tvCount = tvCount;
    }
}
