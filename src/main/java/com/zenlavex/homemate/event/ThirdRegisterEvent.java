/*
 * Third-party registration reply carrying both an Account and a ThirdAccount as public fields,
 * each set from the constructor and writable by any receiver afterwards.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * Description:第三方账号注册事件
 *
 */
public class ThirdRegisterEvent extends BaseEvent {

    public Account account;
    public ThirdAccount thirdAccount;

    public ThirdRegisterEvent(int command, int result, int msgId, Account account, ThirdAccount thirdAccount) {
        super(command, result, msgId);
        this.account = account;
        this.thirdAccount = thirdAccount;
    }

}
