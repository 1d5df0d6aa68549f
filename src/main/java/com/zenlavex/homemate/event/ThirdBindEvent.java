/*
 * Third-party account bind reply: base command, result and message id plus a ThirdAccount in a
 * public field set by the constructor.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * Description:第三方账号绑定事件
 *
 */
public class ThirdBindEvent extends BaseEvent {

    public ThirdAccount thirdAccount;

    public ThirdBindEvent(int command, int result, int msgId, ThirdAccount thirdAccount) {
        super(command, result, msgId);
        this.thirdAccount = thirdAccount;
    }

}
