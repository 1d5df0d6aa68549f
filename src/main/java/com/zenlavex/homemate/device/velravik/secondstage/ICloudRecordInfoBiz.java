/*
 * Loads a camera channel's cloud recordings from a begin time, and the playback info of one
 * recording.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

public interface ICloudRecordInfoBiz {
    void getCloudRecordInfos(String deviceId, int channelId, long beginTime, GetCloudRecordInfosCallback callback, boolean loadOneRecord);

    void getCloudRecordPlayInfo(String deviceId, int channelId, long recordId, GetCloudRecordPlayInfoCallback callback);
}
