/*
 * Logs in to the camera platform with a token fetched from the app's own API, searches the LAN for
 * cameras and reports which of them the platform shows as not yet added. The search runs as a
 * chain of async callbacks: toLoginDanaleplatform, then the token result in onResultReturn, then
 * loginByAccessToken, searchVelravikDevice and checkDeviceAddState, which ends in the listener. A
 * separate bind cycle starts in checkDeviceModelIds, which caches device info and unbinds the
 * device. A successful unbind rebinds it; a successful bind adds it to the platform server, and a
 * failed add unbinds it again without a rebind. The rebind reads the access token stored at login,
 * so login should finish before checkDeviceModelIds is used.
 */
package com.zenlavex.homemate.device.searchdevice.searchVelravikDevice;

import android.content.Context;
import android.util.Log;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:上海小蚁摄像头相关登录,搜索类
 */
public class SearchVelravikDevice implements BaseResultListener {

    private static final String TAG = "SearchVelravikDevice";

    /**
     * Single listener for search and bind results; every call site checks it for null, so results
     * are dropped when none is set.
     */
    private OnSearchCanAddVelravikDeviceListener mOnSearchCanAddVelravikDeviceListener;
    private Context mAppContext;
    //已经添加到小蚁服务器成功的设备ID
    private List<String> addSuccessDeviceIds;

    /**
     * Replaced on each search and again on each add-state check; failure paths hand the listener
     * whatever list is current at that moment.
     */
    private List<DeviceAddState> canAddDeviceStates;
    private List<DeviceAddState> cannotAddDeviceStates;
    private DeviceBind deviceBind;
    private DeviceUnbind deviceUnbind;
    /**
     * Set only after a successful token fetch; onUnbindResult passes it to bindCamera for the
     * rebind.
     */
    private String globalAccessToken;
    private String globaltokenSecret;
    private List<String> allDeviceIds;
    /**
     * Filled by checkDeviceModelIds and keyed by device id; entries are never removed, so an id
     * keeps its latest info for later rebinds.
     */
    private ConcurrentHashMap<String, DeviceOtherInfo> mDeviceOtherInfos = new ConcurrentHashMap<>();
    /**
     * Device ids being unbound because adding them to the server failed; these are not rebound.
     */
    private ConcurrentHashMap<String, Boolean> mRollbackDeviceIds = new ConcurrentHashMap<>();

    /**
     * Only the application context is kept, so this object does not hold on to the caller's
     * Activity.
     */
    public SearchVelravikDevice(Context context) {
        this.mAppContext = context.getApplicationContext();
        addSuccessDeviceIds = new ArrayList<>();
        // The bind and unbind handlers must exist before checkDeviceModelIds or addVelravikDevice
        // run, since both call them without a null check.
        initBind();
    }

    //登录上海小蚁的accessToen
    public void toLoginDanaleplatform() {
        // Starts the chain; the result arrives later through onResultReturn, not through a return
        // value.
        getVelravikAccessToken();
    }

