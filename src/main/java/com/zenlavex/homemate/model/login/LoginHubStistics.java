/*
 * Tracks per-hub login results for one login run in a concurrent map keyed by hub uid. init seeds
 * each uid with -1 for both the result and the client login result; the setters update only uids
 * seeded this way, and the queries scan the map to judge completion, password or binding codes and
 * success. reset and setStartLoginTime stamp the time that getLoginCostTime measures from, and
 * setFinish lets a caller force isLoginHubFinish to true before every hub has reported.
 */
package com.zenlavex.homemate.model.login;

import com.zenlavex.homemate.model.login.loginhub.LoginHubResult;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @class LoginHubStistics 管理多个hub登陆返回结果统计
 */
public class LoginHubStistics {
    private final static String TAG = LoginHubStistics.class.getSimpleName();
    /**
     * Entries are mutable LoginHubResult objects changed in place; the concurrent map allows
     * updates and scans from different threads.
     */
    private ConcurrentHashMap<String, LoginHubResult> mHubResults = new ConcurrentHashMap<>();
    /**
     * Volatile so a finish flag set on one thread is seen by readers on another.
     */
    private volatile boolean isFinish;
    private long startLoginTime;

    /**
     * Empties the map as well, so init must follow; until then isAllFinish reports true on the
     * empty map.
     */
    public void reset() {
        mHubResults.clear();
        startLoginTime = System.currentTimeMillis();
        isFinish = false;
    }

    /**
     * Clearing first drops uids from an earlier run; a duplicate uid in the list leaves one entry.
     */
    public void init(List<String> hubUids) {
        mHubResults.clear();
        for (String uid : hubUids) {
            LoginHubResult hubResult = new LoginHubResult();
            hubResult.uid = uid;
            hubResult.clientLoginResult = -1;
            hubResult.result = -1;
            mHubResults.put(uid, hubResult);
        }
    }


    public void setLoginResult(String uid, int result) {
        // Uids not seeded by init are ignored; the put stores the same object again after it is
        // changed.
        LoginHubResult loginHubResult = mHubResults.get(uid);
        if (loginHubResult != null) {
            loginHubResult.result = result;
            mHubResults.put(uid, loginHubResult);
        }
    }

    public void setClientLoginResult(String uid, int result) {
        LoginHubResult loginHubResult = mHubResults.get(uid);
        if (loginHubResult != null) {
            loginHubResult.clientLoginResult = result;
            mHubResults.put(uid, loginHubResult);
        }
    }

    public boolean isLoginHubFinish() {
        return isAllFinish() || isFinish;
    }

    /**
     * An empty map counts as finished. Example: {a: result 0, b: result -1} gives false because b
     * has not reported.
     */
    public boolean isAllFinish() {
        boolean finish = true;
        if (mHubResults.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, LoginHubResult> entry : mHubResults.entrySet()) {
            if (entry.getValue().result == -1) {
                finish = false;
                break;
            }
        }
        return finish;
    }

    public void setStartLoginTime() {
        startLoginTime = System.currentTimeMillis();
    }

    public long getLoginCostTime() {
        MyLogger.commLog().d("getLoginCostTime()-startLoginTime:" + startLoginTime);
        return System.currentTimeMillis() - startLoginTime;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isHubPasswordError() {
        if (mHubResults == null || mHubResults.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, LoginHubResult> entry : mHubResults.entrySet()) {
            // True if any hub has client login code 321.
            if (entry.getValue().clientLoginResult == 321) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first uid with client code 6 or 9; with several matches, which one comes first
     * follows the map's iteration order.
     */
    public String getNotBindHub() {
        if (mHubResults == null || mHubResults.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, LoginHubResult> entry : mHubResults.entrySet()) {
            int clientLoginResult = entry.getValue().clientLoginResult;
            if (clientLoginResult == 6 || clientLoginResult == 9) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * True if any hub has 0 in either field. Example: client -1 with result 0 counts as success.
     */
    public boolean isHubClientLoginSuccess() {
        if (mHubResults == null || mHubResults.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, LoginHubResult> entry : mHubResults.entrySet()) {
            LoginHubResult hubResult = entry.getValue();
            if (hubResult.clientLoginResult == 0 || hubResult.result == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if some hub has neither field at 0; a seeded hub that never reported (-1, -1) counts
     * here.
     */
    public boolean hasHubClientLoginFail() {
        if (mHubResults == null || mHubResults.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, LoginHubResult> entry : mHubResults.entrySet()) {
            LoginHubResult hubResult = entry.getValue();
            if (hubResult.clientLoginResult != 0 && hubResult.result != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives null rather than an empty list when no hubs are held; the order follows map iteration.
     */
    public List<String> getHubs() {
        MyLogger.commLog().d("getHubs()-mHubResults:" + mHubResults);
        if (mHubResults == null || mHubResults.isEmpty()) {
            return null;
        }
        List<String> uids = new ArrayList<>();
        for (Map.Entry<String, LoginHubResult> entry : mHubResults.entrySet()) {
            uids.add(entry.getKey());
        }
        return uids;
    }

    @Override
    public String toString() {
        return "LoginHubStistics{" +
                "mHubResults=" + mHubResults +
                ", isFinish=" + isFinish +
                ", startLoginTime=" + startLoginTime +
                '}';
    }
}
