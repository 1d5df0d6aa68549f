/*
 * Result of creating a user, carrying the Account and its Authority with a uid that shadows
 * BaseEvent's own.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Authority;

public class CreateUserEvent extends BaseEvent {

    /**
     * getUid is overridden to return this field, so code using a BaseEvent reference sees it.
     */
    private String uid;
    private String userName;
    private Account account;
    private Authority authority;


    public CreateUserEvent(int cmd, int serial, int result, String uid, Account account, Authority authority) {
        super(cmd, serial, result);
        this.uid = uid;
        this.account = account;
        this.authority = authority;
    }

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
