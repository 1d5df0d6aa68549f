package com.velravik.video.jni;

import com.velravik.video.sdk.device.entity.ExpandResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 与设备的会话：连接、音视频、对讲、录像和设备参数。
 * <p>
 * 这里没有设备端的原生库，本类是纯 Java 的实现：它保存账号、策略服务器等设置，
 * 所有要与设备通信的调用都得到 {@link #ERR_NOT_CONNECTED}（或 null、空列表），
 * 即"没有连上设备"。
 */
public class DanaDevSession {

	private static final String TAG = "DanaDevSession";

	/** 没有连上设备 */
	public static final int ERR_NOT_CONNECTED = -10001;

	/** 连接策略服务器 */
	public static String CONN_POLICY_SERVER = "conn.service.example";
	/** 视频策略服务器 */
	public static String VIDEO_POLICY_SERVER = "media.service.example";

	private static String accountUserId;
	private static String accountPassword;
	private static String connPolicyServer = CONN_POLICY_SERVER;
	private static String videoPolicyServer = VIDEO_POLICY_SERVER;

	/** SDK 的初始化状态：设置账号后为 started */
	public enum State {
		idle,
		started
	}

	/** 音频声道 */
	public enum AudioTrack {
		MONO,
		STEREO
	}

	// ------------------------------------------------------------------ 回调

	public interface VideoRawReceiver {
		void onReceive(int channel, int frameType, long timeStamp, boolean isKeyFrame, byte[] data);
	}

	public interface AudioReceiver {
		void onReceiveAudio(byte[] data);
	}

	public interface AudioRawReceiver {
		void onReceive(int channel, int frameType, long timeStamp, byte[] data);
	}

	/** 会话中断 */
	public interface SessionErrorListener {
		void onSessionError();
	}

	/** 设备发来扩展方法的数据 */
	public interface ExtendMethodListener {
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

	public static class DevicePretreatInfo {
		public String deviceId;
		public String userId;
		public String userPass;
		public int type;
	}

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
		accountUserId = userId;
		accountPassword = password;
	}

	public static synchronized void setConnPolicyServer(String server) {
		connPolicyServer = server;
	}

	public static synchronized void setVideoPolicyServer(String server) {
		videoPolicyServer = server;
	}

	public static void setDebugInfo(String info) {
		DanaLog.d(TAG, info);
	}

	public static synchronized State getInitState() {
		return accountUserId == null ? State.idle : State.started;
	}

	/** 预先连接设备；没有设备端时什么也不做 */
	public static void pretreatDeviceConnect(List<DevicePretreatInfo> devices) {
		DanaLog.d(TAG, "pretreat " + (devices == null ? 0 : devices.size()) + " devices, policy server "
				+ connPolicyServer + "/" + videoPolicyServer);
	}

	/** @return 局域网中找到的设备 */
	public static List<LocalDeviceInfo> searchLanDevice(int deviceType) {
		return new ArrayList<LocalDeviceInfo>();
	}

	/** @return 局域网中指定的设备；没有找到为 null */
	public static LocalDeviceInfo searchSpecialLanDevice(int deviceType, String deviceId) {
		return null;
	}

	public static int localSetWifiAp(int channel, WifiInfo wifiInfo, NetInfo netInfo) {
		return ERR_NOT_CONNECTED;
	}

	public static void destoryAllConnect() {
	}

	/** @return 已连接的设备数 */
	public static int getConnectCount() {
		return 0;
	}

	// ------------------------------------------------------------------ 会话

	private final String deviceId;
	private final int channel;
	private SessionErrorListener sessionErrorListener;
	private ExtendMethodListener extendMethodListener;

	public DanaDevSession(String deviceId) {
		this.deviceId = deviceId;
		this.channel = 0;
	}

	/** 父会话（如 NVR）下某一通道的会话 */
	public DanaDevSession(int channel, DanaDevSession parent) {
		this.deviceId = parent == null ? null : parent.deviceId;
		this.channel = channel;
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

	public int connect() {
		DanaLog.d(TAG, "connect " + deviceId + " channel " + channel + ": no device");
		return ERR_NOT_CONNECTED;
	}

	public int liveConnect(MsLiveConnectResult result) {
		return ERR_NOT_CONNECTED;
	}

	public void destroySession() {
		sessionErrorListener = null;
		extendMethodListener = null;
	}

	/** 状态码：0 空闲 */
	public int getConnectState() {
		return 0;
	}

	public int getVideoState() {
		return 0;
	}

	public int getAudioState() {
		return 0;
	}

	public int getTalkState() {
		return 0;
	}

	public int getConnectType() {
		return 0;
	}

	public int getConnectInfo(ConnectInfo info) {
		return ERR_NOT_CONNECTED;
	}

	/** @return RTSP 地址；未连接时为 null */
	public String getMrl() {
		return null;
	}

	public ExpandResult startLiveVideoByRtsp(int channel, VideoInfo videoInfo) {
		return notConnected();
	}

	public ExpandResult startLiveVideoByRaw(int channel, VideoInfo videoInfo, VideoRawReceiver receiver) {
		return notConnected();
	}

	public int stopLiveVideo(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int setChannel(int type, int[] channels) {
		return ERR_NOT_CONNECTED;
	}

	public int setChannelAdv(int type, int[][] channels) {
		return ERR_NOT_CONNECTED;
	}

	public ExpandResult startLiveAudio(int channel, AudioInfo audioInfo, AudioReceiver receiver) {
		return notConnected();
	}

	public ExpandResult startLiveAudio(int channel, AudioRawReceiver receiver) {
		return notConnected();
	}

	public int stopLiveAudio(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int ptzCtrl(int channel, int ptz) {
		return ERR_NOT_CONNECTED;
	}

	public int ptzCtrlWithParam(int channel, int cmd, int min, int max) {
		return ERR_NOT_CONNECTED;
	}

	public ExpandResult startTalkBack(int channel, int audioCodec, int sampleRate, int sampleBit, int track,
			TalkBackInfo info) {
		return notConnected();
	}

	public boolean sendTalkBackData(int channel, byte[] data) {
		return false;
	}

	public int stopTalkBack(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public boolean startRecord(String path) {
		return false;
	}

	public void stopRecord() {
	}

	public int getVideoQualit(int channel, VideoQualityInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setVideoQuality(int channel, int quality) {
		return ERR_NOT_CONNECTED;
	}

	public int getDeviceBaseinfo(int channel, DeviceBaseInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int getWifiInfo(int channel, WifiInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setWifiInfo(int channel, WifiInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int getWifiList(int channel, List<WifiInfo> list) {
		return ERR_NOT_CONNECTED;
	}

	public int setWifiAp(int channel, NetInfo netInfo, WifiInfo wifiInfo) {
		return ERR_NOT_CONNECTED;
	}

	public int getAlarmInfo(int channel, AlarmInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setAlarmInfo(int channel, AlarmInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int getColorInfo(int channel, ColorInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setColorInfo(int channel, int quality, ColorInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int getOrientation(int channel, Orientation orientation) {
		return ERR_NOT_CONNECTED;
	}

	public int setOrientation(int channel, Orientation orientation) {
		return ERR_NOT_CONNECTED;
	}

	public int getNetInfo(int channel, NetInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setNetInfo(int channel, NetInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int getPowerFrequency(int channel, PowerFrequency frequency) {
		return ERR_NOT_CONNECTED;
	}

	public int setPowerFrequency(int channel, PowerFrequency frequency) {
		return ERR_NOT_CONNECTED;
	}

	public int sendExtendMethods(int channel, byte[] data) {
		return ERR_NOT_CONNECTED;
	}

	public int getTimeInfo(int channel, TimeInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setTimeInfo(int channel, TimeInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int factoryReset(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int reboot(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int formatSdcard(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int getSdcardStatus(int channel, SdcardStatus status) {
		return ERR_NOT_CONNECTED;
	}

	public int setRecordPlan(int channel, RecordPlan plan) {
		return ERR_NOT_CONNECTED;
	}

	public int getRecordPlan(int channel, List<RecordPlan> plans) {
		return ERR_NOT_CONNECTED;
	}

	public int getRecordList(int channel, GetRecordListRequest request, List<RecordInfo> records) {
		return ERR_NOT_CONNECTED;
	}

	public int recordPlayByRtsp(int channel, long seekTime, AudioReceiver receiver) {
		return ERR_NOT_CONNECTED;
	}

	public int recordPlayByVideoRaw(int channel, long seekTime, VideoRawReceiver videoReceiver, AudioReceiver audioReceiver) {
		return ERR_NOT_CONNECTED;
	}

	public int recordStop(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int recordAction(int channel, int action) {
		return ERR_NOT_CONNECTED;
	}

	public int recordSetRate(int channel, int rate) {
		return ERR_NOT_CONNECTED;
	}

	public int notifyRomUpdate(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int notifyNoticeChange(int channel) {
		return ERR_NOT_CONNECTED;
	}

	public int sendData(int channel, int dataType, int formatFlag, int packageId, int packageOffset, int flag1,
			int flag2, byte[] data, int end) {
		return ERR_NOT_CONNECTED;
	}

	public int getOsdInfo(int channel, OsdInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int setOsdInfo(int channel, OsdInfo info) {
		return ERR_NOT_CONNECTED;
	}

	/** @return 通道名；未连接时为 null */
	public String getChannelName(int channel) {
		return null;
	}

	public int setChannelName(int channel, String name) {
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrGetChannels(int type, List<Integer> channels) {
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrGetChannelInfo(int channel, DanaNvrChannelInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrSetChannelInfo(int channel, DanaNvrChannelInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrAddChannels(List<Integer> channels, List<Integer> result) {
		return ERR_NOT_CONNECTED;
	}

	public int danaNvrDelChannels(List<Integer> channels, List<Integer> result) {
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeMakePair(String sensorId) {
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeDelMakePair(String sensorId) {
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeSetSensorName(String sensorId, String name) {
		return ERR_NOT_CONNECTED;
	}

	public int smartHomeSetEvent(String sensorId, int eventType) {
		return ERR_NOT_CONNECTED;
	}

	public int ringSetMotionDetect(int channel, int state, int regionCount, int[] regionArray, int detectLength,
			int stayTime) {
		return ERR_NOT_CONNECTED;
	}

	public int ringGetMotionDetect(int channel, MotionDetectInfo info) {
		return ERR_NOT_CONNECTED;
	}

	public int ringSetMotionDetectTimePlan(int channel, MotionDetectPlan[] plans) {
		return ERR_NOT_CONNECTED;
	}

	public int ringGetMotionDetectTimePlan(int channel, List<MotionDetectPlan> plans) {
		return ERR_NOT_CONNECTED;
	}

	public int setBcInfo(int channel, List<BcInfo> infos) {
		return ERR_NOT_CONNECTED;
	}

	/** @return 越界侦测区域；未连接时为 null */
	public List<BcInfo> getBcInfo(int channel) {
		return null;
	}

	/** @return 异形布局；未连接时为 null */
	public IrregularLayoutInfo getIrregularLayoutInfo(int channel) {
		return null;
	}

	private static ExpandResult notConnected() {
		return new ExpandResult(ERR_NOT_CONNECTED, null);
	}
}
