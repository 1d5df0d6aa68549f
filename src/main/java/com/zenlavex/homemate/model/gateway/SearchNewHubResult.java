/*
 * Tracks each gateway of one search run by uid: its model, its last result code and whether an
 * outcome has arrived. getResult makes a default entry that is stored only when setModel or
 * setResult puts it back. isAllFinish and getResults scan the map to decide when to report and
 * which gateways to report.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.model.base.BaseResult;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchNewHubResult implements Serializable {

    private static final String TAG = "SearchNewHubResult";

    /**
     * A ConcurrentHashMap keyed by gateway uid, whose iteration does not throw
     * ConcurrentModificationException when entries are put during a scan.
     */
    private ConcurrentHashMap<String, HubResult> mResults;

    public SearchNewHubResult() {
        mResults = new ConcurrentHashMap<String, HubResult>();
    }

    /**
     * A null list leaves the map unchanged.
     */
    public void init(List<GatewayInfo> gatewayInfoList) {
        if (gatewayInfoList != null) {
            for (GatewayInfo gatewayInfo : gatewayInfoList) {
                setModel(gatewayInfo.uid, gatewayInfo.model);
            }
        }
    }

    /**
     * Keeps any existing result and finish flag and overwrites only the model.
     */
    public void setModel(String gatewayId, String model) {
        HubResult hubResult = getResult(gatewayId);
        hubResult.model = model;
        mResults.put(gatewayId, hubResult);
    }

    /**
     * Returns the stored object so the caller can post that same instance.
     */
    public HubResult setResult(String gatewayId, int result) {
        HubResult hubResult = getResult(gatewayId);
        hubResult.result = result;
        hubResult.isFinish = true;
        mResults.put(gatewayId, hubResult);
        return hubResult;
    }

    /**
     * An empty map returns true, including right after clearAllResults.
     */
    public boolean isAllFinish() {
        for (Map.Entry<String, HubResult> hubResultEntry : mResults.entrySet()) {
            if (!hubResultEntry.getValue().isFinish) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null uid throws. A new entry is returned without being stored, so callers must put it
     * themselves.
     */
    private HubResult getResult(String gatewayId) {
        if (gatewayId == null) {
            throw new NullPointerException("uid is null");
        }
        if (mResults.containsKey(gatewayId)) {
            return mResults.get(gatewayId);
        }
        HubResult hubResult = new HubResult();
        hubResult.uid = gatewayId;
        // The default model comes from ProductManage, and setModel can replace it.
        hubResult.model = ProductManage.getInstance().getModel(gatewayId);
        // New entries start with code 1 and unfinished.
        hubResult.result = 1;
        hubResult.isFinish = false;
        return hubResult;
    }

    /**
     * Filters by exact code match and returns a new sorted list that is detached from the map.
     */
    public List<HubResult> getResults(int result) {
        List<HubResult> list = new ArrayList<HubResult>();
        for (Map.Entry<String, HubResult> hubResultEntry : mResults.entrySet()) {
            HubResult hubResult = hubResultEntry.getValue();
            if (hubResult.result == result) {
                list.add(hubResult);
            }
        }
        Collections.sort(list);
        return list;
    }

    public void clearAllResults() {
        mResults.clear();
    }

    /**
     * Non-static inner class, so each instance is tied to its enclosing SearchNewHubResult.
     */
    public class HubResult extends BaseResult implements Comparable<HubResult>, Serializable {
        public String model;
        public boolean isFinish;//是否已得到结果

        public HubResult() {

        }

        public HubResult(String gatewayId, int result, String model) {
            super(gatewayId, result);
            this.model = model;
        }

        /**
         * 新HUB排在前面
         */
        @Override
        public int compareTo(HubResult another) {
            // The order depends only on this object's model: a wifi flag of 3 gives -1 and puts it
            // first, and any other flag gives 1.
            ProductManage productManage = ProductManage.getInstance();
            if (productManage.getWifiFlagByModel(model) == 3) {
                return -1;//如果当前对象是新HUB，则返回-1，排在前面
            } else {
                return 1;//否则返回1，排在后面
            }
        }

        @Override
        public String toString() {
            return "HubResult{" +
                    "uid='" + uid + "\'" +
                    "model='" + model + "\'" +
                    "result=" + result +
                    '}';
        }
    }
}
