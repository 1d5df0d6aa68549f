/*
 * Sends commands asynchronously on a shared thread pool, retries them, reconnects when they time
 * out, and reports any result that is not a normal reply to subclasses through onAsyncException. A
 * request enters through doRequestAsync(context, request, command). That call registers the
 * request with EventBus, stores the command by serial and submits a send loop. When the loop ends
 * it either calls back, reconnects the socket, or reconnects the server. In the reconnect case the
 * command waits in mCommands until a listener resends a rebuilt copy under the same serial or
 * reports the failure. Each stage checks needProcess against the recorded serials (mSerials, or
 * SerialManage when newSerialManage is set), and stopRequest clears them. For cmd 41, isUpdateData
 * hands the serial to a broadcast receiver that resends the command once a data load finishes.
 */
package com.zenlavex.homemate.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectAction;
import com.zenlavex.homemate.core.serial.SerialManage;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LoadEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.socket.SocketUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ReconnectTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.维护请求命令对应的序列号;<br>
 * 2.对返回数据进后初步加工后,发送给子类<br>
 * 3.重连成功后, 再次请求相应的命令
 */
public abstract class BaseRequest {

    /**
     * 尝试重连Socket或重登陆次数
     */
    private static final int RECONNECT_MAX_COUNT = 1;
    /**
     * 执行重新加载数据最大的次数
     */
    private static final int LOAD_DATA_MAX_COUNT = 1;

    /**
     * Application-level context that the send task, the reconnect listener and the load receiver
     * use for network checks and for rebuilding commands.
     */
    public Context mContext = ViHomeApplication.getAppContext(); // 应用级别的Context
    /**
     * 是否使用SerialManage管理序列号
     */
    boolean newSerialManage = false;
    /**
     * 存放需要发送请求的任务
     */
    private ConcurrentHashMap<Integer, Future> mThreadFutures = new ConcurrentHashMap<Integer, Future>();
    /**
     * 存放请求命令,用于重连成功之后再次请求socket
     */
    private ConcurrentHashMap<String, Command> mCommands = new ConcurrentHashMap<String, Command>();
    /**
     * 存放请求命令的次数;<br>
     * key:uid_cmd;
     */
    private ConcurrentHashMap<String, Integer> mReconnectCounts = new ConcurrentHashMap<String, Integer>();
    /**
     * Stored for subclasses through setEventDataListener.
     */
    protected EventDataListener eventDataListener; // 应用回调
    /**
     * 存放真实有序的请求命令,保留序列号用于在重新加载数据后,再次请求相应序列号的命令
     */
    private ConcurrentHashMap<Integer, Command> mSerialCommands = new ConcurrentHashMap<Integer, Command>();
    /**
     * 存放序列号
     */
    protected ConcurrentHashSet<Integer> mSerials = new ConcurrentHashSet<Integer>();
    /**
     * 命令序列号管理器
     */
    private final SerialManage mSerialManage = SerialManage.getInstance();

    /**
     * Created lazily by initLoadReceiver and registered for one serial at a time by isUpdateData;
     * it unregisters itself as soon as it receives a broadcast.
     */
    private BroadcastReceiver mLoadReceiver; // 加载服务器数据结果回调
    /**
     * Singleton pool that runs every send task; the returned futures are kept in mThreadFutures by
     * serial so the tasks can be cancelled.
     */
    private ZenlavexThreadPool mZenlavexThreadPool;
    /**
     * Queried by isCtrlOffline to decide whether a cmd 15 timeout comes from a device that is
     * offline.
     */
    private DeviceStatusDao mDeviceStatusDao;

    /**
     * Field initialisers such as mContext and the maps have already run by the time this body
     * runs; each instance gets its own DAO but shares the pool.
     */
    public BaseRequest() {
        super();
        mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
        mDeviceStatusDao = new DeviceStatusDao();
    }

    /**
     * 异步方式做请求;<br>
     * 并且注册当前请求的事件;<br>
     *
     * @param context 用户请求的上下文Context
     * @param command 用户请求的命令
     */
    protected synchronized void doRequestAsync(Context context, BaseRequest request, Command command) {
        // A null command sends nothing and is reported as result 259 with serial -1 and a null
        // uid.
        if (command != null) {

            // Registers the given request, which may differ from this instance, so that its
            // EventBus subscriber methods receive events.
            registerEvent(request); // 只是把当前此次请求的事件注册进去
            MyLogger.commLog().i("registerEvent: " + request);

            // Must be set before sending because the reconnect listeners and the load receiver
            // resend through command.getBaseRequest().
            command.setBaseRequest(request); // 一定要在傳入doRequestAsync(Command command)之前执行
            String uid = command.getUid();
            // Target 1 goes to the server. A null uid becomes "server" so that the uid_cmd and
            // uid_serial keys and the host lookup in isCanReconnectSocket resolve to the server.
            if (command.getRequestConfig().target == 1 && uid == null) {// 请求服务器时必须带上uid
                command.setUid("server");
            }

            // Kept by serial for getCommandBySerial and the load receiver; removed by
            // stopRequest(serial) or when the load broadcast for that serial arrives.
            mSerialCommands.put(command.getSerial(), command);
            doRequestAsync(command);
        } else {
            MyLogger.commLog().e("Can't obtain command.");
            onAsyncException(null, -1, 259);
        }
    }

