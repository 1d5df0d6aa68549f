/*
 * Links an activity to InfoPushManager. onRegister adds it as a listener for warnings, common
 * messages and family invitations, then replays the pushes waiting in MessageCache and empties the
 * cache; onUnRegister removes the listeners. A warning or common message that has text is shown in
 * a one-button dialog, and an invitation opens FamilyInviteDialogActivity with the message.
 */
package com.zenlavex.homemate.common.infopush;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.InfoPushManager;
import com.zenlavex.homemate.message.MessageCache;
import com.zenlavex.homemate.user.family.FamilyInviteDialogActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;

/**
 * While the main screen is open, a sensor's warning and a common message that the server pushes
 * are shown to the user in a notice, in the app, and a family invitation opens its screen; in the
 * background InfoPushManager notifies.
 */
public class InfopushPresenter implements IInfopushPresenter, InfoPushManager.OnWarningListener,
        InfoPushManager.OnPushCommonListener, InfoPushManager.OnPushInviteFamilyListener {

    private final Activity mActivity;

    public InfopushPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onRegister() {
        InfoPushManager manager = InfoPushManager.getInstance(mActivity.getApplicationContext());
        // Removing before adding means a repeated onRegister leaves a single warning registration.
        manager.unregisterWarningListener(this);
        manager.registerWarningListener(this);
        manager.unregisterOnPushTimingListener((InfoPushManager.OnPushCommonListener) this);
        manager.registerOnPushCommonListener(this);
        manager.registerPushInviteFamilyListener(this);
        // Pushes that came before these listeners (on the login or launch page) wait in MessageCache.
        for (InfoPushMsg infoPushMsg : MessageCache.getInstance().getAllMessages().values()) {
            int infoType = infoPushMsg.getInfoType();
            // Type 6 is a family invitation, and types 1, 17 and 19 are shown as messages. Cached
            // messages of any other type are dropped by the clear below.
            if (infoType == 6) {
                onPushInviteFamily(infoPushMsg);
            } else if (infoType == 1 || infoType == 17 || infoType == 19) {
                showMessage(infoPushMsg);
            }
        }
        // Cleared after the loop, so a replayed message is not shown again at the next onRegister.
        MessageCache.getInstance().clearAllMessages();
    }

    @Override
    public void onUnRegister() {
        InfoPushManager manager = InfoPushManager.getInstance(mActivity.getApplicationContext());
        manager.unregisterWarningListener(this);
        manager.unregisterOnPushTimingListener((InfoPushManager.OnPushCommonListener) this);
        manager.unregisterPushInviteFamilyListener(this);
    }

    @Override
    public void onWarning(InfoPushMsg infoPushMsg) {
        showMessage(infoPushMsg);
    }

    @Override
    public void onPushCommonMessage(InfoPushMsg infoPushMsg) {
        showMessage(infoPushMsg);
    }

    @Override
    public void onPushInviteFamily(InfoPushMsg infoPushMsg) {
        Intent intent = new Intent(mActivity, FamilyInviteDialogActivity.class);
        intent.putExtra("infoPushMsg", infoPushMsg);
        mActivity.startActivity(intent);
    }

    private void showMessage(InfoPushMsg infoPushMsg) {
        MyLogger.kLog().d(infoPushMsg);
        // A missing message, or one with no text, shows no dialog.
        if (infoPushMsg == null || TextUtils.isEmpty(infoPushMsg.getText())) {
            return;
        }
        // No dialog is shown on an activity that is finishing or destroyed.
        if (mActivity.isFinishing()
                || (mActivity instanceof BaseActivity && ((BaseActivity) mActivity).isFinishingOrDestroyed())) {
            return;
        }
        DialogFragmentOneButton dialog = new DialogFragmentOneButton();
        dialog.setTitle(mActivity.getString(R.string.warm_tips));
        dialog.setContent(infoPushMsg.getText());
        // show can throw, for example after the activity saved its state; the error is logged and
        // the message is not shown.
        try {
            dialog.show(mActivity.getFragmentManager(), "");
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
    }
}
