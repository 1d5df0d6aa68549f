/*
 * Parses the argument rules the platform sends for device commands and checks control values
 * against them. handleDeviceCmdArg and handleDeviceRestrictCmdArg write a CmdArg for each
 * DeviceCmd into a shared map, and isCtrCmdArgLegal reads a snapshot of it. All access to the map
 * and to CmdArg fields is guarded by the lock on CMD_ARGS. Rejections reach the caller's handler
 * on the main thread through handleOtherFailure. Product codes and product config JSON are parsed
 * into the DeviceCmdInfo itself, not into the map.
 */
package com.velravik.video.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.smartsocket.SmartSocktProductConfig;
import com.velravik.video.sdk.platform.device.smartswitch.SmartSwitchProductConfig;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 平台设备命令参数的解析和检查。
 * <p>
 * 平台为每条命令下发参数说明：arg_value 为允许的取值（逗号分隔，空表示不限），
 * arg_value_restrict 为取值范围"最小,最大"（空表示不限）。解析结果按命令对象保存，
 * 控制前由 isCtrCmdArgLegal 检查命令和取值。
 */
public class PlatfromArgUtil {

	private static final String TAG = "PlatfromArgUtil";
	private static final Gson GSON = new Gson();

	/** 每条命令的参数说明 */
	private static final Map<DeviceCmdInfo.DeviceCmd, CmdArg> CMD_ARGS = new WeakHashMap<DeviceCmdInfo.DeviceCmd, CmdArg>();

	/**
	 * An empty values list means any value is allowed; a null min or max means that side has no
	 * bound.
	 */
	private static class CmdArg {
		int type;
		List<Double> values = new ArrayList<Double>();
		Double min;
		Double max;
	}

	/**
	 * @param classCode 产品类型代码，逗号分隔
	 * @return 代码对应的产品类型，未知的代码略去；classCode 为空时为空列表
	 */
	public static List<ProductType> handleDeviceProductCodeArg(String classCode) {
		List<ProductType> types = new ArrayList<ProductType>();
		if (TextUtils.isEmpty(classCode)) {
			return types;
		}
		// Each code is trimmed; unknown codes and repeats are dropped while first-seen order is
		// kept.
		for (String code : classCode.split(",")) {
			ProductType type = ProductType.getProductType(code.trim());
			if (type != null && !types.contains(type)) {
				types.add(type);
			}
		}
		return types;
	}

	/**
	 * 按设备的产品类型把 product_config 解析为配置对象（插座、开关），存入 deviceCmdInfo。
	 * 其他产品类型、空配置或无法解析的配置不设置。
	 */
	public static void handleDeviceProductConfigArg(DeviceCmdInfo deviceCmdInfo, String productConfig) {
		if (deviceCmdInfo == null || TextUtils.isEmpty(productConfig) || deviceCmdInfo.getProductType() == null) {
			return;
		}
		List<ProductType> types = deviceCmdInfo.getProductType();
		Class<?> configClass = null;
		// When both product types are present, the socket config class wins.
		if (types.contains(ProductType.SMART_SOCKET)) {
			configClass = SmartSocktProductConfig.class;
		} else if (types.contains(ProductType.SMART_SWITCH)) {
			configClass = SmartSwitchProductConfig.class;
		}
		if (configClass == null) {
			return;
		}
		try {
			// Malformed JSON throws JsonParseException (JsonSyntaxException is a subtype), which
			// is logged; the config already on deviceCmdInfo stays untouched.
			deviceCmdInfo.setProductConfig(GSON.fromJson(productConfig, configClass));
		} catch (JsonParseException e) {
			DanaLog.e(TAG, "product config: " + e);
		}
	}

