/*
 * Tracks a user's pending edits to the linkage outputs and input conditions bound to one Security
 * item, and hands them to the inherited bind call for saving. The constructor or
 * refreshExistLinkageBind loads the saved outputs and conditions through the DAOs. Edits (add,
 * remove, change delay or action, set conditions) are applied to the shared LinkageBindStatistics
 * object, and each such edit reports the new list through the abstract change callbacks. retry
 * sends the collected add, modify and delete sets to bind, and the final result callbacks record
 * successes in the statistics before passing each result code to the subclass. Helper queries
 * compare the current lists with the database to detect changes and find conflicting infrared
 * outputs.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 设置安全联动
 */
public abstract class SecurityBindPersenter extends LinkageBindAction {

    private static final String TAG = SecurityBindPersenter.class.getSimpleName();
    private String mCurrentMainUid;
    /**
     * Chooses which saved outputs are loaded and compared: 0 queries output type 1, 1 queries
     * output type 2, and any other value leaves the list null.
     */
    private int mArmType;
    private Security mSecurity;
    /**
     * Shared edit state that every edit, query and result callback reads or updates; it is created
     * in the constructor and never replaced, so the null checks on it below never take effect in
     * this class.
     */
    public LinkageBindStatistics mLinkageBIndStatistics;
    private LinkageOutputDao mLinkageOutputDao;
    private LinkageConditionDao mLinkageConditionDao;

