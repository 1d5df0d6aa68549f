/*
 * Keeps a tip text and a tip version for each uid through BaseCache helpers. Their keys append the
 * uid directly to a fixed prefix with no separator. It also keeps one global guide flag with no
 * uid. getTipsVersion returns 0 for a uid that was never saved.
 */
package com.zenlavex.homemate.sharedPreferences;

/**
 * 客户端版本来确定是否显示
 */
public class TipsCache extends BaseCache {

    private static final String TIPS_KEY = "HomeMateTips";

    private static final String TIPS_VERSION_KEY = "HomeMateTipsVersion";

    private static final String TIPS_GUIDE_KEY = "HomeMateTipsGuide";

    public static void setTipsVersion(String uid, int version) {
        // For uid "u1" the key is "HomeMateTipsVersionu1".
        putInt(TIPS_VERSION_KEY+uid, version);
    }

    public static int getTipsVersion(String uid) {
        return getInt(TIPS_VERSION_KEY+uid,0);
    }

    public static void setTips(String uid,String tips) {
        putString(TIPS_KEY+uid, tips);
    }

    public static String getTips(String uid) {
        return getString(TIPS_KEY+uid);
    }

    public static void hasShowGuide(boolean showGuide) {
        // Stores the global flag that isShowGuide reads back. It is shared by all uids.
        putBoolean(TIPS_GUIDE_KEY, showGuide);
    }

    public static boolean isShowGuide() {
        return getBoolean(TIPS_GUIDE_KEY);
    }
}
