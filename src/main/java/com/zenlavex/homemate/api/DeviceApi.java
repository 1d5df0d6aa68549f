/*
 * Static facade that turns each device operation into a request object or model call, attaches the
 * caller's listener and starts it, so results arrive later through callbacks rather than as return
 * values. Most methods either build a fresh request object with the inherited context or reuse the
 * object returned by a model's getInstance(), setting the listener before the request starts.
 * Several methods wrap the caller's listener to turn the raw event into typed data, save data
 * locally, or unregister a one-shot report listener after the first matching report. User name and
 * gateway uid come from the caller in some methods and from the inherited getUid(), getUserName()
 * or userName in others.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.AddCamera;
import com.zenlavex.homemate.model.AddDevice;
import com.zenlavex.homemate.model.ClockSync;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.LevelDelayTime;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.ModifyHomeName;
import com.zenlavex.homemate.model.NewDevice;
import com.zenlavex.homemate.model.OffDelayTime;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.QueryUnbinds;
import com.zenlavex.homemate.model.Reset;
import com.zenlavex.homemate.model.SecurityRequest;
import com.zenlavex.homemate.model.SetFrequentlyMode;
import com.zenlavex.homemate.model.adddevice.vicenter.BindVicenter;
import com.zenlavex.homemate.model.bind.remote.AddRemoteBind;
import com.zenlavex.homemate.model.bind.remote.DeleteRemoteBind;
import com.zenlavex.homemate.model.bind.remote.DeleteRemoteBindReport;
import com.zenlavex.homemate.model.bind.remote.ModifyRemoteBind;
import com.zenlavex.homemate.model.bind.remote.RemoteBindReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseControl;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseStatusReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseTimeSet;
import com.zenlavex.homemate.model.clotheshorse.QueryClotheShorseStatus;
import com.zenlavex.homemate.model.control.BaseControlDevice;
import com.zenlavex.homemate.model.velravik.VelravikApplyServiceModel;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenModel;
import com.zenlavex.homemate.model.velravik.VelravikQueryShareUsersModel;
import com.zenlavex.homemate.model.velravik.VelravikSearcheUserNameModel;
import com.zenlavex.homemate.model.device.DeviceDeletedReport;
import com.zenlavex.homemate.model.distributionbox.ControllerOnOff;
import com.zenlavex.homemate.model.distributionbox.ControllerProtect;
import com.zenlavex.homemate.model.distributionbox.ControllerQueryPower;
import com.zenlavex.homemate.model.distributionbox.ControllerSort;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.model.lock.AuthCancelUnlockModel;
import com.zenlavex.homemate.model.lock.AuthClearRecordModel;
import com.zenlavex.homemate.model.lock.AuthResendModel;
import com.zenlavex.homemate.model.lock.AuthSetNameModel;
import com.zenlavex.homemate.model.lock.AuthUnlockModel;
import com.zenlavex.homemate.model.tsmart.DataToDeviceModel;
import com.zenlavex.homemate.model.tsmart.DeviceDataUploadModel;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备接口
 */
public class DeviceApi extends ZenlavexApi {

    /**
     * The constructor is private and every member is static, so the class is used only through its
     * static methods, which share the context inherited from the parent class.
     */
    private DeviceApi() {
    }

