/*
 * Caches account and home data in one private preferences file. This covers the current user id
 * and main uid, per-user MD5 and plain password entries, and the name-to-id maps in both
 * directions. It also holds gateway status, user type, login status, IDC, the last-login names,
 * and the uid lists of each home. Keys come from small private helpers that append a suffix to a
 * user name or uid, or return a fixed name, so a reader must use the same helper as its writer.
 * Uid lists are stored as one "_"-joined string by listToString and split back by parseUids, while
 * the user list is stored as JSON text. Most writes commit synchronously; removeUser,
 * setLoginStatus, setLastLoginUserName and setUserList use apply instead.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 用于对用户相关信息进行缓存
 */
public class UserCache {

    private static final String TAG = "UserCache";

    public static final int LOGIN_STATUS_NOT_AUTOLOGIN = 1;//未自动登录
    public static final int LOGIN_STATUS_AUTOLOGIN = 2;//已经登录成功

    /**
     * 设置当前mainUid信息
     *
     * @param context
     * @param mainUid
     */
    public static void setCurrentMainUid(Context context, String mainUid) {
        // A null context or empty mainUid returns without writing, so the previously stored main
        // uid stays in place.
        if (context == null || StringUtil.isEmpty(mainUid)) return;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The no-argument getCurrentMainUid supplies the key name, while the overload taking a
        // Context reads the value under that key.
        editor.putString(getCurrentMainUid(), mainUid);
        editor.commit();
        MyLogger.commLog().i("setCurrentMainUid()-mainUid:" + mainUid);
    }

