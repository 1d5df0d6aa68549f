package com.zenlavex.homemate.event;

/**
 * 安防事件
 */
public class SecurityEvent extends BaseEvent {
    /**
     * Instantiates a new Security event.
     *
     * @param cmd the cmd
     * @param serial the serial
     * @param uid 操作家庭的uid
     * @param result the result
     */
    public SecurityEvent(int cmd, int serial, String uid, int result) {
        // uid is the family being operated on. It goes only to the base class; nothing else is
        // stored.
        super(cmd, serial, uid, result);
    }
}
