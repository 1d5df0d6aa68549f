package com.velravik.video.sdk.platform.result.v4;

import android.util.Base64;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of Session.iotRunCmdV4: the device's result code for the command and the values it
 * answered with, by type.
 */
public class IotRunCmdResult extends PlatformResult {

	private int cmdResult;
	private List<Integer> intArgs;
	private List<Double> doubleArgs;
	private List<String> stringArgs;
	private List<byte[]> byteArgs;

	public IotRunCmdResult(int requestId) {
		super(requestId, PlatformCmd.iotRunCmd);
	}

	/**
	 * @param byteArgs the byte values as the platform sends them, base64 encoded
	 */
	public IotRunCmdResult(int requestId, int cmdResult, List<Integer> intArgs, List<Double> doubleArgs,
			List<String> stringArgs, List<String> byteArgs) {
		super(requestId, PlatformCmd.iotRunCmd);
		this.cmdResult = cmdResult;
		this.intArgs = intArgs;
		this.doubleArgs = doubleArgs;
		this.stringArgs = stringArgs;
		this.byteArgs = decodeBytes(byteArgs);
	}

	public int getCmdResult() {
		return cmdResult;
	}

	public List<Integer> getIntArgs() {
		return intArgs;
	}

	public List<Double> getDoubleArgs() {
		return doubleArgs;
	}

	public List<String> getStringArgs() {
		return stringArgs;
	}

	public List<byte[]> getByteArgs() {
		return byteArgs;
	}

	/** Decodes the platform's base64 byte values; null stays null. */
	static ArrayList<byte[]> decodeBytes(List<String> encoded) {
		if (encoded == null) {
			return null;
		}
		ArrayList<byte[]> bytes = new ArrayList<byte[]>();
		for (String value : encoded) {
			bytes.add(Base64.decode(value, Base64.DEFAULT));
		}
		return bytes;
	}
}
