/*
 * Request that sets device work states within a scene. The constructor takes the scene's id and
 * turns each DeviceWorkState into a nested DeviceState that holds only a device id and a state
 * number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceWorkState;
import com.velravik.video.sdk.platform.entity.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置场景中设备的工作状态
 */
public class SetSceneDeviceStateRequest extends BaseRequest {

    private final int scene_id;
    private final List<DeviceState> device_states;

    public SetSceneDeviceStateRequest(int requestId, Scene scene, List<DeviceWorkState> workStates) {
        super(PlatformCmd.setSceneDeviceState, requestId);
        this.scene_id = scene.getId();
        this.device_states = DeviceState.of(workStates);
    }

    /**
     * 请求中的设备工作状态
     */
    static class DeviceState {
        private final String device_id;
        private final int device_state;

        /**
         * Reads getDeviceId and the work state's getNum; a null work state at either level throws
         * NullPointerException.
         */
        DeviceState(DeviceWorkState workState) {
            this.device_id = workState.getDeviceId();
            this.device_state = workState.getWorkState().getNum();
        }

        /**
         * Maps each entry, in order, into a new list; empty input gives an empty list, and
         * duplicates stay.
         */
        static List<DeviceState> of(List<DeviceWorkState> workStates) {
            List<DeviceState> list = new ArrayList<DeviceState>();
            for (DeviceWorkState workState : workStates) {
                list.add(new DeviceState(workState));
            }
            return list;
        }
    }
}