    public SecurityBindPersenter(Context context, Security security, int aux) {
        super(context);
        mSecurity = security;
        mArmType = aux;
        mLinkageBIndStatistics = new LinkageBindStatistics();
        mLinkageOutputDao = new LinkageOutputDao();
        mLinkageConditionDao = new LinkageConditionDao();
        // The main uid is read once here and reused for every output query and for bind, so later
        // account changes are not picked up by this instance.
        mCurrentMainUid = UserCache.getCurrentMainUid(context);
        // With a null security nothing is loaded, because both refresh methods throw on a null
        // mSecurity; setSecurity or refreshExistLinkageBind must run before them.
        if (security != null) {
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }

    public void setSecurity(Security security) {
        this.mSecurity = security;
    }

    /**
     * 保存联动绑定关系选择的联动结果
     */
    public void saveLinkageOutputs() {
        retry();
    }

    public void retry() {
        MyLogger.commLog().d("retry()");
        // The fourth argument is passed as null, while added and deleted conditions plus added,
        // modified and deleted outputs come from the statistics; outcomes for the output sets are
        // reported through the final callbacks further down.
        bind(mCurrentMainUid, mSecurity,
                mLinkageBIndStatistics.getAddLinkageConditions(), null,
                mLinkageBIndStatistics.getDeleteLinkageConditions(),
                mLinkageBIndStatistics.getAddLinkageOutputs(),
                mLinkageBIndStatistics.getModifyLinkageOutputs(),
                mLinkageBIndStatistics.getDeleteLinkageOutputs());
    }

    /**
     * 判断新增的联动输出中是否存在空的联动设置
     *
     * @return true-存在空的联动设置, false-没有空设置的联动。
     */
    public boolean hasEmptyAction() {
        // Returns true if the statistics object is missing or any output in the add list has a
        // command that StringUtil.isEmpty accepts; a null or empty add list gives false.
        boolean hasEmptyLinkage = false;
        if (mLinkageBIndStatistics == null) {
            hasEmptyLinkage = true;
        } else {
            List<LinkageOutput> addLinkageOutputs = mLinkageBIndStatistics.getAddLinkageOutputs();
            if (addLinkageOutputs != null && !addLinkageOutputs.isEmpty()) {
                for (LinkageOutput linkageOutput : addLinkageOutputs) {
                    String command = linkageOutput.getCommand();
                    if (StringUtil.isEmpty(command)) {
                        hasEmptyLinkage = true;
                        break;
                    }
                }
            }
        }

        return hasEmptyLinkage;
    }


    /**
     * 返回冲突的红外设备
     *
     * @return
     */
    public HashMap<String, List<LinkageOutput>> getConflictIrDevice() {
        // Finds outputs that share a delay time and either the same device id or a matching IR
        // repeater (as judged by DeviceDao), and groups them by the id of the device that
        // selDevice returns.
        if (mLinkageBIndStatistics == null) {
            return null;
        }

        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();

        HashMap<String, List<LinkageOutput>> instructs = new HashMap<>();
        // 用于判断相同设备类型并且相同的通信端口的设备。
        DeviceDao deviceDao = new DeviceDao();
        // Indexes already placed in a group, so each output is added to the result at most once
        // even when it matches several others.
        Set<Integer> conflictDut = new HashSet<>();
        int count = linkageOutputs.size();
        // With fewer than two outputs the loop does not run and an empty map is returned. Example:
        // A(dev1, delay 0), B(dev1, delay 0), C(dev2, delay 5) gives i=0, j=1 a match, so the
        // result is {dev1: [A, B]} and C is left out.
        for (int i = 0; i < count - 1; i++) {
            // An index taken in an earlier pair is skipped as the left side, but it is still
            // compared again as j.
            if (conflictDut.contains(i)) {
                continue;
            }
            int doubleCount = linkageOutputs.size();
            for (int j = i + 1; j < doubleCount; j++) {
                LinkageOutput actionI = linkageOutputs.get(i);
                LinkageOutput actionJ = linkageOutputs.get(j);
                // The repeater check uses the uid of the left-hand output for both devices.
                boolean isEqualIrRepeater = deviceDao.isEqualIrRepeater(actionI.getUid(), actionI.getDeviceId(),
                        actionJ.getDeviceId());
                boolean isEqualDevice = actionI.getDeviceId().equals(actionJ.getDeviceId());
                boolean isSameDelay = actionI.getDelayTime() == actionJ.getDelayTime();
                // 延时
                if (isSameDelay && (isEqualIrRepeater || isEqualDevice)) {

                    if (!conflictDut.contains(i)) {
                        conflictDut.add(i);
                        // An output whose device is not found is still marked in conflictDut but
                        // does not appear in any group.
                        Device device = deviceDao.selDevice(actionI.getDeviceId());
                        if (device != null) {
                            String conflictDeviceId = device.getDeviceId();
                            if (instructs.containsKey(conflictDeviceId)) {
                                instructs.get(conflictDeviceId).add(actionI);
                            } else {
                                List<LinkageOutput> conflictLinkageOutputs = new ArrayList<>();
                                conflictLinkageOutputs.add(actionI);
                                instructs.put(conflictDeviceId, conflictLinkageOutputs);
                            }
                        }
                    }

                    if (!conflictDut.contains(j)) {
                        conflictDut.add(j);
                        Device device = deviceDao.selDevice(actionJ.getDeviceId());
                        if (device != null) {
                            String conflictDeviceId = device.getDeviceId();
                            if (instructs.containsKey(conflictDeviceId)) {
                                instructs.get(conflictDeviceId).add(actionJ);
                            } else {
                                List<LinkageOutput> conflictLinkageOutputs = new ArrayList<>();
                                conflictLinkageOutputs.add(actionJ);
                                instructs.put(conflictDeviceId, conflictLinkageOutputs);
                            }
                        }
                    }
                }
            }
        }

        return instructs;
    }

    /**
     * 将选择的联动出口设备添加到列表中。
     */
    public void addLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        // Newly chosen outputs go into the statistics, and the whole current list is then
        // reported, not only the added entries.
        mLinkageBIndStatistics.addLinkageOutputs(linkageOutputs);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    //当前选择的输出
    private LinkageOutput editingLinkageOutput;

    // 当前选择的输入
    private List<LinkageCondition> linkageConditions;

    public void selectLinkageOutput(LinkageOutput linkageOutput) {
        // Sets the target for setDelayTime and setAction; it must be called first, because both
        // methods read editingLinkageOutput without a null check.
        this.editingLinkageOutput = linkageOutput;
    }

    public void selectLinkageConditions(List<LinkageCondition> linkageConditions) {
        this.linkageConditions = linkageConditions;
    }

    /**
     * 获取同一个设备的所有联动输出
     *
     * @param deviceId
     * @return
     */
    public List<Action> getSameDeviceLinkageOutputs(String deviceId) {
        // Matching uses exact, case-sensitive equality on the device id; an empty id or empty list
        // gives an empty list, never null.
        List<Action> actions = new ArrayList<>();
        if (StringUtil.isEmpty(deviceId)) {
            return actions;
        }
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs == null || linkageOutputs.isEmpty()) {
            return actions;
        }
        for (LinkageOutput linkageOutput : linkageOutputs) {
            if (deviceId.equals(linkageOutput.getDeviceId())) {
                actions.add(linkageOutput);
            }
        }
        return actions;
    }

