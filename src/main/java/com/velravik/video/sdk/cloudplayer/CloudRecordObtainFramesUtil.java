/*
 * Gets video frames from a cloud recording that belongs to a push message and hands them one by
 * one to a listener until the listener asks to stop. The public method checks its arguments,
 * creates one CloudRecordPlayback, and wraps the listener in a raw video receiver that stops that
 * playback when the listener returns true. In file storage mode, a message whose record path
 * cannot be parsed takes an asynchronous path: a device server query, then a record list query by
 * the message's creation time, then playback of the first record found. Every other case plays
 * straight from the message. Each way of failing is reported through onObtainFailed.
 */
package com.velravik.video.sdk.cloudplayer;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 云录像帧获取工具类
 * <p>
 * 文件存储模式下，若推送消息未关联云录像文件，先查询设备所在服务器，再根据msg.getCreateTime()调用getCloudRecordPlayInfo()获取云录像信息并播放第一条；
 * 其余情况直接根据推送消息的recordpath播放云录像。
 * </p>
 */
public class CloudRecordObtainFramesUtil {

    /**
     * 获取指定云录像的帧数据
     *
     * @param requestId 请求ID
     * @param type      存储模式类型
     * @param deviceId  设备ID
     * @param channel   指定设备通道
     * @param msg       云录像对应的pushmsg
     * @param listener  帧数据回调监听器
     * @return 云录像播放实例，参数为空时返回null
     */
    public CloudRecordPlayback obtainRecordPictureByTimeStampFromPushMsg(
            final String requestId,
            CloudRecordStorageType type,
            final String deviceId,
            final int channel,
            final PushMsg msg, final OnCloudRecordObtainFramesListener listener) {
        // 判空
        if (type == null) {
            // If type, deviceId, listener or msg is null, the method returns null and starts
            // nothing, so callers must check the result before calling stop on it.
            return null;
        }

        if (deviceId == null) {
            return null;
        }

        if (listener == null) {
            return null;
        }

        if (type == null || msg == null) {
            return null;
        }

        // The playback instance is created first and returned even on the asynchronous path, so
        // the caller holds something it can stop while the server and record queries are still
        // pending. The receiver below captures the same instance so it can stop itself.
        final CloudRecordPlayback cloudPlay = new CloudRecordPlayback();
        // The fields of each raw frame are copied into a RecordFrameData and offered to the
        // listener. A true answer means the listener has enough frames, and playback is then
        // stopped from inside this callback.
        Connection.RawLiveVideoReceiver videoReceiver = new Connection.
                RawLiveVideoReceiver() {
            @Override
            public void onReceive(int Channel, int format, long timeStamp,
                                  boolean isKeyFrame, byte[] data) {
                DanaLog.d("CloudRecordObtainFramesUtil",
                        "Channel = " + Channel + " ;format = " + format +
                        " ;isKeyFrame = "
                        + isKeyFrame + " ;deviceId = " + requestId);
                if (listener != null) {
                    CloudPlayback.RecordFrameData frameData = new
                            CloudPlayback.RecordFrameData();
                    frameData.channel = Channel;
                    frameData.format = format;
                    frameData.timeStamp = timeStamp;
                    frameData.isKeyFrame = isKeyFrame;
                    frameData.data = data;
                    boolean over = listener
                            .onObtainFrameDatasCallback(requestId,
                                    frameData);
                    DanaLog.d("CloudRecordObtainFramesUtil", "over = " +
                            over + "; deviceId = " + requestId);
                    if (over) {
                        if (cloudPlay != null) {
                            // stop sets its stop flag before it takes the playback lock, so a
                            // write retry loop holding that lock exits instead of blocking this
                            // call.
                            cloudPlay.stop();
                        }
                    }
                }
            }
        };
        // 原始视频数据接收回调
        final Connection.RawLiveVideoReceiver finalVideoReceiver =
                videoReceiver;
        // In file storage mode, a message whose record path matches bucket.host:port/path is
        // played directly, and any other message is looked up by its creation time. Every other
        // storage mode always plays from the message.
        if (type == CloudRecordStorageType.FILE_STORAGE) {
            boolean link = CloudRecordPlayback.isMsgLinkToRecord(msg);
            if (link) {
                streamStorageRecordPlay(cloudPlay, requestId, type, msg,
                        listener, finalVideoReceiver);
            } else {
                fileStorageRecordPlay(cloudPlay, requestId, deviceId, channel,
                        msg.getCreateTime(), listener, finalVideoReceiver);
            }
        } else {
            streamStorageRecordPlay(cloudPlay, requestId, type, msg, listener,
                    finalVideoReceiver);
        }
        // On the lookup path this returns before playback has started, and failures found there
        // reach the caller only through onObtainFailed.
        return cloudPlay;
    }

