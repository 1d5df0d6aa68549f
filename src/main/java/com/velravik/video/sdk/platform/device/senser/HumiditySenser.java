/*
 * Asks for a humidity reading with the OBTAIN_SENSER_HUMIDITY command and converts the two-integer
 * reply into an ObtainSenserHumidityResult. obtainSenserHumidity sends the command through
 * Session.iotRunCmdV4 with an inner handler that decodes the reply and forwards success or failure
 * to the caller's handler, skipping all callbacks when that handler is null.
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

public class HumiditySenser extends HubDevice implements HumiditySenserInterface {

    /**
     * 获取hub设备下电池式传感器湿度状态
     *
     * @param requestId 由用户自定义id
     * @param handler   网络请求响应，回调
     * @return true|false
     */
    @Override
    public boolean obtainSenserHumidity(final int requestId,
                                        final PlatformResultHandler handler) {

        PlatformResultHandler _handler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {

                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null ) {
                        List<Integer> list = iotRunCmdResult.getIntArgs();
                        // A null list or one with fewer than two values still reports success,
                        // with only the request id set.
                        if(list!=null && list.size() > 1){
                            // Position 0 holds the raw reading and position 1 the factor that
                            // decides how it is scaled.
                            int index = 0;
                            //todo 规则待确定
                            double humidity = 0;
                            int state = list.get(index+1);
                            // A non-negative factor multiplies the raw value in int arithmetic
                            // before widening: 45 with factor 2 gives 90, and factor 0 gives 0.
                            if(state >= 0){
                                humidity = list.get(index)*state;
                            }else{
                                // A negative factor divides by its absolute value in double
                                // arithmetic: 455 with factor -10 gives 45.5.
                                double t = Math.abs(state);
                                double s = list.get(index);
                                humidity = s/t;
                            }

                            // The success result carries the request id from the reply, not the
                            // caller's requestId.
                            ObtainSenserHumidityResult result = new ObtainSenserHumidityResult(
                                    iotRunCmdResult.getRequestId(),humidity);
                            handler.onSuccess(result);
                        }else{
                            handler.onSuccess(new ObtainSenserHumidityResult(requestId));
                        }
                    }else{
                        handler.onSuccess(new ObtainSenserHumidityResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
                if (handler != null) {
                    // Other failures take the request id from platformResult, while command
                    // failures below use the caller's requestId.
                    handler.onOtherFailure(
                            new ObtainSenserHumidityResult(platformResult.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int cmdResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(
                            new ObtainSenserHumidityResult(requestId), cmdResult);
                }
            }
        };

        // Unlike the air-quality and curtain commands, this one targets getDeviceId() with a null
        // sub id and no arguments.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_SENSER_HUMIDITY.getCmd(),null,
                null,null,null,null, _handler);

    }
}