    /**
     * 设置延时时间
     *
     * @param delayTime
     */
    public void setDelayTime(int delayTime) {
        // An unchanged delay returns early, so no callback fires; otherwise the statistics are
        // given a null action together with the delay and the flag true.
        if (delayTime == editingLinkageOutput.getDelayTime()) {
            return;
        }
        mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, null, delayTime, true);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    public void setAction(Action action) {
        // Equality ignores uid, so an action that differs only in uid counts as unchanged; the
        // statistics then receive the action with delay -1 and the flag false.
        if (Action.isActionEqualExceptUid(editingLinkageOutput, action)) {
            return;
        }
        mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, action, -1, false);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    /**
     * 设置安全联动的联动输入
     *
     * @param addLinkageConditions
     * @param removeLinkageConditions
     */
    public void setConditions(List<LinkageCondition> addLinkageConditions, List<LinkageCondition> removeLinkageConditions) {
        // The added and removed condition sets are both handed to the statistics, and the
        // resulting full condition list is reported.
        mLinkageBIndStatistics.setSecurityConditions(addLinkageConditions, removeLinkageConditions);
        callBackLinkageConditionsChanged(mLinkageBIndStatistics.getLinkageConditions());
    }

    public void remove(LinkageOutput linkageOutput) {
        String linkageOutputId = linkageOutput.getLinkageOutputId();
        // An output id equal to the empty string takes the new-output branch, where the entry is
        // dropped from the list, while any other id is marked for deletion so the save can remove
        // it.
        boolean isNewLinkageOutput = isNewLinkageOutput(linkageOutputId);
        if (isNewLinkageOutput) {
            // 将新增的联动从列表移除
            mLinkageBIndStatistics.removeLinkageOutputFromList(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        } else {
            // 标志将旧的联动设为删除
            mLinkageBIndStatistics.deleteLinkageOutputs(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    /**
     * 将正在删除的联动输出移除
     */
    public String removeDeleteLinkageOutput(Device device) {
        // Takes back the first pending deletion whose device id matches ignoring case: the output
        // leaves the delete set, is appended to the list getLinkageOutputs returns, and its id is
        // returned. Unlike remove, no change callback fires. If nothing matches, null is returned.
        for (LinkageOutput linkageOutput : mLinkageBIndStatistics.getDeleteLinkageOutputs()) {
            if (linkageOutput.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                mLinkageBIndStatistics.deleteLinkageOutputsOnly(linkageOutput);
                mLinkageBIndStatistics.getLinkageOutputs().add(linkageOutput);
                return linkageOutput.getLinkageOutputId();
            }
        }
        return null;
    }

    /**
     * 返回当前已选择的设备id
     */
    public ArrayList<String> getSelectedDeviceIds() {
        // The set removes duplicate device ids, so the returned order is not the list order; an
        // empty or null output list gives null, not an empty list.
        Set<String> deviceIds = new HashSet<>();
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
            for (LinkageOutput linkageOutput : linkageOutputs) {
                deviceIds.add(linkageOutput.getDeviceId());
            }
            return new ArrayList<>(deviceIds);
        }
        return null;
    }

    public boolean isAddNewLinkageOutput() {
        return mLinkageBIndStatistics.isAddNewLinkageOutput();
    }

    public boolean isEditLinkageOutput() {
        return mLinkageBIndStatistics.isEditLinkageOutput();
    }

    public boolean isDeleteLinkageOutput() {
        return mLinkageBIndStatistics.isDeleteLinkageOutput();
    }

    public boolean isNewLinkageOutput(String linkageOutputId) {
        // Throws NullPointerException when the id is null.
        return linkageOutputId.equals("");
    }

    /**
     * 联动输出列表变化回调
     */
    protected abstract void onLinkageOutputsChanged(List<LinkageOutput> linkageOutputs);

    /**
     * 联动输入条件列表变化回调
     */
    protected abstract void onLinkageConditionsChanged(List<LinkageCondition> linkageConditions);

    /**
     * 联动绑定回调
     *
     * @param result
     */
    protected abstract void onLinkageBindResult(int result);

    /**
     * 新建联动设置的回调
     *
     * @param uid
     * @param result
     * @param linkageOutputs 新建成功的联动输出
     * @param bindFailList   新建失败的联动输出
     */
    @Override
    public final void onAddLinkageOutput(String uid, int result, List<LinkageOutput> linkageOutputs, List<BindFail> bindFailList) {
        // 更新统计
        if (result == 0) {
            // Successes are recorded only when the result is 0 and the list is non-empty, but the
            // subclass is told the result code in every case; the same pattern applies to the set
            // and delete callbacks below.
            if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
                mLinkageBIndStatistics.addLinkageOutputSuccess(linkageOutputs);
            }
        }
        onLinkageBindResult(result);
    }

    /**
     * 更新联动设置的回调
     *
     * @param uid
     * @param result
     * @param linkageOutputs 更新成功的联动输出
     * @param bindFailList   更新失败的联动输出
     */
    @Override
    public final void onSetLinkageOutput(String uid, int result, List<LinkageOutput> linkageOutputs, List<BindFail> bindFailList) {
        // 更新统计
        if (result == 0) {
            if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
                mLinkageBIndStatistics.modifyLinkageOutputSuccess(linkageOutputs);
            }
        }
        onLinkageBindResult(result);
    }

    /**
     * 删除联动设置的回调
     *
     * @param uid
     * @param result
     * @param linkageOutputIds 删除成功的联动
     * @param bindFailList     删除失败的联动
     */
    @Override
    public final void onDeleteLinkageOutput(String uid, int result, List<String> linkageOutputIds, List<BindFail> bindFailList) {
        // 更新统计
        if (result == 0) {
            if (linkageOutputIds != null && !linkageOutputIds.isEmpty()) {
                mLinkageBIndStatistics.deleteLinkageOutputSuccess(linkageOutputIds);
            }
        }
        onLinkageBindResult(result);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }

    /**
     * A null security is ignored here and the current state is kept, unlike the direct refresh
     * methods, which throw.
     */
    public void refreshExistLinkageBind(Security security) {
        if (security != null) {
            mSecurity = security;
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }

    /**
     * 根据已经存在的输出联动，进行界面的初始化
     */
    public void refreshExistLinkageOutputs() {
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageOutput> linkageOutputs = null;
        // Replaces the statistics' output list with the saved outputs, so edits not yet saved are
        // discarded.
        if (mArmType == 0) {
            linkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mCurrentMainUid, mSecurity.getSecurityId(), 1);
        } else if (mArmType == 1) {
            linkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mCurrentMainUid, mSecurity.getSecurityId(), 2);
        }
        mLinkageBIndStatistics.setLinkageOutputs(linkageOutputs);
        callBackLinkageOutputsChanged(linkageOutputs);
    }

