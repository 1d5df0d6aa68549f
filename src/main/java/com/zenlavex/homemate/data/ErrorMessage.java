package com.zenlavex.homemate.data;

import android.content.Context;

import com.zenlavex.homemate.R;

/**
 * 错误码对应的提示语
 */
public class ErrorMessage {

    /**
     * Maps an ErrorCode value to its message. A code without its own message is shown through the
     * UNKNOW_ERROR pattern with the code as its argument.
     */
    public static String getError(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case ErrorCode.SUCCESS:
                resId = R.string.SUCCESS;
                break;
            case ErrorCode.FAIL:
                resId = R.string.FAIL;
                break;
            case ErrorCode.NOT_LOGIN_ERROR:
                resId = R.string.NOT_LOGIN_ERROR;
                break;
            case ErrorCode.GATEWAY_NOT_BINDED:
                resId = R.string.GATEWAY_NOT_BINDED;
                break;
            case ErrorCode.DEVICE_OFFLINE:
                resId = R.string.OFFLINE_DEVICE;
                break;
            case ErrorCode.TIMING_EXIST:
                resId = R.string.TIMING_EXIST;
                break;
            case ErrorCode.MODE_EXIST:
                resId = R.string.MODE_EXIST;
                break;
            case ErrorCode.NET_DISCONNECT:
                resId = R.string.NET_DISCONNECT;
                break;
            default:
                return String.format(context.getResources().getString(R.string.UNKNOW_ERROR), errorCode);
        }
        return context.getResources().getString(resId);
    }
}