    /**
     * 搜索设备
     */
    private void searchVelravikDevice() {
        // Fresh lists each search, so ids from an earlier search never leak into this round's
        // add-state check.
        allDeviceIds = new ArrayList<>();
        canAddDeviceStates = new ArrayList<>();
        cannotAddDeviceStates = new ArrayList<>();
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // Only search results are handled; a result for any other command ends the round
                // without a listener call.
                if (deviceResult.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult searchLanDeviceResult = (SearchLanDeviceResult) deviceResult;
                    //这里已经能够获取到DeviceID,这时判断是否添加成功
                    if (searchLanDeviceResult.getLanDeviceList() != null && searchLanDeviceResult.getLanDeviceList().size() > 0) {
                        for (int i = 0; i < searchLanDeviceResult.getLanDeviceList().size(); i++) {
                            allDeviceIds.add(searchLanDeviceResult.getLanDeviceList().get(i).getDeviceId());
                        }
                        checkDeviceAddState(allDeviceIds);
                    } else if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                MyLogger.jLog().d("searchVelravikDevice:onFailure()");
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }
        });
    }

    /**
     * 批量检测多个设备是否能被添加
     *
     * @param uidList 待检测的设备deviceId列表
     */
    private void checkDeviceAddState(final List<String> uidList) {
        // Recreated here as well, so a direct call never appends to a previous round's results.
        canAddDeviceStates = new ArrayList<>();
        cannotAddDeviceStates = new ArrayList<>();
        Session session = Velravik.getSession();
        if (session != null) {
            // All searched ids go in one request, with the list size passed as the count.
            session.getDeviceAddState(0, uidList, 1, uidList.size(), new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult platformResult) {
                    GetDeviceAddStateResult result = (GetDeviceAddStateResult) platformResult;
                    List<DeviceAddState> deviceAddState = result.getDeviceState();
                    for (int i = 0; i < deviceAddState.size(); i++) {
                        // Example: three devices with two reported as NO_ADDED gives the listener
                        // a two-entry list; the third goes to cannotAddDeviceStates.
                        if (AddType.NO_ADDED == deviceAddState.get(i).getAddType()) {//设备没有被他人添加
                            canAddDeviceStates.add(deviceAddState.get(i));
                        } else {//设备已经被别人添加
                            cannotAddDeviceStates.add(deviceAddState.get(i));
                        }
                    }
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                    MyLogger.jLog().d("checkDeviceAddState():onCommandExecFailure() ," +
                            "platformResult=" + platformResult);
                    // On failure the listener receives the empty list made at the top of this
                    // method, so callers cannot tell a failure from an empty result.
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                    MyLogger.jLog().d("checkDeviceAddState():onOtherFailure() ," +
                            "platformResult=" + platformResult);
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                    }
                }
            });
        } else {
            // With no session the round ends silently: the listener is not called.
            MyLogger.commLog().d("Velravik Session is null");
        }
    }

    /**
     * 检测小蚁摄像机的modeldId
     */
    public void checkDeviceModelIds(final DeviceQueryUnbind deviceQueryUnbind) {
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceQueryUnbind.getUid());
        // Queries info for the one device id carried by deviceQueryUnbind.
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                try {
                    GetDeviceOtherInfoResult getDeviceOtherInfoResult = (GetDeviceOtherInfoResult) platformResult;
                    List<DeviceOtherInfo> deviceOtherInfo = getDeviceOtherInfoResult.getDeviceOtherInfos();
                    for (DeviceOtherInfo deviceOtherInfo1 : deviceOtherInfo) {
                        // Every returned entry is cached, not only the queried one, so later
                        // rebinds can find the product code.
                        mDeviceOtherInfos.put(deviceOtherInfo1.getDeviceId(), deviceOtherInfo1);
                    }
                    for (int i = 0; i < deviceOtherInfo.size(); i++) {
                        // Only the queried id is unbound, even if the result lists other devices.
                        if (deviceOtherInfo.get(i).getDeviceId().equals(deviceQueryUnbind.getUid())) {
                            deviceUnbind.unBind(mAppContext, deviceOtherInfo.get(i).getDeviceId());
                        }
                    }
                } catch (Exception e) {
                    // Any exception here is printed and swallowed, with no listener call and no
                    // unbind.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                MyLogger.jLog().d("checkDeviceModelIds():onCommandExecFailure() " + platformResult);
                // Failure reports the can-add list from the last search, not a result for this
                // device.
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                MyLogger.jLog().d("checkDeviceModelIds():onOtherFailure() " + platformResult);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }
        });
    }

    /**
     * 绑定/解绑上海小蚁摄像头
     */
    private void initBind() {
        //绑定
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String deviceId, int serial, int bindResultCode) {
                Log.d(TAG, "onBindResult result:" + bindResultCode);
                // Binding is stopped before the result code is read, so it happens for every
                // outcome.
                stopBind();
                // Only code 0 continues. Other codes are logged, and the listener's
                // onBindVelravikDeviceFinish is not called.
                if (bindResultCode == 0) {//绑定成功
                    Log.i(TAG, deviceId + "绑定365成功");
                    //添加到小蚁服务器
                    addVelravikDevice(deviceId, mAppContext.getString(R.string.xiao_ou_camera));
                    if (mOnSearchCanAddVelravikDeviceListener != null) {
                        mOnSearchCanAddVelravikDeviceListener.onBindVelravikDeviceFinish(deviceId, serial, bindResultCode);
                    }
                }
            }
        };
        //解绑
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String deviceId, int serial, int unBindResultCode) {
                // A successful unbind, other than one undoing a failed add, leads straight to a
                // rebind. The device's info must already
                // be in mDeviceOtherInfos, since its product code is read from there.
                boolean rollback = mRollbackDeviceIds.remove(deviceId) != null;
                // remove both reads and clears the rollback mark, so each mark is used by one
                // unbind result whatever its code. Example: a failed add marks id A; A's unbind
                // then returns code 0, the mark is cleared and no rebind happens; a later unbind
                // of A can rebind again.
                if (unBindResultCode == 0 && !rollback) {//解绑成功
                    //重新绑定摄像机
                    deviceBind.bindCamera(mAppContext, deviceId, UserCache.getCurrentUserName(mAppContext), "", 3, mDeviceOtherInfos.get(deviceId).getProductCode(), globalAccessToken);
                    // Logged only after bindCamera has been started, not after the rebind result.
                    Log.i(TAG, deviceId + "解绑365成功");
                }
            }
        };

    }

    /**
     * 到小蚁服务器进行添加摄像机
     *
     * @param deviceId
     * @param deviceName
     */
    private void addVelravikDevice(final String deviceId, String deviceName) {
        Session session = Velravik.getSession();
        session.addDevice(0, deviceId, deviceName, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                // Success only records the id; nothing further is sent to the listener.
                addSuccessDeviceIds.add(deviceId);
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                // If adding to the server fails, the device is unbound, and onUnbindResult does
                // not rebind it.
                mRollbackDeviceIds.put(deviceId, Boolean.TRUE);
                // This unbind's result comes back through onUnbindResult, where the mark set above
                // blocks the rebind.
                deviceUnbind.unBind(mAppContext, deviceId);
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                // Network and other failures are rolled back the same way as command failures.
                mRollbackDeviceIds.put(deviceId, Boolean.TRUE);
                deviceUnbind.unBind(mAppContext, deviceId);
            }
        });
    }

    /**
     * 获取小蚁的accessToken
     */
    private void getVelravikAccessToken() {
        // This object is the result listener, so the token comes back through onResultReturn.
        DeviceApi.velravikGetAccessToken(this);
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (event.isSuccess()) {
            // The cast assumes every successful event passed to this listener is a
            // VelravikGetTokenEvent.
            VelravikGetTokenBean velravikGetTokenBean = ((VelravikGetTokenEvent) event).getVelravikGetTokenBean();
            // A failed fetch or a missing token or secret ends the chain here: no login, no search
            // and no listener call.
            if(velravikGetTokenBean != null && velravikGetTokenBean.getAccessToken() != null && velravikGetTokenBean.getTokenSecret() != null){
                // Both values are kept for later use; the access token is also needed by the
                // rebind in onUnbindResult.
                globalAccessToken = velravikGetTokenBean.getAccessToken();
                globaltokenSecret = velravikGetTokenBean.getTokenSecret();
                loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
            }
        }
    }

    /**
     * 登录上海小蚁accessToken
     */
    private void loginByAccessToken(String accessToken, String tokenSecret) {
        // Only a successful login leads to the LAN search.
        Session.loginWithTokenAuth(0, accessToken, tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult platformResult) {
                MyLogger.jLog().d("loginByAccessToken:onSuccess");
                //登录成功,开始进行搜索
                searchVelravikDevice();
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                MyLogger.jLog().d("loginByAccessToken:onCommandExecFailure,PlatformResult=" + platformResult);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    // Login failure reports the list left by the previous search rather than a
                    // fresh one.
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                MyLogger.jLog().d("loginByAccessToken:onOtherFailure,PlatformResult=" + platformResult);
                if (mOnSearchCanAddVelravikDeviceListener != null) {
                    mOnSearchCanAddVelravikDeviceListener.onSearchCanAddVelravikDevice(canAddDeviceStates);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null is allowed and silences all callbacks.
     */
    public void setOnSearchCanAddVelravikDevice(OnSearchCanAddVelravikDeviceListener onSearchCanAddVelravikDeviceListener) {
        this.mOnSearchCanAddVelravikDeviceListener = onSearchCanAddVelravikDeviceListener;
    }

    /**
     * 搜索上海小蚁可以添加的设备回调
     */
    public interface OnSearchCanAddVelravikDeviceListener {
        /**
         * Called at the end of a search round on success and on most failures, so an empty list
         * may mean an error rather than no cameras.
         */
        void onSearchCanAddVelravikDevice(List<DeviceAddState> canAddDeviceStates);

        /**
         * Called only for bind code 0, after the server add has been started.
         */
        void onBindVelravikDeviceFinish(String deviceId, int serial, int bindResultCode);
    }
}