    /**
     * Queries the device's servers and then the record list. The server reply is never inspected,
     * so success and both kinds of failure all go on to the same record query.
     */
    private void fileStorageRecordPlay(final CloudRecordPlayback cloudPlay, final String requestId,
                                       final String deviceId, final int channel, final long playTime, final OnCloudRecordObtainFramesListener listener,
                                       final Connection.RawLiveVideoReceiver receiver) {
        VelravikCloud.getVelravikCloud().getDeviceServers(0,
                Arrays.asList(deviceId),
                new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                        requestCloudRecordInfo(cloudPlay, requestId,deviceId, channel, playTime, listener, receiver);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        requestCloudRecordInfo(cloudPlay, requestId,deviceId, channel, playTime, listener, receiver);
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                        requestCloudRecordInfo(cloudPlay, requestId,deviceId, channel, playTime, listener, receiver);
                    }
                });
    }

    /**
     * Asks for the play info of the device channel at playTime and plays the first entry in file
     * storage mode. A null or empty list, a play start that returns false, or either kind of
     * request failure leads to exactly one onObtainFailed(requestId).
     */
    private void requestCloudRecordInfo(final CloudRecordPlayback cloudPlay,final String requestId, final String deviceId, final int channel, long playTime, final OnCloudRecordObtainFramesListener listener,
                                        final Connection.RawLiveVideoReceiver receiver){
        VelravikCloud.getVelravikCloud().getCloudRecordPlayInfo(
                1,
                deviceId,
                channel,
                playTime,
                new PlatformResultHandler() {

                    @Override
                    public void onOtherFailure(PlatformResult platformResult,
                                               HttpException httpException) {
                        if(listener!=null){
                            listener.onObtainFailed(requestId);
                        }
                    }

                    @Override
                    public void onSuccess(PlatformResult result) {
                        GetCloudRecordPlayInfoResult getCloudRecordPlayInfoResult =
                                (GetCloudRecordPlayInfoResult) result;
                        List<CloudRecordPlayInfo>
                                getCloudRecordPlayInfoList =
                                getCloudRecordPlayInfoResult
                                        .getCloudRecordPlayInfoList();
                        if (getCloudRecordPlayInfoList != null) {
                            if (!getCloudRecordPlayInfoList
                                    .isEmpty()) {
                                // Only the first entry of the returned list is used; the rest are
                                // ignored.
                                CloudRecordPlayInfo
                                        cloudRecordPlayInfo =
                                        getCloudRecordPlayInfoList
                                                .get(0);
                                // 播放指定云录像
                                boolean ret =
                                        cloudPlay.playVideoToCatchPicByCloudRecordPlayInfo(
                                                CloudRecordStorageType.FILE_STORAGE,
                                                cloudRecordPlayInfo,
                                                receiver, listener);
                                if (ret == false) {
                                    if (listener != null) {
                                        listener
                                                .onObtainFailed(requestId);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onObtainFailed(requestId);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onObtainFailed(requestId);
                            }
                        }

                    }

                    @Override
                    public void onCommandExecFailure(
                            PlatformResult result,
                            int platformErrorCode) {
                        if (listener != null) {
                            listener.onObtainFailed(requestId);
                        }
                    }
                });
    }

    /**
     * Starts capture straight from the push message. A false start is reported right away with
     * requestId. Download errors that come later are reported by the playback instance with a null
     * request ID.
     */
    private void streamStorageRecordPlay(CloudRecordPlayback cloudPlay, final String requestId, CloudRecordStorageType type, final PushMsg msg, OnCloudRecordObtainFramesListener listener, Connection.RawLiveVideoReceiver receiver) {
        // 播放指定云录像
        boolean ret = cloudPlay.playVideoToCatchPicByPushMsg(
                type,
                msg,
                receiver,
                listener);
        if (ret == false) {
            if (listener != null) {
                listener
                        .onObtainFailed(requestId);
            }
        }
    }
}
