/*
 * Wraps one native DanaDevSession, for a whole device or for one NVR channel, and turns its
 * blocking calls into asynchronous operations. Most public methods check their arguments on the
 * calling thread and return false at once when a check fails. Otherwise they start a task whose
 * background step calls the session and whose completion step copies native structs into entity
 * objects and reports to a DeviceResultHandler, tagged with the caller's callback id, so a true
 * return only means the task was started. Raw live video goes to the session through one shared
 * adapter that caches each frame and passes it to a list of weakly held receivers; that list, the
 * frame cache and a lock are shared by the start and stop paths. The session error listener is
 * attached only after connect or liveConnect succeeds. Extend-protocol methods register a result
 * handler with DeviceExtendDispatcher and then send a serialised request, so their replies reach
 * that handler rather than a completion step here.
 */
package com.velravik.video.sdk.device.entity;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaRecordWriter;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.device.constant.DanaNvrChannelStatus;
import com.velravik.video.sdk.device.constant.DanaNvrChannelType;
import com.velravik.video.sdk.device.constant.DhcpType;
import com.velravik.video.sdk.device.constant.Focus;
import com.velravik.video.sdk.device.constant.LiveConnectType;
import com.velravik.video.sdk.device.constant.MotionDetectPlanStatus;
import com.velravik.video.sdk.device.constant.MotionDetectSwitch;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.constant.OsdDateFormat;
import com.velravik.video.sdk.device.constant.OsdDateTimeAttr;
import com.velravik.video.sdk.device.constant.OsdTimeFormat;
import com.velravik.video.sdk.device.constant.PTZ;
import com.velravik.video.sdk.device.constant.RecordListGetType;
import com.velravik.video.sdk.device.constant.RecordPlanState;
import com.velravik.video.sdk.device.constant.RecordRate;
import com.velravik.video.sdk.device.constant.RecordType;
import com.velravik.video.sdk.device.constant.SdStatusType;
import com.velravik.video.sdk.device.constant.WifiEnctype;
import com.velravik.video.sdk.device.constant.Zoom;
import com.velravik.video.sdk.device.extend.DeviceExtendByteResultHandler;
import com.velravik.video.sdk.device.extend.DeviceExtendDispatcher;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResultHandler;
import com.velravik.video.sdk.device.extend.dv.DvControlRecordRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetRecordStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetSdStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetSignalStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvSnapshotRequest;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampControlLinkSwitchRequest;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampObtainLinkSwitchStateRequest;
import com.velravik.video.sdk.device.extend.floorlamp.LinkSwitchState;
import com.velravik.video.sdk.device.extend.garagedoor.GarageDoorControlRequest;
import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateRequest;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointImageRequest;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointsRequest;
import com.velravik.video.sdk.device.extend.psp.GoPresetPointRequest;
import com.velravik.video.sdk.device.extend.psp.PresetPoint;
import com.velravik.video.sdk.device.extend.psp.SetDefensePresetPointRequest;
import com.velravik.video.sdk.device.extend.psp.SetPresetPointsRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvDeleteSDRecordRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetConfigRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetDevSpecificationRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDRecordListRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDStorageInfoRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvSetConfigRequest;
import com.velravik.video.sdk.device.extend.sportdv.constant.DefogLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.FileType;
import com.velravik.video.sdk.device.extend.sportdv.constant.ImpactLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.MicrophoneState;
import com.velravik.video.sdk.device.extend.sportdv.constant.QueryType;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.AddDanaNvrChannelsResult;
import com.velravik.video.sdk.device.result.ApModeSetNetworkBroadcastResult;
import com.velravik.video.sdk.device.result.ApModeSetNetworkResult;
import com.velravik.video.sdk.device.result.ConnectResult;
import com.velravik.video.sdk.device.result.DeleteDanaNvrChannelsResult;
import com.velravik.video.sdk.device.result.DestroyResult;
import com.velravik.video.sdk.device.result.FactoryResetResult;
import com.velravik.video.sdk.device.result.FocusCtrlResult;
import com.velravik.video.sdk.device.result.FormatSdcardResult;
import com.velravik.video.sdk.device.result.GetAlarmInfoResult;
import com.velravik.video.sdk.device.result.GetBcInfoResult;
import com.velravik.video.sdk.device.result.GetChannelNameResult;
import com.velravik.video.sdk.device.result.GetColorInfoResult;
import com.velravik.video.sdk.device.result.GetDanaNvrChannelInfoResult;
import com.velravik.video.sdk.device.result.GetDanaNvrChannelsResult;
import com.velravik.video.sdk.device.result.GetDeviceDetailsResult;
import com.velravik.video.sdk.device.result.GetIrregularLayoutInfoResult;
import com.velravik.video.sdk.device.result.GetNetInfoResult;
import com.velravik.video.sdk.device.result.GetOrientaionResult;
import com.velravik.video.sdk.device.result.GetOsdInfoResult;
import com.velravik.video.sdk.device.result.GetPowerFrequencyResult;
import com.velravik.video.sdk.device.result.GetRecordListResult;
import com.velravik.video.sdk.device.result.GetRecordPlanResult;
import com.velravik.video.sdk.device.result.GetSdcardStatusResult;
import com.velravik.video.sdk.device.result.GetTimeInfoResult;
import com.velravik.video.sdk.device.result.GetWifiInfoResult;
import com.velravik.video.sdk.device.result.GetWifiListResult;
import com.velravik.video.sdk.device.result.LiveConnectResult;
import com.velravik.video.sdk.device.result.NotifyRomUpdateResult;
import com.velravik.video.sdk.device.result.PtzCtrlResult;
import com.velravik.video.sdk.device.result.RebootResult;
import com.velravik.video.sdk.device.result.RecordActionResult;
import com.velravik.video.sdk.device.result.RecordPlayByRtspResult;
import com.velravik.video.sdk.device.result.RecordPlayByVideoRawResult;
import com.velravik.video.sdk.device.result.RecordSetRateResult;
import com.velravik.video.sdk.device.result.RecordStopResult;
import com.velravik.video.sdk.device.result.RequestVideoQualityResult;
import com.velravik.video.sdk.device.result.RingGetMotionDetectResult;
import com.velravik.video.sdk.device.result.RingGetMotionDetectTimePlanResult;
import com.velravik.video.sdk.device.result.RingSetMotionDetectResult;
import com.velravik.video.sdk.device.result.RingSetMotionDetectTimePlanResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.device.result.SearchSpecialLanDeviceResult;
import com.velravik.video.sdk.device.result.SendDataResult;
import com.velravik.video.sdk.device.result.SetAlarmInfoResult;
import com.velravik.video.sdk.device.result.SetBcInfoResult;
import com.velravik.video.sdk.device.result.SetChannelAdvResult;
import com.velravik.video.sdk.device.result.SetChannelNameResult;
import com.velravik.video.sdk.device.result.SetChannelResult;
import com.velravik.video.sdk.device.result.SetColorInfoResult;
import com.velravik.video.sdk.device.result.SetDanaNvrChannelInfoResult;
import com.velravik.video.sdk.device.result.SetNetInfoResult;
import com.velravik.video.sdk.device.result.SetOrientationResult;
import com.velravik.video.sdk.device.result.SetOsdInfoResult;
import com.velravik.video.sdk.device.result.SetPowerFrequencyResult;
import com.velravik.video.sdk.device.result.SetRecordPlanResult;
import com.velravik.video.sdk.device.result.SetTimeInfoResult;
import com.velravik.video.sdk.device.result.SetVideoQualityResult;
import com.velravik.video.sdk.device.result.SetWifiInfoResult;
import com.velravik.video.sdk.device.result.SmartHomeDelPairResult;
import com.velravik.video.sdk.device.result.SmartHomeMakePairResult;
import com.velravik.video.sdk.device.result.SmartHomeSetEventResult;
import com.velravik.video.sdk.device.result.SmartHomeSetSensorNameResult;
import com.velravik.video.sdk.device.result.StartLiveAudioResult;
import com.velravik.video.sdk.device.result.StartLiveVideoResult;
import com.velravik.video.sdk.device.result.StartTalkBackResult;
import com.velravik.video.sdk.device.result.StopLiveAudioResult;
import com.velravik.video.sdk.device.result.StopLiveVideoResult;
import com.velravik.video.sdk.device.result.StopTalkBackResult;
import com.velravik.video.sdk.device.result.ZoomCtrlResult;
import com.velravik.video.sdk.platform.constant.DeviceType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <B>一个连接对象，表示一个通道，可以进行多个操作</B>
 * <p>
 * <b>说明:</b>
 * 只有 connect 方法才会尝试建立连接
 */
public class Connection implements Serializable {
    /**
     * Fixed serialization version id for this class; changing it makes instances serialized under
     * the old id fail to deserialize, as standard Java serialization compares the two ids.
     */
    private static final long serialVersionUID = 671517431276778034L;

    /**
     * The one native session that every instance operation goes through; it is created in a
     * constructor and never reassigned, and the channel constructor builds child sessions from a
     * parent's session.
     */
    private DanaDevSession session;

    /**
     * Receivers of raw live video, held through weak references so a receiver the caller no longer
     * references can be collected; dead entries are pruned whenever the list is iterated. The list
     * is also the monitor for every access to itself, and its size decides whether stopLiveVideo
     * really stops the device stream or only removes one receiver.
     */
    private List<WeakReference<RawLiveVideoReceiver>> mVideoReceiverDispatcher = new LinkedList<>();

    /**
     * Serialises the raw live video start and stop paths, so that adding or removing a receiver
     * and starting or stopping the device stream run as one step; it is locked and unlocked only
     * inside background steps of those two methods.
     */
    private ReentrantLock mVideoOperationLock = new ReentrantLock();

    /**
     * Adapter handed to the session by the decoded-audio startLiveAudio; keeping it in a field
     * keeps the adapter strongly referenced for as long as this connection lives, while the
     * caller's receiver behind it is reached only through a weak reference.
     */
    private DanaDevSession.AudioReceiver audioReceiver;

    /**
     * Adapter handed to the session by the raw-audio startLiveAudio; every call replaces it with a
     * new adapter that forwards to the caller's receiver.
     */
    private DanaDevSession.AudioRawReceiver rawAudioReceiver;

    /**
     * Single adapter passed to the session for every raw live video start; it is created lazily on
     * the first raw start, then reused, and on each frame it fills the cache and forwards the
     * frame to every live entry of the receiver list.
     */
    private DanaDevSession.VideoRawReceiver rawVideoReceiver;

    /**
     * Last quality the device accepted, in the range 1 to 100; it starts at 50 and changes only
     * after a successful raw startLiveVideo or a successful setVideoQuality, never after the RTSP
     * start.
     */
    private int videoQuality = 50;

    /**
     * Writer used only by the SD playback recording methods; it is null until the first
     * startRecordForSDPlay and stays assigned after stopRecordForSDPlay.
     */
    private DanaRecordWriter recordWriter;

    /**
     * Frame cache that the shared raw video adapter fills while at least one receiver is
     * registered; addRawLiveVideoReceiver syncs a receiver that joins a running stream from it,
     * and stopLiveVideo clears it when the last receiver leaves.
     */
    private VideoFrameCache cache = new VideoFrameCache();

    /**
     * Creates a connection to a whole device identified by id; no network activity happens here,
     * only connect or liveConnect try to reach the device.
     */
    public Connection(String deviceId) {
        session = new DanaDevSession(deviceId);
    }

    /**
     * <p>
     * <b>说明:</b>
     * 对于 nvr 的通道使用
     * </p>
     */
    public Connection(int channel, Connection parentConn) {
        // The child session is built from the channel number and the parent's session, so the
        // parent must already exist; a null parentConn throws NullPointerException when its
        // session field is read.
        session = new DanaDevSession(channel, parentConn.session);
    }

    /**
     * <b>描述</b>:接收RawLiveVideo
     * <p>
     */
    public interface RawLiveVideoReceiver extends DanaDevSession.VideoRawReceiver {
    }

    /**
     * <B>描述</B>:接收RawLiveAudio
     * <p>
     */
    public interface RawLiveAudioReceiver extends DanaDevSession.AudioRawReceiver {
    }

    /**
     * <b>描述</b>:接收LiveAudio
     * <p>
     */
    public interface LiveAudioReceiver extends DanaDevSession.AudioReceiver {
    }

    /**
     * <p>
     * <b>说明:</b>
     * 在连接过程中任何开始监听的操作(视频监听/音频监听/对讲)，若连接中断，则会通过监听器{#link OnConnectionErrorListener}通知用户，
     * 用户需要重新建立连接
     * </p>
     */
    public interface OnConnectionErrorListener extends Serializable {
        /**
         * Invoked from the session error listener, which connect or liveConnect attach only after
         * a successful connection, and only after the raw video receiver list has been emptied.
         */
        void onConnectionError();
    }

    /**
     * Updates the locally cached value only; the device-side change is made by the public
     * four-argument overload, which calls this after the device accepts the new quality.
     */
    private void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * <b>描述</b>:获取当前的视频质量
     * <p>
     *
     * @return 返回当前建立连接的设备的视频质量
     * @see #setVideoQuality(int, int, int, DeviceResultHandler)
     */
    public int getVideoQuality() {
        // Returns the cached value without contacting the device, so it can differ from the
        // device's setting; requestVideoQuality reads the value from the device itself.
        return videoQuality;
    }

    /**
     * <b>描述</b>:获取DanaDevSession
     * <p>
     *
     * @return 获取DanaDevSession
     */
    public DanaDevSession getDanaDevSession() {
        // Gives direct access to the session; calls made on it bypass the receiver list, the cache
        // and the lock that this class maintains for raw live video.
        return session;
    }

    /**
     * User listener for broken connections; it may stay null, in which case a session error only
     * clears the raw video receivers, and finalize sets it back to null.
     */
    private OnConnectionErrorListener errorListener;

    /**
     * <b>描述</b>:设置在连接过程中任何开始监听的操作(视频监听/音频监听/对讲)，若连接中断，则会通过该监听器通知用户，用户需要重新建立连接
     * <p>
     *
     * @param listener 监听器
     */
    public void setOnConnectionErrorListener(OnConnectionErrorListener listener) {
        // Stores the listener in a field that the session error callback reads at the moment of
        // the error, so a listener set after connecting still takes effect.
        errorListener = listener;
    }

    /**
     * Session error callback shared by connect and liveConnect; it is handed to the session only
     * when a connect attempt returns 0, and finalize detaches it again.
     */
    private DanaDevSession.SessionErrorListener listener = new DanaDevSession.SessionErrorListener() {
        @Override
        public void onSessionError() {
            // Every raw video receiver is dropped before the user is told, so a later raw
            // startLiveVideo after reconnecting starts from an empty list and the shared adapter
            // forwards nothing in between.
            clearRawLiveVideoReceiver();
            // The user listener is optional; without one the error only clears the receiver list.
            if (errorListener != null) {
                errorListener.onConnectionError();
            }
        }
    };

    /**
     * <b>描述</b>:在局域网(LAN)中搜索设备
     * <p>
     *
     * @param callback   回调
     * @param deviceType 设备类型
     * @param handler    操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public static boolean searchLanDevice(final int callback, final DeviceType deviceType, final DeviceResultHandler handler) {
        // A null device type fails at once: the handler, if any, receives a failure result with
        // code -1, false is returned, and no search is started.
        if (deviceType == null) {
            if (handler != null) {
                handler.onFailure(new SearchLanDeviceResult(callback), -1);
            }
            return false;
        }
        // The broadcast search blocks until devices answer, so it runs in the task's background
        // step; converting and reporting the answers happens in the completion step.
        new SimpleTask<List<DanaDevSession.LocalDeviceInfo>>() {
            protected List<DanaDevSession.LocalDeviceInfo> doInBackground() {
                // The DeviceType enum is sent as its numeric code, and only devices of that type
                // are asked to answer.
                return DanaDevSession.searchLanDevice(deviceType.getNum());
            }

            @Override
            protected void onPostExecute(List<DanaDevSession.LocalDeviceInfo> localDeviceInfoList) {
                // Without a handler the search still runs but its answers are thrown away.
                if (handler == null)
                    return;
                List<LanDevice> deviceInfoList = new ArrayList<>();
                // Each native LocalDeviceInfo is copied field by field into a new LanDevice,
                // converting the numeric device type back into the DeviceType enum; an empty
                // answer list produces an empty result list, which is still reported as success.
                for (DanaDevSession.LocalDeviceInfo info : localDeviceInfoList) {
                    LanDevice item = new LanDevice();
                    item.setDeviceId(info.deviceId);
                    item.setChannelNum(info.channelNum);
                    item.setDeviceType(DeviceType.getDeviceType(info.deviceType));
                    item.setIp(info.ip);
                    item.setNetmask(info.netmask);
                    item.setP2pPort(info.p2pPort);
                    item.setSn(info.sn);
                    item.setApiVersion(info.versionApi);
                    // Every device from the general search gets the same fixed pair of local
                    // credentials; searchSpecialLanDevice does not set any on the device it
                    // returns.
                    item.setAccessAuth("admin", "admin");
                    deviceInfoList.add(item);
                }
                // Success is reported even when no device answered, so callers have to check the
                // list size rather than wait for a failure.
                handler.onSuccess(new SearchLanDeviceResult(callback, deviceInfoList));
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:局域网搜索特定设备，也是广播包，但是只有被广播到的设备才会应答
     * <p>
     *
     * @param callback   回调
     * @param deviceType 设备类型, 虽然已经知道设备id,但是搜索方式是广播包，所以还是需要设置广播包的设备类型
     * @param deviceId   设备id
     * @param handler    操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public static boolean searchSpecialLanDevice(final int callback, final DeviceType deviceType, final String deviceId, final DeviceResultHandler handler) {
        // The device id must be non-empty and the type non-null, because the request is still a
        // broadcast of the given type that only the device with the given id answers.
        if (deviceType == null || TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onFailure(new SearchSpecialLanDeviceResult(callback), -1);
            }
            return false;
        }
        // Same background and completion split as searchLanDevice, but the session returns at most
        // one device info instead of a list.
        new SimpleTask<DanaDevSession.LocalDeviceInfo>() {
            protected DanaDevSession.LocalDeviceInfo doInBackground() {
                return DanaDevSession.searchSpecialLanDevice(deviceType.getNum(), deviceId);
            }

            @Override
            protected void onPostExecute(DanaDevSession.LocalDeviceInfo info) {
                if (handler == null)
                    return;
                // deviceInfo stays null when no device replied, and that null is delivered inside
                // a success result, not as a failure.
                LanDevice deviceInfo = null;
                if (info != null) {
                    deviceInfo = new LanDevice();
                    deviceInfo.setDeviceId(info.deviceId);
                    deviceInfo.setChannelNum(info.channelNum);
                    deviceInfo.setDeviceType(DeviceType.getDeviceType(info.deviceType));
                    deviceInfo.setIp(info.ip);
                    deviceInfo.setNetmask(info.netmask);
                    deviceInfo.setP2pPort(info.p2pPort);
                    deviceInfo.setSn(info.sn);
                    deviceInfo.setApiVersion(info.versionApi);
                }
                // Both the found and the not-found cases end here in onSuccess; only the
                // synchronous argument check produces onFailure.
                handler.onSuccess(new SearchSpecialLanDeviceResult(callback, deviceInfo));
            }
        }.execute();
        return true;
    }

    public void setLocalDeviceType(DeviceType deviceType) {
        // The enum is sent to the session as its numeric code; a null deviceType throws
        // NullPointerException on the calling thread.
        session.setDeviceType(deviceType.getNum());
    }

    /**
     * <b>描述</b>:通过IP/Port访问设备
     * <p>
     *
     * @param ip   设备ip
     * @param port 设备端口
     * @return 仅表示操作请求成功或失败
     */
    public boolean setLocalAccessAddress(String ip, int port) {
        // Rejects an empty ip and any port outside 1 to 65534; both bounds are exclusive, so 0 and
        // 0xFFFF (65535) are refused. Example: port 8080 is stored on the session and true is
        // returned, while port 65535 returns false and the session is not touched.
        if (TextUtils.isEmpty(ip) || port <= 0 || port >= 0xFFFF)
            return false;
        session.setLocalIpAndPort(ip, port);
        return true;
    }

