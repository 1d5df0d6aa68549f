package com.zenlavex.homemate.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.gateway.HubHelper;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens: the current user's ids, the refresh that follows each data load
 * (ViewEvent), the title bar's back and right buttons, a progress dialog and the login prompt.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * showDialog() waits this long before the progress dialog appears, so a quick answer shows
     * no dialog at all.
     */
    private static final long SHOW_DIALOG_DELAY = 500;
    /**
     * The log-in screen, which the login prompt opens.
     */
    private static final String LOGIN_ACTIVITY = "com.zenlavex.homemate.user.LoginActivity";

    protected Context mAppContext;
    protected Context mContext;
    protected String userId;
    protected String userName;
    protected String currentMainUid;
    /**
     * Between onResume and onPause.
     */
    protected boolean isResumed;

    private ProgressDialogFragment mProgressDialog;
    private final Handler mDialogHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showDialogNow();
        }
    };
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppContext = getApplicationContext();
        readUser();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void readUser() {
        userId = UserCache.getCurrentUserId(mAppContext);
        userName = UserCache.getCurrentUserName(mAppContext);
        currentMainUid = UserCache.getCurrentMainUid(mAppContext);
    }

    /**
     * Posted after a load of the home's data; the screen refreshes what it shows.
     */
    public void onEventMainThread(ViewEvent viewEvent) {
        onRefresh(viewEvent);
    }

    /**
     * The load may have changed the current user or home, so the ids are read again first.
     */
    protected void onRefresh(ViewEvent viewEvent) {
        readUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The title bar's left (back) button.
     */
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    /**
     * The title bar's right button; screens with one override this.
     */
    public void onBarRightClick(View v) {
    }

    /**
     * The left button of a two-button dialog that the screen listens to; screens that need it
     * override it.
     */
    public void onLeftButtonClick(View view) {
    }

    /**
     * The right button of a two-button dialog that the screen listens to.
     */
    public void onRightButtonClick(View view) {
    }

    public String getUserId_2() {
        return UserCache.getCurrentUserId(mAppContext);
    }

    public boolean isFinishingOrDestroyed() {
        if (isFinishing() || mDestroyed) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 17 && isDestroyed();
    }

    /**
     * Shows the progress dialog after a short delay, unless it is dismissed first.
     */
    public void showDialog() {
        mDialogHandler.removeCallbacks(mShowDialogRunnable);
        mDialogHandler.postDelayed(mShowDialogRunnable, SHOW_DIALOG_DELAY);
    }

    /**
     * Shows the progress dialog at once.
     */
    public void showDialogNow() {
        mDialogHandler.removeCallbacks(mShowDialogRunnable);
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (mProgressDialog != null) {
            return;
        }
        mProgressDialog = new ProgressDialogFragment();
        mProgressDialog.showAllowingStateLoss(getFragmentManager(), ProgressDialogFragment.class.getSimpleName());
    }

    public void dismissDialog() {
        mDialogHandler.removeCallbacks(mShowDialogRunnable);
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            }
            mProgressDialog = null;
        }
    }

    /**
     * Tells the user to log in first; confirming opens the login screen.
     */
    public void showLoginDialog() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setTitle(getString(R.string.NOT_LOGIN_ERROR));
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                startActivity(new Intent().setClassName(mContext, LOGIN_ACTIVITY));
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Asks the current home's hub whether it has a firmware upgrade to do; if it can upgrade, the
     * main screen is told to open the upgrade screen.
     */
    public void checkHubUpgrade() {
        String uid = UserCache.getCurrentMainUid(mAppContext);
        if (!TextUtils.isEmpty(uid) && NetUtil.isNetworkEnable(mAppContext)) {
            new CheckHubUpgrade(mAppContext) {
                @Override
                protected void onHubUpgradeStatus(String currentUid, int updateStatus, int upgradeResult) {
                    super.onHubUpgradeStatus(currentUid, updateStatus, upgradeResult);
                    stopCheckUpgrade();
                    if (updateStatus == 0 && upgradeResult == 0) {
                        HubHelper.toHubHupgradeView(currentUid, upgradeResult);
                    }
                }
            }.checkUpgrade(uid);
        }
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        dismissDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
