/*
 * Drives a smart-curtain sub-device behind a hub: motor initialisation, reading track states and
 * moving a track. Each public method builds an inner PlatformResultHandler that turns the
 * session's reply into a curtain result object and hands it to the caller's handler, then issues
 * the request through the shared Session. Commands go through iotRunCmdV4, addressed by hub id and
 * sub id, while the state read uses getDeviceReportDataV4 with deviceId. Failure callbacks forward
 * the session's own PlatformResult unchanged rather than wrapping it.
 */
package com.velravik.video.sdk.platform.device.smartcurtain;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ControlCurtainStateResult;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ControlMotorInitResult;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ObtainCurtainStateResult;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

public class SmartCurtain extends HubDevice {

    private static final long serialVersionUID = 1L;

    /**
     * 初始化智能窗帘电机
     * @return true|false
     */
    public boolean ControlMotorInit(final int requestId,
                                           final PlatformResultHandler handler){
        PlatformResultHandler _handler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                // The cast expects an IotRunCmdResult; the result pairs the caller's requestId
                // with the reply's command result code.
                IotRunCmdResult cmdResult = (IotRunCmdResult) platformResult;
                ControlMotorInitResult result = new ControlMotorInitResult(
                        requestId,cmdResult.getCmdResult());
                if(handler!=null){
                    handler.onSuccess( result);
                }
            }

            // Failures pass the session's PlatformResult straight through, so the caller sees that
            // type rather than a ControlMotorInitResult.
            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
                if(handler!=null){
                    handler.onOtherFailure(platformResult,exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int cmdResult) {
                if(handler!=null){
                    handler.onCommandExecFailure(platformResult, cmdResult);
                }
            }
        };

        // Motor initialisation sends no integer arguments; the return value is whatever
        // iotRunCmdV4 reports for sending.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.CONTROL_MOTOR_INIT.getCmd(),getSubId(),
                null,null,null,null,_handler);
    }

    /**
     * 获取窗帘轨道状态
     * @param requestId 请求id
     * @param handler 结果handler
     * @return true|false
     */
    public boolean obtainCurtainState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler _handler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {

                // The reply must be a GetDeviceReportDataResult, and its integer data list is
                // handed to ObtainCurtainStateResult unchanged.
                List<Integer> trackValues = ((GetDeviceReportDataResult)platformResult).getIntDatas();
                ObtainCurtainStateResult result = new ObtainCurtainStateResult(requestId,trackValues);
                if(handler!=null){
                    handler.onSuccess(result);
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
                if(handler!=null){
                    handler.onOtherFailure(platformResult, exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int cmdResult) {
                if(handler!=null){
                    handler.onCommandExecFailure(platformResult, cmdResult);
                }
            }
        };

        // The state read goes to the deviceId field rather than the hub id and sub id used by the
        // commands.
        Session.getSession().getDeviceReportDataV4(requestId,deviceId,
                SupportControlCmd.OBTAIN_CURTAIN_STATE.getCmd(),_handler);

        // The method returns true whatever the request call does, so success or failure is known
        // only through the handler.
        return true;
    }

    /**
     * 控制窗帘状态
     * @param trackNo 轨道编号
     * @param state 轨道开启、关闭、停止
     * @param percentage 轨道行走距离 0~100
     * @param handler 响应回调
     * @return true|false
     */
    public boolean controlCurtainState(final int requestId, int trackNo,CurtainTrack.TrackState state,
                                       int percentage, final PlatformResultHandler handler){

        // Validation runs before anything is sent: a negative track number, a null state, or a
        // percentage outside 0 to 100 reports a ParameterException to the handler and returns
        // false. For example, percentage 100 passes and 101 fails, and track number 0 is accepted.
        if(trackNo < 0 || state == null || percentage < 0 ||percentage >100){
            if(handler!=null){
                handler.onOtherFailure(new ControlCurtainStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // The argument order is fixed as track number, state code, percentage; TrackState.CLOSE on
        // track 1 at 50 sends 1, 2, 50.
        ArrayList<Integer> args = new ArrayList<>();
        args.add(trackNo);
        args.add(state.getState());
        args.add(percentage);

        PlatformResultHandler _handler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                IotRunCmdResult cmdResult = (IotRunCmdResult) platformResult;

                // The reply's integer arguments go into the result unchanged, alongside its
                // command result code.
                List<Integer> numbers = cmdResult.getIntArgs();

                ControlCurtainStateResult result = new ControlCurtainStateResult(
                        requestId,cmdResult.getCmdResult(), numbers);
                if(handler!=null){
                    handler.onSuccess(result);
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
                if(handler!=null){
                    handler.onOtherFailure(platformResult,exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int cmdResult) {
                if(handler!=null){
                    handler.onCommandExecFailure(platformResult, cmdResult);
                }
            }
        };

        // This command carries args and targets the hub id with this device's sub id.
        boolean sent = Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.CONTROL_CURTAIN_STATE.getCmd(),
                getSubId(),args,null,null,null, _handler);

        // Returns what iotRunCmdV4 returns once validation passes.
        return sent;
    }
}
