/*
 * Shows the app's common dialogs. The warning and the COCO notice each build a new DialogFragment
 * and show it under the empty tag. The magic cube notice instead fills in the CommonDialog the
 * caller gives it.
 */
package com.zenlavex.homemate.util;

import android.app.FragmentManager;
import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.dialog.CommonDialog;

/**
 * 常用对话框
 */
public class DialogUtil {

    /**
     * A warning with two buttons, e.g. "never remind" and "find device".
     */
    public static void showWarningDialog(FragmentManager fragmentManager, String content, String leftText,
                                         String rightText, DialogFragmentTwoButton.OnTwoButtonClickListener listener) {
        // A new fragment on each call, so two calls put two dialogs on screen.
        DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setTitle(content);
        dialog.setLeftButtonText(leftText);
        dialog.setRightButtonText(rightText);
        dialog.setOnTwoButtonClickListener(listener);
        // With the empty tag, findFragmentByTag cannot pick out this dialog later.
        dialog.show(fragmentManager, "");
    }

    /**
     * How to bring an offline COCO socket back.
     */
    public static void showCocoOffline(FragmentManager fragmentManager) {
        Context context = ViHomeApplication.getAppContext();
        // Before the application context exists, the texts cannot be loaded, so nothing is shown.
        if (context == null) {
            return;
        }
        DialogFragmentOneButton dialog = new DialogFragmentOneButton();
        dialog.setTitle(context.getString(R.string.how_to_fix));
        dialog.setContent(context.getString(R.string.device_offline_content));
        dialog.setButtonText(context.getString(R.string.know));
        dialog.show(fragmentManager, "");
    }

    /**
     * Tells that the magic cube went offline, once while the dialog is showing.
     */
    public static void showMagiccubeOffline(CommonDialog dialog) {
        // A dialog that is already showing is left alone, so repeated offline events do not reset
        // it. Buttons and listeners stay as the caller set them.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.setTitle(dialog.getContext().getString(R.string.OFFLINE_DEVICE));
        dialog.setContent(dialog.getContext().getString(R.string.device_offline_content));
        dialog.show();
    }
}
