/*
 * Encodes and decodes the DTMF tones used for audio pairing, with the signal processing done in
 * the DtmfAudioCodec native library. The Java side builds the pairing command payloads: a
 * device-id request, or a Wi-Fi setup whose encryption type comes from a capability string. It
 * also turns decode results delivered to identifyCallback into listener calls on the main thread.
 * Decoding follows the init, feed, uninit order given in the class comment.
 */
package com.velravik.video.jni;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Locale;

/**
 * DTMF 音频对码编解码工具
 * 
 * 步骤：
 * 1、construct
 * 2、setOnIdentifiedListener
 * 3、decodeInit
 * 4、getDecodeState
 * 5、decode
 * 6、decodeUninit
 * 7、如果不需要解码了，请参考第 6 步
 * 
 */
public class DtmfAudioCodec {
	private OnDtmfAudioReceiveListener listener;
	/**
	 * Bound to the main looper, so every listener call posted through it runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	static {
		System.loadLibrary("DtmfAudioCodec");
	}

	/**
	 * 设置接收对码音频结果的监听器
	 * 
	 * @param listener
	 */
	public void setOnIdentifiedListener(final OnDtmfAudioReceiveListener listener) {
		this.listener = listener;
	}

	/**
	 * 接收对码音频解码结果的回调函数
	 * 
	 * @param success 是否识别成功
	 * @param result  识别结果
	 */
	public final void identifyCallback(final boolean success, final byte[] result) {
		// Nothing is posted, not even an error, when no listener is set or result is null.
		if (listener != null && result != null) {
			// 回调切换到主线程执行
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Dispatch is on the first byte: 0x04 is Wi-Fi success and 0x07 carries a
					// device id. Unsuccessful or empty results reach onReceiveError, and any other
					// leading byte returns without a listener call.
					if (success && result.length > 0) {
						if (result[0] == 0x04) {
							listener.onReceiveWifiSettingSuccess();
							return;
						} else if (result[0] == 0x07) {  //接着获取 iot device id
							int l = result.length > 1 ? result[1] : 0;
							int len = result.length - 2;

							StringBuilder sb = new StringBuilder();
							// Every byte after the 0x07 marker becomes two lowercase hex digits;
							// for example, {0x07, 0x0A, 0xFF} gives "0aff".
							for (int i = 1; i < result.length; i++) {
								int n = result[i] & 0xFF;
								String hex = Integer.toHexString(n);
								if (hex.length() == 1) {
									sb.append('0');
								}
								sb.append(hex.toLowerCase());
							}
							listener.onReceiveDeviceId(sb.toString());
							return;
						} else {
							StringBuilder hexStringBuilder = new StringBuilder();
							for (int i = 0; i < result.length; i++) {
								int tmp = result[i] & 0xFF;
								String hex = Integer.toHexString(tmp);
								if (hex.length() == 1) {
									hexStringBuilder.append('0');
								}
								hexStringBuilder.append(hex.toUpperCase());
								hexStringBuilder.append(' ');
							}

							try {
								hexStringBuilder.append("\n对应字符串: ").append(new String(result));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}
					}
					listener.onReceiveError();
				}
			});
		}

	}

	private native void nativeInit();

	/**
	 * 初始化DTMF解码算法，每次开始分新解码前必须调用
	 */
	public void decodeInit() {
		nativeInit();
	}

	private native int nativeGetDecodeState();

	/**
	 * 获取DTMF解码算法返回的按键状态，en_decodedata
	 *
	 * @return 	-1=无按键, 0~9='0'~'9', 10='#', 11='*', 12=连续两次按键中间值是重复的按键，不属于任何DTMF按键
	 */
	public int getDecodeState() {
		return nativeGetDecodeState();
	}

	private native void nativeDecode(byte[] buffer, int bufferSize);

	/**
	 * 对接收到的音频进行解码，必须在DtmfInit前调用。    buffer[320 * 6] buffer格式为pcm：16bit，无符号，小端模式（pcm_s16le）
	 */
	public void decode(final byte[] buffer, int bufferSize) {
		nativeDecode(buffer, bufferSize);
	}

	private native void nativeUninit();

	/**
	 * 释放DTMF解码算法缓存，结束或暂停解码后必须调用
	 */
	public void decodeUninit() {
		nativeUninit();
	}

	private native boolean nativeEncode(byte[] buffer, final String string);

	/**
	 * 对内容进行DTMF音频编码
	 *
	 * @param buffer 			输出参数，存放编码后的音频数据。buffer[320*len] buffer格式为pcm：16bit，无符号，小端模式（pcm_s16le），
	 *                          其中（len = string.length() / 2 + 2 + 1），
	 *                          在预输出的数据前都会补1个空数据（320*len内全为0）和1个起始标志数据（0xAA）。
	 * @param string 			输入参数，内容，目前是必须为偶数个字节。
	 *
	 * @return 				是否编码成功
	 */
	public boolean encode(byte[] buffer, final String string) {
		// A null buffer returns false without reaching native code.
		return buffer != null && nativeEncode(buffer, string);
	}

	/**
	 * 获取设备 token 对码上传命令
	 */
	public byte[] getDeviceIdCommand() {

		// The device-id request is the single byte 0x05.
		byte[] result = new byte[1];
		result[0] = 0x05;

		return result;
	}

	/**
	 * 获取设置 WiFi 对码上传命令
	 * Returns null when a static address does not resolve; encode answers false for it.
	 */
	public byte[] getWifiCommand(String ssid, int enctype, String password, boolean dhcp,
			String addr, String gateway, String mask, String dns, String altDns) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Layout: a mode byte (0x01 for DHCP, 0x03 for static), the encryption byte, the SSID
		// length and bytes, the password length and bytes, then five raw addresses in static mode.
		// For example, ssid "ab", type 6 and password "12" with DHCP give 01 06 02 61 62 02 31 32.
		if (dhcp) {
			baos.write(0x01);
		} else { // dhcp = false
			baos.write(0x03);
		}

		try {
			// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so enctype and each
			// length must fit in one byte; a 300-byte SSID would get the prefix 44. Strings are
			// encoded with the platform default charset.
			baos.write(enctype);

			// 长度前缀为字节数，非 ASCII 字符也能正确对应
			byte[] ssidBytes = ssid.getBytes();
			baos.write(ssidBytes.length);
			baos.write(ssidBytes);

			byte[] passwordBytes = password.getBytes();
			baos.write(passwordBytes.length);
			baos.write(passwordBytes);

			if (!dhcp) { // dhcp = false
				// An IPv4 literal adds 4 bytes and an IPv6 literal adds 16. A host name triggers a
				// lookup. If it fails, the exception is caught below and no command is returned.
				baos.write(InetAddress.getByName(addr).getAddress());
				baos.write(InetAddress.getByName(gateway).getAddress());
				baos.write(InetAddress.getByName(mask).getAddress());

				baos.write(InetAddress.getByName(dns).getAddress());
				baos.write(InetAddress.getByName(altDns).getAddress());
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return baos.toByteArray();
	}

	/**
	 * 获取设置 WiFi 对码上传命令
	 */
	public byte[] getWifiCommand(String ssid, String encryption, String password, boolean dhcp,
			String addr, String gateway, String mask, String dns, String altDns) {
		// getEnctype reduces the capability string to a type code, and the same command is then
		// built.
		return getWifiCommand(ssid, getEnctype(encryption), password, dhcp, addr, gateway, mask, dns, altDns);
	}

	public static final int WIFI_ENCTYPE_INVALID = 0;
	public static final int WIFI_ENCTYPE_NONE = 1;
	public static final int WIFI_ENCTYPE_WEP = 2;
	public static final int WIFI_ENCTYPE_WPA_TKIP = 3;
	public static final int WIFI_ENCTYPE_WPA_AES = 4;
	public static final int WIFI_ENCTYPE_WPA2_TKIP = 5;
	public static final int WIFI_ENCTYPE_WPA2_AES = 6;

	public static int getEnctype(String encryption) {
		// A null capability string is treated as WPA2 AES.
		if (encryption == null) {
			return WIFI_ENCTYPE_WPA2_AES;
		}

		int n = WIFI_ENCTYPE_INVALID;
		encryption = encryption.toUpperCase(Locale.US);

		// Order matters here. The mixed TKIP+CCMP forms are tested before plain WPA2-PSK-TKIP,
		// which they contain, and every WPA2 test comes before WPA, which is a substring of WPA2.
		// For example, "[WPA2-PSK-TKIP+CCMP]" gives 6 and "[WPA-PSK-TKIP]" gives 3.
		if (encryption.contains("WPA2-PSK-CCMP")
				|| encryption.contains("WPA2-PSK-TKIP+CCMP")
				|| encryption.contains("WPA2-PSK-CCMP+TKIP")) {
			n = WIFI_ENCTYPE_WPA2_AES;
		} else if (encryption.contains("WPA2-PSK-TKIP")) {
			n = WIFI_ENCTYPE_WPA2_TKIP;
		} else if (encryption.contains("WPA2")) {
			n = WIFI_ENCTYPE_WPA2_AES;
		} else if (encryption.contains("WPA-PSK-CCMP")
				|| encryption.contains("WPA-PSK-TKIP+CCMP")
				|| encryption.contains("WPA-PSK-CCMP+TKIP")) {
			n = WIFI_ENCTYPE_WPA_AES;
		} else if (encryption.contains("WPA-PSK-TKIP")) {
			n = WIFI_ENCTYPE_WPA_TKIP;
		} else if (encryption.contains("WPA")) {
			n = WIFI_ENCTYPE_WPA_AES;
		} else if (encryption.contains("WEP")) {
			n = WIFI_ENCTYPE_WEP;
		} else {
			// Anything without WPA or WEP, including an empty string, counts as an open network.
			// Every branch assigns n, so WIFI_ENCTYPE_INVALID is never returned.
			n = WIFI_ENCTYPE_NONE;
		}

		return n;
	}

	/**
	 * 对码结果接收监听器。注意：所有的回调都在 UI 线程内，必须可快速返回，否则会导致界面卡顿的效果
	 */
	public static interface OnDtmfAudioReceiveListener {
		/**
		 * 接收到 iot token 后的回调接口
		 * 
		 * @param iotDevId  转换后的 iot device id
		 */
		void onReceiveDeviceId(String iotDevId);

		/**
		 * 设置 WiFi 成功回调接口
		 */
		void onReceiveWifiSettingSuccess();

		/**
		 * 发生异常回调接口，如未接收到回传数据、回传数据错误等
		 */
		void onReceiveError();
	}
}
