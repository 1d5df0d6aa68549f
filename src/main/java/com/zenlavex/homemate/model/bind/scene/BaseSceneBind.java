/*
 * Shared state for the paged scene-binding add and delete requests: user and target ids, page
 * size, page count, the current page cursor and per-page results, plus the rule that combines
 * those results.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSceneBind extends BaseRequest {
    protected volatile boolean mIsCanceled = false;//是否停止绑定
    protected String mUid;
    protected String mUserName;
    protected Context mContext;

    /**
     * 每页指令的返回结果
     */
    protected HashMap<Integer, Integer> mResults;

    /**
     * 每页指令个数;
     */
    protected int mGoodCount;
    /**
     * 总页数
     */
    protected int mTotalPage;
    /**
     * 当前页
     */
    protected volatile int mCurrentIndex;


    public BaseSceneBind(Context context) {
        mContext = context;
        // The default page size is 40 entries per command; the subclasses divide their input by
        // this value.
        mGoodCount = 40;
    }

    protected void reset() {
        stopRequest();
        if (mResults != null) {
            mResults.clear();
        }
    }

    /**
     * 获取包含返回结果，只要有一条数据配置成功，则返回0，否则返回1
     */
    protected int getResult() {
        int result;
        // Any page with result 0 makes the whole run 0. For example, {0:1, 1:0} gives 0, {0:1,
        // 1:5} gives 1, and an empty map gives 1.
        for (Map.Entry<Integer, Integer> entry : mResults.entrySet()) {
            result = entry.getValue();
            if (result == 0) {
                return result;
            }
        }
        return 1;
    }

    /**
     * True only for the seven result codes listed below.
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