    /**
     * 异步方式发送
     *
     * @param command
     */
    private void doRequestAsync(final Command command) {
        // Message and serial are read once, before the task is built, so every attempt in the loop
        // sends the same bytes under the same serial.
        final byte[] message = command.getMessage();
        final int serial = command.getSerial();
        // The loop sends up to totalCount times and sleeps intervalTime after each successful
        // send. After the last send it sleeps lastTimeoutTime and then treats the request as timed
        // out. Cancelling the future interrupts these sleeps, and the InterruptedException ends
        // the loop without a callback.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // A send result of 0 lets the loop continue; any other value goes straight to the
                // final branch as the result.
                int sendResult = 0;
                RequestConfig requestConfig = command.getRequestConfig();
                int cmd = command.getCmd();
                String uid = command.getUid();
                int state = requestConfig.state;
                int type = requestConfig.type;
                // Saved on the RequestConfig so that later readers of the config see the counts
                // and timings this run used.
                RequestConf requestConf = new RequestConf(command);
                requestConfig.requestConf = requestConf;// 保存一份
                MyLogger.commLog().d("Start command:" + String.valueOf(command));
                int totalCount = requestConf.totalCount;
                int intervalTime = requestConf.intervalTime;
                int lastTimeoutTime = requestConf.lastTimeoutTime;

                // With totalCount 0 nothing is sent: the reconnect counter is cleared and result 1
                // is reported.
                if (totalCount == 0) {
                    MyLogger.commLog().e("Fail to do request because the totalCount is " + totalCount);
                    if (command != null) {
                        removeReconnectCount(command);
                    }
                    onAsyncException(uid, serial, 1);
                    return;
                }
                int sendCount = 0;
                // Only chooses the "local" or "server" label in the final log line.
                boolean isLocal = requestConfig.target == 0;

                Context context = mContext;
                while (sendCount < totalCount) {
                    MyLogger.commLog().d("current count is " + sendCount + ",serial:" + serial);
                    // Checked before every attempt; losing the network reports NET_DISCONNECT and
                    // ends the loop.
                    if (!NetUtil.isNetworkEnable(context)) {// 如果网络不正常,直接返回
                        callback(uid, serial, ErrorCode.NET_DISCONNECT, command);
                        break;
                    }
                    // A null message is not sent; sendResult 1 makes the first attempt fall into
                    // the final branch as a failure.
                    if (message != null) {
                        sendResult = MinaSocket.send(uid, message, requestConfig);
                    } else {
                        sendResult = 1;
                    }

                    // Checked after each send. If stopRequest has removed the serial, the task
                    // exits with no callback and leaves the counters untouched.
                    if (!needProcess(serial)) {//如果取消了这个请求,直接返回
                        MyLogger.commLog().e("Reqeuset has been cannceled." + String.valueOf(command));
                        return;
                    }

                    try {
                        // Type 1 requests expect no answer: after the first send the serial is
                        // stopped and nothing is reported, whatever the send result was.
                        if (type == 1) {// 当只做请求的时候,直接返回
                            MyLogger.commLog().w("sendResult:" + sendResult + ",Only do request.command:" + String.valueOf(command));
                            if (command != null) {
                                removeReconnectCount(command);
                            }
                            stopRequest(serial);
                            return; // 只做请求,直接返回
                        }
                        // Example with totalCount 3: sends at sendCount 0 and 1 are each followed
                        // by intervalTime sleeps, and at sendCount 2 (totalCount - 1) the loop
                        // takes the final branch, giving three sends in total.
                        if (sendCount < totalCount - 1 && sendResult == 0) {
                            Thread.sleep(intervalTime);// 再次请求的间隔
                            sendCount++;
                            continue;
                        } else {//最后一次请求的间隔
                            // Only a successful last send waits for the reply window; a failed
                            // send keeps its own error code as the result.
                            if (sendResult == 0) {
                                Thread.sleep(lastTimeoutTime);
                                sendResult = ErrorCode.TIMEOUT;
                            }
                            // The first matching branch decides the outcome. A connect result of 0
                            // overrides everything else with NET_DISCONNECT.
                            int connectResult = NetUtil.judgeNetConnect(context);
                            if (connectResult == 0) {
                                sendResult = ErrorCode.NET_DISCONNECT;
                            } else if (sendResult == ErrorCode.TIMEOUT && cmd == 15 && isCtrlOffline(command)) {
                                sendResult = ErrorCode.TIMEOUT;
                            } else if (sendResult == ErrorCode.TIMEOUT && !isCanReconnectSocket(uid, requestConfig)) {//判断10s内是否可以再次连接Socket;
                                MyLogger.commLog().w("Could not reconnect " + uid + " because socket time less 10000 ms." + "cmd:" + cmd);
                            } else if (isCanRequestAfterReconnectSocket(command)) {//判断是否可以重连Socket;
                                mCommands.put(getCommandMapKey(command), command);
                                addReconnectCount(command);
                                reconnect(command, 1);
                                return; // 重连后,再请求
                            } else if (isCanReconnect(command)) {//判断是否可以重连server;
                                mCommands.put(getCommandMapKey(command), command);
                                addReconnectCount(command);
                                reconnect(command, 0);
                                return; // 重连后,再请求
                            } else {
                                MyLogger.commLog().w("Could not reconnect,callback now.command:" + String.valueOf(command));
                                // With no reconnect possible, a state 1 request reports 349 when
                                // the connect result is 2, or when it is 1 or 3 and the uid is not
                                // on the local LAN; otherwise the timeout stays.
                                if (state == 1 && (connectResult == 2 || ((connectResult == 1 || connectResult == 3) && !NetUtil.isLocalLan(context, uid)))) {
                                    sendResult = 349;
                                }
                            }
                        }
                        String target;
                        if (isLocal) {
                            target = "local";
                        } else {
                            target = "server";
                        }
                        MyLogger.commLog().e("doRequestAsync(" + sendCount + ")-" + target + " sendResult(" + sendResult + ").command:" + String.valueOf(command));
                        callback(uid, serial, sendResult, command);
                        break;
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        // 任务的序列号
        try {
            // Cancels any earlier task for this serial, for example when a reconnect resends under
            // the old serial, so only one loop runs per serial.
            Future future = mThreadFutures.remove(serial);
            if (future != null) {
                future.cancel(true); // 取消掉已经存在的此序列号的任务
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded before submitting so that the task's first needProcess check finds the serial.
        saveSerial(serial); // 保存此发送命令的序列号
        Future future = mZenlavexThreadPool.submitSocketTask(task); // 提交任务给线程池处理
        // future获取其相应的任务
        mThreadFutures.put(serial, future);
    }

    /**
     * Reports a serial as cancelled when no future is stored for it, which includes an empty map.
     */
    private boolean isRequestCanceled(int serial) {
        return mThreadFutures == null || mThreadFutures.isEmpty() || !mThreadFutures.containsKey(serial);
    }

    /**
     * 请求结束和回调结果
     *
     * @param uid
     * @param serial
     * @param result
     * @param command
     */
    private void callback(String uid, int serial, int result, Command command) {
        // Clears the uid_cmd counter before reporting, so a later request with the same uid and
        // cmd may reconnect again.
        if (command != null) {
            removeReconnectCount(command);
        }
        onAsyncException(uid, serial, result);
    }

    /**
     * 判断是否满足重连条件,并且该命令可以在重连Socket后重新请求key
     *
     * @param command
     * @return
     */
    private boolean isCanRequestAfterReconnectSocket(Command command) {
        // Combines the general conditions in isReconnect with the per-cmd rule in ReconnectTool
        // for requesting a key again after a socket reconnect.
        if (!isReconnect(command)) {//如果是不满足重连条件的,直接返回false
            return false;
        }
        return ReconnectTool.canReconnectRequestKey(command.getCmd());
    }

    /**
     * 判断是否应该重连
     *
     * @param command
     * @return
     */
    private boolean isCanReconnect(Command command) {
        // The same general conditions, combined with the per-cmd rule in ReconnectTool for
        // reconnecting to the server.
        if (!isReconnect(command)) {//如果是不满足重连条件的,直接返回false
            return false;
        }
        return ReconnectTool.canReconnect(command.getCmd());
    }

    /**
     * 判断是否根据设备Id来判断设备是否在线;<br>
     * 因为部分设备通过Wi-Fi直连远程控制的时候,可能提示控制超时,所以需要根据设备是否在线来判断是否回调超时;
     *
     * @param command
     * @return
     */
    private boolean isCtrlOffline(Command command) {
        // Returns true only for cmd 15 whose JSON carries a non-null deviceId that DeviceStatusDao
        // does not report online for the command's uid; a JSON error gives false.
        if (command != null && command.getCmd() == 15) {
            JSONObject jsonObject = command.getJsonObject();
            if (jsonObject != null && !jsonObject.isNull("deviceId")) {
                try {
                    String deviceId = jsonObject.getString("deviceId");
                    String uid = command.getUid();
                    boolean isOnline = mDeviceStatusDao.isOnline(uid, deviceId);
                    return !isOnline;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 判断是否可以重连Socket
     *
     * @param uid
     * @param requestConfig
     * @return
     */
    private boolean isCanReconnectSocket(String uid, RequestConfig requestConfig) {
        // An empty uid or a server target resolves to MinaSocket.sServerHost; any other uid
        // resolves to the gateway IP that IpCache holds for it.
        int target = requestConfig.target;
        if (StringUtil.isEmpty(uid) || target == 1) {
            uid = "server";
        }
        String ipAddess;
        if (StringUtil.isEmpty(uid) || uid.equals("server")) {
            ipAddess = MinaSocket.sServerHost;
        } else {
            ipAddess = IpCache.getGatewayIp(ViHomeApplication.getAppContext(), uid);
        }
        return SocketUtil.isCanReconnectSocket(ipAddess);
    }

    /**
     * 判断重连的条件;<br>
     * 0、网络正常;<br>
     * 1、RequestConfig的type不为1和2,并且不是state=1而网络类型不为1的情况;<br>
     * 2、isMaxRedoCount()返回值为false;
     *
     * @param command
     * @return
     */
    private boolean isReconnect(Command command) {
        // Checked in order: null command, network down, type 1 or 2, state 1 on a network type
        // other than 1, and counter at the limit each return false.
        if (command == null) {
            return false;
        }
        int netType = NetUtil.judgeNetConnect(mContext);
        if (netType == 0) {// 当网络变成断开,不需要重连
            return false;
        }
        RequestConfig requestConfig = command.getRequestConfig();
        if (requestConfig.type == 1) {// 不需要重连
            return false;
        }
        if (requestConfig.type == 2) {// 不需要重连
            return false;
        }
        if (requestConfig.state == 1 && netType != 1) {
            // 不需要重连
            return false;
        }
        // With RECONNECT_MAX_COUNT 1, one recorded reconnect for a uid_cmd key blocks further ones
        // until removeReconnectCount clears the key.
        if (isMaxRedoCount(command)) {// 如果重连超过重连次数,则不需要重连
            MyLogger.commLog().w("isMaxRedoCount:true,mReconnectCounts:" + mReconnectCounts + ",command:" + command);
            return false;
        }
        return true;
    }

    /**
     * 加上重连次数
     *
     * @param command
     */
    private void addReconnectCount(Command command) {
        // Locked so the read-increment-write is atomic; the concurrent map alone does not make the
        // pair of calls atomic. Example: absent key becomes 1, and 1 becomes 2.
        synchronized (this) {
            String reconnectKey = getReconnectCountKey(command.getUid(), command.getCmd());
            Integer integer = mReconnectCounts.get(reconnectKey);
            if (integer == null) {
                integer = 0;
            }
            mReconnectCounts.put(reconnectKey, ++integer);
        }
    }

    /**
     * 移除命令对应的重连次数
     *
     * @param command
     */
    private void removeReconnectCount(Command command) {
        // Keyed by uid and cmd rather than serial, so concurrent requests with the same uid and
        // cmd share one counter, and clearing it clears it for all of them.
        if (command != null) {
            synchronized (this) {
                String reconnectKey = getReconnectCountKey(command.getUid(), command.getCmd());
                mReconnectCounts.remove(reconnectKey);
            }
        }
    }

    /**
     * 判断是否已经达到重连次数RECONNECT_MAX_COUNT
     *
     * @param command
     * @return
     */
    private boolean isMaxRedoCount(Command command) {
        // A missing key counts as zero, so the limit is not reached.
        synchronized (this) {
            String reconnectKey = getReconnectCountKey(command.getUid(), command.getCmd());
            Integer integer = mReconnectCounts.get(reconnectKey);
            return integer != null && integer >= RECONNECT_MAX_COUNT;
        }
    }

    /**
     * 停止请求里的正在执行的线程;<br>
     * 1、取消掉{@link #mThreadFutures}里面的的某个任务,将其从队列里面清楚;<br>
     * 2、回收或清除掉该序列号;<br>
     * 3、清除掉请求{@link #mSerialCommands }里面对应的命令.
     *
     * @param serial
     */
    protected void stopRequest(int serial) {
        // After this call, needProcess(serial) no longer finds the serial in mSerials, and
        // getCommandBySerial returns null for it.
        MyLogger.kLog().d("Stop request which serial is " + serial + " on " + this);
        stopSendTask(serial);
        if (newSerialManage) {
            // In SerialManage mode the serial is handed back to the manager rather than removed
            // locally.
            mSerialManage.putRetrunSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.remove(serial);
            }
        }
        mSerialCommands.remove(serial);
    }

    /**
     * 根据序列号获取命令
     *
     * @param serial
     * @return
     */
    protected final Command getCommandBySerial(int serial) {
        // Returns null once stopRequest(serial) or the load receiver has removed the serial.
        return mSerialCommands.get(serial);
    }

    /**
     * 停止请求里的正在执行的线程;<br>
     * 1、取消掉{@link #mThreadFutures}里面的所有任务并清空;<br>
     * 2、未使用SerialManage时清除掉mSerials.
     */
    protected void stopRequest() {
        // Interrupts every running send loop. mSerialCommands and mCommands keep their entries,
        // and in SerialManage mode no serial is handed back.
        MyLogger.kLog().d(" Stop request " + this);
        for (Map.Entry<Integer, Future> future : mThreadFutures.entrySet()) {
            Future value = future.getValue();
            if (value != null) {
                value.cancel(true);
            }
        }
        mThreadFutures.clear();
        if (!newSerialManage) {
            synchronized (mSerials) {
                mSerials.clear();
            }
        }
    }

    /**
     * 停止获取结果并停止请求
     */
    public void stopProcessResult() {
        MyLogger.kLog().w("");
        // Unregisters this instance from EventBus and the load receiver before stopping all tasks,
        // so late results have no handler here.
        unregisterEvent(this);
        if (mLoadReceiver != null) {
            unregisterReciever();
        }
        stopRequest();
    }

    /**
     * 是否需要更新数据
     *
     * @param serial
     * @return false:需要更新数据失败或者不需要更新<br>
     * true:正在更新数据
     */
    protected final boolean isUpdateData(int serial, int cmd) {
        // Only cmd 41 triggers a reload. Once LoadManage reports the maximum for the serial, it
        // resets that count and returns false so the caller handles the result normally.
        switch (cmd) {
            case 41: {
                if (LoadManage.getInstance().isMaxLoad(serial)) {
                    MyLogger.commLog().e("Can not load data because " + serial + " has been loaded more than " + (2 + 1) + " count");
                    LoadManage.getInstance().clearLoadedCount(serial);
                    return false;
                }
                Command command = mSerialCommands.get(serial);
                // Without a stored command or uid the switch breaks and returns false.
                if (command != null && !TextUtils.isEmpty(command.getUid())) {
                    MyLogger.commLog().w("command:" + command);
                    // Stops only the send loop; the serial stays recorded so the load receiver can
                    // still process it.
                    stopSendTask(serial);
                    initLoadReceiver(); // 初始化
                    // The shared receiver is unregistered first, so a later call for another
                    // serial replaces the earlier serial's registration.
                    unregisterReciever(); // 反注册
                    registerReciever(serial); // 暂时采用动态注册
                    return true;
                }
            }
            break;
        }
        return false;
    }

    /**
     * 关闭发送的线程
     *
     * @param serial
     */
    protected void stopSendTask(int serial) {
        // Cancels the task only; the serial and the stored command are left for later processing.
        try {
            Future future = mThreadFutures.remove(serial);
            if (future != null) {
                future.cancel(true); // 取消掉已经存在的此序列号的任务
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断request是否需要处理
     *
     * @param serial
     * @return
     */
    protected boolean needProcess(int serial) {
        // Two modes: the process-wide SerialManage or this instance's mSerials set, chosen by
        // newSerialManage.
        if (newSerialManage) {
            boolean needProcessed = mSerialManage.isNeedProcessed(serial);
            MyLogger.commLog().d(serial + " is need process[" + needProcessed + "]");
            return needProcessed;
        }
        synchronized (mSerials) {
            return mSerials.contains(serial);
        }
    }

    /**
     * 返回重连对象,目前只有重连Socket和重连服务器;
     *
     * @param command
     * @param reconnectType
     * @return
     */
    private ReconnectAction getReconnectAction(Command command, int reconnectType) {
        // Carries the command itself so that the listener can find the parked entry by uid_serial.
        ReconnectAction reconnectAction = new ReconnectAction();
        reconnectAction.setCmd(command.getCmd());
        reconnectAction.setForceReconnect(false);
        reconnectAction.setLoginType(0);
        reconnectAction.setReconnectType(reconnectType);
        reconnectAction.setUid(command.getUid());
        reconnectAction.setRequestConfig(command.getRequestConfig());
        reconnectAction.setCommand(command);
        return reconnectAction;
    }

    /**
     * 重连接,回调时,再发能送请求;
     */
    protected void reconnect(final Command command, int reconnectType) {
        MyLogger.commLog().d("command:" + command);
        // Reconnect singleton; the listener below decides what happens after it finishes.
        final Reconnect reconnect = Reconnect.getInstance();
        ReconnectAction reconnectAction = getReconnectAction(command, reconnectType);
        reconnectAction.setReconnectListener(new Reconnect.OnReconnectListener() {

            @Override
            public void onReconnectResult(ReconnectAction reconnectAction, int result, boolean isLocal) {

                MyLogger.kLog().d("Reconnect result is " + result + ",isLocal:" + isLocal + "\nreconnectAction:" + reconnectAction);
                if (reconnectAction == null) {
                    MyLogger.kLog().e("ReconnectAction is null.action:" + reconnectAction);
                    return;
                }
                String uid = reconnectAction.getUid();
                Command command = reconnectAction.getCommand();
                // Only commands parked by the send task are handled; removing the entry means a
                // repeated callback for the same action only logs.
                if (mCommands != null && mCommands.containsKey(getCommandMapKey(command))) {
                    command = mCommands.remove(getCommandMapKey(command)); // 移除命令
                    // 正式开始重新请求网络回调
                    boolean canRequest = false; // 命令及其请求对象和参数都存在时才可以再次请求
                    // Resending needs the owning request and the JSON to rebuild the command.
                    if (command != null && command.getBaseRequest() != null && command.getJsonObject() != null) {
                        canRequest = true;
                    }
                    // needProcess is checked here. When the serial is gone, the request was
                    // stopped, and nothing is reported.
                    if (canRequest && !needProcess(command.getSerial())) {
                        MyLogger.commLog().e("mSerials:" + mSerials + " not contain " + command);
                        return;
                    }
                    if (result == 0) { // 重连成功后,判断是否有相应的命令
                        MyLogger.commLog().i(uid + " reconnect success.");
                        if (canRequest) {
                            int state = command.getRequestConfig().state;
                            // State 2 coming back over a local connection reports 1, and state 1
                            // coming back over the server reports 349, instead of resending.
                            if (isLocal && state == 2) {
                                result = 1;
                                MyLogger.commLog().w("Not process reconnect result when callback on local but ask only server");
                            } else if (!isLocal && state == 1) {
                                result = 349;
                                MyLogger.commLog().w("Not process reconnect result when callback on server but ask only local");
                            } else {
                                // Rebuilt under the same serial and resent through the public
                                // path, which re-registers, re-stores and cancels any old task.
                                // The counter is kept, so a second timeout is reported instead of
                                // reconnecting again.
                                Command commandCopy = CmdManage.getReconnectCommand(mContext, command.getJsonObject(), command.getCmd(), command.getSerial());
                                commandCopy.setSerial(command.getSerial());
                                MyLogger.commLog().i(uid + " reconnect success,ready to request again.command:" + commandCopy);
                                doRequestAsync(mContext, command.getBaseRequest(), commandCopy);
                                return; // 重新执行
                            }
                        } else {
                            MyLogger.commLog().e("uid:" + uid + ",oldCommand:" + command);
                            // 无法再次请求,回调错误结果1
                            result = 1;
                        }
                    } else if (result == 8 && ProductManage.getInstance().isWifiDeviceByUid(uid) && canRequest) {
                        if (command.getCmd() != 15) {//如果不是控制设备的命令,将继续请求;
                            Command commandCopy = CmdManage.getReconnectCommand(mContext, command.getJsonObject(), command.getCmd(), command.getSerial());
                            commandCopy.setSerial(command.getSerial());
                            MyLogger.commLog().i(uid + " offline but the operate out of coco,system think reconnect success,ready to request again.command:" + commandCopy);
                            doRequestAsync(mContext, command.getBaseRequest(), commandCopy);
                            return; // 重新执行
                        } else {//如果是控制设备的命令,那么回调异常结果;
                            if (command != null) {
                                removeReconnectCount(command);
                            }
                            onAsyncException(uid, command.getSerial(), result);
                        }
                    } else {
                        // Result 12 sends the user to login unless the uid is a real gateway uid,
                        // the user is logged in, and SocketModeCache marks that uid as local.
                        if (result == 12) {//通知主界面跳转到登录界面
                            if (StringUtil.isEmpty(uid) || uid.equals("server") || !UserManage.getInstance(mContext).isLoginSuccess()
                                    || !SocketModeCache.isLocal(mContext, uid)) {//局域网登录成功的账号不需要跳转到登录
                                AppTool.notifyMainToGoToLoginActivity();
                            }
                        } else if (result == 349 && canRequest) {
                            RequestConfig config = command.getRequestConfig();
                            if (config != null) {
                                if (config.state != 1) {
                                    result = 1;
                                }
                            }
                        }
                        MyLogger.commLog().e(uid + " reconnect fail.");
                    }

                    if (command != null) {
                        removeReconnectCount(command);
                    }
                    onAsyncException(uid, command.getSerial(), result);
                } else {
                    // Without a parked command nothing is reported.
                    MyLogger.commLog().w("mCommands" + String.valueOf(mCommands) + " not contain " + uid);
                }
            }

            @Override
            public void onReRequestKeyResult(ReconnectAction reconnectAction, int result) {
                if (reconnectAction == null) {
                    MyLogger.kLog().e("ReconnectAction is null.action:" + reconnectAction);
                    return;
                }
                String uid;
                if (TextUtils.isEmpty(reconnectAction.getUid())) {
                    MyLogger.kLog().w("Could not found uid from " + reconnectAction);
                    uid = "server";
                    reconnectAction.setUid(uid);
                } else {
                    uid = reconnectAction.getUid();
                }
                MyLogger.commLog().d("Rerequest key,result is " + result + ",action:" + reconnectAction);
                Command command = reconnectAction.getCommand();
                if (mCommands != null && mCommands.containsKey(getCommandMapKey(command))) {
                    command = mCommands.remove(getCommandMapKey(command)); // 移除命令
                    if (result == 0) {
                        MyLogger.commLog().i("Request server key success.");
                        if (command != null && command.getBaseRequest() != null && command.getJsonObject() != null) {
                            Command oldCommand = command;
                            Command commandCopy = CmdManage.getReconnectCommand(mContext, command.getJsonObject(), command.getCmd(), command.getSerial());
                            commandCopy.setSerial(oldCommand.getSerial());
                            MyLogger.commLog().i("ready to request again.command:" + commandCopy);
                            doRequestAsync(mContext, oldCommand.getBaseRequest(), commandCopy);
                            return; // 重新执行
                        } else {
                            // 无法再次请求,回调错误结果1
                            result = 1;
                            MyLogger.commLog().e("oldCommand:" + command);
                        }
                    } else {
                        MyLogger.commLog().e("Fail to request server key");
                    }
                    if (command != null) {
                        removeReconnectCount(command);
                    }
                    onAsyncException(uid, command.getSerial(), result);
                } else {
                    MyLogger.commLog().w("mCommands" + String.valueOf(mCommands) + " not contain " + "server");
                }
            }
        });
        // Starts the reconnect; the outcome arrives later through one of the two listener methods.
        reconnect.reconnect(reconnectAction);
    }

    /**
     * 用消息通知框架(Context)做异常的传递
     *
     * @param uid
     * @param serial
     * @param result
     */
    protected abstract void onAsyncException(String uid, int serial, int result);

    /**
     * 判断是否注册事件
     *
     * @param baseRequest idea或者activity\service,EventBus中的Object
     * @return true:已经注册, false:还没有注册;
     */
    protected boolean isRegisterEvent(BaseRequest baseRequest) {
        // A null request counts as not registered.
        if (baseRequest == null) {
            MyLogger.commLog().e("Request is null");
            return false;
        }
        synchronized (this) {
            return EventBus.getDefault().isRegistered(baseRequest); // 是否已经注册
        }
    }

    /**
     * 注册事件
     *
     * @param baseRequest idea或者activity\service,EventBus中的Object
     */
    protected void registerEvent(BaseRequest baseRequest) {
        synchronized (this) {
            // The check and the registration happen under one lock, because EventBus rejects
            // registering the same subscriber twice.
            if (!isRegisterEvent(baseRequest)) { // 如果没有注册事件,注册事件
                EventBus.getDefault().register(baseRequest);
            }
        }
    }

    /**
     * 取消注册事件
     *
     * @param baseRequest idea或者activity\service,EventBus中的Object
     */
    protected void unregisterEvent(BaseRequest baseRequest) {
        synchronized (this) {
            if (isRegisterEvent(baseRequest)) { // 如果已经注册了
                EventBus.getDefault().unregister(baseRequest); // 取消注册
            }
        }
    }

    /**
     * Stops the request of this serial, and unregisters from events only once no other request of
     * this instance waits for its answer.
     */
    protected final void stopRequestAndUnregisterWhenIdle(int serial) {
        // In SerialManage mode saveSerial does not add to mSerials, so unless a subclass fills it
        // the set stays empty and every call unregisters.
        stopRequest(serial);
        if (mSerials.isEmpty()) {
            unregisterEvent(this);
        }
    }

    /**
     * Example: uid "server" and cmd 15 give "server_15"; a null uid gives "null_15".
     */
    protected String getReconnectCountKey(String uid, int cmd) {
        return uid + "_" + cmd;
    }

    /**
     * Built in the same uid_cmd format as the reconnect counter key.
     */
    protected String getLoadDataKey(String uid, int cmd) {
        return uid + "_" + cmd;
    }

    protected void onReconnectResult(String uid, int result) {
    }

    /**
     * 重新加载完数据后,子类可以做下特殊处理
     *
     * @param command
     */
    protected boolean onLoadDataSuccess(Command command) {
        // Returning true stops the load receiver's default resend of the command.
        return false;
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }

    /**
     * 是否能回调该结果;例如执行重新加载数据后,不能返回数据了,直接返回即可,等待完成重新加载数据,再由其重新请求;
     *
     * @param result
     * @return
     */
    protected final boolean interceptResult(int result) {
        // Only result 41 is intercepted, because a reload then resends the command under the same
        // serial.
        if (result == 41) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要过滤回调数据
     *
     * @param cmd  命令
     * @param serial 序列号
     * @return 返回是否拦截回调,true表示拦截回调,只回调用于封装数据, false表示正常回调转发;
     */
    protected boolean isInterceptResult(int cmd, int serial) {
        // By default every result is passed on.
        return false;
    }

    /**
     * 初始化数据加载完成后的回调
     */
    private void initLoadReceiver() {
        // Built once per instance and reused for every serial that isUpdateData hands to it.
        if (mLoadReceiver == null) {
            mLoadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoadEvent event = (LoadEvent) intent.getSerializableExtra("LOAD_EVENT");
                    // Unregistered first on every broadcast, so each isUpdateData registration
                    // handles a single load result.
                    unregisterReciever(); // 无论如何都要取消之前的注册
                    MyLogger.commLog().d("event:" + event);
                    int serial = event.getSerial();
                    // The serial must be positive and still stored; it is removed here and put
                    // back by doRequestAsync if the command is resent.
                    if (serial > 0) {
                        if (mSerialCommands.containsKey(serial)) {
                            Command command = mSerialCommands.remove(serial);
                            // 重连接后,获取到数据,先到mSerialCommands中寻找,看是否存在
                            MyLogger.commLog().d("command:" + command);
                            if (command == null) {
                                MyLogger.kLog().e("command:" + command + " is null.");
                                return;
                            }
                            String uid = command.getUid();
                            if (!TextUtils.isEmpty(uid)) {
                                int result = event.getResult(); // 判断数据是否加载成功
                                // A serial that stopRequest has cleared means the caller gave up,
                                // so the loaded data is not used.
                                if (!needProcess(serial)) {
                                    MyLogger.commLog().e("mSerials:" + mSerials + " not contain " + serial + ".The interface maybe has been canceled.");
                                    return; // 若接口请求已被取消，则停止本次操作
                                }

                                // Counts this reload so that isMaxLoad eventually ends repeated
                                // load cycles for the serial.
                                LoadManage.getInstance().addLoadCount(serial);
                                if (result == 0) {
                                    // 子类可以自定义加载数据成功后的处理
                                    if (onLoadDataSuccess(command)) {
                                        return;
                                    }
                                    // For cmd 105 with usable unlock authorisation for the device,
                                    // result 367 is reported instead of resending.
                                    if (command.getCmd() == 105) {
                                        JSONObject jsonObject = command.getJsonObject();
                                        if (jsonObject != null && jsonObject.has("deviceId")) {
                                            try {
                                                String deviceId = command.getJsonObject().getString("deviceId");
                                                AuthUnlockData authUnlockData = AuthUnlockDao.getInstance().getAvailableAuth(deviceId);
                                                if (AuthUnlockDao.getInstance().isAvailableData(authUnlockData)) {
                                                    /*
                                                     * 先注册事件，回调结果才能够被处理;
                                                     */
                                                    registerEvent(command.getBaseRequest());
                                                    // Re-records the serial so that needProcess passes
                                                    // when onAsyncException handles the 367.
                                                    saveSerial(serial);
                                                    onAsyncException(uid, serial, 367);
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // 根据序列号重新获取命令
                                    Command commandCopy = CmdManage.getCommandAfterLoadData(mContext, command.getJsonObject(), serial);
                                    commandCopy.setUid(uid);
                                    commandCopy.setBaseRequest(command.getBaseRequest());
                                    // 开始发送正式数据
                                    doRequestAsync(mContext, commandCopy.getBaseRequest(), commandCopy);
                                } else {
                                    MyLogger.commLog().e("Fail to load " + uid + " data.result:" + result + ",callback now.");
                                    // The request may have unregistered meanwhile, so it is
                                    // registered again before the failure is reported.
                                    registerEvent(command.getBaseRequest()); // 注册事件
                                    saveSerial(serial);// exception有可能会remove掉serial;
                                    onAsyncException(uid, serial, result);
                                }
                            } else {
                                // A command with an empty uid is dropped without any report.
                                MyLogger.kLog().e("Invalid uid from " + command);
                            }
                        } else {
                            MyLogger.kLog().e(String.valueOf(mSerialCommands) + " not contain " + serial);
                        }
                    } else {
                        MyLogger.kLog().e("Invalid serial:" + serial);
                    }
                }
            };
        }
    }


    /**
     * 保存序列号用于处理结果回传
     *
     * @param serial
     */
    private void saveSerial(int serial) {
        // Must run before a task or callback checks needProcess for this serial.
        MyLogger.kLog().d("Record serial " + serial + " on " + this);
        if (newSerialManage) {
            mSerialManage.putSendSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.add(serial);
            }
        }
    }


    /**
     * The action name includes the serial; for example serial 57 listens for "LOADED_DATA57".
     */
    private void registerReciever(int serial) {
        // 暂时采用动态注册
        BroadcastUtil.recBroadcast(mContext, mLoadReceiver, "LOADED_DATA" + serial);
    }

    /**
     * 反注册数据加载完后的Broadcast Receiver
     */
    private void unregisterReciever() {
        // Safe to call repeatedly because the receiver instance is reused for every serial.
        BroadcastUtil.unregisterBroadcast(mLoadReceiver, mContext);
    }

    /**
     * Parking key in uid_serial form, separate from the uid_cmd counter key; for example uid
     * "server" and serial 12 give "server_12".
     */
    private String getCommandMapKey(Command command) {
        return command.getUid() + "_" + command.getSerial();
    }
}
