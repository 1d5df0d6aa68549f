/*
 * Asynchronous result of ICloudRecordInfoBiz.getCloudRecordPlayInfo: the playback info, or an
 * error message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;

public interface GetCloudRecordPlayInfoCallback {
    void onSuccess(CloudRecordPlayInfo cloudRecordPlayInfo);

    void onFailed(String errorMsg);
}
