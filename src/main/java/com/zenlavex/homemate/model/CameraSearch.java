/*
 * Runs a timed LAN discovery for P2P cameras and starts adding each newly found one under the
 * given uid. startCameraSearch stores the uid, clears the set of handled DIDs, starts a 250-step
 * countdown on a main-looper Handler and starts the native LAN search, which reports back through
 * CallbackService into onLANSearch. Each response is parsed on the calling thread and then posted
 * to the same Handler, so the duplicate check and the add request run on the main thread. When the
 * countdown reaches zero, stopSearch ends the native search, releases the API and stops the
 * service. Successful add results go to the OnNewCameraListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.camera.CallbackService;
import com.zenlavex.homemate.camera.CamObj;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.p2p.SEARCH_RESP;

import java.util.HashSet;
import java.util.Set;

public class CameraSearch implements CallbackService.ILANSearch {

    private static final String TAG = CameraSearch.class.getSimpleName();

    private Context mContext;

    /**
     * When false, the first countdown step keeps its value and sets this to true. The search then
     * lasts one step longer, finishing about 250 seconds after start instead of about 249.
     */
    private boolean isFirst;
    /**
     * 设备ID
     */
    private volatile String mUid;
    /**
     * Keeps startSearch from calling startSearchInLAN a second time; only stopSearch clears it.
     */
    private boolean m_bSearchingLAN = false;

    /**
     * 搜索倒计时的秒数
     */
    private static final int TIME_JOININ = 250;

    public CameraSearch(Context mContext) {
        this.mContext = mContext;
        // The Handler is created here because sendCountdownMessage and onLANSearch use mHandler
        // without a null check.
        intiHandler(mContext);
    }


    /**
     * Runs on every startSearch while the network is up, even during a running search, so the
     * service start, the callback registration and a fresh AddCameraControl are repeated each
     * time.
     */
    private void initCamera() {
        CamObj.initAPI();
        Intent intent = new Intent();
        intent.setClass(mContext, CallbackService.class);
        mContext.startService(intent);
        CallbackService.setLANSearchInterface(this);
        addCameraControl = new AddCameraControl(mContext);
    }

    /**
     * DIDs already handed to the add flow during the current search; cleared by startCameraSearch.
     */
    private Set<String> mMac = new HashSet<>();

    private volatile boolean isOpen = false;

    /**
     * The countdown starts before the search so that startSearch can cancel it at once when the
     * network is down.
     */
    public void startCameraSearch(String uid, boolean isFirst) {
        MyLogger.commLog().d("startCameraSearch()");
        isOpen = true;
        this.isFirst = isFirst;
        this.mUid = uid;
        mMac.clear();
        startCountdown();
        startSearch();
    }


    public void startSearch() {
        // An UnsatisfiedLinkError from the native camera library is caught and dropped, leaving
        // the search not started with no report to the caller.
        try {
            if (NetUtil.isNetworkEnable(mContext)) {
                initCamera();
                if (!m_bSearchingLAN) {
                    m_bSearchingLAN = true;
                    CamObj.startSearchInLAN();
                    MyLogger.commLog().d("startSearch()");
                }
            } else {
                stopCountdown();
            }
        } catch (UnsatisfiedLinkError e) {
        }
    }


    private void startCountdown() {
        stopCountdown();
        sendCountdownMessage();
    }


    /**
     * A second call finds m_bSearchingLAN false and skips stopSearchInLAN. It still runs deinitAPI
     * and stopService while the network is enabled and mUid is set.
     */
    public void stopSearch() {
        MyLogger.commLog().d("stopSearch()");
        isOpen = false;
        try {
            if (m_bSearchingLAN || NetUtil.isNetworkEnable(mContext)) {
                // The native API and service are torn down only when a LAN search is running or
                // the network is enabled, and mUid is non-empty. The countdown is cancelled in
                // every case that reaches it.
                if (!StringUtil.isEmpty(mUid)) {
                    if (m_bSearchingLAN) {
                        m_bSearchingLAN = false;
                        CamObj.stopSearchInLAN();
                        MyLogger.commLog().d("stopSearch()");
                    }
                    CamObj.deinitAPI();
                    Intent intent = new Intent();
                    intent.setClass(mContext, CallbackService.class);
                    mContext.stopService(intent);
                }
            }
            stopCountdown();
        } catch (UnsatisfiedLinkError e) {
        }
    }

    private void stopCountdown() {
        if (mHandler != null) {
            // A null token removes every pending message and posted Runnable, including camera
            // responses from onLANSearch that have not run yet.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private Handler mHandler;

    private static final int WHAT_COUNTDOWN = 0;
    private static final int WHAT_COUNTDOWN_FINISH = 1;

    private void intiHandler(Context context) {
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case WHAT_COUNTDOWN:
                        removeMessages(WHAT_COUNTDOWN);
                        int countdown = msg.arg1;
                        // Trace with isFirst true: arg1 250 becomes 249 at once, then drops by one
                        // each second and reaches 0 on the 250th step, about 249 seconds in.
                        if (!isFirst && countdown == TIME_JOININ) {
                            isFirst = true;
                        } else {
                            countdown--;
                        }
                        if (countdown <= 0) {
                            sendEmptyMessage(WHAT_COUNTDOWN_FINISH);
                        } else {
                            Message message = mHandler.obtainMessage(WHAT_COUNTDOWN);
                            message.arg1 = countdown;
                            sendMessageDelayed(message, 1000);
                        }
                        break;
                    case WHAT_COUNTDOWN_FINISH:
                        stopSearch();
                        stopCountdown();
                        break;
                }
            }
        };
    }


    private void sendCountdownMessage() {
        Message message = mHandler.obtainMessage(WHAT_COUNTDOWN);
        message.arg1 = TIME_JOININ;
        mHandler.sendMessage(message);
    }

    private AddCameraControl addCameraControl;

    @Override
    public void onLANSearch(byte[] data, int datalen) {
        SEARCH_RESP response = new SEARCH_RESP(data);
        final String did = response.getDID();
        final boolean isP2pCamera = ProductManage.isP2pCamera(did);
        MyLogger.commLog().d("Searched: DID=" + did + ", ip=" + response.getIpAddr() + ",isP2pCamera:" + isP2pCamera);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isP2pCamera) {
                    boolean isNew = isNewCamera(did);
                    // isNewCamera skips DIDs already stored for mUid. mMac keeps repeated
                    // responses for the same DID from starting a second add during this search,
                    // even if the first add fails.
                    if (isNew && !mMac.contains(did)) {
                        mMac.add(did);
                        addCameraControl.startAddCamera(mUid, UserCache.getCurrentUserName(mContext), 0, did);
                    }
                }
            }
        });
    }

    /**
     * 是新设备
     */
    private boolean isNewCamera(String mac) {
        Device device = new DeviceDao().selDeviceByExtAddr(mUid, mac);
        return device == null;
    }

    private class AddCameraControl extends AddCamera {
        public AddCameraControl(Context mContext) {
            super(mContext);
        }

        @Override
        public void onAddCameraResult(String uid, int serial, int result, Device device) {
            // Only results with result 0 are forwarded to the listener.
            if (result == 0) {
                callBackCamera(device);
            }
        }
    }

    /**
     * Only one listener is held; setOnNewDeviceListener replaces it, and null stops delivery.
     */
    private OnNewCameraListener onNewCameraListener;

    private void callBackCamera(Device device) {
        if (onNewCameraListener != null) {
            onNewCameraListener.onNewCamera(device);
        }
    }

    public void setOnNewDeviceListener(
            OnNewCameraListener onNewCameraListener) {
        this.onNewCameraListener = onNewCameraListener;
    }

    public interface OnNewCameraListener {
        void onNewCamera(Device camera);
    }

}
