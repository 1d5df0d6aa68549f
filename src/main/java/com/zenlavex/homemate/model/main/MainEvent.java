/*
 * Serializable message for the main screen that carries one kind of payload, picked by the
 * constructor used. Each constructor sets only its own fields, so the rest keep Java defaults (0,
 * false or null). A receiver must therefore know which constructor built the event, or check for
 * null. The hub-upgrade, location and latest-message payloads are attached afterwards through
 * setters. Java serialization writes every non-transient field, so the payload objects are
 * serialized along with the event.
 */
package com.zenlavex.homemate.model.main;

import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.data.MainActionType;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.event.main.LoadDataEvent;

import java.io.Serializable;
import java.util.List;

public class MainEvent implements Serializable {
    /**
     * Sets the action type alone; the tab fields stay 0 and false and every payload stays null.
     */
    public MainEvent(int mainActionType) {
        this.mainActionType = mainActionType;
    }

    /**
     * Sets a tab selection only, so mainActionType remains 0 and not any MainActionType value.
     */
    public MainEvent(int bottomTabType, boolean showFirstTab) {
        this.bottomTabType = bottomTabType;
        this.showFirstTab = showFirstTab;
    }

    public MainEvent(boolean toLoginActivity) {
        this.toLoginActivity = toLoginActivity;
    }


    public MainEvent(Login365Event login365Event) {
        this.login365Event = login365Event;
    }

    /**
     * The only constructor that also sets an action type. It tags the event as
     * MainActionType.LOAD_DATA, so a switch on getMainActionType reaches the load-data case.
     */
    public MainEvent(LoadDataEvent loadDataEvent) {
        this.mainActionType = MainActionType.LOAD_DATA;
        mLoadDataEvent = loadDataEvent;
    }

    /**
     * A bare null argument matches this constructor and the Login365Event and LoadDataEvent ones
     * equally, so the call will not compile; cast the null to pick one.
     */
    public MainEvent(String loadImportantDataUid) {
        this.loadImportantDataUid = loadImportantDataUid;
    }

    /**
     * 主界面动作类型
     * mainActionType
     */
    private int mainActionType;
    /**
     * 底部页签类型
     * bottomTabType
     */
    private int bottomTabType;
    /**
     * The explicit false is the same as the boolean default; only the two-argument constructor or
     * setShowFirstTab can change it.
     */
    private boolean showFirstTab = false;

    private boolean toLoginActivity;
    private Login365Event login365Event;
    private LoadDataEvent mLoadDataEvent;
    private HubUpgradeEvent mHubUpgradeEvent;
    private LocationResultEvent mLocationResultEvent;
    private List<Message> mLatestMessages;
    private String loadImportantDataUid;


    /**
     * Null unless the event was built with the LoadDataEvent constructor.
     */
    public LoadDataEvent getLoadDataEvent() {
        return mLoadDataEvent;
    }

    public int getMainActionType() {
        return mainActionType;
    }

    public void setMainActionType(int mainActionType) {
        this.mainActionType = mainActionType;
    }

    public int getBottomTabType() {
        return bottomTabType;
    }

    public void setBottomTabType(int bottomTabType) {
        this.bottomTabType = bottomTabType;
    }

    public boolean getShowFirstTab() {
        return showFirstTab;
    }

    public void setShowFirstTab(boolean showFirstTab) {
        this.showFirstTab = showFirstTab;
    }

    /**
     * False unless the boolean constructor was called with true; no setter exists, so the value is
     * fixed when the event is built.
     */
    public boolean isToLoginActivity() {
        return toLoginActivity;
    }

    public Login365Event getLogin365Event() {
        return login365Event;
    }

    /**
     * Non-null only for events built with the String constructor.
     */
    public String getLoadImportantDataUid() {
        return loadImportantDataUid;
    }

    public HubUpgradeEvent getHubUpgradeEvent() {
        return mHubUpgradeEvent;
    }

    public void setHubUpgradeEvent(HubUpgradeEvent hubUpgradeEvent) {
        mHubUpgradeEvent = hubUpgradeEvent;
    }

    public LocationResultEvent getLocationResultEvent() {
        return mLocationResultEvent;
    }

    public void setLocationResultEvent(LocationResultEvent locationResultEvent) {
        mLocationResultEvent = locationResultEvent;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this event.
     */
    public List<Message> getLatestMessages() {
        return mLatestMessages;
    }

    public void setLatestMessages(List<Message> latestMessages) {
        mLatestMessages = latestMessages;
    }

    @Override
    public String toString() {
        // Prints every field whichever constructor was used. Unset payloads print as null, and set
        // ones print through their own toString.
        return "MainEvent{" +
                "mainActionType=" + mainActionType +
                ", bottomTabType=" + bottomTabType +
                ", showFirstTab=" + showFirstTab +
                ", toLoginActivity=" + toLoginActivity +
                ", login365Event=" + login365Event +
                ", mLoadDataEvent=" + mLoadDataEvent +
                ", mHubUpgradeEvent=" + mHubUpgradeEvent +
                ", mLocationResultEvent=" + mLocationResultEvent +
                ", mLatestMessages=" + mLatestMessages +
                ", loadImportantDataUid='" + loadImportantDataUid + '\'' +
                '}';
    }
}
