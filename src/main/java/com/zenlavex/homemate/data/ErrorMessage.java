/*
 * Turns a numeric error code into user-facing text: a switch picks a string resource id for each
 * known code, and the text is then read from the given Context's resources. Codes not listed go to
 * a generic pattern that carries the number itself, so an unknown code still yields a message.
 */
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
        // Needs no initial value: every case assigns it before its break and the default returns
        // early, so the compiler can prove it is set when it is read below.
        int resId;
        // There are 70 cases; case labels must be compile-time constants and no two may share a
        // value, so a new ErrorCode constant equal to an existing one cannot be added here without
        // a compile error.
        switch (errorCode) {
            // SUCCESS and FAIL also map to text, so a caller gets a message even for a successful
            // result.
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
            // The one case whose resource name differs from the code name: DEVICE_OFFLINE reads
            // R.string.OFFLINE_DEVICE, while every other case uses the resource named exactly like
            // its code.
            case ErrorCode.DEVICE_OFFLINE:
                resId = R.string.OFFLINE_DEVICE;
                break;
            case ErrorCode.TIMING_EXIST:
                resId = R.string.TIMING_EXIST;
                break;
            case ErrorCode.MODE_EXIST:
                resId = R.string.MODE_EXIST;
                break;
            // Network and connection codes such as NET_DISCONNECT here, and SOCKET_EXCEPTION,
            // WIFI_DISCONNECT and TIMEOUT below, each get their own text rather than the generic
            // pattern.
            case ErrorCode.NET_DISCONNECT:
                resId = R.string.NET_DISCONNECT;
                break;
            case ErrorCode.STORAGE_FULL_ERROR:
                resId = R.string.STORAGE_FULL_ERROR;
                break;
            case ErrorCode.GATEWAY_BINDED:
                resId = R.string.GATEWAY_BINDED;
                break;
            case ErrorCode.GATEWAY_DISCONNECT_SERVER:
                resId = R.string.GATEWAY_DISCONNECT_SERVER;
                break;
            // USER_NOT_BINDED, and USER_NOT_BIND_GATEWAY further down, are separate codes with
            // separate resources, so editing one message leaves the other unchanged.
            case ErrorCode.USER_NOT_BINDED:
                resId = R.string.USER_NOT_BINDED;
                break;
            case ErrorCode.TIMING_COUNT_MAX_ERROR:
                resId = R.string.TIMING_COUNT_MAX_ERROR;
                break;
            case ErrorCode.PHONE_CODE_NOT_MATCH:
                resId = R.string.PHONE_CODE_NOT_MATCH;
                break;
            case ErrorCode.USER_PASSWORD_ERROR:
                resId = R.string.USER_PASSWORD_ERROR;
                break;
            case ErrorCode.USER_REGISTER_ERROR:
                resId = R.string.USER_REGISTER_ERROR;
                break;
            case ErrorCode.AUTH_CODE_EXPIRED:
                resId = R.string.AUTH_CODE_EXPIRED;
                break;
            case ErrorCode.AUTH_CODE_ERROR:
                resId = R.string.AUTH_CODE_ERROR;
                break;
            case ErrorCode.USER_NOT_EXIST_ERROR:
                resId = R.string.USER_NOT_EXIST_ERROR;
                break;
            case ErrorCode.SESSION_EXPIRED:
                resId = R.string.SESSION_EXPIRED;
                break;
            case ErrorCode.BIND_PHONE_FAIL:
                resId = R.string.BIND_PHONE_FAIL;
                break;
            case ErrorCode.BIND_EMAIL_FAIL:
                resId = R.string.BIND_EMAIL_FAIL;
                break;
            case ErrorCode.EMAIL_CODE_NOT_MATCH:
                resId = R.string.EMAIL_CODE_NOT_MATCH;
                break;
            case ErrorCode.RESET_PASSWORD_ERROR:
                resId = R.string.RESET_PASSWORD_ERROR;
                break;
            case ErrorCode.CHANGE_PASSWORD_ERROR:
                resId = R.string.CHANGE_PASSWORD_ERROR;
                break;
            case ErrorCode.ADMIN_LOGIN_SERVER_ERROR:
                resId = R.string.ADMIN_LOGIN_SERVER_ERROR;
                break;
            case ErrorCode.MULTI_ADMIN_LOGIN_ERROR:
                resId = R.string.MULTI_ADMIN_LOGIN_ERROR;
                break;
            case ErrorCode.DATA_NOT_EXIST:
                resId = R.string.DATA_NOT_EXIST;
                break;
            case ErrorCode.DEVICE_HAS_BIND:
                resId = R.string.DEVICE_HAS_BIND;
                break;
            case ErrorCode.TIMEOUT_BIND:
                resId = R.string.TIMEOUT_BIND;
                break;
            // DEVICE_NOT_BIND_USERID and the later DEVICE_NOT_BOUND are likewise separate codes,
            // each with its own resource.
            case ErrorCode.DEVICE_NOT_BIND_USERID:
                resId = R.string.DEVICE_NOT_BIND_USERID;
                break;
            // The INVITE_ codes run in consecutive cases with HAS_HANDLE between them; their order
            // does not change the result, because each case matches one exact value.
            case ErrorCode.INVITE_UNREGISTER:
                resId = R.string.INVITE_UNREGISTER;
                break;
            case ErrorCode.INVITE_YOURSELF:
                resId = R.string.INVITE_YOURSELF;
                break;
            case ErrorCode.INVITE_EXIST:
                resId = R.string.INVITE_EXIST;
                break;
            case ErrorCode.INVITE_FORBID:
                resId = R.string.INVITE_FORBID;
                break;
            case ErrorCode.HAS_HANDLE:
                resId = R.string.HAS_HANDLE;
                break;
            case ErrorCode.INVITE_NO_DEVICE:
                resId = R.string.INVITE_NO_DEVICE;
                break;
            case ErrorCode.SPECIAL_CHAR_ERROR:
                resId = R.string.SPECIAL_CHAR_ERROR;
                break;
            case ErrorCode.CLOTHESHORSE_SET_FAIL:
                resId = R.string.CLOTHESHORSE_SET_FAIL;
                break;
            case ErrorCode.DATA_CHANGED:
                resId = R.string.DATA_CHANGED;
                break;
            case ErrorCode.VICENTER_BUSY:
                resId = R.string.VICENTER_BUSY;
                break;
            case ErrorCode.SPECIAL_VICENTER_NETWORKING:
                resId = R.string.SPECIAL_VICENTER_NETWORKING;
                break;
            case ErrorCode.ROOM_DELETED:
                resId = R.string.ROOM_DELETED;
                break;
            case ErrorCode.AUTH_UNLOCK_RESEND_NO_DATA:
                resId = R.string.AUTH_UNLOCK_RESEND_NO_DATA;
                break;
            case ErrorCode.COUNTDOWN_FAIL_OFFLINE:
                resId = R.string.COUNTDOWN_FAIL_OFFLINE;
                break;
            // GATEWAY_BIND_NOT_EXIST is a different code from GATEWAY_NOT_BINDED at the top of the
            // switch, and each keeps its own message.
            case ErrorCode.GATEWAY_BIND_NOT_EXIST:
                resId = R.string.GATEWAY_BIND_NOT_EXIST;
                break;
            case ErrorCode.DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE:
                resId = R.string.DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE;
                break;
            case ErrorCode.MODIFY_FAILURE:
                resId = R.string.MODIFY_FAILURE;
                break;
            case ErrorCode.UPLOAD_FILE_FORMAT_ERROR:
                resId = R.string.UPLOAD_FILE_FORMAT_ERROR;
                break;
            case ErrorCode.MD5_CHECK_FAILURE:
                resId = R.string.MD5_CHECK_FAILURE;
                break;
            case ErrorCode.HEAD_NOT_SET:
                resId = R.string.HEAD_NOT_SET;
                break;
            case ErrorCode.NO_USE_TIPS:
                resId = R.string.NO_USE_TIPS;
                break;
            case ErrorCode.NO_ADMIN_PERMISSIONS:
                resId = R.string.NO_ADMIN_PERMISSIONS;
                break;
            case ErrorCode.DEVICE_NOT_BOUND:
                resId = R.string.DEVICE_NOT_BOUND;
                break;
            case ErrorCode.BIND_OTHER_ACCOUNT:
                resId = R.string.BIND_OTHER_ACCOUNT;
                break;
            case ErrorCode.START_TIME_AND_END_TIME_IS_SAME:
                resId = R.string.START_TIME_AND_END_TIME_IS_SAME;
                break;
            case ErrorCode.COLLECTION_EXIST:
                resId = R.string.COLLECTION_EXIST;
                break;
            case ErrorCode.HUB_UPGRADING:
                resId = R.string.HUB_UPGRADING;
                break;
            case ErrorCode.DEVICE_FULL_STORE:
                resId = R.string.DEVICE_FULL_STORE;
                break;
            case ErrorCode.LACK_OF_RESOURCES:
                resId = R.string.LACK_OF_RESOURCES;
                break;
            // The cases from here to the end of the switch follow the same pattern; to add a code,
            // add a case with a break and a matching string resource, since a case without a break
            // would fall into the next one and overwrite resId.
            case ErrorCode.SOCKET_EXCEPTION:
                resId = R.string.SOCKET_EXCEPTION;
                break;
            case ErrorCode.USER_NOT_BIND_GATEWAY:
                resId = R.string.USER_NOT_BIND_GATEWAY;
                break;
            case ErrorCode.LOGIN_FAIL:
                resId = R.string.LOGIN_FAIL;
                break;
            case ErrorCode.WIFI_DISCONNECT:
                resId = R.string.WIFI_DISCONNECT;
                break;
            case ErrorCode.PHONE_ERROR:
                resId = R.string.PHONE_ERROR;
                break;
            case ErrorCode.LOGIN_MESSAGE_ERROR:
                resId = R.string.LOGIN_MESSAGE_ERROR;
                break;
            case ErrorCode.PASSWORD_ERROR:
                resId = R.string.PASSWORD_ERROR;
                break;
            case ErrorCode.TIMEOUT:
                resId = R.string.TIMEOUT;
                break;
            case ErrorCode.REMOTE_ERROR:
                resId = R.string.REMOTE_ERROR;
                break;
            case ErrorCode.ERROR_CONNECT_SERVER_FAIL:
                resId = R.string.ERROR_CONNECT_SERVER_FAIL;
                break;
            // Any code not listed lands here and returns directly, skipping the lookup below; for
            // example, 12345 gives the UNKNOW_ERROR pattern with 12345 put in place of its format
            // specifier.
            default:
                // String.format uses the default locale, and the pattern's first specifier must
                // accept an Integer, such as %d or %s, or it throws
                // IllegalFormatConversionException; a pattern with no specifier simply drops the
                // code.
                return String.format(context.getResources().getString(R.string.UNKNOW_ERROR), errorCode);
        }
        // Reached only after a case has set resId; a null context throws NullPointerException
        // here, or in the default branch, before any text is built.
        return context.getResources().getString(resId);
    }
}
