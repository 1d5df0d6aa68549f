/*
 * Coordinates incremental loading of table data for several uids (devices, gateways, or "server")
 * at once, capped at four concurrent loads with the rest queued. Each load asks QueryStatistics
 * which tables have changed since the last saved update time, then issues page reads through
 * ReadData and tracks progress per table in a LoadStatistics keyed by loading key. The presence of
 * that key is what every callback checks to decide whether a load is still live. Per-table
 * data-loss checks and a per-load timeout are delayed messages on a main-looper Handler, and
 * results reach listeners through that same Handler. An ALL result ends the load through
 * cancelLoad, which then starts the next queued uid.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.QueryStatistics;
import com.zenlavex.homemate.model.ReadData;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.DeviceCache;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TableUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

public class MultiLoad implements ILoad {
    private static final String TAG = MultiLoad.class.getSimpleName();

    /**
     * Shared monitor for the waiting queue, listener set, message-id counter and callback
     * dispatch; also the fallback lock for read results with an empty uid.
     */
    private static final Object LOCK = new Object();

    /**
     * Static and overwritten by every getInstance call, so the instance always uses the most
     * recently supplied context.
     */
    private static Context sContext;
    private QueryStatistics mQueryStatistics;
    private ReadData mReadData;
    private Handler mHandler;

    /**
     * Keyed by loading key ("" for "server"), not raw uid; an entry exists exactly while that uid
     * is loading, and removing it makes late results be treated as cancelled.
     */
    private ConcurrentHashMap<String, LoadStatistics> mLoadStatistics = new ConcurrentHashMap<>();
    private ConcurrentHashSet<OnMultiLoadListener> mOnMultiLoadListeners = new ConcurrentHashSet<>();
    /**
     * Keyed by raw uid; holds the caller's parameters so a queued uid can later be loaded with its
     * request config.
     */
    private ConcurrentHashMap<String, LoadParam> mLoadParams = new ConcurrentHashMap<>();
    /**
     * 等待加载的设备
     */
    private volatile static LinkedList<String> mWaittingUids = new LinkedList<>();


    /**
     * Message ids come from getWhat, which pre-increments, so the first id handed out is 11; ids
     * at or above 10 mark timeout and loss-check messages, while id 1 is the callback message.
     */
    private int mWhat = 10;

    private MultiLoad() {
        initLoadStatistics();
        initQueryData();
    }

    private static class MultiLoadHolder {
        static MultiLoad sMultiLoad = new MultiLoad();
    }

    public static MultiLoad getInstance(Context context) {
        // The context is assigned before the holder class is touched, so the lazily built
        // instance's constructor already sees it when creating QueryStatistics and ReadData.
        sContext = context;
        return MultiLoadHolder.sMultiLoad;
    }

    /**
     * @param loadParam 更新设备状态参数
     */
    public void load(LoadParam loadParam) {
        // Entry point with explicit parameters; a null param or null target uid is rejected before
        // anything is stored.
        MyLogger.kLog().d("param:" + loadParam);
        if (loadParam == null) {
            throw new NullPointerException("LoadParam is null.");
        }
        LoadTarget loadTarget = loadParam.loadTarget;
        String uid = loadTarget.uid;
        if (uid == null) {
            throw new NullPointerException("uid is null.");
        }
        // Stored before doLoad so getRequestConfig, and loadNextDevice if the uid gets queued, can
        // find these parameters.
        mLoadParams.put(uid, loadParam);
        long lastUpdateTime = loadParam.lastUpdateTime;
        // A lastUpdateTime of -1 means "use the cached time", e.g. -1 with a cache value of 1700
        // loads changes since 1700.
        if (lastUpdateTime == -1) {
            lastUpdateTime = UpdateTimeCache.getUpdateTime(sContext, uid);
        }
        doLoad(uid, lastUpdateTime);
    }

    /**
     * Loads using the cached update time; the param entry is removed after doLoad, so reads issued
     * later for this uid find no request config and use the plain read overload.
     */
    @Override
    public void load(String uid) {
        MyLogger.kLog().d("uid:" + uid);
        long lastUpdateTime = UpdateTimeCache.getUpdateTime(sContext, uid);
        doLoad(uid, lastUpdateTime);
        //加载后可以移除
        mLoadParams.remove(uid);
    }


    /**
     * Starts one load or defers it: no network reports NET_DISCONNECT at once, an active load is
     * ignored, and a fifth concurrent uid is queued.
     */
    private void doLoad(String uid, long lastUpdateTime) {
        MyLogger.kLog().d("uid:" + uid + ",lastUpdateTime:" + lastUpdateTime);
        // The Handler is created lazily here, so every helper that posts or removes messages
        // depends on at least one doLoad having run.
        initHandler();
        // Failure goes through noticeCallback with ALL, which also runs cancelLoad on the main
        // thread, so a queued uid still gets its turn.
        if (!NetUtil.isNetworkEnable(sContext)) {
            noticeCallback(uid, null, ErrorCode.NET_DISCONNECT, true, CallBackType.ALL);
            return;
        }
        if (isLoading(uid)) {
            MyLogger.kLog().e(uid + " is loading...");
            return;
        }
        //同时加载的设备最多4个，其余的排队等待
        if (mLoadStatistics.size() > 3) {
            synchronized (LOCK) {
                mWaittingUids.add(uid);
                MyLogger.kLog().e("There are " + mWaittingUids + " devices waitting to load.");
            }
            return;
        }

        // Negative cached times are clamped, so a value of -5 becomes 0 and the query asks for all
        // data.
        if (lastUpdateTime < 0) {
            lastUpdateTime = 0;
        }
        //初始化加载信息
        LoadStatistics loadStatistics = new LoadStatistics();
        loadStatistics.appLatestUpdateTime = lastUpdateTime;
        // Each load gets its own message id so its timeout can be removed without touching other
        // loads' messages.
        loadStatistics.timeoutWhat = getWhat();
        loadStatistics.startLoadTime = System.currentTimeMillis();
        // Registering the entry before the statistics query matters: onStatisticsResult drops
        // results for uids whose entry is missing.
        mLoadStatistics.put(getLoadingKey(uid), loadStatistics);
        //统计待加载的表
        RequestConfig requestConfig = getRequestConfig(uid);
        if (requestConfig != null) {
            mQueryStatistics.statistics(uid, lastUpdateTime, requestConfig);
        } else {
            mQueryStatistics.statistics(uid, lastUpdateTime);
        }
        // The timeout is armed last and is cleared only when the load finishes, finds nothing to
        // update, or is cancelled.
        checkLoadTimeout(getLoadingKey(uid), loadStatistics.timeoutWhat);
    }

    /**
     * Returns the request config stored by load(LoadParam) for the raw uid, or null when none was
     * given.
     */
    private RequestConfig getRequestConfig(String uid) {
        RequestConfig requestConfig = null;
        if (mLoadParams.containsKey(uid)) {
            LoadParam loadParam = mLoadParams.get(uid);
            if (loadParam != null && loadParam.requestConfig != null) {
                requestConfig = loadParam.requestConfig;
            }
        }
        return requestConfig;
    }

    /**
     * 加载下一个设备
     */
    private String loadNextDevice() {
        // Runs under LOCK; the nested load call may re-enter LOCK on the same thread when the
        // queue is still full, which Java monitors allow.
        synchronized (LOCK) {
            if (!mWaittingUids.isEmpty()) {

                // FIFO order: the oldest waiting uid starts first, with its stored LoadParam when
                // one exists so its request config and time are reused.
                String uid = mWaittingUids.removeFirst();
                if (uid == null) {
                    MyLogger.kLog().i("All devices are load finish.");
                } else {
                    MyLogger.kLog().d("Start to load next uid:" + uid + ",mWaittingUids:" + mWaittingUids);

                    LoadParam loadParam = mLoadParams.get(uid);
                    if (loadParam != null) {
                        load(loadParam);
                    } else {
                        load(uid);
                    }
                }
                return uid;
            } else {
                MyLogger.kLog().i("None devices waitting to load.");
            }

        }
        return null;
    }

    private void initLoadStatistics() {
        // The statistics result decides which tables need reading; a non-zero result ends the load
        // with that error code.
        mQueryStatistics = new QueryStatistics(sContext) {
            @Override
            protected void onStatisticsResult(final String uid, String serial, final ConcurrentHashMap<String,
                    TableLoadStatistics> tableLoadStatisticsMap, final int result) {

                // A load cancelled while the query was in flight has no entry any more, so its
                // result is only logged.
                boolean isLoading = isLoading(uid);
                MyLogger.kLog().d("uid:" + uid + "" +
                        "\nresult:" + result +
                        "\nisLoading:" + isLoading +
                        "\ntableLoadStatisticses:" + tableLoadStatisticsMap);
                if (isLoading) {
                    if (result == 0) {
                        // The table bookkeeping and first reads run on the pool thread, off the
                        // caller of onStatisticsResult.
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                            @Override
                            public void run() {
                                LoadStatistics loadStatistics = mLoadStatistics.get(getLoadingKey(uid));
                                if (loadStatistics != null) {
                                    loadStatistics.setLoadStatistics(tableLoadStatisticsMap);
                                    // Finished immediately means no table changed; the timeout is
                                    // cleared and ALL is reported, which then triggers cancelLoad
                                    // and the next queued uid.
                                    if (loadStatistics.isLoadFinish()) {
                                        //没有表需要读取，说明无更新数据
                                        MyLogger.kLog().i(getLoadingKey(uid) + " don't have any data to update.");
                                        //取消网关加载列表数据超时检测
                                        cancelCheckLoadTimeout(loadStatistics.timeoutWhat);

                                        if (ProductManage.getInstance().isVicenter300(uid)) {
                                            noticeCallback(uid, null, result, false, CallBackType.IMPORTANT_TABLES);
                                        }
                                        noticeCallback(uid, null, result, false, CallBackType.ALL);
                                    } else {
                                        // For isVicenter300 uids, IMPORTANT_TABLES is reported up
                                        // front when none of the tables needing a read is an
                                        // important table.
                                        if (ProductManage.getInstance().isVicenter300(uid)) {
                                            if (!TableUtil.isContainImportantTable(loadStatistics.getNeedLoadTables())) {
                                                //重要tables列表中，没有需要读取的表,则回调重要tables读取完成
                                                noticeCallback(uid, null, result, false, CallBackType.IMPORTANT_TABLES);
                                            }
                                        }
                                        List<String> firstLoadTables = loadStatistics.getFirstLoadTables();
                                        MyLogger.kLog().d("Start to load " + uid + "'s " + firstLoadTables);
                                        for (String tableName : firstLoadTables) {
                                            TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                                            // Each started table is marked LOADING and given a
                                            // fresh message id for its loss check before its first
                                            // read is sent.
                                            tableLoadStatistics.loadState = LoadState.LOADING;
                                            tableLoadStatistics.checkLoseWhat = getWhat();
                                            // Page 0 asks for all pages of the table.
                                            readTable(getLoadingKey(uid), tableName, 0, loadStatistics);
                                        }
                                    }
                                } else {
                                    MyLogger.kLog().e("Could not found " + getLoadingKey(uid) + "'s loadStatistics。All loadStatisticsed " + mLoadStatistics);
                                }

                            }
                        });
                    } else {
                        noticeCallback(uid, null, result, false, CallBackType.ALL);
                    }
                } else {
                    MyLogger.kLog().e(uid + " has been canceled load.");

                }

            }

        };
    }

    private void initQueryData() {
        // Read results update the per-table progress; results for uids no longer loading are
        // ignored.
        mReadData = new ReadData(sContext) {
            @Override
            protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
                MyLogger.kLog().d("loadTarget:" + loadTarget + ",readDataResult:" + readDataResult);
                String uid = loadTarget.uid;
                String tableName = loadTarget.tableName;
                // Results are serialized on the uid string object, or on LOCK when the uid is
                // empty, so page bookkeeping for one uid is not interleaved.
                Object lock = LOCK;
                if (!TextUtils.isEmpty(uid)) {
                    lock = uid;
                }

                int result = readDataResult.result;
                synchronized (lock) {
                    if (isLoading(uid)) {
                        String gatewayKey = getLoadingKey(uid);
                        LoadStatistics loadStatistics = mLoadStatistics.get(gatewayKey);
                        if (loadStatistics == null) {
                            MyLogger.kLog().e("Could not get " + gatewayKey + "'s loadStatistics." + mLoadStatistics);
                            return;
                        }
                        TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                        if (tableLoadStatistics == null) {
                            MyLogger.kLog().e("Could not get " + gatewayKey + "'s tableLoadStatistics." + "loadStatistics:" + loadStatistics);
                            return;
                        }
                        if (result == 0) {
                            processData(readDataResult, loadStatistics, tableLoadStatistics);
                        } else if (result == 264) {
                            //数据丢失
                            int loseType = 1;
                            // Loss type 0 when every page was lost, otherwise 1; the type feeds
                            // the delay computed in noticeCheckDataLose.
                            if (tableLoadStatistics.isAllPagesLosed()) {
                                loseType = 0;
                            }
                            noticeCheckDataLose(gatewayKey, tableName, tableLoadStatistics, loseType);
                        } else {
                            // Any other error ends the whole load for this key with that result
                            // code.
                            noticeCallback(gatewayKey, null, result, false, CallBackType.ALL);
                        }
                    } else {
                        MyLogger.kLog().e(uid + " has been canceled load.");
                    }
                }
            }
        };
    }

    /**
     * Applies one received page: records it, updates the newest table time, and either moves on to
     * the next table, finishes the load, or rearms the loss check.
     */
    private void processData(ReadDataResult readDataResult, final LoadStatistics loadStatistics, TableLoadStatistics tableLoadStatistics) {
        int page = readDataResult.pageIndex;
        final String uid = readDataResult.uid;
        final String tableName = readDataResult.tableName;
        //获取到数据，取消数据丢失的检测
        cancelCheckDataLose(tableLoadStatistics.checkLoseWhat);
        // A page already processed (e.g. a duplicate reply) is logged and otherwise ignored.
        if (!tableLoadStatistics.isPageProcessed(page)) {
            boolean updateTime;
            // Pages beyond totalPage are not recorded as finished and never advance the update
            // time.
            if (page <= tableLoadStatistics.totalPage) {
                tableLoadStatistics.saveLoadFinishPage(page);
                // deviceStatus pages do not advance the saved table time; its time is kept
                // separately by readTable.
                updateTime = !"deviceStatus".equals(tableName);
            } else {
                updateTime = false;
            }
            if (updateTime) {
                //保存最新的更新时间
                loadStatistics.setLatestUpdateTime(readDataResult.latestTableUpdateTime);
            }
            // When the table is complete, the overall state decides between finishing the load and
            // starting another idle table.
            if (tableLoadStatistics.isTableLoadFinish()) {
                MyLogger.kLog().i(uid + "'s " + tableName + " has been load finish.");

                boolean isLoadFinish = loadStatistics.isLoadFinish();

                // IMPORTANT_TABLES is reported only while the overall load is unfinished; when
                // everything is finished the ALL branch below covers it.
                if (!isLoadFinish && ProductManage.getInstance().isVicenter300(uid) &&
                        TableUtil.isImportantTable(tableName)) {
                    boolean isImportanceLoadFinish = loadStatistics.isImportantTablesLoadFinish();
                    if (isImportanceLoadFinish) {
                        noticeCallback(uid, tableName, 0, false, CallBackType.IMPORTANT_TABLES);
                    }
                }

                if (isLoadFinish) {
                    MyLogger.kLog().i(uid + " has been load finish.");
                    //取消网关加载列表数据超时检测
                    cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                    //保存最新时间，用于下一次请求的latestUpdateTime
                    saveLatestUpdateTime(loadStatistics, uid);
                    noticeCallback(uid, tableName, 0, false, CallBackType.ALL);
                } else {
                    // Only one new table is started per finished table, keeping the number of
                    // tables being read per uid steady.
                    String tableNameIdel = loadStatistics.getNeedLoadIdelTable();
                    MyLogger.kLog().d("Ready to load next table:" + tableNameIdel + ",uid:" + uid);
                    if (tableNameIdel == null) {
                        MyLogger.kLog().w(uid + "的所有表已经读完数据或者正在读取数据，没有未开始读的表。\nloadStatistics:" + loadStatistics);
                    } else {
                        TableLoadStatistics tableStatistics = loadStatistics.getTableLoadStatistics(tableNameIdel);
                        tableStatistics.loadState = LoadState.LOADING;
                        tableStatistics.checkLoseWhat = getWhat();

                        readTable(uid, tableNameIdel, 0, loadStatistics);
                    }

                }
            } else {
                MyLogger.kLog().d(uid + "'s " + tableName + " not load finish");
                // The table is still incomplete, so the loss timer is restarted; it fires only if
                // no further page arrives within the delay.
                noticeCheckDataLose(uid, tableName, tableLoadStatistics, 1);
            }
        } else {
            MyLogger.kLog().e(uid + "的" + tableName + "表的第" + page + "页数据已经读取过");
        }
    }


    /**
     * 取消数据丢失超时检测
     *
     * @param what
     */
    private void cancelCheckDataLose(int what) {
        // Removing by the table's id clears its pending loss check; the ids are unique per table
        // per load, so other tables are unaffected.
        mHandler.removeMessages(what);
    }

    /**
     * 通知数据丢失
     *
     * @param uid
     * @param tableName
     * @param tableLoadStatistics
     */
    private void noticeCheckDataLose(String uid, String tableName, TableLoadStatistics tableLoadStatistics, int loseType) {
        // At most one loss check per table is pending, because any earlier message with the same
        // id is removed first.
        int what = tableLoadStatistics.checkLoseWhat;
        cancelCheckDataLose(what);
        Message msg = mHandler.obtainMessage(what);
        msg.arg1 = LoadConstant.CHECK_DATA_LOSE_FLAG;
        Bundle bundle = msg.getData();
        bundle.putString("uid", uid);
        bundle.putString("tableName", tableName);
        int totalPage = tableLoadStatistics.totalPage;
        // The delay depends on the uid, the loss type and the page count.
        long delay = LoadDataHelper.getCheckLoseDataTime(sContext, uid, loseType, totalPage);
        mHandler.sendMessageDelayed(msg, delay);

    }

    /**
     * Persists the newest table time collected during this load as the starting point for the next
     * incremental load.
     */
    private void saveLatestUpdateTime(LoadStatistics loadStatistics, String uid) {
        //网关保存表的更新时间
        long latestTableUpdateTime = loadStatistics.getLatestUpdateTime();
        long appLatestUpdateTime = loadStatistics.appLatestUpdateTime;
        MyLogger.kLog().d("appLatestUpdateTime:" + appLatestUpdateTime + "[" + DateUtil.millisecondToDateString(appLatestUpdateTime * 1000) + "]" +
                ",latestUpdateTime:" + latestTableUpdateTime + "[" + DateUtil.millisecondToDateString(latestTableUpdateTime) + "]");
        // A newer time lower than the time the load started from is only logged; it is still saved
        // if positive.
        if (latestTableUpdateTime < loadStatistics.appLatestUpdateTime) {
            MyLogger.kLog().e(uid + " latestUpdateTime error.");
        }
        // A time of 0 or less is never saved, leaving the cached value unchanged.
        if (latestTableUpdateTime > 0) {
            // Server data has no device uid, so its time is stored under the current user's id.
            if (StringUtil.isEmpty(uid) || "".equals(uid) || "server".equals(uid)) {
                //服务器数据，保存在当前用户的sp中
                uid = UserCache.getCurrentUserId(sContext);
            }
            UpdateTimeCache.saveUpdateTime(sContext, uid, latestTableUpdateTime);
        }
    }

    /**
     * 检查网关是否重置
     *
     * @return 网关是否已重置
     */
    private boolean checkGatewayReset(String uid, List<?> gateways) {
        // Treats the first list element as a Gateway; an empty list, a null element or any
        // exception (including a failed cast) gives false.
        try {
            if (!gateways.isEmpty()) {
                Gateway gateway = (Gateway) gateways.get(0);
                if (gateway != null) {
                    if (GatewayTool.isResetGateway(sContext, uid, gateway.getVersion_ID())) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载所有数据
     *
     * @param uid
     */
    private void loadGatewayAllData(final String uid) {
        String uid1 = uid;
        MyLogger.kLog().d("Ready to load " + uid + " all data.");
        // Runs on the pool thread: stops any running load for the uid, wipes its cached gateway
        // data and loads it again from scratch.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {

            @Override
            public void run() {

                cancelLoad(uid1);
                // The model is read before clearGateway and written back afterwards, so it
                // survives the wipe.
                String gatewayModel = GatewayCache.getGatewayModel(uid1);
                GatewayTool.clearGateway(sContext, uid1);

                UserCache.setCurrentMainUid(sContext, uid1);

                //清除网关数据后恢复网关型号
                GatewayCache.saveGatewayModel(uid1, gatewayModel);

                UserCache.setLoginStatus(sContext, uid, 0);
                // After clearing, the cached update time read by load(uid) is expected to be gone,
                // so the reload is a full one.
                load(uid1);
            }
        });
    }


    /**
     * Sends one read request for a table page (0 means all pages) and records the request serial
     * so cancelLoad can cancel it.
     */
    private void readTable(String uid, String tableName, int page, LoadStatistics loadStatistics) {
        if (page == 0) {
            MyLogger.kLog().d("开始读取[" + uid + "]的[" + tableName + "]表的所有页." + "loadStatistics:" + loadStatistics);
            // Reading every page of deviceStatus stores the device-status gateway time.
            if ("deviceStatus".equals(tableName)) {
                //读取设备状态表的所有页时，保存设备状态的网关时间
                DeviceCache.saveDeviceStatusGatewayTime(uid);
            }
        } else {
            MyLogger.kLog().d("开始读取[" + uid + "]的[" + tableName + "]表的第[" + page + "]页." + "loadStatistics:" + loadStatistics);
        }
        if (loadStatistics != null) {
            RequestConfig requestConfig = getRequestConfig(uid);
            // The read always asks for "all" rows changed since the time the load started from.
            LoadTarget loadTarget = LoadDataHelper.getLoadTarget(sContext, uid, null, tableName);
            Command command;
            if (requestConfig != null) {
                command = mReadData.read(loadTarget, page, "all", loadStatistics.appLatestUpdateTime, requestConfig);
            } else {
                command = mReadData.read(loadTarget, page, "all", loadStatistics.appLatestUpdateTime);
            }
            // A null command means nothing was sent, so no serial is recorded.
            if (command != null) {
                loadStatistics.saveRequestSerial(command.getSerial());
            }
        } else {
            MyLogger.kLog().e("Could not found " + uid + "'s loadStatistics." + "mLoadStatistics：" + mLoadStatistics);
        }

    }

    /**
     * 如果是server, loadingKey为空串。
     *
     * @param uid uid
     * @return 加载key值
     */
    private String getLoadingKey(String uid) {
        // "server" maps to "", e.g. getLoadingKey("server") is "" and getLoadingKey("abc") is
        // "abc".
        return "server".equals(uid) ? "" : uid;
    }

    @Override
    public boolean isLoading(String uid) {
        // The uid is mapped through getLoadingKey, so both "server" and "" find the server entry.
        boolean containsKey = mLoadStatistics.containsKey(getLoadingKey(uid));
        if (!containsKey) {
            MyLogger.kLog().w("uid is load finish." + "\nmLoadStatistics:" + mLoadStatistics);
        }
        return containsKey;
    }

    @Override
    public void cancelLoad(String uid) {
        MyLogger.kLog().w("uid:" + uid);
        // Removes by the loading key. Once the entry is gone, any late read result or loss check for
        // this uid is ignored as cancelled.
        LoadStatistics loadStatistics = mLoadStatistics.remove(getLoadingKey(uid));
        // Only an active load has timers, pending reads and params to clean up; in every case the
        // queue is checked afterwards.
        if (loadStatistics != null) {
            cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
            // Only tables in the need-load list get their loss checks removed.
            List<String> needLoadTableList = loadStatistics.getNeedLoadTables();
            if (needLoadTableList != null && !needLoadTableList.isEmpty()) {
                for (String tableName : needLoadTableList) {
                    TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                    if (tableLoadStatistics != null) {
                        cancelCheckDataLose(tableLoadStatistics.checkLoseWhat);
                    }
                }
            }
            // Params are dropped here, so a uid cancelled while loading loses its request config
            // for any later load.
            if (!TextUtils.isEmpty(uid)) {
                if (mLoadParams.containsKey(uid)) {
                    mLoadParams.remove(uid);
                }
            }
            if (mReadData != null) {
                //取消正在读取的数据
                List<Integer> requestSerials = loadStatistics.getRequestSerials();
                MyLogger.kLog().d("Cancel read data request by " + requestSerials);
                if (requestSerials != null && !requestSerials.isEmpty()) {
                    for (int requestSerial : requestSerials) {
                        mReadData.cancel(requestSerial);
                    }
                }
            }
            // Serials are cleared after the read requests are cancelled, so the list is not
            // reused.
            loadStatistics.clearAllRequestSerials();
        }
        //不管uid是否为空，都判断下一个设备是否要load.
        String loadedUid = loadNextDevice();
        //如果等待为空，则判断列表是否为空，如果为空，则取消任务
        if (TextUtils.isEmpty(loadedUid)) {
            // When nothing started from the queue and no load is active, both the statistics query
            // and reading are stopped.
            if (mLoadStatistics == null || mLoadStatistics.isEmpty()) {
                MyLogger.kLog().d("当前没有设备在读表或者等待读表");
                mQueryStatistics.cancal();
                mReadData.stopRead();
            }
        }
    }

    @Override
    public void cancel() {
        MyLogger.kLog().e("Cancel load ");
        // The queue is cleared first so the cancelLoad calls below do not start queued uids.
        synchronized (LOCK) {
            mWaittingUids.clear();
        }
        // Removing entries while iterating a ConcurrentHashMap's entry set is allowed; the keys
        // are loading keys, which getLoadingKey leaves unchanged.
        for (Map.Entry<String, LoadStatistics> entry : mLoadStatistics.entrySet()) {
            String uid = entry.getKey();
            cancelLoad(uid);
        }
        if (mReadData != null) {
            mReadData.stopRead();
        }
        // Params for queued uids are discarded along with the queue.
        mLoadParams.clear();
    }

    public void clearListeners() {
        MyLogger.kLog().e("Clear all load listeners " + mOnMultiLoadListeners);
        mOnMultiLoadListeners.clear();
    }

    /**
     * True for a null uid or when no load entry exists for the uid as given, with no "server"
     * mapping.
     */
    private final boolean isCanceled(String uid) {
        if (uid == null) {
            return true;
        }
        return !mLoadStatistics.containsKey(uid);
    }

    @Override
    public final boolean isTableLoadFinish(String uid, String tableName) {
        // The uid is looked up as given, without getLoadingKey, and a uid that is not loading
        // counts as finished.
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        if (loadStatistics != null) {
            return loadStatistics.isTableLoadFinish(tableName);
        }
        return true;
    }

    @Override
    public boolean isLoadFinish(String uid) {
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        if (loadStatistics != null) {
            return loadStatistics.isLoadFinish();
        }
        // A uid with no active load, including one already cancelled, reports finished.
        return true;
    }

    /**
     * Returns null when the uid has no entry, so callers can treat "not loading" as finished.
     */
    private final LoadStatistics getLoadStatisticsExist(String uid) {
        if (!mLoadStatistics.containsKey(uid)) {
            return null;
        }
        return mLoadStatistics.get(uid);
    }

    private void cancelCheckLoadTimeout(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * Arms the whole-load timeout; any earlier message with this id is removed first so only one
     * is pending.
     */
    private void checkLoadTimeout(String loadingKey, int what) {
        cancelCheckLoadTimeout(what);
        Message message = mHandler.obtainMessage(what);
        message.arg1 = ErrorCode.TIMEOUT;
        // The loading key travels in obj so the handler can report the timeout for the right load.
        message.obj = loadingKey;
        mHandler.sendMessageDelayed(message, LoadConstant.TIMEOUT_DEVICE_LOAD);
    }

    @Override
    public void onLoadTimeout(String loadingKey) {
        MyLogger.kLog().e("uid:" + loadingKey + "." + "mLoadStatistics:" + mLoadStatistics);
        // Timeout is reported as ALL with noneUpdate true, and the handler then cancels the load,
        // which frees a slot for the queue.
        noticeCallback(loadingKey, null, ErrorCode.TIMEOUT, true, CallBackType.ALL);
    }

    @Override
    public void setOnMultiLoadListener(OnMultiLoadListener listener) {
        MyLogger.kLog().d("Set listener " + listener);
        // Null listeners are ignored; the set holds each listener once.
        if (listener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.add(listener);
            }
        }
    }

    public void removeOnMultiLoadListener(OnMultiLoadListener listener) {
        MyLogger.kLog().w("Remove listener " + listener);
        if (listener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.remove(listener);
            }
        }
    }

    /**
     * Selects which listener method callback invokes: TABLE is onTableLoadFinish, IMPORTANT_TABLES
     * is onImportantTablesLoadFinish, ALL is onMultiLoadFinish.
     */
    enum CallBackType {
        ALL, IMPORTANT_TABLES, TABLE
    }

    /**
     * 回调通知读取的表更新完成
     *
     * @param uid           uid
     * @param tableName     表名
     * @param noneUpdate    是否无更新数据
     * @param callBackType  回调类型
     */
    private void noticeCallback(String uid, String tableName, int result, boolean noneUpdate, CallBackType callBackType) {
        // Callbacks are posted as message id 1 so listeners always run on the main looper,
        // whichever thread produced the result.
        Message message = mHandler.obtainMessage(1);
        Bundle data = message.getData();
        data.putString("uid", uid);
        data.putString("tableName", tableName);
        data.putInt("result", result);
        data.putBoolean("noneUpdate", noneUpdate);
        data.putSerializable("callBackType", callBackType);
        mHandler.sendMessage(message);
    }

    /**
     * 回调所有监听
     *
     * @param uid          uid
     * @param tableName    表名
     * @param noneUpdate   是否无更新数据
     * @param callBackType 回调类型
     */
    private void callback(String uid, String tableName, int result, boolean noneUpdate, CallBackType callBackType) {
        // Dispatch runs under LOCK, so listener add or remove waits until every listener has been
        // notified.
        synchronized (LOCK) {
            MyLogger.kLog().d("uid:" + uid + ",tableName:" + tableName + ",noneUpdate:"
                    + noneUpdate + ",callBackType:" + callBackType + "。" + mOnMultiLoadListeners);
            if (mOnMultiLoadListeners != null && !mOnMultiLoadListeners.isEmpty()) {
                for (OnMultiLoadListener onMultiLoadListener : mOnMultiLoadListeners) {
                    if (onMultiLoadListener != null) {
                        if (callBackType == CallBackType.TABLE) {
                            onMultiLoadListener.onTableLoadFinish(uid, tableName);
                        } else if (callBackType == CallBackType.IMPORTANT_TABLES) {
                            onMultiLoadListener.onImportantTablesLoadFinish(uid);
                        } else if (callBackType == CallBackType.ALL) {
                            onMultiLoadListener.onMultiLoadFinish(uid, result, noneUpdate);
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized so concurrent loads never get the same id; ids only grow, starting at 11.
     */
    private int getWhat() {
        synchronized (LOCK) {
            return ++mWhat;
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so timers, loss checks and callbacks all run on the main
            // thread in posting order.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
    }

    private void onHandleMessage(Message msg) {
        // Callback messages use ids below 10 (only 1 is handled); the others are told apart by
        // arg1, because their ids are per load or per table.
        int what = msg.what;
        //what小于10的是回调消息，其余是数据丢失或加载超时检测
        if (what < 10) {
            if (what == 1) {
                Bundle bundle = msg.getData();
                String uid = bundle.getString("uid");
                String tableName = bundle.getString("tableName");
                int result = bundle.getInt("result");
                boolean noneUpdate = bundle.getBoolean("noneUpdate", true);
                CallBackType callBackType = (CallBackType) bundle.getSerializable("callBackType");
                callback(uid, tableName, result, noneUpdate, callBackType);
                // An ALL callback is the end of a load: the cost is logged if the entry still
                // exists, then cancelLoad releases the slot and starts the next queued uid.
                if (callBackType == CallBackType.ALL) {
                    LoadStatistics loadStatistics = mLoadStatistics.get(uid);
                    if (loadStatistics != null) {
                        long endTime = System.currentTimeMillis();
                        long loadTime = endTime - loadStatistics.startLoadTime;
                        MyLogger.kLog().i("Load " + uid + " cost " + loadTime + "ms");
                    }
                    cancelLoad(uid);
                }
            }
        } else {
            // A loss check for a load that has since finished or been cancelled is dropped.
            if (msg.arg1 == LoadConstant.CHECK_DATA_LOSE_FLAG) {
                Bundle bundle = msg.getData();
                String uid = bundle.getString("uid");
                String tableName = bundle.getString("tableName");
                String loadingKey = getLoadingKey(uid);
                boolean isLoading = isLoading(loadingKey);
                if (isLoading) {
                    checkDataLose(loadingKey, tableName);
                } else {
                    MyLogger.kLog().e(loadingKey + " has been canceled load." + mLoadStatistics);
                }

            } else if (msg.arg1 == ErrorCode.TIMEOUT) {
                // The timeout is reported even if the load has already ended, since this branch
                // does not check isLoading.
                onLoadTimeout((String) msg.obj);
            }
        }
    }

    /**
     * Called only after isLoading succeeded on the main thread; re-requests the pages of the table
     * that have not arrived yet.
     */
    private void checkDataLose(String uid, String tableName) {
        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
        TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
        MyLogger.kLog().w("uid:" + uid + "," + "tableName:" + tableName + " data has been lose," + tableLoadStatistics);
        if (tableLoadStatistics != null) {
            if (!tableLoadStatistics.isTableLoadFinish()) {
                //数据没读完，重新读取未读到的页
                int readDataLoseLimit = 1;
                ArrayList<Integer> loadedPages = tableLoadStatistics.getLoadedPages();
                MyLogger.kLog().i("uid:" + uid + ",tableName:" + tableName + " has been loaded pages " + loadedPages + ",totalPage:" + tableLoadStatistics.totalPage);
                // With no page received at all, the whole table is requested again with page 0.
                if (loadedPages.isEmpty()) {
                    readTable(uid, tableName, 0, loadStatistics);
                } else {
                    int getLimit = 0;
                    // Missing pages are requested in ascending order; e.g. totalPage 5 with pages
                    // [1, 3] loaded reads 2 (count 1), then 4 (count 2 > 1) and stops, so each
                    // check sends at most two pages.
                    for (int totalPage = 1; totalPage <= tableLoadStatistics.totalPage; totalPage++) {
                        if (!loadedPages.contains(totalPage)) {
                            readTable(uid, tableName, totalPage, loadStatistics);
                            getLimit++;
                            // No new loss check is armed here; the replies rearm it through
                            // processData, and the load timeout is still pending.
                            if (getLimit > readDataLoseLimit) {
                                MyLogger.kLog().w("uid:" + uid + "," + "tableName:" + tableName + " 一次最多能读取" + readDataLoseLimit + "页数据。tableLoadStatistics:" + tableLoadStatistics);
                                break;
                            }
                        }
                    }
                }
            } else {
                MyLogger.kLog().e("uid:" + uid + "," + "tableName:" + tableName + " has been load finish.Do not need to load again.loadStatistics:" + loadStatistics);
            }
        } else {
            MyLogger.kLog().w("Could not found " + uid + " -> " + tableName + " 's loadStatistics:" + loadStatistics);
        }
    }
}
