/*
 * Runs table reads and reports when each table has finished loading. load stores a target's
 * parameters and a LoadTableStatistics under the target's update-time key, asks ReadData for every
 * page and arms a timeout on a main-looper Handler. Each page result comes back through
 * processReadData, which records the page and then either posts a callback or schedules a
 * data-loss check. The checks run on a single-thread executor and request the missing pages again.
 * The callback message reaches every listener on the main thread, and cancel then clears that
 * key's state and timers. load, processReadData, the checks and callback change shared state while
 * holding LOCK.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.ReadData;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 读表内核
 */
public class LoadTable {
    private static final String TAG = LoadTable.class.getSimpleName();

    /**
     * Callbacks use code 1, and getWhat only hands out codes from 11 up, so removing a load's
     * timer never removes a pending callback.
     */
    private static final int WHAT_CALLBACK = 1;

    private static final String KEY_INTENT_TARGET = "LoadTarget";
    /**
     * Monitor for the singleton, the listener set, the load states and the code counter. Because
     * it is an interned string literal, it is the same object everywhere this exact literal is
     * used.
     */
    private static final String LOCK = "loadTableLock";
    private Context mContext;
    private static volatile LoadTable sLoadTable = null;

    /**
     * Counter behind getWhat. It starts at 10, so the first load gets codes 11 and 12.
     */
    private volatile int maxWhat;
    /**
     * Holds the parameters of the latest load call for each key. The re-reads in checkLoseDataSync
     * and doReadLosePage take their requestConfig from here.
     */
    private ConcurrentHashMap<String, LoadParam> mLoadParams = new ConcurrentHashMap<>();

    /**
     * 主要用于取消msg时用
     * key uid_deviceId_tablename
     */
    private ConcurrentHashMap<String, Integer> mMsgWhats = new ConcurrentHashMap<>();
    /**
     * 有些没有设备id，如用户表，总开关表，客厅开关表
     * key uid_deviceId_tablename
     */
    private ConcurrentHashMap<String, LoadTableStatistics> mLoadTableStates;
    /**
     * Bound to the main looper, so handleMsg and the listener callbacks run on the main thread.
     * Delayed timeout and data-loss checks are cancelled by their code through removeMessages.
     */
    private Handler mHandler;
    private ReadData mReadData;
    private ConcurrentHashSet<OnLoadTableListener> mLoadTableListeners;
    /**
     * Data-loss checks run one at a time off the main thread, because doReadLosePage sleeps
     * between page requests.
     */
    private ExecutorService mCheckLoseDataExecutor = Executors.newSingleThreadExecutor();

