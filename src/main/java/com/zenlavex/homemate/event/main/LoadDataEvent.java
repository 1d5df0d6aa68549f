/*
 * Plain event with no base fields; its two constructors differ only in whether a load type is
 * given.
 */
package com.zenlavex.homemate.event.main;

/**
 * Asks the main screen to load a family's data.
 */
public class LoadDataEvent {

    private String uid;
    /**
     * 加载完成后是否进入主界面
     */
    private boolean toMain;
    /**
     * 加载类型
     */
    private int loadType;

    /**
     * Leaves loadType at its default of 0.
     */
    public LoadDataEvent(String uid, boolean toMain) {
        this.uid = uid;
        this.toMain = toMain;
    }

    public LoadDataEvent(String uid, boolean toMain, int loadType) {
        this.uid = uid;
        this.toMain = toMain;
        this.loadType = loadType;
    }

    public String getUid() {
        return uid;
    }

    public boolean isToMain() {
        return toMain;
    }

    /**
     * Returns 0 when the two-argument constructor was used.
     */
    public int getLoadType() {
        return loadType;
    }

    @Override
    public String toString() {
        return "LoadDataEvent{uid='" + uid + "', toMain=" + toMain + ", loadType=" + loadType + '}';
    }
}
