/*
 * Drives a firmware update for one device through native calls and tracks progress in an
 * UpdateState. The expected order is connect (native create plus callback registration),
 * prepareToUpdate (native start), progress reports while the file is transferred,
 * requestUpdateTime (native confirm) once transfer is complete, and disConnect to release the
 * session. callBackUpdateProgress and callBackAbort update the same state field that the public
 * methods check. Progress goes to an OnDanaRomUpdateCallback when one is set, otherwise to system
 * broadcasts.
 */
package com.velravik.video.jni;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velravik.video.sdk.utils.DanaLog;

public class DanaRomUpdate {
    public static final int INVALID_VALUE = 0;
    private Context context;
    /**
     * Native session handle. prepareToUpdate and requestUpdateTime act only when it is non-zero,
     * and this class itself only ever resets it to INVALID_VALUE.
     */
    private long handler = INVALID_VALUE;
    private String deviceId;
    private String romVersion;
    private UpdateType updateType;
    private String romPath;
    private String url;
    /**
     * requestUpdateTime returns this as-is on success; it becomes -1 after any failed or
     * out-of-order request.
     */
    private int updatingTime;
    private UpdateState state = UpdateState.STATE_IDEL;
    /**
     * Time of the last progress broadcast in milliseconds; starting at 0 lets the first partial
     * broadcast go out immediately.
     */
    private long lastBroadcastTime;
    private int waitingTime;
    private OnDanaRomUpdateCallback mCallback;

    /****
     * FOTA升级状态枚举定义
     */
    public enum UpdateState {
        STATE_IDEL(0), STATE_CREATED(1), STATE_STARTED(2), STATE_TRANSPORTING(3),
        STATE_COMPLETED(4), STATE_UPDATING(5), STATE_WAITING(6);
        private int state;

        private UpdateState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        /**
         * Maps a numeric code back to a constant, and unknown codes such as 9 fall back to
         * STATE_IDEL. It is an instance method, so it must be called on some constant.
         */
        public UpdateState getUpdateState(int state) {
            if (state == UpdateState.STATE_IDEL.getState()) {
                return UpdateState.STATE_IDEL;
            } else if (state == UpdateState.STATE_CREATED.getState()) {
                return UpdateState.STATE_CREATED;
            } else if (state == UpdateState.STATE_STARTED.getState()) {
                return UpdateState.STATE_STARTED;
            } else if (state == UpdateState.STATE_TRANSPORTING.getState()) {
                return UpdateState.STATE_TRANSPORTING;
            } else if (state == UpdateState.STATE_COMPLETED.getState()) {
                return UpdateState.STATE_COMPLETED;
            } else if (state == UpdateState.STATE_UPDATING.getState()) {
                return UpdateState.STATE_UPDATING;
            } else if (state == UpdateState.STATE_WAITING.getState()) {
                return UpdateState.STATE_WAITING;
            } else {
                return UpdateState.STATE_IDEL;
            }
        }
    }

    /****
     * FOTA升级类型枚举定义
     */
    public enum UpdateType {
        TYPE_FILE(0), TYPE_URL(1);
        private int type;

        private UpdateType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unknown codes, e.g. 2, fall back to TYPE_FILE.
         */
        public UpdateType getUpdateType(int type) {
            if (type == UpdateType.TYPE_FILE.getType()) {
                return UpdateType.TYPE_FILE;
            } else if (type == UpdateType.TYPE_URL.getType()) {
                return UpdateType.TYPE_URL;
            } else {
                return UpdateType.TYPE_FILE;
            }
        }
    }

