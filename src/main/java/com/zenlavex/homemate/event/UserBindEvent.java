/*
 * User bind reply with only the base command, result and message id.
 */
package com.zenlavex.homemate.event;

/**
 * Description:用户绑定事件
 *
 */
public class UserBindEvent extends BaseEvent {

    public UserBindEvent(int command, int result, int msgId) {
        super(command, result, msgId);
    }

}