    /**
     * 根据已经存在的输入联动，进行界面的初始化
     */
    public void refreshExistLinkageConditons() {
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        // Saved conditions are only reported through the callback; they are not stored in the
        // statistics, which get their condition list from setConditions.
        List<LinkageCondition> linkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mSecurity.getSecurityId());
        callBackLinkageConditionsChanged(linkageConditions);
    }

    /**
     * 重置
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        // Clears both output and condition edit state in the statistics without firing either
        // change callback, so the subclass has to refresh its own views.
        mLinkageBIndStatistics.resetLinkageOutputs();
        mLinkageBIndStatistics.resetLinkageCondition();
    }

    private void callBackLinkageOutputsChanged(List<LinkageOutput> linkageOutputs) {
        onLinkageOutputsChanged(linkageOutputs);
    }

    private void callBackLinkageConditionsChanged(List<LinkageCondition> linkageConditions) {
        onLinkageConditionsChanged(linkageConditions);
    }

    /**
     * 绑定成功后重置LinkageBindStatistics并回调结果
     */
    private void callbackBindResult() {
        ArrayList<LinkageOutput> newOutputList = new ArrayList<>();
        ArrayList<LinkageOutput> modifyOutputList = new ArrayList<>();
        int linkageOutputResult = mLinkageBIndStatistics.getLinkageOutputResult(newOutputList, modifyOutputList);
        if (linkageOutputResult == 0) {
            reset();
        }
        onLinkageBindResult(linkageOutputResult);
    }

    /**
     * 判断联动输出绑定的列表是否被修改
     *
     * @return
     */
    public boolean isLinkageOutputChanged() {
        // Reloads the saved outputs with the same type mapping as refreshExistLinkageOutputs; with
        // no security or an unknown arm type, oldList stays null.
        List<LinkageOutput> oldList = null;
        if (mSecurity != null) {
            if (mArmType == 0) {
                oldList = mLinkageOutputDao.selLinkageOutputsByOutputType(mCurrentMainUid, mSecurity.getSecurityId(), 1);
            } else if (mArmType == 1) {
                oldList = mLinkageOutputDao.selLinkageOutputsByOutputType(mCurrentMainUid, mSecurity.getSecurityId(), 2);
            }
        }

        boolean flag = false;
        List<LinkageOutput> newList = getCurrentLinkageOutputList();
        // 当前列表为空时，有已保存的输出则视为修改
        if (newList != null && !newList.isEmpty()) {
            // Different sizes, or no saved outputs, count as changed at once; with equal sizes
            // every current output needs a saved one with the same device id and output id and an
            // equal action.
            if (oldList != null && !oldList.isEmpty() && oldList.size() == newList.size()) {
                for (LinkageOutput linkageOutput : newList) {
                    String deviceId = linkageOutput.getDeviceId();
                    String outputId = linkageOutput.getLinkageOutputId();
                    boolean found = false;
                    for (LinkageOutput oldLinkageOutput : oldList) {
                        // Example: saved [X(dev1,id7)] and current [Y(dev1,"")] have equal sizes,
                        // but the ids differ, so found stays false and the result is true.
                        if (oldLinkageOutput.getDeviceId().equals(deviceId) &&
                                oldLinkageOutput.getLinkageOutputId().equals(outputId)) {
                            found = true;
                            if (!Action.isActionEqual(linkageOutput, oldLinkageOutput)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        flag = true;
                    }
                    if (flag) {
                        break;
                    }
                }
            } else {
                flag = true;
            }
        } else {
            flag = oldList != null && !oldList.isEmpty();
        }
        return flag;
    }

    /**
     * 联动输入绑定的列表是否被修改
     *
     * @return
     */
    public boolean isLinkageConditionChanged() {
        boolean isChanged = false;
        // With no security the saved list stays an empty list, so only a non-empty current list
        // counts as changed.
        List<LinkageCondition> OldConditionList = new ArrayList<>();
        if (mSecurity != null) {
            OldConditionList = mLinkageConditionDao.selLinkageConditionsByLinkageId(mSecurity.getSecurityId());
        }
        List<LinkageCondition> newConditionList = getCurrentLinkageConditionList();
        // Containment is checked both ways with LinkageCondition.equals, because one direction
        // alone misses duplicates. Example: saved [a, b] and current [a, a] pass the first loop,
        // but b is not in the current list, so the result is true.
        if (OldConditionList.size() == newConditionList.size()) {
            for (LinkageCondition linkageCondition1 : newConditionList) {
                boolean findThisCondition = OldConditionList.contains(linkageCondition1);
                if (!findThisCondition) {
                    isChanged = true;
                }
                if (isChanged) {
                    break;
                }
            }
            Iterator<LinkageCondition> iterator = OldConditionList.iterator();
            while (iterator.hasNext()) {
                LinkageCondition linkageCondition2 = iterator.next();
                boolean findThisCondition = newConditionList.contains(linkageCondition2);
                if (!findThisCondition) {
                    isChanged = true;
                }
                if (isChanged) {
                    break;
                }
            }
        } else {
            isChanged = true;
        }
        return isChanged;
    }

    public List<LinkageOutput> getCurrentLinkageOutputList() {
        return mLinkageBIndStatistics.getLinkageOutputs();
    }

    public List<LinkageCondition> getCurrentLinkageConditionList() {
        return mLinkageBIndStatistics.getLinkageConditions();
    }

    /**
     * Delegates to the statistics without a null or empty check.
     */
    public int getTotalCount() {
        return mLinkageBIndStatistics.getTotalCount();
    }
}