    /**
     * Starts binding with bind(true) and then registers a callback that decides, per result,
     * whether to report to the caller or retry through reBind. A result of 0 with a non-empty uid
     * list is success. The result codes and network states checked below end the attempt, and any
     * other failure retries while retryCount is above zero. A retry sends no event; the caller
     * hears only final outcomes.
     */
    public static void bindVicenter(final BaseResultListener baseResultListener) {
        BindVicenter bindVicenter = new BindVicenter(context);
        // A separate final reference lets the anonymous callback cancel or rebind this same
        // object.
        final BindVicenter finalBindVicenter = bindVicenter;
        bindVicenter.bind(true);
        bindVicenter.setOnBindListener(new BindVicenter.OnBindVicenterListener() {
            @Override
            public void onBindVicenterResult(List<GatewayBindInfo> gatewayBindInfos, List<String> result_uids, int result, int retryCount) {
                // The event wraps the callback's result value once, so every branch below reports
                // the same value; only the success branch adds a uid to it.
                BaseEvent baseEvent = new BaseEvent(null, 0, result);
                //绑定监听回调必须进行停止注册，否则等待超时后还是会接收到监听
                if (null != finalBindVicenter) {
                    // Cancelling comes before any branch, so a retry through reBind below starts
                    // only after the previous listening has stopped.
                    finalBindVicenter.cancel();
                }
                // Success needs all three: a non-null list, at least one uid and a result of 0. A
                // result of 0 with an empty list falls to the failure branch.
                if (null != result_uids && !result_uids.isEmpty() && 0 == result) {
                    // Only the first bound uid is reported; for a list of two uids, the second is
                    // not put in the event.
                    baseEvent.setUid(result_uids.get(0));
                    if (null != baseResultListener) {
                        baseResultListener.onResultReturn(baseEvent);
                    }
                } else {
                    // The connection type is read only on failure, and together with the result it
                    // decides whether a retry happens.
                    int connectType = NetUtil.judgeNetConnect(context);
                    // Result 316 or connection type 2 ends the attempt at once and reports the
                    // failure event without retrying.
                    if (316 == result || 2 == connectType) {
                        if (null != baseResultListener) {
                            baseResultListener.onResultReturn(baseEvent);
                        }
                    } else if (ErrorCode.NET_DISCONNECT == result || 0 == connectType) {
                        // A NET_DISCONNECT result or connection type 0 also reports at once,
                        // skipping any retry.
                        if (null != baseResultListener) {
                            baseResultListener.onResultReturn(baseEvent);
                        }
                    } else {
                        // Other failures retry while retryCount is positive and pass that count
                        // back to reBind. A callback with retryCount 2 rebinds; one with
                        // retryCount 0 reports the failure.
                        if (0 < retryCount) {
                            finalBindVicenter.reBind(retryCount);
                        } else {
                            if (null != baseResultListener) {
                                baseResultListener.onResultReturn(baseEvent);
                            }
                        }

                    }
                }
            }

            // Countdown ticks are ignored, so the caller sees no progress, only the result event.
            @Override
            public void onCountdown(int countdown) {

            }
        });
    }

    /**
     * 设置衣架时间
     */
    public static void clotheShorseTimeSet(String uid, String userName, String deviceId, int targetState,
                                           int upTimeout, int downTimeout, int airDryTimeout, BaseResultListener baseResultListener) {
        // The request is started on the instance from getInstance(), and the listener is then set
        // on that same instance.
        ClotheShorseTimeSet.getInstance().clotheShorseTimeSet(uid, userName, deviceId, targetState, upTimeout, downTimeout, airDryTimeout);
        ClotheShorseTimeSet.getInstance().setEventDataListener(baseResultListener);
    }

