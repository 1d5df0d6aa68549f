/*
 * Pairs the main screen with its presenter. The presenter takes the launch and new intents, tab
 * selection, exit and view events. The view offers refreshes, tab switching, a progress bar,
 * toasts, red dots on the personal and security tabs, an update dialog, a hub upgrade check and
 * exit.
 */
package com.zenlavex.homemate.common.main;

import android.content.Intent;

import com.zenlavex.homemate.base.BaseLifeCyclePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.update.UpgradeBo;

public interface MainContract {

    interface  Presenter extends BaseLifeCyclePresenter {
        void init(Intent intent);

        void selectTab(int index);

        void exitApp();

        void onNewIntent(Intent intent);

        void noticeRefreshView(ViewEvent viewEvent);
    }

    interface MainView extends BaseView{
        void onRefresh(int mainRefreshType);

        /**
         * MainActivity ignores a negative index and only logs the boolean.
         */
        void onTabSelected(int index, boolean animation);

        void setLoadingProgress(boolean show);

        void toast(String msg);

        void setPersonalTabRedPoint(boolean showRedDot);

        void setSecurityTabRedPoint(boolean showRedDot);

        void showAppUpdateDialog(UpgradeBo upgradeBo);

        void onCheckHubUpgrade();

        void onExitApp();
    }
}
