/*
 * Requests cloud orders for a set of device channels between a start and end time, paged by
 * page_no and page_size. The constructor turns each DeviceChannel into the nested Channel, which
 * keeps only the device id and channel number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备通道的云服务订单列表
 */
public class DeviceOrderCloudListRequest extends BaseRequest {

    private final List<Channel> channels;
    private final long start_time;
    private final long end_time;
    private final int page_no;
    private final int page_size;

    public DeviceOrderCloudListRequest(int requestId, List<DeviceChannel> channels, long startTime, long endTime, int pageIndex, int pageCount) {
        super(PlatformCmd.deviceOrderCloudList, requestId);
        this.channels = Channel.of(channels);
        this.start_time = startTime;
        this.end_time = endTime;
        this.page_no = pageIndex;
        this.page_size = pageCount;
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

        /**
         * Returns null for a null list and an empty list for an empty one. Otherwise it returns
         * one Channel per input in the same order; for example, channels 1 and 2 of one device
         * give two entries. A null element throws NullPointerException in the Channel constructor.
         */
        static List<Channel> of(List<DeviceChannel> channels) {
            if (channels == null) {
                return null;
            }
            List<Channel> list = new ArrayList<Channel>();
            for (DeviceChannel channel : channels) {
                list.add(new Channel(channel));
            }
            return list;
        }
    }
}