	/**
	 * 记下命令的参数类型和允许的取值（逗号分隔的数值）。
	 */
	public static void handleDeviceCmdArg(DeviceCmdInfo.DeviceCmd deviceCmd, int argType, String argValue) {
		// Created up front so the command has an entry even when argValue is empty.
		CmdArg arg = argOf(deviceCmd);
		List<Double> values = new ArrayList<Double>();
		if (!TextUtils.isEmpty(argValue)) {
			// Values that do not parse are dropped: "0,1,x" keeps [0.0, 1.0], and an empty or
			// fully unparsable string leaves an empty list, which allows any value.
			for (String value : argValue.split(",")) {
				Double number = parse(value);
				if (number != null) {
					values.add(number);
				}
			}
		}
		// The new list replaces the old one under the lock, so a checker sees either the old list
		// or the new one, never a half-filled one.
		synchronized (CMD_ARGS) {
			arg.type = argType;
			arg.values = values;
		}
	}

	/**
	 * 记下命令参数的取值范围（"最小,最大"）。
	 */
	public static void handleDeviceRestrictCmdArg(DeviceCmdInfo.DeviceCmd deviceCmd, String argValueRestrict) {
		CmdArg arg = argOf(deviceCmd);
		Double min = null;
		Double max = null;
		if (!TextUtils.isEmpty(argValueRestrict)) {
			String[] range = argValueRestrict.split(",");
			// Needs exactly two parts: "0,100" sets min 0 and max 100; ",100" leaves min null and
			// max 100; "10," splits to one part and leaves both null.
			if (range.length == 2) {
				min = parse(range[0]);
				max = parse(range[1]);
			}
		}
		synchronized (CMD_ARGS) {
			arg.min = min;
			arg.max = max;
		}
	}

	/**
	 * 检查 ctrCmd 是不是 cmd 这条命令，value 是否在它允许的取值和范围内。
	 * 不合法时以 ParameterException 调 handler.onOtherFailure。
	 */
	public static boolean isCtrCmdArgLegal(SupportControlCmd cmd, DeviceCmdInfo.DeviceCmd ctrCmd, double value,
			PlatformResult result, PlatformResultHandler handler) {
		// Uses reference comparison, so the control command must be the very SupportControlCmd
		// object given; a null ctrCmd fails at once.
		boolean legal = ctrCmd != null && ctrCmd.getSupportCmd() == cmd;
		if (legal) {
			CmdArg arg;
			List<Double> values = null;
			Double min = null;
			Double max = null;
			// Copies the fields under the lock and tests them after releasing it, keeping the lock
			// short.
			synchronized (CMD_ARGS) {
				arg = CMD_ARGS.get(ctrCmd);
				if (arg != null) {
					values = arg.values;
					min = arg.min;
					max = arg.max;
				}
			}
			// A command with no recorded rules accepts any value.
			if (arg != null) {
				// Compares boxed Doubles exactly: with values [0, 1], 1.0 passes but 0.5 fails,
				// and a computed 0.30000000000000004 would not match 0.3.
				if (!values.isEmpty() && !values.contains(value)) {
					legal = false;
				}
				// Bounds are inclusive: with range "0,100", both 0 and 100 pass while 100.5 fails.
				if ((min != null && value < min) || (max != null && value > max)) {
					legal = false;
				}
			}
		}
		if (!legal) {
			// The handler hears of the rejection as well as the caller receiving false.
			handleOtherFailure(handler, result, new HttpClientException(HttpClientException.ClientException.ParameterException));
		}
		return legal;
	}

	/**
	 * 在主线程把失败交给 handler（handler 为 null 时不做什么）。
	 */
	public static void handleOtherFailure(final PlatformResultHandler handler, final PlatformResult result, final HttpException e) {
		if (handler == null) {
			return;
		}
		// Already on the main thread, the handler runs before this method returns; from any other
		// thread it is posted and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			handler.onOtherFailure(result, e);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.onOtherFailure(result, e);
			}
		});
	}

	/**
	 * Look-up and insert happen in one locked block, so two threads asking for the same command
	 * get the same CmdArg.
	 */
	private static CmdArg argOf(DeviceCmdInfo.DeviceCmd deviceCmd) {
		synchronized (CMD_ARGS) {
			CmdArg arg = CMD_ARGS.get(deviceCmd);
			if (arg == null) {
				arg = new CmdArg();
				CMD_ARGS.put(deviceCmd, arg);
			}
			return arg;
		}
	}

	private static Double parse(String text) {
		try {
			// Trimming lets "0, 1" parse; an empty or non-numeric part gives null instead of
			// throwing.
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
