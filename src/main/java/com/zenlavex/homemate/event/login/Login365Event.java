/*
 * Reports a login attempt with two separate result codes plus the uid and user name lists; being
 * Serializable, it can be put in an Intent or Bundle.
 */
package com.zenlavex.homemate.event.login;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果: the gateway (local) login result and the server login result, with the families logged in.
 */
public class Login365Event implements Serializable {

    /**
     * Both lists are stored as passed, not copied, and are read only by toString.
     */
    private List<String> uidList;
    private List<String> userNameList;
    private int result;
    private int serverLoginResult;

    public Login365Event(List<String> uidList, List<String> userNameList, int result, int serverLoginResult) {
        this.uidList = uidList;
        this.userNameList = userNameList;
        this.result = result;
        this.serverLoginResult = serverLoginResult;
    }

    public int getResult() {
        return result;
    }

    public int getServerLoginResult() {
        return serverLoginResult;
    }

    @Override
    public String toString() {
        return "Login365Event{uidList=" + uidList + ", userNameList=" + userNameList + ", result=" + result
                + ", serverLoginResult=" + serverLoginResult + '}';
    }
}
