/*
 * Tracks one batch of scene binding requests, split into add and modify operations, each with a
 * requested list, a success list and a failure list. Callers fill the request and success lists
 * through plain setters. The two failure setters instead merge new records into those already
 * held, skipping ids already recorded. The count methods sum the success or failure lists, and
 * getFailSceneBinds joins failure records back to the requested binds they name. reset empties
 * every list in place so one instance can serve the next batch.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景绑定记录
 */
public class SceneBindActionStatistics {
    private static final String TAG = "SceneBindActionStatistics";

    /**
     * Add lists: requested binds, binds reported as added, and failure records that are matched
     * back to requests by item id.
     */
    private List<SceneBind> mAddSceneBinds;
    private List<SceneBind> mAddSuccessSceneBinds;
    private List<BindFail> mAddFailSceneBinds;

    /**
     * Modify lists: requested binds, binds reported as modified, and failure records that are
     * matched back to requests by bind id.
     */
    private List<SceneBind> mModifySceneBinds;
    private List<SceneBind> mModifySuccessSceneBinds;
    private List<BindFail> mModifyFailSceneBinds;

    /**
     * Lists are cleared in place rather than dropped, so a list handed to a setter is emptied for
     * its caller too; null lists stay null.
     */
    public void reset() {
        clearList(mAddSceneBinds);
        clearList(mAddSuccessSceneBinds);
        clearList(mAddFailSceneBinds);

        clearList(mModifySceneBinds);
        clearList(mModifySuccessSceneBinds);
        clearList(mModifyFailSceneBinds);
    }

