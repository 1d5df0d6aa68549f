/*
 * Holds one hub's entry in a LoginHub batch: its uid and model, plus two status codes that start
 * at -1 until they are set; toString formats all four for logging.
 */
package com.zenlavex.homemate.model.login.loginhub;

public class LoginHubResult {

    public String uid;
    public String model;
    public int result = -1;
    public int clientLoginResult = -1;

    @Override
    public String toString() {
        return "LoginHubResult{" +
                "uid='" + uid + '\'' +
                ", model='" + model + '\'' +
                ", result=" + result +
                ", clientLoginResult=" + clientLoginResult +
                '}';
    }

}
