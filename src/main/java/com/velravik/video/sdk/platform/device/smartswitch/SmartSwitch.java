/*
 * Drives a multi-switch hub device whose switch count comes from its product configuration, and
 * keeps the last known per-switch states. initSwitches fetches the device's command info through
 * getDeviceCmdV4 and stores the first entry via setDeviceCmdInfo, which records the product config
 * and its switch number. obtainSwitchState refuses to run until a switch number and command info
 * are present. Reads and control replies are both turned into an ObtainSmartSwitchStateResult
 * shaped by that switch number, and its state list is cached in listItem before the caller is
 * notified. The shared SmartSwitchHandler forwards failures unchanged.
 */
package com.velravik.video.sdk.platform.device.smartswitch;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.smartswitch.result.ObtainSmartSwitchStateResult;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartSwitch extends HubDevice {

    private static final long serialVersionUID = 2L;

    /**
     * The value -1 marks that no switch count has been set yet, and both isInit and checkState
     * test for it.
     */
    private int mSwitchNum = -1;
    /**
     * Last switch states decoded from a read or control reply. It stays null until one succeeds or
     * setListItem is called.
     */
    private List<SmartSwitchState> listItem;
    private DeviceCmdInfo deviceCmdInfo;
    private SmartSwitchProductConfig productConfig;

    /**
     * Returns false without sending when checkState fails. Otherwise it returns true whatever the
     * session call reports, and results arrive only through the handler.
     */
    public boolean obtainSwitchState(final int requestId, final PlatformResultHandler handler) {
        if (!checkState()) {
            return false;
        }
        Session.getSession().getDeviceReportDataV4(requestId, getHubId(),
                SupportControlCmd.OBTAIN_SWITCH_STATE.getCmd(), new SmartSwitchHandler(handler) {
                    @Override
                    public void onSuccess(PlatformResult result) {

                        GetDeviceReportDataResult resultTemp = (GetDeviceReportDataResult) result;
                        List<Integer> list = resultTemp.getIntDatas();

                        // The raw integer list is decoded with mSwitchNum as the switch count, so
                        // the count set at init shapes the per-switch states.
                        ObtainSmartSwitchStateResult subCmdResult = new ObtainSmartSwitchStateResult(requestId, list,
                                mSwitchNum);
                        // The decoded list is cached before the caller is notified, so getListItem
                        // already reflects this reply inside the caller's onSuccess.
                        listItem = subCmdResult.getCurrentSwitchStateList();
                        if (handler != null) {
                            handler.onSuccess(subCmdResult);
                        }
                    }
                });
        return true;

    }

    /**
     * 根据当前的设备是否初始化成功，判断是否支持开关操作
     */
    public boolean isInit() {
        // Stricter than checkState, because it also requires the product config that
        // setDeviceCmdInfo stores.
        return mSwitchNum != -1 && deviceCmdInfo != null && productConfig != null;
    }

    /**
     * 统一处理开关开启操作
     */
    private boolean onSwitchesOnOff(final int requestId, final PlatformResultHandler handler, ArrayList<Integer>
            cmds) {
        // Unlike obtainSwitchState, this path sends without calling checkState, and it returns
        // what the session call reports.
        return Session.getSession().iotRunCmdV4(
                requestId, getHubId(), SupportControlCmd.CONTROL_SWITCH_STATE.getCmd(),
                getSubId(), cmds, null, null, null, new SmartSwitchHandler(handler) {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        // The control reply's echoed arguments are decoded the same way as a state
                        // report, and they replace the cached list.
                        List<Integer> resultStateList = ((IotRunCmdResult) result).getIntArgs();
                        ObtainSmartSwitchStateResult subCmdResult = new ObtainSmartSwitchStateResult(requestId,
                                resultStateList, mSwitchNum);
                        listItem = subCmdResult.getCurrentSwitchStateList();
                        if (handler != null) {
                            handler.onSuccess(subCmdResult);
                        }
                    }
                }
        );
    }

    /**
     * 操作单个开关
     *
     * @param switchItem 开关状态，SmartSwitchState
     */
    public boolean contrlSwitchItemOnOff(int requestId, SmartSwitchState switchItem, PlatformResultHandler handler) {
        // A null item fails through onOtherFailure with a null result and a ParameterException,
        // and nothing is sent.
        if (switchItem == null) {
            if (handler != null) {
                handler.onOtherFailure(null, new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        // Command arguments are [state, switch number]. For example, acting on switch 2 sends the
        // state's integer value followed by 2.
        ArrayList<Integer> cmds = new ArrayList<>();
        cmds.add(switchItem.getState().getState());
        cmds.add(switchItem.getNum());
        return onSwitchesOnOff(requestId, handler, cmds);
    }

    /**
     * 操作所有开关
     *
     * @param allswitchValue 开关值
     */
    public boolean contrlAllSwitchOnOff(int requestId, boolean allswitchValue, PlatformResultHandler handler) {
        // All switches share the control command, with switch number 0 in place of a single
        // switch. true sends [1, 0] and false sends [0, 0].
        ArrayList<Integer> cmds = new ArrayList<>();
        cmds.add(allswitchValue ? 1 : 0);
        cmds.add(0);
        return onSwitchesOnOff(requestId, handler, cmds);
    }

    private boolean checkState() {
        return mSwitchNum != -1 && deviceCmdInfo != null;
    }

    /**
     * 智能开关初始化方法
     *
     * @param reqUuid 请求ID
     * @param handler interface {@link PlatformResultHandler#onSuccess(PlatformResult)}
     */
    public boolean initSwitches(final int reqUuid, final PlatformResultHandler handler) {
        // Only the first returned command info is used. A null or empty list leaves the stored
        // state as it was, yet the caller still gets onSuccess with the raw result.
        Session.getSession().getDeviceCmdV4(reqUuid, Arrays.asList(deviceId), new SmartSwitchHandler(handler) {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceCmdResult deviceCmdResult = (GetDeviceCmdResult) result;
                if (deviceCmdResult.getDeviceCmds() != null && deviceCmdResult.getDeviceCmds().size() != 0) {
                    DeviceCmdInfo deviceCmdInfo = deviceCmdResult.getDeviceCmds().get(0);
                    setDeviceCmdInfo(deviceCmdInfo);
                    DanaLog.i("initSwitchesCmd " + deviceCmdInfo.toString());
                }
                if (handler != null) {
                    handler.onSuccess(result);
                }
            }
        });
        return true;
    }

    public List<SmartSwitchState> getListItem() {
        return listItem;
    }

    public void setListItem(List<SmartSwitchState> listItem) {
        this.listItem = listItem;
    }

    public int getSwitchNum() {
        return mSwitchNum;
    }

    public void setSwitchNum(int num) {
        this.mSwitchNum = num;
    }

    public DeviceCmdInfo getDeviceCmdInfo() {
        return deviceCmdInfo;
    }

    /**
     * Setting the command info also derives the product config and the switch count from it. The
     * info's product config must be a SmartSwitchProductConfig, or the cast throws
     * ClassCastException.
     */
    public void setDeviceCmdInfo(DeviceCmdInfo deviceCmdInfo) {
        this.deviceCmdInfo = deviceCmdInfo;
        handleDeviceCmdInfo(this.deviceCmdInfo);
    }

    private void handleDeviceCmdInfo(DeviceCmdInfo deviceCmdInfo) {
        setSmartSocketProductConfig((SmartSwitchProductConfig) deviceCmdInfo.getProductConfig());
    }

    private void setSmartSocketProductConfig(SmartSwitchProductConfig config) {
        productConfig = config;
        mSwitchNum = config.getSwitchNumber();
    }

    /**
     * Base for the inner callbacks. Failures pass straight to the caller's handler with the
     * untouched platform result, and each subclass supplies only onSuccess.
     */
    private abstract class SmartSwitchHandler implements PlatformResultHandler {

        private PlatformResultHandler mHandler;

        public SmartSwitchHandler(PlatformResultHandler handler) {
            mHandler = handler;
        }


        @Override
        public void onCommandExecFailure(PlatformResult result, int errorCode) {
            if (mHandler != null) {
                mHandler.onCommandExecFailure(result, errorCode);
            }
        }

        @Override
        public void onOtherFailure(PlatformResult result, HttpException e) {
            if (mHandler != null) {
                mHandler.onOtherFailure(result, e);
            }
        }
    }

}
