/*
 * Carries the command, serial and result code of a countdown activation.
 */
package com.zenlavex.homemate.event;

/**
 * 激活一键操作返回结果
 */
public class ActivateCountdownEvent extends BaseEvent {
    public ActivateCountdownEvent(int cmd,int serial, int result) {
        super( cmd,serial, result);
    }
}
