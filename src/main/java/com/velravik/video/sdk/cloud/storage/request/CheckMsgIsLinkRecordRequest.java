/*
 * Checks in one request whether several messages are linked to a cloud recording. The constructor
 * zips four parallel lists into Msg entries by index and passes the checkMsgIsLinkRecord command
 * to BaseRequest.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量检查消息是否关联云录像; 四个列表按下标一一对应
 */
public class CheckMsgIsLinkRecordRequest extends BaseRequest {

    private final List<Msg> msgs;

    public CheckMsgIsLinkRecordRequest(int requestId, List<String> messageIds, List<String> deviceIds, List<Integer> channelNums, List<Long> timestamps) {
        super(PlatformCmd.checkMsgIsLinkRecord, requestId);
        this.msgs = Msg.of(messageIds, deviceIds, channelNums, timestamps);
    }

    /**
     * 请求中的一条消息
     */
    static class Msg {
        private final String msg_id;
        private final String device_id;
        private final int chan_no;
        private final long timestamp;

        Msg(String msgId, String deviceId, int channel, long timestamp) {
            this.msg_id = msgId;
            this.device_id = deviceId;
            this.chan_no = channel;
            this.timestamp = timestamp;
        }

        static List<Msg> of(List<String> messageIds, List<String> deviceIds, List<Integer> channelNums, List<Long> timestamps) {
            List<Msg> list = new ArrayList<Msg>();
            // messageIds drives the loop. If it has 2 entries and deviceIds has 3, only two Msgs
            // are built and the third device id is ignored. If another list is shorter, get(i)
            // throws IndexOutOfBoundsException. A null channel or timestamp throws
            // NullPointerException when it is unboxed.
            for (int i = 0; i < messageIds.size(); i++) {
                list.add(new Msg(messageIds.get(i), deviceIds.get(i), channelNums.get(i), timestamps.get(i)));
            }
            return list;
        }
    }
}
