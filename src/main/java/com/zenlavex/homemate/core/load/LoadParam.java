/*
 * Serializable bundle of everything one load needs: the target, the last update time to sync from,
 * whether to refresh the UI, the request config and a serial. getLoadServerParam builds the bundle
 * used to sync the current user's server data, reading the stored update time under the key
 * derived from the target.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;

import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.io.Serializable;

/**
 * 说明： 需要加载的目标{@link com.zenlavex.homemate.core.load.LoadTarget#target}的相关信息
 */
public class LoadParam implements Serializable {
    private static final String TAG = LoadParam.class.getSimpleName();
    /**
     * 同步的目标信息，必需参数
     */
    public LoadTarget loadTarget;

    /**
     * 远程同步数据时为{@link LoadTarget#target}的数据最后一次更新时间，默认为-1
     */
    public long lastUpdateTime = -1;

    /**
     * 同步过程是否通知前台刷新界面，默认为true
     */
    public boolean notifyRefresh = true;
    /**
     * 请求配置
     */
    public RequestConfig requestConfig;

    /**
     * 加载请求的标识，默认为-1
     */
    public int serial = -1;

    @Override
    public String toString() {
        return "LoadParam{" +
                "loadTarget='" + loadTarget + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", notifyRefresh=" + notifyRefresh +
                ", requestConfig=" + requestConfig +
                ", serial=" + serial +
                '}';
    }

    /**
     * 返回同步当前用户服务器数据时所需要的LoadParam
     */
    public static LoadParam getLoadServerParam(Context context) {
        // uid is left empty and target is the current user id, with tableName and deviceId unset.
        // getUpdateTimeKey therefore returns just the user id.
        final LoadTarget loadTarget = new LoadTarget();
        loadTarget.uid = "";
        loadTarget.target = UserCache.getCurrentUserId(context);
        final LoadParam loadDeviceParam = new LoadParam();
        loadDeviceParam.loadTarget = loadTarget;
        loadDeviceParam.notifyRefresh = true;
        loadDeviceParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        // This must run after loadTarget.target is set, because the key is derived from it. An
        // empty user id yields an empty key.
        loadDeviceParam.lastUpdateTime = UpdateTimeCache.getUpdateTime(context, loadTarget.getUpdateTimeKey());
        return loadDeviceParam;
    }

}