    /**
     * 远程解锁授权
     */
    public static void authUnlock(String cmd, String uid, String userName, String deviceId
            , int authUnlockType, int timeOut, final BaseResultListener.DataListListener baseResultListener) {
        // Wraps the caller's listener so that a successful authorization is saved locally before
        // the caller is notified.
        AuthUnlockModel.getInstance().setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // The cast assumes the model delivers an AuthUnlockEvent; any other event type
                // would throw ClassCastException here, before the result is checked.
                AuthUnlockEvent event = (AuthUnlockEvent) baseEvent;
                if (baseEvent.getResult() == 0){
                    //成功处理授权后，保存表
                    AuthUnlockDao.getInstance().insertAuthUnlock(event.getAuthUnlockData());
                    DoorUserDao.getInstance().insertDoorUser(event.getDoorUserData());
                }
                if (baseResultListener != null) {
                    // The array always has two slots in this order, auth-unlock data first and
                    // door-user data second, read from the event even when the result is non-zero.
                    Object[] objArr = {event.getAuthUnlockData(), event.getDoorUserData()};
                    baseResultListener.onResultReturn(baseEvent, objArr);
                }
            }
        });
        // The wrapping listener is set before the request starts, so it is already in place when
        // the model begins the authorization.
        AuthUnlockModel.getInstance().startAuthUnlock(cmd, uid, userName, deviceId, authUnlockType, timeOut);
    }

    /**
     * 取消远程解锁授权
     *
     */
    public static void authCancelUnlock(String uid, String userName, String deviceId
            , BaseResultListener baseResultListener) {
        // As in the other lock methods, the listener is set on the model instance first and the
        // request is started second.
        AuthCancelUnlockModel.getInstance().setEventDataListener(baseResultListener);
        AuthCancelUnlockModel.getInstance().startCancelAuthUnlock(uid, userName, deviceId);
    }

    /**
     * 清空授权记录
     */
    public static void authClearRecord(String uid, String userName, int type, String deviceId, BaseResultListener baseResultListener) {
        // The arguments reach authClearRecord in the same order this method receives them.
        AuthClearRecordModel.getInstance().setEventDataListener(baseResultListener);
        AuthClearRecordModel.getInstance().authClearRecord(uid, userName, type, deviceId);
    }

    /**
     * 用户重命名
     *
     * @param name 用户名称
     */
    public static void authSetName(String uid, String userName, String deviceId, String name, BaseResultListener baseResultListener) {
        AuthSetNameModel.getInstance().setEventDataListener(baseResultListener);
        // The new name is forwarded as given, with no check for null or empty text.
        AuthSetNameModel.getInstance().startSetName(uid, userName, deviceId, name);
    }

    /**
     * 补偿授权
     *
     */
    public static void authResendUnlock(String cmd, String uid, String userName, String deviceId, BaseResultListener baseResultListener) {
        AuthResendModel.getInstance().setEventDataListener(baseResultListener);
        // cmd comes first here, while uid, user name and device id follow in the usual order.
        AuthResendModel.getInstance().startAuthResendUnlock(cmd, uid, userName, deviceId);
    }

    /**
     * 家庭名称修改
     *
     * @param uid      网关id
     * @param homeName 修改后的家庭名称
     */
    public static void modifyHomeName(String uid, String userName, final String homeName, BaseResultListener baseResultListener) {
        // The result override is empty, so the outcome reaches the caller only through the event
        // listener set below.
        ModifyHomeName modifyHomeName = new ModifyHomeName(context) {
            @Override
            public void onModifyHomeNameResult(String uid, int serial, int result) {

            }
        };
        modifyHomeName.setEventDataListener(baseResultListener);
        modifyHomeName.startModifyHomeName(uid, userName, homeName);
    }

    /**
     * 开放设备搜索接口
     */
    public static void searchDevice(final String cmd, String uid, boolean startSearch, BaseResultListener baseResultListener) {
        // Each call builds a new DeviceSearch, so a stop runs on a different object than the
        // start. stopSearchByApi takes only the uid, so cmd has no effect when stopping.
        DeviceSearch deviceSearch = new DeviceSearch(context);
        deviceSearch.setEventDataListener(baseResultListener);
        if (startSearch) {
            // startSearch is always true in this branch, and the fourth argument is fixed at
            // false.
            deviceSearch.deviceSearchInterface(cmd, uid, startSearch, false);
        } else {
            deviceSearch.stopSearchByApi(uid);
        }
    }

    /**
     * cocoApp发送校对时间消息
     */
    public static void clockSync(String cmd, String uid, String deviceId, int hour, int minute, BaseResultListener baseResultListener) {
        ClockSync clockSync = new ClockSync(context);
        clockSync.setEventDataListener(baseResultListener);
        // The argument order differs from this method's: uid comes before cmd in startCLockSync.
        clockSync.startCLockSync(uid, cmd, deviceId, hour, minute);
    }

    /**
     * 控制设备
     */
    public static void controlDevice(String cmd, String uid, String deviceId, String appDeviceId, int keyID, int value1, int value2, int value3,
                                     int value4, BaseResultListener baseResultListener) {
        // The override does nothing; the outcome is delivered only through the event listener.
        BaseControlDevice baseControlDevice = new BaseControlDevice(context) {
            @Override
            public void onControlDeviceResult(String cmd, String uid, int result) {

            }
        };
        baseControlDevice.setEventDataListener(baseResultListener);
        // The trailing false, 1, 1 are fixed for every call made through this overload, so callers
        // cannot change them.
        baseControlDevice.startControlDevice(cmd, uid, deviceId, appDeviceId, keyID, value1, value2, value3, value4, false, 1, 1);
    }

    /**
     * 控制设备
     */
    public static void controlDevice(String cmd, String uid, String deviceId, int deviceType, int deviceId1, String command, int serialNumber, int status,
                                     int operateType, int operateValue, int value, BaseResultListener baseResultListener) {
        // Unlike the overload above, this one sends a device type, a second id, a command string,
        // serial number, status and operate values instead of a key id and four value slots.
        BaseControlDevice baseControlDevice = new BaseControlDevice(context) {
            @Override
            public void onControlDeviceResult(String cmd, String uid, int result) {

            }
        };
        baseControlDevice.setEventDataListener(baseResultListener);
        // The same fixed trailing false, 1, 1 are appended as in the other overload.
        baseControlDevice.startControlDevice(cmd, uid, deviceId, deviceType, deviceId1, command, serialNumber, status, operateType, operateValue, value, false, 1, 1);
    }

    /**
     * 控制晾衣架
     */
    public static void clotheShorseControl(String cmd, String uid, String deviceId, String enable, String operation,
                                           String state, String serialId, String timeoutUp, String delaySeconds,
                                           String cacelCountdown, BaseResultListener baseResultListener) {
        // All control fields are strings and are passed exactly as received; this wrapper does no
        // parsing or checks.
        ClotheShorseControl clotheShorseControl = new ClotheShorseControl(context);
        clotheShorseControl.setEventDataListener(baseResultListener);
        clotheShorseControl.startClotheShorseControl(cmd, uid, deviceId, enable, operation, state, serialId, timeoutUp, delaySeconds, cacelCountdown);
    }

    /**
     * 查询衣架状态
     */
    public static void queryClotheShorseStatus(List<String> deviceIds, BaseResultListener baseResultListener) {
        // All device ids in the list go out in a single query, and the list is passed unchanged.
        QueryClotheShorseStatus queryClotheShorseStatus = new QueryClotheShorseStatus(context);
        queryClotheShorseStatus.setEventDataListener(baseResultListener);
        queryClotheShorseStatus.queryClotheShorseStatus(deviceIds);
    }

    /**
     * 设置频繁模式
     */
    public static void setFrequentlyMode(String uid, String userName, String deviceId, String enable,
                                         String onOff, int keyId, int on, int off, int times, BaseResultListener baseResultListener) {
        // This request object is built without the context, unlike most of the request objects in
        // this class.
        SetFrequentlyMode setFrequentlyMode = new SetFrequentlyMode();
        setFrequentlyMode.setEventDataListener(baseResultListener);
        setFrequentlyMode.setFrequentlyMode(uid, userName, deviceId, enable, onOff, keyId, on, off, times);
    }

    /**
     * 修改设备信息
     *
     * @param name 设备名
     * @param type 设备类型
     */
    public static void modifyDevice(String cmd, String uid, String deviceId, String name, int type, String appDeviceId, String extMatchTypes,
                                    String extMatchLibraries, BaseResultListener baseResultListener) {
        // The model's parameter order differs from this method's: uid comes before cmd, and
        // deviceId is seventh, after extMatchTypes. Keep this mapping when changing either
        // signature.
        ModifyDevice modifyDevice = new ModifyDevice(context);
        modifyDevice.setEventDataListener(baseResultListener);
        modifyDevice.modify(uid, cmd, name, type, appDeviceId, extMatchTypes, deviceId, extMatchLibraries);
    }

    /**
     * 添加设备
     */
    public static void createDevice(String cmd, String uid, int deviceType, String deviceName, String ktIDs, String ktNames, String extMatchTypes, final BaseResultListener.DataListener dataListener) {
        // The override ignores the raw result; the wrapping listener below delivers the added
        // device instead.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, int esn, int result, int type) {

            }
        };
        addDevice.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    // The cast requires the add request to deliver an AddDeviceEvent; the device
                    // is passed as the data argument, and nothing is sent when dataListener is
                    // null.
                    dataListener.onResultReturn(baseEvent, ((AddDeviceEvent) baseEvent).getDevice());
                }
            }
        });
        // uid goes before cmd and deviceName before deviceType in startAddDevice, the reverse of
        // this method's order.
        addDevice.startAddDevice(uid, cmd, deviceName, deviceType, ktIDs, ktNames, extMatchTypes);
    }

    /**
     * 添加allone设备
     */
    public static void createDevice(String cmd, String uid, int deviceType, String deviceName, String ktIDs, String ktNames,
                                    String extMatchTypes, String extMatchLibraries, final BaseResultListener.DataListener dataListener) {
        // Same flow as the first overload, but the extra extMatchLibraries argument routes the
        // request to startAddAlloneDevice.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, int esn, int result, int type) {

            }
        };
        addDevice.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, ((AddDeviceEvent) baseEvent).getDevice());
                }
            }
        });
        addDevice.startAddAlloneDevice(uid, cmd, deviceName, deviceType, ktIDs, ktNames, extMatchTypes, extMatchLibraries);
    }

    /**
     * 添加RF子设备
     */
    public static void createDevice(String cmd, String uid, int udpVersion, int deviceType, String deviceName, String ktIDs, String ktNames,
                                    String extMatchTypes, String extMatchLibraries, final BaseResultListener.DataListener dataListener) {
        // The extra int udpVersion in third position selects this overload and routes the request
        // to startAddRfSonDevice, where it follows cmd.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, int esn, int result, int type) {

            }
        };
        addDevice.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, ((AddDeviceEvent) baseEvent).getDevice());
                }
            }
        });
        addDevice.startAddRfSonDevice(uid, cmd, udpVersion, deviceName, deviceType, ktIDs, ktNames, extMatchTypes, extMatchLibraries);
    }


    /**
     * 删除zigbee设备
     */
    public static void deleteDevice(String cmd, String uid, String cDeviceId, String appDeviceId, int type, BaseResultListener baseResultListener) {
        // The overload with device ids and a type deletes a single device under the gateway; uid
        // is passed before cmd.
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(baseResultListener);
        deleteDevice.deleteZigbeeDevice(uid, cmd, cDeviceId, appDeviceId, type);
    }

    /**
     * 删除wifi设备或网关
     */
    public static void deleteDevice(String cmd, String uid, BaseResultListener baseResultListener) {
        // The two-argument overload names no device id, so the request is addressed by uid and cmd
        // alone.
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(baseResultListener);
        deleteDevice.deleteWifiDeviceOrGateway(uid, cmd);
    }

    /**
     * 添加远程绑定
     */
    public static void addRemoteBind(String cmd, String uid, List<RemoteBind> remoteBindList, BaseResultListener baseResultListener) {
        // The override is empty, so the outcome of adding bindings reaches the caller only through
        // baseResultListener.
        AddRemoteBind addRemoteBind = new AddRemoteBind(context) {
            @Override
            public void onAddRemoteResult(String uid, int result) {

            }
        };
        addRemoteBind.setEventDataListener(baseResultListener);
        addRemoteBind.addBinds(uid, cmd, remoteBindList);
    }

    /**
     * 更新远程绑定
     *
     * @param newRemoteBinds 新的绑定列表
     */
    public static void modifyRemoteBind(String cmd, String uid, List<RemoteBind> newRemoteBinds,
                                        BaseResultListener baseResultListener) {
        ModifyRemoteBind modifyRemoteBind = new ModifyRemoteBind(context) {
            @Override
            public void onModifyRemoteBindResult(String uid, int result) {

            }
        };
        modifyRemoteBind.setEventDataListener(baseResultListener);
        // The new binding list is passed unchanged, after uid and cmd.
        modifyRemoteBind.modify(uid, cmd, newRemoteBinds);
    }

    /**
     * 删除远程绑定{@link RemoteBind}
     *
     * @param deletedCodes 待删除绑定的列表
     */
    public static void deleteRemoteBind(String cmd, String uid, List<String> deletedCodes,
                                        BaseResultListener baseResultListener) {
        DeleteRemoteBind deleteRemoteBind = new DeleteRemoteBind(context) {
            @Override
            public void onDeleteResult(String uid, int result) {

            }
        };
        deleteRemoteBind.setEventDataListener(baseResultListener);
        // Bindings to delete are named by their code strings, not by RemoteBind objects.
        deleteRemoteBind.deleteInterface(uid, cmd, deletedCodes);
    }

    /**
     * 恢复出厂
     */
    public static void reset(String cmd, String uid, int length, BaseResultListener baseResultListener) {
        Reset reset = new Reset(context);
        reset.setEventDataListener(baseResultListener);
        // length is forwarded unchanged, after uid and cmd.
        reset.startReset(uid, cmd, length);
    }

    /**
     * 接受新设备添加的信息
     *
     * @param accept           true开启新设备接受信息
     * @param onNewDeviceListener 接收监听
     */
    public static void newDeviceReport(boolean accept, OnNewDeviceListener onNewDeviceListener) {
        // A new NewDevice is made on each call, and the listener is set on it even when the call
        // only stops accepting.
        NewDevice newDevice = new NewDevice();
        newDevice.setOnNewDeviceListener(onNewDeviceListener);
        if (accept) {
            newDevice.acceptNewDevice(context);
        } else {
            newDevice.stopAcceptNewDevice();
        }
    }

    /**
     * 对控制产生的状态变化的属性做个汇报功能
     */
    public static void devicePropertyReport(OnPropertyReportListener listener, boolean register) {
        if (register) {
            // The same listener object must be passed with register false to remove what an
            // earlier call with register true added.
            PropertyReport.getInstance(context).registerPropertyReport(listener);
        } else {
            PropertyReport.getInstance(context).unregisterPropertyReport(listener);
        }
    }

    /**
     * 远程绑定添加结果监听，收到一次后停止
     */
    public static void addRemoteBindReport(final OnRemoteBindFinishListener listener) {
        // Each call makes its own report receiver, which stays active until a report with
        // modifyResult true arrives; reports with false are dropped and do not stop it.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        remoteBindReport.acceptRemoteBindData(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String cmd, boolean modifyResult, int retry, List<RemoteBind> remoteBinds, List<BindFail> bindFails) {
                if (modifyResult) {
                    // listener is called without a null check, so a null listener throws
                    // NullPointerException when the first matching report arrives.
                    listener.onRemoteBindFinish(cmd, modifyResult, retry, remoteBinds, bindFails);
                    remoteBindReport.stop();
                }
            }
        });
    }

    /**
     * 更新远程关联绑定监听
     */
    public static void modifyRemoteBindReport(final OnRemoteBindFinishListener listener) {
        // Mirror of addRemoteBindReport: only reports with modifyResult false are forwarded and
        // end the listening, and reports with true are ignored.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        remoteBindReport.acceptRemoteBindData(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String cmd, boolean modifyResult, int retry, List<RemoteBind> remoteBinds, List<BindFail> bindFails) {
                if (!modifyResult) {
                    listener.onRemoteBindFinish(cmd, modifyResult, retry, remoteBinds, bindFails);
                    remoteBindReport.stop();
                }
            }
        });
    }

    /**
     * 删除远程关联绑定监听
     */
    public static void deleteRemoteBindReport(final OnDeleteRemoteBindReportListener listener) {
        // Unlike the two methods above, the first report is forwarded with no condition, and
        // listening stops right after it.
        final DeleteRemoteBindReport deleteRemoteBindReport = new DeleteRemoteBindReport(context);
        deleteRemoteBindReport.acceptDeleteRemoteBindReport(new OnDeleteRemoteBindReportListener() {
            @Override
            public void onRemoteBindFinish(String cmd, int commuResultCmd, List<String> deletedCodes, List<BindFail> bindFails) {
                listener.onRemoteBindFinish(cmd, commuResultCmd, deletedCodes, bindFails);
                deleteRemoteBindReport.stop();
            }
        });
    }

    /**
     * 添加camera设备
     */
    public static void addCamera(String cmd, String uid, int family, String isAuto,
                                 final BaseResultListener.DataListListener listListener) {
        // The result override is empty; device and camera info reach the caller through the
        // wrapping listener below.
        AddCamera addCamera = new AddCamera(context) {
            @Override
            public void onAddCameraResult(String uid, int esn, int result, Device device) {

            }
        };
        addCamera.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                Object device = null;
                Object cameraInfo = null;
                // Device and camera info are read only on result 0, so the cast to AddCameraEvent
                // happens only for successful events, and on failure both stay null.
                if (baseEvent.getResult() == 0) {
                    AddCameraEvent addCameraEvent = (AddCameraEvent) baseEvent;
                    device = addCameraEvent.getDevice();
                    cameraInfo = addCameraEvent.getCameraInfo();
                }
                if (listListener != null) {
                    // The array always has two slots, device then camera info.
                    Object[] objs = new Object[2];
                    objs[0] = device;
                    objs[1] = cameraInfo;
                    listListener.onResultReturn(baseEvent, objs);
                }
            }
        });
        addCamera.startAddCamera(uid, cmd, family, isAuto);
    }

    /**
     * 搜索局域网网关
     *
     * @param start  是否开启搜索
     * @param listener 回调监听参数
     */
    public static void searchGateway(boolean start, final BaseResultListener.DataListener listener) {
        // Each gateway found becomes a GatewayBindInfo with state 0 and a model looked up by uid
        // in GatewayCache, not taken from the search result.
        SearchGateway searchGateway = new SearchGateway(context) {
            @Override
            public void onSearch(List<GatewayInfo> resultUids) {
                List<GatewayBindInfo> gatewayList = new ArrayList<>();
                int serial = 0;
                // serial marks an empty search: 1 for a null or empty result, 0 otherwise. Two
                // gateways found give a two-entry list with serial 0; none gives an empty list
                // with serial 1.
                if (resultUids == null || resultUids.isEmpty()) {
                    serial = 1;
                } else {
                    for (GatewayInfo gatewayInfo : resultUids) {
                        serial = 0;
                        String uid = gatewayInfo.uid;
                        GatewayBindInfo gatewayBindInfo = new GatewayBindInfo();
                        gatewayBindInfo.uid = uid;
                        gatewayBindInfo.model = GatewayCache.getGatewayModel(uid);
                        gatewayBindInfo.state = 0;
                        gatewayList.add(gatewayBindInfo);
                    }
                }
                if (null != listener) {
                    // serial is passed as the event's third argument, and the list is passed even
                    // when empty, never null.
                    BaseEvent baseEvent = new BaseEvent(0, 0, serial);
                    listener.onResultReturn(baseEvent, gatewayList);
                }
            }
        };
        // start false stops a new SearchGateway, not the instance created by an earlier start
        // call.
        if (start) {
            searchGateway.search();
        } else {
            searchGateway.stopSearch();
        }
    }


    /**
     * 获取coco设备列表
     *
     * @param listener 回调监听参数
     */
    public static void searchCoCo(final BaseResultListener.DataListener listener) {
        // The wrapping listener casts to DeviceQueryUnbindEvent, so the query must deliver that
        // type, and it passes the unbound device list as data.
        QueryUnbinds queryUnbinds = new QueryUnbinds(context);
        queryUnbinds.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (null != listener) {
                    listener.onResultReturn(baseEvent, ((DeviceQueryUnbindEvent) baseEvent).getDeviceUnbindList());
                }
            }
        });
        // The context is passed again here along with a fixed true.
        queryUnbinds.queryCOCOs(context,true);
    }

    /**
     * 大灯亮度实时调节
     */
    public static void lightLevelDelay(String deviceId, int level, boolean isAuto,
                                       BaseResultListener listener) {
        // Uses the inherited getUserName() and getUid() instead of caller-supplied values; level
        // and isAuto follow the device id.
        LevelDelayTime.getInstance().setEventDataListener(listener);
        LevelDelayTime.getInstance().startLevelDelayTime(getUserName(), getUid(), deviceId, level,
                isAuto);
    }

    /**
     * 大灯延时调节
     */
    public static void lightOffDelay(String deviceId, int delay, boolean turnOff,
                                     BaseResultListener listener) {
        // Same pattern as lightLevelDelay: the inherited user name and uid come first, then the
        // device id, delay and turnOff.
        OffDelayTime.getInstance().setEventDataListener(listener);
        OffDelayTime.getInstance().startOffDelayTime(getUserName(), getUid(), deviceId, delay,
                turnOff);
    }


    /**
     * 收到usertoken后查询对应的userName
     */
    public static void velravikSearchUserName(List<String> userTokens, BaseResultListener listener) {
        VelravikSearcheUserNameModel.getInstance().setEventDataListener(listener);
        // All user tokens in the list go out in one request.
        VelravikSearcheUserNameModel.getInstance().searchUserNameByVelravikAccessToken(userTokens);
    }

    /**
     * 获取Danale AccessToken
     */
    public static void velravikGetAccessToken(BaseResultListener listener) {
        VelravikGetTokenModel.getInstance().setEventDataListener(listener);
        // Takes no arguments; the request is built entirely inside the model.
        VelravikGetTokenModel.getInstance().getVelravikAccessToken();
    }

    /**
     * 申请Danale service和绑定
     */
    public static void velravikApplyService(int deviceType, String uid, int appKey, String serviceTypeCode, int count, BaseResultListener listener) {
        VelravikApplyServiceModel.getInstance().setEventDataListener(listener);
        // The five arguments are forwarded in the same order this method receives them.
        VelravikApplyServiceModel.getInstance().applyServiceAndBind(deviceType, uid, appKey, serviceTypeCode, count);
    }

    /**
     * Danale查询分享用户列表
     */
    public static void velravikQueryShareUsers(String serviceId, BaseResultListener listener) {
        VelravikQueryShareUsersModel.getInstance().setEventDataListener(listener);
        // The service id is the only input to the query.
        VelravikQueryShareUsersModel.getInstance().queryShareUsersList(serviceId);
    }

    /**
     * 检查hub设备升级状态
     */
    public static void checkHubUpgrade(String uid, BaseResultListener listener) {
        // The override keeps the parent handling through super, stops checking after the first
        // status so the caller gets one event, and builds a HubUpgradeEvent with -1 as its second
        // argument.
        CheckHubUpgrade checkHubUpgrade = new CheckHubUpgrade(context) {
            @Override
            protected void onHubUpgradeStatus(String uid, int isUpgrading, int upgradeProgress) {
                super.onHubUpgradeStatus(uid, isUpgrading, upgradeProgress);
                stopCheckUpgrade();
                if (listener != null) {
                    listener.onResultReturn(new HubUpgradeEvent(uid, -1, isUpgrading, upgradeProgress));
                }
            }
        };
        // Checking starts only after the override above is in place, so the first status already
        // goes through it.
        checkHubUpgrade.checkUpgrade(uid);
    }

    public static void onOffController(String deviceId, boolean isOn,
                                       BaseResultListener listener) {
        // The controller methods take the user name and uid from the inherited getters; isOn is
        // passed as a boolean.
        ControllerOnOff.getInstance().setEventDataListener(listener);
        ControllerOnOff.getInstance().onOffController(getUserName(), getUid(), deviceId, isOn);
    }

    public static void protectController(String deviceId, boolean isOn, int powerLevel,
                                         int overVoltage, BaseResultListener listener) {
        ControllerProtect.getInstance().setEventDataListener(listener);
        // The protection settings go out with the on flag, the power level and the over-voltage
        // value in that order.
        ControllerProtect.getInstance().protectController(getUserName(), getUid(), deviceId, isOn
                , powerLevel
                , overVoltage);
    }

    public static void sortController(List<String> deviceIds, BaseResultListener listener) {
        ControllerSort.getInstance().setEventDataListener(listener);
        // The whole device id list goes out in one sort request.
        ControllerSort.getInstance().sortController(getUserName(), getUid(), deviceIds);
    }

    public static void queryControllerPower(String deviceId, BaseResultListener listener) {
        ControllerQueryPower.getInstance().setEventDataListener(listener);
        // The query calls pass only getUid() and no user name.
        ControllerQueryPower.getInstance().queryControllerPower(getUid(), deviceId);
    }

    /**
     * 配电箱：查询历史、电压、电流、电量
     */
    public static void queryDistributionBoxData(String deviceId, int dataType, BaseResultListener listener) {
        DistributionBoxDataQuery.getInstance().setEventDataListener(listener);
        // dataType is forwarded unchanged and selects which data set is queried.
        DistributionBoxDataQuery.getInstance().queryDistributionBoxData(getUid(), deviceId, dataType);
    }

    /**
     * 设备删除接受报告
     */
    public static void deviceDeletedReport(OnDeviceDeletedListener listener) {
        // Each call adds the listener to the instance from getInstance(); this class offers no
        // matching removal.
        DeviceDeletedReport.getInstance().addDeviceDeletedListener(listener);
    }

    /**
     * 设置和获取布防撤防信息
     */
    public static void securityRequest(String deviceId, int changeSecurity, int style, BaseResultListener listener) {
        // The result override is empty; the outcome reaches the caller only through the listener
        // set below.
        SecurityRequest securityRequest = new SecurityRequest(context) {
            @Override
            public void onSecurityRequestResult(String uid, int result, Security security) {
            }
        };
        securityRequest.setEventDataListener(listener);
        // Here uid comes before user name, the reverse of the controller calls above.
        securityRequest.startSecurityRequest(getUid(), getUserName(), deviceId, changeSecurity, style);
    }

    /**
     * 向设备发送json数据
     */
    public static void dataToDevice(String cmd, String deviceId, int changeType, JSONObject data, BaseResultListener listener) {
        DataToDeviceModel.getInstance().setEventDataListener(listener);
        // Uses the inherited userName field directly instead of getUserName() and sends no uid;
        // cmd is passed third, after deviceId.
        DataToDeviceModel.getInstance().startDataToDevice(userName, deviceId, cmd, changeType, data);
    }

    public static void stopDataToDevice(){
        // The listener is cleared before stopping, which detaches the one set by dataToDevice.
        DataToDeviceModel.getInstance().setEventDataListener(null);
        DataToDeviceModel.getInstance().stopDataToDevice();
    }

    /**
     * 注册设备透传数据上报监听
     */
    public static void acceptDataUpload(OnDeviceDataUploadListener listener) {
        // Registration and unAcceptDataUpload must use the same listener object for the removal to
        // match.
        DeviceDataUploadModel.getInstance(context).registerDeviceDataUpload(listener);
    }

    /**
     * 注销监听
     */
    public static void unAcceptDataUpload(OnDeviceDataUploadListener listener) {
        DeviceDataUploadModel.getInstance(context).unregisterDeviceDataUpload(listener);
    }

    public static void deviceClotheShorseStatusReport(OnClotheShorseStatusReportListener listener){
        // One-shot wrapper: after forwarding the first status it unregisters itself through this,
        // which is the wrapper registered below, not the caller's listener.
        final OnClotheShorseStatusReportListener listener2 = new OnClotheShorseStatusReportListener() {
            @Override
            public void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus) {
                // The caller's listener runs before the wrapper unregisters itself, and it has no
                // null check.
                listener.onClotheShorseStatusReport(clotheShorseStatus);
                ClotheShorseStatusReport.getInstance(context).unregisterClotheShorseStatusReport(this);
            }
        };
        // Only the wrapper is registered and it is never returned, so the caller cannot cancel it
        // before the first report arrives.
        ClotheShorseStatusReport.getInstance(context).registerClotheShorseStatusReport(listener2);
    }
}
