package com.velravik.video.sdk.device.entity;

import com.velravik.video.jni.DtmfAudioCodec;
import com.velravik.video.sdk.device.constant.WifiEnctype;

public class SoundLink {

	private DtmfAudioCodec codec;
	private OnSoundLinkDecodeListener listener;

	public SoundLink() {
		codec = new DtmfAudioCodec();
		// The forwarder reads the listener field at callback time, so events that arrive before
		// decodeInit, or while the listener is null, are dropped.
		codec.setOnIdentifiedListener(new DtmfAudioCodec.OnDtmfAudioReceiveListener() {

			@Override
			public void onReceiveWifiSettingSuccess() {
				if (listener != null)
					listener.onReceiveWifiSettingSuccess();
			}

			@Override
			public void onReceiveDeviceId(String deviceId) {
				if (listener != null)
					listener.onReceiveDeviceId(deviceId);
			}

			@Override
			public void onReceiveError() {
				if (listener != null)
					listener.onReceiveError();
			}
		});
	}

	/**
	 * 设置语音识别监听器
	 */
	public void decodeInit(OnSoundLinkDecodeListener listener) {
		// The listener is set before the codec starts decoding, so the first results reach it.
		this.listener = listener;
		codec.decodeInit();
	}

	/**
	 * 语音识别
	 * @param pcm 音频数据
	 */
	public DecodeState decode(byte[] pcm) {
		// The whole buffer is decoded; pcm must be non-null.
		codec.decode(pcm, pcm.length);
		// Returns null when the codec reports a state above 3.
		return DecodeState.getDecodeState(codec.getDecodeState());
	}

	/**
	 * 取消语音识别监听
	 */
	public void decodeUninit() {
		codec.decodeUninit();
	}

	/**
	 * 编码获取DeviceId的音频版
	 * 
	 * @param deviceId
	 *            设备SN
	 */
	public boolean encodeGetDeviceId(String deviceId) {
		byte[] command = codec.getDeviceIdCommand();
		return codec.encode(command, deviceId);
	}

	/**
	 * 编码设置WIFI的音频版
	 * 
	 * @param SSID
	 *            WIFI名
	 * @param securityParam
	 *            安全类型
	 * @param password
	 *            WIFI密码
	 * @param deviceId
	 *            需要设置WIFI的设备SN
	 */
	public boolean encodeWifiSetting(String SSID, WifiEnctype securityParam,
			String password, String deviceId) {
		// This form passes true with null static addressing; the other overload passes false with
		// its addresses.
		byte[] command = codec.getWifiCommand(SSID, securityParam.getNum(),
				password, true, null, null, null, null, null);
		return codec.encode(command, deviceId);
	}

	/**
	 * 编码设置WIFI的音频版
	 * 
	 * @param SSID
	 *            WIFI名
	 * @param securityParam
	 *            安全类型
	 * @param password
	 *            WIFI密码
	 * @param bssid
	 *            路由器的mac地址
	 * @param staticIP
	 *            静态IP，不传null
	 * @param staticMask
	 *            mask，不传null
	 * @param staticGateway
	 *            网关地址，不传null
	 * @param preferredDNS
	 *            当前DNS地址，不传null
	 * @param deviceId
	 *            需要设置WIFI的设备SN
	 */
	public boolean encodeWifiSetting(String SSID, WifiEnctype securityParam,
			String password, String bssid, String staticIP, String staticMask,
			String staticGateway, String preferredDNS, String deviceId) {
		byte[] command = codec.getWifiCommand(SSID, securityParam.getNum(),
				password, false, staticIP, staticGateway, staticMask, preferredDNS,
				preferredDNS);
		return codec.encode(command, deviceId);
	}

	public enum DecodeState {

		IDLE,
		DECODE;

		public static DecodeState getDecodeState(int code) {
			// Codes below 3 map to IDLE, 3 maps to DECODE, and anything larger maps to null.
			if (code < 3) {
				return IDLE;
			} else if (code == 3) {
				return DECODE;
			}
			return null;
		}

	}

	public interface OnSoundLinkDecodeListener {

		/**
		 * Wifi设置成功回调
		 */
		void onReceiveWifiSettingSuccess();

		/**
		 * 设备sn回调
		 */
		void onReceiveDeviceId(String deviceId);

		/**
		 * 识别错误
		 */
		void onReceiveError();

	}

}
