/*
 * Asks for the user's cloud space information for one service type, optionally narrowed to certain
 * devices and channels. Both lists are stored by reference, and nothing here checks that their
 * sizes match for pairing by index.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.List;

/**
 * 查询用户云空间信息; device_ids 与 chan_nos 按下标对应, 为空时查询全部
 */
public class GetUserCloudInfoRequest extends BaseRequest {

    private final int service_type;
    private final List<String> device_ids;
    private final List<Integer> chan_nos;

    public GetUserCloudInfoRequest(int requestId, ServiceType serviceType, List<String> deviceIds, List<Integer> channels) {
        super(PlatformCmd.getUserCloudInfo, requestId);
        this.service_type = serviceType.getNum();
        this.device_ids = deviceIds;
        this.chan_nos = channels;
    }
}
