/*
 * Mutable holder for one target's login outcome; result and clientLoginResult start at -1 until a
 * code is set, and toString leaves out model.
 */
package com.zenlavex.homemate.model.login;

public class LoginResult {
    public String target;
    public int result = -1;
    public String model;
    public boolean isLocalFound;
    public boolean isServerReturn;
    public int clientLoginResult = -1;// 本地登陆错误码

    @Override
    public String toString() {
        return "LoginResult{" +
                "target='" + target + '\'' +
                ", result=" + result +
                ", isLocalFound=" + isLocalFound +
                ", isServerReturn=" + isServerReturn +
                ", clientLoginResult=" + clientLoginResult +
                '}';
    }
}
