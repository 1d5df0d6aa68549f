/*
 * Serializable view update with public loadDataType, uid and result fields and four constructors;
 * it does not extend BaseEvent.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;

public class ViewEvent implements Serializable {

    public int loadDataType;
    public String uid;
    public int result;

    public ViewEvent() {
    }

    public ViewEvent(int loadDataType) {
        this.loadDataType = loadDataType;
    }

    /**
     * Chains to the (uid, result) constructor first, then sets loadDataType, so all three fields
     * end up assigned.
     */
    public ViewEvent(int loadDataType, String uid, int result) {
        this(uid, result);
        this.loadDataType = loadDataType;
    }

    public ViewEvent(String uid, int result) {
        this.uid = uid;
        this.result = result;
    }

    @Override
    public String toString() {
        return "ViewEvent{" +
                "loadDataType=" + loadDataType +
                ", uid='" + uid + '\'' +
                ", result=" + result +
                '}';
    }
}
