/*
 * Receives one LoginHubResult per hub when a hub login batch finishes.
 */
package com.zenlavex.homemate.model.login.loginhub;

import java.util.List;

public interface OnLoginHubListener {
    void onLoginHubFinish(List<LoginHubResult> loginHubResultList);
}
