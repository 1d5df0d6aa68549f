/*
 * Sends device control commands and turns their replies into status updates and callbacks. Each
 * startControlDevice overload builds a Command through CmdManage and records the Action and any
 * current listener under the command's serial. It then sends the command asynchronously through
 * the inherited request machinery. In onEventMainThread, a cmd 15 event for a pending serial
 * removes that serial's entries, updates online state in DeviceStatusDao, may remap the result,
 * then calls onControlDeviceResult and the listener. A cmd 42 event that matches a pending action
 * is rewritten into a successful cmd 15 event for that serial, and stopControl drops every pending
 * entry.
 */
package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.AlarmType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.event.EventManage;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseControlDevice extends BaseRequest {

    private static final String TAG = "BaseControlDevice";
    /**
     * Reaches CmdManage only in the first and third overloads, and only combined with
     * ProductManage.isSkyRGBW(deviceId); the infrared overload ignores it.
     */
    private boolean forAllDevice = false;//控制所有设备 ?
    protected DeviceStatusDao mDeviceStatusDao;
    protected DeviceDao mDeviceDao;
    /**
     * Pending actions keyed by command serial: added before sending, removed when a cmd 15 result
     * for that serial is handled, cleared by stopControl, and scanned when a cmd 42 notification
     * arrives.
     */
    private ConcurrentHashMap<Integer, Action> mActions = new ConcurrentHashMap<>();
    /**
     * The listener set when each command was sent, kept like mActions, so that a result goes to
     * the listener of its own command even when another command was sent before it came back.
     */
    private ConcurrentHashMap<Integer, EventDataListener> mListeners = new ConcurrentHashMap<>();
    protected Context mContext;

    public BaseControlDevice(Context context) {
        mContext = context;
        // Each instance creates its own DAO objects, used for the off-order lookup and for
        // online-state updates.
        mDeviceStatusDao = new DeviceStatusDao();
        mDeviceDao = new DeviceDao();
    }

    public void startControlDevice(String userName, String uid, String deviceId, String order, int param1, int param2, int param3, int param4, int delay, boolean bcastFlag, int retry, int waittime) {
        int alarmType = 0;

        // For "off", params 2 to 4 are replaced by the stored status values while param1 is kept;
        // for example a stored value2 of 80 is sent as param2 80 instead of the 0 the caller
        // passed. With no stored status, the caller's values go out unchanged.
        if ("off".equals(order)) {
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
            if (deviceStatus != null) {
                param2 = deviceStatus.getValue2();
                param3 = deviceStatus.getValue3();
                param4 = deviceStatus.getValue4();
            }
        } else if ("alarm".equals(order)) {
            alarmType = AlarmType.CHECK_ALARM;
        } else if ("disalarm".equals(order)) {
            alarmType = AlarmType.CANCEL_CHECK_ALARM;
        }
        Command command = CmdManage.controlDeviceCmd(mContext, uid,
                userName, deviceId, 0, 0, order, param1, param2, param3, param4, delay, retry, waittime, forAllDevice && ProductManage.isSkyRGBW(deviceId));
        command.getRequestConfig().type = bcastFlag ? 1 : 0;
        int serial = command.getSerial();
        // The Action takes the params after any off substitution, so the cmd 42 branch hands
        // Action.isValueEqual the values that were actually sent.
        Action action = new Action(deviceId, order, param1, param2, param3, param4, null, 0, alarmType);
        action.setUid(uid);

        // Both puts sit in one block so the paired removes in onEventMainThread see the action and
        // its listener together; registration comes before control() so an early reply can find
        // them.
        synchronized (this) {
            mActions.put(serial, action);
            if (eventDataListener != null) {
                mListeners.put(serial, eventDataListener);
            }
        }
        control(command);
    }

    /**
     * Controls a device with infrared parameters.
     */
    public void startControlDevice(String userName, String uid, String deviceId, String order, int param1, int param2, int param3, int param4, int delay, boolean bcastFlag, int retry, int waittime, int irparam1, int subid, String irKey) {
        // Unlike the other overloads, this one does no off-status substitution and passes no
        // forAllDevice flag.
        Command command = CmdManage.controlDeviceCmd(mContext, uid,
                userName, deviceId, order, param1, param2, param3, param4, delay, retry, waittime, irparam1, subid, irKey);
        command.getRequestConfig().type = bcastFlag ? 1 : 0;
        int alarmType = 0;
        if ("alarm".equals(order)) {
            alarmType = AlarmType.CHECK_ALARM;
        } else if ("disalarm".equals(order)) {
            alarmType = AlarmType.CANCEL_CHECK_ALARM;
        }
        int serial = command.getSerial();
        Action action = new Action(deviceId, order, param1, param2, param3, param4, null, 0, alarmType);
        action.setUid(uid);

        synchronized (this) {
            mActions.put(serial, action);
            if (eventDataListener != null) {
                mListeners.put(serial, eventDataListener);
            }
        }
        control(command);
    }

    public void startControlDevice(String userName, String uid, String deviceId, int groupType, int groupId, String order, int param1, int param2, int param3, int param4, int delay, boolean bcastFlag, int retry, int waittime) {
        int alarmType = 0;
        if ("off".equals(order)) {
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
            if (deviceStatus != null) {
                param2 = deviceStatus.getValue2();
                param3 = deviceStatus.getValue3();
                param4 = deviceStatus.getValue4();
            }
        } else if ("alarm".equals(order)) {
            alarmType = AlarmType.CHECK_ALARM;
        } else if ("disalarm".equals(order)) {
            alarmType = AlarmType.CANCEL_CHECK_ALARM;
        }


        // Passes groupType and groupId through, where the first overload passes 0 and 0.
        Command command = CmdManage.controlDeviceCmd(mContext, uid,
                userName, deviceId, groupType, groupId, order, param1, param2, param3, param4, delay, retry, waittime, forAllDevice && ProductManage.isSkyRGBW(deviceId));
        command.getRequestConfig().type = bcastFlag ? 1 : 0;
        int serial = command.getSerial();
        Action action = new Action(deviceId, order, param1, param2, param3, param4, null, 0, alarmType);
        action.setUid(uid);

        synchronized (this) {
            mActions.put(serial, action);
            if (eventDataListener != null) {
                mListeners.put(serial, eventDataListener);
            }
        }
        control(command);
    }

    private void control(Command command) {
        doRequestAsync(mContext, this, command);
    }

    public final void stopControl() {
        MyLogger.commLog().w("stopControl()");
        unregisterEvent(this);
        synchronized (this) {
            mActions.clear();
            mListeners.clear();
        }
        stopRequest();
    }

    public final void onEventMainThread(ControlDeviceEvent controlEvent) {
        int serial = controlEvent.getSerial();
        if (needProcess(serial) && controlEvent.getCmd() == 15) {
            // The serial is stopped and its entries removed before any checks, so a second event
            // for the same serial reaches the action == null path and returns.
            stopRequest(serial);
            int result = controlEvent.getResult();
            final Action action;
            final EventDataListener listener;
            synchronized (this) {
                action = mActions.remove(serial);
                listener = mListeners.remove(serial);
            }
            if (action == null) {
                MyLogger.commLog().w("onEventMainThread()-ControlDeviceEvent:action == null,the serial is " + serial);
                return;
            }
            String uid = controlEvent.getUid();
            String deviceId = action.getDeviceId();
            Device device = mDeviceDao.selDevice(deviceId);
            // Result 8 sets the device's online flag to 0; for all-one or RF hub devices every
            // status row under the uid is also set to 0.
            if (result == 8) {
                mDeviceStatusDao.updDeviceOnline(uid, deviceId, 0);
                // 离线结果只更新设备在线状态
                if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
                    // All-one hub network status 全一盒子灯状态也需要一起离线
                    mDeviceStatusDao.updOfflineByUid(uid, 0);
                }
            } else if (result == 0) {
                // On success, all-one or RF hub devices bring every status row of the uid back
                // online, while other devices are only marked online when the uid is a Wi-Fi
                // device.
                if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
                    // All-one network status
                    // If hub back ,then all-one plugs status back also
                    mDeviceStatusDao.updOfflineByUid(uid, 1);
                } else if (ProductManage.getInstance().isWifiDeviceByUid(uid)) {
                    mDeviceStatusDao.updDeviceOnlineByDeviceId(deviceId, 1);
                }
            } else if (result == ErrorCode.TIMEOUT || result == 286) {
                if (!"scene control".equals(action.getCommand())) {
                    // if not scene control
                    if (!mDeviceStatusDao.isOnline(uid, deviceId)) {
                        // if device not online
                        result = 8;
                    }
                }
            } else if (result == 6 || result == 9) {
                EventManage.noticeDataNotExist(uid, true);
            }
            onControlDeviceResult(uid, deviceId, result);
            if (listener != null) {
                // Written back so the listener sees the remapped result, not the raw one.
                controlEvent.setResult(result);
                listener.onResultReturn(controlEvent);
            }
        } else if (controlEvent.getCmd() == 42) {
            // If the NOTIFY_DEV_STATUS_V1 obtain first,meaning the device
            // control success.
            Action oriAction = controlEvent.getAction();
            boolean hasNotifyControl = false;
            Action action = null;
            int matchedSerial = -1;
            synchronized (this) {
                // ConcurrentHashMap iteration order is unspecified, so when two pending actions
                // have equal values, which serial gets the match is not fixed.
                if (mActions != null && !mActions.isEmpty()) {
                    for (Map.Entry<Integer, Action> entry : mActions.entrySet()) {
                        action = entry.getValue();
                        if (Action.isValueEqual(action, oriAction)) {
                            matchedSerial = entry.getKey();
                            hasNotifyControl = true;
                            break;
                        }
                    }
                }
            }
            if (hasNotifyControl && matchedSerial != -1) {
                // 因为我们控制设备后,是通过匹配ControlDeviceEvent来设置控制是否成功(ControlDeviceEvent==true).所以当收到NOTIFY_DEV_STATUS_V1时,我们需要伪装成ControlDeviceEvent告诉应用层.
                controlEvent.setCmd(15);
                controlEvent.setSerial(matchedSerial);
                controlEvent.setResult(0);
                onEventMainThread(controlEvent);
            } else {
                MyLogger.commLog().w("onEventMainThread()-ControlDeviceEvent:Has been process " + oriAction);
            }
        } else {
            // Reached for cmd 15 events whose serial needProcess rejects and for any other cmd.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Async failures are posted as cmd 15 events with the failure result, so they go through
        // the same status handling and listener delivery as device replies.
        EventBus.getDefault().post(new ControlDeviceEvent(uid, 15, serial, result));
    }

    /**
     * Control device result call back method.
     *
     * @param result The result of control device.
     */
    public abstract void onControlDeviceResult(String userId, String deviceId, int result);

    /**
     * @param forAllDevice whether the control is for all devices
     */
    public void setForAllDevice(boolean forAllDevice) {
        this.forAllDevice = forAllDevice;
    }

}