    /**
     * <b>描述</b>:设置局域网访问权限
     * <p>
     *
     * @param username 用户名
     * @param password 密码
     */
    public void setLocalAccessAuth(String username, String password) {
        // Both values are passed to the session unchanged; null or empty strings are not checked
        // here.
        session.setLocalAuth(username, password);
    }

    /**
     * <p>
     * <b>说明:</b>
     * 设置外网访问权限
     * </p>
     *
     * @param username 用户名
     * @param password 密码
     */
    public void setOnlineAccessAuth(String username, String password) {
        // Stored on the session as the second, separate credential pair next to the local one;
        // neither value is validated.
        session.setOnlineAuth(username, password);
    }

    /**
     * <b>描述</b>:与设备AOM对象进行连接
     * <p>
     * <p>
     * <b>说明:</b>
     * 设置这个方法会立即返回，连接结果会通过{@link DeviceResultHandler#onSuccess(BaseResult)}或{@link DeviceResultHandler#onFailure(BaseResult, int)}返回
     * </p>
     *
     * @param callback 回调
     * @return 仅表示操作请求成功或失败
     */
    public boolean connect(final int callback, final DeviceResultHandler handler) {
        // The blocking connect runs in the background step; a return of 0 means connected, and any
        // other value is passed to onFailure as the error code.
        new SimpleTask<Integer>() {
            protected Integer doInBackground() {
                return session.connect();
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The error listener is attached only on success, so a failed connect never leads
                // to OnConnectionErrorListener; it is attached even when no result handler was
                // given, because this check comes before the handler check.
                if (result == 0) {
                    session.setSessionErrorListener(listener);
                }
                if (handler == null)
                    return;
                if (result == 0) {
                    // The success result carries only the callback id; connection details are read
                    // later through getConnectionInfo or getConnectType.
                    handler.onSuccess(new ConnectResult(callback));
                } else {
                    handler.onFailure(new ConnectResult(callback), result);
                }

            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:与设备 AOM 对象进行实时视频的连接
     * <p>
     *
     * @param callback callback
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean liveConnect(final int callback, final DeviceResultHandler handler) {
        new SimpleTask<Integer>() {
            // Task field filled by the session during liveConnect in the background step and read
            // in the completion step for the connect type and play URL, so both steps see the same
            // object.
            private DanaDevSession.MsLiveConnectResult connResult = new DanaDevSession.MsLiveConnectResult();

            protected Integer doInBackground() {
                // Live-connect mode is set on the session inside the background step, right before
                // the connect attempt.
                session.setLiveConnectMode(true);
                return session.liveConnect(connResult);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // As in connect, the session error listener is attached only when the code is 0,
                // whether or not a handler was passed.
                if (result == 0) {
                    session.setSessionErrorListener(listener);
                }

                if (handler == null)
                    return;
                if (result == 0) {
                    // On success the numeric connection type is mapped to the LiveConnectType enum
                    // and returned together with the play URL the session filled in.
                    handler.onSuccess(new LiveConnectResult(callback, LiveConnectType.getLiveConnectType(connResult.type),
                            connResult.playUrl));
                } else {
                    // The failure result carries neither a type nor a URL, only the error code
                    // passed beside it.
                    handler.onFailure(new LiveConnectResult(callback), result);
                }
            }
        }.execute();
        return true;
    }

    /**
     * <p>
     * <b>说明:</b>
     * 主动销毁与设备的连接，{@link DeviceResultHandler#onSuccess(BaseResult)}只表示已经销毁成功
     * </p>
     *
     * @see #destroy()
     */
    public boolean destroy(final int callback, final DeviceResultHandler resultHandler) {
        // Clearing the receivers and destroying the session both run in the background step;
        // success is reported every time, because destroySession returns nothing to check.
        new SimpleTask<Object>() {
            @Override
            protected Object doInBackground() {
                // The raw video receivers are cleared before the session is destroyed, the same
                // order the synchronous destroy() uses.
                clearRawLiveVideoReceiver();
                session.destroySession();
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (resultHandler != null) {
                    resultHandler.onSuccess(new DestroyResult(callback));
                }
            }
        }.execute();
        return true;
    }

    /**
     * Same two steps as the asynchronous overload but on the calling thread, which blocks for as
     * long as destroySession takes.
     */
    public void destroy() {
        clearRawLiveVideoReceiver();
        session.destroySession();
    }


    /**
     * <b>描述</b>:清空所有AOM对象的所有连接
     * <p>
     */
    public static void destroyAll() {
        // Tears down every session known to the native layer, not only this one; existing
        // Connection objects keep their receiver lists and caches.
        DanaDevSession.destoryAllConnect();
    }

    /**
     * <b>描述</b>:获取AOM对象的连接状态
     * <p>
     *
     * @return 连接状态
     */
    public OperationState getConnectionOptState() {
        // Maps the session's numeric connect state to the OperationState enum on the calling
        // thread.
        return OperationState.getOperationState(session.getConnectState());
    }

    /**
     * <b>描述</b>:获取所有建立连接的AOM对象个数
     * <p>
     *
     * @return 建立连接的AOM对象个数
     */
    public static int getConnectedCount() {
        // Counts connections across all sessions, not only this connection's.
        return DanaDevSession.getConnectCount();
    }

    /**
     * <b>描述</b>:获取连接信息
     * <p>
     *
     * @return 连接信息对象
     * @see ConnectionInfo
     */
    public ConnectionInfo getConnectionInfo() {
        // The ConnectionInfo is filled only when getConnectInfo returns 0; for any other code it
        // is returned with its default values and no error is raised.
        ConnectionInfo info = new ConnectionInfo();
        DanaDevSession.ConnectInfo connectInfo = new DanaDevSession.ConnectInfo();
        if (session.getConnectInfo(connectInfo) == 0) {
            info.setConnected(connectInfo.state);
            info.setAvgFlowSize(connectInfo.avgFlowSize);
            info.setStartTime(connectInfo.startTime);
            info.setTotalSize(connectInfo.totalSize);
            info.setTtl(connectInfo.ttl);
            info.setType(connectInfo.type);
        }
        return info;
    }

    /**
     * <p>
     * <b>说明:</b>
     * 获取实时视频播放地址
     * </p>
     *
     * @return 实时视频的播放地址
     */
    public String getRtspUrl() {
        // Read directly from the session on the calling thread, with no check of the connection
        // state.
        return session.getMrl();
    }

    /**
     * <b>描述</b>:开始监听RTSP格式的实时视频
     * <p>
     *
     * @param callback 回调
     * @param channle  通道号
     * @param quality  视频质量
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean startLiveVideo(final int callback, final int channle, final int quality, final DeviceResultHandler handler) {
        // A negative channel or a quality outside 1 to 100 returns false with no handler call.
        // Example: qualities 0 and 101 are refused, while 1 and 100 are accepted.
        if (channle < 0 || quality < 1 || quality > 100) {
            return false;
        }
        // Shared by both task steps: the background step writes the quality into it, the session
        // fills in the rest, and the success result passes the same object to the caller.
        final DanaDevSession.VideoInfo videoInfo = new DanaDevSession.VideoInfo();
        new AsyncTask<Integer, Void, ExpandResult>() {

            @Override
            protected ExpandResult doInBackground(Integer... params) {
                int channel = params[0];
                int quality = params[1];
                videoInfo.quality = quality;
                // This RTSP path uses neither the receiver list nor the lock, and a success here
                // does not update the cached videoQuality.
                return session.startLiveVideoByRtsp(channel, videoInfo);
            }

            protected void onPostExecute(ExpandResult expandResult) {
                if (handler == null)
                    return;
                // ExpandResult carries the result code and, for failures, an operating user id
                // that is passed into the failure result.
                if (expandResult.getResult() == 0) {
                    handler.onSuccess(new StartLiveVideoResult(callback, videoInfo));
                } else {
                    handler.onFailure(new StartLiveVideoResult(callback, expandResult.getOperatingUserId())
                            , expandResult.getResult());
                }
            }

            ;
        }.execute(channle, quality);

        return true;
    }

    /**
     * <b>描述</b>:开始监听裸数据类型的实时视频
     * <p>
     *
     * @param callback            回调
     * @param channle             通道号
     * @param quality             视频质量
     * @param rawLiveVideoReceiver 接收视频监听器
     * @param handler             操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean startLiveVideo(final int callback, final int channle, final int quality
            , final RawLiveVideoReceiver rawLiveVideoReceiver, final DeviceResultHandler handler) {
        // A null receiver is refused here because on this path the receiver list is the only route
        // by which frames reach the caller.
        if (channle < 0 || quality < 1 || quality > 100 || rawLiveVideoReceiver == null) {
            return false;
        }
        // Created per call and shared by both steps, so the success result returns the info the
        // session filled in during the start.
        final DanaDevSession.VideoInfo videoInfo = new DanaDevSession.VideoInfo();
        new AsyncTask<Object, Void, ExpandResult>() {
            @Override
            protected ExpandResult doInBackground(Object... params) {
                int channel = (int) params[0];
                int quality = (int) params[1];
                ExpandResult expandResult = null;
                try {
                    // Everything from pruning the list to starting the stream happens under the
                    // video lock, so a concurrent stopLiveVideo cannot run between this receiver
                    // being added and the stream being started.
                    mVideoOperationLock.lock();

                    // Dead weak references are removed first, so the list afterwards holds only
                    // live receivers when the new one is added.
                    clearTrashRawLiveVideoRecevier();
                    // Adding ignores a receiver that is already in the list, so starting twice
                    // with the same receiver needs only one stopLiveVideo to remove it.
                    addRawLiveVideoReceiver(rawLiveVideoReceiver);

                    // The adapter is built only once and then reused, so every raw start on this
                    // connection, for any channel, feeds the same receiver list.
                    if (rawVideoReceiver == null) {
                        rawVideoReceiver = new DanaDevSession.VideoRawReceiver() {
                            @Override
                            public void onReceive(int channel, int frameType, long timestamp, boolean syncFrame, byte[] data) {
                                if (mVideoReceiverDispatcher != null) {
                                    // Dispatch holds the list's monitor, the same one add, remove
                                    // and clear use, so the list cannot change during iteration,
                                    // and receivers are called while that monitor is held.
                                    synchronized (mVideoReceiverDispatcher) {
                                        // Frames are cached only while someone is listening; with
                                        // an empty list a frame is neither cached nor delivered.
                                        if (mVideoReceiverDispatcher.size() > 0) {
                                            // Each frame is stored in the cache before it is
                                            // forwarded, which is what lets
                                            // addRawLiveVideoReceiver sync a receiver that joins
                                            // later.
                                            cache.addFrame("", channel, frameType, timestamp, syncFrame, data);
                                        }

                                        Iterator<WeakReference<RawLiveVideoReceiver>> iterator = mVideoReceiverDispatcher.iterator();
                                        while (iterator.hasNext()) {
                                            WeakReference<RawLiveVideoReceiver> receiverRef = iterator.next();
                                            // Entries whose receiver has been garbage collected
                                            // are removed during dispatch, so the list also
                                            // shrinks between start and stop calls.
                                            if (receiverRef == null || receiverRef.get() == null) {
                                                iterator.remove();
                                                continue;
                                            }
                                            // Every live receiver gets the same five frame
                                            // arguments, in the order the receivers were added.
                                            receiverRef.get().onReceive(channel, frameType, timestamp, syncFrame, data);
                                        }
                                    }
                                }
                            }
                        };
                    }

                    // The quality from params is written into the shared VideoInfo just before the
                    // start call reads it.
                    videoInfo.quality = quality;
                    // The shared adapter, not the caller's receiver, is what the session sees; the
                    // caller is reached only through the list.
                    expandResult = session.startLiveVideoByRaw(channel, videoInfo, rawVideoReceiver);
                    // A nonzero start result removes the receiver again, so a failed start leaves
                    // no receiver behind in the list.
                    if (expandResult.getResult() != 0) {
                        removeRawLiveVideoReceiver(rawLiveVideoReceiver);
                    }
                } catch (Exception e) {
                    // An exception anywhere in the start path also removes the receiver;
                    // expandResult then stays null and the completion step reports failure with
                    // code -1.
                    removeRawLiveVideoReceiver(rawLiveVideoReceiver);
                } finally {
                    // The lock is released on every path, including after an exception.
                    mVideoOperationLock.unlock();
                }
                return expandResult;
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                // A null result means the background step threw; the failure is reported with code
                // -1 and the VideoInfo created for this call.
                if (result == null) {
                    if (handler != null)
                        handler.onFailure(new StartLiveVideoResult(callback, videoInfo), -1);
                    return;
                }
                if ((result.getResult()) == 0) {
                    // Only a successful raw start updates the cached quality, and it does so
                    // before the handler is told, even when no handler was given.
                    setVideoQuality(quality);
                    if (handler != null)
                        handler.onSuccess(new StartLiveVideoResult(callback, videoInfo));
                } else if (handler != null) {
                    // The failure result carries the operating user id from ExpandResult instead
                    // of the VideoInfo.
                    handler.onFailure(new StartLiveVideoResult(callback, result.getOperatingUserId()), result.getResult());
                }
            }
        }.execute(channle, quality);

        return true;
    }

    /**
     * <B>描述</B>:停止监听实时视频
     * <p>
     * <b>说明:</b>
     * 只有当没有剩余的视频监听器时才会真正停止设备的实时视频
     * </p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param rawLiveVideoReceiver  接收视频监听器
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean stopLiveVideo(final int callback, final int channel, RawLiveVideoReceiver rawLiveVideoReceiver, final DeviceResultHandler handler) {
        // Only the channel is checked; a null receiver is accepted, removes nothing, and stops the
        // stream only if the list is already empty.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int result = 0;
                int channel = (int) params[0];
                // The receiver arrives through params as an Object and is cast back to
                // RawLiveVideoReceiver.
                RawLiveVideoReceiver rawLiveVideoReceiver = (RawLiveVideoReceiver) params[1];
                try {
                    // Same lock as the raw start, so a stop cannot run between another caller
                    // adding its receiver and that caller's stream start.
                    mVideoOperationLock.lock();

                    // Dead entries are pruned first, so that the size check below counts only live
                    // receivers.
                    clearTrashRawLiveVideoRecevier();

                    // Removes every entry that refers to this receiver instance, along with any
                    // dead entries met on the way.
                    removeRawLiveVideoReceiver(rawLiveVideoReceiver);

                    // The device stream stops only when no live receiver is left. Example: two
                    // views share one stream; the first stop removes its receiver and returns 0
                    // without touching the device, and the second stop clears the cache and calls
                    // session.stopLiveVideo.
                    if (getRawLiveVideoReceiverSize() == 0) {
                        // The cache is cleared before the device is stopped, so a receiver added
                        // for a later stream is not synced with frames from this one.
                        cache.clear();
                        result = session.stopLiveVideo(channel);
                    } else {
                        result = 0;
                    }
                } catch (Exception e) {

                } finally {
                    mVideoOperationLock.unlock();
                }

                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                // Success is reported whatever the stop result was, including a nonzero code from
                // the session and an exception in the background step.
                handler.onSuccess(new StopLiveVideoResult(callback));
            }
        }.execute(channel, rawLiveVideoReceiver);
        return true;
    }

    /**
     * <b>描述</b>:获取实时视频的连接状态
     * <p>
     *
     * @return 实时视频的连接状态
     */
    public OperationState getVideoOptState() {
        // Maps the session's numeric live video state to OperationState on the calling thread.
        return OperationState.getOperationState(session.getVideoState());
    }

    /**
     * <p>
     * <b>说明:</b>
     * 设置多画面的监听的通道号数组
     * </p>
     *
     * @param callback callback
     * @return 仅表示操作请求成功或失败
     */
    public boolean setChannel(final int callback, final int[] channels, final DeviceResultHandler handler) {
        // Accepts one to four channel numbers. Example: an empty array or an array of five returns
        // false, while arrays of length 1 to 4 are sent.
        if (channels == null || channels.length < 1 || channels.length > 4) {
            return false;
        }
        // An int[] is not an Object[], so execute(channels) passes the whole array as params[0]
        // instead of spreading it.
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int[] channels = (int[]) params[0];
                // session.setChannel receives a fixed first argument of 0 together with the array,
                // whatever the channels are.
                int result = session.setChannel(0, channels);
                return Integer.valueOf(result);
            }

            ;

            protected void onPostExecute(Object result) {
                if (handler == null)
                    return;
                // The background step returns the code boxed as an Object, so it is cast back to
                // Integer and unboxed here before comparing with 0.
                int resultCode = ((Integer) result).intValue();
                if (resultCode == 0) {
                    handler.onSuccess(new SetChannelResult(callback));
                } else {
                    handler.onFailure(new SetChannelResult(callback), resultCode);
                }
            }
        }.execute(channels);
        return true;
    }

    /**
     * <b>描述</b>:设置多画面监听的通道分割数组
     * <p>
     *
     * @param callback callback
     * @return 仅表示操作请求成功或失败
     */
    public boolean setChannelAdv(final int callback, final int channels[][], final DeviceResultHandler handler) {
        // Only null is refused; neither the number of inner arrays nor their lengths are checked
        // before sending.
        if (channels == null) {
            return false;
        }
        // The execute call wraps int[][] in an explicit Object array because int[][] is itself an
        // Object[]; passed bare, its rows would be spread into separate params entries.
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int[][] channels = (int[][]) params[0];
                // As in setChannel, the first argument to the session is the fixed value 0.
                int result = session.setChannelAdv(0, channels);
                return Integer.valueOf(result);
            }

            ;

            protected void onPostExecute(Object result) {
                if (handler == null)
                    return;
                // Same unboxing as in setChannel, because the task's result type is Object.
                int resultCode = ((Integer) result).intValue();
                if (resultCode == 0) {
                    handler.onSuccess(new SetChannelAdvResult(callback));
                } else {
                    handler.onFailure(new SetChannelAdvResult(callback), resultCode);
                }
            }
        }.execute(new Object[]{channels});
        return true;
    }

    /**
     * 描述:开始监听解码音频类型的音频
     * <p>
     *
     * @param callback      回调
     * @param channel       通道号
     * @param audioInfo     AudioInfo
     * @param audioReceiver 接收解码音频监听器
     * @param handler       操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean startLiveAudio(final int callback, final int channel, final DanaDevSession.AudioInfo audioInfo, final LiveAudioReceiver audioReceiver, final DeviceResultHandler handler) {
        // A negative channel or a null receiver returns false before any task starts.
        if (channel < 0 || audioReceiver == null) {
            return false;
        }
        // The caller's receiver is held weakly; once it has been collected, decoded audio is
        // dropped in the adapter while the session keeps delivering.
        final WeakReference<LiveAudioReceiver> weakRefAudioReceiver = new WeakReference<LiveAudioReceiver>(audioReceiver);
        new SimpleTask<ExpandResult>() {
            protected ExpandResult doInBackground() {
                // Each call builds a new adapter and replaces the earlier one in the field, so
                // only the latest adapter is referenced from this connection.
                Connection.this.audioReceiver = new DanaDevSession.AudioReceiver() {
                    @Override
                    public void onReceiveAudio(byte[] audioData) {
                        if (weakRefAudioReceiver != null && weakRefAudioReceiver.get() != null) {
                            weakRefAudioReceiver.get().onReceiveAudio(audioData);
                        }
                    }
                };
                // The AudioInfo is passed to the session as given; it is not checked for null
                // here.
                return session.startLiveAudio(channel, audioInfo, Connection.this.audioReceiver);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler == null)
                    return;
                // Success and failure follow the same ExpandResult pattern as the video starts,
                // including the operating user id in the failure result.
                if (result.getResult() == 0) {
                    handler.onSuccess(new StartLiveAudioResult(callback));
                } else {
                    handler.onFailure(new StartLiveAudioResult(callback, result.getOperatingUserId()), result.getResult());
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:开始监听裸数据类型的音频
     * <p>
     *
     * @param callback          回调
     * @param channel           通道号
     * @param rawAudioReceiver 接收裸数据音频监听器
     * @param handler           操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean startLiveAudio(final int callback, final int channel, final RawLiveAudioReceiver rawAudioReceiver, final DeviceResultHandler handler) {
        // The raw audio path has the same checks as the decoded one: non-negative channel and
        // non-null receiver.
        if (channel < 0 || rawAudioReceiver == null) {
            return false;
        }
        new SimpleTask<ExpandResult>() {

            protected ExpandResult doInBackground() {
                // Unlike the decoded-audio overload, this adapter captures the caller's raw
                // receiver directly, so the receiver stays strongly referenced through the adapter
                // field.
                Connection.this.rawAudioReceiver = new DanaDevSession.AudioRawReceiver() {
                    public void onReceive(int channel, int frameType, long timeStamp, byte[] data) {
                        rawAudioReceiver.onReceive(channel, frameType, timeStamp, data);
                    }
                };
                // Each call replaces the rawAudioReceiver field before the session receives the
                // new adapter.
                return session.startLiveAudio(channel, Connection.this.rawAudioReceiver);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler == null)
                    return;
                if (result.getResult() == 0) {
                    handler.onSuccess(new StartLiveAudioResult(callback));
                } else {
                    handler.onFailure(new StartLiveAudioResult(callback, result.getOperatingUserId()), result.getResult());
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:停止监听音频
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean stopLiveAudio(final int callback, final int channel, final DeviceResultHandler handler) {
        // Only the channel is checked; the handler may be null.
        if (channel < 0) {
            return false;
        }

        // The stop runs in the background step and its code is ignored, since the completion step
        // is empty.
        new SimpleTask<Integer>() {
            protected Integer doInBackground() {
                return session.stopLiveAudio(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
            }
        }.execute();

        // Success is posted to the main looper right away, without waiting for the stop or looking
        // at its code, so the handler is called on the main thread whatever the device answers.
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onSuccess(new StopLiveAudioResult(callback));
                }
            });
        }

        return true;
    }

    /**
     * <b>描述</b>:获取音频的连接状态
     * <p>
     *
     * @return 音频的连接状态
     */
    public OperationState getAudioOptState() {
        // Maps the session's numeric audio state to OperationState on the calling thread.
        return OperationState.getOperationState(session.getAudioState());
    }

    /**
     * <b>描述</b>:云台控制
     * <p>
     *
     * @param callback callback
     * @param channel  通道号
     * @param ptz      操作指令
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean ptzCtrl(final int callback, final int channel, final PTZ ptz, final DeviceResultHandler handler) {
        // A negative channel or a null command returns false before any task starts.
        if (channel < 0 || ptz == null) {
            return false;
        }
        // The handler is held weakly; if the caller stops referencing it before the device
        // answers, the result is not delivered at all.
        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(handler);
        new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // The PTZ enum is sent as its numeric code.
                return session.ptzCtrl(channel, ptz.getNum());
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The weak reference is checked, then read again into a local; the second null
                // check covers the local copy.
                if (weakRefHandler == null || weakRefHandler.get() == null)
                    return;
                DeviceResultHandler handler = weakRefHandler.get();
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new PtzCtrlResult(callback));
                } else {
                    handler.onFailure(new PtzCtrlResult(callback), result);
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:数字变倍控制
     * <p>
     *
     * @param callback callback
     * @param channel  通道号
     * @param zoom     变倍方向
     * @param min      参数1
     * @param max      参数2
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean zoomCtrl(final int callback, final int channel, final Zoom zoom, final int min, final int max, final DeviceResultHandler handler) {
        // Same checks as ptzCtrl: non-negative channel and a non-null direction.
        if (channel < 0 || zoom == null) {
            return false;
        }
        // Zoom uses the same weak handler as ptzCtrl, so a collected handler silently loses the
        // result.
        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(handler);
        new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // Zoom goes through the parameterised PTZ call also used by focusCtrl, told apart
                // only by the enum's value; min and max are passed through unchecked.
                return session.ptzCtrlWithParam(channel, zoom.getValue(), min, max);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (weakRefHandler == null || weakRefHandler.get() == null)
                    return;
                DeviceResultHandler handler = weakRefHandler.get();
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new ZoomCtrlResult(callback));
                } else {
                    handler.onFailure(new ZoomCtrlResult(callback), result);
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:镜头焦距控制
     * <p>
     *
     * @param callback callback
     * @param channel  通道号
     * @param focus    近焦/远焦
     * @param min      参数1
     * @param max      参数2
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean focusCtrl(final int callback, final int channel, final Focus focus, final int min, final int max, final DeviceResultHandler handler) {
        // Same checks as zoomCtrl, with a Focus value instead of a Zoom value.
        if (channel < 0 || focus == null) {
            return false;
        }
        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(handler);
        new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // Focus shares ptzCtrlWithParam with zoomCtrl; only the enum value and the result
                // type differ.
                return session.ptzCtrlWithParam(channel, focus.getValue(), min, max);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (weakRefHandler == null || weakRefHandler.get() == null)
                    return;
                DeviceResultHandler handler = weakRefHandler.get();
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new FocusCtrlResult(callback));
                } else {
                    handler.onFailure(new FocusCtrlResult(callback), result);
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:开始对讲
     * <p>
     *
     * @param callback          回调
     * @param channel           通道号
     * @param audioCodec        音频编码类型
     * @param sampleRate        音频采样率
     * @param sampleBit         音频采样精度
     * @param track             音频声道
     * @param pTalkStartRequest TalkBackInfo
     * @param handler           操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean startTalkBack(final int callback, final int channel, final int audioCodec, final int sampleRate,
                                 final int sampleBit, final int track, final DanaDevSession.TalkBackInfo pTalkStartRequest, final DeviceResultHandler handler) {
        // Only the channel is checked; codec, sample rate, sample bit depth, track count and the
        // TalkBackInfo go to the session as given.
        if (channel < 0) {
            return false;
        }
        new SimpleTask<ExpandResult>() {

            protected ExpandResult doInBackground() {
                return session.startTalkBack(channel, audioCodec, sampleRate, sampleBit, track, pTalkStartRequest);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler == null)
                    return;
                // The talkback start reports through ExpandResult like the audio and video starts,
                // with the operating user id on failure.
                if (result.getResult() == 0) {
                    handler.onSuccess(new StartTalkBackResult(callback));
                } else {
                    handler.onFailure(new StartTalkBackResult(callback, result.getOperatingUserId()), result.getResult());
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:发送对讲数据
     * <p>
     *
     * @param channel 通道号
     * @param data    待发送的数据
     * @return 仅表示操作请求成功或失败
     */
    public boolean sendTalkBackData(final int channel, final byte[] data) {
        // Null or empty data returns false before the session is touched.
        if (channel < 0 || data == null || data.length == 0) {
            return false;
        }
        // Unlike most operations here, this send runs on the calling thread and returns the
        // session's own result.
        return session.sendTalkBackData(channel, data);
    }

    /**
     * <b>描述</b>:停止对讲
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean stopTalkBack(final int callback, final int channel, final DeviceResultHandler handler) {
        if (channel < 0) {
            return false;
        }
        // As in stopLiveAudio, the stop runs in the background step and its code is ignored.
        new SimpleTask<Integer>() {

            protected Integer doInBackground() {
                int result = session.stopTalkBack(channel);
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {

            }
        }.execute();

        // Success is posted to the main looper immediately and does not depend on the stop result.
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onSuccess(new StopTalkBackResult(callback));
                }
            });
        }

        return true;
    }

    /**
     * <b>描述</b>:获取当前视频质量
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean requestVideoQuality(final int callback, final int channel, final DeviceResultHandler handler) {
        // No channel check here, unlike the other per-channel calls; the struct is filled by the
        // session and read in the completion step.
        final DanaDevSession.VideoQualityInfo videoQualitInfo = new DanaDevSession.VideoQualityInfo();
        new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                return session.getVideoQualit(channel, videoQualitInfo);
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                if (handler == null)
                    return;
                if (resultCode == 0) {
                    // The value read from the device is only reported and does not update the
                    // cached videoQuality.
                    handler.onSuccess(new RequestVideoQualityResult(callback, channel, videoQualitInfo.videoQuality));
                } else {
                    // Failure reports a quality of 0 next to the error code.
                    handler.onFailure(new RequestVideoQualityResult(callback, channel, 0), resultCode);
                }
            }
        }.execute();
        return true;
    }

    /**
     * <b>描述</b>:获取对讲的连接状态
     * <p>
     *
     * @return 对讲的连接状态
     */
    public OperationState getTalkOptState() {
        // Maps the session's numeric talkback state to OperationState on the calling thread.
        return OperationState.getOperationState(session.getTalkState());
    }

    /**
     * <b>描述</b>:录制实时视频
     * <p>
     *
     * @param recordPath path
     * @return 仅表示操作请求成功或失败
     */
    public boolean startRecordForLiveVideo(String recordPath) {
        // Runs on the calling thread and returns the session's result; the path is passed as
        // given.
        return session.startRecord(recordPath);
    }


    /**
     * <b>描述</b>:停止录制
     * <p>
     */
    public void stopRecordForLiveVideo() {
        // Stops the session-side recording started by startRecordForLiveVideo; the SD playback
        // writer is not affected.
        session.stopRecord();
    }

    /**
     * 描述:录制SD卡视频
     * <p>
     * <b>说明:</b>
     * 与{@link Connection#startRecordForLiveVideo(String)}不同，这里使用 {@link DanaRecordWriter} 写入录像
     * </p>
     *
     * @param recordPath path
     * @return 仅表示操作请求成功或失败
     */
    public boolean startRecordForSDPlay(String recordPath) {
        // Each call creates a fresh writer, stores it in the field, and returns the result of its
        // init.
        recordWriter = new DanaRecordWriter();
        return recordWriter.init(recordPath);
    }

    /**
     * <b>描述</b>:停止录制SD卡视频
     * <p>
     */
    public void stopRecordForSDPlay() {
        // Does nothing when no SD recording writer has ever been created.
        if (recordWriter != null)
            recordWriter.destroy();
    }

    /**
     * <b>描述</b>:返回是否正在录制SD卡视频
     * <p>
     *
     * @return 是否正在录制
     */
    public boolean isSDRecording() {
        // false when no writer exists yet; otherwise whatever the writer's own init state reports.
        return recordWriter != null ? recordWriter.isInit() : false;
    }

    /**
     * <b>描述</b>:获取设备详细信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getDeviceDetail(final int callback, final int channel, final DeviceResultHandler handler) {
        // A negative channel returns false; otherwise the task starts and true is returned.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            // Task field, so the struct the session fills in the background step is the one copied
            // in the completion step.
            private DanaDevSession.DeviceBaseInfo deviceBaseInfo = new DanaDevSession.DeviceBaseInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getDeviceBaseinfo(channel, deviceBaseInfo);
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                if (handler == null)
                    return;
                if (resultCode == 0) {
                    // The native struct is copied into a DeviceDetails only on success; on failure
                    // the struct is discarded and only the code is reported.
                    DeviceDetails details = new DeviceDetails();
                    details.setApiVersion(deviceBaseInfo.apiVersion);
                    details.setChannelNum(deviceBaseInfo.channelNum);
                    details.setDeviceId(deviceBaseInfo.deviceId);
                    details.setDeviceType(deviceBaseInfo.deviceType);
                    details.setName(deviceBaseInfo.name);
                    details.setRomVersion(deviceBaseInfo.romVersion);
                    details.setSdcardFree(deviceBaseInfo.sdcardFree);
                    details.setSdcardSize(deviceBaseInfo.sdcardSize);
                    details.setSn(deviceBaseInfo.sn);
                    handler.onSuccess(new GetDeviceDetailsResult(callback, details));
                } else {
                    handler.onFailure(new GetDeviceDetailsResult(callback), resultCode);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备实时视频质量
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param quality  视频质量
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setVideoQuality(final int callback, final int channel, final int quality, final DeviceResultHandler handler) {
        // Same range check as startLiveVideo: channel non-negative and quality 1 to 100.
        if (channel < 0 || quality < 1 || quality > 100) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                int quality = params[1];
                // Channel and quality come back out of params as Integer and are unboxed.
                return session.setVideoQuality(channel, quality);
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                // The cached quality is updated only when the device accepts the change, before
                // the handler is called, so getVideoQuality inside onSuccess already returns the
                // new value; this happens even with no handler.
                if (resultCode == 0) {
                    setVideoQuality(quality);
                    if (handler != null)
                        handler.onSuccess(new SetVideoQualityResult(callback));
                } else if (handler != null) {
                    handler.onFailure(new SetVideoQualityResult(callback), resultCode);
                }

            }

            ;
        }.execute(channel, quality);
        return true;
    }

    /**
     * <b>描述</b>:获取设备的WIFI信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getWifiInfo(final int callback, final int channel, DeviceResultHandler handler) {
        // Only the channel is validated; the handler may be null, and the task still runs.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            // Task field filled in the background step and read in the completion step.
            DanaDevSession.WifiInfo wifiInfo = new DanaDevSession.WifiInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getWifiInfo(channel, wifiInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    com.velravik.video.sdk.device.entity.WifiInfo wifiInfoEntity = new com.velravik.video.sdk.device.entity
                            .WifiInfo();
                    // The SSID, key and signal strength are copied as they are, while the numeric
                    // encryption type is mapped to the WifiEnctype enum.
                    wifiInfoEntity.setSsid(wifiInfo.ssid);
                    wifiInfoEntity.setAuthKey(wifiInfo.authKey);
                    wifiInfoEntity.setEncType(WifiEnctype.getEnctype(wifiInfo.encType));
                    wifiInfoEntity.setSignalIntensity(wifiInfo.signalIntensity);

                    handler.onSuccess(new GetWifiInfoResult(callback, wifiInfoEntity));
                } else {
                    handler.onFailure(new GetWifiInfoResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备的WIFI信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param wifiInfo WifiInfo
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setWifiInfo(final int callback, final int channel, final com.velravik.video.sdk.device.entity.WifiInfo wifiInfo, DeviceResultHandler handler) {
        // A negative channel or a null WifiInfo returns false before any task starts.
        if (channel < 0 || wifiInfo == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.WifiInfo wifiInfoEntity = (com.velravik.video.sdk.device.entity
                        .WifiInfo) params[1];
                // The entity is converted back into the native struct in the background step, so
                // later changes the caller makes to the entity can still be seen if they happen
                // before this step runs.
                DanaDevSession.WifiInfo wifiInfo = new DanaDevSession.WifiInfo();
                wifiInfo.ssid = wifiInfoEntity.getSsid();
                wifiInfo.authKey = wifiInfoEntity.getAuthKey();
                // The entity's encryption type must be set, because its numeric code is read here.
                wifiInfo.encType = wifiInfoEntity.getEncType().getNum();
                wifiInfo.signalIntensity = wifiInfoEntity.getSignalIntensity();
                return session.setWifiInfo(channel, wifiInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetWifiInfoResult(callback));
                } else {
                    handler.onFailure(new SetWifiInfoResult(callback), result);
                }

            }
        }.execute(channel, wifiInfo);
        return true;
    }

    /**
     * <b>描述</b>:获取设备的wifi列表
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getWifiList(final int callback, final int channel, DeviceResultHandler handler) {
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            // Task field; the session appends the networks it finds to this list.
            List<DanaDevSession.WifiInfo> wifiInfoList = new ArrayList<>();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getWifiList(channel, wifiInfoList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    List<com.velravik.video.sdk.device.entity.WifiInfo> wifiInfos = new ArrayList<>();
                    // Each native entry becomes a new WifiInfo entity in the same order, and an
                    // empty list is still reported as success.
                    for (DanaDevSession.WifiInfo wifiInfo : wifiInfoList) {
                        com.velravik.video.sdk.device.entity.WifiInfo wifiInfoEntity = new com.velravik.video.sdk.device
                                .entity.WifiInfo();
                        wifiInfoEntity.setSsid(wifiInfo.ssid);
                        wifiInfoEntity.setAuthKey(wifiInfo.authKey);
                        wifiInfoEntity.setEncType(WifiEnctype.getEnctype(wifiInfo.encType));
                        wifiInfoEntity.setSignalIntensity(wifiInfo.signalIntensity);
                        wifiInfos.add(wifiInfoEntity);
                    }
                    handler.onSuccess(new GetWifiListResult(callback, wifiInfos));
                } else {
                    handler.onFailure(new GetWifiListResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备连接的WIFI设置
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param wifiInfo WifiInfo
     * @param netInfo  NetInfo
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean apModeSetNetwork(final int callback, final int channel, final com.velravik.video.sdk.device.entity.WifiInfo wifiInfo, final com.velravik.video.sdk.device.entity.NetInfo netInfo, DeviceResultHandler handler) {
        // Both the Wi-Fi settings and the IP settings are required; a null for either returns
        // false.
        if (channel < 0 || wifiInfo == null || netInfo == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.WifiInfo wifiInfoEntity = (com.velravik.video.sdk.device.entity
                        .WifiInfo) params[1];
                com.velravik.video.sdk.device.entity.NetInfo netInfoEntity = (com.velravik.video.sdk.device.entity.NetInfo)
                        params[2];
                DanaDevSession.WifiInfo wifiInfo = new DanaDevSession.WifiInfo();
                wifiInfo.ssid = wifiInfoEntity.getSsid();
                wifiInfo.authKey = wifiInfoEntity.getAuthKey();
                wifiInfo.encType = wifiInfoEntity.getEncType().getNum();
                wifiInfo.signalIntensity = wifiInfoEntity.getSignalIntensity();
                DanaDevSession.NetInfo netInfo = new DanaDevSession.NetInfo();
                // The IP and DNS modes must be set on the entity, because their numeric codes are
                // read here.
                netInfo.ipType = netInfoEntity.getIpType().getNum();
                netInfo.ip = netInfoEntity.getIp();
                netInfo.netmask = netInfoEntity.getNetmask();
                netInfo.gateway = netInfoEntity.getGateway();
                netInfo.dnsType = netInfoEntity.getDnsType().getNum();
                netInfo.dns1 = netInfoEntity.getDns1();
                netInfo.dns2 = netInfoEntity.getDns2();
                // Sent over this connection's session with the net info before the Wi-Fi info.
                return session.setWifiAp(channel, netInfo, wifiInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new ApModeSetNetworkResult(callback));
                } else {
                    handler.onFailure(new ApModeSetNetworkResult(callback), result);
                }

            }
        }.execute(channel, wifiInfo, netInfo);
        return true;
    }

    /**
     * <b>描述</b>:设备广播设置
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param wifiInfo WifiInfo
     * @param netInfo  NetInfo
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public static boolean apModeSetNetworkBroadcast(final int callback, final int channel, final com.velravik.video.sdk.device.entity.WifiInfo wifiInfo, final com.velravik.video.sdk.device.entity.NetInfo netInfo, DeviceResultHandler handler) {
        // Static, so it needs no Connection or session; the same validation as apModeSetNetwork
        // applies.
        if (channel < 0 || wifiInfo == null || netInfo == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.WifiInfo wifiInfoEntity = (com.velravik.video.sdk.device.entity
                        .WifiInfo) params[1];
                com.velravik.video.sdk.device.entity.NetInfo netInfoEntity = (com.velravik.video.sdk.device.entity.NetInfo)
                        params[2];
                DanaDevSession.WifiInfo wifiInfo = new DanaDevSession.WifiInfo();
                wifiInfo.ssid = wifiInfoEntity.getSsid();
                wifiInfo.authKey = wifiInfoEntity.getAuthKey();
                wifiInfo.encType = wifiInfoEntity.getEncType().getNum();
                wifiInfo.signalIntensity = wifiInfoEntity.getSignalIntensity();
                DanaDevSession.NetInfo netInfo = new DanaDevSession.NetInfo();
                netInfo.ipType = netInfoEntity.getIpType().getNum();
                netInfo.ip = netInfoEntity.getIp();
                netInfo.netmask = netInfoEntity.getNetmask();
                netInfo.gateway = netInfoEntity.getGateway();
                netInfo.dnsType = netInfoEntity.getDnsType().getNum();
                netInfo.dns1 = netInfoEntity.getDns1();
                netInfo.dns2 = netInfoEntity.getDns2();
                // The local broadcast call takes the Wi-Fi info before the net info, the reverse
                // of the order used by setWifiAp.
                return DanaDevSession.localSetWifiAp(channel, wifiInfo, netInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new ApModeSetNetworkBroadcastResult(callback));
                } else {
                    handler.onFailure(new ApModeSetNetworkBroadcastResult(callback), result);
                }

            }
        }.execute(channel, wifiInfo, netInfo);
        return true;
    }

    /**
     * <b>描述</b>:获取设备的报警检测类型
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getAlarmInfo(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.AlarmInfo alarmInfo = new DanaDevSession.AlarmInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getAlarmInfo(channel, alarmInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    com.velravik.video.sdk.device.entity.AlarmInfo alarmInfoEntity = new com.velravik.video.sdk.device
                            .entity.AlarmInfo();
                    // All six detection values are copied one to one from the native struct into
                    // the AlarmInfo entity.
                    alarmInfoEntity.setMotionDetect(alarmInfo.motionDetect);
                    alarmInfoEntity.setSoundDetect(alarmInfo.soundDetect);
                    alarmInfoEntity.setIoDetect(alarmInfo.ioDetect);
                    alarmInfoEntity.setCoverDetect(alarmInfo.coverDetect);
                    alarmInfoEntity.setSmogDetect(alarmInfo.smogDetect);
                    alarmInfoEntity.setOtherDetect(alarmInfo.otherDetect);
                    handler.onSuccess(new GetAlarmInfoResult(callback, alarmInfoEntity));
                } else {
                    handler.onFailure(new GetAlarmInfoResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备的报警检测类型
     * <p>
     *
     * @param callback    回调
     * @param channel              通道号
     * @param alarmInfoEntity AlarmInfo
     * @param handler      操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setAlarmInfo(final int callback, final int channel, final com.velravik.video.sdk.device.entity.AlarmInfo
            alarmInfoEntity, DeviceResultHandler handler) {
        // Only the channel is validated; the entity's six values are read in the background step.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.AlarmInfo alarmInfoEntity = (com.velravik.video.sdk.device.entity
                        .AlarmInfo) params[1];
                DanaDevSession.AlarmInfo alarmInfo = new DanaDevSession.AlarmInfo();
                // The six fields are copied in the same order the getter uses.
                alarmInfo.motionDetect = alarmInfoEntity.getMotionDetect();
                alarmInfo.soundDetect = alarmInfoEntity.getSoundDetect();
                alarmInfo.ioDetect = alarmInfoEntity.getIoDetect();
                alarmInfo.coverDetect = alarmInfoEntity.getCoverDetect();
                alarmInfo.smogDetect = alarmInfoEntity.getSmogDetect();
                alarmInfo.otherDetect = alarmInfoEntity.getOtherDetect();
                return session.setAlarmInfo(channel, alarmInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetAlarmInfoResult(callback));
                } else {
                    handler.onFailure(new SetAlarmInfoResult(callback), result);
                }

            }
        }.execute(channel, alarmInfoEntity);
        return true;
    }

    /**
     * <b>描述</b>:获取设备视频信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getColorInfo(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false; the struct below is a task field read after the
        // session fills it.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.ColorInfo colorInfo = new DanaDevSession.ColorInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getColorInfo(channel, colorInfo);
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                if (handler == null)
                    return;
                if (resultCode == 0) {
                    com.velravik.video.sdk.device.entity.ColorInfo colorInfoEntity = new com.velravik.video.sdk.device.entity
                            .ColorInfo();
                    // Brightness, contrast, hue and saturation are copied unchanged.
                    colorInfoEntity.setBrightness(colorInfo.brightness);
                    colorInfoEntity.setContrast(colorInfo.contrast);
                    colorInfoEntity.setHue(colorInfo.hue);
                    colorInfoEntity.setSaturation(colorInfo.saturation);
                    handler.onSuccess(new GetColorInfoResult(callback, colorInfoEntity));
                } else {
                    handler.onFailure(new GetColorInfoResult(callback), resultCode);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备视频信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param quality  视频质量
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setColorInfo(final int callback, final int channel, final int quality, final com.velravik.video.sdk
            .device.entity.ColorInfo colorInfoEntity, final DeviceResultHandler handler) {
        // Only the channel is validated; the quality argument is sent with the colour values
        // without a range check and does not update the cached videoQuality.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                int quality = (Integer) params[1];
                com.velravik.video.sdk.device.entity.ColorInfo colorInfoEntity = (com.velravik.video.sdk.device.entity
                        .ColorInfo) params[2];
                DanaDevSession.ColorInfo colorInfo = new DanaDevSession.ColorInfo();
                colorInfo.brightness = colorInfoEntity.getBrightness();
                colorInfo.contrast = colorInfoEntity.getContrast();
                colorInfo.hue = colorInfoEntity.getHue();
                colorInfo.saturation = colorInfoEntity.getSaturation();
                // Quality and the four colour values go to the session in one call.
                return session.setColorInfo(channel, quality, colorInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetColorInfoResult(callback));
                } else {
                    handler.onFailure(new SetColorInfoResult(callback), result);
                }

            }
        }.execute(channel, quality, colorInfoEntity);
        return true;
    }

    /**
     * <b>描述</b>:获取设备的方向
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getOrientation(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.Orientation orientation = new DanaDevSession.Orientation();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getOrientation(channel, orientation);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    // The numeric value from the native field is mapped to the Orientation enum
                    // from the constant package.
                    handler.onSuccess(new GetOrientaionResult(callback, com.velravik.video.sdk.device.constant
                            .Orientation.getOrientation(orientation.orientaion)));
                } else {
                    handler.onFailure(new GetOrientaionResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备的方向
     * <p>
     *
     * @param callback     回调
     * @param channel               通道号
     * @param orientation orientation
     * @param handler      操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setOrientation(final int callback, final int channel, final com.velravik.video.sdk.device.constant
            .Orientation orientation, DeviceResultHandler handler) {
        // A negative channel or a null orientation returns false.
        if (channel < 0 || orientation == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.constant.Orientation orientation = (com.velravik.video.sdk.device.constant
                        .Orientation) params[1];
                DanaDevSession.Orientation pOrientation = new DanaDevSession.Orientation();
                // The enum is sent as its numeric code through a new native struct.
                pOrientation.orientaion = orientation.getNum();
                return session.setOrientation(channel, pOrientation);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetOrientationResult(callback));
                } else {
                    handler.onFailure(new SetOrientationResult(callback), result);
                }

            }
        }.execute(channel, orientation);
        return true;
    }

    /**
     * <b>描述</b>:获取设备的网络信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getNetInfo(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.NetInfo netInfo = new DanaDevSession.NetInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getNetInfo(channel, netInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    com.velravik.video.sdk.device.entity.NetInfo netInfoEntity = new com.velravik.video.sdk.device.entity
                            .NetInfo();
                    // The DhcpType enum is used for both the IP mode and the DNS mode.
                    netInfoEntity.setIpType(DhcpType.getDhcpType(netInfo.ipType));
                    netInfoEntity.setIp(netInfo.ip);
                    netInfoEntity.setNetmask(netInfo.netmask);
                    netInfoEntity.setGateway(netInfo.gateway);
                    netInfoEntity.setDnsType(DhcpType.getDhcpType(netInfo.dnsType));
                    netInfoEntity.setDns1(netInfo.dns1);
                    netInfoEntity.setDns2(netInfo.dns2);
                    // The port is copied here, and setNetInfo sends it back, while
                    // apModeSetNetwork sends no port.
                    netInfoEntity.setPort(netInfo.port);
                    handler.onSuccess(new GetNetInfoResult(callback, netInfoEntity));
                } else {
                    handler.onFailure(new GetNetInfoResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备的网络信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param netInfo  NetInfo
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setNetInfo(final int callback, final int channel, final com.velravik.video.sdk.device.entity.NetInfo netInfo, DeviceResultHandler handler) {
        // A negative channel or a null NetInfo returns false.
        if (channel < 0 || netInfo == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.NetInfo netInfoEntity = (com.velravik.video.sdk.device.entity.NetInfo)
                        params[1];
                DanaDevSession.NetInfo netInfo = new DanaDevSession.NetInfo();
                netInfo.ipType = netInfoEntity.getIpType().getNum();
                netInfo.ip = netInfoEntity.getIp();
                netInfo.netmask = netInfoEntity.getNetmask();
                netInfo.gateway = netInfoEntity.getGateway();
                netInfo.dnsType = netInfoEntity.getDnsType().getNum();
                netInfo.dns1 = netInfoEntity.getDns1();
                netInfo.dns2 = netInfoEntity.getDns2();
                // Unlike the AP mode methods, this one also sends the port.
                netInfo.port = netInfoEntity.getPort();
                return session.setNetInfo(channel, netInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetNetInfoResult(callback));
                } else {
                    handler.onFailure(new SetNetInfoResult(callback), result);
                }

            }
        }.execute(channel, netInfo);
        return true;
    }

    /**
     * <b>描述</b>:获取电源频率
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getPowerFrequency(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.PowerFrequency powerFrequency = new DanaDevSession.PowerFrequency();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getPowerFrequency(channel, powerFrequency);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    // The numeric frequency is mapped to the PowerFrequency enum from the constant
                    // package.
                    handler.onSuccess(new GetPowerFrequencyResult(callback, com.velravik.video.sdk.device.constant
                            .PowerFrequency.getPowerFrequency(powerFrequency.frequency)));
                } else {
                    handler.onFailure(new GetPowerFrequencyResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置电源频率
     * <p>
     *
     * @param callback           回调
     * @param channel                     通道号
     * @param powerFrequencyType powerFrequencyType
     * @param handler             操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setPowerFrequency(final int callback, final int channel, final com.velravik.video.sdk.device.constant
            .PowerFrequency powerFrequencyType, DeviceResultHandler handler) {
        // A negative channel or a null frequency returns false.
        if (channel < 0 || powerFrequencyType == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.constant.PowerFrequency powerFrequencyType = (com.velravik.video.sdk
                        .device.constant.PowerFrequency) params[1];
                DanaDevSession.PowerFrequency powerFrequency = new DanaDevSession.PowerFrequency();
                // The enum is sent as its numeric code.
                powerFrequency.frequency = powerFrequencyType.getNum();
                return session.setPowerFrequency(channel, powerFrequency);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetPowerFrequencyResult(callback));
                } else {
                    handler.onFailure(new SetPowerFrequencyResult(callback), result);
                }

            }
        }.execute(channel, powerFrequencyType);
        return true;
    }

    /**
     * <b>描述</b>:扩展协议传输
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param data     数据
     * @return 仅表示操作请求成功或失败
     */
    public boolean sendExtendMethods(final int callback, final int channel, final byte[] data) {
        // Payloads longer than 7 * 128 = 896 bytes are refused, while one of exactly 896 bytes
        // passes. No handler is taken and the task has no completion step, so the send result is
        // not reported to the caller.
        if (channel < 0 || data.length > (7 * 128)) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                byte[] data = (byte[]) params[1];
                int result = session.sendExtendMethods(channel, data);
                return Integer.valueOf(result);
            }

        }.execute(channel, data);
        return true;
    }

    /**
     * <b>描述</b>:设置扩展协议监听
     * <p>
     *
     * @param extendMethodListener 扩展协议监听器
     */
    public void setExtendMethodListener(final DanaDevSession.ExtendMethodListener extendMethodListener) {
        // The listener is passed straight to the session and is not stored in this class.
        this.session.setExtendMethodListener(extendMethodListener);
    }

    /**
     * <b>描述</b>:获取设备的系统时间信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getTimeInfo(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.TimeInfo timeInfo = new DanaDevSession.TimeInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getTimeInfo(channel, timeInfo);
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                if (handler == null)
                    return;
                if (resultCode == 0) {
                    com.velravik.video.sdk.device.entity.TimeInfo timeInfoEntity = new com.velravik.video.sdk.device.entity
                            .TimeInfo();
                    // Current time, zone and both NTP servers are copied as the session returned
                    // them.
                    timeInfoEntity.setNowTime(timeInfo.nowTime);
                    timeInfoEntity.setTimeZone(timeInfo.timeZone);
                    timeInfoEntity.setNtpServer1(timeInfo.ntpServer1);
                    timeInfoEntity.setNtpServer2(timeInfo.ntpServer2);
                    handler.onSuccess(new GetTimeInfoResult(callback, timeInfoEntity));
                } else {
                    handler.onFailure(new GetTimeInfoResult(callback), resultCode);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备的系统时间信息
     * <p>
     *
     * @param callback     回调
     * @param channel               通道号
     * @param timeInfoEntity timeInfo
     * @param handler        操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setTimeInfo(final int callback, final int channel, final com.velravik.video.sdk.device.entity
            .TimeInfo timeInfoEntity, DeviceResultHandler handler) {
        // A negative channel or a null TimeInfo returns false.
        if (channel < 0 || timeInfoEntity == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.TimeInfo timeInfoEntity = (com.velravik.video.sdk.device.entity
                        .TimeInfo) params[1];
                DanaDevSession.TimeInfo timeInfo = new DanaDevSession.TimeInfo();
                timeInfo.nowTime = timeInfoEntity.getNowTime();
                // A TimeInfo without a zone falls back to the phone's default time zone.
                TimeZone timeZone = timeInfoEntity.getTimeZone();
                if (timeZone == null) {
                    timeZone = TimeZone.getDefault();
                }
                // The zone is sent as its short standard-time display name, because the daylight
                // flag is false, in the default locale, for example PST for a Pacific zone.
                timeInfo.timeZone = timeZone.getDisplayName(false, TimeZone.SHORT);
                timeInfo.ntpServer1 = timeInfoEntity.getNtpServer1();
                timeInfo.ntpServer2 = timeInfoEntity.getNtpServer2();
                return session.setTimeInfo(channel, timeInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetTimeInfoResult(callback));
                } else {
                    handler.onFailure(new SetTimeInfoResult(callback), result);
                }

            }
        }.execute(channel, timeInfoEntity);
        return true;
    }

    /**
     * <b>描述</b>:出厂重置
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean factoryReset(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false; the handler only learns whether the session returned
        // 0.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.factoryReset(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new FactoryResetResult(callback));
                } else {
                    handler.onFailure(new FactoryResetResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:重启
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean reboot(final int callback, final int channel, DeviceResultHandler handler) {
        // Same single-call pattern as factoryReset, with no data returned on success.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.reboot(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RebootResult(callback));
                } else {
                    handler.onFailure(new RebootResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:Sd卡格式化
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean formatSdcard(final int callback, final int channel, DeviceResultHandler handler) {
        // Same pattern again; the format progress is read separately through getSdcardStatus.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.formatSdcard(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new FormatSdcardResult(callback));
                } else {
                    handler.onFailure(new FormatSdcardResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:获取Sd卡的状态
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getSdcardStatus(final int callback, final int channel, DeviceResultHandler handler) {
        if (channel < 0) {
            return false;
        }
        // Created before the task and shared by both steps: the background step fills it and the
        // completion step reads it.
        final DanaDevSession.SdcardStatus sdcardStatus = new DanaDevSession.SdcardStatus();
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getSdcardStatus(channel, sdcardStatus);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    SdStatus sdStatus = new SdStatus();
                    // The numeric status maps to SdStatusType, and each has* flag is copied
                    // alongside the value it accompanies.
                    sdStatus.setType(SdStatusType.getSdStatusType(sdcardStatus.status));
                    sdStatus.setFormatProgress(sdcardStatus.formatProgress);
                    sdStatus.setIsFormatProgress(sdcardStatus.hasFormatProgress);
                    sdStatus.setHasSdSize(sdcardStatus.hasSdSize);
                    sdStatus.setSdSize(sdcardStatus.sdSize);
                    sdStatus.setHasSdFree(sdcardStatus.hasSdFree);
                    sdStatus.setSdFreeSize(sdcardStatus.sdFree);
                    handler.onSuccess(new GetSdcardStatusResult(callback, sdStatus));
                } else {
                    handler.onFailure(new GetSdcardStatusResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置录像计划
     * <p>
     *
     * @param callback   回调
     * @param channel             通道号
     * @param recordPlan RecordPlan
     * @param handler     操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setRecordPlan(final int callback, final int channel, final RecordPlan recordPlan, DeviceResultHandler
            handler) {
        // A negative channel or a null plan returns false.
        if (channel < 0 || recordPlan == null)
            return false;
        new AsyncTask<Object, Void, Integer>() {
            // Holds the caller's own RecordPlan object, so the completion step updates that same
            // object.
            private RecordPlan planInfo = null;

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                planInfo = (RecordPlan) params[1];
                DanaDevSession.RecordPlan recordPlan = new DanaDevSession.RecordPlan();
                recordPlan.id = planInfo.getId();
                recordPlan.startTime = planInfo.getStartTime();
                recordPlan.endTime = planInfo.getEndTime();
                recordPlan.week = planInfo.getWeek();
                // The plan's status must be set, because its numeric code is read here.
                recordPlan.status = planInfo.getStatus().getNum();
                return session.setRecordPlan(channel, recordPlan);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // On success the values just sent become the saved copy in the tmp fields; on
                // failure the live fields are restored from that copy. Example: a plan loaded with
                // start time 100 and edited to 200 keeps 200 if the device accepts, and goes back
                // to 100 if it refuses.
                if (result == 0) {
                    planInfo.tmpStartTime = planInfo.startTime;
                    planInfo.tmpEndTime = planInfo.endTime;
                    // The week array is copied, not shared, so later edits to week do not change
                    // the saved copy.
                    planInfo.tmpWeek = Arrays.copyOf(planInfo.week, planInfo.week.length);
                    planInfo.tmpStatus = planInfo.status;
                    if (handler != null)
                        handler.onSuccess(new SetRecordPlanResult(callback));
                } else {
                    // The rollback runs even when no handler was given, so the caller's object
                    // always matches what the device last accepted.
                    planInfo.startTime = planInfo.tmpStartTime;
                    planInfo.endTime = planInfo.tmpEndTime;
                    planInfo.week = Arrays.copyOf(planInfo.tmpWeek, planInfo.tmpWeek.length);
                    planInfo.status = planInfo.tmpStatus;
                    if (handler != null)
                        handler.onFailure(new SetRecordPlanResult(callback), result);
                }

            }

            ;
        }.execute(channel, recordPlan);
        return true;
    }

    /**
     * <b>描述</b>:获取录像计划
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getRecordPlan(final int callback, final int channel, DeviceResultHandler handler) {
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {

            // Task field; the session appends one native plan per entry.
            List<DanaDevSession.RecordPlan> recordPlanList = new ArrayList<>();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getRecordPlan(channel, recordPlanList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    List<RecordPlan> recordPlans = new ArrayList<>();
                    for (DanaDevSession.RecordPlan recordPlan : recordPlanList) {
                        // Each plan gets its live fields and a matching tmp copy, which is the
                        // baseline setRecordPlan keeps on success and restores on failure.
                        RecordPlan planInfo = new RecordPlan();
                        planInfo.setId(recordPlan.id);
                        planInfo.setStartTime(recordPlan.startTime);
                        planInfo.tmpStartTime = recordPlan.startTime;
                        planInfo.setEndTime(recordPlan.endTime);
                        planInfo.tmpEndTime = recordPlan.endTime;
                        planInfo.setWeek(recordPlan.week);
                        planInfo.tmpWeek = Arrays.copyOf(recordPlan.week, recordPlan.week.length);
                        planInfo.setStatus(RecordPlanState.getRecordPlanState(recordPlan.status));
                        planInfo.tmpStatus = planInfo.getStatus();
                        recordPlans.add(planInfo);
                    }
                    handler.onSuccess(new GetRecordPlanResult(callback, recordPlans));
                } else {
                    handler.onFailure(new GetRecordPlanResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:获取录像列表
     * <p>
     *
     * @param callback            回调
     * @param channel                      通道号
     * @param timestamp            start timestamp of
     * @param recordListGetType    RecordListGetType
     * @param getRecordNumberLimit getRecordNumberLimit
     * @param handler              操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getRecordList(final int callback, final int channel, final long timestamp, final RecordListGetType
            recordListGetType, final int getRecordNumberLimit, DeviceResultHandler handler) {
        // Channel, timestamp and type are checked, and 1 to 33 records may be requested. Example:
        // limits of 0 or 34 return false, while 1 through 33 are sent.
        if (channel < 0 || timestamp < 0 || recordListGetType == null || getRecordNumberLimit < 1 || getRecordNumberLimit > 33)
            return false;
        new AsyncTask<Object, Void, Integer>() {
            List<DanaDevSession.RecordInfo> recordInfoList = new ArrayList<>();

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                // The request struct is built from params in the background step, with the type
                // enum converted to its numeric code.
                DanaDevSession.GetRecordListRequest pGetRecordListRequest = new DanaDevSession.GetRecordListRequest();
                pGetRecordListRequest.timeStamp = (Long) params[1];
                pGetRecordListRequest.getType = ((RecordListGetType) params[2]).getNum();
                pGetRecordListRequest.num = (Integer) params[3];
                return session.getRecordList(channel, pGetRecordListRequest, recordInfoList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    List<com.velravik.video.sdk.device.entity.RecordInfo> recordInfos = new ArrayList<>();
                    for (DanaDevSession.RecordInfo recordInfo : recordInfoList) {
                        com.velravik.video.sdk.device.entity.RecordInfo recordInfoEntity = new com.velravik.video.sdk.device
                                .entity.RecordInfo();
                        recordInfoEntity.setStartTime(recordInfo.startTime);
                        // Start time and length are copied, and the numeric record type maps to
                        // the RecordType enum.
                        recordInfoEntity.setRecordType(RecordType.getRecordType(recordInfo.recordType));
                        recordInfoEntity.setLength(recordInfo.length);
                        recordInfos.add(recordInfoEntity);
                    }
                    handler.onSuccess(new GetRecordListResult(callback, recordInfos));
                } else {
                    handler.onFailure(new GetRecordListResult(callback), result);
                }

            }

            ;
        }.execute(channel, timestamp, recordListGetType, getRecordNumberLimit);
        return true;
    }

    /**
     * <b>描述</b>:回放RTSP格式的录像
     * <p>
     *
     * @param callback 回调
     * @param channel             通道号
     * @param seekTime start point time of playing
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean recordPlayByRtsp(final int callback, final int channel, final long seekTime, final LiveAudioReceiver
            liveAudioReceiver, DeviceResultHandler handler) {
        // A negative channel, a negative seek time or a null audio receiver returns false; this
        // path takes only an audio receiver.
        if (channel < 0 || seekTime < 0 || liveAudioReceiver == null)
            return false;
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                long seekTime = (Long) params[1];
                final LiveAudioReceiver audioReceiver = (LiveAudioReceiver) params[2];
                // The adapter captures the caller's receiver strongly, unlike
                // recordPlayByVideoRaw, which holds both its receivers weakly.
                DanaDevSession.AudioReceiver receiver = new DanaDevSession.AudioReceiver() {
                    @Override
                    public void onReceiveAudio(byte[] aacAdts16kData) {
                        audioReceiver.onReceiveAudio(aacAdts16kData);
                    }
                };
                return session.recordPlayByRtsp(channel, seekTime, receiver);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RecordPlayByRtspResult(callback));
                } else {
                    handler.onFailure(new RecordPlayByRtspResult(callback), result);
                }

            }

            ;
        }.execute(channel, seekTime, liveAudioReceiver);
        return true;
    }

    /**
     * <b>描述</b>:回放RAW音视频的录像
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param seekTime start point time of playing
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean recordPlayByVideoRaw(final int callback, final int channel, final long seekTime, final RawLiveVideoReceiver videoReceiver, final LiveAudioReceiver liveAudioReceiver, DeviceResultHandler handler) {
        // All four of channel, seek time, video receiver and audio receiver are checked before any
        // task starts.
        if (channel < 0 || seekTime < 0 || videoReceiver == null || liveAudioReceiver == null) {
            return false;
        }
        // Both receivers and the handler are held weakly; if any of them is collected, its frames
        // or the result are silently dropped.
        final WeakReference<RawLiveVideoReceiver> weakVideoReceiver = new WeakReference<RawLiveVideoReceiver>(videoReceiver);
        final WeakReference<LiveAudioReceiver> weakAudioReceiver = new WeakReference<LiveAudioReceiver>(liveAudioReceiver);
        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(handler);

        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (int) params[0];
                long seekTime = (long) params[1];
                // The weak references arrive as Objects and are cast back, and the adapters below
                // capture these references, not the callers' objects.
                WeakReference<RawLiveVideoReceiver> weakVideoReceiver = (WeakReference<RawLiveVideoReceiver>) params[2];
                WeakReference<LiveAudioReceiver> weakAudioReceiver = (WeakReference<LiveAudioReceiver>) params[3];

                // Playback video goes straight to the one receiver, bypassing the live video
                // receiver list and the frame cache.
                DanaDevSession.VideoRawReceiver rawReceiver = new DanaDevSession.VideoRawReceiver() {
                    @Override
                    public void onReceive(int channel, int frameType, long timestamp, boolean syncFrame, byte[] data) {
                        if (weakVideoReceiver != null && weakVideoReceiver.get() != null) {
                            weakVideoReceiver.get().onReceive(channel, frameType, timestamp, syncFrame, data);
                        }
                    }
                };

                DanaDevSession.AudioReceiver receiver = new DanaDevSession.AudioReceiver() {
                    @Override
                    public void onReceiveAudio(byte[] aacAdts16kData) {
                        if (weakAudioReceiver != null && weakAudioReceiver.get() != null) {
                            weakAudioReceiver.get().onReceiveAudio(aacAdts16kData);
                        }
                    }
                };
                // Both adapters are handed to the session in a single call.
                return session.recordPlayByVideoRaw(channel, seekTime, rawReceiver, receiver);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Same two-stage weak handler check as ptzCtrl.
                if (weakRefHandler == null || weakRefHandler.get() == null) {
                    return;
                }
                DeviceResultHandler handler = weakRefHandler.get();
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RecordPlayByVideoRawResult(callback));
                } else {
                    handler.onFailure(new RecordPlayByVideoRawResult(callback), result);
                }

            }

            ;
        }.execute(channel, seekTime, weakVideoReceiver, weakAudioReceiver);
        return true;
    }

    /**
     * <b>描述</b>:停止回放录像
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean recordStop(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }

        // The handler is held weakly, as in the playback start above, so a collected handler never
        // learns the stop result.
        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(handler);
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.recordStop(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (weakRefHandler == null || weakRefHandler.get() == null)
                    return;

                DeviceResultHandler handler = weakRefHandler.get();
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RecordStopResult(callback));
                } else {
                    handler.onFailure(new RecordStopResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:控制录像回放
     * <p>
     *
     * @param callback             回调
     * @param channel                       通道号
     * @param recordPlaybackAction recordPlaybackAction
     * @param handler               操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean recordAction(final int callback, final int channel, final com.velravik.video.sdk.device.constant
            .RecordAction recordPlaybackAction, DeviceResultHandler handler) {
        // A negative channel or a null action returns false.
        if (channel < 0 || recordPlaybackAction == null)
            return false;
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.constant.RecordAction recordPlaybackAction = (com.velravik.video.sdk.device
                        .constant.RecordAction) params[1];
                // The playback action is sent as its numeric code.
                return session.recordAction(channel, recordPlaybackAction.getNum());
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RecordActionResult(callback));
                } else {
                    handler.onFailure(new RecordActionResult(callback), result);
                }

            }

            ;
        }.execute(channel, recordPlaybackAction);
        return true;
    }

    /**
     * <b>描述</b>:控制回放速度,在回放时设置速度
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param rate     速度
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean recordSetRate(final int callback, final int channel, final RecordRate rate, DeviceResultHandler
            handler) {
        // A negative channel or a null rate returns false.
        if (channel < 0 || rate == null)
            return false;
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                RecordRate rate = (RecordRate) params[1];
                // The rate enum is sent as its numeric code.
                return session.recordSetRate(channel, rate.getNum());
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RecordSetRateResult(callback));
                } else {
                    handler.onFailure(new RecordSetRateResult(callback), result);
                }

            }

            ;
        }.execute(channel, rate);
        return true;
    }

    /**
     * <b>描述</b>:通知设备进行自升级
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean notifyRomUpdate(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false; the handler only sees whether the session returned 0.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.notifyRomUpdate(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new NotifyRomUpdateResult(callback));
                } else {
                    handler.onFailure(new NotifyRomUpdateResult(callback), result);
                }

            }
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:通知设备公告变更
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean notifyNoticeChange(final int callback, final int channel, DeviceResultHandler handler) {
        // Reports through NotifyRomUpdateResult, the same result type as notifyRomUpdate, so
        // callers can tell the two apart only by callback id.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.notifyNoticeChange(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new NotifyRomUpdateResult(callback));
                } else {
                    handler.onFailure(new NotifyRomUpdateResult(callback), result);
                }

            }
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:发送数据
     * <p>
     *
     * @param callback callback
     * @param channel              通道号
     * @param dataType             数据类型
     * @param packageId            包id
     * @param packageOffset        包偏移
     * @param data                 数据
     * @param end                  是否结束
     * @param handler              DeviceResultHandler
     * @return 仅表示操作请求成功或失败
     */
    public boolean sendData(final int callback, final int channel, final int dataType, final int packageId, final int packageOffset, final byte[] data, final int end, DeviceResultHandler handler) {
        // No argument is checked here; the data array is passed to the session as given.
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                // The format flag is fixed at 1 and both extra flags at 0 by the execute
                // arguments, so callers control only the type, package id, offset, data and end
                // marker.
                int formatFlag = 1;
                Integer channel = (Integer) args[0];
                Integer dataType = (Integer) args[1];
                Integer packageId = (Integer) args[2];
                Integer packageOffset = (Integer) args[3];
                Integer flag1 = (Integer) args[4];
                Integer flag2 = (Integer) args[5];
                byte[] data = (byte[]) args[6];
                Integer end = (Integer) args[7];
                return session.sendData(channel, dataType, formatFlag, packageId, packageOffset, flag1, flag2, data, end);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SendDataResult(callback));
                } else {
                    handler.onFailure(new SendDataResult(callback), result);
                }

            }
        }.execute(channel, dataType, packageId, packageOffset, 0, 0, data, end);
        return true;
    }

    /**
     * <b>描述</b>:获取osd信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return boolean表示操作请求成功或失败
     */
    public boolean getOsdInfo(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.OsdInfo osdInfo = new DanaDevSession.OsdInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getOsdInfo(channel, osdInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    com.velravik.video.sdk.device.entity.OsdInfo osdInfoEntity = new com.velravik.video.sdk.device.entity
                            .OsdInfo();
                    // Every OSD field is copied, and the date format, time format and date-time
                    // attribute are mapped from numbers to their enums.
                    osdInfoEntity.setShowChannelName(osdInfo.isShowChannelName);
                    osdInfoEntity.setChannelNameX(osdInfo.channelNameX);
                    osdInfoEntity.setChannelNameY(osdInfo.channelNameY);
                    osdInfoEntity.setShowDateTime(osdInfo.isShowDateTime);
                    osdInfoEntity.setDateTimeX(osdInfo.dateTimeX);
                    osdInfoEntity.setDateTimeY(osdInfo.dateTimeY);
                    osdInfoEntity.setDateFormat(OsdDateFormat.getOsdDateFormat(osdInfo.dateFormat));
                    osdInfoEntity.setTimeFormat(OsdTimeFormat.getOsdTimeFormat(osdInfo.timeFormat));
                    osdInfoEntity.setDateTimeAttr(OsdDateTimeAttr.getOsdDateTimeAttr(osdInfo.dateTimeAttr));
                    osdInfoEntity.setShowWeek(osdInfo.isShowWeek);
                    osdInfoEntity.setShowCustomText1(osdInfo.isShowCustomText1);
                    osdInfoEntity.setCustomText1(osdInfo.customText1);
                    osdInfoEntity.setCustomText1X(osdInfo.customText1X);
                    osdInfoEntity.setCustomText1Y(osdInfo.customText1Y);
                    osdInfoEntity.setShowCustomText2(osdInfo.isShowCustomText2);
                    osdInfoEntity.setCustomText2(osdInfo.customText2);
                    osdInfoEntity.setCustomText2X(osdInfo.customText2X);
                    osdInfoEntity.setCustomText2Y(osdInfo.customText2Y);
                    handler.onSuccess(new GetOsdInfoResult(callback, osdInfoEntity));
                } else {
                    handler.onFailure(new GetOsdInfoResult(callback), result);
                }

            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置osd信息
     * <p>
     *
     * @param callback     回调
     * @param channel               通道号
     * @param osdInfoEntity OsdInfo
     * @param handler        操作结果句柄
     * @return boolean表示操作请求成功或失败
     */
    public boolean setOsdInfo(final int callback, final int channel, final com.velravik.video.sdk.device.entity.OsdInfo
            osdInfoEntity, DeviceResultHandler handler) {
        // A negative channel or a null OsdInfo returns false.
        if (channel < 0 || osdInfoEntity == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {


            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                com.velravik.video.sdk.device.entity.OsdInfo osdInfoEntity = (com.velravik.video.sdk.device.entity.OsdInfo)
                        params[1];
                DanaDevSession.OsdInfo osdInfo = new DanaDevSession.OsdInfo();
                osdInfo.isShowChannelName = osdInfoEntity.isShowChannelName();
                osdInfo.channelNameX = osdInfoEntity.getChannelNameX();
                osdInfo.channelNameY = osdInfoEntity.getChannelNameY();
                osdInfo.isShowDateTime = osdInfoEntity.isShowDateTime();
                osdInfo.dateTimeX = osdInfoEntity.getDateTimeX();
                osdInfo.dateTimeY = osdInfoEntity.getDateTimeY();
                // The date format, time format and attribute enums must be set on the entity,
                // since their numeric codes are read here.
                osdInfo.dateFormat = osdInfoEntity.getDateFormat().getNum();
                osdInfo.timeFormat = osdInfoEntity.getTimeFormat().getNum();
                osdInfo.isShowWeek = osdInfoEntity.isShowWeek();
                osdInfo.dateTimeAttr = osdInfoEntity.getDateTimeAttr().getNum();
                osdInfo.isShowCustomText1 = osdInfoEntity.isShowCustomText1();
                osdInfo.customText1 = osdInfoEntity.getCustomText1();
                osdInfo.customText1X = osdInfoEntity.getCustomText1X();
                osdInfo.customText1Y = osdInfoEntity.getCustomText1Y();
                osdInfo.isShowCustomText2 = osdInfoEntity.isShowCustomText2();
                osdInfo.customText2 = osdInfoEntity.getCustomText2();
                osdInfo.customText2X = osdInfoEntity.getCustomText2X();
                osdInfo.customText2Y = osdInfoEntity.getCustomText2Y();
                return session.setOsdInfo(channel, osdInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetOsdInfoResult(callback));
                } else {
                    handler.onFailure(new SetOsdInfoResult(callback), result);
                }

            }
        }.execute(channel, osdInfoEntity);
        return true;
    }

    /**
     * <b>描述</b>:获取设备的通道名称
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getOsdChannelName(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object... params) {
                int channel = (Integer) params[0];
                // The session returns the name itself; null is the only failure signal and is
                // reported with code -1.
                return session.getChannelName(channel);
            }

            @Override
            protected void onPostExecute(String result) {
                if (handler == null)
                    return;
                if (result != null) {
                    handler.onSuccess(new GetChannelNameResult(callback, result));
                } else {
                    handler.onFailure(new GetChannelNameResult(callback), -1);
                }

            }
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置设备通道名称
     * <p>
     *
     * @param callback    回调
     * @param channel              通道号
     * @param channelName 通道名称
     * @param handler      操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setOsdChannelName(final int callback, final int channel, final String channelName, DeviceResultHandler
            handler) {
        // An empty name passes; only a negative channel or a null name is refused.
        if (channel < 0 || channelName == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                String channelName = (String) params[1];
                return session.setChannelName(channel, channelName);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetChannelNameResult(callback));
                } else {
                    handler.onFailure(new SetChannelNameResult(callback), result);
                }

            }
        }.execute(channel, channelName);
        return true;
    }

    /**
     * <b>描述</b>:获取nvr通道列表
     * <p>
     *
     * @param callback              回调
     * @param danaNvrChannelType 通道类型
     * @param handler                操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getDanaNvrChannels(final int callback, final DanaNvrChannelType danaNvrChannelType, DeviceResultHandler
            handler) {
        // Only the channel type is checked; the call goes to this connection's session.
        if (danaNvrChannelType == null)
            return false;
        new AsyncTask<DanaNvrChannelType, Void, Integer>() {
            List<Integer> channels = new ArrayList<>();

            @Override
            protected Integer doInBackground(DanaNvrChannelType... params) {
                DanaNvrChannelType danaNvrChannelType = params[0];
                // The session appends the matching channel numbers to the task's list.
                return session.danaNvrGetChannels(danaNvrChannelType.getNum(), channels);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    List<DanaNvrChannel> danaNvrChannels = new ArrayList<>();
                    // Each channel number gets its own child Connection built on this connection's
                    // session through the channel constructor, wrapped in a DanaNvrChannel.
                    for (Integer channel : channels) {
                        DanaNvrChannel danaNvrChannel = new DanaNvrChannel();
                        Connection subDevice = new Connection(channel.intValue(), Connection.this);

                        danaNvrChannel.setChannel(channel);
                        danaNvrChannel.setConnection(subDevice);

                        danaNvrChannels.add(danaNvrChannel);
                    }
                    handler.onSuccess(new GetDanaNvrChannelsResult(callback, danaNvrChannels));
                } else {
                    handler.onFailure(new GetDanaNvrChannelsResult(callback), result);
                }

            }

            ;
        }.execute(danaNvrChannelType);
        return true;
    }

    /**
     * <b>描述</b>:获取NVR的通道信息
     * <p>
     *
     * @param callback       回调
     * @param danaNvrChannel DanaNvrChannel
     * @param handler         操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getDanaNvrChannelInfo(final int callback, final DanaNvrChannel danaNvrChannel, DeviceResultHandler
            handler) {
        // A null channel returns false before any task starts.
        if (danaNvrChannel == null)
            return false;
        new AsyncTask<DanaNvrChannel, Void, Integer>() {
            // The caller's channel object, kept so the completion step can attach the fetched info
            // to it.
            DanaNvrChannel channel;
            DanaDevSession.DanaNvrChannelInfo danaNvrChannelPInfo = new DanaDevSession.DanaNvrChannelInfo();

            @Override
            protected Integer doInBackground(DanaNvrChannel... params) {
                channel = params[0];
                return session.danaNvrGetChannelInfo(channel.getChannel(), danaNvrChannelPInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    com.velravik.video.sdk.device.entity.DanaNvrChannelInfo danaNvrChannelInfoEntity = new com.velravik
                            .video.sdk.device.entity.DanaNvrChannelInfo();
                    danaNvrChannelInfoEntity.setChannel(channel.getChannel());
                    danaNvrChannelInfoEntity.setDeviceId(danaNvrChannelPInfo.deviceId);
                    danaNvrChannelInfoEntity.setAlias(danaNvrChannelPInfo.alias);
                    // tmpAlias and tmpRecordSwitch record the values as fetched;
                    // setDanaNvrChannelInfo compares the alias against its tmp value and rolls
                    // both fields back to them on failure.
                    danaNvrChannelInfoEntity.tmpAlias = danaNvrChannelPInfo.alias;
                    danaNvrChannelInfoEntity.setDeviceType(DanaNvrChannelType.getDanaNvrChannelType(danaNvrChannelPInfo
                            .type));
                    danaNvrChannelInfoEntity.setStatus(DanaNvrChannelStatus.getDanaNvrChannelStatus(danaNvrChannelPInfo
                            .status));
                    danaNvrChannelInfoEntity.setRecordSwitch(danaNvrChannelPInfo.recordSwitch);
                    danaNvrChannelInfoEntity.tmpRecordSwitch = danaNvrChannelPInfo.recordSwitch;

                    // The info is also stored on the caller's DanaNvrChannel, so that object
                    // reflects the fetched values without reading the result.
                    channel.setChannelInfo(danaNvrChannelInfoEntity);

                    handler.onSuccess(new GetDanaNvrChannelInfoResult(callback, danaNvrChannelInfoEntity));
                } else {
                    handler.onFailure(new GetDanaNvrChannelInfoResult(callback), result);
                }

            }

            ;
        }.execute(danaNvrChannel);
        return true;
    }

    /**
     * <b>描述</b>:设置NVR的通道信息
     * <p>
     *
     * @param callback                回调
     * @param danaNvrChannelInfoEntity danaNvrChannelInfo
     * @param handler                  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean setDanaNvrChannelInfo(final int callback, final com.velravik.video.sdk.device.entity
            .DanaNvrChannelInfo danaNvrChannelInfoEntity, DeviceResultHandler handler) {
        // Only null is refused; every field of the entity is read in the background step.
        if (danaNvrChannelInfoEntity == null)
            return false;
        new AsyncTask<Object, Void, Integer>() {
            com.velravik.video.sdk.device.entity.DanaNvrChannelInfo entity;

            @Override
            protected Integer doInBackground(Object... params) {
                entity = (com.velravik.video.sdk.device.entity.DanaNvrChannelInfo) params[0];
                DanaDevSession.DanaNvrChannelInfo danaNvrChannelInfo = new DanaDevSession.DanaNvrChannelInfo();
                danaNvrChannelInfo.type = entity.getChannelType().getNum();
                danaNvrChannelInfo.deviceId = entity.getDeviceId();
                // An alias equal to the last fetched or saved one is replaced by an empty string
                // before sending, and a changed alias is sent as is. Example: fetched as Door and
                // left unchanged sends an empty string; renamed to Gate sends Gate.
                if (entity.alias.equals(entity.tmpAlias)) {
                    danaNvrChannelInfo.alias = "";
                } else {
                    danaNvrChannelInfo.alias = entity.getAlias();
                }
                // Status and channel type are sent as their numeric codes, so both must be set on
                // the entity.
                danaNvrChannelInfo.status = entity.getStatus().getNum();
                danaNvrChannelInfo.recordSwitch = entity.getRecordSwitch();
                return session.danaNvrSetChannelInfo(entity.getChannel(), danaNvrChannelInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Success makes the sent alias and record switch the new baseline; failure rolls
                // the entity back to the baseline. Both happen even when no handler was given.
                if (result == 0) {
                    entity.tmpAlias = entity.alias;
                    entity.tmpRecordSwitch = entity.recordSwitch;
                    if (handler != null)
                        handler.onSuccess(new SetDanaNvrChannelInfoResult(callback));
                } else {
                    entity.alias = entity.tmpAlias;
                    entity.recordSwitch = entity.tmpRecordSwitch;
                    if (handler != null)
                        handler.onFailure(new SetDanaNvrChannelInfoResult(callback), result);
                }

            }
        }.execute(danaNvrChannelInfoEntity);
        return true;
    }

    /**
     * <b>描述</b>:添加NVR子设备通道
     * <p>
     *
     * @param callback       回调
     * @param danaNvrChannel list  of DanaNvrChannel
     * @param handler         操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean addDanaNvrChannels(final int callback, final List<DanaNvrChannel> danaNvrChannel, DeviceResultHandler
            handler) {
        // Only null is refused; an empty list is sent as an empty channel list.
        if (danaNvrChannel == null)
            return false;
        new AsyncTask<List<DanaNvrChannel>, Void, Integer>() {
            List<DanaNvrChannel> channels = null;
            List<Integer> result = new ArrayList<>();

            @Override
            protected Integer doInBackground(List<DanaNvrChannel>... params) {
                channels = params[0];
                // Only the channel numbers are sent; the objects stay in the task field so the
                // reply can be mapped back to them.
                List<Integer> deviceChannelNumList = new ArrayList<>();
                for (DanaNvrChannel ch : channels) {
                    deviceChannelNumList.add(ch.getChannel());
                }
                return session.danaNvrAddChannels(deviceChannelNumList, result);
            }

            @Override
            protected void onPostExecute(Integer r) {
                if (handler == null)
                    return;
                if (r == 0) {
                    List<DanaNvrChannel> danaNvrChannelIds = new ArrayList<>();
                    // The session fills result with channel numbers, and each is matched to the
                    // first request object with that number, so numbers missing from the request
                    // are skipped. Example: a request for 1, 2 and 3 with a reply of 3 and 1
                    // yields the objects for 3 then 1.
                    for (Integer ch : result) {

                        for (DanaNvrChannel channel : channels) {
                            if (ch == channel.getChannel()) {
                                danaNvrChannelIds.add(channel);
                                break;
                            }
                        }
                    }
                    handler.onSuccess(new AddDanaNvrChannelsResult(callback, danaNvrChannelIds));
                } else {
                    handler.onFailure(new AddDanaNvrChannelsResult(callback), r);
                }

            }

            ;
        }.execute(danaNvrChannel);
        return true;
    }

    /**
     * <b>描述</b>:删除NVR子设备通道
     * <p>
     *
     * @param callback       回调
     * @param danaNvrChannel list  of DanaNvrChannel
     * @param handler         操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean deleteDanaNvrChannels(final int callback, final List<DanaNvrChannel> danaNvrChannel, DeviceResultHandler
            handler) {
        // Same checks and mapping as addDanaNvrChannels, with the delete call instead.
        if (danaNvrChannel == null)
            return false;
        new AsyncTask<List<DanaNvrChannel>, Void, Integer>() {
            List<DanaNvrChannel> channels = null;
            List<Integer> result = new ArrayList<>();

            @Override
            protected Integer doInBackground(List<DanaNvrChannel>... params) {
                channels = params[0];
                List<Integer> deviceChannelNumList = new ArrayList<>();
                for (DanaNvrChannel ch : channels) {
                    deviceChannelNumList.add(ch.getChannel());
                }
                // The session's reply list is used to pick the request objects reported as
                // deleted.
                return session.danaNvrDelChannels(deviceChannelNumList, result);
            }

            @Override
            protected void onPostExecute(Integer r) {
                if (handler == null)
                    return;
                if (r == 0) {
                    List<DanaNvrChannel> danaNvrChannelIds = new ArrayList<>();
                    for (Integer ch : result) {

                        for (DanaNvrChannel channel : channels) {
                            if (ch == channel.getChannel()) {
                                danaNvrChannelIds.add(channel);
                                break;
                            }
                        }
                    }
                    handler.onSuccess(new DeleteDanaNvrChannelsResult(callback, danaNvrChannelIds));
                } else {
                    handler.onFailure(new DeleteDanaNvrChannelsResult(callback), r);
                }

            }

            ;
        }.execute(danaNvrChannel);
        return true;
    }

    /**
     * <b>描述</b>:设备配对
     * <p>
     *
     * @param callback 回调
     * @param sensorId 传感器设备id
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean smartHomeMakePair(final int callback, final String sensorId, DeviceResultHandler handler) {
        // An empty or null sensor id returns false before any task starts.
        if (TextUtils.isEmpty(sensorId))
            return false;
        new AsyncTask<String, Void, Integer>() {
            String sensId = null;
            List<Integer> result = new ArrayList<>();

            @Override
            protected Integer doInBackground(String... params) {
                sensId = params[0];
                // The pair request is retried once per second until it returns 0 or 6803.
                // waitingTimes grows by 1000 after each other result and the loop ends once it
                // exceeds 6000, so at most seven attempts run, with about seven seconds of sleep,
                // and the last code is returned.
                boolean keepWaiting = true;
                int result = -1;
                long waitingTimes = 0;
                while (keepWaiting) {
                    result = session.smartHomeMakePair(sensId);
                    // 6803 ends the retries just like success but still reaches the handler as a
                    // failure code, because only 0 counts as success.
                    if (result == 0 || result == 6803) {
                        break;
                    }
                    // SystemClock.sleep blocks the background step and does not throw on
                    // interruption.
                    SystemClock.sleep(1000l);
                    waitingTimes += 1000;
                    if (waitingTimes > (long) (3000 * 2)) {
                        keepWaiting = false;
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Integer r) {
                if (handler == null)
                    return;
                if (r == 0) {
                    handler.onSuccess(new SmartHomeMakePairResult(callback));
                } else {
                    handler.onFailure(new SmartHomeMakePairResult(callback), r);
                }

            }

            ;
        }.execute(sensorId);
        return true;
    }

    /**
     * <b>描述</b>:删除配对
     * <p>
     *
     * @param callback 回调
     * @param sensorId 传感器设备id
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean smartHomeDelPair(final int callback, final String sensorId, DeviceResultHandler handler) {
        // Same id check as smartHomeMakePair.
        if (TextUtils.isEmpty(sensorId))
            return false;
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                String sId = params[0];
                // Same retry loop as the pairing call: up to seven attempts, one second apart,
                // stopping early on 0 or 6803.
                boolean keepWaiting = true;
                long waitingTimes = 0;
                int result = -1;
                while (keepWaiting) {
                    result = session.smartHomeDelMakePair(sId);
                    if (result == 0 || result == 6803) {
                        break;
                    }
                    SystemClock.sleep(1000l);
                    waitingTimes += 1000;
                    if (waitingTimes > (long) (2 * 3000)) {
                        keepWaiting = false;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer r) {
                if (handler == null)
                    return;
                if (r == 0) {
                    handler.onSuccess(new SmartHomeDelPairResult(callback));
                } else {
                    handler.onFailure(new SmartHomeDelPairResult(callback), r);
                }
                // Unlike most tasks here, the base completion step is also called, after the
                // handler.
                super.onPostExecute(r);
            }

        }.execute(sensorId);
        return true;
    }

    /**
     * <b>描述</b>:给传感器设置名称
     * <p>
     *
     * @param callback   回调
     * @param sensorId   传感器id
     * @param sensorName 名称
     * @param handler    操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean smartHomeSetSensorName(final int callback, final String sensorId, final String sensorName,
                                          DeviceResultHandler handler) {
        // An empty sensor id is refused, but an empty name passes; only a null name is refused.
        if (TextUtils.isEmpty(sensorId) || sensorName == null)
            return false;
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                String sId = params[0];
                String sName = params[1];
                // Both strings arrive through params in the order they were passed to execute.
                return session.smartHomeSetSensorName(sId, sName);
            }

            @Override
            protected void onPostExecute(Integer r) {
                if (handler == null)
                    return;
                if (r == 0) {
                    handler.onSuccess(new SmartHomeSetSensorNameResult(callback));
                } else {
                    handler.onFailure(new SmartHomeSetSensorNameResult(callback), r);
                }

            }
        }.execute(sensorId, sensorName);
        return true;
    }

    /**
     * <b>描述</b>:设置传感器事件
     * <p>
     *
     * @param callback  回调
     * @param sensorId  传感器id
     * @param eventType 事件类型
     * @param handler   操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean smartHomeSetEvent(final int callback, final String sensorId, final int eventType, DeviceResultHandler
            handler) {
        // Only the sensor id is checked; the event type is passed through unchecked.
        if (TextUtils.isEmpty(sensorId))
            return false;
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                String sId = (String) params[0];
                Integer et = (Integer) params[1];
                // The event type is boxed for execute and unboxed again for the session call.
                return session.smartHomeSetEvent(sId, et);
            }

            @Override
            protected void onPostExecute(Integer r) {
                if (handler == null)
                    return;
                if (r == 0) {
                    handler.onSuccess(new SmartHomeSetEventResult(callback));
                } else {
                    handler.onFailure(new SmartHomeSetEventResult(callback), r);
                }

            }
        }.execute(sensorId, eventType);
        return true;
    }

    /**
     * <b>描述</b>:设置移动侦测
     * <p>
     *
     * @param callback           回调
     * @param channel                     通道号
     * @param motionDetectSwitch 是否开启
     * @param regionCount        区域数量
     * @param regionArray        数组信息
     * @param detectLength       时长
     * @param stayTime           停留时间
     * @param handler            操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean ringSetMotionDetect(final int callback, final int channel, final MotionDetectSwitch motionDetectSwitch,
                                       final int regionCount, final int[] regionArray, final int detectLength, final int stayTime, DeviceResultHandler handler) {
        // Up to 36 regions are allowed, and both regionCount and the array length are checked; the
        // channel is not checked, and a null regionArray throws NullPointerException here on the
        // calling thread. Example: 36 regions pass and 37 return false.
        if (motionDetectSwitch == null || regionCount > 36 || regionArray.length > 36) {
            return false;
        }

        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                // The switch has already been converted to its state int in the execute arguments,
                // so the background step receives only numbers and the array.
                int channel = (int) params[0];
                int state = (int) params[1];
                int regionCount = (int) params[2];
                int[] regionArray = (int[]) params[3];
                int detectLength = (int) params[4];
                int stayTime = (int) params[5];
                return session.ringSetMotionDetect(channel, state, regionCount, regionArray, detectLength, stayTime);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RingSetMotionDetectResult(callback));
                } else {
                    handler.onFailure(new RingSetMotionDetectResult(callback), result);
                }
            }
        }.execute(channel, motionDetectSwitch.getState(), regionCount, regionArray, detectLength, stayTime);

        return true;
    }

    /**
     * <b>描述</b>:获取移动侦测
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean ringGetMotionDetect(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {

            // Created in the background step and read in the completion step.
            DanaDevSession.MotionDetectInfo detectInfo;

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (int) params[0];
                detectInfo = new DanaDevSession.MotionDetectInfo();
                return session.ringGetMotionDetect(channel, detectInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    com.velravik.video.sdk.device.entity.MotionDetectInfo info = new com.velravik.video.sdk.device.entity
                            .MotionDetectInfo();
                    // setFlag maps back to MotionDetectSwitch, and each has* flag is copied
                    // alongside the optional length and stay-time values.
                    info.setMotionDetectSwitch(MotionDetectSwitch.getMotionDetectSwitch(detectInfo.setFlag));
                    info.setRegionCount(detectInfo.regionCount);
                    info.setRegionArray(detectInfo.regionArray);
                    info.setHasDetectLength(detectInfo.hasDetectLength);
                    info.setDetectLength(detectInfo.detectLength);
                    info.setHasStayTime(detectInfo.hasStayTime);
                    info.setStayTime(detectInfo.stayTime);
                    handler.onSuccess(new RingGetMotionDetectResult(callback, info));
                } else {
                    handler.onFailure(new RingGetMotionDetectResult(callback), result);
                }

                // The base completion step is called after the handler, as in smartHomeDelPair.
                super.onPostExecute(result);
            }

        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:设置移动侦测计划列表
     * <p>
     *
     * @param callback         回调
     * @param channel           通道号
     * @param motionDetectPlan 移动侦测计划列表
     * @param handler           操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean ringSetMotionDetectTimePlan(final int callback, final int channel, final MotionDetectPlan[]
            motionDetectPlan, DeviceResultHandler handler) {
        // A negative channel or a null plan array returns false.
        if (channel < 0 || motionDetectPlan == null) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (int) params[0];
                MotionDetectPlan[] motionDetectPlan = (MotionDetectPlan[]) params[1];
                ArrayList<DanaDevSession.MotionDetectPlan> plan = new ArrayList<>();
                // Each entity plan is turned into a native plan in order; its status enum must be
                // set, because the numeric status is read here.
                for (MotionDetectPlan info : motionDetectPlan) {
                    DanaDevSession.MotionDetectPlan item = new DanaDevSession.MotionDetectPlan();
                    item.no = info.getNo();
                    item.weekCount = info.getWeekCount();
                    item.weekArray = info.getWeekArray();
                    item.startTime = info.getStartTime();
                    item.endTime = info.getEndTime();
                    item.status = info.getMotionDetectPlanStatus().getStatus();
                    plan.add(item);
                }

                // The list is copied into an array sized exactly to the plan count, so an empty
                // input array sends an empty array.
                DanaDevSession.MotionDetectPlan[] list = plan.toArray(new DanaDevSession.MotionDetectPlan[plan.size()]);

                return session.ringSetMotionDetectTimePlan(channel, list);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new RingSetMotionDetectTimePlanResult(callback));
                } else {
                    handler.onFailure(new RingSetMotionDetectTimePlanResult(callback), result);
                }
                super.onPostExecute(result);
            }
        }.execute(channel, motionDetectPlan);
        return true;
    }

    /**
     * <b>描述</b>:获取移动侦测的计划列表
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean ringGetMotionDetectTimePlan(final int callback, final int channel, DeviceResultHandler handler) {
        // A negative channel returns false before any task starts.
        if (channel < 0) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {
            ArrayList<DanaDevSession.MotionDetectPlan> pList;

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (int) params[0];
                pList = new ArrayList<>();
                return session.ringGetMotionDetectTimePlan(channel, pList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    // Only the first plan the device returns is reported; with an empty list the
                    // success result carries a MotionDetectPlan with default values.
                    MotionDetectPlan plan = new MotionDetectPlan();

                    if (pList != null && pList.size() > 0) {
                        plan.setNo(pList.get(0).no);
                        plan.setWeekCount(pList.get(0).weekCount);
                        plan.setWeekArray(pList.get(0).weekArray);
                        plan.setStartTime(pList.get(0).startTime);
                        plan.setEndTime(pList.get(0).endTime);
                        plan.setMotionDetectPlanStatus(MotionDetectPlanStatus.getMotionDetectPlanStatus(pList.get(0)
                                .status));
                    }
                    handler.onSuccess(new RingGetMotionDetectTimePlanResult(callback, plan));
                } else {
                    handler.onFailure(new RingGetMotionDetectTimePlanResult(callback), result);
                }
            }

            ;
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:控制车库门启动
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param dataResultHandler 数据回调
     */
    public boolean garageDoorControl(final int callback, final String deviceId, final int channel,
                                     final DeviceExtendJsonResultHandler dataResultHandler) {
        // No argument is checked, and the task has no completion step; the reply arrives through
        // DeviceExtendDispatcher to the handler registered below.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                String deviceId = (String) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];
                GarageDoorControlRequest request = new GarageDoorControlRequest(callback, deviceId);
                // The handler is registered with the dispatcher for this request before the bytes
                // are sent, so the dispatcher already knows the request when a reply comes in.
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);
                // The request is serialised to a string and sent as bytes in the platform default
                // charset through the given channel.
                return session.sendExtendMethods(channel, request.parseToString().getBytes());
            }

        }.execute(callback, channel, deviceId, dataResultHandler);
        return true;
    }

    /**
     * <b>描述</b>:获取车库门当前状态
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler 数据回调
     */
    public boolean getGarageDoorState(final int callback, final String deviceId, final int channel,
                                      final DeviceExtendJsonResultHandler handler) {
        // Same register-then-send pattern as garageDoorControl, with a state query request instead
        // of a control request.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                String deviceId = (String) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];
                GetGarageDoorStateRequest request = new GetGarageDoorStateRequest(callback, deviceId);
                // Registration precedes the send here as well.
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);
                return session.sendExtendMethods(channel, request.parseToString().getBytes());
            }
        }.execute(callback, channel, deviceId, handler);
        return true;
    }

    /**
     * <b>描述</b>:获取运动相机存储信息
     * <p>
     *
     * @param callback        回调
     * @param channel          通道号
     * @param dataResultHandler 接受设备返回的json数据
     * @return boolean
     */
    public boolean sportDVGetSDStorageInfo(final int callback, final int channel, final DeviceExtendJsonResultHandler
            dataResultHandler) {
        // No argument is checked; the request carries only the callback id.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[2];
                // The callback id goes into the request body, which the dispatcher pairs with the
                // handler.
                SportDvGetSDStorageInfoRequest request = new SportDvGetSDStorageInfoRequest(callback);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);
                return session.sendExtendMethods(channel, request.parseToString().getBytes());
            }

        }.execute(callback, channel, dataResultHandler);
        return true;
    }

    /**
     * <b>描述</b>:获取运动相机SD卡存储的录像列表
     * <p>
     *
     * @param callback        callback
     * @param channel           通道号
     * @param fileType          文件类型
     * @param directory         目录
     * @param queryType         查询类型
     * @param requestNum        请求数量
     * @param dataResultHandler callback
     * @return boolean
     */
    public boolean sportDVGetSDRecordList(final int callback, final int channel, final FileType fileType, final String
            directory, final QueryType queryType, final int requestNum, final DeviceExtendJsonResultHandler
            dataResultHandler) {
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                // File type and query type arrive as the int values read from their enums before
                // execute.
                int fileType = (int) params[2];
                String directory = (String) params[3];
                int queryType = (int) params[4];
                int reqNum = (int) params[5];
                // A null directory is sent as an empty string instead of null.
                String validDirectory = "";
                if (directory != null) {
                    validDirectory = directory;
                }
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[6];
                SportDvGetSDRecordListRequest request = new SportDvGetSDRecordListRequest(callback, fileType,
                        validDirectory, queryType, reqNum);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(channel, request.parseToString().getBytes());
            }
        }.execute(callback, channel, fileType.getTypeValue(), directory, queryType.getTypeValue(), requestNum,
                dataResultHandler);
        return true;
    }

    /**
     * <b>描述</b>:删除运动相机SD卡存储的录像列表
     * <p>
     *  @param callback        回调
     * @param channel        通道号
     * @param fileList      文件列表
     * @param dataResultHandler 数据回调
     * @return boolean
     */
    public boolean sportDVDeleteSDRecord(final int callback, final int channel, final List<String> fileList, final
    DeviceExtendJsonResultHandler dataResultHandler) {
        // No argument is checked; the file list is put into the request as given.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                List<String> fileList = (List<String>) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];
                SportDvDeleteSDRecordRequest request = new SportDvDeleteSDRecordRequest(callback, fileList);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);
                return session.sendExtendMethods(channel, request.parseToString().getBytes());
            }
        }.execute(callback, channel, fileList, dataResultHandler);
        return true;
    }

    /**
     * <b>描述</b>:获取运动相机配置信息
     * <p>
     *
     * @param callback        回调
     * @param dataResultHandler callback
     * @return boolean
     */
    public boolean sportDVGetConfig(final int callback, final DeviceExtendJsonResultHandler dataResultHandler) {
        // No channel is taken; the request is sent with the fixed channel argument 1.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[1];

                SportDvGetConfigRequest request = new SportDvGetConfigRequest(callback);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                // Always sent with channel argument 1, like the other sport camera configuration
                // requests.
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, dataResultHandler);
        return true;
    }

    /**
     * <b>描述</b>:设置运动相机配置信息
     * <p>
     *
     * @param impactLevel         碰撞灵敏度
     * @param defogLevel          透雾等级
     * @param microphoneState     录音开启关闭
     * @param resolutionType      分辨率类型
     * @param shotImageResolution 拍照分辨率
     * @param recordQuality       录像质量
     * @param recordTimeEnable    录像中显示时间
     * @param dataResultCallback  callback
     */
    public boolean sportDVSetConfig(final int callback, final ImpactLevel impactLevel, final DefogLevel defogLevel,
                                    final MicrophoneState microphoneState, final int resolutionType, final
                                    ShotImageResolution shotImageResolution, final RecordQuality recordQuality, final boolean
                                            recordTimeEnable, final DeviceExtendJsonResultHandler dataResultCallback) {
        // No argument is checked; all seven settings go into one request.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                ImpactLevel impactLevel = (ImpactLevel) params[1];
                DefogLevel defogLevel = (DefogLevel) params[2];
                MicrophoneState microphoneState = (MicrophoneState) params[3];
                int resolutionType = (int) params[4];
                ShotImageResolution shotImageResolution = (ShotImageResolution) params[5];
                RecordQuality recordQuality = (RecordQuality) params[6];
                // The flag arrives boxed as Boolean and is unboxed here.
                boolean recordTimeEnable = (Boolean) params[7];
                DeviceExtendJsonResultHandler dataResultCallback = (DeviceExtendJsonResultHandler) params[8];
                SportDvSetConfigRequest request = new SportDvSetConfigRequest(callback, impactLevel, defogLevel,
                        microphoneState, resolutionType, shotImageResolution, recordQuality, recordTimeEnable);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultCallback, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, impactLevel, defogLevel, microphoneState, resolutionType, shotImageResolution, recordQuality,
                recordTimeEnable, dataResultCallback);
        return true;
    }

    /**
     * <b>描述</b>:获取设备规格详情
     * <p>
     *
     * @param callback        回调
     * @param dataResultHandler callback
     */
    public boolean sportDVGetDevSpecification(final int callback, final DeviceExtendJsonResultHandler
            dataResultHandler) {
        // Same fixed channel 1 send as sportDVGetConfig.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[1];
                SportDvGetDevSpecificationRequest request = new SportDvGetDevSpecificationRequest(callback);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, dataResultHandler);
        return true;
    }

    /**
     * <b>描述</b>:查询电池状态
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler DeviceExtendJsonResultHandler
     */
    public boolean dvGetBatteryStatus(final int callback, final String deviceId, final int channel,
                                      final DeviceExtendJsonResultHandler handler) {
        // The channel argument goes inside the request body, while the send itself always uses
        // channel 1.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];

                // deviceId and channel are both embedded in the request, not used to choose the
                // session channel.
                DvGetBatteryStatusRequest request = new DvGetBatteryStatusRequest(callback, deviceId, channel);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, deviceId, channel, handler);
        return true;
    }

    /**
     * <b>描述</b>:设备信号状态
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler DeviceExtendJsonResultHandler
     */
    public boolean dvGetSignalStatus(final int callback, final String deviceId, final int channel, final
    DeviceExtendJsonResultHandler handler) {
        // Same pattern as dvGetBatteryStatus: the channel is embedded in the request and the send
        // uses channel 1.
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];

                DvGetSignalStatusRequest request = new DvGetSignalStatusRequest(callback, deviceId, channel);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, deviceId, channel, handler);
        return true;
    }

    /**
     * <b>描述</b>:SD卡状态
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler
     */
    public boolean dvGetSdStatus(final int callback, final String deviceId, final int channel, final
    DeviceExtendJsonResultHandler handler) {
        // Same embed-and-send pattern for the SD card status request.
        new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];

                DvGetSdStatusRequest request = new DvGetSdStatusRequest(callback, deviceId, channel);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, deviceId, channel, handler);
        return true;
    }

    /**
     * <b>描述</b>:录像状态
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler
     */
    public boolean dvGetRecordStatus(final int callback, final String deviceId, final int channel, final
    DeviceExtendJsonResultHandler handler) {
        // Same pattern for the record status request.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];

                DvGetRecordStatusRequest request = new DvGetRecordStatusRequest(callback, deviceId, channel);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, deviceId, channel, handler);
        return true;
    }

    /**
     * <b>描述</b>:抓拍
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler
     */
    public boolean dvSnapshot(final int callback, final String deviceId, final int channel, final
    DeviceExtendJsonResultHandler handler) {
        // Same pattern for the snapshot request.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];

                DvSnapshotRequest request = new DvSnapshotRequest(callback, deviceId, channel);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, deviceId, channel, handler);
        return true;
    }

    /**
     * <b>描述</b>:录像控制(开启&&关闭)
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler
     */
    public boolean dvControlRecord(final int callback, final String deviceId, final int channel, final
    com.velravik.video.sdk.device.extend
            .dv.RecordAction recordAction, final DeviceExtendJsonResultHandler handler) {
        // The record action is embedded in the request along with deviceId and channel, and the
        // send uses channel 1.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                com.velravik.video.sdk.device.extend.dv.RecordAction recordAction = (com.velravik.video.sdk.device
                        .extend.dv.RecordAction) params[3];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[4];

                DvControlRecordRequest request = new DvControlRecordRequest(callback, deviceId, channel, recordAction);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, deviceId, channel, recordAction, handler);
        return true;
    }

    /**
     * <b>描述</b>:联动-控制
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param handler
     */
    public boolean floorLampControlLinkSwitch(final int callback, final String deviceId, final int channel, final
    LinkSwitchState state, final DeviceExtendJsonResultHandler handler) {
        // The link switch state goes into the request unchecked, and the send uses channel 1.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                LinkSwitchState linkSwitchState = (LinkSwitchState) params[3];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[4];
                FloorLampControlLinkSwitchRequest request = new FloorLampControlLinkSwitchRequest(callback, deviceId,
                        channel, linkSwitchState);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }

        }.execute(callback, deviceId, channel, state, handler);
        return true;
    }

    /**
     * <b>描述</b>:联动-获取联动状态
     * <p>
     *
     * @param callback        回调
     * @param deviceId  u_device_id
     * @param channel          通道号
     * @param handler
     */
    public boolean floorLampObtainLinkSwitchState(final int callback, final String deviceId, final int channel, final
    DeviceExtendJsonResultHandler handler) {
        // Same pattern for reading the link switch state.
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                String deviceId = (String) params[1];
                int channel = (int) params[2];
                DeviceExtendJsonResultHandler dataResultHandler = (DeviceExtendJsonResultHandler) params[3];

                FloorLampObtainLinkSwitchStateRequest request = new FloorLampObtainLinkSwitchStateRequest(callback,
                        deviceId, channel);

                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(dataResultHandler, request);

                return session.sendExtendMethods(1, request.parseToString().getBytes());

            }
        }.execute(callback, deviceId, channel, handler);
        return true;
    }

    /**
     * <b>描述</b>:发送多种自定义类型的裸数据
     * <p>
     *
     * @param channel                 设备通道号
     * @param data                    发送数据内容
     * @param deviceExtendByteHandler DeviceExtendByteResultHandler
     * @return boolean
     */
    public boolean transferByteDatas(final int channel, final byte[] data, final DeviceExtendByteResultHandler
            deviceExtendByteHandler) {
        // A null payload is refused before any task starts.
        if (data == null) {
            return false;
        }
        // Same 896-byte limit (7 * 128) as sendExtendMethods; a payload of exactly 896 bytes
        // passes.
        if (data.length > (7 * 128)) {
            return false;
        }
        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (int) params[0];
                byte[] data = (byte[]) params[1];
                DeviceExtendByteResultHandler deviceExtendByteHandler = (DeviceExtendByteResultHandler) params[2];

                // The byte handler is registered without a request to pair it with, unlike the
                // JSON methods, which register together with their request.
                DeviceExtendDispatcher.getInstance().addIndistinctDeviceExtendResultHandler
                        (deviceExtendByteHandler);

                // Sent on the caller's channel, unlike the JSON requests that always use channel
                // 1.
                return session.sendExtendMethods(channel, data);
            }

        }.execute(channel, data, deviceExtendByteHandler);
        return true;
    }

    /**
     * <b>描述</b>:配置设备边界信息
     * <p>
     *
     * @param callback        回调
     * @param channel          通道号
     * @param boundaryInfos   边界信息列表
     * @param handler 操作结果句柄
     */
    public boolean setBoundaryInfos(final int callback, final int channel, final List<BoundaryInfo> boundaryInfos,
                                    DeviceResultHandler handler) {
        // Only null is refused; the channel is not checked.
        if (boundaryInfos == null) {
            return false;
        }

        new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                List<BoundaryInfo> boundaryInfos = (List<BoundaryInfo>) params[1];
                List<DanaDevSession.BcInfo> bcInfos = new ArrayList<DanaDevSession.BcInfo>();
                // Each boundary gets its list position as its id, so the ids run 0, 1, 2 in list
                // order, and reordering the list renumbers them.
                for (int i = 0; i < boundaryInfos.size(); i++) {
                    DanaDevSession.BcInfo bcInfo = new DanaDevSession.BcInfo();
                    bcInfo.id = i;
                    bcInfo.data = boundaryInfos.get(i).toBytes();
                    bcInfos.add(bcInfo);
                }

                // Each BcInfo carries the bytes produced by its BoundaryInfo's toBytes.
                return session.setBcInfo(channel, bcInfos);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler == null)
                    return;
                if (result == 0) {
                    handler.onSuccess(new SetBcInfoResult(callback));
                } else {
                    handler.onFailure(new SetBcInfoResult(callback), result);
                }

            }
        }.execute(channel, boundaryInfos);
        return true;
    }

    /**
     * <b>描述</b>:获取已配置的设备边界信息列表
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return boolean
     */
    public boolean getBcInfo(final int callback, final int channel, final DeviceResultHandler handler) {
        // No channel check here; a null from the session is the only failure signal and becomes
        // code -1, and any other value is passed on as the raw list.
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int channel = (Integer) params[0];
                return session.getBcInfo(channel);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler == null)
                    return;
                if (result == null) {
                    handler.onFailure(new GetBcInfoResult(callback, null), -1);
                } else {
                    handler.onSuccess(new GetBcInfoResult(callback, (List) result));
                }

            }
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:获取不规则分屏布局信息
     * <p>
     *
     * @param callback 回调
     * @param channel          通道号
     * @param handler  操作结果句柄
     * @return 仅表示操作请求成功或失败
     */
    public boolean getIrregularLayoutInfo(final int callback, final int channel, final DeviceResultHandler handler) {
        // No channel check; a null from the session is reported as failure with code -1.
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int channel = (Integer) params[0];
                return session.getIrregularLayoutInfo(channel);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler == null)
                    return;
                if (result == null) {
                    handler.onFailure(new GetIrregularLayoutInfoResult(callback, null), -1);
                } else {
                    IrregularLayoutInfo layoutInfo = new IrregularLayoutInfo();
                    // matrixX becomes the row count and matrixY the column count, and the two
                    // change flags are true for any nonzero value.
                    DanaDevSession.IrregularLayoutInfo irregularLayoutInfo = (DanaDevSession.IrregularLayoutInfo) result;
                    layoutInfo.setRowNum(irregularLayoutInfo.matrixX);
                    layoutInfo.setColumnNum(irregularLayoutInfo.matrixY);
                    layoutInfo.setSupportChannelChange(irregularLayoutInfo.chanPosChange != 0);
                    layoutInfo.setSupportLayoutChange(irregularLayoutInfo.layoutChange != 0);
                    layoutInfo.setLayoutInofs(irregularLayoutInfo.layoutChannels);
                    handler.onSuccess(new GetIrregularLayoutInfoResult(callback, layoutInfo));
                }

            }
        }.execute(channel);
        return true;
    }

    /**
     * <b>描述</b>:获取预设点信息
     *
     * @param callback           回调
     * @param channel             通道号
     * @param dataResultCallback  callback
     */
    public boolean getPresetPoints(final int callback, final int channel, final DeviceExtendJsonResultHandler
            dataResultCallback) {
        // The task's result type is Object while doInBackground returns Integer, which a covariant
        // override allows; the returned code is not used.
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                DeviceExtendJsonResultHandler jsonCallback = (DeviceExtendJsonResultHandler) params[2];
                GetPresetPointsRequest request = new GetPresetPointsRequest(callback, channel);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(jsonCallback, request);
                // The channel goes inside the request, while the send uses channel 1.
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, channel, dataResultCallback);
        return true;
    }

    /**
     * <b>描述</b>:设置预设点信息
     *
     * @param callback            回调
     * @param channel              通道号
     * @param presetPoints         预设点信息列表
     * @param dataResultCallback   callback
     */
    public boolean setPresetPoints(final int callback, final int channel, final List<PresetPoint> presetPoints, final
    DeviceExtendJsonResultHandler dataResultCallback) {
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                List<PresetPoint> presetPoints = (List<PresetPoint>) params[2];
                DeviceExtendJsonResultHandler jsonCallback = (DeviceExtendJsonResultHandler) params[3];
                // The preset list is placed into the request as given, with no check for null or
                // empty.
                SetPresetPointsRequest request = new SetPresetPointsRequest(callback, channel, presetPoints);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(jsonCallback, request);
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, channel, presetPoints, dataResultCallback);
        return true;
    }

    /**
     * <b>描述</b>:移动到预设点
     *
     * @param callback            回调
     * @param channel              通道号
     * @param iPresetPointIndex    预设点索引
     * @param dataResultCallback   callback
     */
    public boolean goPresetPoint(final int callback, final int channel, final int iPresetPointIndex, final
    DeviceExtendJsonResultHandler dataResultCallback) {
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                int presetPoint = (int) params[2];
                DeviceExtendJsonResultHandler jsonCallback = (DeviceExtendJsonResultHandler) params[3];
                // The index goes into the request unchecked.
                GoPresetPointRequest request = new GoPresetPointRequest(callback, channel, presetPoint);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(jsonCallback, request);
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, channel, iPresetPointIndex, dataResultCallback);
        return true;
    }

    /**
     * <b>描述</b>:设置布防预设点
     *
     * @param callback            callback
     * @param channel              通道号
     * @param iPresetPointIndex    预设点索引
     * @param dataResultCallback   callback
     */
    public boolean setDefensePresetPoint(final int callback, final int channel, final int iPresetPointIndex, final
    DeviceExtendJsonResultHandler dataResultCallback) {
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                int presetPoint = (int) params[2];
                DeviceExtendJsonResultHandler jsonCallback = (DeviceExtendJsonResultHandler) params[3];

                // Same embed-and-send pattern as goPresetPoint, with the defence preset request.
                SetDefensePresetPointRequest request = new SetDefensePresetPointRequest(callback, channel, presetPoint);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(jsonCallback, request);
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, channel, iPresetPointIndex, dataResultCallback);
        return true;
    }

    /**
     * <b>描述</b>:获取预设点图片
     *
     * @param callback            回调
     * @param channel              通道号
     * @param iPresetPointIndex    预设点索引
     * @param dataResultCallback   callback
     */
    public boolean getPresetPointImage(final int callback, final int channel, final int iPresetPointIndex, final
    DeviceExtendJsonResultHandler dataResultCallback) {
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int callback = (int) params[0];
                int channel = (int) params[1];
                int presetPoint = (int) params[2];
                DeviceExtendJsonResultHandler jsonCallback = (DeviceExtendJsonResultHandler) params[3];
                // Same embed-and-send pattern; the image arrives through the dispatcher handler.
                GetPresetPointImageRequest request = new GetPresetPointImageRequest(callback, channel, presetPoint);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(jsonCallback, request);
                return session.sendExtendMethods(1, request.parseToString().getBytes());
            }
        }.execute(callback, channel, iPresetPointIndex, dataResultCallback);
        return true;
    }

    /**
     * <b>描述</b>:获取连接类型
     * <p>
     *
     * @return 连接类型
     */
    public int getConnectType() {
        // Returns the session's numeric connection type without mapping it to an enum.
        return session.getConnectType();
    }

    /**
     * <B>描述</B>:添加视频监听，已存在时不重复添加
     */
    private void addRawLiveVideoReceiver(RawLiveVideoReceiver rawLiveVideoReceiver) {
        // Synchronises on the list before the null check; the field is never reassigned in this
        // class.
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                // Looks for the same receiver instance by identity; dead entries are skipped here
                // but not removed.
                boolean isHan = false;
                for (WeakReference<RawLiveVideoReceiver> item : mVideoReceiverDispatcher) {
                    if (item != null && item.get() != null) {
                        if (item.get() == rawLiveVideoReceiver) {
                            isHan = true;
                            break;
                        }
                    }
                }

                if (!isHan) {
                    // When others are already listening, the newcomer is registered with the cache
                    // and synced from it before being added, so it receives cached frames ahead of
                    // live ones. The first receiver gets no sync, because the cache fills only
                    // while the list is non-empty.
                    if (mVideoReceiverDispatcher.size() > 0) {
                        cache.addWaitToSyncReceiver(rawLiveVideoReceiver);
                        cache.syncDataToReceiver();
                    }
                    // The receiver is stored weakly, so the list alone does not keep it reachable.
                    mVideoReceiverDispatcher.add(new WeakReference<RawLiveVideoReceiver>(rawLiveVideoReceiver));
                }
            }
        }
    }

    /**
     * Removes every entry for the given receiver and prunes dead entries in the same pass; a null
     * receiver matches nothing, because dead entries are removed before the identity check.
     */
    private void removeRawLiveVideoReceiver(RawLiveVideoReceiver rawLiveVideoReceiver) {
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                Iterator<WeakReference<RawLiveVideoReceiver>> iterator = mVideoReceiverDispatcher.iterator();
                while (iterator.hasNext()) {
                    WeakReference<RawLiveVideoReceiver> disconnectedData = iterator.next();
                    if (disconnectedData == null || disconnectedData.get() == null) {
                        iterator.remove();
                        continue;
                    }

                    // Comparison is by identity, so an equal but different receiver object stays
                    // in the list.
                    if (disconnectedData.get() == rawLiveVideoReceiver) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Counts entries as stored, so callers prune dead ones first to get the live count, as
     * stopLiveVideo does.
     */
    private int getRawLiveVideoReceiverSize() {
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                return mVideoReceiverDispatcher.size();
            }
            return 0;
        }
    }

    /**
     * Empties the list without stopping the device stream or clearing the cache; the session error
     * callback and both destroy methods use it.
     */
    private void clearRawLiveVideoReceiver() {
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                mVideoReceiverDispatcher.clear();
            }
        }
    }

    /**
     * Drops only entries whose receiver has been collected, and leaves live ones in place.
     */
    private void clearTrashRawLiveVideoRecevier() {
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                Iterator<WeakReference<RawLiveVideoReceiver>> iterator = mVideoReceiverDispatcher.iterator();
                while (iterator.hasNext()) {
                    WeakReference<RawLiveVideoReceiver> disconnectedData = iterator.next();
                    if (disconnectedData == null || disconnectedData.get() == null) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
    }

    /**
     * On garbage collection, the session error listener is detached and the user listener dropped
     * before the base finalize runs.
     */
    @Override
    protected void finalize() throws Throwable {
        // The null check covers a constructor that threw before the session was assigned.
        if (session != null) {
            session.setSessionErrorListener(null);
        }
        errorListener = null;
        super.finalize();
    }
}
