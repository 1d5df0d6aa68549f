package com.zenlavex.homemate.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Base of the app's fragments (android.app.Fragment: the main tabs, the setting pages and the
 * pages of the pagers). It keeps the current user's ids, forwards the progress dialog and the
 * login prompt to its BaseActivity, and tells the page when it is refreshed or becomes visible.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The activity the page is in.
     */
    protected Activity context;
    protected Context mAppContext;
    protected String userId;
    protected String userName;
    protected String mainUid;
    protected Device device;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        mAppContext = activity.getApplicationContext();
        readUser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAppContext == null) {
            mAppContext = ViHomeProApp.getAppContext();
        }
        readUser();
    }

    private void readUser() {
        if (mAppContext == null) {
            return;
        }
        userId = UserCache.getCurrentUserId(mAppContext);
        userName = UserCache.getCurrentUserName(mAppContext);
        mainUid = UserCache.getCurrentMainUid(mAppContext);
    }

    /**
     * The home's data was loaded again: the page reloads what it shows.
     */
    public void onRefresh() {
        readUser();
    }

    /**
     * The page became visible (shown again in its tab host, or selected in its pager).
     */
    public void onVisible() {
    }

    public boolean isFragmentVisible() {
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    /**
     * Data handed to a pager's page before it is shown.
     */
    public void setData(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The left button of the page's two-button dialog or of its own title bar; pages that have
     * one override it.
     */
    public void onLeftButtonClick(View v) {
    }

    /**
     * The right button of the page's two-button dialog or of its own title bar.
     */
    public void onRightButtonClick(View v) {
    }

    /**
     * A kept root view is taken out of its old parent before it is returned again from
     * onCreateView.
     */
    protected void removeRootView(View rootView) {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
    }

    public void showDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog();
        }
    }

    public void dismissDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissDialog();
        }
    }

    public void showLoginDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoginDialog();
        }
    }
}
