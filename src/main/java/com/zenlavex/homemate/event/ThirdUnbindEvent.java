/*
 * Third-party unbind reply with no data beyond command, result and message id.
 */
package com.zenlavex.homemate.event;

/**
 * Description:第三方账号解绑事件
 *
 */
public class ThirdUnbindEvent extends BaseEvent {

    public ThirdUnbindEvent(int command, int result, int msgId) {
        super(command, result, msgId);
    }

}
