/*
 * Asks a hub for one sub-device's air-quality readings and turns the reply into an
 * ObtainSenserAirQualityResult. obtainSenserAirQuality wraps the caller's handler in an inner
 * handler, then sends the OBTAIN_SENSER_AIR_QUALITY command through Session.iotRunCmdV4, addressed
 * by hub id and sub id. When the reply arrives, the inner handler reads twelve integers, scales
 * ten of them by a shared power of ten and passes the result on. Failures are passed on with a
 * result that holds only a request id, and a null caller handler means the reply is dropped.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.List;

public class AirQualitySenser extends HubDevice implements AirQualitySenserInterface {

    /**
     * 获取hub设备下电池式传感器空气质量状态
     *
     * @param requestId 由用户自定义id
     * @param handler   网络请求响应，回调
     * @return true|false
     */
    @Override
    public boolean obtainSenserAirQuality(final int requestId,
                                          final PlatformResultHandler handler) {

        // Every callback of this wrapper checks handler for null, so passing null still sends the
        // command but discards the outcome.
        PlatformResultHandler _handler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {

                // The cast assumes the session delivers an IotRunCmdResult for this command; the
                // null check below covers only a null reply.
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null ) {
                        List<Integer> list = iotRunCmdResult.getIntArgs();
                        // A null argument list or one with fewer than twelve values still reports
                        // success, with a result that holds only the request id.
                        if(list!=null && list.size() > 11){
                            // Positions are fixed: 0 is the exponent, 1 the mode, and 2 to 11 the
                            // ten readings in the order of the constructor arguments.
                            int index = 0;
                            int state = list.get(index);
                            int mode = list.get(index+1);
                            double co2 = list.get(index+2);
                            double temperature = list.get(index+3);
                            double humidity = list.get(index+4);
                            double pm1_0int = list.get(index+5);
                            double pm2_5int = list.get(index+6);
                            double pm10int = list.get(index+7);
                            double hcho = list.get(index+8);
                            double compreThingsIn = list.get(index+9);
                            double compreMajorcityTem = list.get(index+10);
                            double compreOutdoorTem = list.get(index+11);
                            // The first value is a signed base-10 exponent shared by all ten
                            // readings, and mode is never scaled; with exponent 2, a raw 5 becomes
                            // 500.
                            if(state >= 0){
                                double t = Math.pow(10, state);
                                co2 = co2*t;
                                temperature = temperature*t;
                                humidity = humidity*t;
                                pm1_0int = pm1_0int*t;
                                pm2_5int = pm2_5int*t;
                                pm10int = pm10int*t;
                                hcho = hcho*t;
                                compreThingsIn = compreThingsIn*t;
                                compreMajorcityTem = compreMajorcityTem*t;
                                compreOutdoorTem = compreOutdoorTem*t;
                            }else{
                                // A negative exponent divides instead: with -1, a raw temperature
                                // of 235 becomes 23.5.
                                double t = Math.pow(10, Math.abs(state));
                                co2 = co2/t;
                                temperature = temperature/t;
                                humidity = humidity/t;
                                pm1_0int = pm1_0int/t;
                                pm2_5int = pm2_5int/t;
                                pm10int = pm10int/t;
                                hcho = hcho/t;
                                compreThingsIn = compreThingsIn/t;
                                compreMajorcityTem = compreMajorcityTem/t;
                                compreOutdoorTem = compreOutdoorTem/t;
                            }
                            // The success result takes its request id from the reply rather than
                            // from the caller's requestId.
                            ObtainSenserAirQualityResult result = new ObtainSenserAirQualityResult(
                                    iotRunCmdResult.getRequestId(),mode,co2,temperature,humidity,pm1_0int,pm2_5int,
                                    pm10int,hcho,compreThingsIn,compreMajorcityTem,compreOutdoorTem);
                            handler.onSuccess(result);
                        }else{
                            handler.onSuccess(new ObtainSenserAirQualityResult(requestId));
                        }
                    }else{
                        handler.onSuccess(new ObtainSenserAirQualityResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
                if (handler != null) {
                    // Other failures take the request id from platformResult, while command
                    // failures below use the caller's requestId.
                    handler.onOtherFailure(
                            new ObtainSenserAirQualityResult(platformResult.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int cmdResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(
                            new ObtainSenserAirQualityResult(requestId), cmdResult);
                }
            }
        };

        // The command goes to the hub id with this device's sub id and no extra arguments; the
        // return value is whatever iotRunCmdV4 reports, and results arrive later through _handler.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.OBTAIN_SENSER_AIR_QUALITY.getCmd(),getSubId(),
                null,null,null,null, _handler);

    }
}
