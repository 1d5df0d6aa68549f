package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of Session.getDeviceReportDataV4: the values of the device's first report, by type.
 */
public class GetDeviceReportDataResult extends PlatformResult {

	private List<Integer> intDatas;
	private List<Double> doubleDatas;
	private List<String> stringDatas;
	private ArrayList<byte[]> byteDatas;

	public GetDeviceReportDataResult(int requestId) {
		super(requestId, PlatformCmd.getDeviceReportData);
	}

	/**
	 * @param byteDatas the byte values as the platform sends them, base64 encoded
	 */
	public GetDeviceReportDataResult(int requestId, List<Integer> intDatas, List<Double> doubleDatas,
			List<String> stringDatas, List<String> byteDatas) {
		super(requestId, PlatformCmd.getDeviceReportData);
		this.intDatas = intDatas;
		this.doubleDatas = doubleDatas;
		this.stringDatas = stringDatas;
		this.byteDatas = IotRunCmdResult.decodeBytes(byteDatas);
	}

	public List<Integer> getIntDatas() {
		return intDatas;
	}

	/** The integer values widened to long, for values such as a time that readers keep as long. */
	public List<Long> getLongDatas() {
		if (intDatas == null) {
			return null;
		}
		List<Long> longDatas = new ArrayList<Long>();
		for (Integer value : intDatas) {
			longDatas.add(value.longValue());
		}
		return longDatas;
	}

	public List<Double> getDoubleDatas() {
		return doubleDatas;
	}

	public List<String> getStringDatas() {
		return stringDatas;
	}

	public ArrayList<byte[]> getByteDatas() {
		return byteDatas;
	}
}
