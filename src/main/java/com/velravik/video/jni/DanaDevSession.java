/*
 * Keeps SDK-wide settings in synchronized static fields, and one device session per instance,
 * bound to a device id and a channel. Each constructor opens a CameraLink only if
 * SimCamera.enabled() is true at that moment. Every instance method then passes its arguments
 * unchanged to that link. With no link, it returns ERR_NOT_CONNECTED, null, false, 0, or an
 * ExpandResult carrying that code. The static LAN, Wi-Fi and connection methods check
 * SimCamera.enabled() again on each call instead. Callbacks from the link reach two volatile
 * listener fields through an anonymous sink, and destroySession clears both fields.
 */
package com.velravik.video.jni;

import com.velravik.video.sdk.device.entity.ExpandResult;
import com.velravik.video.sdk.device.extend.DeviceExtendDispatcher;
import com.velravik.video.sdk.utils.DanaLog;

import standin.camera.CameraLink;
import standin.camera.SimCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * 与设备的会话：连接、音视频、对讲、录像和设备参数。
 * <p>
 * 这里没有设备端的原生库，本类是纯 Java 的实现：它保存账号、策略服务器等设置，
 * 所有要与设备通信的调用都得到 {@link #ERR_NOT_CONNECTED}（或 null、空列表），
 * 即"没有连上设备"。
 * <p>
 * 系统属性 {@value standin.camera.SimCamera#PROPERTY} 为 "true" 时，会话改与本进程里的模拟摄像机
 * （standin.camera.CameraLink）通信：连接、音视频帧、设备命令和扩展命令都由它应答；设备发来的
 * 扩展数据交给扩展监听器和 DeviceExtendDispatcher。
 */
public class DanaDevSession {

	private static final String TAG = "DanaDevSession";

	/** 没有连上设备 */
	public static final int ERR_NOT_CONNECTED = -10001;

	/** 连接策略服务器 */
	public static String CONN_POLICY_SERVER = "conn.service.example";
	/** 视频策略服务器 */
	public static String VIDEO_POLICY_SERVER = "media.service.example";

	/**
	 * A non-null value is the only thing that makes getInitState report started; calling
	 * setAccountInfo with a null id returns the state to idle.
	 */
	private static String accountUserId;
	private static String accountPassword;
	/**
	 * Copied from CONN_POLICY_SERVER once, at class initialization; later assignments to that
	 * public field do not reach this copy, only setConnPolicyServer does.
	 */
	private static String connPolicyServer = CONN_POLICY_SERVER;
	/**
	 * Same rule as connPolicyServer: only setVideoPolicyServer changes it after class
	 * initialization.
	 */
	private static String videoPolicyServer = VIDEO_POLICY_SERVER;

	/** SDK 的初始化状态：设置账号后为 started */
	public enum State {
		/**
		 * Returned whenever the user id is null, including after setAccountInfo was called with a
		 * null id.
		 */
		idle,
		started
	}

	/** 音频声道 */
	public enum AudioTrack {
		/**
		 * Chosen for every track count other than 2, including 0, 1 and 6.
		 */
		MONO,
		STEREO
	}

	// ------------------------------------------------------------------ 回调

	public interface VideoRawReceiver {
		/**
		 * Handed to the link unchanged by startLiveVideoByRaw and recordPlayByVideoRaw; with no
		 * link, it is never called.
		 */
		void onReceive(int channel, int frameType, long timeStamp, boolean isKeyFrame, byte[] data);
	}

	public interface AudioReceiver {
		/**
		 * Passed through by the startLiveAudio overload that takes AudioInfo, and by both record
		 * play methods.
		 */
		void onReceiveAudio(byte[] data);
	}

	public interface AudioRawReceiver {
		/**
		 * Used only by the startLiveAudio overload that takes no AudioInfo.
		 */
		void onReceive(int channel, int frameType, long timeStamp, byte[] data);
	}

	/** 会话中断 */
	public interface SessionErrorListener {
		/**
		 * Reached through the link's sink, and only while a listener is set; with SimCamera off no
		 * link exists, so nothing calls it.
		 */
		void onSessionError();
	}

	/** 设备发来扩展方法的数据 */
	public interface ExtendMethodListener {
		/**
		 * Called before DeviceExtendDispatcher receives the same array reference, so a listener
		 * that changes the bytes also changes what the dispatcher sees.
		 */
		void onReceiveExtendData(byte[] data);
	}

	// ------------------------------------------------------------------ 参数和结果

	public static class LocalDeviceInfo {
		public String deviceId;
		public int channelNum;
		public int deviceType;
		public String ip;
		public String netmask;
		public int p2pPort;
		public String sn;
		public String versionApi;
	}

	/**
	 * pretreatDeviceConnect reads only the list size, for its log line; none of these fields are
	 * read in this class.
	 */
	public static class DevicePretreatInfo {
		public String deviceId;
		public String userId;
		public String userPass;
		public int type;
	}

	/**
	 * Filled only through the link in liveConnect; with no link, it keeps whatever values the
	 * caller put in.
	 */
	public static class MsLiveConnectResult {
		public int type;
		public String playUrl;
	}

	public static class ConnectInfo {
		public boolean state;
		public long avgFlowSize;
		public long startTime;
		public long totalSize;
		public int ttl;
		public int type;
	}

	public static class VideoInfo {
		public int quality;
		public int fps;
	}

	public static class AudioInfo {
		public int sampleRate;
		public int sampleBit;
		/** 声道数：2 为立体声 */
		public int track;

		public AudioTrack getAudioTrack() {
			// Only an exact 2 maps to STEREO; 1, 0 or 6 all map to MONO.
			return track == 2 ? AudioTrack.STEREO : AudioTrack.MONO;
		}
	}

	public static class TalkBackInfo {
	}

	public static class VideoQualityInfo {
		public int videoQuality;
	}

	public static class DeviceBaseInfo {
		public String apiVersion;
		public int channelNum;
		public String deviceId;
		public int deviceType;
		public String name;
		public String romVersion;
		public long sdcardFree;
		public long sdcardSize;
		public String sn;
	}

	public static class WifiInfo {
		public String ssid;
		public String authKey;
		public int encType;
		public int signalIntensity;
	}

	public static class NetInfo {
		public int ipType;
		public String ip;
		public String netmask;
		public String gateway;
		public int dnsType;
		public String dns1;
		public String dns2;
		public int port;
	}

	public static class AlarmInfo {
		public int motionDetect;
		public int soundDetect;
		public int ioDetect;
		public int coverDetect;
		public int smogDetect;
		public int otherDetect;
	}

	public static class ColorInfo {
		public int brightness;
		public int contrast;
		public int hue;
		public int saturation;
	}

	public static class Orientation {
		public int orientaion;
	}

	public static class PowerFrequency {
		public int frequency;
	}

	public static class TimeInfo {
		public long nowTime;
		public String timeZone;
		public String ntpServer1;
		public String ntpServer2;
	}

	public static class SdcardStatus {
		public int status;
		public int formatProgress;
		public boolean hasFormatProgress;
		public boolean hasSdSize;
		public long sdSize;
		public boolean hasSdFree;
		public long sdFree;
	}

	public static class RecordPlan {
		public int id;
		public String startTime;
		public String endTime;
		public boolean[] week;
		public int status;
	}

	public static class GetRecordListRequest {
		public long timeStamp;
		public int getType;
		public int num;
	}

	public static class RecordInfo {
		public long startTime;
		public int recordType;
		public long length;
	}

	public static class OsdInfo {
		public boolean isShowChannelName;
		public int channelNameX;
		public int channelNameY;
		public boolean isShowDateTime;
		public int dateTimeX;
		public int dateTimeY;
		public int dateFormat;
		public int timeFormat;
		public int dateTimeAttr;
		public boolean isShowWeek;
		public boolean isShowCustomText1;
		public String customText1;
		public int customText1X;
		public int customText1Y;
		public boolean isShowCustomText2;
		public String customText2;
		public int customText2X;
		public int customText2Y;
	}

	public static class DanaNvrChannelInfo {
		public String deviceId;
		public String alias;
		public int type;
		public int status;
		public int recordSwitch;
	}

	public static class MotionDetectInfo {
		public int setFlag;
		public int regionCount;
		public int[] regionArray;
		public boolean hasDetectLength;
		public int detectLength;
		public boolean hasStayTime;
		public int stayTime;
	}

	public static class MotionDetectPlan {
		public int no;
		public int weekCount;
		public int[] weekArray;
		public String startTime;
		public String endTime;
		public int status;
	}

	public static class BcInfo {
		public int id;
		public byte[] data;
	}

	public static class IrregularLayoutInfo {
		public int matrixX;
		public int matrixY;
		public int chanPosChange;
		public int layoutChange;
		public int[] layoutChannels;
	}

	// ------------------------------------------------------------------ 全局设置

	public static synchronized void setAccountInfo(String userId, String password) {
		// Both fields are written under the class lock, so a synchronized reader never sees a new
		// id paired with an old password.
		accountUserId = userId;
		accountPassword = password;
	}

	/**
	 * Takes effect for later pretreatDeviceConnect calls, which read this field only to build
	 * their log line.
	 */
	public static synchronized void setConnPolicyServer(String server) {
		connPolicyServer = server;
	}

	public static synchronized void setVideoPolicyServer(String server) {
		videoPolicyServer = server;
	}

	/**
	 * Only writes the text to the log under this class's tag; it sets nothing.
	 */
	public static void setDebugInfo(String info) {
		DanaLog.d(TAG, info);
	}

	public static synchronized State getInitState() {
		// The password plays no part here: a password set with a null id still reads as idle.
		return accountUserId == null ? State.idle : State.started;
	}

	/** 预先连接设备；没有设备端时什么也不做 */
	public static void pretreatDeviceConnect(List<DevicePretreatInfo> devices) {
		// A null list is logged as zero devices instead of throwing.
		DanaLog.d(TAG, "pretreat " + (devices == null ? 0 : devices.size()) + " devices, policy server "
				+ connPolicyServer + "/" + videoPolicyServer);
	}

	/** @return 局域网中找到的设备 */
	public static List<LocalDeviceInfo> searchLanDevice(int deviceType) {
		// Checks SimCamera.enabled() on every call, unlike the instance methods, which decide once
		// when the session is built. Otherwise it returns a new, empty, mutable list each time,
		// never null, and deviceType is ignored.
		if (SimCamera.enabled()) {
			return SimCamera.searchLan(deviceType);
		}
		return new ArrayList<LocalDeviceInfo>();
	}

	/** @return 局域网中指定的设备；没有找到为 null */
	public static LocalDeviceInfo searchSpecialLanDevice(int deviceType, String deviceId) {
		// With SimCamera off, both arguments are ignored and the result is always null.
		if (SimCamera.enabled()) {
			return SimCamera.searchSpecialLan(deviceType, deviceId);
		}
		return null;
	}

	/**
	 * Static, so it needs no session; like the other static methods, it checks SimCamera.enabled()
	 * again on each call.
	 */
	public static int localSetWifiAp(int channel, WifiInfo wifiInfo, NetInfo netInfo) {
		if (SimCamera.enabled()) {
			return CameraLink.localSetWifiAp(channel, wifiInfo, netInfo);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * With SimCamera off, this does nothing. The method does not touch any session's listener
	 * fields; only destroySession clears those.
	 */
	public static void destoryAllConnect() {
		if (SimCamera.enabled()) {
			CameraLink.destroyAll();
		}
	}

	/** @return 已连接的设备数 */
	public static int getConnectCount() {
		// Returns 0 with SimCamera off, which callers cannot tell apart from having no
		// connections.
		if (SimCamera.enabled()) {
			return CameraLink.connectedCount();
		}
		return 0;
	}

	// ------------------------------------------------------------------ 会话

	private final String deviceId;
	/**
	 * 0 for a session built from a device id; a channel session keeps its parent's device id and
	 * uses its own channel.
	 */
	private final int channel;
	/**
	 * Volatile, so a write from setSessionErrorListener or destroySession is visible to the sink
	 * on whatever thread it runs.
	 */
	private volatile SessionErrorListener sessionErrorListener;
	private volatile ExtendMethodListener extendMethodListener;
	/** 与模拟摄像机的连接；未启用模拟摄像机时为 null */
	private final CameraLink link;

	public DanaDevSession(String deviceId) {
		this.deviceId = deviceId;
		this.channel = 0;
		// This must come after deviceId and channel are assigned, because openLink reads both
		// fields; moved earlier, it would pass null and 0 to CameraLink. The link is made once, so
		// turning SimCamera on or off later does not affect this session.
		this.link = openLink();
	}

	/** 父会话（如 NVR）下某一通道的会话 */
	public DanaDevSession(int channel, DanaDevSession parent) {
		// A null parent gives a null device id instead of an exception.
		this.deviceId = parent == null ? null : parent.deviceId;
		this.channel = channel;
		this.link = openLink();
	}

	/**
	 * The sink reads the listener fields on every callback, so listeners set after construction
	 * are still reached. With no listener set, extend data still goes to DeviceExtendDispatcher,
	 * while session errors are dropped.
	 */
	private CameraLink openLink() {
		if (!SimCamera.enabled()) {
			return null;
		}
		return new CameraLink(deviceId, channel, new CameraLink.Sink() {
			@Override
			public void onExtendData(byte[] data) {
				// Copied to a local so that a concurrent clear from destroySession cannot turn it
				// null between the check and the call.
				ExtendMethodListener listener = extendMethodListener;
				if (listener != null) {
					listener.onReceiveExtendData(data);
				}
				// Runs whether or not a listener is set, and after the listener when one is.
				DeviceExtendDispatcher.getInstance().handerData(data);
			}

			@Override
			public void onSessionError() {
				SessionErrorListener listener = sessionErrorListener;
				if (listener != null) {
					listener.onSessionError();
				}
			}
		});
	}

	public void setDeviceType(int deviceType) {
	}

	public void setLocalIpAndPort(String ip, int port) {
	}

	public void setLocalAuth(String username, String password) {
	}

	public void setOnlineAuth(String username, String password) {
	}

	public void setLiveConnectMode(boolean liveConnect) {
	}

	public void setSessionErrorListener(SessionErrorListener listener) {
		this.sessionErrorListener = listener;
	}

	public void setExtendMethodListener(ExtendMethodListener listener) {
		this.extendMethodListener = listener;
	}

	/**
	 * The only instance method that logs when it has no link; it returns ERR_NOT_CONNECTED at
	 * once, with no retry.
	 */
	public int connect() {
		if (link != null) {
			return link.connect();
		}
		DanaLog.d(TAG, "connect " + deviceId + " channel " + channel + ": no device");
		return ERR_NOT_CONNECTED;
	}

	/**
	 * result is filled only by the link; with no link, the caller's object is left as it was.
	 */
	public int liveConnect(MsLiveConnectResult result) {
		if (link != null) {
			return link.liveConnect(result);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * Clears both listeners even when there is no link. The final link field is not released, so
	 * instance calls made after this still go to the same link.
	 */
	public void destroySession() {
		if (link != null) {
			link.destroySession();
		}
		sessionErrorListener = null;
		extendMethodListener = null;
	}

	/** 状态码：0 空闲 */
	public int getConnectState() {
		// Without a link, this and the other state and type getters return 0, so a missing link
		// reads the same as idle.
		if (link != null) {
			return link.getConnectState();
		}
		return 0;
	}

	public int getVideoState() {
		if (link != null) {
			return link.getVideoState();
		}
		return 0;
	}

	public int getAudioState() {
		if (link != null) {
			return link.getAudioState();
		}
		return 0;
	}

	public int getTalkState() {
		if (link != null) {
			return link.getTalkState();
		}
		return 0;
	}

	public int getConnectType() {
		if (link != null) {
			return link.getConnectType();
		}
		return 0;
	}

	/**
	 * The same rule holds for every int method that takes an object or list to fill: the link
	 * fills it and returns a code. Without a link, the argument is left as passed and
	 * ERR_NOT_CONNECTED comes back, so check the code before reading any field.
	 */
	public int getConnectInfo(ConnectInfo info) {
		if (link != null) {
			return link.getConnectInfo(info);
		}
		return ERR_NOT_CONNECTED;
	}

	/** @return RTSP 地址；未连接时为 null */
	public String getMrl() {
		if (link != null) {
			return link.getMrl();
		}
		return null;
	}

	/**
	 * The channel argument, not the session's channel field, is what reaches the link. Methods
	 * returning ExpandResult report a missing link as a new ExpandResult holding ERR_NOT_CONNECTED
	 * and null, never as a null result.
	 */
	public ExpandResult startLiveVideoByRtsp(int channel, VideoInfo videoInfo) {
		if (link != null) {
			return link.startLiveVideoByRtsp(channel, videoInfo);
		}
		return notConnected();
	}

	/**
	 * receiver goes to the link as it is; with no link, it is never called.
	 */
	public ExpandResult startLiveVideoByRaw(int channel, VideoInfo videoInfo, VideoRawReceiver receiver) {
		if (link != null) {
			return link.startLiveVideoByRaw(channel, videoInfo, receiver);
		}
		return notConnected();
	}

	public int stopLiveVideo(int channel) {
		if (link != null) {
			return link.stopLiveVideo(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setChannel(int type, int[] channels) {
		if (link != null) {
			return link.setChannel(type, channels);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setChannelAdv(int type, int[][] channels) {
		if (link != null) {
			return link.setChannelAdv(type, channels);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * This overload takes AudioInfo and delivers to AudioReceiver; the next overload takes only a
	 * raw receiver that also gets channel, frame type and timestamp.
	 */
	public ExpandResult startLiveAudio(int channel, AudioInfo audioInfo, AudioReceiver receiver) {
		if (link != null) {
			return link.startLiveAudio(channel, audioInfo, receiver);
		}
		return notConnected();
	}

	public ExpandResult startLiveAudio(int channel, AudioRawReceiver receiver) {
		if (link != null) {
			return link.startLiveAudio(channel, receiver);
		}
		return notConnected();
	}

	public int stopLiveAudio(int channel) {
		if (link != null) {
			return link.stopLiveAudio(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int ptzCtrl(int channel, int ptz) {
		if (link != null) {
			return link.ptzCtrl(channel, ptz);
		}
		return ERR_NOT_CONNECTED;
	}

	public int ptzCtrlWithParam(int channel, int cmd, int min, int max) {
		if (link != null) {
			return link.ptzCtrlWithParam(channel, cmd, min, max);
		}
		return ERR_NOT_CONNECTED;
	}

	public ExpandResult startTalkBack(int channel, int audioCodec, int sampleRate, int sampleBit, int track,
			TalkBackInfo info) {
		if (link != null) {
			return link.startTalkBack(channel, audioCodec, sampleRate, sampleBit, track, info);
		}
		return notConnected();
	}

	/**
	 * Reports failure as false instead of as a code, like startRecord, so a missing link cannot be
	 * told apart from any other false result.
	 */
	public boolean sendTalkBackData(int channel, byte[] data) {
		if (link != null) {
			return link.sendTalkBackData(channel, data);
		}
		return false;
	}

	public int stopTalkBack(int channel) {
		if (link != null) {
			return link.stopTalkBack(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * path goes to the link unchanged; with no link, nothing is recorded and false comes back.
	 */
	public boolean startRecord(String path) {
		if (link != null) {
			return link.startRecord(path);
		}
		return false;
	}

	/**
	 * Does nothing without a link, and returns no code to check.
	 */
	public void stopRecord() {
		if (link != null) {
			link.stopRecord();
			return;
		}
	}

	public int getVideoQualit(int channel, VideoQualityInfo info) {
		if (link != null) {
			return link.getVideoQualit(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setVideoQuality(int channel, int quality) {
		if (link != null) {
			return link.setVideoQuality(channel, quality);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getDeviceBaseinfo(int channel, DeviceBaseInfo info) {
		if (link != null) {
			return link.getDeviceBaseinfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getWifiInfo(int channel, WifiInfo info) {
		if (link != null) {
			return link.getWifiInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setWifiInfo(int channel, WifiInfo info) {
		if (link != null) {
			return link.setWifiInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * The list goes to the link as it is; with no link, it is not cleared, so a reused list keeps
	 * its old entries.
	 */
	public int getWifiList(int channel, List<WifiInfo> list) {
		if (link != null) {
			return link.getWifiList(channel, list);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * NetInfo comes before WifiInfo here, the reverse of the order in the static localSetWifiAp,
	 * so keep the two orders in mind when moving calls between them.
	 */
	public int setWifiAp(int channel, NetInfo netInfo, WifiInfo wifiInfo) {
		if (link != null) {
			return link.setWifiAp(channel, netInfo, wifiInfo);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getAlarmInfo(int channel, AlarmInfo info) {
		if (link != null) {
			return link.getAlarmInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setAlarmInfo(int channel, AlarmInfo info) {
		if (link != null) {
			return link.setAlarmInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getColorInfo(int channel, ColorInfo info) {
		if (link != null) {
			return link.getColorInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setColorInfo(int channel, int quality, ColorInfo info) {
		if (link != null) {
			return link.setColorInfo(channel, quality, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getOrientation(int channel, Orientation orientation) {
		if (link != null) {
			return link.getOrientation(channel, orientation);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setOrientation(int channel, Orientation orientation) {
		if (link != null) {
			return link.setOrientation(channel, orientation);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getNetInfo(int channel, NetInfo info) {
		if (link != null) {
			return link.getNetInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setNetInfo(int channel, NetInfo info) {
		if (link != null) {
			return link.setNetInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getPowerFrequency(int channel, PowerFrequency frequency) {
		if (link != null) {
			return link.getPowerFrequency(channel, frequency);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setPowerFrequency(int channel, PowerFrequency frequency) {
		if (link != null) {
			return link.setPowerFrequency(channel, frequency);
		}
		return ERR_NOT_CONNECTED;
	}

	public int sendExtendMethods(int channel, byte[] data) {
		if (link != null) {
			return link.sendExtendMethods(channel, data);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getTimeInfo(int channel, TimeInfo info) {
		if (link != null) {
			return link.getTimeInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setTimeInfo(int channel, TimeInfo info) {
		if (link != null) {
			return link.setTimeInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * Without a link, nothing is sent, so ERR_NOT_CONNECTED from this method, reboot or
	 * formatSdcard means the device was not touched.
	 */
	public int factoryReset(int channel) {
		if (link != null) {
			return link.factoryReset(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int reboot(int channel) {
		if (link != null) {
			return link.reboot(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int formatSdcard(int channel) {
		if (link != null) {
			return link.formatSdcard(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getSdcardStatus(int channel, SdcardStatus status) {
		if (link != null) {
			return link.getSdcardStatus(channel, status);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setRecordPlan(int channel, RecordPlan plan) {
		if (link != null) {
			return link.setRecordPlan(channel, plan);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * As with getWifiList, the caller's plan list is neither cleared nor changed when there is no
	 * link.
	 */
	public int getRecordPlan(int channel, List<RecordPlan> plans) {
		if (link != null) {
			return link.getRecordPlan(channel, plans);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * request and records are passed together to the link; with no link, records stays exactly as
	 * the caller gave it.
	 */
	public int getRecordList(int channel, GetRecordListRequest request, List<RecordInfo> records) {
		if (link != null) {
			return link.getRecordList(channel, request, records);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * Takes only an audio receiver, unlike recordPlayByVideoRaw, which also takes a video
	 * receiver.
	 */
	public int recordPlayByRtsp(int channel, long seekTime, AudioReceiver receiver) {
		if (link != null) {
			return link.recordPlayByRtsp(channel, seekTime, receiver);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * Both receivers go to the link; with no link, neither is called.
	 */
	public int recordPlayByVideoRaw(int channel, long seekTime, VideoRawReceiver videoReceiver, AudioReceiver audioReceiver) {
		if (link != null) {
			return link.recordPlayByVideoRaw(channel, seekTime, videoReceiver, audioReceiver);
		}
		return ERR_NOT_CONNECTED;
	}

	public int recordStop(int channel) {
		if (link != null) {
			return link.recordStop(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int recordAction(int channel, int action) {
		if (link != null) {
			return link.recordAction(channel, action);
		}
		return ERR_NOT_CONNECTED;
	}

	public int recordSetRate(int channel, int rate) {
		if (link != null) {
			return link.recordSetRate(channel, rate);
		}
		return ERR_NOT_CONNECTED;
	}

	public int notifyRomUpdate(int channel) {
		if (link != null) {
			return link.notifyRomUpdate(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	public int notifyNoticeChange(int channel) {
		if (link != null) {
			return link.notifyNoticeChange(channel);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * All nine arguments go to the link in the same order with no checks here, so a null data
	 * array or an odd offset reaches the link as it is.
	 */
	public int sendData(int channel, int dataType, int formatFlag, int packageId, int packageOffset, int flag1,
			int flag2, byte[] data, int end) {
		if (link != null) {
			return link.sendData(channel, dataType, formatFlag, packageId, packageOffset, flag1, flag2, data, end);
		}
		return ERR_NOT_CONNECTED;
	}

	public int getOsdInfo(int channel, OsdInfo info) {
		if (link != null) {
			return link.getOsdInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setOsdInfo(int channel, OsdInfo info) {
		if (link != null) {
			return link.setOsdInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	/** @return 通道名；未连接时为 null */
	public String getChannelName(int channel) {
		if (link != null) {
			return link.getChannelName(channel);
		}
		return null;
	}

	public int setChannelName(int channel, String name) {
		if (link != null) {
			return link.setChannelName(channel, name);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * The caller's list is left unchanged when there is no link.
	 */
	public int danaNvrGetChannels(int type, List<Integer> channels) {
		if (link != null) {
			return link.danaNvrGetChannels(type, channels);
		}
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrGetChannelInfo(int channel, DanaNvrChannelInfo info) {
		if (link != null) {
			return link.danaNvrGetChannelInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrSetChannelInfo(int channel, DanaNvrChannelInfo info) {
		if (link != null) {
			return link.danaNvrSetChannelInfo(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * Both lists are handed to the link; with no link, neither is read or changed, and the same
	 * holds for danaNvrDelChannels.
	 */
	public int danaNvrAddChannels(List<Integer> channels, List<Integer> result) {
		if (link != null) {
			return link.danaNvrAddChannels(channels, result);
		}
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrDelChannels(List<Integer> channels, List<Integer> result) {
		if (link != null) {
			return link.danaNvrDelChannels(channels, result);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * The smart home methods take a sensor id and no channel argument.
	 */
	public int smartHomeMakePair(String sensorId) {
		if (link != null) {
			return link.smartHomeMakePair(sensorId);
		}
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeDelMakePair(String sensorId) {
		if (link != null) {
			return link.smartHomeDelMakePair(sensorId);
		}
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeSetSensorName(String sensorId, String name) {
		if (link != null) {
			return link.smartHomeSetSensorName(sensorId, name);
		}
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeSetEvent(String sensorId, int eventType) {
		if (link != null) {
			return link.smartHomeSetEvent(sensorId, eventType);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * The region count and array are passed separately and unchecked, so a count that disagrees
	 * with the array length reaches the link as it is.
	 */
	public int ringSetMotionDetect(int channel, int state, int regionCount, int[] regionArray, int detectLength,
			int stayTime) {
		if (link != null) {
			return link.ringSetMotionDetect(channel, state, regionCount, regionArray, detectLength, stayTime);
		}
		return ERR_NOT_CONNECTED;
	}

	public int ringGetMotionDetect(int channel, MotionDetectInfo info) {
		if (link != null) {
			return link.ringGetMotionDetect(channel, info);
		}
		return ERR_NOT_CONNECTED;
	}

	/**
	 * Takes the plans as an array, while ringGetMotionDetectTimePlan takes a List.
	 */
	public int ringSetMotionDetectTimePlan(int channel, MotionDetectPlan[] plans) {
		if (link != null) {
			return link.ringSetMotionDetectTimePlan(channel, plans);
		}
		return ERR_NOT_CONNECTED;
	}

	public int ringGetMotionDetectTimePlan(int channel, List<MotionDetectPlan> plans) {
		if (link != null) {
			return link.ringGetMotionDetectTimePlan(channel, plans);
		}
		return ERR_NOT_CONNECTED;
	}

	public int setBcInfo(int channel, List<BcInfo> infos) {
		if (link != null) {
			return link.setBcInfo(channel, infos);
		}
		return ERR_NOT_CONNECTED;
	}

	/** @return 越界侦测区域；未连接时为 null */
	public List<BcInfo> getBcInfo(int channel) {
		if (link != null) {
			return link.getBcInfo(channel);
		}
		return null;
	}

	/** @return 异形布局；未连接时为 null */
	public IrregularLayoutInfo getIrregularLayoutInfo(int channel) {
		if (link != null) {
			return link.getIrregularLayoutInfo(channel);
		}
		return null;
	}

	/**
	 * A new object on each call, so a caller may keep or change it without affecting other
	 * callers.
	 */
	private static ExpandResult notConnected() {
		return new ExpandResult(ERR_NOT_CONNECTED, null);
	}
}
