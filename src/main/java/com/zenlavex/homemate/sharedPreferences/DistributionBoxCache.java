/*
 * Keeps two values per home through BaseCache: whether distribution devices were found, and the
 * list of data items to show, stored as one comma-separated string. getKey pairs each value with
 * the homeId.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description : 判断是否是已配置分布式项目的家庭
 */
public class DistributionBoxCache extends BaseCache {

    public static final String DISTRIBUTION_FIND_DEVICE = "distribution_find_device";
    public static final String DISTRIBUTION_DATA_SHOW = "distribution_data_show";

    /**
     * 是否是已找到分布式设备的家庭
     */
    public static boolean isFindDevice(String homeId) {
        String key = getKey(homeId, DISTRIBUTION_FIND_DEVICE);
        return getBoolean(key, false);
    }

    /**
     * 标记家庭已找到分布式设备
     */
    public static void setFindDevice(String homeId) {
        // Only ever writes true; this class has no way to clear the flag.
        String key = getKey(homeId, DISTRIBUTION_FIND_DEVICE);
        putBoolean(key, true);
    }

    /**
     * The caller supplies the joined string, which getDistributionDataShow splits on commas.
     */
    public static void setDistributionDataShow(String homeId, String showList) {
        String key = getKey(homeId, DISTRIBUTION_DATA_SHOW);
        putString(key, showList);
    }

    /**
     * 获取以逗号分隔保存的显示数据列表
     */
    public static List<String> getDistributionDataShow(String homeId) {
        List<String> showList = new ArrayList<>();
        String key = getKey(homeId, DISTRIBUTION_DATA_SHOW);
        // Absent or empty data yields an empty list, never null. "a,b" gives [a, b]; String.split
        // drops trailing empty items, so "a,b," gives the same result.
        String data = getString(key, null);
        if (!TextUtils.isEmpty(data)) {
            Collections.addAll(showList, data.split(","));
        }
        return showList;
    }
}
