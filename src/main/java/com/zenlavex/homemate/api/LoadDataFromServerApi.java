/*
 * Abstract base for callers that ask the server to sync a table: registerListener makes the
 * instance the LoadTable singleton's listener, loadData sends a remote-only load request, and
 * onLoadTableFinish forwards the outcome to the subclass's loadResult. Call registerListener
 * before loadData so the finish callback has somewhere to go, and removeListener afterwards.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.model.base.RequestConfig;

/**
 * 请求服务器同步数据
 */
public abstract class LoadDataFromServerApi implements LoadTable.OnLoadTableListener {
    protected static final Context context = ViHomeApplication.getAppContext();

    public void registerListener(Context context) {
        // Uses the context passed in, while removeListener and loadData use the static application
        // context.
        LoadTable.getInstance(context).setOnLoadTableListener(this);
    }

    public void removeListener() {
        LoadTable.getInstance(context).removeListener(this);
    }

    /**
     * @param tableName 表名
     * @param target    加载的目标
     * @param uid
     * @param deviceId
     */
    public void loadData(String tableName, String target, String uid, String deviceId) {
        LoadParam loadParam = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = target;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        loadTarget.tableName = tableName;
        loadParam.loadTarget = loadTarget;
        // Remote-only config: the request goes to the server and is not answered from local data.
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(context).load(loadParam);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        loadResult(loadTarget, result);
    }

    public abstract void loadResult(LoadTarget loadTarget, int result);
}
