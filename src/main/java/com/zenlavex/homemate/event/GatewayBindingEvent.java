/*
 * Reports a gateway binding result with the uid, account and authority taken from the reply.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Authority;

public class GatewayBindingEvent extends BaseEvent {

    private String uid;
    private String userName;
    private Account account;
    private Authority authority;

    public GatewayBindingEvent(int cmd, int serial, int result, String uid, Account account, Authority authority) {
        super(cmd, serial, result);
        this.uid = uid;
        this.account = account;
        this.authority = authority;
    }

    /**
     * Returns this class's own uid, which hides the inherited field because the base constructor
     * used here gets no uid.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public Account getAccount() {
        return account;
    }

    public Authority getAuthority() {
        return authority;
    }
}
