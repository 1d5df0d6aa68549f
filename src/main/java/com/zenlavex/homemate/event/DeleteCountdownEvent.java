/*
 * Carries command, serial and result of a countdown deletion.
 */
package com.zenlavex.homemate.event;

/**
 * 删除一键操作返回结果
 */
public class DeleteCountdownEvent extends BaseEvent {
    public DeleteCountdownEvent(int cmd,int serial, int result) {
        super( cmd,serial, result);
    }

}
