/*
 * Wraps smart-light reads and writes as platform requests through the shared Session. The three
 * obtain methods ask getDeviceReportDataV4 for the latest report of a command under getDeviceId(),
 * and the three control methods send iotRunCmdV4 with integer arguments to getHubId() and
 * getSubId(). Each method wraps the caller's handler in an inner handler that casts the raw
 * platform result and rebuilds it as the matching typed result, filling values from the leading
 * entries of the reply's integer list. Reading and setting a property share one command, so a
 * reply is read in the same argument order that the control call sends. Each method returns what
 * the session call returns, except that a control argument rejected locally yields false.
 */
package com.velravik.video.sdk.platform.device.smartlight;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlBrightnessResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlColorsResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlSmartLightSwitchResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainBrightnessResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainColorsResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainSmartLightSwitchResult;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:智能灯
 */

public class SmartLight extends HubDevice {

    /**
     * Fixed serial version id, so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 5468433609603006387L;

    /**
     * 获取亮度
     *
     * @param requestId {@linkplain PlatformResult#getRequestId()}
     */
    public boolean obtainBrightness(final int requestId, final PlatformResultHandler handler) {
        // Adapts the untyped session callback to ObtainBrightnessResult. When the caller passed a
        // null handler, every callback is dropped silently.
        PlatformResultHandler handlerInner = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // The cast expects getDeviceReportDataV4 to report a GetDeviceReportDataResult. A
                // null result passes the cast and is handled below.
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        // Only the first reported integer is taken as the brightness. For example,
                        // a report of [75, 3] yields brightness 75 and the 3 is ignored.
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainBrightnessResult(dataResult.getRequestId(), intDatas.get
                                    (0)));
                        } else {
                            // An empty or missing data list still counts as success, but the
                            // result carries only the caller's requestId and no brightness.
                            handler.onSuccess(new ObtainBrightnessResult(requestId));
                        }
                    } else {
                        handler.onSuccess(new ObtainBrightnessResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    // For other failures the request id is read from the platform result, while
                    // command failures below use the caller's requestId.
                    handler.onOtherFailure(new ObtainBrightnessResult(result.getRequestId()), e);
                }

            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainBrightnessResult(requestId), errorCode);
                }
            }

        };

        // The read is keyed by the light's own device id, whereas the control methods address the
        // hub id together with the sub id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.CONTROL_SMART_LIGHT_BRIGHTNESS.getCmd(), handlerInner);
    }


    /**
     * 获取智能灯开关
     */
    public boolean obtainSmartLightSwitch(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler handlerInner = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        // Same rule as brightness: the first reported integer is the switch state,
                        // and with no data the success result carries only the request id.
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainSmartLightSwitchResult(dataResult.getRequestId(), intDatas
                                    .get(0)));
                        } else {
                            handler.onSuccess(new ObtainSmartLightSwitchResult(requestId));
                        }
                    } else {
                        handler.onSuccess(new ObtainSmartLightSwitchResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainSmartLightSwitchResult(result.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainSmartLightSwitchResult(requestId), errorCode);
                }
            }
        };

        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.CONTROL_SMART_LIGHT_SWITCH.getCmd(), handlerInner);
    }

    /**
     * 设置智能灯开关命令
     *
     * @param switchValue {@linkplain Switch}
     */
    public boolean controlSmartLightSwitch(final int requestId, Switch switchValue, final PlatformResultHandler
            handler) {
        // A null switch is rejected before any request. The caller gets onOtherFailure with a
        // ParameterException, and false is returned without contacting the session.
        if (switchValue == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlSmartLightSwitchResult(requestId), new HttpClientException(
                        HttpClientException
                                .ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler handlerInner = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // Replies to iotRunCmdV4 are cast to IotRunCmdResult, and the command's result
                // code is passed on together with the echoed argument.
                IotRunCmdResult cmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (cmdResult != null) {
                        int cmdResultCode = cmdResult.getCmdResult();
                        // Defaults to the CLOSE state, so a reply that echoes no arguments reads
                        // as the light being closed.
                        int controlSwitch = Switch.CLOSE.getState();
                        List<Integer> intArgs = cmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            controlSwitch = intArgs.get(0);
                        }
                        handler.onSuccess(new ControlSmartLightSwitchResult(cmdResult.getRequestId(),cmdResultCode,
                                controlSwitch));
                    } else {
                        handler.onSuccess(new ControlSmartLightSwitchResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlSmartLightSwitchResult(result.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlSmartLightSwitchResult(requestId), errorCode);
                }
            }
        };

        // The command carries one argument, the switch's integer state, which is read back from
        // index 0 of the reply.
        ArrayList<Integer> args = new ArrayList<>();
        args.add(switchValue.getState());
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.CONTROL_SMART_LIGHT_SWITCH.getCmd(), getSubId(), args, null, null, null,
                handlerInner);
    }


    /**
     * 设置亮度
     *
     * @param requestId  {@linkplain PlatformResult#getRequestId()}
     * @param brightness 智能灯亮度 0-100
     */
    public boolean controlBrightness(final int requestId, int brightness, final PlatformResultHandler handler) {
        // Brightness must lie in the inclusive range 0 to 100. For example, 101 or -1 fails with a
        // ParameterException through onOtherFailure and returns false, and no request is sent.
        if (brightness < 0 || brightness > 100) {
            if (handler != null) {
                handler.onOtherFailure(new ControlBrightnessResult(requestId), new HttpClientException(
                        HttpClientException
                                .ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler handlerInner = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult cmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (cmdResult != null) {
                        int cmdResultCode = cmdResult.getCmdResult();
                        // If the reply echoes no arguments, the reported brightness is 1 and not
                        // the value that was sent.
                        int brightnessValue = 1;
                        List<Integer> intArgs = cmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            brightnessValue = intArgs.get(0);
                        }
                        handler.onSuccess(new ControlBrightnessResult(cmdResult.getRequestId(), cmdResultCode,
                                brightnessValue));
                    } else {
                        handler.onSuccess(new ControlBrightnessResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlBrightnessResult(result.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlBrightnessResult(requestId), errorCode);
                }
            }
        };

        // A single argument, the brightness itself, is sent under the brightness command that
        // obtainBrightness also reads.
        ArrayList<Integer> args = new ArrayList<>();
        args.add(brightness);
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.CONTROL_SMART_LIGHT_BRIGHTNESS.getCmd(), getSubId(), args, null, null, null,
                handlerInner);
    }

    /**
     * 发送/智能灯设置颜色
     *
     * @param colorControlSwitch 颜色开关，为空时发送0
     * @param red         红色数值
     * @param green       绿色数值
     * @param blue        蓝色数值
     */
    public boolean controlColors(final int requestId, Integer colorControlSwitch, int red, int green,
                                 int blue, final PlatformResultHandler handler) {
        // No local range check is applied to the color values. Any int is sent as given.
        PlatformResultHandler handlerInner = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult cmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (cmdResult != null) {
                        int cmdResultCode = cmdResult.getCmdResult();
                        // The reply is read as four values in the order they are sent: switch,
                        // red, green, blue. All four stay 0 when fewer than four arguments come back.
                        int closeOpen = 0;
                        int colorRed = 0;
                        int colorGreen = 0;
                        int colorBlue = 0;
                        List<Integer> intArgs = cmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() >= 4) {
                            closeOpen = intArgs.get(0);
                            colorRed = intArgs.get(1);
                            colorGreen = intArgs.get(2);
                            colorBlue = intArgs.get(3);
                        }
                        handler.onSuccess(new ControlColorsResult(cmdResult.getRequestId(), cmdResultCode,
                                closeOpen, colorRed, colorGreen, colorBlue));
                    } else {
                        handler.onSuccess(new ControlColorsResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlColorsResult(result.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlColorsResult(requestId), errorCode);
                }
            }
        };

        // Arguments go out in the order switch, red, green, blue, and a null colorControlSwitch is
        // sent as 0. For example, (null, 255, 128, 0) becomes [0, 255, 128, 0].
        ArrayList<Integer> args = new ArrayList<>();
        if (colorControlSwitch == null) {
            args.add(0);
        } else {
            args.add(colorControlSwitch);
        }
        args.add(red);
        args.add(green);
        args.add(blue);
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.CONTROL_SMART_LIGHT_COLORS.getCmd(), getSubId(), args, null, null, null,
                handlerInner);
    }

    /**
     * 获取颜色值
     */
    public boolean obtainColors(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler handlerInner = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        // A color report needs at least four integers, read as switch, red, green,
                        // blue. With fewer, success is reported with only the request id, so a
                        // three-value report is not partly used.
                        if (intDatas != null && intDatas.size() >= 4) {
                            handler.onSuccess(new ObtainColorsResult(dataResult.getRequestId(), intDatas
                                    .get(0), intDatas.get(1), intDatas.get(2), intDatas.get(3)));
                        } else {
                            handler.onSuccess(new ObtainColorsResult(requestId));
                        }
                    } else {
                        handler.onSuccess(new ObtainColorsResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainColorsResult(result.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainColorsResult(requestId), errorCode);
                }
            }
        };
        // Reads the report under the same colors command that controlColors sends, so the values
        // arrive in that call's argument order.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.CONTROL_SMART_LIGHT_COLORS.getCmd(), handlerInner);
    }
}
