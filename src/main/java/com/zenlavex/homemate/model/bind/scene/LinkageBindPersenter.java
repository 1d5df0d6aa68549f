/*
 * Keeps the in-progress edit of one linkage's outputs and conditions and sends the pending changes
 * through the inherited bind call. A LinkageBindStatistics object holds the current lists and the
 * add, modify and delete sets, and nearly every edit here goes through it. After an edit, the full
 * current list is passed to the subclass through onLinkageOutputsChanged or
 * onLinkageConditionsChanged. Saving or retrying hands the pending sets to bind. The three final
 * bind callbacks record successes in the statistics and forward the result code to
 * onLinkageBindResult. The change checks compare the current lists with what the DAOs return for
 * the linkage id, so they reflect the stored state at the moment of the call.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName LinkageBindPersenter
 */
public abstract class LinkageBindPersenter extends LinkageBindAction {
    private static final String TAG = LinkageBindPersenter.class.getSimpleName();
    private List<LinkageCondition> linkageConditions;

    /**
     * Shared edit state for every method below; public and reassignable, which is why some methods
     * still guard against null.
     */
    public LinkageBindStatistics mLinkageBIndStatistics;
    /**
     * Target of setDelayTime and setAction; stays null until selectLinkageOutput is called, and
     * both of those methods dereference it.
     */
    private LinkageOutput editingLinkageOutput;
    private LinkageOutputDao mLinkageOutputDao;
    private LinkageConditionDao mLinkageConditionDao;
    /**
     * May be null; the refresh methods then throw, while the change checks treat a null linkage as
     * having nothing stored.
     */
    private Linkage mLinkage;
    private String mCurrentUid;

