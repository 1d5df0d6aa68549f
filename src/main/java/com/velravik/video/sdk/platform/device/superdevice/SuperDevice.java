/*
 * Turns a device's status reports and commands into asynchronous calls. Each request method wraps
 * the caller's PlatformResultHandler in a one-off adapter and hands it to the shared Session
 * singleton. Most reads call getDeviceReportDataV4 with a SupportControlCmd code, and the adapter
 * turns the first reported int or long into a typed result (two ints for night-mode timing).
 * Writes call iotRunCmdV4 with a list of int arguments and turn the echoed arguments into a typed
 * result. The three night-mode control methods are addressed through getHubId and getSubId, while
 * the other requests target the device's own id; every callback does nothing when the caller's
 * handler is null.
 */
package com.velravik.video.sdk.platform.device.superdevice;

import android.text.TextUtils;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.NightMode;
import com.velravik.video.sdk.platform.device.superdevice.constant.PowerSituation;
import com.velravik.video.sdk.platform.device.superdevice.constant.TimeSeason;
import com.velravik.video.sdk.platform.device.superdevice.result.ControlNightModeFrequencyResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ControlNightModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ControlNightModeTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.CustomCmdResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainConnectModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainCurrentPowerResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeFrequencyResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainPowerAvailableTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainPowerSituationResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainSNResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTimeSeasonResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTimeZoneResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTotalPowerResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeSeasonResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeZoneResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainWifiStrengthResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the request methods to Device and relies on it for getDeviceId, getHubDeviceId, isHubDevice
 * and the deviceId field that obtainSN reads directly.
 */
public class SuperDevice extends Device {
    private static final long serialVersionUID = 2552575765432083147L;


    /**
     * Description:获取供电情况
     *
     * @param requestId
     * @param handler
     * @return
     */

