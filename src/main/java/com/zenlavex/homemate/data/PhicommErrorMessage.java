/*
 * Turns a numeric error code into a localized message from the app's string resources. Codes 0, 1,
 * 2, 13, 23, 38 and 39 each map to their own string, and any other code is formatted into the
 * UNKNOW_ERROR template.
 */
package com.zenlavex.homemate.data;

import android.content.Context;

import com.zenlavex.homemate.R;

public class PhicommErrorMessage {

    public static String getError(Context context, int errorCode) {
        String errorMessage = null;
        // This template is read on every call, even when a known code matches. For an unknown code
        // such as 7, String.format fills 7 into a %d-style specifier in the template; if the
        // template has no specifier, the extra argument is ignored.
        String unknow = context.getResources().getString(R.string.UNKNOW_ERROR);
        switch (errorCode) {
            case 0:
                errorMessage = context.getResources().getString(R.string.SUCCESS);
                break;
            case 1:
                errorMessage = context.getResources().getString(R.string.PHICOMM_ERROR_1);
                break;
            case 2:
                errorMessage = context.getResources().getString(R.string.PHICOMM_ERROR_2);
                break;
            case 13:
                errorMessage = context.getResources().getString(R.string.PHICOMM_ERROR_13);
                break;
            case 23:
                errorMessage = context.getResources().getString(R.string.PHICOMM_ERROR_23);
                break;
            case 38:
                errorMessage = context.getResources().getString(R.string.PHICOMM_ERROR_38);
                break;
            case 39:
                errorMessage = context.getResources().getString(R.string.PHICOMM_ERROR_39);
                break;
            default:
                errorMessage = String.format(unknow, errorCode);
                break;
        }
        return errorMessage;
    }

}
