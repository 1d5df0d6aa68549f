/*
 * Asynchronous result of ICloudRecordInfoBiz.getCloudRecordInfos: the found recordings, or an
 * error message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;

import java.util.List;

public interface GetCloudRecordInfosCallback {
    void onSuccess(List<CloudRecord> cloudRecords);

    void onFailed(String errorMsg);
}
