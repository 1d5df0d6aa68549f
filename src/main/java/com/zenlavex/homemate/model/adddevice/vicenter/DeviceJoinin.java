/*
 * Drives one device join-in session for a hub uid by running a DeviceSearch and a CameraSearch
 * together and relaying their events to a single OnDeviceJoininListener. The constructor registers
 * this object with a NewDevice and builds a Handler on the main looper. joinin() then creates both
 * searches on first use and starts them. When the device search reports it is open, new-device
 * acceptance begins and the camera search is started again; closing, errors, cancel() and
 * stopJoinin() clear pending Handler messages. New devices and cameras from any source arrive
 * through the private callBack overloads, which do nothing while no listener is set.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.CameraSearch;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.NewDevice;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

/**
 * 入网设备
 */
public class DeviceJoinin implements OnNewDeviceListener {
    private static final String TAG = DeviceJoinin.class.getSimpleName();
    private static final int WHAT_DEVICE_JOININ_COUNTDOWN = 1;
    private static final int WHAT_DEVICE_JOININ_COUNTDOWN_FINISH = 2;
    /**
     * Placed in arg1 of each countdown message by sendCountdownMessage().
     */
    public static final int TIME_DEVICE_JOININ = 250;
    /**
     * Reset to false at each joinin() and set to true once the device search reports opened or
     * closed; volatile so a write is seen by other threads that read it.
     */
    private volatile boolean isReturnDeviceSearchResult = false;
    private Context mContext;
    private NewDevice mNewDevice;
    private DeviceSearch mDeviceSearch;
    private CameraSearch mCameraSearch;
    private String mUid;
    private Handler mHandler;
    private OnDeviceJoininListener mOnDeviceJoininListener;

    public DeviceJoinin(Context context) {
        this.mContext = context;
        mNewDevice = new NewDevice();
        // Registers this object so NewDevice's onNewDevice and onNewCamera reports reach the
        // listener through callBack.
        mNewDevice.setOnNewDeviceListener(this);
        MyLogger.commLog().d(TAG + "()-setOnNewDeviceListener");
        intiHandler(context);
    }

    public void joinin(String uid, boolean isCurrentHub) {
        mUid = uid;
        // Registered again on every join, so this object is the NewDevice listener for the session
        // being started.
        mNewDevice.setOnNewDeviceListener(this);
        MyLogger.commLog().d("joinin()-uid:" + uid);
        isReturnDeviceSearchResult = false;
        startCountdown();
        // Searches are created once and reused by later joins; the camera search must exist before
        // the device search starts, because onOpened() calls startCameraSearch on it.
        if (mDeviceSearch == null) {
            initNewDevice();
        }
        if (mCameraSearch == null) {
            initNewCamera();
        }
        // A fresh anonymous listener replaces the previous one on each join; cameras it finds are
        // forwarded as Device objects through callBack(Device), not callBack(CameraInfo).
        mCameraSearch.setOnNewDeviceListener(new CameraSearch.OnNewCameraListener() {
            @Override
            public void onNewCamera(Device device) {
                MyLogger.commLog().d("onNewCamera()-device:" + device);
                callBack(device);
            }
        });

        // Both searches start here; onOpened() later starts the camera search again with
        // isCurrentHub set to true whatever was passed in.
        mDeviceSearch.startDeviceSearch(uid, isCurrentHub);
        mCameraSearch.startCameraSearch(uid, isCurrentHub);
    }

    /**
     * 取消入网
     */
    public void cancel() {
        // Each search is null-checked because cancel() may run before joinin() has created it;
        // here the device search is stopped with false.
        if (mDeviceSearch != null) {
            mDeviceSearch.stopSearch(false);
        }
        if (mNewDevice != null) {
            mNewDevice.stopAcceptNewDevice();
        }
        if (mCameraSearch != null) {
            mCameraSearch.stopSearch();
        }
        stopCountdown();
    }