    /*****
     * 构造函数
     *
     * @param deviceId 待升级设备的ID号
     */
    public DanaRomUpdate(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setRomPath(String romPath) {
        this.romPath = romPath;
    }

    public String getRomPath() {
        return romPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getUpdatingTime() {
        return updatingTime;
    }

    public void setUpdatingTime(int time) {
        updatingTime = time;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    /*****
     * 连接设备
     *
     * @return 0 表示操作成功
     */
    public int connect() {
        int ret = -1;
        // A missing device id or version returns -1 without touching native code.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(romVersion)) {
            state = UpdateState.STATE_IDEL;
            DanaLog.d("rom", "nativeCreate : result = " + ret);
            return ret;
        }
        // The source must match the type: TYPE_FILE needs romPath and TYPE_URL needs url. A null
        // type or a missing source also leaves ret at -1.
        if (updateType == null || (updateType == UpdateType.TYPE_FILE && TextUtils.isEmpty(romPath))
                || (updateType == UpdateType.TYPE_URL && TextUtils.isEmpty(url))) {
            state = UpdateState.STATE_IDEL;
        } else {
            // Both romPath and url are passed whatever the type. A 0 result moves to
            // STATE_CREATED, and only then are the progress and abort callbacks registered.
            ret = nativeCreate(deviceId, romVersion, updateType.getType(), romPath, url);
            DanaLog.d("rom", "nativeCreate : handler = " + handler + ";ret = " + ret);
            if (ret == 0) {
                state = UpdateState.STATE_CREATED;
                nativeSetProgressCallBack();
                nativeSetAbortCallBack();
            } else {
                state = UpdateState.STATE_IDEL;
                handler = INVALID_VALUE;
            }
        }
        DanaLog.d("rom", "nativeCreate : result = " + ret);
        return ret;
    }

    /*****
     * 升级前连接设备
     *
     * @return 0 连接成功(然后可以requestUpdateTime()获取升级时间), 9502 已经升级, 其他 升级异常
     */
    public int prepareToUpdate() {
        int ret = -1;
        // Only a CREATED session with a handle is started. Otherwise ret stays -1, which the
        // branch below turns into STATE_IDEL, so calling this out of order also resets the state.
        if (handler != INVALID_VALUE && state == UpdateState.STATE_CREATED) {
            ret = nativeStart(handler);
            DanaLog.d("rom", "nativeStart : ret =  " + ret);
        } else {
            DanaLog.d("rom", "prepareToUpdate : handler = " + handler + ";state = " + state.getState());
        }

        if (ret == 0) {
            state = UpdateState.STATE_STARTED;
        } else if (ret == 9502) {
            state = UpdateState.STATE_COMPLETED;
        } else {
            state = UpdateState.STATE_IDEL;
        }

        return ret;
    }

    /*****
     * 断开连接设备
     */
    public void disConnect() {
        // Calls nativeDestroy even when handler is already INVALID_VALUE, then resets state and
        // handle unconditionally.
        nativeDestroy(handler);
        state = UpdateState.STATE_IDEL;
        handler = INVALID_VALUE;
    }

    /*****
     * 获取升级时间
     *
     * @return 设备升级需要的时间（单位分钟）
     */
    public int requestUpdateTime() {
        int ret = -1;
        // Confirm is sent only after the transfer has completed. Success moves to STATE_UPDATING
        // and returns updatingTime unchanged, while a native failure or a wrong state returns -1.
        if (state == UpdateState.STATE_COMPLETED && handler != INVALID_VALUE) {
            ret = nativeConfirm(handler);
            if (ret != 0) {
                updatingTime = -1;
                state = UpdateState.STATE_IDEL;
            } else {
                state = UpdateState.STATE_UPDATING;
            }
        } else {
            updatingTime = -1;
        }
        DanaLog.d("rom", "getUpdateTime: time = " + updatingTime);
        return updatingTime;
    }

    public void setUpdateState(UpdateState state) {
        this.state = state;
    }

    public UpdateState getUpdateState() {
        return state;
    }

    /**
     * 进度回调函数
     * 升级文件传输到数传的进度回调，传输完成后进入完成状态
     */
    public void callBackUpdateProgress(long currentSize, long totalSize) {
        // Every progress report first marks the transfer as running; completion is detected only
        // when currentSize equals totalSize.
        state = UpdateState.STATE_TRANSPORTING;
        if (mCallback != null) {
            // With a callback, state turns COMPLETED before onProgress is called, so the callback
            // already sees the final state.
            if (currentSize == totalSize) {
                state = UpdateState.STATE_COMPLETED;
            }
            mCallback.onProgress(currentSize, totalSize);
        } else {
            if (currentSize != totalSize) {
                // Partial progress is broadcast at most once per 2000 ms. For example, reports 0.5
                // s and 1.5 s after a broadcast are dropped, and one at 2.1 s is sent.
                if (System.currentTimeMillis() - lastBroadcastTime > 2 * 1000) {
                    // Sizes are cast to int for the intent, so values above Integer.MAX_VALUE wrap
                    // around.
                    sendProgressingBroadCast(context, deviceId, romVersion, (int) currentSize, (int) totalSize);
                    lastBroadcastTime = System.currentTimeMillis();
                }
            } else {
                // The final report is always broadcast. The thread then sleeps one second before
                // the state becomes COMPLETED, blocking whichever thread delivered the report.
                sendProgressingBroadCast(context, deviceId, romVersion, (int) currentSize, (int) totalSize);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                state = UpdateState.STATE_COMPLETED;
            }
        }
    }

    /**
     * 多云下线或者升级超时中断回调函数
     */
    public void callBackAbort() {
        DanaLog.d("rom", "callBackAbort");
        // The work runs off the calling thread on AsyncTask's default serial executor. The state
        // is checked after a one-second wait, so a move to UPDATING or WAITING within that second
        // cancels the failure handling.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 已处于升级中或等待状态时不视为失败
                if (state != UpdateState.STATE_UPDATING && state != UpdateState.STATE_WAITING) {
                    disConnect();
                    if (mCallback != null) {
                        // onFailed runs on that background thread, not the main thread.
                        mCallback.onFailed();
                    }
                }
            }
        });
    }

    public void setOnDanaRomUpdateCallback(OnDanaRomUpdateCallback callback) {
        mCallback = callback;
    }

    /*****
     * 升级过程回调接口定义
     */
    public interface OnDanaRomUpdateCallback {
        /**
         * 升级进度状态回调接口
         *
         * @param currentSize 当前进度
         * @param totalSize   当前总大小
         */
        void onProgress(long currentSize, long totalSize);

        /**
         * 升级失败回调
         */
        void onFailed();
    }

    /**
     * Uses the Context given to the constructor; the receiver gets the version, both sizes and the
     * device id as extras.
     */
    private void sendProgressingBroadCast(Context context, String deviceId,
                                         String romVersion, int currentSize, int totalSize) {
        Intent intent = new Intent("com.velravik.video.action.ROM_UPDATE_TRANS_TO_DEVICE_PROGRESS");
        intent.putExtra("com.velravik.video.extra.ROM_VERSION", romVersion);
        intent.putExtra("com.velravik.video.extra.CURRENT_SIZE", currentSize);
        intent.putExtra("com.velravik.video.extra.TOTAL_SIZE", totalSize);
        intent.putExtra("com.velravik.video.extra.DEVICE_ID", deviceId);
        DanaLog.d("rom", "callBackUpdateProgress: deviceId = " + deviceId
                + ";currentSize = " + currentSize
                + "; total_size = " + totalSize
        );
        context.sendBroadcast(intent);
    }


    //定义函数
    /*****
     * 创建升级会话
     *
     * @param mcDeviceId 待升级设备的ID号
     * @param version    升级版本
     * @param type       升级类型
     * @param path       本地路径
     * @param url        下载地址
     * @return 返回本地临时句柄（0 表示创建成功）
     */
    public native int nativeCreate(String mcDeviceId, String version, int type, String path, String url);

    /*****
     * 销毁会话
     */
    public native void nativeDestroy(long handler);

    /*****
     * 启动会话（文件升级开始）
     * return 0 连接成功, 9502 已经升级, 其他 升级异常
     */
    public native int nativeStart(long handler);

    /*****
     * 获取升级时间（文件升级开始）
     */
    public native int nativeConfirm(long handle);

    /*****
     * native 端注册升级进度回调
     */
    public native void nativeSetProgressCallBack();

    /*****
     * native 端注册升级中断回调
     */
    public native void nativeSetAbortCallBack();
}
