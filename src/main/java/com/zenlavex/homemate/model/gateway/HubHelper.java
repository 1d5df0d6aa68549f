/*
 * Posts hub upgrade progress to the app's main screen through the default EventBus.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.data.MainActionType;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.model.main.MainEvent;

import de.greenrobot.event.EventBus;

public class HubHelper {

    public static void toHubHupgradeView(String uid,int progress){
        // The uid and progress are wrapped in a HubUpgradeEvent and attached to a MainEvent of
        // type HUB_UPGRADE, which is what subscribers receive.
        HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(uid, -1, 0, progress);
        MainEvent mainEvent = new MainEvent(MainActionType.HUB_UPGRADE);
        mainEvent.setHubUpgradeEvent(hubUpgradeEvent);
        EventBus.getDefault().post(mainEvent);
    }

}