    public void stopJoinin(boolean isOk) {
        stopCountdown();
        // Unlike cancel(), this does not null-check mNewDevice; the constructor creates it, so it
        // is non-null.
        mNewDevice.stopAcceptNewDevice();
        // isOk reaches stopSearch only while the network is available; offline, the device search
        // is stopped with false. Example: stopJoinin(true) with no network calls
        // stopSearch(false).
        if (NetUtil.isNetworkEnable(mContext)) {
            if (mDeviceSearch != null) {
                mDeviceSearch.stopSearch(isOk);
            }
        }else {
            if (mDeviceSearch != null) {
                mDeviceSearch.stopSearch(false);
            }
        }
        if (mCameraSearch != null) {
            mCameraSearch.stopSearch();
        }
    }

    @Override
    public void onNewDevice(Device device) {
        callBack(device);
    }

    @Override
    public void onNewCamera(CameraInfo cameraInfo) {
        callBack(cameraInfo);
    }

    /**
     * Subclasses DeviceSearch inline so its open, close and error events drive the join session;
     * each override calls super first.
     */
    private void initNewDevice() {
        mDeviceSearch = new DeviceSearch(mContext) {
            @Override
            public void onOpened() {
                super.onOpened();
                if (mOnDeviceJoininListener != null) {
                    mOnDeviceJoininListener.onOpened();
                }
                // Acceptance of new devices begins only after the search reports opened, and
                // onClosed() ends it.
                mNewDevice.acceptNewDevice(mContext);
                mCameraSearch.startCameraSearch(mUid, true);
                isReturnDeviceSearchResult = true;
            }

            @Override
            public void onClosed() {
                super.onClosed();
                stopCountdown();
                mNewDevice.stopAcceptNewDevice();
                if (mOnDeviceJoininListener != null) {
                    mOnDeviceJoininListener.onClosed();
                }
                isReturnDeviceSearchResult = true;
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                stopCountdown();
                callBackError(errorCode);
            }
        };
    }

    private void initNewCamera() {
        mCameraSearch = new CameraSearch(mContext);
    }

    /**
     * Reports the remaining time to the listener and, when it equals 0, also reports onFinish;
     * with no listener nothing is reported.
     */
    private void callBack(int time) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onTimeRemaining(time);
            if (time == 0) {
                mOnDeviceJoininListener.onFinish();
            }
        }
    }

    private void callBack(Device device) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onNewDevice(device);
        }
    }

    private void callBackError(int errorCode) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onError(errorCode);
        }
    }

    private void callBack(CameraInfo cameraInfo) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onNewCamera(cameraInfo);
        }
    }

    private boolean isListenerNotNull() {
        return mOnDeviceJoininListener != null;
    }

    private void intiHandler(Context context) {
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    private void startCountdown() {
    }

    /**
     * Posts a WHAT_DEVICE_JOININ_COUNTDOWN message carrying TIME_DEVICE_JOININ in arg1, delivered
     * on the main looper after 1000 ms.
     */
    private void sendCountdownMessage() {
        Message msg = mHandler.obtainMessage(WHAT_DEVICE_JOININ_COUNTDOWN);
        msg.arg1 = TIME_DEVICE_JOININ;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 停止倒数
     */
    private void stopCountdown() {
        MyLogger.kLog().w("Stop device join in countdown");
        if (mHandler != null) {
            // Passing null removes every pending message and callback on this Handler, not only
            // countdown messages.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void setOnDeviceJoininListener(OnDeviceJoininListener onDeviceJoininListener) {
        this.mOnDeviceJoininListener = onDeviceJoininListener;
    }

    public void removeListener(OnDeviceJoininListener listener) {
        // Clears the listener whatever argument is passed, including one that differs from the
        // listener that was set.
        this.mOnDeviceJoininListener = null;
    }

    public interface OnDeviceJoininListener {
        public void onOpened();

        public void onClosed();

        public void onNewDevice(Device device);

        public void onTimeRemaining(int mSeconds);

        public void onNewCamera(CameraInfo cameraInfo);

        public void onError(int errorCode);

        public void onFinish();
    }
}