    /**
     * The statistics object and DAOs are created before the refresh calls because both refreshes
     * use them. Those refreshes invoke the abstract change hooks while this constructor runs, so a
     * subclass override executes before the subclass's own field initializers.
     */
    public LinkageBindPersenter(Context context, Linkage linkage) {
        super(context);
        mLinkage = linkage;
        mLinkageBIndStatistics = new LinkageBindStatistics();
        mLinkageOutputDao = new LinkageOutputDao();
        mLinkageConditionDao = new LinkageConditionDao();
        if (linkage != null) {
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }


    /**
     * Only swaps the reference; call refreshExistLinkageOutputs and refreshExistLinkageConditons
     * afterwards to load the new linkage's stored data.
     */
    public void setLinkage(Linkage linkage) {
        mLinkage = linkage;
    }


    //保存联动数据(联动输出和联动条件)
    public void saveLinkageOutputs(String uid) {
        // Saving and retrying share one path, so a retry resends whatever add, modify and delete
        // sets the statistics object holds at that moment.
        retry(uid);
    }

    public void retry(String uid) {
        MyLogger.commLog().d("retry()-uid:" + uid);
        // Modified conditions are sent only when the current conditions differ from the stored
        // ones, checked against the DAO on each call. Otherwise null is passed in that slot, while
        // the added and deleted conditions and all three output sets are still sent.
        if (isLinkageConditionChanged()) {
            bind(uid, mLinkage,
                    mLinkageBIndStatistics.getAddLinkageConditions(),
                    mLinkageBIndStatistics.getModifyLinkageConditions(),
                    mLinkageBIndStatistics.getDeleteLinkageConditions(),
                    mLinkageBIndStatistics.getAddLinkageOutputs(),
                    mLinkageBIndStatistics.getModifyLinkageOutputs(),
                    mLinkageBIndStatistics.getDeleteLinkageOutputs());
        } else {
            bind(uid, mLinkage,
                    mLinkageBIndStatistics.getAddLinkageConditions(),
                    null,
                    mLinkageBIndStatistics.getDeleteLinkageConditions(),
                    mLinkageBIndStatistics.getAddLinkageOutputs(),
                    mLinkageBIndStatistics.getModifyLinkageOutputs(),
                    mLinkageBIndStatistics.getDeleteLinkageOutputs());
        }
    }

    /**
     * 是否有空白的联动输出
     */
    public boolean hasEmptyAction() {
        // A missing statistics object counts as having a blank output.
        if (mLinkageBIndStatistics == null) {
            return true;
        }

        // Only newly added outputs are checked; an output counts as blank when its command is
        // empty, so modified existing outputs never make this true.
        List<LinkageOutput> addLinkageOutputs = mLinkageBIndStatistics.getAddLinkageOutputs();
        if (addLinkageOutputs != null && !addLinkageOutputs.isEmpty()) {
            for (LinkageOutput linkageOutput : addLinkageOutputs) {
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares current outputs pairwise and groups the conflicting ones by the device id of their
     * stored Device row. Two outputs conflict when their delay times are equal and they share an
     * IR repeater per DeviceDao, share a device id, or are the same allone sun device per
     * ProductManage. Returns null only when the statistics object is missing, and an empty map
     * when nothing conflicts.
     */
    public HashMap<String, List<LinkageOutput>> getConflictIrDevice() {
        if (mLinkageBIndStatistics == null) {
            return null;
        }

        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();

        HashMap<String, List<LinkageOutput>> irDevices = new HashMap<>();

        DeviceDao deviceDao = new DeviceDao();

        // Indices already placed in a group, so each output is added at most once and an already
        // grouped output is not used again as the outer anchor. Example: outputs A, B and C with
        // delay 0 on one device; i=0 adds 0 and 1, then 2, and i=1 is skipped, giving one key
        // mapped to [A, B, C].
        Set<Integer> indexSet = new HashSet<>();
        int outputCount = linkageOutputs.size();
        for (int i = 0; i < outputCount - 1; i++) {
            if (indexSet.contains(i)) {//已经存在的过滤
                continue;
            } else {
                outputCount = linkageOutputs.size();
            }
            for (int j = i + 1; j < outputCount; j++) {
                LinkageOutput linkageOutput1 = linkageOutputs.get(i);
                LinkageOutput linkageOutput2 = linkageOutputs.get(j);
                boolean equalIrRepeater = deviceDao.isEqualIrRepeater(linkageOutput1.getUid(), linkageOutput1.getDeviceId(), linkageOutput2.getDeviceId());
                boolean allOneSunDevice = ProductManage.isSameAlloneSunDevice(linkageOutput1, linkageOutput2);
                boolean equalDeviceId = linkageOutput1.getDeviceId().equals(linkageOutput2.getDeviceId());
                // The delay times must match in every case; outputs on one device at different
                // delays never conflict.
                if (linkageOutput1.getDelayTime() == linkageOutput2.getDelayTime() &&
                        (equalIrRepeater || equalDeviceId || allOneSunDevice)) {
                    if (!indexSet.contains(i)) {
                        indexSet.add(i);
                        Device device1 = deviceDao.selDevice(linkageOutput1.getDeviceId());
                        if (device1 != null) {
                            // The map key comes from the Device row, so an output whose device no
                            // longer exists is marked in indexSet but placed in no group.
                            String ir1DeviceId = device1.getDeviceId();
                            if (irDevices.containsKey(ir1DeviceId)) {
                                irDevices.get(ir1DeviceId).add(linkageOutput1);
                            } else {
                                List<LinkageOutput> linkageOutputList = new ArrayList<>();
                                linkageOutputList.add(linkageOutput1);
                                irDevices.put(ir1DeviceId, linkageOutputList);
                            }
                        }
                    }

                    if (!indexSet.contains(j)) {
                        indexSet.add(j);
                        Device device2 = deviceDao.selDevice(linkageOutput2.getDeviceId());
                        // Continue moves on to the next j, with index j already marked, so that
                        // output is neither grouped nor compared again as an anchor.
                        if (device2 == null) {//设备已经被删除,不验证
                            continue;
                        }
                        String ir2DeviceId = device2.getDeviceId();
                        if (irDevices.containsKey(ir2DeviceId)) {
                            irDevices.get(ir2DeviceId).add(linkageOutput2);
                        } else {
                            List<LinkageOutput> linkageOutputList = new ArrayList<>();
                            linkageOutputList.add(linkageOutput2);
                            irDevices.put(ir2DeviceId, linkageOutputList);
                        }
                    }
                }
            }
        }
        return irDevices;
    }

    /**
     * 添加一组联动输出。
     */
    public void addLinkageOutputs(List<LinkageOutput> addLinkageOutputs) {
        // Listeners always receive the whole current list, not just the added outputs.
        mLinkageBIndStatistics.addLinkageOutputs(addLinkageOutputs);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    /**
     * 选择一个联动输出进行编辑。
     */
    public void selectLinkageOutput(LinkageOutput linkageOutput) {
        // Must be called before setDelayTime or setAction, which both work on this output.
        this.editingLinkageOutput = linkageOutput;
    }



    /**
     * 选择当前已设定的联动条件
     *
     */
    public void selectLinkageConditions(List<LinkageCondition> linkageConditions){
        this.linkageConditions = linkageConditions;
    }



    /**
     * 获取列表中与指定deviceId设备的联动输出。
     */
    public List<Action> getSameDeviceLinkageOutputs(String deviceId) {
        // Returns an empty list, never null, for an empty id; matching uses exact, case-sensitive
        // equality, and outputs are added to a list of Action, so LinkageOutput is an Action.
        List<Action> sameDeviceLinkageOutputs = new ArrayList<>();
        if (StringUtil.isEmpty(deviceId)) {
            return sameDeviceLinkageOutputs;
        }
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
            for (LinkageOutput linkageOutput : linkageOutputs) {
                String sDeviceId = linkageOutput.getDeviceId();
                if (deviceId.equals(sDeviceId)) {
                    sameDeviceLinkageOutputs.add(linkageOutput);
                }
            }
        }
        return sameDeviceLinkageOutputs;
    }

    /**
     * 为当前编辑的联动输出设置延时时间。
     */
    public void setDelayTime(int delayTime) {
        // Same delay is a no-op with no callback; a change passes a null action with the flag true
        // so only the delay is updated.
        if (delayTime != editingLinkageOutput.getDelayTime()) {
            mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, null, delayTime, true);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }


    /**
     * 为当前编辑的联动输出设置联动动作.不修改联动输出的延时时间.
     *
     * @param action 联动输出动作.
     */
    public void setAction(Action action) {
        // Differences in uid alone are ignored; only a real change passes the action with -1 and
        // false in the delay arguments, the reverse of setDelayTime's null action with true.
        boolean equal = Action.isActionEqualExceptUid(editingLinkageOutput, action);
        if (!equal) {
            mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, action, -1, false);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    /**
     * 设置联动条件.
     */
    public void setConditions(List<LinkageCondition> addConditions,
                              List<LinkageCondition> modifyConditions) {

        // Listeners receive the statistics object's resulting condition list, not the arguments.
        mLinkageBIndStatistics.setLinkageConditions(addConditions, modifyConditions);
        callBackLinkageConditionsChanged(mLinkageBIndStatistics.getLinkageConditions());
    }

    /**
     * 删除一个联动输出
     *
     * @param linkageOutput 要删除的联动输出
     */
    public void remove(LinkageOutput linkageOutput) {
        // New outputs are dropped from the list outright since nothing is stored for them;
        // existing outputs go into the delete set so the next bind removes them. A null id throws
        // in isNewLinkageOutput.
        String linkageOutputId = linkageOutput.getLinkageOutputId();
        boolean isNewLinkageOutput = isNewLinkageOutput(linkageOutputId);
        if (isNewLinkageOutput) {//新联动输出,直接从列表中删除.
            mLinkageBIndStatistics.removeLinkageOutputFromList(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        } else {//已存在的联动输出,加入删除列表.
            mLinkageBIndStatistics.deleteLinkageOutputs(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    /**
     * 从删除列表中找到相同的设备。如果存在，则从删除列表中删除，并添加到输出列表，返回其linkageOutputId
     */

    public String removeDeleteLinkageOutput(Device device) {
        // Reinstates the first pending delete whose device id matches ignoring case, adding it
        // straight to the current list, so no change callback fires. Returns that output's id for
        // reuse, or null when nothing matches.
        List<LinkageOutput> mDeleteLinkageOutputs = mLinkageBIndStatistics.getDeleteLinkageOutputs();
        for (LinkageOutput linkageOutput : mDeleteLinkageOutputs) {
            if (linkageOutput.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                mLinkageBIndStatistics.deleteLinkageOutputsOnly(linkageOutput);
                mLinkageBIndStatistics.getLinkageOutputs().add(linkageOutput);
                return linkageOutput.getLinkageOutputId();
            }
        }
        return null;
    }

    /**
     * 获取已经设置输出的设备ID
     *
     */
    public ArrayList<String> getSelectedDeviceIds() {
        // The set removes duplicate device ids, so the returned order is unspecified; with no
        // outputs the result is null, not an empty list.
        Set<String> selectedDeviceIds = new HashSet<>();
        List<LinkageOutput> linkageOutputList = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputList != null && !linkageOutputList.isEmpty()) {
            for (LinkageOutput linkageOutput : linkageOutputList) {
                selectedDeviceIds.add(linkageOutput.getDeviceId());
            }
            return new ArrayList<>(selectedDeviceIds);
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


    /**
     * Only an empty id marks an output as new; a null id throws NullPointerException because
     * equals is called on it.
     */
    public boolean isNewLinkageOutput(String linkageOutputId) {
        return linkageOutputId.equals("");
    }

    @Override
    public final void onAddLinkageOutput(String uid, int result,
                                         List<LinkageOutput> successLinkageOutputs, List<BindFail> bindFailList) {
        // Successes are recorded only when result is 0 and the list is non-empty; the result code
        // reaches onLinkageBindResult in every case, so the subclass sees failures too.
        if (result == 0 && successLinkageOutputs != null && !successLinkageOutputs.isEmpty()) {
            mLinkageBIndStatistics.addLinkageOutputSuccess(successLinkageOutputs);
        }
        onLinkageBindResult(result);
    }

    @Override
    public final void onSetLinkageOutput(String uid, int result,
                                         List<LinkageOutput> successLinkageOutputs, List<BindFail> bindFailList) {

        // Same rule as for added outputs, recording the modified outputs instead.
        if (result == 0 && successLinkageOutputs != null && !successLinkageOutputs.isEmpty()) {
            mLinkageBIndStatistics.modifyLinkageOutputSuccess(successLinkageOutputs);
        }
        onLinkageBindResult(result);
    }

    @Override
    public final void onDeleteLinkageOutput(String uid, int result,
                                            List<String> successLinkageOutputIds, List<BindFail> bindFailList) {

        // Here successes arrive as ids rather than outputs; otherwise the same rule applies.
        if (result == 0 && successLinkageOutputIds != null && !successLinkageOutputIds.isEmpty()) {
            mLinkageBIndStatistics.deleteLinkageOutputSuccess(successLinkageOutputIds);
        }
        onLinkageBindResult(result);
    }


    @Override
    protected void onFinish() {
        super.onFinish();
    }


    /**
     * 显示已存在的联动输出.
     */
    public void refreshExistLinkageOutputs() {

        // Fails loudly instead of querying with no linkage id.
        if (mLinkage == null) {
            throw new NullPointerException("Please set linkage.");
        }

        // Replaces the current list in the statistics object with the stored outputs, then reports
        // the DAO's list to the subclass.
        List<LinkageOutput> linkageOutputs = mLinkageOutputDao.selLinkageOutputs(mLinkage.getLinkageId());
        //初始化联动输出列表
        mLinkageBIndStatistics.setLinkageOutputs(linkageOutputs);
        //更新UI
        callBackLinkageOutputsChanged(linkageOutputs);
    }

    public void refreshExistLinkageConditons() {

        if (mLinkage == null) {
            throw new NullPointerException("Please set linkage.");
        }

        // The stored conditions are passed as both the add and the modify argument of
        // setLinkageConditions.
        List<LinkageCondition> linkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());
        //初始化联动条件列表
        mLinkageBIndStatistics.setLinkageConditions(linkageConditions, linkageConditions);
        //更新UI
        callBackLinkageConditionsChanged(linkageConditions);
    }

    public void reset() {
        MyLogger.commLog().w("reset()");
        // Both resets are delegated to the statistics object, and no change callback fires
        // afterwards.
        mLinkageBIndStatistics.resetLinkageOutputs();
        mLinkageBIndStatistics.resetLinkageCondition();
    }

    private void callBackLinkageOutputsChanged(List<LinkageOutput> linkageOutputs) {
        onLinkageOutputsChanged(linkageOutputs);
    }

    private void callBackLinkageConditionsChanged(List<LinkageCondition> linkageConditionsChanged) {
        onLinkageConditionsChanged(linkageConditionsChanged);
    }


    /**
     * Receives the raw result code from each of the three bind callbacks, where 0 is the success
     * case.
     */
    protected abstract void onLinkageBindResult(int result);

    /**
     * Called after every output edit and after each refresh, with the full current output list.
     */
    protected abstract void onLinkageOutputsChanged(List<LinkageOutput> linkageOutputs);

    /**
     * Called after setConditions and refreshExistLinkageConditons, with the full condition list.
     */
    protected abstract void onLinkageConditionsChanged(List<LinkageCondition> linkageConditions);

    private void callbackBindResult() {
        ArrayList<LinkageOutput> successList = new ArrayList<>();
        ArrayList<LinkageOutput> falilList = new ArrayList<>();
        int res = mLinkageBIndStatistics.getLinkageOutputResult(successList, falilList);
        if (res == 0) {
            reset();
        }
        onLinkageBindResult(res);
    }


    /**
     * Stored outputs are re-read from the DAO on each call. With no current outputs the result is
     * true only if something is stored. With current outputs, an empty store or a different count
     * means changed. Otherwise each current output needs a stored one with the same device id and
     * linkageOutputId and an equal action. Example: stored [A with id 1], current [B with empty
     * id]: counts match, no pair is found, so the result is true.
     */
    public boolean isLinkageOutputChanged() {
        boolean linkageActionChanged = false;
        List<LinkageOutput> oldLinkageOutputs = null;
        if (mLinkage != null) {
            oldLinkageOutputs = mLinkageOutputDao.selLinkageOutputs(mLinkage.getLinkageId());
        }
        List<LinkageOutput> newLinkageOutputs = getCurrentLinkageOutputList();

        // 当前没有联动输出时，有已保存的输出则视为修改
        if (newLinkageOutputs != null && !newLinkageOutputs.isEmpty()) {
            if (oldLinkageOutputs == null || oldLinkageOutputs.isEmpty()) {
                linkageActionChanged = true;
            } else if (oldLinkageOutputs.size() != newLinkageOutputs.size()) {
                linkageActionChanged = true;
            } else {
                String deviceId, linkageOutputId;
                for (LinkageOutput newAction : newLinkageOutputs) {
                    deviceId = newAction.getDeviceId();
                    linkageOutputId = newAction.getLinkageOutputId();
                    boolean found = false;
                    for (LinkageOutput oldAction : oldLinkageOutputs) {
                        // Outputs are paired by device id and linkageOutputId. When the counts
                        // match, a current output whose id matches no stored one is a change.
                        if (oldAction.getDeviceId().equals(deviceId) &&
                                oldAction.getLinkageOutputId().equals(linkageOutputId)) {
                            found = true;
                            // A paired output whose action differs ends the inner search at once;
                            // the outer loop then stops as well.
                            if (!Action.isActionEqual(newAction, oldAction)) {
                                linkageActionChanged = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        linkageActionChanged = true;
                    }
                    if (linkageActionChanged) {
                        break;
                    }
                }
            }
        } else {
            linkageActionChanged = oldLinkageOutputs != null && !oldLinkageOutputs.isEmpty();
        }
        return linkageActionChanged;
    }

    /**
     * Equal counts lead to a containment check in both directions using List.contains, so it
     * depends on LinkageCondition's equals; differing counts mean changed. Containment ignores
     * multiplicity: stored [X, X, Y] and current [X, Y, Y] both pass and are reported unchanged.
     */
    public boolean isLinkageConditionChanged() {
        boolean linkageConditionChanged = false;

        // Starts as an empty list so that a null linkage compares as zero stored conditions.
        List<LinkageCondition> oldLinkageConditions = new ArrayList<>();
        if (mLinkage != null) {
            oldLinkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());
        }
        List<LinkageCondition> newConditions = getCurrentLinkageConditionList();

        int oldConditionCount = oldLinkageConditions.size();
        int newConditionCount = newConditions.size();

        if (oldConditionCount == newConditionCount) {
            // 判断新条件内容不在原条件中
            for (LinkageCondition curConditon : newConditions) {
                if (!oldLinkageConditions.contains(curConditon)) {
                    linkageConditionChanged = true;
                }

                if (linkageConditionChanged) {
                    break;
                }
            }

            // 判断原条件内容不在新条件中
            if (!linkageConditionChanged) {
                for (LinkageCondition lastCondition : oldLinkageConditions) {
                    if (!newConditions.contains(lastCondition)) {
                        linkageConditionChanged = true;
                    }

                    if (linkageConditionChanged) {
                        break;
                    }
                }
            }

        } else {
            linkageConditionChanged = true;
        }

        return linkageConditionChanged;
    }

    public List<LinkageOutput> getCurrentLinkageOutputList() {
        return mLinkageBIndStatistics.getLinkageOutputs();
    }

    public List<LinkageCondition> getCurrentLinkageConditionList() {
        return mLinkageBIndStatistics.getLinkageConditions();
    }


    public int getTotalCount() {
        return mLinkageBIndStatistics.getTotalCount();
    }


}
