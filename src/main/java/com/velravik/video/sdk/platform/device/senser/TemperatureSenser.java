/*
 * Asks for a temperature reading with the OBTAIN_SENSER_TEMPERATURE command and decodes the
 * two-integer reply into an ObtainSenserTemperatureResult. The inner handler built in
 * obtainSenserTemperature does the decoding and forwards each outcome to the caller's handler when
 * it is not null. Session.iotRunCmdV4 sends the command, and its return value is passed back.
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

public class TemperatureSenser extends HubDevice implements TemperatureSenserInterface {

    /**
     * 获取hub设备下温度传感器状态
     *
     * @param requestId 由用户自定义id
     * @param handler   网络请求响应，回调
     * @return true|false
     */
    @Override
    public boolean obtainSenserTemperature(final int requestId,
                                           final PlatformResultHandler handler) {

        PlatformResultHandler _handler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {

                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) platformResult;
                if (handler != null) {
                    if (iotRunCmdResult != null ) {
                        List<Integer> list = iotRunCmdResult.getIntArgs();
                        // A null list or one with fewer than two values still reports success,
                        // carrying only the request id.
                        if(list!=null && list.size() > 1){
                            int index = 0;
                            //todo 规则待确定
                            double temperature = 0;
                            // Position 1 is the step that scales the raw reading at position 0,
                            // which is held in temp2 for the division branch.
                            int temp = list.get(index+1); //step
                            int temp2 = list.get(index);
                            // A non-negative step multiplies in int arithmetic before the result
                            // is widened: 25 with step 1 gives 25.0.
                            if(temp >= 0){
                                temperature = list.get(index)*temp;
                            }else{
                                // A negative step divides by its absolute value as doubles: 215
                                // with step -10 gives 21.5.
                                double t = Math.abs(temp);
                                temperature = temp2/t;
                            }

                            // The success result takes the reply's request id; fallbacks and
                            // command failures use the caller's requestId.
                            ObtainSenserTemperatureResult result = new ObtainSenserTemperatureResult(
                                    iotRunCmdResult.getRequestId(),temperature);
                            handler.onSuccess(result);
                        }else{
                            handler.onSuccess(new ObtainSenserTemperatureResult(requestId));
                        }
                    }else{
                        handler.onSuccess(new ObtainSenserTemperatureResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
                if (handler != null) {
                    // Other failures read the request id from platformResult rather than from the
                    // caller's argument.
                    handler.onOtherFailure(
                            new ObtainSenserTemperatureResult(platformResult.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int cmdResult) {
                if (handler != null) {
                    handler.onCommandExecFailure(
                            new ObtainSenserTemperatureResult(requestId), cmdResult);
                }
            }
        };

        // The command is addressed by getDeviceId() with a null sub id and carries no integer
        // arguments.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_SENSER_TEMPERATURE.getCmd(), null,
                null,null,null,null, _handler);

    }
}
