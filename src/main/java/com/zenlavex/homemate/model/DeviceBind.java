/*
 * Sends a device bind command and, on the matching reply, writes what the server returned into
 * local storage before reporting the result. Each bind variant records the context, builds a
 * command through CmdManage.deviceBindCmd with a type string and an optional JSON payload, and
 * sends it asynchronously through BaseRequest. The reply arrives as a DeviceBindEvent on the main
 * thread. Send failures are turned into the same event, so both paths end in onBindResult.
 * Subclasses override onBindResult to react, and stopBind cancels pending work and drops event
 * registration.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.DeviceBindEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备
 *
 */
public class DeviceBind extends BaseRequest {

    private static final String TAG = "DeviceBind";
    /**
     * 上下文
     */
    private Context context;
    private String uid;

    /**
     * 绑定设备
     *
     * @param context
     * @param uid
     */
    public void bind(Context context, String uid) {
        this.bind(context, uid, "");
    }

    /**
     * 绑定设备
     *
     * @param context
     * @param uid
     * @param data
     */
    public void bind(Context context, String uid, String data) {
        // The context is kept because the reply handler passes it to DeviceDao.updateDevices when
        // the server returns a device.
        this.context = context;
        this.uid = uid;
        // Here data travels as the command's type string with a null JSON payload, while the other
        // variants pass fixed type strings and a JSON object.
        Command bindCmd = CmdManage.deviceBindCmd(context, uid, data, null);
        doRequestAsync(context, this, bindCmd);
    }


