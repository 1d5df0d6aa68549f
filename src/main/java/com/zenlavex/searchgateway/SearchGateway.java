/*
 * Finds gateways on the LAN by running a UDP broadcast search and an mDNS search at the same time,
 * merging both into one map keyed by uid. Each source calls found() for every gateway it sees and
 * finish() with its list when it is done. found() drops null entries, entries with an empty uid,
 * and uids already seen. finish() reports the whole map through onSearch(List) only after both
 * sources have set their flag. isSearching, the two flags and the map are changed under
 * synchronized(this), and the subclass callbacks run outside the lock.
 */
package com.zenlavex.searchgateway;

import android.content.Context;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.mdns.MDNS;
import com.zenlavex.searchgateway.udp.UdpSearchGateway;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 搜索局域网网关：同时用UDP广播和mDNS搜索，两者都结束后回调全部结果。
 * Each gateway found for the first time in a search is reported through onSearch(GatewayInfo)
 * as soon as it answers; the list goes to onSearch(List) once, when both searches have ended.
 */
public abstract class SearchGateway {
    private static final String TAG = SearchGateway.class.getSimpleName();

    private Context mContext;
    private UdpSearchGateway mUdpSearchGateway;
    private MDNS mMDNS;
    /**
     * 本次搜索到的网关。Mapkey:uid
     */
    private final ConcurrentHashMap<String, GatewayInfo> mGatewayInfos = new ConcurrentHashMap<String, GatewayInfo>();
    /**
     * True from search() until both sources finish or stopSearch() runs. While it is false,
     * found() and finish() ignore every result.
     */
    private boolean isSearching;
    private boolean isUdpFinish;
    private boolean isMDNSFinish;

    public SearchGateway(Context context) {
        mContext = context;
        mUdpSearchGateway = new UdpSearchGateway(context);
        mMDNS = new MDNS();
    }

    /**
     * 开始搜索。A search already running is restarted and the gateways found so far are
     * discarded.
     */
    public void search() {
        // State is reset under the lock before either source starts, so a callback from the new
        // search never sees flags from the previous one.
        synchronized (this) {
            mGatewayInfos.clear();
            isSearching = true;
            isUdpFinish = false;
            isMDNSFinish = false;
        }
        // The sources are started outside the lock, so their callbacks can take the lock in
        // found() and finish().
        mUdpSearchGateway.search(mOnUdpSearchGatewayListener);
        mMDNS.start(mContext, mOnMDNSListener);
    }

    /**
     * 停止搜索，之后不再回调。
     */
    public void stopSearch() {
        synchronized (this) {
            isSearching = false;
        }
        mUdpSearchGateway.stop();
        mMDNS.stop(mOnMDNSListener);
    }

    /**
     * 搜索到一台网关（每次搜索中每个uid回调一次）。
     */
    protected void onSearch(GatewayInfo gatewayInfo) {
        HLogUtil.d(TAG, "onSearch()-gatewayInfo:" + gatewayInfo);
    }

    /**
     * 搜索结束，返回本次搜索到的全部网关，没有时为空列表。
     */
    public abstract void onSearch(List<GatewayInfo> gatewayInfos);

    /**
     * For example, UDP reports uid A and then mDNS reports A again. containsKey drops the second
     * report, so onSearch(GatewayInfo) runs once for A.
     */
    private void found(GatewayInfo gatewayInfo) {
        if (gatewayInfo == null || HStringUtil.isEmpty(gatewayInfo.uid)) {
            return;
        }
        synchronized (this) {
            // Check and put happen in one synchronized block, so the same uid reported by both
            // sources at once can pass only once.
            if (!isSearching || mGatewayInfos.containsKey(gatewayInfo.uid)) {
                return;
            }
            mGatewayInfos.put(gatewayInfo.uid, gatewayInfo);
        }
        // The subclass callback runs after the lock is released, so its work doesn't hold up the
        // other source's callbacks.
        onSearch(gatewayInfo);
    }

    /**
     * The final list is also passed through found(), so a gateway that appears only there is still
     * reported on its own, before the full list is given out.
     */
    private void finish(boolean udp, List<GatewayInfo> gatewayInfos) {
        if (gatewayInfos != null) {
            for (GatewayInfo gatewayInfo : gatewayInfos) {
                found(gatewayInfo);
            }
        }
        List<GatewayInfo> result;
        synchronized (this) {
            if (!isSearching) {
                return;
            }
            // For example, UDP finishes first: isUdpFinish is true and isMDNSFinish is false, so
            // it returns. When mDNS finishes, both are true and the list is reported.
            if (udp) {
                isUdpFinish = true;
            } else {
                isMDNSFinish = true;
            }
            if (!isUdpFinish || !isMDNSFinish) {
                return;
            }
            // This is cleared before reporting, so a repeated finish from either source, or a late
            // found(), is ignored and the list is given out once.
            isSearching = false;
            // The list is copied from the map under the lock, so the caller gets a list that later
            // map changes don't touch.
            result = new ArrayList<GatewayInfo>(mGatewayInfos.values());
        }
        HLogUtil.i(TAG, "finish()-gatewayInfos:" + result);
        onSearch(result);
    }

    private UdpSearchGateway.OnUdpSearchGatewayListener mOnUdpSearchGatewayListener = new UdpSearchGateway.OnUdpSearchGatewayListener() {
        @Override
        public void onUdpSearch(GatewayInfo g) {
            found(g);
        }

        @Override
        public void onUdpSearchGatewayResult(List<GatewayInfo> gatewayInfos) {
            finish(true, gatewayInfos);
        }
    };

    private MDNS.OnMDNSListener mOnMDNSListener = new MDNS.OnMDNSListener() {
        @Override
        public void onMDNSFound(GatewayInfo gatewayInfo) {
            found(gatewayInfo);
        }

        @Override
        public void onMDNSFinish(List<GatewayInfo> gatewayInfos) {
            finish(false, gatewayInfos);
        }
    };
}
