/*
 * Loads WiFi device data from the server page by page and notifies registered listeners once, with
 * the table names read and a result code. A load starts a timeout message and queries page 0. Each
 * response reaches onResultReturn, which records pages in a LoadServerStatistics and either
 * finishes or schedules a delayed check. The check re-queries missing pages on a single worker
 * thread until all pages are read or the timeout fires. The main-thread Handler is the shared
 * clock: a pending timeout message is what marks a load as running.
 */
package com.zenlavex.homemate.core.load.loadserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadConf;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.model.QueryWifiDeviceData;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * LoadServer.loadServer();加载WiFi设备数据。使用 {@link OnLoadServerListener} 监听加载结果.
 * Description:请求服务器分页加载WiFi设备数据<br>
 */
public class LoadServer implements EventDataListener {
    private static final String TAG = "LoadServer";
    private static final String LOCK = "loadServerDataLock";

    private static final int WHAT_CALLBACK = 1;//调用全部回调监听器
    private static final int WHAT_RELOAD = 2;//重新读表
    private static final int WHAT_LOAD_TIMEOUT = 3;//从开始读取数据开始计时30秒后若没进行回调，默认处理为调用请求服务器超时
    /**
     * Set to 10 in the constructor, so getWhat hands out 11, 12 and so on, above the fixed values
     * 1 to 3.
     */
    private volatile int maxWhat;//最大的WHAT值

    private QueryWifiDeviceData mQueryWifiDeviceData;
    private Handler mHandler;
    private Context mContext;
    /**
     * Guarded by LOCK. Null and duplicate listeners are never added.
     */
    private List<OnLoadServerListener> mLoadServerListeners = new ArrayList<OnLoadServerListener>();
    private static volatile LoadServer sLoadServer;
    private LoadServerStatistics mLoadServerStatistics;


    private String mUserId;
    /**
     * One worker thread, so reload checks and timeout handling run one at a time and off the main
     * thread.
     */
    private ExecutorService mCheckLoseDataExecutor = Executors.newSingleThreadExecutor();

    private LoadServer(Context context) {
        mContext = context;
        mQueryWifiDeviceData = new QueryWifiDeviceData(mContext);
        mQueryWifiDeviceData.setEventDataListener(this);
        // Bound to the main looper, so every message, including the final callback, is handled on
        // the main thread.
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
     * Double-checked locking on a volatile field. Only the context from the first call is kept;
     * contexts passed to later calls are ignored.
     */
    public static LoadServer getInstance(Context context) {
        if (sLoadServer == null) {
            synchronized (LOCK) {
                if (sLoadServer == null) {
                    sLoadServer = new LoadServer(context);
                }
            }
        }
        return sLoadServer;
    }

    /**
     * 加载WiFi设备数据.
     */
    public final void loadServer() {
        LoadParam loadParam = LoadParam.getLoadServerParam(mContext);
        loadServer(loadParam);
    }

    /**
     * 加载WiFi设备数据.
     */
    public final void loadServer(LoadParam loadParam) {
        // A load counts as running while its timeout message is pending, so a second call during a
        // load is dropped rather than restarting it.
        if (mLoadServerStatistics != null && mHandler.hasMessages(WHAT_LOAD_TIMEOUT)) {
            MyLogger.commLog().e("loadServer()-loadParam:" + loadParam + "," +
                    "已经有操作在读表，等待此读表结束");
            return;
        }
        String userId = UserCache.getCurrentUserId(mContext);
        // Without a parameter, the load targets the current user with an empty uid and resumes
        // from that target's cached update time.
        if (loadParam == null) {
            loadParam = new LoadParam();
            LoadTarget loadTarget = new LoadTarget();
            loadTarget.target = userId;
            loadTarget.uid = "";
            //使用缓存的更新时间
            loadParam.lastUpdateTime = UpdateTimeCache.getUpdateTime(mContext, loadTarget
                    .getUpdateTimeKey());
            loadParam.notifyRefresh = true;
            loadParam.loadTarget = loadTarget;
        }
        MyLogger.commLog().d("loadServer()-start to load " + loadParam);

        // Kept for the retries and for saving the update time when the load finishes.
        mUserId = userId;
        //新加载请求开启
        this.mLoadServerStatistics = new LoadServerStatistics(loadParam.lastUpdateTime);
        //设置读取数据失败的重新读取数据信息
        mLoadServerStatistics.msgWhat = WHAT_RELOAD;
        mLoadServerStatistics.msgTimeoutWhat = WHAT_LOAD_TIMEOUT;
        mLoadServerStatistics.startLoadTime = System.currentTimeMillis();
        // The timeout is armed only here and is never re-armed by retries, so the whole load,
        // retries included, is bounded by LoadConf.LOAD_SERVER_TIMEOUT from this point.
        cancelCheckTimeout(WHAT_LOAD_TIMEOUT);
        sendCheckTimeoutMsg(WHAT_LOAD_TIMEOUT);
        // The first request is page 0, with the total page count still unknown (totalPage is -1).
        mQueryWifiDeviceData.queryData(mUserId, loadParam.lastUpdateTime, 0, "all");
    }

    /**
     * 接收查询WiFi设备数据的结果回调
     */
    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (baseEvent instanceof QueryWifiDeviceDataEvent) {
            // Responses that arrive after a finish, timeout or cancel are ignored, because
            // stopQuery removed the timeout message that isLoading looks for.
            boolean canDoRead = isLoading();
            if (canDoRead) {
                processReadData((QueryWifiDeviceDataEvent) baseEvent);
            } else {
                MyLogger.commLog().e("onResultReturn()-已不再进行读表操作");
            }
        }
    }

