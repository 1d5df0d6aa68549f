package com.zenlavex.homemate.device.searchdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.data.LanUnbindDeviceCache;
import com.zenlavex.homemate.device.searchdevice.searchVelravikDevice.SearchVelravikDevice;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.QueryUnbinds;
import com.zenlavex.homemate.model.adddevice.vicenter.BindVicenter;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds what belongs to the user but is not in the account on the main screen: with no hub, the
 * hubs on the LAN (one found is offered for binding); otherwise the Wi-Fi devices not bound
 * (kept for the add-device screens, by user) and the cameras. May be called on any thread.
 */
public class SearchDevice {
    private final BaseActivity mActivity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QueryUnbinds queryUnbinds;
    private BindVicenter bindVicenter;
    private boolean searchingHub = false;

    public SearchDevice(BaseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Searches the LAN for hubs; isShowDialog shows the progress while searching.
     */
    public void searchHub(final boolean isShowDialog) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishingOrDestroyed()) {
                    return;
                }
                searchingHub = true;
                if (isShowDialog) {
                    mActivity.showDialog();
                }
                DeviceApi.searchGateway(true, new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        onHubsFound(data instanceof List ? (List<?>) data : null);
                    }
                });
            }
        });
    }

    private void onHubsFound(final List<?> hubs) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!searchingHub || mActivity.isFinishingOrDestroyed()) {
                    return;
                }
                searchingHub = false;
                dismissDialog();
                // A hub is offered only while the account still has none.
                if (hubs == null || hubs.isEmpty() || !TextUtils.isEmpty(UserCache.getCurrentMainUid(mActivity))) {
                    return;
                }
                Object hub = hubs.get(0);
                if (hub instanceof GatewayBindInfo) {
                    askBindHub(((GatewayBindInfo) hub).uid);
                }
            }
        });
    }

    private void askBindHub(final String hubUid) {
        if (TextUtils.isEmpty(hubUid)) {
            return;
        }
        DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setTitle(hubUid);
        dialog.setLeftButtonText(mActivity.getString(R.string.cancel));
        dialog.setRightButtonText(mActivity.getString(R.string.confirm));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                bindHub(hubUid);
            }
        });
        dialog.show(mActivity.getFragmentManager(), "");
    }

    /**
     * Binds the hub as the gateway binds: logs in to it, binds it to the user when it is bound to
     * no one (log-in result 6) and loads it.
     */
    private void bindHub(String hubUid) {
        mActivity.showDialog();
        final BindVicenter vicenter = new BindVicenter(mActivity.getApplicationContext());
        bindVicenter = vicenter;
        vicenter.setOnBindListener(new BindVicenter.OnBindVicenterListener() {
            @Override
            public void onCountdown(int second) {
            }

            @Override
            public void onBindVicenterResult(List<GatewayBindInfo> gatewayBindInfos, List<String> uids, int result, int second) {
                vicenter.cancel();
                if (mActivity.isFinishingOrDestroyed()) {
                    return;
                }
                mActivity.dismissDialog();
                if (result != 0) {
                    ToastUtil.toastError(result);
                }
            }
        });
        vicenter.bind(hubUid);
    }

    /**
     * Asks the server for the user's Wi-Fi devices that are not bound, keeps them for the
     * add-device screens, and looks for cameras to add.
     */
    public void searchWifiDevice() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishingOrDestroyed()) {
                    return;
                }
                final String userId = UserCache.getCurrentUserId(mActivity);
                queryUnbinds = new QueryUnbinds(mActivity.getApplicationContext()) {
                    @Override
                    public void onQueryResult(ArrayList<DeviceQueryUnbind> deviceUnbindList, int serial, int result) {
                        MyLogger.commLog().d("searchWifiDevice()-unbind devices:" + deviceUnbindList);
                        if (deviceUnbindList != null && !TextUtils.isEmpty(userId)) {
                            LanUnbindDeviceCache.saveUnbindDevices(deviceUnbindList, userId);
                        }
                    }
                };
                queryUnbinds.queryAllWifiDevices(mActivity.getApplicationContext(), false);
                new SearchVelravikDevice(mActivity).toLoginDanaleplatform();
            }
        });
    }

    public void dismissDialog() {
        mActivity.dismissDialog();
    }

    public void stopSearchDevice() {
        searchingHub = false;
        mainHandler.removeCallbacksAndMessages(null);
        DeviceApi.searchGateway(false, null);
        if (queryUnbinds != null) {
            queryUnbinds.stopQueryUnbindDevice();
            queryUnbinds = null;
        }
        if (bindVicenter != null) {
            bindVicenter.cancel();
            bindVicenter = null;
        }
    }
}