    private LoadTable(Context context) {
        mContext = context;
        // Each result from ReadData, for any table, is sent to processReadData on whatever thread
        // ReadData uses.
        mReadData = new ReadData(mContext) {
            @Override
            protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
                processReadData(loadTarget, readDataResult);
            }
        };
        synchronized (LOCK) {
            mLoadTableListeners = new ConcurrentHashSet<>();
        }
        mLoadTableStates = new ConcurrentHashMap<>();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        maxWhat = 10;

    }

    /**
     * Double-checked creation on a volatile field. Only the first caller's context is kept, and
     * later contexts are ignored.
     */
    public static LoadTable getInstance(Context context) {
        if (sLoadTable == null) {
            synchronized (LOCK) {
                if (sLoadTable == null) {
                    sLoadTable = new LoadTable(context);
                }
            }
        }
        return sLoadTable;
    }

    public final void load(LoadParam loadParam) {
        if (loadParam == null) {
            throw new NullPointerException("读表参数没有设置");
        }
        LoadTarget loadTarget = loadParam.loadTarget;
        String key = loadTarget.getUpdateTimeKey();

        long lastUpdateTime = loadParam.lastUpdateTime;
        // A value of -1 means the base time is read from LoadTableCache. Any value of 0 or below
        // leads to a full read from 0. For example, -1 with no stored time becomes -1 again, and
        // then 0. A stored time of 1200 makes updateTime 1200.
        if (lastUpdateTime == -1) {
            // 上次更新时间从本地获取
            lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(mContext, key);
        }
        // 最后更新时间小于等于0，则设置为0
        long updateTime = 0;
        if (lastUpdateTime <= 0) {
            loadParam.lastUpdateTime = 0;
        } else {
            updateTime = lastUpdateTime;
        }

        // The parameters are replaced even when this key is already loading. A later re-read then
        // uses the new requestConfig, while the running load keeps its original updateTime.
        mLoadParams.put(key, loadParam);
        MyLogger.commLog().d("load()-loadParam:" + loadParam);
        synchronized (LOCK) {
            // 正在加载的表不重复加载
            if (!mLoadTableStates.containsKey(key)) {
                // 用于统计本次加载时间
                LoadTableStatistics loadTableStatistics = new LoadTableStatistics(loadTarget, updateTime);
                loadTableStatistics.startLoadTime = System.currentTimeMillis();
                // Each load takes two fresh codes, for example msgWhat 11 for data-loss checks and
                // msgTimeoutWhat 12 for the overall timeout. handleMsg tells a queued message
                // apart by comparing its code with these fields.
                loadTableStatistics.msgWhat = getWhat();
                int timeoutWhat = loadTableStatistics.msgTimeoutWhat = getWhat();
                mLoadTableStates.put(key, loadTableStatistics);

                // 如果超时则返回
                cancelCheckTimeout(timeoutWhat);
                sendCheckTimeoutMsg(loadTarget, timeoutWhat);
                // Page 0 with "all" requests the whole table changed since updateTime. The pages
                // arrive later through processReadData.
                mReadData.read(loadTarget, 0, "all", updateTime, loadParam.requestConfig);
                mMsgWhats.put(key, timeoutWhat);
            }
        }
    }

    /**
     * Builds a target with no device id and takes its base time from the cache. Negative times are
     * clamped to 0, so the other load treats the request as a full read and does not look up the
     * cache again.
     */
    public final void load(String uid, String tableName) {
        LoadTarget loadTarget = LoadDataHelper.getLoadTarget(mContext, uid, null, tableName);
        String key = getKey(loadTarget);
        long lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(mContext, key);
        lastUpdateTime = lastUpdateTime < 0 ? 0 : lastUpdateTime;
        LoadParam loadParam = new LoadParam();
        loadParam.notifyRefresh = true;
        loadParam.lastUpdateTime = lastUpdateTime;
        loadParam.loadTarget = loadTarget;
        load(loadParam);
    }


    /**
     * Calls cancel with a null target, whose key is "". Besides dropping the listener, this clears
     * any state stored under "" and calls stopRead when no table is loading.
     */
    public void removeListener(OnLoadTableListener onLoadTableListener) {
        cancel(null, onLoadTableListener);
    }

    private void cancel(LoadTarget loadTarget) {
        cancel(loadTarget, null);
    }

    /**
     * Removes the key's codes and statistics, cancels its pending timeout and data-loss messages,
     * stops ReadData once no table is loading, and then drops the listener. Afterwards, results
     * and queued checks for the key find no state and are only logged. A callback message that is
     * already queued is not removed and still reaches the listeners.
     */
    public void cancel(LoadTarget loadTarget, OnLoadTableListener onLoadTableListener) {
        MyLogger.kLog().d("Cancel load data." + "loadTarget:" + loadTarget + ",listener:" + onLoadTableListener);
        String key = getKey(loadTarget);
        try {
            mMsgWhats.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LoadTableStatistics loadTableStatistics = mLoadTableStates.remove(key);
            MyLogger.commLog().d("cancel()-Cancel load " + loadTableStatistics);
            if (loadTableStatistics != null) {
                cancelCheckTimeout(loadTableStatistics.msgTimeoutWhat);
                cancelCheckDataLose(loadTableStatistics.msgWhat);
            }
            // ReadData serves every table, so it is stopped only after the last load has gone.
            if (mLoadTableStates.isEmpty()) {
                if (mReadData != null) {
                    mReadData.stopRead();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (onLoadTableListener != null) {
            try {
                synchronized (LOCK) {
                    mLoadTableListeners.remove(onLoadTableListener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs under LOCK on ReadData's thread. Page numbers start at 1, and every branch below ends
     * in a callback or a newly scheduled check, except when the key's statistics are missing.
     */
    private void processReadData(LoadTarget loadTarget, ReadDataResult readDataResult) {
        // 页数从1开始
        MyLogger.kLog().d("loadTarget:" + loadTarget + ",readDataResult:" + readDataResult);
        String key = getKey(loadTarget);
        int result = readDataResult.result;
        int totalPage = readDataResult.tPage;
        int pageIndex = readDataResult.pageIndex;

        synchronized (LOCK) {
            if (mLoadTableStates.containsKey(key)) {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if(loadTableStatistics == null){
                    MyLogger.commLog().e("processReadData()-Couldn't found loadTableStatistics by " + key);
                    return;
                }

                int msgWhat = loadTableStatistics.msgWhat;
                // A result has arrived, so the pending data-loss check for this load is no longer
                // needed and is removed before the branches below decide what comes next.
                cancelCheckDataLose(msgWhat);

                if (result == 0) {
                    // The server reported no page count, so the load ends at once. callback later
                    // turns this 0 into 364, because the statistics still hold totalPage -1.
                    if (totalPage <= 0) {
                        // 可读到数据，但是服务器不响应totalPage
                        sendCallbackMsg(loadTarget, result);
                    } else {
                        // 已经处理过的页不再处理
                        if (loadTableStatistics.isReadPage(pageIndex)) {
                            MyLogger.commLog().w("processReadData()-" + "loadTarget:" +
                                    loadTarget + ",pageIndex:" + pageIndex + " has been processed,don't process again.");
                            sendCheckDataLoseMsg(loadTarget, msgWhat, 1);
                            return;
                        }

                        loadTableStatistics.addFinishPage(pageIndex);
                        if (totalPage > 0) {
                            loadTableStatistics.totalPage = totalPage;
                        }

                        // The server time is divided by 1000 and kept in seconds, and the highest
                        // value across pages wins. For example, pages reporting 5000000 and
                        // 3000000 leave 5000.
                        loadTableStatistics.setLatestUpdateTime(readDataResult.latestTableUpdateTime / 1000);
                        if (loadTableStatistics.isTableFinish()) {
                            MyLogger.commLog().i("processReadData()-" + loadTarget + " has been load finish.");
                            // The base time for the next load is saved only once pages 1 through
                            // totalPage have all arrived, so a partial load never moves it
                            // forward.
                            LoadTableCache.saveTableLatestUpdateTime(mContext, loadTarget.getUpdateTimeKey(), loadTableStatistics.latestUpdateTime);
                            // A new code makes handleMsg drop a data-loss check that is already queued.
                            loadTableStatistics.msgWhat = getWhat();
                            sendCallbackMsg(loadTarget, result);
                        } else {
                            // More pages are still expected. If none arrive before the delay ends,
                            // checkLoseDataSync requests the missing ones.
                            sendCheckDataLoseMsg(loadTarget, msgWhat, 1);
                        }
                    }
                } else if (result == 264 || result == ErrorCode.TIMEOUT) {
                    // totalPage小于等于0,type为0；否则type为1
                    sendCheckDataLoseMsg(loadTarget, msgWhat, loadTableStatistics.totalPage <= 0 ? 0 : 1);
                } else {
                    // Any other result ends the load straight away, and listeners receive that
                    // result.
                    sendCallbackMsg(loadTarget, result);
                }
            } else {
                // The result belongs to a key that was cancelled or has already finished, so it is
                // dropped.
                MyLogger.commLog().w("processReadData()-" + mLoadTableStates + " not containt " + key);
            }
        }
    }

    /**
     * Runs on the main thread. Callback messages go straight to the listeners. Any other code goes
     * to the executor, where it is compared under LOCK with the load's current codes. A code
     * matching neither, such as a replaced msgWhat, is only logged.
     */
    private void handleMsg(Message msg) {
        final int what = msg.what;
        Bundle bundle = msg.getData();
        final LoadTarget loadTarget = (LoadTarget) bundle.getSerializable(KEY_INTENT_TARGET);
        if (what == WHAT_CALLBACK) {
            int result = msg.arg1;
            MyLogger.commLog().d("handleMsg()-Ready to callback.result:" + result);
            callback(loadTarget, result);
        } else {
            mCheckLoseDataExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        String key = getKey(loadTarget);
                        MyLogger.commLog().w("handleMsg()-what:" + what + ",key:" + key + ",mLoadTableStates:" + mLoadTableStates);
                        if (mLoadTableStates.containsKey(key)) {
                            LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                            if (loadTableStatistics != null) {
                                if (loadTableStatistics.msgWhat == what) {
                                    // checkLoseDataSync runs while LOCK is held, including the
                                    // sleeps in doReadLosePage. processReadData and callback wait
                                    // until it returns.
                                    checkLoseDataSync(loadTarget);
                                } else if (loadTableStatistics.msgTimeoutWhat == what) {
                                    MyLogger.commLog().e("handleMsg()-Timeout to load " + loadTarget);
                                    sendCallbackMsg(loadTarget, ErrorCode.TIMEOUT);
                                } else {
                                    MyLogger.commLog().w("handleMsg()-Other message action " + what + " from " + key);
                                }
                            } else {
                                MyLogger.commLog().e("handleMsg()-Don't load " + key + " data.loadTableStatistics:" + loadTableStatistics);
                            }
                        } else {
                            MyLogger.commLog().w("handleMsg()-Don't load " + key + " data because it has been canceled.");
                        }
                    }
                }
            });
        }
    }


    /**
     * 检查是否有丢数据
     */
    private void checkLoseDataSync(LoadTarget loadTarget) {
        // Decides how a stalled load goes on. A finished table posts result 0, and a load that has
        // used up CHECK_LOSE_TOTAL_COUNT rounds posts TIMEOUT. Otherwise it counts one more round
        // and requests pages again. No new check is scheduled here: the next one comes from
        // processReadData when results arrive, and the timeout message still guards the load.
        if (loadTarget == null) {
            MyLogger.commLog().e("checkLoseData()-loadTarget:" + loadTarget + " is empty");
            return;
        }
        String key = getKey(loadTarget);
        LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
        if (loadTableStatistics == null) {
            MyLogger.kLog().e("Could not found " + key + "'s statistics " + mLoadTableStates);
            return;
        }
        // The table may have finished without a callback, for example after a duplicate page
        // re-armed the check.
        if (loadTableStatistics.isTableFinish()) {
            sendCallbackMsg(loadTarget, 0);
        } else {
            if (loadTableStatistics.isMaxCheckDataLose()) {
                // 最大检查数据次数，仍然有丢失的包
                // 数据失败
                MyLogger.commLog().e("checkLoseData()-Read loadTarget:" + loadTarget + " timeout.");
                sendCallbackMsg(loadTarget, ErrorCode.TIMEOUT);
            } else {
                loadTableStatistics.addCheckDataLoseCount();
                List<Integer> needReadPages = loadTableStatistics.getNoReadPages();
                int pageSize = needReadPages.size();
                MyLogger.commLog().w("checkLoseData()-There are(" + pageSize
                        + ") " + needReadPages + " datas still no read,"
                        + "start to try read these data."
                        + "loadTarget:" + loadTarget);
                long updateTime = loadTableStatistics.updateTime;
                // If no page has arrived yet, there is nothing to patch, so the whole read starts
                // again from page 0. Otherwise only the missing page numbers are requested.
                if (loadTableStatistics.isReadNonePage()) {
                    // 没有读到包

                    LoadParam loadParam = mLoadParams.get(key);
                    if (loadParam != null) {
                        mReadData.read(loadTarget, 0, "all", updateTime, loadParam.requestConfig);
                    } else {
                        MyLogger.kLog().w("获取不到读表参数 by " + loadTarget + ",allLoadParams:" + mLoadParams);
                        // The parameters are missing, so this read goes out without a
                        // requestConfig.
                        mReadData.read(loadTarget, 0, "all", updateTime);
                    }
                } else {
                    doReadLosePage(loadTarget, needReadPages, updateTime);
                }
            }
        }
    }

    /**
     * Requests at most the first 5 missing pages per round, pausing TIME_READ_PAGE after each one.
     * For example, missing pages [2,4,6,7,8,9] request 2, 4, 6, 7 and 8, and page 9 waits for a
     * later round.
     */
    private void doReadLosePage(LoadTarget loadTarget, List<Integer> needReadPages, long lastUpdateTime) {
        if (needReadPages.size() > 5) {
            // getNoReadPages builds a new list on every call, so this view does not share pages
            // with the statistics.
            needReadPages = needReadPages.subList(0, 5);
        }
        String key = getKey(loadTarget);
        MyLogger.commLog().d("doReadLosePage()-needReadPages:" + needReadPages);
        // 读取缺少的数据
        LoadParam loadParam = mLoadParams.get(key);
        for (int pageIndex : needReadPages) {
            // Checked before every request. If cancel removes the key during a pause, the
            // remaining pages are not requested.
            if (mLoadTableStates.containsKey(key)) {
                if (loadParam != null) {
                    mReadData.read(loadTarget, pageIndex, "all", lastUpdateTime, loadParam.requestConfig);
                } else {
                    MyLogger.kLog().w("获取不到读表参数 by " + loadTarget + ",allLoadParams:" + mLoadParams);
                    mReadData.read(loadTarget, pageIndex, "all", lastUpdateTime);
                }
                try {
                    Thread.sleep(LoadConf.TIME_READ_PAGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                MyLogger.commLog().e("doReadLosePage()-Ready to load " + key + " data " + needReadPages
                        + ".But user has been cancel.");
                break;
            }
        }
    }

    /**
     * 发送检查超时
     */
    private void sendCheckTimeoutMsg(LoadTarget loadTarget, int what) {
        Message msg = getMsg(loadTarget, what);
        if (msg != null) {
            // Removing any queued message with the same code first leaves at most one timer per
            // code.
            mHandler.removeMessages(what);
            mHandler.sendMessageDelayed(msg, LoadConf.TIMEOUT_LOAD_TABLE_DATA);
        }
    }

    private void cancelCheckTimeout(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Schedules a data-loss check under the load's msgWhat. Type 0 means no page count is known
     * yet, and type 1 means pages are arriving.
     */
    private void sendCheckDataLoseMsg(LoadTarget loadTarget, int what, int type) {
        String key = getKey(loadTarget);
        MyLogger.commLog().d("sendCheckDataLoseMsg()-Start to check " + key
                + " data." + "what:" + what + ",type:" + type);
        // type 0:没有读到一页包
        // type 1:有读到包
        Message msg = getMsg(loadTarget, what);
        if (msg != null) {
            mHandler.removeMessages(what);
            if (type == 0) {
                mHandler.sendMessageDelayed(msg, LoadConf.TIME_FIRST_CHECK_READ);
            } else {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                int totalPage = 1;
                if (loadTableStatistics != null) {
                    totalPage = loadTableStatistics.totalPage;
                }
                // 按总页数的个位数增加延时（秒）
                int n = (totalPage % 10) * 1000;
                mHandler.sendMessageDelayed(msg, LoadConf.TIME_CHECK_READ + n);
            }
        }
    }

    /**
     * 获取带有读表目标的消息
     */
    private Message getMsg(LoadTarget loadTarget, int what) {
        if (mHandler != null) {
            // The target travels in the message's Bundle, so handleMsg can rebuild the key. This
            // requires LoadTarget to be Serializable.
            Message msg = mHandler.obtainMessage(what);
            Bundle bundle = msg.getData();
            bundle.putSerializable(KEY_INTENT_TARGET, loadTarget);
            msg.setData(bundle);
            return msg;
        } else {
            MyLogger.commLog().e("getMsg()-Handler is " + mHandler);
            return null;
        }
    }

    private void cancelCheckDataLose(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Taken under LOCK so every code is unique. Each load takes two codes, and one more when all
     * its pages arrive.
     */
    private int getWhat() {
        synchronized (LOCK) {
            return ++maxWhat;
        }
    }

    /**
     * Every callback shares code 1, so removing a load's codes never drops a pending callback. A
     * callback is posted with no delay.
     */
    private void sendCallbackMsg(LoadTarget loadTarget, int result) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_CALLBACK);
            msg.arg1 = result;
            Bundle bundle = msg.getData();
            bundle.putSerializable(KEY_INTENT_TARGET, loadTarget);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } else {
            MyLogger.commLog().e("sendCallbackMsg()-Handler is " + mHandler);
        }
    }

    /**
     * Runs on the main thread. A result of 0 with no known page count becomes 364, and if the
     * statistics are already gone the result is passed on unchanged. Listeners are called while
     * LOCK is held, and cancel runs only after they return. A load call for the same key made from
     * inside a listener therefore finds the key still loading and sends no read.
     */
    private void callback(LoadTarget loadTarget, int result) {
        String key = getKey(loadTarget);

        try {
            synchronized (LOCK) {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics != null) {
                    if (result == 0) {
                        if (loadTableStatistics.totalPage <= 0) {
                            result = 364;
                        }
                    }
                    long costTime = (System.currentTimeMillis() - loadTableStatistics.startLoadTime);
                    MyLogger.commLog().e("callback()-Load " + loadTarget + " cost " + costTime + " ms.");
                } else {
                    MyLogger.kLog().e("Could not found " + key + "'s loadTableStatistics from " + mLoadTableStates);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (LOCK) {
            if (mLoadTableListeners != null && !mLoadTableListeners.isEmpty()) {
                for (OnLoadTableListener loadTableListener : mLoadTableListeners) {
                    loadTableListener.onLoadTableFinish(loadTarget, result);
                }
            }
            MyLogger.commLog().e("callback()-loadTarget:" + loadTarget + ",result:" + result
                    + ",mLoadTableListeners:" + mLoadTableListeners);
        }
        cancel(loadTarget);
    }

    /**
     * Null listeners and listeners that are already registered are ignored.
     */
    public final void setOnLoadTableListener(OnLoadTableListener onLoadTableListener) {
        synchronized (LOCK) {
            if (onLoadTableListener != null) {
                if (!mLoadTableListeners.contains(onLoadTableListener)) {
                    mLoadTableListeners.add(onLoadTableListener);
                }
            }
        }
    }

    /**
     * A null target maps to the empty key, which cancel also uses when only a listener is removed.
     */
    private String getKey(LoadTarget loadTarget) {
        if (loadTarget == null) {
            return "";
        }
        return loadTarget.getUpdateTimeKey();
    }

    /**
     * Called on the main thread with 0 on success. Otherwise it receives the read result, TIMEOUT
     * or 364.
     */
    public interface OnLoadTableListener {
        /**
         * 读表完成时回调
         */
        void onLoadTableFinish(LoadTarget loadTarget, int result);
    }

}
