/*
 * Decides whether the current user's gateway allows scene and linkage operations and scene timing,
 * by comparing the gateway's software version with fixed threshold versions. ProductManage
 * supplies the model and software version for the user ID. The model picks the hub or mini-hub
 * threshold set, the critical type string picks the scene or linkage threshold, and
 * isGreaterThanCritialVersion compares the dotted versions part by part. currentUidCanOperate
 * first accepts a user whose local check returns 0, and only then falls back to the version test.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * @Description 场景联动的操作
 */

public class SceneLinkageOperateTool {


    /**
     * Thresholds in dotted form; isGreaterThanCritialVersion treats a version equal to its
     * threshold as passing.
     */
    public static final String MINIHUB_VERSION_CRITICAL_SCENE_VALUE = "1.3.10.2";
    public static final String MINIHUB_VERSION_CRITICAL_LINKAGE_VALUE = "1.3.9.1";
    public static final String HUB_VERSION_CRITICAL_SCENE_VALUE = "1.6.6.2";
    public static final String HUB_VERSION_CRITICAL_LINKAGE_VALUE = "1.6.5.1";
    public static final String HUB_VERSION__SCENE_TIMING_VALUE = "1.6.5.8";
    public static final String MINIHUB_VERSION_SCENE_TIMING_VALUE = "1.3.9.8";
    /**
     * The values accepted as criticalType; any other string makes the threshold checks return
     * false.
     */
    public static final String CRITICAL_HOST_TYPE_SCENE = "scene";
    public static final String CRITICAL_HOST_TYPE_LINKAGE = "linkage";


    /**
     * 当前用户能否操作场景和联动
     *
     * @param context
     * @return
     */
    public static boolean currentUidCanOperate(Context context, String remoteControlCriticalType) {
        boolean result = false;
        String uid = UserCache.getCurrentMainUid(context);
        int localCheck = GatewayTool.localCheck(uid);
        // A local check result of 0 allows the operation without consulting the gateway version.
        if (localCheck == 0) {
            return true;
        }
        if (canRemoteControl(uid, remoteControlCriticalType)) {
            return true;
        }
        return result;
    }

    public static boolean isSupportSceneTiming(Context context) {
        String uid = UserCache.getCurrentMainUid(context);
        ProductManage productManage = ProductManage.getInstance();
        String model = productManage.getModel(uid);
        String softWareVersion = productManage.getSoftWareVersion(uid);
        // The Vicenter300 hub test comes first, so a model that satisfies both tests uses the hub
        // threshold.
        if (productManage.isVicenter300Hub(uid, model)) {
            return isGreaterThanCritialVersion(softWareVersion, HUB_VERSION__SCENE_TIMING_VALUE);
        } else if (productManage.isHub(uid, model)) {
            return isGreaterThanCritialVersion(softWareVersion, MINIHUB_VERSION_SCENE_TIMING_VALUE);
        } else {
            // Models that are neither kind of hub never support scene timing.
            return false;
        }
    }

    /**
     * 网关版本是否支持远程控制
     *
     * @param uid
     * @param remoteControlCriticalType Scene Linkage
     * @return
     */
    public static boolean canRemoteControl(String uid, String remoteControlCriticalType) {
        ProductManage productManage = ProductManage.getInstance();
        String model = productManage.getModel(uid);
        String softWareVersion = productManage.getSoftWareVersion(uid);
        // Same model dispatch as isSupportSceneTiming, with the threshold chosen by the critical
        // type.
        if (productManage.isVicenter300Hub(uid, model)) {
            return hubGreaterThanCriticalValue(softWareVersion, remoteControlCriticalType);
        } else if (productManage.isHub(uid, model)) {
            return miniHubGreaterThanCriticalValue(softWareVersion, remoteControlCriticalType);
        } else {
            return false;
        }

    }

    /**
     * hub是否高于临界值
     *
     * @return
     */
    public static boolean hubGreaterThanCriticalValue(String softWareVersion, String criticalType) {
        // An empty type returns false before any version is read.
        if (TextUtils.isEmpty(criticalType)) {
            return false;
        }
        if (CRITICAL_HOST_TYPE_SCENE.equals(criticalType)) {
            return isGreaterThanCritialVersion(softWareVersion, HUB_VERSION_CRITICAL_SCENE_VALUE);
        } else if (CRITICAL_HOST_TYPE_LINKAGE.equals(criticalType)) {
            return isGreaterThanCritialVersion(softWareVersion, HUB_VERSION_CRITICAL_LINKAGE_VALUE);
        } else {
            return false;
        }
    }

    /**
     * miniHub是否高于临界值
     *
     * @return
     */
    public static boolean miniHubGreaterThanCriticalValue(String softWareVersion, String criticalType) {
        if (TextUtils.isEmpty(criticalType)) {
            return false;
        }
        if (CRITICAL_HOST_TYPE_SCENE.equals(criticalType)) {
            return isGreaterThanCritialVersion(softWareVersion, MINIHUB_VERSION_CRITICAL_SCENE_VALUE);
        } else if (CRITICAL_HOST_TYPE_LINKAGE.equals(criticalType)) {
            return isGreaterThanCritialVersion(softWareVersion, MINIHUB_VERSION_CRITICAL_LINKAGE_VALUE);
        } else {
            return false;
        }

    }


    /**
     * 版本号转int类型
     *
     * @param string v1.1.1.1 或 1.1.1.1形式
     * @return
     */
    public static int stringVersionToInt(String string) {
        // Null or empty input returns 0.
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        if (string.startsWith("v")) {
            // Only a lowercase leading "v" is removed.
            string = string.substring(1);
        }
        String[] split = string.split("\\.");
        int sum = 0;
        for (int x = 0, y = split.length; x < y; x++) {
            sum += Integer.parseInt(split[x]) * Math.pow(10, y - x - 1);
        }
        return sum;
    }

    /**
     * 当前版本是否大于临界版本值
     *
     * @param softWareVersion  当前网关版本
     * @param criticalVersion 临界值版本
     * @return
     */
    public static boolean isGreaterThanCritialVersion(String softWareVersion, String criticalVersion) {
        if (TextUtils.isEmpty(softWareVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(criticalVersion)) {
            return false;
        }
        // A version with a leading "v" is rejected outright, unlike stringVersionToInt, which
        // strips it.
        if (softWareVersion.startsWith("v")) {
            return false;
        }
        String[] softWareVersions = softWareVersion.split("\\.");
        String[] criticalVersions = criticalVersion.split("\\.");
        int softWareVersionLength = softWareVersions.length;
        int criticalVersionLength = criticalVersions.length;
        if (softWareVersionLength >= criticalVersionLength) {
            for (int x = 0; x < criticalVersionLength; x++) {
                // A non-numeric part in either version throws NumberFormatException here.
                int softWareCode = Integer.parseInt(softWareVersions[x]);
                int criticalCode = Integer.parseInt(criticalVersions[x]);
                if (softWareCode > criticalCode) {
                    return true;
                } else if (softWareCode < criticalCode) {
                    return false;
                }
            }
            return true;
        }

        for (int x = 0; x < softWareVersionLength; x++) {
            int softWareCode = Integer.parseInt(softWareVersions[x]);
            int criticalCode = Integer.parseInt(criticalVersions[x]);
            if (softWareCode > criticalCode) {
                return true;
            } else if (softWareCode < criticalCode) {
                return false;
            }
        }
        return false;
    }


}
