/*
 * Queries and sets a climate device's readings and settings (temperatures, humidity, air quality,
 * power, wind speed, modes, lock, screen, timer, unit) through the shared Session, passing each
 * result back through a PlatformResultHandler. Every query method wraps the caller's handler in an
 * adapter and calls Session.getDeviceReportDataV4 with one command code, addressed by
 * getDeviceId(). The adapter takes the first int or double of the report, builds a typed result
 * and forwards it. Every control method puts its value into an int or double argument list and
 * sends it with Session.iotRunCmdV4, addressed by getHubId() and getSubId(). Its adapter turns the
 * echoed argument and command outcome into a typed result. Overloads that take a
 * DeviceCmdInfo.DeviceCmd first check the value with PlatfromArgUtil and then call the plain
 * overload; no state is kept between calls.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.AirQuality;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.LockMode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.Mode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.SceneMode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.ScreenDisplay;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureMode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.WindSpeed;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlAutoModeTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlLockModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlSceneModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlScreenDisplayResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureControllerSwitchResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureUnitResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlWindSpeedResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainAirConditionPowerResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainAirQualiteResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainAutoModeTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainFanStateResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainHighProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainHumidityResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainIndoorTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainLockModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainLowProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainModeWorkStateResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainOutdoorTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainSceneModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainScreenDisplayResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureControllerSwitchResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureUnitResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTimeFunctionResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainValveStateResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainWindSpeedResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.SelectModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.SetHighProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.SetLowProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.TimeFunctionResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION:云空调
 */

