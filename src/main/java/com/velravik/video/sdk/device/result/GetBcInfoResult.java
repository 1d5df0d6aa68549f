package com.velravik.video.sdk.device.result;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.BoundaryInfo;

import java.util.ArrayList;
import java.util.List;

public class GetBcInfoResult extends DeviceResult {

    private List<DanaDevSession.BcInfo> bcInfos;

    /**
     * @param bcInfos the device's boundary settings as read, null when the read failed
     */
    public GetBcInfoResult(int requestId, List<DanaDevSession.BcInfo> bcInfos) {
        super(requestId, DeviceCmd.getBcInfo);
        this.bcInfos = bcInfos;
    }

    /**
     * The settings decoded into BoundaryInfo, in the device's order; null when the read failed.
     */
    public List<BoundaryInfo> getBoundaryInfos() {
        if (bcInfos == null) {
            return null;
        }
        List<BoundaryInfo> boundaryInfos = new ArrayList<>();
        for (DanaDevSession.BcInfo bcInfo : bcInfos) {
            boundaryInfos.add(new BoundaryInfo(bcInfo));
        }
        return boundaryInfos;
    }
}
