/*
 * Two ways to log in to hubs: a batch of gateways, or a single gateway.
 */
package com.zenlavex.homemate.model.login.loginhub;

import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.List;

public interface ILoginHub {
    void loginHubs(List<GatewayInfo> gatewayInfoList);
    void loginHub(GatewayInfo gatewayInfo);
}
