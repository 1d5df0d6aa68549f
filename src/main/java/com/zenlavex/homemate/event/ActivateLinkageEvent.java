/*
 * Carries the command, serial and result code of a linkage activation or cancellation.
 */
package com.zenlavex.homemate.event;

/** 场景联动激活/取消返回events */
public class ActivateLinkageEvent extends BaseEvent {
    public ActivateLinkageEvent(int cmd,int serial, int result) {
        super(cmd,serial ,result);
    }
}
