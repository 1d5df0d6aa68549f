/*
 * Asks for the cloud storage state of a set of device channels. Each DeviceChannel is copied, in
 * list order, into a Channel that holds only its device id and channel number, and the
 * deviceGetCloudState command goes to BaseRequest.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备通道的云存储状态
 */
public class DeviceGetCloudStateRequest extends BaseRequest {

    private final List<Channel> channels;

    public DeviceGetCloudStateRequest(int requestId, List<DeviceChannel> deviceChannels) {
        super(PlatformCmd.deviceGetCloudState, requestId);
        this.channels = Channel.of(deviceChannels);
    }

    /**
     * 请求中的设备通道
     */
    static class Channel {
        private final String device_id;
        private final int chan_no;

        Channel(DeviceChannel channel) {
            this.device_id = channel.getDeviceId();
            this.chan_no = channel.getChannel();
        }

        static List<Channel> of(List<DeviceChannel> channels) {
            List<Channel> list = new ArrayList<Channel>();
            // An empty list yields an empty channels list; a null list or a null element throws
            // NullPointerException here.
            for (DeviceChannel channel : channels) {
                list.add(new Channel(channel));
            }
            return list;
        }
    }
}
