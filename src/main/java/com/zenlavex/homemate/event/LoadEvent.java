package com.zenlavex.homemate.event;

/**
 * 数据加载完成的event. It travels in a broadcast intent, so it stays Serializable.
 */
public class LoadEvent extends BaseEvent {

    /**
     * 加载说明
     */
    private String msg;

    public LoadEvent(String uid, int serial, int result, String msg) {
        super(uid, serial, result);
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "LoadEvent{serial=" + serial + ", " + super.toString() + ", msg='" + msg + '\'' + '}';
    }
}
