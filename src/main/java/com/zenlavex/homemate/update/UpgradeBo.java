package com.zenlavex.homemate.update;

import java.util.HashMap;

/**
 * An app upgrade the user is told about: whether it is forced, its text and everything the update
 * server answered (keys in UpdateInfo).
 */
public class UpgradeBo {
    public boolean forceUpgrade;
    public String updContent;
    public HashMap<String, String> upgradeAllInfos;

    @Override
    public String toString() {
        return "UpgradeBo{forceUpgrade=" + forceUpgrade + ", updContent='" + updContent
                + "', upgradeAllInfos=" + upgradeAllInfos + "}";
    }
}
