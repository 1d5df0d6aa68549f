package com.zenlavex.homemate.api.listener;

import java.util.List;

/**
 * 登录结束: the hubs and wifi devices the login went through, the server result and the login
 * result.
 */
public interface OnLogin365Listener {
    void onLoginFinish(List<String> hubs, List<String> cocos, int serverResult, int loginResult);
}
