/*
 * Result event for deleting a remote binding: the base class keeps cmd, errorCode and index, and
 * getUid returns the uid given here.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 删除遥控器与开关的对应关系
 */
public class DeleteRemoteBindEvent extends BaseEvent {

    private String uid;

    public DeleteRemoteBindEvent(String uid, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
