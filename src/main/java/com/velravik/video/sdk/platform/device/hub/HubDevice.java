/*
 * Provides the hub device's commands on top of SuperDevice: reading and setting the pairing state,
 * reading and setting the alert mode, and deleting a sub-device. Reads go through the session's V4
 * report-data request and changes through its V4 run-command request, each selected by a
 * SupportControlCmd code. Every method wraps the caller's PlatformResultHandler in one that turns
 * the session's generic result into a command-specific result object before passing it on. Each
 * method returns the session's submit result, and the outcome arrives later through the handler.
 */
package com.velravik.video.sdk.platform.device.hub;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.constant.AlertMode;
import com.velravik.video.sdk.platform.device.hub.constant.MakePairState;
import com.velravik.video.sdk.platform.device.hub.result.ControlAlertModeResult;
import com.velravik.video.sdk.platform.device.hub.result.ControlMakePairResult;
import com.velravik.video.sdk.platform.device.hub.result.DeleteSubDeviceResult;
import com.velravik.video.sdk.platform.device.hub.result.ObtainAlertModeResult;
import com.velravik.video.sdk.platform.device.hub.result.ObtainMakePairStateResult;
import com.velravik.video.sdk.platform.device.superdevice.SuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 集线器设备
 *
 * @hide
 */
public class HubDevice extends SuperDevice {

    private static final long serialVersionUID = 1L;

    /**
     * 获取配对状态时，状态值取自上报的整型数据
     *
     * @param requestId requestId
     * @param handler   结果回调
     * @return 是否提交成功
     */
    public boolean obtainMakePairState(int requestId, final PlatformResultHandler handler) {
        // A null caller handler means the reply is received and dropped.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        // The first reported integer is mapped through
                        // MakePairState.getMakePairState. Later integers are ignored.
                        List<Integer> intDatas = getDeviceReportDataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainMakePairStateResult(getDeviceReportDataResult.getRequestId(), MakePairState.getMakePairState(intDatas.get(0))));
                            return;
                        }
                    }
                    // A null reply, or a missing or empty integer list, still counts as success
                    // but carries only the caller's requestId and no state.
                    handler.onSuccess(new ObtainMakePairStateResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                // Other failures take the id from the platform result, whereas command failures
                // below use the caller's requestId.
                if (handler != null) handler.onOtherFailure(new ObtainMakePairStateResult(result.getRequestId()), ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(new ObtainMakePairStateResult(requestId), resultCode);
            }

        };

        // Reads from the device itself, via getDeviceId(), using the pairing-state command code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_MAKE_PAIR_STATE.getCmd(), resultHandler);
    }

    /**
     * 控制配对时，配对状态值放在整型参数中
     *
     * @param requestId requestId
     * @param state     状态
     * @param handler   结果回调
     */
    public boolean controlMakePair(int requestId, MakePairState state, final PlatformResultHandler handler) {
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                // A successful control call carries no data back. Only the request id is passed
                // on, taken from the reply when present and otherwise from the caller.
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        handler.onSuccess(new ControlMakePairResult(iotRunCmdResult.getRequestId()));
                    } else {
                        handler.onSuccess(new ControlMakePairResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                if (handler != null) handler.onOtherFailure(new ControlMakePairResult(result.getRequestId()), ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(new ControlMakePairResult(requestId), resultCode);
            }

        };

        // The new pairing state's code from getState() is sent as the only element of the integer
        // argument list.
        ArrayList<Integer> integerArgs = new ArrayList<>();
        integerArgs.add(state.getState());

        // The fourth argument stays null, and only the integer slot of the argument lists is
        // filled.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_MAKE_PAIR.getCmd(), null, integerArgs, null, null, null, resultHandler);
    }

    /**
     * 删除二级设备时，serial放在stringArgs
     *
     * @param requestId requestId
     * @param serial    二级设备序列号
     * @param handler   结果回调
     */
    public boolean deleteSubDevice(int requestId, String serial, final PlatformResultHandler handler) {
        // The result wrapping matches controlMakePair, producing DeleteSubDeviceResult with an
        // id-only success.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        handler.onSuccess(new DeleteSubDeviceResult(iotRunCmdResult.getRequestId()));
                    } else {
                        handler.onSuccess(new DeleteSubDeviceResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                if (handler != null) handler.onOtherFailure(new DeleteSubDeviceResult(result.getRequestId()), ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(new DeleteSubDeviceResult(requestId), resultCode);
            }

        };

        // The sub-device serial is sent as the only element of the string argument list.
        ArrayList<String> stringArgs = new ArrayList<>();
        stringArgs.add(serial);

        // Addresses the hub by getHubId() and passes getSubId() as the fourth argument, whereas
        // the other commands here target getDeviceId() with that argument null.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.DELETE_SUB_DEVICE.getCmd(), getSubId(), null, null, stringArgs, null, resultHandler);
    }

    /**
     * @param requestId requestId
     * @param handler 结果回调
     */
    public boolean obtainAlertMode(int requestId, final PlatformResultHandler handler) {
        // Same shape as obtainMakePairState. The first reported integer is mapped through
        // AlertMode.getAlertMode; otherwise the result is an id-only success carrying the caller's
        // requestId.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> intDatas = getDeviceReportDataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainAlertModeResult(getDeviceReportDataResult.getRequestId(), AlertMode.getAlertMode(intDatas.get(0))));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainAlertModeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                // As with the pairing-state read, other failures use the reply's id and command
                // failures use the caller's requestId.
                if (handler != null) handler.onOtherFailure(new ObtainAlertModeResult(result.getRequestId()), ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(new ObtainAlertModeResult(requestId), resultCode);
            }

        };

        // Fetched from getDeviceId() using the alert-mode command code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_ALERT_MODE.getCmd(), resultHandler);
    }

    /**
     * @param requestId requestId
     * @param alertMode 状态
     * @param handler   结果回调
     */
    public boolean ControlAlertMode(int requestId, AlertMode alertMode, final PlatformResultHandler handler) {
        // Id-only success and failure wrapping like controlMakePair, producing
        // ControlAlertModeResult.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        handler.onSuccess(new ControlAlertModeResult(iotRunCmdResult.getRequestId()));
                    } else {
                        handler.onSuccess(new ControlAlertModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                if (handler != null) handler.onOtherFailure(new ControlAlertModeResult(result.getRequestId()), ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(new ControlAlertModeResult(requestId), resultCode);
            }

        };

        // The mode code from getMode() is the only element of the integer argument list.
        ArrayList<Integer> integerArgs = new ArrayList<>();
        integerArgs.add(alertMode.getMode());

        // Same argument layout as controlMakePair, differing only in the alert-mode command code.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_ALERT_MODE.getCmd(), null, integerArgs, null, null, null, resultHandler);
    }

}