public class TemperatureController extends HubDevice {
    /**
     * Java serialization uses this fixed id to check that a stored instance matches the class;
     * changing it makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = -5380456705569486333L;

    /**
     * 获取云空调-室内温度
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainIndoorTemperature(final int requestId, final PlatformResultHandler handler) {
        // The adapter captures the final requestId and the caller's handler, so each callback can
        // still build a result of the right type after this method has returned.
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                // The session is expected to deliver a GetDeviceReportDataResult here; any other
                // PlatformResult subtype would fail this cast with ClassCastException. A null
                // reference passes the cast and is dealt with by the null test below.
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                // A null caller handler is accepted. The request is still sent, and every callback
                // simply drops its result.
                if (handler != null) {
                    // Only the first double of the report is used: a report of [24.5, 30.0] yields
                    // 24.5. A null or empty double list goes to the else branch, even if the int
                    // list holds data.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && !deviceReportDataResult.getDoubleDatas().isEmpty()) {
                        // The id in a successful result comes from the report, not from the
                        // captured requestId.
                        handler.onSuccess(new ObtainIndoorTemperatureResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getDoubleDatas().get(0)));
                    } else {
                        // Missing data is reported through onSuccess, not as a failure. The result
                        // is empty and carries the captured requestId, so the caller must check
                        // the result for a value.
                        handler.onSuccess(new ObtainIndoorTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    // For other failures the id is read from the failed result passed in. The
                    // command-failure callback below uses the captured requestId instead.
                    handler.onOtherFailure(new ObtainIndoorTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    // The errorCode from the command failure is passed through unchanged, together
                    // with an empty result for the captured requestId.
                    handler.onCommandExecFailure(new ObtainIndoorTemperatureResult(requestId), errorCode);
                }
            }
        };
        // Reads are addressed by getDeviceId(), while the control methods below use getHubId()
        // plus getSubId(). The session's boolean is returned as is; the reading itself reaches the
        // caller only through handler.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_INDOOR_TEMPERATURE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-室外温度
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainOutdoorTemperature(final int requestId, final PlatformResultHandler handler) {
        // The adapter works the same way as in the indoor query but produces
        // ObtainOutdoorTemperatureResult for each outcome.
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The outdoor reading is element 0 of the double list; any further entries are
                    // ignored.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && !deviceReportDataResult.getDoubleDatas().isEmpty()) {
                        handler.onSuccess(new ObtainOutdoorTemperatureResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getDoubleDatas().get(0)));
                    } else {
                        // An empty or absent double list still counts as success, with an empty
                        // result for the caller's requestId.
                        handler.onSuccess(new ObtainOutdoorTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    // The id again comes from the failed result, not from the captured value.
                    handler.onOtherFailure(new ObtainOutdoorTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainOutdoorTemperatureResult(requestId), errorCode);
                }
            }
        };
        // OBTAIN_OUTDOOR_TEMPERATURE selects which datum the session fetches. Changing the code
        // here changes which value ends up in the result, while the result type stays the same.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_OUTDOOR_TEMPERATURE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-湿度
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainHumidity(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // Humidity is read from the double list, like the temperatures. A report that
                    // fills only the int list therefore takes the empty-result branch.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && !deviceReportDataResult.getDoubleDatas().isEmpty()) {
                        // A report of [55.0] produces a result holding 55.0 under the report's own
                        // request id.
                        handler.onSuccess(new ObtainHumidityResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getDoubleDatas().get(0)));
                    } else {
                        // When there is no double, the caller still gets onSuccess, with an empty
                        // ObtainHumidityResult.
                        handler.onSuccess(new ObtainHumidityResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainHumidityResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    // The device's errorCode is forwarded unchanged.
                    handler.onCommandExecFailure(new ObtainHumidityResult(requestId), errorCode);
                }
            }
        };
        // Uses OBTAIN_HUMIDITY against getDeviceId(); the boolean from the session goes back to
        // the caller untouched.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_HUMIDITY.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-空气质量
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainAirQuality(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // Air quality is read from the int list, not the double list. A report
                    // carrying only doubles gives an empty result.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // Unlike the other int queries here, which store the raw number, the first
                        // int is converted with AirQuality.getAirQuality before it goes into the
                        // result. What that lookup gives for an unrecognised code is decided
                        // inside AirQuality.
                        handler.onSuccess(new ObtainAirQualiteResult(deviceReportDataResult.getRequestId(),
                                AirQuality.getAirQuality(deviceReportDataResult.getIntDatas().get(0))));
                    } else {
                        // No int data gives an empty ObtainAirQualiteResult through onSuccess.
                        handler.onSuccess(new ObtainAirQualiteResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainAirQualiteResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAirQualiteResult(requestId), errorCode);
                }
            }
        };
        // OBTAIN_AIR_QUALITY is sent against getDeviceId(), as every query in this class is.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_AIR_QUALITY.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-空调功率
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainAirConditionPower(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // Power is element 0 of the int list. It is stored as that integer, with no
                    // scaling or unit conversion.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        handler.onSuccess(new ObtainAirConditionPowerResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // With no int data the caller gets an empty power result, still through
                        // onSuccess.
                        handler.onSuccess(new ObtainAirConditionPowerResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    // As in every adapter here, the failure result carries the id taken from the
                    // failed result.
                    handler.onOtherFailure(new ObtainAirConditionPowerResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAirConditionPowerResult(requestId), errorCode);
                }
            }
        };
        // OBTAIN_AIR_CONDITION_POWER names the reading; the value arrives only through the
        // handler.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_AIR_CONDITION_POWER.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-当前屏幕是否屏蔽
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainScreenDisplay(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The screen state is read from the int list. Null or empty data leads to the
                    // empty result below.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw int is stored as received and is not turned into a ScreenDisplay
                        // constant. Callers must compare it with ScreenDisplay.getValue() values
                        // themselves.
                        handler.onSuccess(new ObtainScreenDisplayResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        handler.onSuccess(new ObtainScreenDisplayResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainScreenDisplayResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainScreenDisplayResult(requestId), errorCode);
                }
            }
        };
        // Reads with SCREEN_DISPLAY, the same command code that controlScreenDisplay sends, so
        // reading and writing this setting share one code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SCREEN_DISPLAY.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-开关机
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainSwitch(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The on/off state is expected as element 0 of the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The state is forwarded as the raw int from the report, without
                        // conversion to a Switch constant.
                        handler.onSuccess(new ObtainTemperatureControllerSwitchResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // When no int is reported, the result carries no state and the captured
                        // requestId.
                        handler.onSuccess(new ObtainTemperatureControllerSwitchResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureControllerSwitchResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureControllerSwitchResult(requestId), errorCode);
                }
            }
        };
        // The query code OBTAIN_TEMPERATURE_CONTROLLER_SWITCH differs from
        // CONTROL_TEMPERATURE_CONTROLLER_SWITCH, which controlSwitch sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_TEMPERATURE_CONTROLLER_SWITCH.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-设置温度
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The set-point is read from the double list, which matches controlTemperature
                    // sending its value in the double argument list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && !deviceReportDataResult.getDoubleDatas().isEmpty()) {
                        // A report of [26.0] gives a result holding 26.0.
                        handler.onSuccess(new ObtainTemperatureResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getDoubleDatas().get(0)));
                    } else {
                        // No double data gives an empty ObtainTemperatureResult through onSuccess.
                        handler.onSuccess(new ObtainTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureResult(requestId), errorCode);
                }
            }
        };
        // Uses OBTAIN_TEMPERATURE, which differs from the CONTROL_TEMPERATURE code that
        // controlTemperature sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_TEMPERATURE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-风速
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainWindSpeed(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // Wind speed is element 0 of the int list; doubles in the report are not
                    // looked at.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw int is kept as is; it is not matched to a WindSpeed constant
                        // here.
                        handler.onSuccess(new ObtainWindSpeedResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // An empty or missing int list yields an empty wind-speed result, still
                        // delivered as success.
                        handler.onSuccess(new ObtainWindSpeedResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainWindSpeedResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainWindSpeedResult(requestId), errorCode);
                }
            }
        };
        // Reads with OBTAIN_WIND_SPEED, while controlWindSpeed writes with CONTROL_WIND_SPEED.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_WIND_SPEED.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-模式选择
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The mode is read from the int list, index 0.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The value is stored as a raw int and is not converted to a Mode
                        // constant.
                        handler.onSuccess(new ObtainModeResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // No int data gives an empty ObtainModeResult.
                        handler.onSuccess(new ObtainModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainModeResult(requestId), errorCode);
                }
            }
        };
        // Uses OBTAIN_MODE_SELECTION, a different code from the CONTROL_MODE_SELECTION that
        // selectMode sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_MODE_SELECTION.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-空调模式
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainTemperatureMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The temperature mode comes from the int list; other report fields are
                    // ignored.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw int goes into the result; it is not mapped to a TemperatureMode
                        // constant.
                        handler.onSuccess(new ObtainTemperatureModeResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // With nothing reported, an empty ObtainTemperatureModeResult with the
                        // captured id is passed to onSuccess.
                        handler.onSuccess(new ObtainTemperatureModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureModeResult(requestId), errorCode);
                }
            }
        };
        // This query uses CONTROL_TEMPERATURE_MODE, the same command code that
        // controlTemperatureMode sends, rather than a separate query code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_TEMPERATURE_MODE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-定时功能
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainTimeFunction(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The timer value is element 0 of the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The integer is forwarded unchanged; no unit conversion is done here.
                        handler.onSuccess(new ObtainTimeFunctionResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // No int data gives an empty ObtainTimeFunctionResult.
                        handler.onSuccess(new ObtainTimeFunctionResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeFunctionResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeFunctionResult(requestId), errorCode);
                }
            }
        };
        // Shares TIME_FUNCTION with timeFunction, which writes the same setting.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.TIME_FUNCTION.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-阀门开关状态
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainValveState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The valve state is element 0 of the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The state goes into the result as the raw integer.
                        handler.onSuccess(new ObtainValveStateResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // An empty or missing int list still reaches onSuccess, as an empty
                        // result.
                        handler.onSuccess(new ObtainValveStateResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainValveStateResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainValveStateResult(requestId), errorCode);
                }
            }
        };
        // OBTAIN_VALVE_STATE is a query-only code; no method in this class sends a control command
        // for the valve.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_VALVE_STATE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-模式工作状态
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainModeWorkState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The working state is element 0 of the int list; later elements are dropped.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw integer is stored without conversion.
                        handler.onSuccess(new ObtainModeWorkStateResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // No int data gives an empty ObtainModeWorkStateResult.
                        handler.onSuccess(new ObtainModeWorkStateResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainModeWorkStateResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainModeWorkStateResult(requestId), errorCode);
                }
            }
        };
        // OBTAIN_MODE_WORK_STATE is a query-only code in this class.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_MODE_WORK_STATE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-风扇状态
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainFanState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The fan state is element 0 of the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw integer is forwarded as the fan state.
                        handler.onSuccess(new ObtainFanStateResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // No data gives an empty ObtainFanStateResult, delivered as success.
                        handler.onSuccess(new ObtainFanStateResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainFanStateResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainFanStateResult(requestId), errorCode);
                }
            }
        };
        // OBTAIN_FAN_STATE is read-only here; no fan control method exists in this class.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_FAN_STATE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-当前锁模式
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainLockMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The lock mode is read from the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw int is stored; it is not mapped to a LockMode constant.
                        handler.onSuccess(new ObtainLockModeResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // An empty report gives an empty ObtainLockModeResult.
                        handler.onSuccess(new ObtainLockModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainLockModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainLockModeResult(requestId), errorCode);
                }
            }
        };
        // Reads with CONTROL_LOCK_MODE, the same code that controlLockMode writes with.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_LOCK_MODE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-保护温度低值
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainLowProtectTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The low protection value is a double, read from element 0 of the double
                    // list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && !deviceReportDataResult.getDoubleDatas().isEmpty()) {
                        // A report of [5.0] gives a result holding 5.0.
                        handler.onSuccess(new ObtainLowProtectTemperatureResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getDoubleDatas().get(0)));
                    } else {
                        // No double data gives an empty result through onSuccess.
                        handler.onSuccess(new ObtainLowProtectTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainLowProtectTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainLowProtectTemperatureResult(requestId), errorCode);
                }
            }
        };
        // Uses SET_LOW_PROTECT_TEMPERATURE, the code that setLowProtectTemperature also sends, for
        // reading.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_LOW_PROTECT_TEMPERATURE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-保护温度高值
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainHighProtectTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The high protection value is element 0 of the double list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && !deviceReportDataResult.getDoubleDatas().isEmpty()) {
                        // A report of [35.0] gives a result holding 35.0.
                        handler.onSuccess(new ObtainHighProtectTemperatureResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getDoubleDatas().get(0)));
                    } else {
                        // No double data gives an empty ObtainHighProtectTemperatureResult.
                        handler.onSuccess(new ObtainHighProtectTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainHighProtectTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainHighProtectTemperatureResult(requestId), errorCode);
                }
            }
        };
        // Reads with SET_HIGH_PROTECT_TEMPERATURE, the same code that setHighProtectTemperature
        // writes with.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_HIGH_PROTECT_TEMPERATURE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-温度单位
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainTemperatureUnit(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The unit is element 0 of the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw int is stored; it is not converted to a TemperatureUnit
                        // constant.
                        handler.onSuccess(new ObtainTemperatureUnitResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // An empty int list gives an empty ObtainTemperatureUnitResult.
                        handler.onSuccess(new ObtainTemperatureUnitResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureUnitResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureUnitResult(requestId), errorCode);
                }
            }
        };
        // The query code OBTAIN_TEMPERATURE_UNIT differs from the CONTROL_TEMPERATURE_UNIT that
        // controlTemperatureUnit sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_TEMPERATURE_UNIT.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-自动模式设置温度
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainAutoModeTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // At least two doubles are needed. A report with a single double is treated
                    // the same as no data and goes to the empty branch.
                    if (deviceReportDataResult != null && deviceReportDataResult.getDoubleDatas() != null
                            && deviceReportDataResult.getDoubleDatas().size() >= 2) {
                        // Element 1 is passed to the constructor before element 0. A report of
                        // [18.0, 26.0] builds the result as (requestId, 26.0, 18.0).
                        List<Double> doubleList = deviceReportDataResult.getDoubleDatas();
                        handler.onSuccess(new ObtainAutoModeTemperatureResult(deviceReportDataResult.getRequestId(),
                                doubleList.get(1), doubleList.get(0)));
                    } else {
                        // Fewer than two doubles, or none, still reach onSuccess, as an empty
                        // ObtainAutoModeTemperatureResult.
                        handler.onSuccess(new ObtainAutoModeTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainAutoModeTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAutoModeTemperatureResult(requestId), errorCode);
                }
            }
        };
        // Uses OBTAIN_AUTOMODE_TEMPERATURE, while controlAutoModeTemperature writes with
        // CONTROL_AUTOMODE_TEMPERATURE.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_AUTOMODE_TEMPERATURE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 获取云空调-场景模式选择
     *
     * @param requestId 请求id
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean obtainSceneMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler getDeviceDataResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceReportDataResult deviceReportDataResult = (GetDeviceReportDataResult) platformResult;
                if (handler != null) {
                    // The scene mode is element 0 of the int list.
                    if (deviceReportDataResult != null && deviceReportDataResult.getIntDatas() != null
                            && !deviceReportDataResult.getIntDatas().isEmpty()) {
                        // The raw int is stored without mapping to a SceneMode constant.
                        handler.onSuccess(new ObtainSceneModeResult(deviceReportDataResult.getRequestId(),
                                deviceReportDataResult.getIntDatas().get(0)));
                    } else {
                        // No int data gives an empty ObtainSceneModeResult.
                        handler.onSuccess(new ObtainSceneModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainSceneModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainSceneModeResult(requestId), errorCode);
                }
            }
        };
        // Reads with CONTROL_SCENE_MODE, the same code that controlSceneMode sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_SCENE_MODE.getCmd(),
                getDeviceDataResultHandler);
    }

    /**
     * 控制开关机
     *
     * @param requestId 请求id
     * @param switchs   开关
     * @param ctrCmd    操作命令
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlSwitch(int requestId, Switch switchs, final DeviceCmdInfo.DeviceCmd ctrCmd, PlatformResultHandler handler) {
        // The empty result is built first, so that both the null-argument path and the legality
        // check can give the same object to the caller's handler.
        final ControlTemperatureControllerSwitchResult result = new ControlTemperatureControllerSwitchResult(requestId);
        // If either argument is null, the call ends at once. A ParameterException goes out through
        // PlatfromArgUtil.handleOtherFailure, nothing is sent, and false is returned.
        if (switchs == null || ctrCmd == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(HttpClientException.ClientException.ParameterException));
            return false;
        }
        //预判下命令能否执行
        if (PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_TEMPERATURE_CONTROLLER_SWITCH, ctrCmd,
                switchs.getState(), result, handler)) {
            // The request is sent, through the overload below, only when isCtrCmdArgLegal accepts
            // the switch state for CONTROL_TEMPERATURE_CONTROLLER_SWITCH under ctrCmd.
            return controlSwitch(requestId, switchs, handler);
        }
        // A rejected value sends no request and returns false; the check gets result and handler
        // so that it can report the rejection.
        return false;
    }

    /**
     * 控制开关机
     *
     * @param requestId    请求id
     * @param switchs      开关
     * @param handler      操作结果回调
     * @return 请求结果
     */
    public boolean controlSwitch(int requestId, Switch switchs, PlatformResultHandler handler) {
        // A null switch is reported straight to the handler, if there is one, as a
        // ParameterException, and no command is sent.
        if (switchs == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlTemperatureControllerSwitchResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        // The adapter turns the session's IotRunCmdResult into a
        // ControlTemperatureControllerSwitchResult for each of the three outcomes.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // If the reply echoes no int argument, the reported state falls back to
                        // Switch.CLOSE's state.
                        int state = Switch.CLOSE.getState();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echoed intArgs of [1] gives state 1. A null or empty list keeps the
                        // CLOSE value set just above.
                        state = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : state;
                        // getCmdResult() is passed along, so the caller sees the device's command
                        // outcome together with the echoed state.
                        handler.onSuccess(new ControlTemperatureControllerSwitchResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), state));
                    } else {
                        // A null reply still counts as success, with an empty result for the
                        // captured requestId.
                        handler.onSuccess(new ControlTemperatureControllerSwitchResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    // Transport-level failures reuse the id from the failed result.
                    handler.onOtherFailure(new ControlTemperatureControllerSwitchResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    // The device's errorCode is forwarded unchanged, with an empty result for the
                    // captured requestId.
                    handler.onCommandExecFailure(new ControlTemperatureControllerSwitchResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // The state is the only argument. It goes in the int list, and the double list and the two
        // trailing parameters are passed as null.
        intArgs.add(switchs.getState());
        // Control commands are addressed by hub id plus sub id, not by getDeviceId(). The
        // session's boolean is returned directly.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE_CONTROLLER_SWITCH.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 选择模式
     *
     * @param requestId 请求id
     * @param mode      模式
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean selectMode(int requestId, Mode mode, PlatformResultHandler handler) {
        // A null mode is reported to the handler as a ParameterException, and false is returned
        // without sending anything.
        if (mode == null) {
            if (handler != null) {
                handler.onOtherFailure(new SelectModeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                // The reply is cast to IotRunCmdResult; a null reply passes the cast and is
                // handled by the else branch.
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // Mode.AUTO's value is used when the reply echoes no int argument.
                        int modeIndex = Mode.AUTO.getValue();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echo of [2] gives modeIndex 2; a null or empty echo keeps the AUTO
                        // value.
                        modeIndex = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : modeIndex;
                        handler.onSuccess(new SelectModeResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), modeIndex));
                    } else {
                        // With no reply object, the caller gets an empty SelectModeResult through
                        // onSuccess.
                        handler.onSuccess(new SelectModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new SelectModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    // The errorCode from the device passes through unchanged.
                    handler.onCommandExecFailure(new SelectModeResult(requestId), errorCode);
                }
            }
        };
        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // mode.getValue() is the only int argument sent.
        intArgs.add(mode.getValue());
        // Writes with CONTROL_MODE_SELECTION, while obtainMode reads OBTAIN_MODE_SELECTION.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_MODE_SELECTION.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 定时功能
     *
     * @param requestId 请求id
     * @param time      时间参数
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean timeFunction(int requestId, int time, PlatformResultHandler handler) {
        // The time is a primitive int and is sent without any check, so zero or negative values go
        // out as given.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // Zero is reported when the reply echoes no int argument.
                        int timeValue = 0;
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echo of [30] gives timeValue 30; extra echoed ints are ignored.
                        timeValue = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : timeValue;
                        handler.onSuccess(new TimeFunctionResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), timeValue));
                    } else {
                        // A null reply gives an empty TimeFunctionResult through onSuccess.
                        handler.onSuccess(new TimeFunctionResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new TimeFunctionResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new TimeFunctionResult(requestId), errorCode);
                }
            }
        };
        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // The time is the single int argument.
        intArgs.add(time);
        // Sends TIME_FUNCTION, the same code that obtainTimeFunction reads.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.TIME_FUNCTION.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 控制风速
     *
     * @param requestId 请求id
     * @param windSpeed 风速
     * @param ctrCmd    操作命令
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlWindSpeed(int requestId, WindSpeed windSpeed, DeviceCmdInfo.DeviceCmd ctrCmd, PlatformResultHandler handler) {
        // Created first so that both the null path and the legality check report through the same
        // ControlWindSpeedResult.
        final ControlWindSpeedResult result = new ControlWindSpeedResult(requestId);
        // A null windSpeed or ctrCmd stops here with a ParameterException and a false return; no
        // request is made.
        if (windSpeed == null || ctrCmd == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(HttpClientException.ClientException.ParameterException));
            return false;
        }
        //预判下命令能否执行
        if (PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_WIND_SPEED, ctrCmd,
                windSpeed.getValue(), result, handler)) {
            // The request is sent only after isCtrCmdArgLegal accepts windSpeed.getValue() for
            // CONTROL_WIND_SPEED under ctrCmd.
            return controlWindSpeed(requestId, windSpeed, handler);
        }
        // A value rejected by the check leads here: nothing is sent.
        return false;
    }

    /**
     * 控制风速
     *
     * @param requestId 请求id
     * @param windSpeed 风速
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlWindSpeed(int requestId, WindSpeed windSpeed, PlatformResultHandler handler) {
        // A null wind speed is reported as a ParameterException; the handler, if null, is skipped.
        if (windSpeed == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlWindSpeedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // WindSpeed.AUTO's value is reported when the reply echoes no int
                        // argument.
                        int speedValue = WindSpeed.AUTO.getValue();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echo of [3] gives speedValue 3; a null or empty echo keeps AUTO.
                        speedValue = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : speedValue;
                        handler.onSuccess(new ControlWindSpeedResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), speedValue));
                    } else {
                        // A null reply still reaches onSuccess, as an empty
                        // ControlWindSpeedResult.
                        handler.onSuccess(new ControlWindSpeedResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlWindSpeedResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlWindSpeedResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // windSpeed.getValue() is the value that isCtrCmdArgLegal checked in the overload above.
        intArgs.add(windSpeed.getValue());
        // Sends CONTROL_WIND_SPEED to the hub and sub-device with an int argument list only.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_WIND_SPEED.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 控制温度
     *
     * @param requestId   请求id
     * @param temperature 温度
     * @param ctrCmd      操作命令
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlTemperature(int requestId, double temperature, DeviceCmdInfo.DeviceCmd ctrCmd, PlatformResultHandler handler) {
        final ControlTemperatureResult result = new ControlTemperatureResult(requestId);
        // Only ctrCmd is checked for null, because temperature is a primitive double.
        if (ctrCmd == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(HttpClientException.ClientException.ParameterException));
            return false;
        }
        //预判下命令能否执行
        if (PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_TEMPERATURE, ctrCmd, temperature, result, handler)) {
            // The double itself is what isCtrCmdArgLegal checks for CONTROL_TEMPERATURE; if it
            // passes, the plain overload sends it.
            return controlTemperature(requestId, temperature, handler);
        }
        // When the check rejects the temperature, no request is made and false is returned.
        return false;
    }

    /**
     * 控制温度
     *
     * @param requestId   请求id
     * @param temperature 温度
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlTemperature(int requestId, double temperature, PlatformResultHandler handler) {
        // This overload accepts any double without checks; range checking happens only in the
        // ctrCmd overload above.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // 0 is reported when the reply echoes no double argument.
                        double temperatureV = 0;
                        // The echo is read from the reply's double list, matching the double list
                        // sent below; echoed ints are not looked at.
                        List<Double> doubleArgs = iotRunCmdResult.getDoubleArgs();
                        // An echo of [26.5] gives temperatureV 26.5.
                        temperatureV = doubleArgs != null && doubleArgs.size() > 0 ? doubleArgs.get(0) : temperatureV;
                        handler.onSuccess(new ControlTemperatureResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), temperatureV));
                    } else {
                        // A null reply gives an empty ControlTemperatureResult through onSuccess.
                        handler.onSuccess(new ControlTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Double> doubleArgs = new ArrayList<>();
        // The temperature is the only double argument.
        doubleArgs.add(temperature);
        // The int list is null and the double list holds the value, the reverse of the enum-based
        // controls.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE.getCmd(),
                getSubId(), null, doubleArgs, null, null, resultHandler);
    }

    /**
     * 控制屏幕数据
     *
     * @param requestId     请求id
     * @param screenDisplay 屏幕数据
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlScreenDisplay(int requestId, ScreenDisplay screenDisplay, PlatformResultHandler handler) {
        // A null screenDisplay is reported as a ParameterException, and no command is sent.
        if (screenDisplay == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlScreenDisplayResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // ScreenDisplay.DISPLAY's value is reported when no int comes back in the
                        // reply.
                        int screenValue = ScreenDisplay.DISPLAY.getValue();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // The first echoed int wins; a null or empty echo keeps the DISPLAY value.
                        screenValue = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : screenValue;
                        handler.onSuccess(new ControlScreenDisplayResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), screenValue));
                    } else {
                        // A null reply is still treated as success, with an empty result.
                        handler.onSuccess(new ControlScreenDisplayResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlScreenDisplayResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlScreenDisplayResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // screenDisplay.getValue() is the only argument.
        intArgs.add(screenDisplay.getValue());
        // Sends SCREEN_DISPLAY, the same code that obtainScreenDisplay reads. There is no ctrCmd
        // overload, so no pre-check is made.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.SCREEN_DISPLAY.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 控制温度模式
     *
     * @param requestId       请求id
     * @param temperatureMode 温度模式
     * @param ctrCmd          操作命令
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlTemperatureMode(int requestId, TemperatureMode temperatureMode, DeviceCmdInfo.DeviceCmd ctrCmd, PlatformResultHandler handler) {
        // The shared empty result serves both the null check and the legality check.
        final ControlTemperatureModeResult result = new ControlTemperatureModeResult(requestId);
        // A null mode or null ctrCmd ends the call with a ParameterException and false.
        if (temperatureMode == null || ctrCmd == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(HttpClientException.ClientException.ParameterException));
            return false;
        }
        //预判下命令能否执行
        if (PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_TEMPERATURE_MODE, ctrCmd, temperatureMode.getMode(),
                result, handler)) {
            // getMode() is the int that isCtrCmdArgLegal checks and that the plain overload later
            // sends; the request goes out only if the check passes.
            return controlTemperatureMode(requestId, temperatureMode, handler);
        }
        return false;
    }

    /**
     * 控制温度模式
     *
     * @param requestId       请求id
     * @param temperatureMode 温度模式
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlTemperatureMode(int requestId, TemperatureMode temperatureMode, PlatformResultHandler handler) {
        // A null temperatureMode is reported as a ParameterException, and nothing is sent.
        if (temperatureMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlTemperatureModeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // Inside this callback the local int hides the temperatureMode parameter.
                        // It starts at TemperatureMode.COMFORTABLE's mode and is used when no int
                        // is echoed.
                        int temperatureMode = TemperatureMode.COMFORTABLE.getMode();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echo of [1] gives 1; a null or empty echo keeps the COMFORTABLE
                        // value.
                        temperatureMode = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : temperatureMode;
                        handler.onSuccess(new ControlTemperatureModeResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), temperatureMode));
                    } else {
                        // A null reply yields an empty ControlTemperatureModeResult through
                        // onSuccess.
                        handler.onSuccess(new ControlTemperatureModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlTemperatureModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureModeResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // temperatureMode.getMode() is the only int argument.
        intArgs.add(temperatureMode.getMode());
        // Sends CONTROL_TEMPERATURE_MODE, the same code that obtainTemperatureMode reads.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE_MODE.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 设置保护温度低值
     *
     * @param requestId    请求id
     * @param lowTemperature 低值
     * @param handler      操作结果回调
     * @return 请求结果
     */
    public boolean setLowProtectTemperature(int requestId, double lowTemperature, PlatformResultHandler handler) {
        // The low value is a primitive double and is sent without any range check.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // 0 is reported if the reply echoes no double.
                        double temperatureV = 0;
                        List<Double> doubleArgs = iotRunCmdResult.getDoubleArgs();
                        // An echo of [5.0] gives temperatureV 5.0; only the first double is used.
                        temperatureV = doubleArgs != null && doubleArgs.size() > 0 ? doubleArgs.get(0) : temperatureV;
                        handler.onSuccess(new SetLowProtectTemperatureResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), temperatureV));
                    } else {
                        // A null reply gives an empty SetLowProtectTemperatureResult through
                        // onSuccess.
                        handler.onSuccess(new SetLowProtectTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new SetLowProtectTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetLowProtectTemperatureResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Double> doubleArgs = new ArrayList<>();
        // The single double argument is the low protection value.
        doubleArgs.add(lowTemperature);
        // Sends SET_LOW_PROTECT_TEMPERATURE with a double list only, the same code that
        // obtainLowProtectTemperature reads.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.SET_LOW_PROTECT_TEMPERATURE.getCmd(),
                getSubId(), null, doubleArgs, null, null, resultHandler);
    }

    /**
     * 设置保护温度高值
     *
     * @param requestId    请求id
     * @param temperature 温度
     * @param handler      操作结果回调
     * @return 请求结果
     */
    public boolean setHighProtectTemperature(int requestId, double temperature, PlatformResultHandler handler) {
        // The high value is sent without any range check, and it is not compared with the low
        // value.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // 0 is reported when the reply echoes no double.
                        double temperatureV = 0;
                        List<Double> doubleArgs = iotRunCmdResult.getDoubleArgs();
                        // An echo of [35.0] gives temperatureV 35.0.
                        temperatureV = doubleArgs != null && doubleArgs.size() > 0 ? doubleArgs.get(0) : temperatureV;
                        handler.onSuccess(new SetHighProtectTemperatureResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), temperatureV));
                    } else {
                        // A null reply gives an empty SetHighProtectTemperatureResult.
                        handler.onSuccess(new SetHighProtectTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new SetHighProtectTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetHighProtectTemperatureResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Double> doubleArgs = new ArrayList<>();
        // The temperature is the only double argument.
        doubleArgs.add(temperature);
        // Sends SET_HIGH_PROTECT_TEMPERATURE, the same code that obtainHighProtectTemperature
        // reads.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.SET_HIGH_PROTECT_TEMPERATURE.getCmd(),
                getSubId(), null, doubleArgs, null, null, resultHandler);
    }

    /**
     * 控制锁模式
     *
     * @param requestId    请求id
     * @param lockMode 锁模式
     * @param handler      操作结果回调
     * @return 请求结果
     */
    public boolean controlLockMode(int requestId, LockMode lockMode, PlatformResultHandler handler) {
        // A null lockMode is reported as a ParameterException, and false is returned without a
        // request.
        if (lockMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlLockModeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // LockMode.UNLOCK's mode is reported when the reply echoes no int
                        // argument.
                        int lockModeV = LockMode.UNLOCK.getMode();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echo of [1] gives 1; a null or empty echo keeps the UNLOCK value.
                        lockModeV = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : lockModeV;
                        handler.onSuccess(new ControlLockModeResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), lockModeV));
                    } else {
                        // A null reply gives an empty ControlLockModeResult through onSuccess.
                        handler.onSuccess(new ControlLockModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlLockModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlLockModeResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // lockMode.getMode() is the only int argument.
        intArgs.add(lockMode.getMode());
        // Sends CONTROL_LOCK_MODE, the same code that obtainLockMode reads with.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_LOCK_MODE.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 控制温度单位
     *
     * @param requestId       请求id
     * @param temperatureUnit 温度单位
     * @param handler          操作结果回调
     * @return 请求结果
     */
    public boolean controlTemperatureUnit(int requestId, TemperatureUnit temperatureUnit, PlatformResultHandler handler) {
        // A null temperatureUnit is reported as a ParameterException; no command is sent.
        if (temperatureUnit == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlTemperatureUnitResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // TemperatureUnit.CENTIGRADE's type is reported when the reply echoes no
                        // int argument.
                        int temperatureUnitV = TemperatureUnit.CENTIGRADE.getType();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // The first echoed int replaces the CENTIGRADE value when present.
                        temperatureUnitV = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : temperatureUnitV;
                        handler.onSuccess(new ControlTemperatureUnitResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), temperatureUnitV));
                    } else {
                        // A null reply yields an empty ControlTemperatureUnitResult.
                        handler.onSuccess(new ControlTemperatureUnitResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlTemperatureUnitResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureUnitResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // The unit is encoded through getType(), unlike the other enums here, which use
        // getValue(), getMode() or getState().
        intArgs.add(temperatureUnit.getType());
        // Sends CONTROL_TEMPERATURE_UNIT, while obtainTemperatureUnit reads with
        // OBTAIN_TEMPERATURE_UNIT.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE_UNIT.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }

    /**
     * 控制自动模式温度
     *
     * @param requestId    请求id
     * @param highTemperature  温度高值
     * @param lowTemperature 温度低值
     * @param handler   操作结果回调
     * @return 请求结果
     */
    public boolean controlAutoModeTemperature(int requestId, double highTemperature, double lowTemperature, PlatformResultHandler handler) {
        // Neither temperature is checked before sending, and high and low are not compared with
        // each other.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // Both values stay 0 unless the reply echoes at least two doubles.
                        double temperatureH = 0;
                        double temperatureL = 0;
                        List<Double> doubleArgs = iotRunCmdResult.getDoubleArgs();
                        // A single echoed double is not enough: both values then stay 0 instead of
                        // taking that one number.
                        if (doubleArgs != null && doubleArgs.size() >= 2) {
                            temperatureH = doubleArgs.get(0);
                            temperatureL = doubleArgs.get(1);
                        }
                        handler.onSuccess(new ControlAutoModeTemperatureResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), temperatureL, temperatureH));
                    } else {
                        // A null reply gives an empty ControlAutoModeTemperatureResult through
                        // onSuccess.
                        handler.onSuccess(new ControlAutoModeTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlAutoModeTemperatureResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlAutoModeTemperatureResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Double> doubleArgs = new ArrayList<>();
        // The list is sent low value first, then high. highTemperature 26.0 and lowTemperature
        // 18.0 go out as [18.0, 26.0].
        doubleArgs.add(lowTemperature);
        // The order of these two additions decides which position the device sees for each value.
        doubleArgs.add(highTemperature);
        // Sends CONTROL_AUTOMODE_TEMPERATURE with a double list only; the int list is null.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_AUTOMODE_TEMPERATURE.getCmd(),
                getSubId(), null, doubleArgs, null, null, resultHandler);
    }

    /**
     * 控制场景模式
     *
     * @param requestId    请求id
     * @param sceneMode    场景模式
     * @param handler      操作结果回调
     * @return 请求结果
     */
    public boolean controlSceneMode(int requestId, SceneMode sceneMode, PlatformResultHandler handler) {
        // A null sceneMode is reported as a ParameterException, and false is returned.
        if (sceneMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlSceneModeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        PlatformResultHandler resultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null) {
                        // SceneMode.EXIT_SCENE's mode is reported when the reply echoes no int
                        // argument.
                        int sceneModeV = SceneMode.EXIT_SCENE.getMode();
                        List<Integer> intArgs = iotRunCmdResult.getIntArgs();
                        // An echo of [2] gives sceneModeV 2; a null or empty echo keeps the
                        // EXIT_SCENE value.
                        sceneModeV = intArgs != null && intArgs.size() > 0 ? intArgs.get(0) : sceneModeV;
                        handler.onSuccess(new ControlSceneModeResult(iotRunCmdResult.getRequestId(),
                                iotRunCmdResult.getCmdResult(), sceneModeV));
                    } else {
                        // A null reply yields an empty ControlSceneModeResult through onSuccess.
                        handler.onSuccess(new ControlSceneModeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlSceneModeResult(platformResult.getRequestId()), e);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlSceneModeResult(requestId), errorCode);
                }
            }
        };

        //将参数放到参数列表里面
        ArrayList<Integer> intArgs = new ArrayList<>();
        // sceneMode.getMode() is the only int argument.
        intArgs.add(sceneMode.getMode());
        // Sends CONTROL_SCENE_MODE, the same code that obtainSceneMode reads with.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_SCENE_MODE.getCmd(),
                getSubId(), intArgs, null, null, null, resultHandler);
    }
}
