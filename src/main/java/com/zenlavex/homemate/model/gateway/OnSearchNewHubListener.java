package com.zenlavex.homemate.model.gateway;

import java.util.List;

/**
 * @brief 搜索新HUB的回调接口
 */
public interface OnSearchNewHubListener {

    /**
     * 搜索到新HUB
     * @param result 新HUB搜索结果信息
     */
    void onSearchNewHub(SearchNewHubResult.HubResult result);
    /**
     * Receives every hub whose login result was 6, with new hubs sorted first.
     */
    void onSearchNewHubs(List<SearchNewHubResult.HubResult> results);

    /**
     * 搜索新HUB错误
     * @param errorCode 错误码
     */
    void onSearchNewHubFail(int errorCode);

    /**
     * 与目标的Gateway 进行登录成功
     * @param gatewayId 目标的Gatewayid
     */
    void onLoginSuccess(String gatewayId);
}