    public boolean obtainPowerSituation(int requestId, PlatformResultHandler handler) {
        // The adapter is created per call and captures requestId and handler, so the caller's
        // handler only sees ObtainPowerSituationResult objects, never the raw report.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // The session is expected to deliver a GetDeviceReportDataResult for a report-data
                // request and the cast relies on that; a null result falls through to the
                // value-less result below.
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                // With no caller handler the success is dropped; no other work happens on this
                // path.
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // Only the first reported integer is used, converted to a
                            // PowerSituation constant, and any further entries are ignored. The
                            // request id is taken from the report here, not from the captured
                            // parameter.
                            handler.onSuccess(new ObtainPowerSituationResult(getDeviceReportDataResult.getRequestId(), PowerSituation.getPowerSituation(listIntData.get(0))));
                            return;
                        }
                    }

                    // Reached when the report is null or carries no integers. The caller still
                    // gets onSuccess, but with a result built only from the original requestId, so
                    // a success callback does not guarantee a value.
                    handler.onSuccess(new ObtainPowerSituationResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    // Failures are rewrapped in an empty typed result. This path takes the id from
                    // the incoming result, while the command-failure path below uses the captured
                    // requestId.
                    handler.onOtherFailure(new ObtainPowerSituationResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    // The device-side result code is forwarded unchanged alongside an empty typed
                    // result.
                    handler.onCommandExecFailure(new ObtainPowerSituationResult(requestId), commandResult);
                }
            }
        };
        // Asks the session for the report stored under OBTAIN_POWER_SITUATION for this device and
        // returns the session's boolean unchanged; the actual outcome arrives later through the
        // adapter.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_POWER_SITUATION.getCmd(), resultHandler);
    }

    /**
     * Description:获取当前电池电量
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainCurrentPower(int requestId, PlatformResultHandler handler) {
        // Same adapter shape as obtainPowerSituation, but the first integer is passed on as a raw
        // number instead of being mapped to a constant.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // Example: a report with intDatas [80, 5] yields a result carrying 80;
                            // the 5 is discarded.
                            handler.onSuccess(new ObtainCurrentPowerResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    // An empty or null report produces a value-less result through onSuccess
                    // rather than a failure callback.
                    handler.onSuccess(new ObtainCurrentPowerResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainCurrentPowerResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainCurrentPowerResult(requestId), commandResult);
                }
            }
        };
        // Targets getDeviceId directly, with no hub routing, as all the report reads in this class
        // do.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_CURRENT_POWER.getCmd(), resultHandler);
    }

    /**
     * Description:获取可用时间
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainPowerAvailableTime(int requestId, PlatformResultHandler handler) {
        // Mirrors obtainCurrentPower for the OBTAIN_POWER_AVAILABLE_TIME report; the integer is
        // handed over exactly as the device reported it, with no unit conversion.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The first integer becomes the available time; a report with several
                            // integers keeps only that first one.
                            handler.onSuccess(new ObtainPowerAvailableTimeResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainPowerAvailableTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainPowerAvailableTimeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainPowerAvailableTimeResult(requestId), commandResult);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_POWER_AVAILABLE_TIME.getCmd(), resultHandler);
    }

    /**
     * Description:获取总体电池电量
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainTotalPower(int requestId, PlatformResultHandler handler) {
        // Same first-integer extraction as the other power reads, keyed by OBTAIN_TOTAL_POWER.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            handler.onSuccess(new ObtainTotalPowerResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    // A missing or empty report still ends in onSuccess, with a result that
                    // carries only the id.
                    handler.onSuccess(new ObtainTotalPowerResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTotalPowerResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTotalPowerResult(requestId), commandResult);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_TOTAL_POWER.getCmd(), resultHandler);
    }


    /**
     * Description:获取Wifi强度
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainWifiStrength(int requestId, PlatformResultHandler handler) {
        // The result type comes from the temperaturecontroller result package rather than from
        // this package's own result classes.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The first integer is passed on as the strength value without scaling
                            // or range checks.
                            handler.onSuccess(new ObtainWifiStrengthResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainWifiStrengthResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainWifiStrengthResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainWifiStrengthResult(requestId), commandResult);
                }
            }
        };
        // Reads the OBTAIN_WIFI_STRENGTH report for this device's own id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_WIFI_STRENGTH.getCmd(), resultHandler);
    }


    /**
     * 获取设备时间
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainTime(int requestId, PlatformResultHandler handler) {
        // Unlike the other reads, the device time comes back in the long-valued list, so
        // getLongDatas is read instead of getIntDatas.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Long> listLongData = getDeviceReportDataResult.getLongDatas();
                        // Only the long list is checked: a report that carries integers but no
                        // longs falls through to the value-less result.
                        if (listLongData != null && !listLongData.isEmpty()) {
                            handler.onSuccess(new ObtainTimeResult(getDeviceReportDataResult.getRequestId(), listLongData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeResult(requestId), commandResult);
                }
            }
        };
        // The report is looked up under SET_DEVICE_TIME, the same command code that setTime sends,
        // so reading and writing the time share one key.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME.getCmd(), resultHandler);
    }

    /**
     * 获取设备时区
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainTimeZone(int requestId, PlatformResultHandler handler) {
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The first integer becomes the time-zone value, passed on as
                            // reported.
                            handler.onSuccess(new ObtainTimeZoneResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainTimeZoneResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeZoneResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeZoneResult(requestId), commandResult);
                }
            }
        };
        // Keyed by SET_DEVICE_TIME_ZONE, the code setTimeZone writes with.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME_ZONE.getCmd(), resultHandler);
    }

    /**
     * 获取连接模式
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainConnectMode(int requestId, PlatformResultHandler handler) {
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The connect mode is passed on as the raw integer; no enum lookup is
                            // applied here, unlike obtainPowerSituation.
                            handler.onSuccess(new ObtainConnectModeResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainConnectModeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainConnectModeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainConnectModeResult(requestId), commandResult);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_CONNECT_MODE.getCmd(), resultHandler);
    }

    /**
     * 获取夏/冬令时
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainTimeSeason(int requestId, PlatformResultHandler handler) {
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The raw integer is handed to ObtainTimeSeasonResult; no TimeSeason
                            // lookup happens in this adapter.
                            handler.onSuccess(new ObtainTimeSeasonResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainTimeSeasonResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeSeasonResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeSeasonResult(requestId), commandResult);
                }
            }
        };
        // Keyed by SET_TIME_SEASON, the same code setTimeSeason sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_TIME_SEASON.getCmd(), resultHandler);
    }

    /**
     * 设置设备时间
     *
     * @param requestId
     * @param time
     * @return
     */
    public boolean setTime(int requestId, int time, PlatformResultHandler handler) {
        // Command adapters differ from report adapters: success carries an IotRunCmdResult, whose
        // command result code and first echoed int argument are copied into the typed result.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // The cast relies on the session delivering an IotRunCmdResult for an iotRunCmdV4
                // request.
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // Defaults to 0 when the device echoes no arguments, so an echo of 0 and
                        // no echo look the same to the caller.
                        int value = 0;
                        if (intArgs != null && intArgs.size() > 0) {
                            value = intArgs.get(0);
                        }

                        // Unlike the report reads, any non-null command result produces a
                        // populated result, even when the argument list is empty or null.
                        handler.onSuccess(new SetTimeResult(iotRunCmdResult.getRequestId(), iotRunCmdResult.getCmdResult(), value));
                        return;
                    }

                    // Only a null command result leads to the id-only result.
                    handler.onSuccess(new SetTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new SetTimeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetTimeResult(requestId), commandResult);
                }
            }
        };
        // The time value is sent as the single int argument; no range or unit check is made on it.
        ArrayList<Integer> args = new ArrayList<>();
        args.add(time);

        // Sent to getDeviceId with a null sub id; the other null slots are not filled for this
        // command.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME.getCmd(), null, args, null, null, null, resultHandler);
    }

    /**
     * 设置时区
     *
     * @param requestId
     * @param time
     * @return
     */
    public boolean setTimeZone(int requestId, int time, PlatformResultHandler handler) {
        // Same flow as setTime for SET_DEVICE_TIME_ZONE; the parameter named time holds the zone
        // value that is sent as the only int argument.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        int value = 0;
                        if (intArgs != null && intArgs.size() > 0) {
                            value = intArgs.get(0);
                        }

                        // The echoed zone value, or 0 when nothing is echoed, goes into the result
                        // with the command result code.
                        handler.onSuccess(new SetTimeZoneResult(iotRunCmdResult.getRequestId(), iotRunCmdResult.getCmdResult(), value));
                        return;
                    }

                    handler.onSuccess(new SetTimeZoneResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new SetTimeZoneResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetTimeZoneResult(requestId), commandResult);
                }
            }
        };
        ArrayList<Integer> args = new ArrayList<>();
        args.add(time);
        // Addressed to the device's own id, with no hub routing.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME_ZONE.getCmd(), null, args, null, null, null, resultHandler);

    }


    /**
     * 设置夏冬令时
     *
     * @param requestId
     * @param timeSeason
     * @return
     */
    public boolean setTimeSeason(int requestId, TimeSeason timeSeason, PlatformResultHandler handler) {
        // A null season is rejected before anything is sent: the handler, if present, gets
        // onOtherFailure with a ParameterException and the method returns false, so the failure
        // shows up both in the return value and in the callback.
        if (timeSeason == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetTimeSeasonResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }

            return false;
        }

        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // Falls back to TimeSeason.NONE's value instead of 0 when nothing is
                        // echoed.
                        int value = TimeSeason.NONE.getValue();
                        if (intArgs != null && intArgs.size() > 0) {
                            value = intArgs.get(0);
                        }

                        handler.onSuccess(new SetTimeSeasonResult(iotRunCmdResult.getRequestId(), iotRunCmdResult.getCmdResult(), value));
                        return;
                    }

                    handler.onSuccess(new SetTimeSeasonResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new SetTimeSeasonResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetTimeSeasonResult(requestId), commandResult);
                }
            }
        };
        ArrayList<Integer> args = new ArrayList<>();
        // The enum's getValue supplies the integer actually sent; the null check above guarantees
        // timeSeason is set here.
        args.add(timeSeason.getValue());
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.SET_TIME_SEASON.getCmd(), null, args, null, null, null, resultHandler);

    }

    /**
     * 获取夜视模式
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainNightModeState(int requestId, PlatformResultHandler handler) {
        // Reads the night-mode report under the device's own id, even though the matching control
        // command is routed through the hub.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The first integer is passed on as the raw mode value.
                            handler.onSuccess(new ObtainNightModeResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainNightModeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainNightModeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainNightModeResult(requestId), commandResult);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_NIGHT_MODE.getCmd(), resultHandler);
    }

    /**
     * 控制夜视状态
     *
     * @param requestId
     * @param nightMode
     * @return
     */
    public boolean controlNightModeState(int requestId, NightMode nightMode, PlatformResultHandler handler) {
        // A null mode is rejected the same way as in setTimeSeason, with a ParameterException
        // callback and a false return.
        if (nightMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlNightModeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }

            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // A missing echo defaults to NightMode.CLOSE's mode value.
                        int value = NightMode.CLOSE.getMode();
                        if (intArgs != null && intArgs.size() > 0) {
                            value = intArgs.get(0);
                        }

                        handler.onSuccess(new ControlNightModeResult(iotRunCmdResult.getRequestId(), iotRunCmdResult.getCmdResult(), value));
                        return;
                    }

                    handler.onSuccess(new ControlNightModeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlNightModeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlNightModeResult(requestId), commandResult);
                }
            }
        };
        ArrayList<Integer> args = new ArrayList<>();
        // getMode gives the integer that is sent to the device.
        args.add(nightMode.getMode());

        // Addressed to getHubId with getSubId as the sub id. For a sub-device with id A and hub id
        // H this sends to H with sub id A; for a hub, or for a device with no hub id, it sends to
        // its own id with a null sub id.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_NIGHT_MODE.getCmd(), getSubId(), args, null, null, null, resultHandler);
    }


    /**
     * 获取开启夜视时长
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainNightModeTime(int requestId, PlatformResultHandler handler) {
        // The only report read that needs two values: a start and an end taken from the first two
        // integers.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        // Needs at least two integers. For example [1800] falls through to the
                        // value-less result, while [1800, 3600, 7] gives start 1800 and end 3600
                        // and ignores the 7.
                        if (listIntData != null && listIntData.size() > 1) {
                            handler.onSuccess(new ObtainNightModeTimeResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0),listIntData.get(1)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainNightModeTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainNightModeTimeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainNightModeTimeResult(requestId), commandResult);
                }
            }
        };
        // Read from the device's own id, not through the hub.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_NIGHT_MODE_TIME.getCmd(), resultHandler);
    }

    /**
     * 设置夜视时间
     *
     * @param requestId
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean controlNightModeTime(int requestId, int startTime, int endTime, PlatformResultHandler handler) {
        // Echo handling tolerates a partial echo: the start is read if at least one argument is
        // present, and the end only if a second one is.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // These locals shadow the method's startTime and endTime parameters inside
                        // the adapter; they hold the echoed values, not the values that were sent.
                        int startTime = 0;
                        int endTime = 0;
                        if (intArgs != null && intArgs.size() > 0) {
                            startTime = intArgs.get(0);
                            // Example: echo [1800] gives start 1800 and end 0; an empty echo
                            // leaves both at 0.
                            endTime = intArgs.size() > 1 ? intArgs.get(1) : 0;
                        }

                        handler.onSuccess(new ControlNightModeTimeResult(iotRunCmdResult.getRequestId(),iotRunCmdResult.getCmdResult(), startTime, endTime));
                        return;
                    }

                    handler.onSuccess(new ControlNightModeTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlNightModeTimeResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlNightModeTimeResult(requestId), commandResult);
                }
            }
        };
        // Start is sent first and end second; no check is made that start precedes end or that
        // either is in range.
        ArrayList<Integer> args = new ArrayList<>();
        args.add(startTime);
        args.add(endTime);
        // Hub-routed like controlNightModeState, so a sub-device's request reaches its hub with
        // the sub-device id attached.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_NIGHT_MODE_TIME.getCmd(), getSubId(), args, null, null, null, resultHandler);
    }


    /**
     * 获取夜视模式频率
     *
     * @param requestId
     * @param handler
     * @return
     */
    public boolean obtainNightModeFrequency(int requestId, PlatformResultHandler handler) {
        // Same single-integer read as the other report methods, for OBTAIN_NIGHT_MODE_FREQUENCY.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (getDeviceReportDataResult != null) {
                        List<Integer> listIntData = getDeviceReportDataResult.getIntDatas();
                        if (listIntData != null && !listIntData.isEmpty()) {
                            // The first integer is passed on as the frequency value, with no
                            // minimum check on the read side.
                            handler.onSuccess(new ObtainNightModeFrequencyResult(getDeviceReportDataResult.getRequestId(), listIntData.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainNightModeFrequencyResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainNightModeFrequencyResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainNightModeFrequencyResult(requestId), commandResult);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_NIGHT_MODE_FREQUENCY.getCmd(), resultHandler);
    }

    /**
     * 控制夜视模式频率
     *
     * @param requestId
     * @param second    频率最低15分钟，900秒
     * @return
     */
    public boolean controlNightModeFrequency(int requestId, int second, PlatformResultHandler handler) {
        // Values below 900 seconds are rejected locally: 899 fails with a ParameterException
        // callback and a false return, while 900 is sent. There is no upper bound.
        if (second < 900) {
            if(handler != null){
                handler.onOtherFailure(new ControlNightModeFrequencyResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // The echoed interval, or 0 when the device echoes nothing.
                        int time = 0;
                        if (intArgs != null && intArgs.size() > 0) {
                            time = intArgs.get(0);
                        }
                        handler.onSuccess(new ControlNightModeFrequencyResult(iotRunCmdResult.getRequestId(), iotRunCmdResult.getCmdResult(), time));
                        return;
                    }
                    handler.onSuccess(new ControlNightModeFrequencyResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlNightModeFrequencyResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlNightModeFrequencyResult(requestId), commandResult);
                }
            }
        };
        ArrayList<Integer> args = new ArrayList<>();
        args.add(second);
        // Hub-routed like the other night-mode controls, with the interval as the only int
        // argument.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_NIGHT_MODE_FREQUENCY.getCmd(), getSubId(), args, null, null, null, resultHandler);
    }


    /**
     * 自定义消息
     *
     * @param requestId
     * @param cmd
     * @param list
     * @return
     */
    public boolean customCmd(int requestId, String cmd, ArrayList<byte[]> list, PlatformResultHandler handler) {
        // Passes an arbitrary command code and byte-array payload straight through; neither cmd
        // nor list is checked here.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // The echoed byte arguments are handed over as returned, including when
                        // they are null or empty.
                        List<byte[]> byteArgs = iotRunCmdResult.getByteArgs();
                        handler.onSuccess(new CustomCmdResult(iotRunCmdResult.getRequestId(),iotRunCmdResult.getCmdResult(), byteArgs));
                        return;
                    }

                    handler.onSuccess(new CustomCmdResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new CustomCmdResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new CustomCmdResult(requestId), commandResult);
                }
            }
        };
        // The payload goes in the argument slot just before the handler, with no sub id and no int
        // arguments; the target is getDeviceId, not the hub.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), cmd, null, null, null, null, list, resultHandler);
    }

    //获取SN
    public boolean obtainSN(int requestId,PlatformResultHandler handler) {
        // Although it only reads, this request goes through iotRunCmdV4 with no arguments, and the
        // serial number comes from the first echoed string argument.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        List<String> stringArgs = iotRunCmdResult.getStringArgs();
                        // An empty or null string list falls through to the id-only result, as an
                        // empty report does in the other reads.
                        if (stringArgs != null && !stringArgs.isEmpty()) {
                            handler.onSuccess(new ObtainSNResult(iotRunCmdResult.getRequestId(), stringArgs.get(0)));
                            return;
                        }
                    }

                    handler.onSuccess(new ObtainSNResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException http) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainSNResult(result.getRequestId()), http);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int commandResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainSNResult(requestId), commandResult);
                }
            }
        };
        // Uses the deviceId field directly instead of getDeviceId, and sends no arguments or sub
        // id.
        return Session.getSession().iotRunCmdV4(requestId, deviceId, SupportControlCmd.OBTAIN_SN.getCmd(), null, null, null, null, null, resultHandler);
    }

    /**
     * Chooses the id that hub-routed commands are sent to. A hub uses its own id, a device whose
     * hub id is null or empty also uses its own id, and any other device uses its hub's id.
     */
    public String getHubId() {
        if(isHubDevice()){
            return getDeviceId();
        }else if(TextUtils.isEmpty(getHubDeviceId())){
            return getDeviceId();
        }else{
            return getHubDeviceId();
        }
    }

    /**
     * Pairs with getHubId to give the sub id. It is null for a hub, for a device whose hub id
     * equals its own id, and for a device with an empty or null hub id; otherwise it is the
     * device's own id, so the hub can forward the command. Example: id A with hub id H gives hub H
     * and sub A; id A with hub id A gives hub A and sub null.
     */
    public String getSubId() {
        if(isHubDevice()){
            return null;
        }else if(getDeviceId().equals(getHubDeviceId()) || TextUtils.isEmpty(getHubDeviceId())){
            return null;
        }else{
            return getDeviceId();
        }
    }
}