    /**
     * 移除当前mainUid信息
     *
     * @param context
     */
    public static void removeCurrentMainUid(Context context) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(getCurrentMainUid());
        editor.commit();
    }

    /**
     * 获取当前的mainUid信息
     *
     * @param context
     * @return
     */
    public static String getCurrentMainUid(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // Returns null when no main uid has been stored or after removeCurrentMainUid.
        return sp.getString(getCurrentMainUid(), null);
    }

    /**
     * Key-name overload; keep it distinct from getCurrentMainUid(Context), which returns the
     * stored value.
     */
    private static String getCurrentMainUid() {
        return "currentMainUid";
    }

    /**
     * 保存密码明文MD5后的数据
     *
     * @param context
     * @param userName
     * @param md5Password
     */
    public static void saveMd5Password(Context context, String userName, String md5Password) {
        if (context == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(md5Password))
            return;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The key is the user name plus "_md5Password", for example "u1_md5Password".
        // isCanAutoLogin reads this entry.
        editor.putString(getMd5PasswordKey(userName), md5Password);
        editor.commit();
    }

    /**
     * 清除密码明文MD5后的数据
     *
     * @param context
     * @param userName
     */
    public static void clearMd5Password(Context context, String userName) {
        if (context == null || StringUtil.isEmpty(userName)) return;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Clearing writes "" instead of removing the key, so getMd5Password afterwards returns ""
        // rather than null.
        editor.putString(getMd5PasswordKey(userName), "");
        editor.commit();
    }

    private static String getMd5PasswordKey(String userName) {
        return userName + "_md5Password";
    }

    /**
     * 获取密码明文MD5后的信息
     *
     * @param context
     * @param userName
     * @return 密码MD5后的信息
     */
    public static String getMd5Password(Context context, String userName) {
        if (context == null || StringUtil.isEmpty(userName)) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String password;
        password = sp.getString(getMd5PasswordKey(userName), null);
        return password;
    }

    /**
     * 保存userId对应的inputName
     *
     * @param context
     * @param userId
     * @param inputName
     */
    public static void saveUserIdToUserName(Context context, String userId, String inputName) {
        // Invalid input is logged and ignored; nothing already stored is changed.
        if (context == null || StringUtil.isEmpty(inputName) || StringUtil.isEmpty(userId)) {
            MyLogger.commLog().e("saveUserIdToUserName()-userName:" + inputName + ",userId:" + userId);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Reverse of saveUserId: this maps userId to the name the user typed, under userId plus
        // "_userIdToUserName".
        editor.putString(userIdToUserNameKey(userId), inputName);
        editor.commit();
    }

    private static String userIdToUserNameKey(String userId) {
        return userId + "_userIdToUserName";
    }

    /**
     * 根据userId获取userName
     *
     * @param context
     * @param userId
     * @return userName
     */
    public static String getUserNameByUserId(Context context, String userId) {
        if (context == null || StringUtil.isEmpty(userId)) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String inputName;
        inputName = sp.getString(userIdToUserNameKey(userId), null);
        return inputName;
    }

    /**
     * 保存当前用户的userId
     *
     * @param context
     * @param currentUserId
     */
    public static void setCurrentUserId(Context context, String currentUserId) {
        // Logs before validating, so empty or null ids appear in the log even though they are not
        // stored.
        MyLogger.commLog().i("setCurrentUserId()-userId:" + currentUserId);
        if (context == null || StringUtil.isEmpty(currentUserId)) return;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(getCurrentUserId(), currentUserId);
        editor.commit();
    }

    /**
     * 获取当前用户的userId
     *
     * @param context
     * @return
     */
    public static String getCurrentUserId(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String currentUserId;
        currentUserId = sp.getString(getCurrentUserId(), null);
        return currentUserId;
    }

    /**
     * Key-name overload for the current user id; UpdateTimeCache also reads the value under this
     * key through getCurrentUserId(Context).
     */
    private static String getCurrentUserId() {
        return "HomeMate_currentUserId";
    }

    /**
     * 移除当前用户的userId信息
     *
     * @param context
     */
    public static void removeCurrentUserId(Context context) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.remove(getCurrentUserId());
        editor.commit();
    }

    /**
     * 保存userId
     *
     * @param context
     * @param userName
     * @param userId
     */
    public static void saveUserId(Context context, String userName, String userId) {
        if (context == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(userId)) {
            MyLogger.commLog().e("saveUserId()-userName:" + userName + ",userId:" + userId);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // getUserId(String) builds the key userName plus "_userId"; the two-argument getUserId
        // reads the value back.
        editor.putString(getUserId(userName), userId);
        editor.commit();
    }

    /**
     * 获取userId
     *
     * @param context
     * @param userName
     * @return userId
     */
    public static String getUserId(Context context, String userName) {
        if (context == null || StringUtil.isEmpty(userName)) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String userId;
        userId = sp.getString(getUserId(userName), null);
        return userId;
    }

    /**
     * 保存主机UID
     *
     * @param context
     * @param userName
     * @param mainUids
     */
    public static void saveMainUids(Context context, String userName, List<String> mainUids) {
        // An empty or null list returns early, so this method can add uids but never clear the
        // stored list.
        if (context == null || StringUtil.isEmpty(userName) || mainUids == null || mainUids.isEmpty()) {
            return;
        }
        // 将账号已保存的主机uid与本次的主机uid合并后去重保存
        List<String> lastUids = getMainUids(context, userName);
        List<String> newMainUids = new ArrayList<String>();
        // Stored uids are copied first without duplicates, so their original order is kept.
        if (lastUids != null && !lastUids.isEmpty()) {
            int count = lastUids.size();
            for (int i = 0; i < count; i++) {
                if (!newMainUids.contains(lastUids.get(i))) {
                    newMainUids.add(lastUids.get(i));
                }
            }

        }
        // New uids are appended after the old ones, skipping any already present. With "a_b"
        // stored and [b, c] passed, the result is [a, b, c], saved as "a_b_c".
        int count = mainUids.size();
        for (int i = 0; i < count; i++) {
            if (newMainUids.contains(mainUids.get(i))) {
                continue;
            }
            newMainUids.add(mainUids.get(i));
        }
        MyLogger.commLog().d("saveMainUids()-" + newMainUids);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(getMainUidKey(userName), listToString(newMainUids));
        editor.commit();
    }

    public static void saveMainUid(Context context, String userName, String mainUid) {
        // Wraps a single non-empty uid in a list so the merge and dedupe logic of saveMainUids
        // applies.
        if (!StringUtil.isEmpty(mainUid)) {
            List<String> mainUids = new ArrayList<String>();
            mainUids.add(mainUid);
            saveMainUids(context, userName, mainUids);
        }
    }

    /**
     * 获取多个主机UID
     *
     * @param context
     * @param userName
     * @return
     */
    public static List<String> getMainUids(Context context, String userName) {
        List<String> mainUids = new ArrayList<String>();
        // Never returns null; with bad input or nothing stored, the caller gets an empty list.
        if (context == null || StringUtil.isEmpty(userName)) return mainUids;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String mainUidStr;
        mainUidStr = sp.getString(getMainUidKey(userName), null);
        mainUids = parseUids(mainUidStr);
        return mainUids;
    }

    /**
     * 移除用户信息
     *
     * @param context
     * @param userName
     */
    public static void removeUser(Context context, String userName) {
        // Removes this user's main uid list, user name, MD5 password, user id, plain password and
        // login status. It also removes the shared current-login-name key, whichever user that key
        // names. User type, gateway status, IDC and the userId-to-name entry are not touched.
        // apply updates memory at once and writes to disk in the background.
        MyLogger.kLog().e("Delete " + userName);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(getMainUidKey(userName));
        editor.remove(getUserNameKey(userName));
        editor.remove(getMd5PasswordKey(userName));
        editor.remove(getCurrentLoginUserNameKey());
        editor.remove(getUserId(userName));
        editor.remove(getUserNameKey(userName));
        editor.remove(getPasswordKey(userName));
        editor.remove(getLoginKey(userName));
        editor.apply();
    }

    /**
     * 移除当前账号下的主机信息
     *
     * @param context
     * @param userName
     * @param mainUid
     */
    public static void removeMainUid(Context context, String userName, String mainUid) {
        if (context == null || StringUtil.isEmpty(userName)
                || StringUtil.isEmpty(mainUid)) {
            return;
        }

        // getMainUids returns a fresh list, so removing from it changes nothing until the list is
        // joined and written back.
        List<String> mainUids = getMainUids(context, userName);
        if (mainUids == null || mainUids.isEmpty()) {
            return;
        }
        // Nothing is written when the uid is not in the list. List.remove(Object) drops only the
        // first match, which is enough because saveMainUids stores no duplicates. Removing the
        // only uid stores an empty string.
        if (mainUids.contains(mainUid)) {
            mainUids.remove(mainUid);

            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString(getMainUidKey(userName), listToString(mainUids));
            editor.commit();
        }
    }

    /**
     * 保存家庭的所有from信息
     *
     * @param context
     * @param mainUid 主机UID
     * @param uids    所有结点上from信息
     */
    public static void saveUids(Context context, String mainUid, List<String> uids) {
        MyLogger.commLog().d("saveUids()-mainUid:" + mainUid + ",uids:" + uids);
        if (context == null || StringUtil.isEmpty(mainUid) || uids == null || uids.isEmpty()) {
            return;
        }

        // getHouseUids also returns mainUid itself if it is missing, so the stored list picks up
        // the main uid on its first save. With nothing stored for "m" and uids [x], the merged
        // list is [m, x], saved as "m_x".
        List<String> allUids = getHouseUids(context, mainUid);
        List<String> newAllUids = new ArrayList<String>();
        if (null != allUids && !allUids.isEmpty()) {
            int count = allUids.size();
            for (int i = 0; i < count; i++) {
                String oldUid = allUids.get(i);
                if (newAllUids.contains(oldUid)) {
                    continue;
                }
                newAllUids.add(oldUid);
            }
        }
        // New uids follow the existing ones in the order given; duplicates of already stored uids
        // or of earlier entries in uids are skipped.
        int count = uids.size();
        for (int i = 0; i < count; i++) {
            String newUid = uids.get(i);
            if (newAllUids.contains(newUid)) {
                continue;
            }
            newAllUids.add(newUid);
        }
        MyLogger.commLog().d("saveUids()-allUids:" + newAllUids);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(getUidKey(mainUid), listToString(newAllUids));
        editor.commit();
    }


    /**
     * 将当前账号link的网关信息置为指定状态
     *
     * @param context
     * @param userName
     * @param status
     */
    public static void setGatewayStatus(Context context, String userName, int status) {
        if (context == null || StringUtil.isEmpty(userName)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Any int is stored as given; getGatewayStatus returns -1 only when nothing is stored or
        // the input is invalid.
        editor.putInt(getGatewayStatusKey(userName), status);
        editor.commit();
    }

    private static String getGatewayStatusKey(String userName) {
        return userName + "_gatewayStatus";
    }

    /**
     * 获取当前账号link的网关信息
     *
     * @param context
     * @param userName
     * @return -1代表未获取到状态
     */
    public static int getGatewayStatus(Context context, String userName) {
        int status = -1;
        if (context == null || StringUtil.isEmpty(userName)) {
            return status;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        status = sp.getInt(getGatewayStatusKey(userName), -1);
        return status;
    }

    /**
     * 判断是否可以自动登录
     *
     * @param context
     * @return
     */
    public static boolean isCanAutoLogin(Context context) {
        // Reads the name under the current-login key through getCurrentUserName, not the
        // last-login name. It returns true only when that user has a non-empty MD5 password entry.
        if (context != null) {
            String userName = getCurrentUserName(context);
            if (!StringUtil.isEmpty(userName)) {
                String md5Password = getMd5Password(context, userName);
                if (!StringUtil.isEmpty(md5Password)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存最后一次登录的网关信息
     *
     * @param context
     * @param mainUid
     */
    public static void saveLastLoginGateway(Context context, String mainUid) {
        if (context == null || StringUtil.isEmpty(mainUid)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stored under a single fixed key shared by all users, so each call replaces the previous
        // gateway; getLastLoginMainUid reads it back.
        editor.putString(getLastLoginGatewayKey(), mainUid);
        editor.commit();
    }

    public static void setLastLoginUserName(Context context, String userName) {
        if (context == null) return;
        // Uses the lazily cached instance from getSharedPreferences rather than fetching by name;
        // both point at the same file name. No check is made on userName.
        SharedPreferences sp = getSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString(getLastLoginUserNameKey(), userName);
        editor.apply();
    }

    /**
     * 获取最后一次登录的主机UID
     *
     * @param context
     * @return
     */
    public static String getLastLoginMainUid(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String mainUid;
        mainUid = sp.getString(getLastLoginGatewayKey(), null);
        return mainUid;
    }

    /**
     * 保存用户信息
     *
     * @param context             上下文
     * @param userName            用户名
     * @param md5Password         密码MD5后的信息
     * @param cacheLastLoginUser  如果最后一个参数为false,那么不会覆盖最后登陆的账号
     */
    public static void saveUser(Context context, String userName, String md5Password, boolean cacheLastLoginUser) {
        MyLogger.kLog().d("userName:" + userName + ",needSaveLastLoginUserName:" + cacheLastLoginUser);
        if (context == null || StringUtil.isEmpty(userName)
                || StringUtil.isEmpty(md5Password)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // All entries go into one editor and one commit, so the name, MD5 password and current
        // login name are written together or not at all.
        editor.putString(getUserNameKey(userName), userName);
        editor.putString(getMd5PasswordKey(userName), md5Password);
        editor.putString(getCurrentLoginUserNameKey(), userName);
        //  如果账号不是32位的，保存为最后一次登陆的inputName
        if (cacheLastLoginUser && userName.length() != 32) {
            editor.putString(getLastLoginUserNameKey(), userName);
        }
        // The last-login name is written only when cacheLastLoginUser is true and the length check
        // passes; the current-login name is written in every case.
        editor.commit();

    }

    /**
     * 获取上一次登录的用户名
     *
     * @param context
     * @return
     */
    public static String getLastLoginUserName(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String inputName;
        inputName = sp.getString(getLastLoginUserNameKey(), null);
        return inputName;
    }

    /**
     * Key for the name shown as the last login. Do not confuse it with getCurrentLoginUserNameKey,
     * whose key string is "lastLoginUserName".
     */
    private static String getLastLoginUserNameKey() {
        return "lastLoginUserNameKey";
    }


    /**
     * 保存密码
     *
     * @param context
     * @param userName
     * @param md5pwd
     */
    public static void savePassword(Context context, String userName, String md5pwd) {
        // Unlike saveMd5Password, md5pwd is not checked. It is stored under "_password", a key
        // separate from the "_md5Password" entry that isCanAutoLogin reads.
        if (context == null || StringUtil.isEmpty(userName)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(getUserNameKey(userName), userName);
        editor.putString(getPasswordKey(userName), md5pwd);
        editor.commit();
    }

    /**
     * 获取密码
     *
     * @param context
     * @param userName
     * @return
     */
    public static String getPassword(Context context, String userName) {
        // userName is not validated; getPasswordKey concatenates whatever is passed.
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String password;
        password = sp.getString(getPasswordKey(userName), null);
        return password;
    }

    /**
     * 清除当前登录的用户名
     *
     * @param context
     */
    public static void removeCurrentUserName(Context context) {
        MyLogger.kLog().e("Remove current user");
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Removes only the current-login-name key; the user's password and id entries stay, so
        // isCanAutoLogin returns false afterwards.
        editor.remove(getCurrentLoginUserNameKey());
        editor.commit();
    }

    /**
     * 获取当前登录的用户名
     *
     * @param context
     * @return
     */
    public static String getCurrentUserName(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String inputName;
        inputName = sp.getString(getCurrentLoginUserNameKey(), null);
        return inputName;
    }

    /**
     * Despite its value, this key holds the current login name, which saveUser, getCurrentUserName
     * and removeCurrentUserName use.
     */
    private static String getCurrentLoginUserNameKey() {
        return "lastLoginUserName";
    }

    /**
     * 保存用户类型
     *
     * @param context
     * @param userName
     * @param userType
     */
    public static void setUserType(Context context, String userName, int userType) {
        if (context == null || StringUtil.isEmpty(userName)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(getUserTypeKey(userName), userType);
        editor.commit();
    }

    /**
     * 获取用户类型
     *
     * @param context
     * @param userName
     * @return
     */
    public static int getUserType(Context context, String userName) {
        // 2 is returned both for invalid input and when no type was stored.
        int userType = 2;
        if (context == null || StringUtil.isEmpty(userName)) return userType;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        userType = sp.getInt(getUserTypeKey(userName), 2);
        return userType;
    }

    /**
     * 获取家庭的所有from信息
     *
     * @param context
     * @param mainUid 主机UID
     * @return
     */
    public static List<String> getHouseUids(Context context, String mainUid) {
        List<String> uids = new ArrayList<String>();
        // The result always contains mainUid. When context is null or mainUid is empty, the list
        // holds just that value.
        if (context != null && !StringUtil.isEmpty(mainUid)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            String allUids;
            allUids = sp.getString(getUidKey(mainUid), null);
            uids = parseUids(allUids);
        }
        if (!uids.contains(mainUid)) {
            uids.add(mainUid);
        }
        return uids;
    }

    /**
     * 获取当前家庭的所有from信息
     *
     * @param context
     * @return
     */
    public static List<String> getCurrentHouseUids(Context context) {
        // Returns a one-element list holding the current main uid, which may be null. Unlike
        // getHouseUids, it does not read the stored home uids.
        String currentMainUid = UserCache.getCurrentMainUid(context);
        List<String> allUids = new ArrayList<String>();
        if (!allUids.contains(currentMainUid)) {
            allUids.add(currentMainUid);
        }
        return allUids;
    }

    /**
     * 将list转换为string
     *
     * @param uids
     * @return
     */
    private static String listToString(List<String> uids) {
        StringBuffer uidStrs = new StringBuffer();
        if (uids == null || uids.isEmpty()) {
            return uidStrs.toString();
        }

        int count = uids.size();
        // A separator goes only between elements, so [a, b, c] becomes "a_b_c" and an empty list
        // becomes "". A uid that itself contains "_" would come back as several uids from
        // parseUids.
        for (int i = 0; i < count; i++) {
            uidStrs.append(uids.get(i));
            if (i < count - 1) {
                uidStrs.append("_");
            }
        }
        return uidStrs.toString();
    }

    private static List<String> parseUids(String uids) {
        List<String> allUids = new ArrayList<String>();
        if (StringUtil.isEmpty(uids)) {
            return allUids;
        }

        // String.split drops trailing empty strings, so "a_b_" yields [a, b], while "a__b" yields
        // [a, "", b].
        String[] uidStr = uids.split("_");
        if (uidStr == null || uidStr.length <= 0) {
            return allUids;
        }

        int length = uidStr.length;
        for (int i = 0; i < length; i++) {
            allUids.add(uidStr[i]);
        }
        return allUids;
    }

    /**
     * 设置登录状态，状态为0时同时设置当前登录账号的状态
     *
     * @param context
     * @param userNameOrUid
     * @param status
     */
    public static void setLoginStatus(Context context, String userNameOrUid, int status) {
        MyLogger.commLog().d("setLoginStatus()-userNameOrUid:" + userNameOrUid + ",status:" + status);
        if (context == null || StringUtil.isEmpty(userNameOrUid)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // A zero status is also written for the current login user when it differs from
        // userNameOrUid. With "u1" logged in, setting ("u2", 0) writes 0 to both u1_login and
        // u2_login.
        if (status == 0) {
            String currentUserName = getCurrentUserName(context);
            if (!StringUtil.isEmpty(currentUserName) && !currentUserName.equals(userNameOrUid)) {
                editor.putInt(getLoginKey(currentUserName), status);
            }
        }
        // Both puts share one editor, so both entries are applied together.
        editor.putInt(getLoginKey(userNameOrUid), status);
        editor.apply();
    }

    /**
     * 获取登录状态
     *
     * @param context
     * @param userNameOrUid
     * @return 未获取到时返回3
     */
    public static int getLoginStatus(Context context, String userNameOrUid) {
        int status = 3;
        if (context == null || StringUtil.isEmpty(userNameOrUid)) return status;
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        status = sp.getInt(getLoginKey(userNameOrUid), 3);
        return status;
    }

    private static String getUidKey(String mainUid) {
        return mainUid + "_uid";
    }

    private static String getUserNameKey(String userName) {
        return userName + "_userName";
    }

    private static String getPasswordKey(String userName) {
        return userName + "_password";
    }

    private static String getUserId(String userName) {
        return userName + "_userId";
    }

    private static String getMainUidKey(String userName) {
        return userName + "_mainUid";
    }

    private static String getUserTypeKey(String userName) {
        return userName + "_userType";
    }

    /**
     * 登出状态的key
     *
     * @param userName
     * @return
     */
    private static String getLogoutKey(String userName) {
        return userName + "_logout";
    }

    /**
     * 登录状态的key
     *
     * @param userName
     * @return
     */
    private static String getLoginKey(String userName) {
        // Read by getLoginStatus and setLoginStatus, and removed by removeUser.
        return userName + "_login";
    }

    private static String getLastLoginGatewayKey() {
        return "lastLoginGateway";
    }

    /**
     * 保存用户使用的IDC
     *
     * @param context
     * @param userName
     * @param idc
     */
    public static void saveUserIDC(Context context, String userName, int idc) {
        if (context == null) return;
        // Uses Android's TextUtils.isEmpty, which treats null and "" as empty.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(getUserIdcKey(userName), idc);
        editor.commit();
    }

    private static String getUserIdcKey(String userName) {
        // The key has "IDC" as a prefix rather than a suffix like the other per-user keys, for
        // example "IDCu1".
        return "IDC" + userName;
    }

    /**
     * 显示所有的数据缓存
     *
     * @param context
     */
    public static void logAllCache(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Map<String, ?> allCaches = sp.getAll();
        MyLogger.commLog().e("logAllCache()-allCaches:" + allCaches);
    }

    /**
     * Cached preferences instance, set on the first getSharedPreferences call and kept in this
     * static field afterwards.
     */
    private static SharedPreferences shared;

    private static String getUserListKey() {
        return "userList";
    }

    /**
     * 用来表示当前已经链接过的用户列表Cache
     *
     * @param context
     * @param userList
     */
    public static void setUserList(Context context, List<String> userList) {
        if (context == null) return;
        // Stored as JSON text instead of the "_"-joined form, so names containing "_" survive the
        // round trip through getUserList.
        JSONArray array = new JSONArray(userList);
        SharedPreferences sp = getSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString(getUserListKey(), array.toString());
        editor.apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Only the first call's context is used to open the file; later contexts are ignored once
        // the field is set.
        if (shared == null) {
            shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        }
        return shared;
    }

    /**
     * 用来获取当前已经链接过的用户列表Cache
     *
     * @param context
     * @return 有数据的List
     */
    public static List<String> getUserList(Context context) {
        List<String> result = new ArrayList<>();
        if (context == null) return result;
        SharedPreferences sp = getSharedPreferences(context);
        String list = sp.getString(getUserListKey(), null);
        // TextUtils.isEmpty skips parsing for a null or empty stored string, leaving the result
        // empty.
        if (!TextUtils.isEmpty(list)) {
            try {
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    Object o = array.get(i);
                    // Non-string elements, such as numbers or nested arrays, are skipped rather
                    // than converted.
                    if (o instanceof String) {
                        result.add((String) o);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
