/*
 * Contract for starting and stopping a hub search whose outcomes go to a registered
 * OnSearchNewHubListener.
 */
package com.zenlavex.homemate.model.gateway;

public interface ISearchNewHub {

    void setOnSearchNewHubListener(OnSearchNewHubListener onSearchNewHubListener);
    /**
     * 搜索新HUB
     */
    public void search();
    /**
     * 停止搜索
     */
    public void stopSearch();
}
