/*
 * Loads the user's families and the current family on a pool thread, then passes both to the view
 * on the main thread through a Handler message. The list travels in msg.obj, and the current
 * family travels in the message Bundle under "family", which requires Family to be Serializable. A
 * family switch is passed straight on to the view's onSelectFamily.
 */
package com.zenlavex.homemate.user.family;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.List;

public class FamilyManagePresenter implements FamilyManageContract.IPresenter {

    private FamilyManageContract.IView mView;

    private static final int WHAT_REFRESH_FAMILY = 1;
    private static final int WHAT_SELECT_FAMILY = 2;
    private static final int WHAT_TOAST = 3;

    private static final int WHAT_SET_PROGRESS = 4;

    private static final int WHAT_NOTICE_INVITE = 5;

    private Handler mHandler;
    private String mUserId;

    public FamilyManagePresenter(FamilyManageContract.IView view) {
        this.mView = view;
        initHandler();
        // Read once here, so initData keeps querying this user id even if a different user logs in
        // later.
        mUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
    }

    @Override
    public void initData() {

        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread so the database lookups don't block the UI; getFamily
                // is given whatever getCurrentFamilyId returned, including null when no user or
                // key is cached.
                List<Family> families = FamilyDao.getInstance().getFamilies(mUserId);
                String currentFamilyId = FamilyManage.getCurrentFamilyId(ViHomeApplication.getContext());
                Family family = FamilyDao.getInstance().getFamily(currentFamilyId);
                refreshFamily(families, family);
            }
        });
    }

    private void refreshFamily(List<Family> families, Family family) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(WHAT_REFRESH_FAMILY);
            message.obj = families;
            Bundle b = message.getData();
            b.putSerializable("family", family);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void goToProcessFamilyInvite() {

    }

    @Override
    public void swichFamily(Family family) {
        if (mView != null) {
            mView.onSelectFamily(family);
        }
    }

    private void initHandler() {
        // Bound to the main looper, so onRefresh runs on the UI thread whichever thread posted the
        // message.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_REFRESH_FAMILY) {
                    if (mView != null) {
                        List<Family> families = (List<Family>) msg.obj;
                        Bundle data = msg.getData();
                        Family family = (Family) data.getSerializable("family");
                        mView.onRefresh(families,family);
                    }
                }
            }
        };
    }


}
