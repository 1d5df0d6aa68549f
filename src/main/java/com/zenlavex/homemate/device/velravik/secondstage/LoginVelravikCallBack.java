package com.zenlavex.homemate.device.velravik.secondstage;

/**
 * Login outcome hooks; loginCountOut is a separate outcome from loginVelravikFail.
 */
public interface LoginVelravikCallBack {
    public void loginVelravikSuccess();
    public void loginVelravikFail();
    public void getTokenFail();
    public void loginCountOut();
}
