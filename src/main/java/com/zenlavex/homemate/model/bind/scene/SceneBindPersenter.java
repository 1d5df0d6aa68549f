/*
 * Holds the edited set of binds for one scene and lets a SceneBindStatistics record which binds
 * are added, modified or deleted. The inherited bind call sends those three groups. Callers pick a
 * bind with selectSceneBind, change it with setDelayTime or setAction, and add or remove binds;
 * saveSceneBinds then sends the changes. The add, modify and delete callbacks pass each successful
 * result back into the statistics. onFinish then asks it for the overall result, clears pending
 * changes on a result of 0, and hands the outcome to onBindResult. Each edit to the list is
 * reported through onSceneBindsChanged.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SceneBindPersenter extends SceneBindAction {
    private static final String TAG = "SceneBindPersenter";
    private SceneBindDao mSceneBindDao;
    private SceneBindStatistics mSceneBindStatistics;
    private String mCurrentMainUid;
    /**
     * Bind that setDelayTime and setAction change; it stays null until selectSceneBind runs, and
     * both setters dereference it.
     */
    private SceneBind editingSceneBind; // 当前编辑的动作
    private Scene mScene;

    public SceneBindPersenter(Context context, Scene scene) {
        super(context);
        mScene = scene;
        mSceneBindStatistics = new SceneBindStatistics();
        mSceneBindDao = new SceneBindDao();
        // Read once here; every later load and send in this object uses this uid.
        mCurrentMainUid = UserCache.getCurrentMainUid(context);
        if (scene != null) { // 需要编辑
            // Loading here calls the abstract onSceneBindsChanged while the object is still being
            // constructed, before any subclass field initialisers have run.
            refreshExistSceneBinds();
        }
    }

    /**
     * Only the reference changes; the bind list is not reloaded, so refreshExistSceneBinds must be
     * called to load the new scene's stored binds.
     */
    public void setScene(Scene scene) {
        mScene = scene;
        mSceneBindStatistics.setScene(scene);
    }

    /**
     * 下发修改后的一键执行集合
     */
    public void saveSceneBinds() {
        retry();
    }

    /**
     * Sends whatever the add, modify and delete groups hold at the moment of the call, under the
     * main uid read in the constructor.
     */
    public void retry() {
        MyLogger.kLog().d();
        bind(mCurrentMainUid, mSceneBindStatistics.getAddSceneBinds(), mSceneBindStatistics.getModifySceneBinds(), mSceneBindStatistics
                .geDeleteSceneBinds());
    }

    /**
     * 判断添加的动作是否为空
     *
     * @return
     */
    public boolean hasEmptyAction() {
        // A missing statistics object is reported as having an empty action.
        if (mSceneBindStatistics == null) {
            return true;
        }
        List<SceneBind> addSceneBinds = mSceneBindStatistics.getAddSceneBinds();
        if (addSceneBinds != null && !addSceneBinds.isEmpty()) {
            for (SceneBind addSceneBind : addSceneBinds) {
                // Only the add group is checked; one added bind without a command makes the result
                // true, and modified binds are never inspected.
                if (StringUtil.isEmpty(addSceneBind.getCommand())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds IR or Wi-Fi AC binds that fire at the same delay through the same IR repeater, grouped
     * by the device type of each bind's device, with each bind listed once. Example: three such
     * binds, all with delay 0 on one repeater: pair (0,1) marks 0 and 1, pair (0,2) marks 2, index
     * 1 is then skipped, giving one list of three. With fewer than two IR binds the map is empty.
     */
    public HashMap<Integer, List<SceneBind>> getConflictIrDevice() {
        if (mSceneBindStatistics == null) {
            return null;
        }

        List<SceneBind> AllSceneBinds = mSceneBindStatistics.getSceneBinds();
        List<SceneBind> irSceneBinds = new ArrayList<>();
        HashMap<Integer, List<SceneBind>> conflictIrDevices = new HashMap<>();
        DeviceDao deviceDao = new DeviceDao();
        for (SceneBind sceneBind : AllSceneBinds) {
            // Binds whose device is not found in the database are left out of the check.
            Device device = deviceDao.selDevice(sceneBind.getDeviceId());
            if (device != null && DeviceUtil.isIrOrWifiAC(device)) {
                irSceneBinds.add(sceneBind);
            }
        }
        Set<Integer> conflict = new HashSet<>();
        // Stops one short because each i is paired only with later indexes j.
        for (int i = 0; i < irSceneBinds.size() - 1; i++) {
            // An index already marked is not used again as the left side of a pair, so its pairs
            // with later binds are only seen from earlier indexes.
            if (conflict.contains(i)) {
                continue;
            }
            for (int j = i + 1; j < irSceneBinds.size(); j++) {
                SceneBind A = irSceneBinds.get(i);
                SceneBind B = irSceneBinds.get(j);
                // A's uid is used for both devices in the repeater comparison.
                boolean sameIrDevice = deviceDao.isEqualIrRepeater(A.getUid(), A.getDeviceId(), B.getDeviceId());
                if (A.getDelayTime() == B.getDelayTime() && sameIrDevice) {
                    // The set keeps a bind that matches several partners from being added to the
                    // map more than once.
                    if (!conflict.contains(i)) {
                        conflict.add(i);
                        // The key is getDeviceType of the bind's device, fetched again with the
                        // same query the first loop made.
                        int productId = new DeviceDao().selDevice(A.getDeviceId()).getDeviceType();
                        if (conflictIrDevices.containsKey(productId)) {
                            conflictIrDevices.get(productId).add(A);
                        } else {
                            List<SceneBind> sceneBinds = new ArrayList<>();
                            sceneBinds.add(A);
                            conflictIrDevices.put(productId, sceneBinds);
                        }
                    }
                    if (!conflict.contains(j)) {
                        conflict.add(j);
                        int productId = new DeviceDao().selDevice(B.getDeviceId()).getDeviceType();
                        if (conflictIrDevices.containsKey(productId)) {
                            conflictIrDevices.get(productId).add(B);
                        } else {
                            List<SceneBind> sceneBinds = new ArrayList<>();
                            sceneBinds.add(B);
                            conflictIrDevices.put(productId, sceneBinds);
                        }
                    }
                }
            }
        }
        return conflictIrDevices;
    }

    public void addSceneBinds(List<SceneBind> sceneBinds) {
        mSceneBindStatistics.addSceneBinds(sceneBinds);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    /**
     * 添加(新建)一键执行时选择设备后，需要传入自定义设备的改动作
     *
     * @param sceneBind
     */
    public void selectSceneBind(SceneBind sceneBind) {
        editingSceneBind = sceneBind;
    }

    /**
     * 添加(新建)一键执行时选择设备后，需要获取该设备下所有动作
     *
     * @param deviceId
     * @return
     */
    public List<Action> getSameDeviceSceneBinds(String deviceId) {
        // Matches on exact device id and returns the live bind objects typed as Action; an id
        // StringUtil reports empty gives an empty list.
        List<Action> actions = new ArrayList<Action>();
        if (StringUtil.isEmpty(deviceId)) {
            return actions;
        }
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        if (sceneBinds != null && !sceneBinds.isEmpty()) {
            for (SceneBind sceneBind : sceneBinds) {
                if (deviceId.equals(sceneBind.getDeviceId())) {
                    actions.add(sceneBind);
                }
            }
        }
        return actions;
    }

    public void setDelayTime(int delay) {
        // selectSceneBind must have run first; an unchanged delay skips both the update and the
        // list callback.
        if (delay == editingSceneBind.getDelayTime()) {
            return;
        }
        // Passes no action, the new delay and true; setAction passes the action, -1 and false
        // instead.
        mSceneBindStatistics.setSceneBind(editingSceneBind, null, delay, true);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    public void setAction(Action action) {
        // The uid is left out of the comparison, so the same action under another uid is not
        // treated as a change.
        if (Action.isActionEqualExceptUid(editingSceneBind, action)) {
            return;
        }
        mSceneBindStatistics.setSceneBind(editingSceneBind, action, -1, false);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    public void remove(SceneBind sceneBind) {
        // A bind with an empty id is dropped from the list outright, while a stored bind goes into
        // the delete group to be sent on save.
        if (isNewSceneBind(sceneBind.getSceneBindId())) {
            mSceneBindStatistics.removeSceneBindFromList(sceneBind);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        } else {
            mSceneBindStatistics.deleteSceneBinds(sceneBind);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        }
    }

    /**
     * When a device is picked again while its stored bind waits for deletion, reuses that bind
     * instead of creating a new one. It takes the bind out of the delete group, applies a
     * different action with delay 0 if one is given, and puts it back in the current list. Returns
     * null if no pending deletion is for this device.
     */
    public SceneBind removeDeleteSceneBind(Device device, Action action) {
        List<SceneBind> deleteSceneBinds = mSceneBindStatistics.geDeleteSceneBinds();
        for (SceneBind sceneBind : deleteSceneBinds) {
            // Device ids are compared ignoring case; the loop ends at the first match.
            if (sceneBind.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                mSceneBindStatistics.deleteSceneBindsOnly(sceneBind);
                if (action != null && !Action.isActionEqualExceptUid(sceneBind, action)) {
                    selectSceneBind(sceneBind);
                    // The delay is zeroed on the object and also passed as 0 to setSceneBind.
                    sceneBind.setDelayTime(0);
                    mSceneBindStatistics.setSceneBind(sceneBind, action, 0, false);
                }
                // Added straight into the list that getSceneBinds returns, with no
                // onSceneBindsChanged call.
                mSceneBindStatistics.getSceneBinds().add(sceneBind);
                return sceneBind;
            }
        }
        return null;
    }

    /**
     * Each device id is mapped through getRgbwMainDeviceId and duplicates collapse in the set, so
     * the order is arbitrary; an empty bind list returns null rather than an empty list.
     */
    public ArrayList<String> getSelectedDeviceIds() {
        Set<String> deviceIds = new HashSet<>();
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        if (sceneBinds != null && !sceneBinds.isEmpty()) {
            DeviceDao deviceDao = new DeviceDao();
            for (SceneBind sceneBind : sceneBinds) {
                String deviceId = sceneBind.getDeviceId();
                String mainDeviceId = deviceDao.getRgbwMainDeviceId(deviceId);
                deviceIds.add(mainDeviceId);
            }
            return new ArrayList<>(deviceIds);
        }
        return null;
    }

    public boolean isAddNewSceneBind() {
        return mSceneBindStatistics.isAddNewSceneBind();
    }

    public boolean isEditSceneBind() {
        return mSceneBindStatistics.isEditSceneBind();
    }

    public boolean isDeleteSceneBind() {
        return mSceneBindStatistics.isDeleteSceneBind();
    }

    /**
     * 判断联动是否为新增
     */
    public boolean isNewSceneBind(String sceneBindId) {
        // New binds carry an empty id; a null id throws here.
        return sceneBindId.equals("");
    }

    /**
     * 添加Scene Bind回调
     *
     * @param uid          用户id
     * @param successBinds 操作成功的SceneBind集合
     * @param failBinds    操作失败的SceneBind集合
     */
    @Override
    public final void onAddSceneBind(String uid, int result, List<SceneBind> successBinds, List<BindFail> failBinds) {
        // Failed binds are not used here; onFinish reads the outcome from the statistics.
        if (result == 0 && successBinds != null && !successBinds.isEmpty()) {
            mSceneBindStatistics.addSceneBindSuccess(successBinds);
        }
    }

    /**
     * 编辑Scene Bind回调
     *
     * @param uid          用户id
     * @param successBinds 操作成功的SceneBind集合
     * @param failBinds    操作失败的SceneBind集合
     */
    @Override
    public final void onModifySceneBind(String uid, int result, List<SceneBind> successBinds, List<BindFail> failBinds) {
        if (result == 0 && successBinds != null && !successBinds.isEmpty()) {
            mSceneBindStatistics.modifySceneBindSuccess(successBinds);
        }
    }

    /**
     * 删除Scene Bind回调
     *
     * @param uid                用户id
     * @param sucessSceneBindIds 操作成功的SceneBind id集合
     * @param failBinds          操作失败的SceneBind集合
     */
    @Override
    public final void onDeleteSceneBind(String uid, int result, List<String> sucessSceneBindIds, List<BindFail> failBinds) {
        if (result == 0 && sucessSceneBindIds != null && !sucessSceneBindIds.isEmpty()) {
            mSceneBindStatistics.deleteSceneBindSuccess(sucessSceneBindIds);
        }
    }

    /**
     * 操作结束.检测结果，回调外层接口
     */
    @Override
    protected void onFinish() {
        // The result is delivered before the base class finishes.
        callbackBindResult();
        super.onFinish();
    }

    public void refreshExistSceneBinds() {
        if (mScene != null) {
            List<SceneBind> sceneBinds = mSceneBindDao.selSceneBindsByScene(mCurrentMainUid, mScene.getSceneNo());
            mSceneBindStatistics.setSceneBinds(sceneBinds);
            callBackListChanged(sceneBinds);
        } else {
            // Thrown when no scene has been set through the constructor or setScene.
            throw new NullPointerException("Please set scene.");
        }
    }

    public void reset() {
        MyLogger.commLog().w("reset()");
        mSceneBindStatistics.reset();
    }

    public void cancel() {
        // Stops before clearing pending changes, so that in-flight callbacks are less likely to
        // act on a group that was just emptied.
        stop();
        reset();
    }

    private void callBackListChanged(List<SceneBind> sceneBinds) {
        onSceneBindsChanged(sceneBinds);
    }

    private void callbackBindResult() {
        ArrayList<SceneBind> successBinds = new ArrayList<>();
        ArrayList<SceneBind> failBinds = new ArrayList<>();
        // The statistics fills both lists; a result of 0 resets the pending changes so they are
        // not sent again.
        int cmd = mSceneBindStatistics.getSceneBindResult(successBinds, failBinds);
        if (cmd == 0) {
            reset();
        }
        onBindResult(cmd, successBinds, failBinds);
    }

    /**
     * Compares the edited list with what is stored now. Both empty means unchanged; one empty and
     * the other not means changed; a different count means changed. With equal counts, pairs with
     * the same device id and bind id are compared by action, and a current bind with no such
     * stored pair means changed.
     */
    public boolean isSceneBindChanged() {
        boolean changed = false;
        List<SceneBind> sceneBinds = null;
        // With no scene, the stored list stays null and is treated as empty.
        if (mScene != null) {
            sceneBinds = mSceneBindDao.selSceneBindsByScene(mCurrentMainUid, mScene.getSceneNo());
        }
        List<SceneBind> changedSceneBinds = getCurrentSceneBindList();
        if ((changedSceneBinds == null || changedSceneBinds.isEmpty())) { // 新联动为空，旧联动不为空则改变
            return sceneBinds != null && !sceneBinds.isEmpty();
        } else if (sceneBinds == null || sceneBinds.isEmpty()) { // 旧联动为空，新联动不为空
            return true;
        } else if (sceneBinds.size() != changedSceneBinds.size()) { // 联动个数改变
            return true;
        } else {
            for (SceneBind sceneBind : changedSceneBinds) {
                String deviceId = sceneBind.getDeviceId();
                String sceneBindId = sceneBind.getSceneBindId();
                boolean found = false;
                for (SceneBind cSceneBind : sceneBinds) { // 同一个设备，同一场景，判断联动内容
                    // A match needs both device id and bind id; a current bind whose pair is found
                    // on no stored bind, such as a new one with an empty id, marks the list
                    // changed.
                    if (cSceneBind.getDeviceId().equals(deviceId) && cSceneBind.getSceneBindId().equals(sceneBindId)) {
                        found = true;
                        if (!Action.isActionEqual(sceneBind, cSceneBind)) {
                            changed = true;
                            // Leaves only the inner loop; the check below ends the outer one.
                            break;
                        }
                    }
                }
                if (!found) {
                    changed = true;
                }
                if (changed) {
                    break;
                }
            }
        }
        return changed;
    }

    public List<SceneBind> getCurrentSceneBindList() {
        return mSceneBindStatistics.getSceneBinds();
    }

    public int getTotalCount() {
        return mSceneBindStatistics.getTotalCount();
    }

    /**
     * 绑定结果回调
     *
     * @param result           Constant.CMD_SUCCESS：全部发送成功Constant.CMD_FAILURE：全部发送失败Constant
     *                         .CMD_PART_SUCCESS：部分发送成功
     * @param successSceneBind 发送成功的设备集合
     * @param failSceneBinds   发送失败的设备集合
     */
    protected abstract void onBindResult(int result, List<SceneBind> successSceneBind,
                                         List<SceneBind> failSceneBinds);

    /**
     * SceneBind集合发生改变时回调
     *
     * @param changedSceneBinds 改变后的SceneBind集合
     */
    protected abstract void onSceneBindsChanged(List<SceneBind> changedSceneBinds);
}
