/*
 * Shared state and helpers for batched group-member requests: target group, user and uid, a map of
 * results, a batch size of 40, and page counters. getResult reduces the result map to a single
 * code.
 */
package com.zenlavex.homemate.model.group;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseGroupMember extends BaseRequest {
    /**
     * Volatile, so that a cancel or index change made on one thread is seen by others.
     */
    protected volatile boolean mIsCanceled = false;
    protected Context mContext;
    protected String mGroupId;
    protected String mUserName;
    protected String mUid;
    protected HashMap<Integer, Integer> mResults;
    protected int mGoodCount;
    protected volatile int mCurrentIndex;
    protected int mTotalPage;//总页数

    public BaseGroupMember(Context context) {
        mContext = context;
        // Default batch size is 40 members.
        mGoodCount = 40;
    }

    /**
     * Stops any running request before clearing the results, so no late reply lands in the emptied
     * map.
     */
    protected void reset() {
        stopRequest();
        if (mResults != null) {
            mResults.clear();
        }
    }

    /**
     * 只要有一个结果成功就返回0，否则返回1
     */
    protected int getResult() {
        // mResults must be non-null. For example, {0:1, 1:0} returns 0, and an empty map returns
        // 1.
        for (Map.Entry<Integer, Integer> entry : mResults.entrySet()) {
            int value = entry.getValue();
            if (value == 0) {
                return value;
            }
        }
        return 1;
    }

    /**
     * True only for the seven listed result codes; GroupMemberAction finishes at once on these
     * codes.
     */
    protected boolean isCallbackNow(int result) {
        return result == 319
                || result == 258
                || result == 316
                || result == 349
                || result == 12
                || result == 25
                || result == 321;
    }

}
