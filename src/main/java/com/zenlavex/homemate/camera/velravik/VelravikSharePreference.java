/*
 * Static helpers that read and write per-user camera settings and the platform login token in the
 * private SharedPreferences file "ViHome_SPF". Each getter returns a fixed default when the
 * context is null or the key is absent, and each setter does nothing for a null context. Writes
 * use commit, so they finish synchronously before the method returns. Except for the global camera
 * audio flag, every key joins the given uid with a prefix or suffix, which keeps values for
 * different users apart. setVelravikAccessToken writes the token entries together, and they are
 * read back one at a time.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 用于缓存From大拿部分内容
 */
public class VelravikSharePreference {
    /**
     * Suffixes that give each user separate quality keys for mobile data and Wi-Fi.
     */
    private static String GPRS = "gprs";
    private static String WIFI = "wifi";
    /**
     * Prefix of the per-user record tab key.
     */
    private static String VIDEO_RECORD_TAB_KEY = "tab";

    /**
     * Public so other code can use the same key. The flag stored under it is shared by all users.
     */
    public static final String VELRAVIK_CAMERA_AUDIO_KEY = "VELRAVIK_CAMERA_AUDIO_KEY";

    /**
     * 缓存拍照时间间隔
     *
     * @param mContext
     * @param uid
     * @param frame
     */
    public static void setPictureFrame(Context mContext, String uid, int frame) {
        // The key always ends in "_PictureFrame". A null uid becomes "null_PictureFrame" through
        // Java string concatenation.
        String key = uid + "_PictureFrame";
        if (mContext != null) {
            // An interval of zero or less is not stored, so any earlier value stays in place.
            if ((!StringUtil.isEmpty(key)) && frame > 0) {
                SharedPreferences sharePreferences = mContext.getSharedPreferences("ViHome_SPF",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharePreferences.edit();
                editor.putInt(key, frame);
                editor.commit();
            }
        }
    }


    /**
     * 获得拍照时间间隔
     *
     * @param mContext
     * @param uid
     * @return
     */
    public static int getPictureFrame(Context mContext, String uid) {
        String key = uid + "_PictureFrame";
        // 60 is returned when nothing is stored or the context is null.
        int picFrame = 60;
        if (mContext != null) {
            if (!StringUtil.isEmpty(key)) {
                SharedPreferences sharePreferences = mContext.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE);
                picFrame = sharePreferences.getInt(key, 60);
            }
        }
        return picFrame;
    }

    /**
     * 缓存不同网络情况下的清晰度
     *
     * @param mContext
     * @param uid
     * @param quality
     * @param isWifi
     */
    public static void setVideoQuality(Context mContext, String uid, int quality, boolean isWifi) {
        String key;
        // isWifi picks the key. For example, uid "u1" gives "u1wifi" or "u1gprs".
        if (isWifi) {
            key = uid + WIFI;
        } else {
            key = uid + GPRS;
        }
        if (mContext != null) {
            // Quality must be positive to be stored.
            if ((!StringUtil.isEmpty(key)) && quality > 0) {
                SharedPreferences sharePreferences = mContext.getSharedPreferences("ViHome_SPF",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharePreferences.edit();
                editor.putInt(key, quality);
                editor.commit();
            }
        }
    }

    /**
     * 获得不同网络情况下的清晰度
     *
     * @param mContext
     * @param uid
     * @param isWifi
     * @return
     */
    public static int getVideoQuality(Context mContext, String uid, boolean isWifi) {
        String key;
        // The default depends on the network: 90 on Wi-Fi and 60 otherwise. A value stored under
        // the matching key replaces it.
        int videoQuality = 90;
        if (isWifi) {
            key = uid + WIFI;
            videoQuality = 90;
        } else {
            key = uid + GPRS;
            videoQuality = 60;
        }

        if (mContext != null) {
            if (!StringUtil.isEmpty(key)) {
                SharedPreferences sharePreferences = mContext.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE);
                videoQuality = sharePreferences.getInt(key, videoQuality);
            }
        }
        return videoQuality;
    }

    /**
     * 讲选中的视频列表tab存入SharedPreference
     **/
    public static void setRecordFragmentTab(Context context, String uid, int selectedTab) {
        if (context != null) {
            SharedPreferences sharePreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePreferences.edit();
            // Any int is stored, including 0 and negatives. The prefix comes before the uid here,
            // so "u1" gives the key "tabu1".
            editor.putInt(VIDEO_RECORD_TAB_KEY + uid, selectedTab);
            editor.commit();
        }
    }

    /**
     * 获取之前选中的tab
     **/
    public static int getRecordFragmentTab(Context context, String uid) {
        int selectedTab = 0;
        if (context != null) {
            SharedPreferences sharePreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            selectedTab = sharePreferences.getInt(VIDEO_RECORD_TAB_KEY + uid, 0);
        }
        return selectedTab;
    }

    /**
     * 缓存大拿的access token userName 和 uid
     **/
    public static void setVelravikAccessToken(Context mContext, VelravikGetTokenBean tokenBean, String uid) {
        // Writes only when no access token is cached for this uid, and TextUtils.isEmpty treats ""
        // as none. An existing token is therefore never overwritten here. The bean's four fields
        // go under uid-prefixed keys such as "u1-accessToken".
        if (TextUtils.isEmpty(getVelravikAccessToken(mContext, uid))) {
            if (mContext != null && tokenBean != null) {
                SharedPreferences sp = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(uid + "-danaUserName", tokenBean.getDanaUserName());
                editor.putString(uid + "-danaUID", tokenBean.getDanaUID());
                editor.putString(uid + "-accessToken", tokenBean.getAccessToken());
                editor.putString(uid + "-tokenSecret", tokenBean.getTokenSecret());
                editor.commit();
            }
        }
    }

    /**
     * 获取到大拿的access token
     **/
    public static String getVelravikAccessToken(Context mContext, String uid) {
        String accessToken = "";
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // Returns "" when nothing is cached, and setVelravikAccessToken tests for exactly
            // that.
            accessToken = sp.getString(uid + "-accessToken", "");
        }
        return accessToken;
    }

    /**
     * 获取大拿uid
     */
    public static String getVelravikUid(Context mContext, String uid) {
        String velravikUid = "";
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            // Reads the platform uid that setVelravikAccessToken stored under uid + "-danaUID".
            velravikUid = sp.getString(uid + "-danaUID", "");
        }
        return velravikUid;
    }

    /**
     * 保存大拿设备监听状态
     */
    public static void saveVelravikCameraAudioState(Context context, boolean state) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(VELRAVIK_CAMERA_AUDIO_KEY, state);
            editor.commit();
        }
    }

    /**
     * 获取大拿监听状态
     */

    public static boolean getVelravikCameraAudioState(Context context) {
        // false when nothing has been saved or the context is null.
        boolean state = false;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            state = sp.getBoolean(VELRAVIK_CAMERA_AUDIO_KEY, false);
        }
        return state;
    }
}