    /**
     * 绑定摄像头
     *
     * @param context
     * @param uid
     * @param user
     * @param password
     */
    public void bindCamera(Context context, String uid, String user, String password, int type) {
        this.context = context;
        // A JSONException is only printed, so the command is still sent with whatever keys were
        // put before the failure.
        JSONObject data = new JSONObject();
        try {
            data.put("user", user);
            data.put("password", password);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Command bindCmd = CmdManage.deviceBindCmd(context, uid, "14", data);
        doRequestAsync(context, this, bindCmd);
    }

    /**
     * Same flow as the other variants, with type string "57" and a payload holding only
     * irDeviceId.
     */
    public void bindHopeMusic(Context context, String uid, String irDeviceId) {
        this.context = context;
        this.uid = uid;
        JSONObject data = new JSONObject();
        try {
            data.put("irDeviceId", irDeviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Command bindCmd = CmdManage.deviceBindCmd(context, uid, "57", data);
        doRequestAsync(context, this, bindCmd);
    }

    /**
     * 绑定摄像头
     *
     * @param context
     * @param uid
     * @param user
     * @param password
     * @param type
     * @param modelId
     * @param accessToken
     */
    public void bindCamera(Context context, String uid, String user, String password, int type, String modelId, String accessToken) {
        this.context = context;
        this.uid = uid;
        JSONObject data = new JSONObject();
        try {
            data.put("user", user);
            data.put("password", password);
            data.put("type", type);
            // A null modelId or accessToken leaves that key out of the payload instead of writing
            // a JSON null.
            if (modelId != null) {
                data.put("modelId", modelId);
            }
            if (accessToken != null) {
                data.put("accessToken", accessToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Command bindCmd = CmdManage.deviceBindCmd(context, uid, "14", data);
        doRequestAsync(context, this, bindCmd);
    }

    /**
     * Handles the reply only when its serial is pending and its command code is 48; any other
     * event is just logged. On result 0 it marks the event's uid online and saves each non-null
     * part of the reply through its DAO, wrapping single objects in one-element lists. It then
     * starts a data load for a returned device. onBindResult runs for every result, success or
     * not.
     */
    public final void onEventMainThread(DeviceBindEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 48) {
            stopRequest(serial);
            int result = event.getResult();
            if (result == 0) {
                String gatewayUid = event.getUid();
                GatewayOnlineCache.setOnline(mContext, gatewayUid);
                Gateway gateway = event.getGateway();
                if (gateway != null) {
                    List<Gateway> gateways = new ArrayList<>();
                    gateways.add(gateway);
                    GatewayDao gatewayDao = new GatewayDao();
                    gatewayDao.updateGateways(gateways);
                }
                Device device = event.getDevice();
                if (device != null) {
                    List<Device> devices = new ArrayList<>();
                    devices.add(device);
                    DeviceDao deviceDao = new DeviceDao();
                    deviceDao.updateDevices(context, devices);
                }
                DeviceStatus deviceStatus = event.getDeviceStatus();
                if (deviceStatus != null) {
                    List<DeviceStatus> deviceStatuses = new ArrayList<>();
                    deviceStatuses.add(deviceStatus);
                    DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
                    deviceStatusDao.updateDeviceStatuses(deviceStatuses);
                }
                UserGatewayBind userGatewayBind = event.getUserGatewayBind();
                if (userGatewayBind != null) {
                    // The GatewayServer row combines the current user name with the binding's uid
                    // and user id. Model and version come from the returned gateway and stay unset
                    // when the reply has none.
                    GatewayServer gatewayServer = new GatewayServer();
                    gatewayServer.setUserName(UserCache.getCurrentUserName(mContext));
                    gatewayServer.setUid(userGatewayBind.getUid());
                    gatewayServer.setUserId(userGatewayBind.getUserId());
                    if (gateway != null) {
                        gatewayServer.setModel(gateway.getModel());
                        gatewayServer.setVersionId(gateway.getVersion_ID());
                    }
                    List<GatewayServer> gatewayServers = new ArrayList<>();
                    gatewayServers.add(gatewayServer);
                    new GatewayServerDao().updateGatewayServers(gatewayServers);
                    List<UserGatewayBind> userGatewayBinds = new ArrayList<>();
                    userGatewayBinds.add(userGatewayBind);
                    UserGatewayBindDao userGatewayBindDao = new UserGatewayBindDao();
                    userGatewayBindDao.updateUserGatewayBinds(userGatewayBinds);
                }
                CameraInfo cameraInfo = event.getCameraInfo();
                if (cameraInfo != null) {
                    List<CameraInfo> cameraInfos = new ArrayList<>();
                    cameraInfos.add(cameraInfo);
                    CameraInfoDao cameraInfoDao = new CameraInfoDao();
                    cameraInfoDao.updateCameraInfos(cameraInfos);
                }
                // Only a null list is skipped, so an empty timing or timing group list still
                // reaches its DAO.
                List<Timing> timingList = event.getTimingList();
                if (timingList != null) {
                    TimingDao timingDao = new TimingDao();
                    timingDao.updateTimings(timingList);
                }
                List<TimingGroup> timingGroupList = event.getTimingGroupList();
                if (timingGroupList != null) {
                    TimingGroupDao timingGroupDao = new TimingGroupDao();
                    timingGroupDao.updateTimingGroups(timingGroupList);
                }

                // Loading follows only a returned device. A device that ProductManage reports as
                // isVicenter300 gets the hub data notice alone, and any other device also gets the
                // messagePush load in loadServerData.
                if (device != null) {
                    if (ProductManage.getInstance().isVicenter300(device.getUid())) {
                        LoadUtil.noticeLoadHubData(device.getUid(), -1);
                    }else{
                        loadServerData(device.getUid());
                    }
                }
            }
            // This is also reached by failures posted from onAsyncException, and it uses the
            // event's uid rather than the stored field.
            onBindResult(event.getUid(), serial, result);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Posts a hub data notice for the uid with -1, then a remote-only load of the messagePush
     * table. That load has notifyRefresh set, an empty uid and the current user id as target.
     */
    private void loadServerData(String uid){
        LoadUtil.noticeLoadHubData(uid, -1);
        LoadParam loadParam = new LoadParam();
        loadParam.notifyRefresh = true;
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.uid = "";
        loadTarget.target = UserCache.getCurrentUserId(mContext);
        loadTarget.tableName = "messagePush";
        loadParam.loadTarget = loadTarget;
        LoadUtil.noticeLoadTable(loadParam);
    }

    /**
     * 关闭绑定
     */
    public void stopBind() {
        // Uses the no-argument stopRequest, unlike the reply handler, which stops a single serial,
        // and then unregisters this object from events.
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * Empty hook for subclasses. It receives the event uid, the serial and the result, where 0 is
     * the code that triggers the storage work above.
     */
    public void onBindResult(String uid, int serial, int result) {

    }

    /**
     * A failed send becomes a DeviceBindEvent with code 48 and the failure code as result, so it
     * flows through onEventMainThread and onBindResult like a server reply.
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int resultCode) {
        EventBus.getDefault().post(new DeviceBindEvent(uid, 48, serial, resultCode));
    }
}
