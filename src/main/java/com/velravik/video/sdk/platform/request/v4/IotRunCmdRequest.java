/*
 * Builds a control command for a device, with optional argument lists of four kinds: ints,
 * doubles, Strings and byte arrays. The int, double and String lists are kept as the caller's
 * references. The byte arrays are turned into Base64 Strings by encode when the request is built,
 * so only text is held.
 */
package com.velravik.video.sdk.platform.request.v4;

import android.util.Base64;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 向设备发送控制命令. 字节参数以 Base64 文本发送
 */
public class IotRunCmdRequest extends BaseRequest {

    private final String iot_device_id;
    private final String device_cmd;
    private final String device_id;
    private final List<Integer> arg_int32;
    private final List<Double> arg_double;
    private final List<String> arg_string;
    private final List<String> arg_byte;

    public IotRunCmdRequest(int requestId, String iotDeviceId, String deviceCmd, String deviceId, List<Integer> argInt32, List<Double> argDouble, List<String> argString, List<byte[]> argByte) {
        super(PlatformCmd.iotRunCmd, requestId);
        this.iot_device_id = iotDeviceId;
        this.device_cmd = deviceCmd;
        this.device_id = deviceId;
        this.arg_int32 = argInt32;
        this.arg_double = argDouble;
        this.arg_string = argString;
        this.arg_byte = encode(argByte);
    }

    /**
     * Keeps null as null rather than an empty list; otherwise each array becomes one Base64 String
     * in the same order, so bytes 1, 2, 3 give "AQID". NO_WRAP leaves out line breaks.
     */
    private static List<String> encode(List<byte[]> args) {
        if (args == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (byte[] arg : args) {
            list.add(Base64.encodeToString(arg, Base64.NO_WRAP));
        }
        return list;
    }
}