    /**
     * 添加监听器，用于监听读表结果，不再需要时请调用removeListener(OnLoadServerListener loadServerListener)
     *
     * @param loadServerListener 需要添加的{@link OnLoadServerListener}实例
     * @see OnLoadServerListener
     */
    public final void setOnLoadServerListener(OnLoadServerListener loadServerListener) {
        synchronized (LOCK) {
            if (loadServerListener != null && !mLoadServerListeners.contains(loadServerListener)) {
                mLoadServerListeners.add(loadServerListener);
            }
        }
    }

    /**
     * 删除监听器
     *
     * @param loadServerListener 需要删除的{@link OnLoadServerListener}实例
     */
    public void removeListener(OnLoadServerListener loadServerListener) {
        if (loadServerListener != null) {
            synchronized (LOCK) {
                mLoadServerListeners.remove(loadServerListener);
            }
        }
    }

    /**
     * 取消当前的读表操作
     */
    public void cancelQueryData() {
        // Removes every pending handler message and drops the statistics, so later responses fail
        // the isLoading check and no listener is called.
        MyLogger.commLog().d("cancelQueryData()-Cancel load " + mLoadServerStatistics);
        try {
            stopQuery();
            if (mLoadServerStatistics != null) {
                mLoadServerStatistics = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopQuery() {
        if (mHandler != null) {
            // Clears the timeout, any pending data-loss check and any callback message queued so
            // far; sendCallbackMsg therefore has to be called after this, not before.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mQueryWifiDeviceData != null) {
            mQueryWifiDeviceData.stopQueryData();
        }
    }

    /**
     * 读表数据
     */
    private void processReadData(QueryWifiDeviceDataEvent event) {
        MyLogger.commLog().d("processReadData()-event:" + event);
        if (mLoadServerStatistics != null) {
            int result = event.getResult();
            int tPage = event.gettPage();
            int pageIndex = event.getPageIndex();
            long lastUpdateTime = event.getLastUpdateTime();

            final int currentWhat = mLoadServerStatistics.msgWhat;
            // A response has arrived, so the pending data-loss check is dropped; it is rescheduled
            // below if pages are still missing.
            cancelCheckDataLose(currentWhat);

            boolean haveNoReadData = false;
            if (0 == result) {
                //本次事务上次更新时间
                mLoadServerStatistics.setLatestUpdateTime(lastUpdateTime);
                //在一次读表过程中会读取多个表，故需将读取的多个表放入statistics中.
                mLoadServerStatistics.addTables(event.getTableNames());

                if (tPage > 0) {
                    // A page that was already processed is not counted again; it only restarts the
                    // data-loss check.
                    if (mLoadServerStatistics.isReadPage(pageIndex)) {
                        MyLogger.commLog().w("processReadData()-pageIndex:" + pageIndex + " has been processed,don't process again.");
                        haveNoReadData = true;
                    } else {
                        mLoadServerStatistics.addFinishPage(pageIndex);
                        // The total is taken from each successful response, so the latest total
                        // wins.
                        mLoadServerStatistics.totalPage = tPage;
                        // For example, with tPage 3 and pages 1, 2 and 3 recorded, no page is
                        // missing, and the load ends with result 0.
                        if (mLoadServerStatistics.isTableFinish()) {
                            //所有表读取结束
                            stopQuery();
                            // The newest update time seen across all pages is stored under the
                            // current user, so the next default load continues from it.
                            UpdateTimeCache.saveUpdateTime(mContext, mUserId, mLoadServerStatistics.latestUpdateTime);
                            MyLogger.commLog().i("processReadData()-Wifi devices have been load finish.");
                            sendCallbackMsg(result);
                        } else {
                            //判断数据丢失
                            haveNoReadData = true;
                        }
                    }

                } else {
                    // A zero or negative total page count ends the load at once with the
                    // response's result code.
                    MyLogger.commLog().e("processReadData()-tPage:" + tPage);
                    stopQuery();
                    sendCallbackMsg(result);
                }
            } else if (264 == result || ErrorCode.TIMEOUT == result) {
                //若超时或无数据也进行重新读取
                haveNoReadData = true;
            } else {
                // Any other result code ends the load and is passed to the listeners unchanged.
                stopQuery();
                sendCallbackMsg(result);
            }
            // The check waits longer while the total page count is still unknown; see
            // sendCheckDataLoseMsg.
            if (haveNoReadData) {
                //判断数据丢失,无数据也认为是数据丢失,防止其它表未读取
                sendCheckDataLoseMsg(currentWhat, mLoadServerStatistics.totalPage <= 0 ? 0 : 1);
            }
        } else {
            MyLogger.commLog().w("onRead" +
                    "Result()-mLoadServerStatistics is null");
        }
    }

    private void handleMsg(Message msg) {
        // WHAT_CALLBACK is handled directly on the main thread; every other what is handed to the
        // worker thread.
        int action = msg.what;
        if (action == WHAT_CALLBACK) {
            //停止当前事务
            int result = msg.arg1;
            MyLogger.commLog().d("handleMsg()-Ready to callback.result:" + result);
            stopQuery();
            callback(result);
        } else {
            // Runs on the worker because a reload can sleep between page requests and must not
            // block the main thread.
            mCheckLoseDataExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        LoadServerStatistics statistics = mLoadServerStatistics;
                        MyLogger.commLog().w("handleMsg()-what:" + action + ",mLoadServerStatistics:" + statistics);
                        if (statistics != null) {
                            // Actions are compared with the values stored in the current
                            // statistics, so a message left from a cancelled load does nothing
                            // once the statistics are null.
                            if (statistics.msgWhat == action) {
                                checkLoseDataSync();
                            } else if (statistics.msgTimeoutWhat == action) {
                                MyLogger.commLog().e("handleMsg()-Timeout to load wifi device data");
                                stopQuery();
                                sendCallbackMsg(ErrorCode.TIMEOUT);
                            } else {
                                MyLogger.commLog().w("handleMsg()-Unknown message action " + action);
                            }
                        } else {
                            MyLogger.commLog().e("handleMsg()-mLoadServerStatistics is null");
                        }
                    }
                }
            });
        }
    }

    /**
     * 是否进行读表操作中
     *
     * @return true：是, false：否
     */
    public boolean isLoading() {
        // True only while statistics exist and their timeout message is still queued.
        return mHandler != null && mLoadServerStatistics != null && mHandler.hasMessages(mLoadServerStatistics.msgTimeoutWhat);
    }

    /**
     * 数据丢失.需要进行重读表
     */
    private void checkLoseDataSync() {
        // Read once, since cancelQueryData can null the field from another thread meanwhile.
        LoadServerStatistics statistics = mLoadServerStatistics;
        if (statistics == null) {
            MyLogger.commLog().e("checkLoseData()-mLoadServerStatistics is null");
            return;
        }
        // The pages may have completed between the check being scheduled and now; in that case the
        // load finishes with result 0 instead of re-reading.
        if (statistics.isTableFinish()) {
            if (mQueryWifiDeviceData != null) {
                mQueryWifiDeviceData.stopQueryData();
            }
            stopQuery();
            sendCallbackMsg(0);
        } else {
            // The count is incremented on each retry, but this method does not compare it with a
            // maximum, so retries stop only on completion or timeout.
            statistics.addCheckDataLoseCount();
            List<Integer> needReadPages = statistics.getNoReadPages();
            int needReadPageSize = needReadPages.size();
            MyLogger.commLog().w("checkLoseData()-There are(" + needReadPageSize + ") " + needReadPages + " datas still no read,start to try read again.");
            long lastUpdateTime = statistics.updateTime;
            // If no page is recorded yet, or the total is unknown, the whole query restarts from
            // page 0.
            if (statistics.isReadNonePage()) {
                mQueryWifiDeviceData.queryData(mUserId, lastUpdateTime, 0, "all");
            } else {
                doReadLosePage(needReadPages);
            }
        }
    }

    /**
     * 重新读取未读取的page，每次最多5个
     */
    private void doReadLosePage(List<Integer> needReadPages) {
        // For example, with 12 pages and pages 1 to 3 read, pages 4 to 8 are requested now, and
        // the rest wait for a later check.
        if (needReadPages.size() > 5) {
            needReadPages = needReadPages.subList(0, 5);
        }
        MyLogger.commLog().d("doReadLosePage()-needReadPages:" + needReadPages);
        if (mLoadServerStatistics != null) {
            for (int pageIndex : needReadPages) {
                LoadServerStatistics statistics = mLoadServerStatistics;
                if (statistics != null) {
                    mQueryWifiDeviceData.queryData(mUserId, statistics.updateTime, pageIndex, "all");
                    try {
                        // The sleep spaces the requests and blocks the single worker thread, which
                        // delays any queued timeout handling.
                        Thread.sleep(LoadConf.TIME_READ_PAGE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyLogger.commLog().e("doReadLosePage(1)-mLoadServerStatistics is null");
                    break;
                }
            }
        } else {
            MyLogger.commLog().e("doReadLosePage(2)-mLoadServerStatistics is null");
        }
    }

    private void sendCheckTimeoutMsg(int msgTimeoutWhat) {
        final int timeoutMillis = LoadConf.LOAD_SERVER_TIMEOUT;
        Message checkTimeoutMsg = getMsg(msgTimeoutWhat);
        if (checkTimeoutMsg != null) {
            // Ensures only one timeout message is pending.
            mHandler.removeMessages(msgTimeoutWhat);
            mHandler.sendMessageDelayed(checkTimeoutMsg, timeoutMillis);
        }
    }

    /**
     * Used before arming a new timeout, so a stale one from an earlier load cannot end the new
     * load early.
     */
    private void cancelCheckTimeout(int msgTimeoutWhat) {
        if (mHandler != null) {
            mHandler.removeMessages(msgTimeoutWhat);
        }
    }

    /**
     * 发送延时判断自己是否读取完的消息
     *
     * @param currentWhat     消息what值
     * @param loadServerTimes 0表示尚未获取到总页数
     */
    private void sendCheckDataLoseMsg(int currentWhat, int loadServerTimes) {
        MyLogger.commLog().w("Start to check data is lose.what:" + currentWhat + ",type:" + loadServerTimes);
        Message checkMessage = getMsg(currentWhat);
        if (checkMessage != null) {
            //延时后未读取的数据若此时仍未进行读取，则认为丢失
            mHandler.removeMessages(currentWhat);
            if (loadServerTimes == 0) {
                long timeout = TimeoutManager.getTimeout(mContext, 6 * 1000);
                mHandler.sendMessageDelayed(checkMessage, timeout);
            } else {
                long timeout = TimeoutManager.getTimeout(mContext, 4 * 1000);
                mHandler.sendMessageDelayed(checkMessage, timeout);
            }
        }
    }

    /**
     * Returns null if the handler is missing, and callers then skip sending.
     */
    private Message getMsg(int what) {
        if (mHandler == null) {
            MyLogger.commLog().e("Handler is " + mHandler);
            return null;
        } else {
            return mHandler.obtainMessage(what);
        }
    }

    /**
     * Removes only the pending check for this what, leaving the timeout message in place.
     */
    private void cancelCheckDataLose(int currentWhat) {
        if (mHandler != null) {
            mHandler.removeMessages(currentWhat);
        }
    }


    /**
     * 获取handler动作,确定此动作未被使用过。直接将自增动作去读取即可。
     */
    private int getWhat() {
        // Incremented under LOCK so that concurrent callers never get the same value.
        int what;
        synchronized (LOCK) {
            maxWhat++;
            what = maxWhat;
        }
        return what;
    }

    /**
     * 通知回调全部监听器
     */
    private void sendCallbackMsg(int result) {

        // The result travels in arg1, and handleMsg unpacks it on the main thread, so listeners
        // are always called there.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(WHAT_CALLBACK);
            message.arg1 = result;
            mHandler.sendMessage(message);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * 回调监听器
     */
    private void callback(int result) {
        List<String> tableNames = null;
        if (mLoadServerStatistics != null) {
            // Elapsed time is measured from startLoadTime, set when the load began. The table
            // names stay null if the load was cancelled.
            long loadTime = System.currentTimeMillis() - mLoadServerStatistics.startLoadTime;
            tableNames = mLoadServerStatistics.getTableNames();
            MyLogger.commLog().e("Load wifi devices cost " + loadTime + " ms.tableNames:" + tableNames);
        } else {
            MyLogger.commLog().e("mLoadServerStatistics is " + mLoadServerStatistics);
        }
        // Listeners run while LOCK is held, so a slow listener delays the worker checks and
        // add/remove calls. Listeners are iterated over a copy, so adding or removing one from
        // inside onLoadServerFinish takes effect from the next callback.
        synchronized (LOCK) {
            MyLogger.kLog().d(mLoadServerListeners);
            if (mLoadServerListeners != null && !mLoadServerListeners.isEmpty()) {
                for (OnLoadServerListener loadServerListener : new ArrayList<OnLoadServerListener>(mLoadServerListeners)) {
                    loadServerListener.onLoadServerFinish(tableNames, result);
                }
            }
        }
    }

    private String getKey(String userId, String uid) {
        // For example, userId "u1" and uid "d2" give "u1_d2".
        return userId + "_" + uid;
    }
}