    private void clearList(List list) {
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * 返回false表示有场景绑定数据;true表示无
     */
    public boolean isNoneSceneBind() {
        // Only the two request lists decide the answer, so a batch holding only success or failure
        // records still reports no scene binds.
        if ((mAddSceneBinds == null || mAddSceneBinds.isEmpty())
                && (mModifySceneBinds == null || mModifySceneBinds.isEmpty())
                ) {
            return true;
        }
        return false;
    }

    public List<SceneBind> getAddSceneBinds() {
        return mAddSceneBinds;
    }

    public void setAddSceneBinds(List<SceneBind> addSceneBinds) {
        mAddSceneBinds = addSceneBinds;
    }

    public List<SceneBind> getAddSuccessSceneBinds() {
        return mAddSuccessSceneBinds;
    }

    public void setAddSuccessSceneBinds(List<SceneBind> addSuccessSceneBinds) {
        mAddSuccessSceneBinds = addSuccessSceneBinds;
    }

    public List<BindFail> getAddFailSceneBinds() {
        return mAddFailSceneBinds;
    }

    /**
     * Null or empty input changes nothing beyond the log line. When no failures are held, the
     * caller's list object itself is stored, and later merges add to that same object. Otherwise
     * an incoming record is appended only if no held record has the same item id; for example,
     * held ids 3 and 5 merged with incoming 5 and 7 give 3, 5, 7.
     */
    public void setAddFailSceneBinds(List<BindFail> addFailSceneBinds) {
        MyLogger.commLog().d("setAddFailSceneBinds()-addFailSceneBinds:" + addFailSceneBinds);
        if (addFailSceneBinds == null || addFailSceneBinds.isEmpty()) {
            return;
        }
        if (!isEmpty(mAddFailSceneBinds)) {
            List<BindFail> newAddFailSceneBinds = new ArrayList<>();
            for (BindFail addFailSceneBind : addFailSceneBinds) {
                boolean exist = false;
                for (BindFail sceneBind : mAddFailSceneBinds) {
                    if (addFailSceneBind.getItemId() == sceneBind.getItemId()) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    newAddFailSceneBinds.add(addFailSceneBind);
                }
            }
            mAddFailSceneBinds.addAll(newAddFailSceneBinds);
        } else {
            mAddFailSceneBinds = addFailSceneBinds;
        }
    }

    public List<SceneBind> getModifySceneBinds() {
        return mModifySceneBinds;
    }

    public void setModifySceneBinds(List<SceneBind> modifySceneBinds) {
        mModifySceneBinds = modifySceneBinds;
    }

    public List<SceneBind> getModifySuccessSceneBinds() {
        return mModifySuccessSceneBinds;
    }

    public void setModifySuccessSceneBinds(List<SceneBind> modifySuccessSceneBinds) {
        mModifySuccessSceneBinds = modifySuccessSceneBinds;
    }

    public List<BindFail> getModifyFailSceneBinds() {
        return mModifyFailSceneBinds;
    }

    public void setModifyFailSceneBinds(List<BindFail> modifyFailSceneBinds) {
        // Works like the add merge but matches on bindId through sameId, so two records with a
        // null bindId count as the same. With nothing held, the argument is stored as given, even
        // when it is null or empty.
        if (!isEmpty(mModifyFailSceneBinds)) {
            List<BindFail> newModifyFailSceneBinds = new ArrayList<>();
            for (BindFail modifyFailSceneBind : modifyFailSceneBinds) {
                boolean exist = false;
                for (BindFail sceneBind : mModifyFailSceneBinds) {
                    if (sameId(modifyFailSceneBind.getBindId(), sceneBind.getBindId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    newModifyFailSceneBinds.add(modifyFailSceneBind);
                }
            }
            mModifyFailSceneBinds.addAll(newModifyFailSceneBinds);
        } else {
            mModifyFailSceneBinds = modifyFailSceneBinds;
        }
    }

    /**
     * 获取成功的场景绑定数量
     */
    public int getSuccessCount() {
        // Null lists count as zero; for example, two add successes and a null modify list give 2.
        int successCount = 0;
        if (mAddSuccessSceneBinds != null) {
            successCount += mAddSuccessSceneBinds.size();
        }
        if (mModifySuccessSceneBinds != null) {
            successCount += mModifySuccessSceneBinds.size();
        }
        return successCount;
    }

    /**
     * 获取失败的场景绑定数量
     */
    public int getFailCount() {
        int failCount = 0;
        if (mAddFailSceneBinds != null) {
            failCount += mAddFailSceneBinds.size();
        }
        if (mModifyFailSceneBinds != null) {
            failCount += mModifyFailSceneBinds.size();
        }
        return failCount;
    }

    private boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null value.
     */
    private boolean sameId(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }


    /**
     * Builds a new list of the requested binds that have a failure record. Add binds match on item
     * id, and modify binds match when the failure's bindId equals the bind's sceneBindId. The
     * inner break adds each bind at most once. Add binds come first, each group in request order,
     * and the result is empty rather than null when nothing matches.
     */
    public List<SceneBind> getFailSceneBinds() {
        List<SceneBind> failSceneBinds = new ArrayList<>();
        if (!isEmpty(mAddSceneBinds)) {
            if (!isEmpty(mAddFailSceneBinds)) {
                for (SceneBind sceneBind : mAddSceneBinds) {
                    for (BindFail bindFail : mAddFailSceneBinds) {
                        if (bindFail.getItemId() == sceneBind.getItemId()) {
                            failSceneBinds.add(sceneBind);
                            break;
                        }
                    }
                }
            }
        }

        if (!isEmpty(mModifySceneBinds)) {
            if (!isEmpty(mModifyFailSceneBinds)) {
                for (SceneBind sceneBind : mModifySceneBinds) {
                    for (BindFail bindFail : mModifyFailSceneBinds) {
                        if (sameId(bindFail.getBindId(), sceneBind.getSceneBindId())) {
                            failSceneBinds.add(sceneBind);
                            break;
                        }
                    }
                }
            }
        }
        return failSceneBinds;
    }

    @Override
    public String toString() {
        return "SceneBindActionStatistics{" +
                "mAddSceneBinds=" + mAddSceneBinds +
                ", mAddSuccessSceneBinds=" + mAddSuccessSceneBinds +
                ", mAddFailSceneBinds=" + mAddFailSceneBinds +
                ", mModifySceneBinds=" + mModifySceneBinds +
                ", mModifySuccessSceneBinds=" + mModifySuccessSceneBinds +
                ", mModifyFailSceneBinds=" + mModifyFailSceneBinds +
                '}';
    }
}
