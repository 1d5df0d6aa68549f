/*
 * Tracks pending edits to a linkage's outputs and trigger conditions and then works out which
 * uploads failed. Outputs enter through setLinkageOutputs, which resets the working lists, and are
 * then changed by addLinkageOutputs, setLinkageOutput, deleteLinkageOutputs and
 * removeLinkageOutputFromList. Each of add, modify and delete keeps a pending list, a source list
 * and a success list. The *Success methods fill the success lists and prune the pending lists,
 * while the source lists keep every entry so getTotalCount and getLinkageOutputResult can compare
 * source against success. Conditions are diffed separately by setLinkageConditions or
 * setSecurityConditions into add, modify and delete lists plus a display list.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 解释：动作绑定数据统计类<br>
 */
public class LinkageBindStatistics {
    private static final String TAG = LinkageBindStatistics.class.getSimpleName();
    //联动输出总列表
    private List<LinkageOutput> mLinkageOutputs = new ArrayList();

    /**
     * Pending adds; shrinks as addLinkageOutputSuccess confirms entries and drives
     * isAddNewLinkageOutput.
     */
    private List<LinkageOutput> mAddLinkageOutputs = new ArrayList<>();
    //新增时的原始数据，用于统计结果
    private List<LinkageOutput> mSourceAddLinkageOutputs = new ArrayList<>();
    //添加成功的绑定
    private List<LinkageOutput> mAddSuccessLinkageOutputs = new ArrayList<>();

    //待修改的输出，修改成功后移除
    private List<LinkageOutput> mModifyLinkageOutputs = new ArrayList<>();
    //保留编辑时的原始数据
    private List<LinkageOutput> mSourceModifyLinkageOutputs = new ArrayList<>();
    /**
     * Confirmed modifies, deduplicated with LinkageOutput.isActionEqual; getLinkageOutputResult
     * matches them to the source list by linkageOutputId.
     */
    private List<LinkageOutput> mModifySuccessLinkageOutputs = new ArrayList<>();

    //待删除的输出，删除成功后移除
    private List<LinkageOutput> deleteLinkageOutputs = new ArrayList<>();
    //保留编辑时的原始数据
    private List<LinkageOutput> deleteSourceLinkageOutputs = new ArrayList<>();
    /**
     * Confirmed deletes, always taken from deleteSourceLinkageOutputs by getDeleteScenceBindsById,
     * so they are the same objects as the source entries.
     */
    private List<LinkageOutput> deleteSuccessLinkageOutputs = new ArrayList<>();

    //上传到上层的触发条件
    private List<LinkageCondition> mSourceAddLinkageConditions = new ArrayList<>();
    /**
     * Conditions with an id that no old condition equals; filled only by setLinkageConditions.
     */
    private List<LinkageCondition> mSourceModifyLinkageConditions = new ArrayList<>();
    /**
     * Old conditions that are in neither the new list nor, by id, the modify list.
     */
    private List<LinkageCondition> mSourceDeleteLinkageConditions = new ArrayList<>();

    //用于列表显示的触发条件
    private List<LinkageCondition> mLinkageConditions = new ArrayList<>();

    /**
     * 设置linkageOutput总列表,并重置统计数据
     *
     * @param linkageOutputs 输出
     */
    public void setLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        // Reset comes first so counts from an earlier edit session do not carry over; the caller's
        // list itself is stored, so later add and remove calls change that list.
        resetLinkageOutputs();
        mLinkageOutputs = linkageOutputs;
    }

    /**
     * 设置LinkageCondition linkageCondition,用于统计
     *
     * @param oldLinkageConditions 原来的触发条件
     * @param newLinkageConditions 新的触发条件
     */
    public void setLinkageConditions(List<LinkageCondition> oldLinkageConditions,
                                     List<LinkageCondition> newLinkageConditions) {
        // Returns before resetting, so an empty or null new list leaves the previous diff lists
        // and the display list as they were.
        if (newLinkageConditions == null || newLinkageConditions.isEmpty()) {
            return;
        }
        // Only the three diff lists are cleared; mLinkageConditions is kept and merged below, so
        // it carries entries across calls.
        resetLinkageCondition();
        // A null old list means every new condition is an add.
        if (oldLinkageConditions == null) {//代表新建一个联动，原来不存在条件
            if (newLinkageConditions != null && newLinkageConditions.size() > 0) {
                mSourceAddLinkageConditions.addAll(newLinkageConditions);
            }
        } else {//不可能为空
            for (LinkageCondition linkageCondition : newLinkageConditions) {
                // A condition without an id counts as an add even when an old list exists.
                if (StringUtil.isEmpty(linkageCondition.getLinkageConditionId())) {
                    //没有id,表示新增
                    mSourceAddLinkageConditions.add(linkageCondition);
                } else {//修改或者删除
                    // Uses LinkageCondition.equals: an id-bearing condition that equals no old
                    // entry is taken as modified.
                    if (!oldLinkageConditions.contains(linkageCondition)) {
                        mSourceModifyLinkageConditions.add(linkageCondition);
                    }
                }
            }

            //旧的触发条件既不在新列表中，也不在修改列表中，则代表删除
            for (LinkageCondition oldLinkageCondition : oldLinkageConditions) {
                // An old entry that equals no new one is either changed, when its id is in the
                // modify list, or deleted.
                if (!newLinkageConditions.contains(oldLinkageCondition)) {
                    boolean isInModify = false;
                    if (mSourceModifyLinkageConditions != null && mSourceModifyLinkageConditions.size() > 0) {
                        for (LinkageCondition modifyLinkageCondition : mSourceModifyLinkageConditions) {
                            // Matches by id. Example: old A with id "a" and new A2 with id "a" but
                            // a new value; A2 is a modify, A is not in the new list, its id
                            // matches A2, so A is not deleted.
                            if (modifyLinkageCondition.getLinkageConditionId().equals(oldLinkageCondition.getLinkageConditionId())) {
                                isInModify = true;
                            }
                        }
                    }
                    if (!isInModify) {
                        mSourceDeleteLinkageConditions.add(oldLinkageCondition);
                        // Deleted conditions also leave the display list.
                        if (mLinkageConditions != null)
                            mLinkageConditions.remove(oldLinkageCondition);
                    }
                }
            }
        }

        //每次加入删除和修改之后，需要更新mLinkageConditions
        if (mLinkageConditions.isEmpty()) {
            // The display list holds the same objects as the new list, so later edits to either
            // one show in both.
            mLinkageConditions.addAll(newLinkageConditions);
        } else {//更新
            // Unmatched conditions are collected in temps and appended after the loop, so
            // mLinkageConditions is not changed while it is being iterated.
            List<LinkageCondition> temps = new ArrayList<>();
            for (LinkageCondition linkageCondition : newLinkageConditions) {
                boolean isContain = false;
                int linkageType = linkageCondition.getLinkageType();
                for (LinkageCondition condition : mLinkageConditions) {
                    if (condition.getLinkageType() == linkageType) {
                        // For type 1 a match also needs an equal getCondition(). Example: the
                        // display list has a type 1 entry with condition 2; a new type 1 entry
                        // with condition 3 is appended, while one with condition 2 only copies its
                        // value.
                        if (linkageType == 1) {
                            if (condition.getCondition() == linkageCondition.getCondition()) {
                                isContain = true;
                                condition.setValue(linkageCondition.getValue());
                                break;
                            }
                        } else {
                            // For any other type the first display entry of that type is updated
                            // in place, so at most one entry per such type receives the new
                            // fields.
                            isContain = true;
                            condition.setStatusType(linkageCondition.getStatusType());
                            condition.setValue(linkageCondition.getValue());
                            condition.setDeviceId(linkageCondition.getDeviceId());
                            condition.setAuthorizedId(linkageCondition.getAuthorizedId());
                            break;
                        }

                    }
                }

                // Conditions matched by no display entry are new to the display list.
                if (!isContain) {
                    temps.add(linkageCondition);
                }
            }
            mLinkageConditions.addAll(temps);
        }
    }

    /**
     * 设置触发条件，用于列表显示
     *
     * @param linkageConditions    原来的触发条件
     * @param newLinkageConditions 新的触发条件
     */
    public void setSecurityConditions(List<LinkageCondition> linkageConditions, List<LinkageCondition> newLinkageConditions) {
        // Unlike setLinkageConditions, this resets first and rebuilds the display list at the end,
        // so an empty new list marks every old condition as deleted and clears the display list.
        resetLinkageCondition();
        if (newLinkageConditions == null || newLinkageConditions.isEmpty()) {
            if (linkageConditions != null && !linkageConditions.isEmpty()) {
                mSourceDeleteLinkageConditions.addAll(linkageConditions);
            }
        } else {
            if (linkageConditions == null || linkageConditions.isEmpty()) {
                // A non-null but empty old list is filled with the new conditions, changing the
                // caller's list.
                if (linkageConditions != null) {
                    linkageConditions.addAll(newLinkageConditions);
                }
                mSourceAddLinkageConditions.addAll(newLinkageConditions);
            } else {
                for (LinkageCondition oldLinkageCondition : linkageConditions) {
                    // Old entries with a null id are never reported as deletes; the contains check
                    // relies on LinkageCondition.equals.
                    if (!newLinkageConditions.contains(oldLinkageCondition)
                            && oldLinkageCondition.getLinkageConditionId() != null) {
                        mSourceDeleteLinkageConditions.add(oldLinkageCondition);
                    }
                }
                for (LinkageCondition linkageCondition : newLinkageConditions) {
                    // No modify list is built here: a changed condition appears as a delete of the
                    // old entry plus an add of the new one.
                    if (!linkageConditions.contains(linkageCondition)) {
                        mSourceAddLinkageConditions.add(linkageCondition);
                    }
                }
            }
        }
        // The display list is replaced wholesale, not merged.
        mLinkageConditions.clear();
        if (newLinkageConditions != null) {
            mLinkageConditions.addAll(newLinkageConditions);
        }
    }

    /**
     * A source entry is appended to failedList only when no entry with the same linkageOutputId
     * is in the matching success list. With 3 pending adds and 1 confirmed, 2 entries are
     * appended. successList is never read.
     */
    public int getLinkageOutputResult(List<LinkageOutput> successList, List<LinkageOutput> failedList) {
        MyLogger.jLog().d("mSourceAddLinkageOutputs:" + mSourceAddLinkageOutputs);
        MyLogger.jLog().d("mSourceModifyLinkageOutputs:" + mSourceModifyLinkageOutputs);
        MyLogger.jLog().d("deleteSourceLinkageOutputs:" + deleteSourceLinkageOutputs);
        // Each source entry must have a non-null linkageOutputId, because equals is called on it.
        for (LinkageOutput source : mSourceAddLinkageOutputs) {
            boolean isSourceFailed = true;
            for (LinkageOutput target : mAddSuccessLinkageOutputs) {
                if (source.getLinkageOutputId().equals(target.getLinkageOutputId())) {
                    isSourceFailed = false;
                    break;
                }
            }
            if (isSourceFailed) {
                failedList.add(source);
                MyLogger.commLog().e("getLinkageOutputResult()-addBind:" + source);
            }
        }

        // Modifies are checked the same way; entries come from setLinkageOutput and
        // removeLinkageOutputFromList can take them out again.
        for (LinkageOutput source : mSourceModifyLinkageOutputs) {
            boolean isSourceFailed = true;
            for (LinkageOutput target : mModifySuccessLinkageOutputs) {
                if (source.getLinkageOutputId().equals(target.getLinkageOutputId())) {
                    isSourceFailed = false;
                    break;
                }
            }
            if (isSourceFailed) {
                failedList.add(source);
            }
        }

        // Delete success entries are the source objects themselves, so an id match here is exact.
        for (LinkageOutput source : deleteSourceLinkageOutputs) {
            boolean isSourceFailed = true;
            for (LinkageOutput target : deleteSuccessLinkageOutputs) {
                if (source.getLinkageOutputId().equals(target.getLinkageOutputId())) {
                    isSourceFailed = false;
                    break;
                }
            }
            if (isSourceFailed) {
                failedList.add(source);
            }
        }

        // Entries already in failedList before the call are checked too. The result is 330 if any
        // entry has an empty command, 1 if all have one, and 0 when the list is empty.
        if (failedList != null && !failedList.isEmpty()) {
            for (LinkageOutput linkageOutput : failedList) {
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    return 330;
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * 获取LinkageOutputs
     *
     * @return LinkageOutput列表
     */
    public List<LinkageOutput> getLinkageOutputs() {
        // Returns the live list, which is the caller's list passed to setLinkageOutputs.
        return mLinkageOutputs;
    }

    /**
     * 获取联动触发條件
     *
     * @return 联动触发條件列表
     */
    public List<LinkageCondition> getLinkageConditions() {
        return mLinkageConditions;
    }

    /**
     * 获取添加新的新的SenceBind列表,用于显示中
     *
     * @return 需要创建的情景绑定
     */
    public List<LinkageOutput> getAddLinkageOutputs() {
        // addLinkageOutputSuccess replaces this list with a new one, so a reference obtained
        // before that call no longer reflects the pending adds.
        return mAddLinkageOutputs;
    }

    /**
     * 获取修改的Action列表，用于显示,不用于统计
     *
     * @return 需要修改的情景绑定
     */
    public List<LinkageOutput> getModifyLinkageOutputs() {
        // Replaced by modifyLinkageOutputSuccess in the same way, so hold no reference across that
        // call.
        return mModifyLinkageOutputs;
    }

    /**
     * 获取需要删除的Action列表，用于显示，不用于统计
     *
     * @return 需要删除的SenceBind
     */
    public List<LinkageOutput> getDeleteLinkageOutputs() {
        // Replaced by deleteLinkageOutputSuccess in the same way.
        return deleteLinkageOutputs;
    }

    /**
     * 获取新增的触发条件
     *
     * @return 需要添加的LinkageCondition
     */
    public List<LinkageCondition> getAddLinkageConditions() {
        // Live list; resetLinkageCondition and both condition setters clear it in place.
        return mSourceAddLinkageConditions;
    }

    /**
     * 获取被修改的触发条件
     *
     * @return 需要修改的LinkageCondition
     */
    public List<LinkageCondition> getModifyLinkageConditions() {
        return mSourceModifyLinkageConditions;
    }

    /**
     * 获取需要被删除的触发条件
     *
     * @return 需要删除的LinkageCondition
     */
    public List<LinkageCondition> getDeleteLinkageConditions() {
        return mSourceDeleteLinkageConditions;
    }

    /**
     * 删除一个action,从总列表中移除，并加入删除列表
     *
     * @param linkageOutput 需要删除的动作
     */
    public void deleteLinkageOutputs(LinkageOutput linkageOutput) {
        // Removes the first action-equal entry from the total list, then queues the output in both
        // delete lists; there is no duplicate check, so queuing the same output twice counts it
        // twice in getTotalCount.
        removeLinkageOutput(linkageOutput, mLinkageOutputs);
        List<LinkageOutput> deleteLinkageOutputs = new ArrayList<>();
        deleteLinkageOutputs.add(linkageOutput);
        filterLinkageOutputs(deleteSourceLinkageOutputs, deleteLinkageOutputs);
        filterLinkageOutputs(this.deleteLinkageOutputs, deleteLinkageOutputs);
    }

    /**
     * Uses List.remove, so matching relies on LinkageOutput.equals rather than isActionEqual; it
     * dequeues a delete without putting the output back into mLinkageOutputs.
     */
    public void deleteLinkageOutputsOnly(LinkageOutput linkageOutput) {
        deleteLinkageOutputs.remove(linkageOutput);
        deleteSourceLinkageOutputs.remove(linkageOutput);
    }

    /**
     * 添加新建的LinkageOutput绑定到集合中
     *
     * @param linkageOutputs 需要添加的LinkageOutput列表
     */
    public void addLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        // Null or empty input changes nothing.
        if (linkageOutputs == null || linkageOutputs.isEmpty()) {
            return;
        }
        // setLinkageOutputs may have stored null, so the total list is recreated before appending.
        if (mLinkageOutputs == null) {
            mLinkageOutputs = new ArrayList<>();
        }
        // The same objects go into the total, pending and source lists, so an edit made through
        // setLinkageOutput on a pending item shows in all three.
        filterLinkageOutputs(mLinkageOutputs, linkageOutputs);
        filterLinkageOutputs(mAddLinkageOutputs, linkageOutputs);
        filterLinkageOutputs(mSourceAddLinkageOutputs, linkageOutputs);
    }

    /**
     * 将outputs全部添加到result中
     *
     * @param result  保存结果的集合
     * @param outputs 需要添加的集合
     */
    private void filterLinkageOutputs(List<LinkageOutput> result, List<LinkageOutput> outputs) {
        // No filtering happens: every entry is appended, duplicates included.
        result.addAll(outputs);
    }

    /**
     * 添加成功的LinkageOutput
     *
     * @param successLinkageOutpt 添加成功的LinkageOutput
     */
    public void addLinkageOutputSuccess(List<LinkageOutput> successLinkageOutpt) {
        if (successLinkageOutpt == null || successLinkageOutpt.isEmpty()) {
            return;
        }
        // Later batches are merged: entries action-equal to an earlier success are skipped, but
        // duplicates within one batch are not checked against each other.
        if (!mAddSuccessLinkageOutputs.isEmpty()) {
            List<LinkageOutput> newSuccessLinkageOutputs = new ArrayList<>();
            newSuccessLinkageOutputs.addAll(mAddSuccessLinkageOutputs);
            for (LinkageOutput linkageOutput : successLinkageOutpt) {
                //精确匹配，如果有不匹配的数据，则添加到列表
                boolean isExist = false;
                for (LinkageOutput oldOutput : mAddSuccessLinkageOutputs) {
                    if (LinkageOutput.isActionEqual(linkageOutput, oldOutput)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    newSuccessLinkageOutputs.add(linkageOutput);
                }
            }
            mAddSuccessLinkageOutputs = newSuccessLinkageOutputs;
        } else {
            // The first batch is taken as is.
            mAddSuccessLinkageOutputs.addAll(successLinkageOutpt);
        }

        // The pending list is rebuilt without entries action-equal to any output in this batch;
        // earlier successes were pruned by earlier calls.
        List<LinkageOutput> newAddLinkageOutputs = new ArrayList<>();
        //从待添加列表中去掉已添加成功的项
        for (LinkageOutput addOutput : mAddLinkageOutputs) {
            boolean isExsit = false;
            for (LinkageOutput newOutput : successLinkageOutpt) {
                if (LinkageOutput.isActionEqual(newOutput, addOutput)) {
                    isExsit = true;
                    break;
                }
            }
            if (!isExsit) {
                newAddLinkageOutputs.add(addOutput);
            }
        }
        mAddLinkageOutputs = newAddLinkageOutputs;
        // Logs both the batch and the pending list that remains after pruning.
        MyLogger.commLog().d("addLinkageOutputSuccess()-successBindList:" + successLinkageOutpt
                + ",mAddLinkageOutputs:" + mAddLinkageOutputs);
    }

    /**
     * 记录修改成功的LinkageOutput，并从待修改列表中移除
     *
     * @param successLinkageOutpt 修改成功的绑定
     */
    public void modifyLinkageOutputSuccess(List<LinkageOutput> successLinkageOutpt) {
        if (successLinkageOutpt == null || successLinkageOutpt.isEmpty()) {
            return;
        }
        // Same merge as addLinkageOutputSuccess, applied to modifies.
        if (!mModifySuccessLinkageOutputs.isEmpty()) {
            List<LinkageOutput> newSuccessLinkageOutputs = new ArrayList<>();
            newSuccessLinkageOutputs.addAll(mModifySuccessLinkageOutputs);
            for (LinkageOutput linkageOutput : successLinkageOutpt) {
                //精确匹配，如果有不匹配的数据，则添加到列表
                boolean isExist = false;
                for (LinkageOutput oldOutput : mModifySuccessLinkageOutputs) {
                    if (LinkageOutput.isActionEqual(linkageOutput, oldOutput)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    newSuccessLinkageOutputs.add(linkageOutput);
                }
            }
            mModifySuccessLinkageOutputs = newSuccessLinkageOutputs;
        } else {
            mModifySuccessLinkageOutputs.addAll(successLinkageOutpt);
        }

        // Pending modifies that match this batch are dropped; mSourceModifyLinkageOutputs keeps
        // them for the result check.
        List<LinkageOutput> newModifyLinkageOutputs = new ArrayList<>();
        //从待修改列表中去掉已修改成功的项
        for (LinkageOutput addOutput : mModifyLinkageOutputs) {
            boolean isExsit = false;
            for (LinkageOutput newOutput : successLinkageOutpt) {
                if (LinkageOutput.isActionEqual(newOutput, addOutput)) {
                    isExsit = true;
                    break;
                }
            }
            if (!isExsit) {
                newModifyLinkageOutputs.add(addOutput);
            }
        }
        mModifyLinkageOutputs = newModifyLinkageOutputs;
    }

    /**
     * 删除成功绑定Id列表
     *
     * @param successLinkageOutputIds 删除成功的linkageOutputId
     */
    public void deleteLinkageOutputSuccess(List<String> successLinkageOutputIds) {
        if (successLinkageOutputIds == null || successLinkageOutputIds.isEmpty()) {
            return;
        }
        // Ids are turned into source objects; an id with no queued delete yields nothing and is
        // ignored.
        List<LinkageOutput> successSenceBinds = getDeleteScenceBindsById(successLinkageOutputIds);
        // Same merge as for adds, using the objects looked up above.
        if (!deleteSuccessLinkageOutputs.isEmpty()) {
            List<LinkageOutput> newSuccessBinds = new ArrayList<>();
            newSuccessBinds.addAll(deleteSuccessLinkageOutputs);
            for (LinkageOutput successSenceBind : successSenceBinds) {
                //精确匹配，如果有不匹配的数据，则添加到列表
                boolean isExist = false;
                for (LinkageOutput oldOutput : deleteSuccessLinkageOutputs) {
                    if (LinkageOutput.isActionEqual(successSenceBind, oldOutput)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    newSuccessBinds.add(successSenceBind);
                }
            }
            deleteSuccessLinkageOutputs = newSuccessBinds;
        } else {
            deleteSuccessLinkageOutputs.addAll(successSenceBinds);
        }

        // Pending deletes matching this batch are dropped, leaving isDeleteLinkageOutput false
        // once all are confirmed.
        List<LinkageOutput> newDeleteBinds = new ArrayList<>();
        //从待删除列表中去掉已删除成功的项
        for (LinkageOutput addOutput : deleteLinkageOutputs) {
            boolean isExsit = false;
            for (LinkageOutput newOutput : successSenceBinds) {
                if (LinkageOutput.isActionEqual(newOutput, addOutput)) {
                    isExsit = true;
                    break;
                }
            }
            if (!isExsit) {
                newDeleteBinds.add(addOutput);
            }
        }
        deleteLinkageOutputs = newDeleteBinds;
    }

    /**
     * 从删除的总列表中获取指定的删除的动作
     *
     * @param linkageOutputIds 删除的LinkageOutputId列表
     * @return 匹配到的LinkageOutput列表
     */
    public List<LinkageOutput> getDeleteScenceBindsById(List<String> linkageOutputIds) {
        List<LinkageOutput> senceBinds = new ArrayList<>();
        // Ids match case-insensitively and each id takes its first match. Example: ids "AB" and
        // "ab" with one queued output whose id is "Ab" return that output twice.
        for (String id : linkageOutputIds) {
            for (LinkageOutput output : deleteSourceLinkageOutputs) {
                if (output.getLinkageOutputId().equalsIgnoreCase(id)) {
                    senceBinds.add(output);
                    break;
                }
            }
        }
        return senceBinds;
    }

    /**
     * 设置Action的控制指令，保存在内存中，这里会判断是否已经存在，存在则修改，不存在则添加
     * 主要用于编辑页面无上传操作
     *
     * @param linkageOutput 设置的LinkageOutput
     * @param action        需要设置的action参数
     * @param delayTime     延时时间
     * @param isSetDelay    是否设置延时
     */

    public void setLinkageOutput(LinkageOutput linkageOutput, Action action, int delayTime, boolean isSetDelay) {
        // The id picks the branch: a new output is edited inside the pending add list, while an
        // existing one is recorded as a modify.
        String linkageOutputId = linkageOutput.getLinkageOutputId();
        if (isNewLinkageOutput(linkageOutputId)) {//新增
            int itemId = linkageOutput.getItemId();
            // New outputs are found by itemId; if none matches, the call changes nothing.
            for (LinkageOutput item : mAddLinkageOutputs) {
                if (item.getItemId() == itemId) {
                    // Each call sets either the delay or the action data, never both.
                    if (isSetDelay) {
                        item.setDelayTime(delayTime);
                    } else {//设备控制
                        Action.setData(item, action);
                    }
                    return;
                }
            }
        } else {//修改
            // An existing output is registered once. Example: setting the delay and then the
            // action of one output leaves one modify entry, so the count is 1.
            boolean isExit = false;
            //先判断是否已经被设置过
            for (LinkageOutput item : mModifyLinkageOutputs) {
                // Later edits go to the entry already registered under this id, not to the passed
                // object.
                if (item.getLinkageOutputId().equals(linkageOutputId)) {//已经被修改过
                    isExit = true;
                    if (isSetDelay) {
                        item.setDelayTime(delayTime);//已经修改过的话，不需要在其它列表中再增加
                    } else {
                        Action.setData(item, action);
                    }
                    break;
                }
            }
            //如果不存在于原来任意的修改列表中，则增加一个修改项
            if (!isExit) {
                if (isSetDelay) {
                    linkageOutput.setDelayTime(delayTime);
                } else {
                    Action.setData(linkageOutput, action);
                }
                // The same object goes into both lists, so later edits through the modify entry
                // also show in the source list used by getLinkageOutputResult.
                mModifyLinkageOutputs.add(linkageOutput);
                mSourceModifyLinkageOutputs.add(linkageOutput);
            }
        }
    }

    /**
     * 判断输出Id是否属于新的输出Id
     *
     * @param linkageOutputId 输出ID
     * @return true代表为新输出ID,反之
     */
    private boolean isNewLinkageOutput(String linkageOutputId) {
        // Only an id equal to the empty string counts as new; a null id does not, because equals
        // on a literal returns false for null.
        return "".equals(linkageOutputId);
    }

    /**
     * 判断触发条件Id是否属于新的触发条件Id
     *
     * @param linkageConditionId 触发条件ID
     * @return true代表为新触发条件ID,反之
     */
    private boolean isNewLinkageCondition(String linkageConditionId) {
        return "".equals(linkageConditionId);
    }

    /**
     * 从当前显示列表中移除LinkageOutput，新增的从新增列表中移除，已有的从修改列表中移除
     *
     * @param linkageOutput 需要移除的LinkageOutput
     */
    public void removeLinkageOutputFromList(LinkageOutput linkageOutput) {
        // Removes the output from the total list and then from the add or modify lists chosen by
        // its id; the delete and success lists are untouched, so an existing output is not queued
        // for deletion here.
        removeLinkageOutput(linkageOutput, mLinkageOutputs);
        if (isNewLinkageOutput(linkageOutput.getLinkageOutputId())) {
            removeLinkageOutput(linkageOutput, mAddLinkageOutputs);
            removeLinkageOutput(linkageOutput, mSourceAddLinkageOutputs);
        } else {
            removeLinkageOutput(linkageOutput, mModifyLinkageOutputs);
            removeLinkageOutput(linkageOutput, mSourceModifyLinkageOutputs);
        }
    }


    //移除列表中第一个与linkageOutput动作相同的项
    private void removeLinkageOutput(LinkageOutput linkageOutput, List<LinkageOutput> outputs) {
        if (linkageOutput == null || outputs == null || outputs.isEmpty()) {
            return;
        }
        // The index is found first and removed after the loop, and only the first action-equal
        // entry goes, so duplicates remain.
        int size = outputs.size();
        int removeIndex = -1;
        for (int i = 0; i < size; i++) {
            if (LinkageOutput.isActionEqual(linkageOutput, outputs.get(i))) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            outputs.remove(removeIndex);
        }
    }

    public boolean isAddNewLinkageOutput() {
        // True while any add is pending; it turns false once every add has been confirmed.
        return mAddLinkageOutputs != null && !mAddLinkageOutputs.isEmpty();
    }

    public boolean isEditLinkageOutput() {
        // True while any modify is pending; it turns false once every modify has been confirmed.
        return mModifyLinkageOutputs != null && !mModifyLinkageOutputs.isEmpty();
    }

    public boolean isDeleteLinkageOutput() {
        // True while any delete is pending; it turns false once every delete has been confirmed.
        return deleteLinkageOutputs != null && !deleteLinkageOutputs.isEmpty();
    }

    /**
     * 重置LinkageOutput
     */
    public void resetLinkageOutputs() {
        // Lists are cleared in place, so references returned by the getters see them empty;
        // mLinkageOutputs and the condition lists are kept.
        MyLogger.commLog().w("resetLinkageOutputs()");
        //重置绑定信息
        mAddLinkageOutputs.clear();
        mAddSuccessLinkageOutputs.clear();
        mSourceAddLinkageOutputs.clear();
        mSourceModifyLinkageOutputs.clear();
        mModifyLinkageOutputs.clear();
        mModifySuccessLinkageOutputs.clear();
        deleteLinkageOutputs.clear();
        deleteSuccessLinkageOutputs.clear();
        deleteSourceLinkageOutputs.clear();
    }

    public void resetLinkageCondition() {
        // Only the diff lists are cleared; the display list mLinkageConditions is not.
        MyLogger.commLog().w("resetLinkageCondition()");
        //重置绑定信息
        mSourceAddLinkageConditions.clear();
        mSourceModifyLinkageConditions.clear();
        mSourceDeleteLinkageConditions.clear();
    }


    /**
     * Adds, modifies and deletes are counted from their source lists, which keep every entry.
     * With 2 adds, 1 modify and 3 deletes, the count is 6, and it stays 6 after deletes succeed.
     */
    public int getTotalCount() {
        int count = 0;
        if (isLinkageOutputNotEmpty(mSourceAddLinkageOutputs)) {//新增
            count += mSourceAddLinkageOutputs.size();
        }
        if (isLinkageOutputNotEmpty(mSourceModifyLinkageOutputs)) {//修改
            count += mSourceModifyLinkageOutputs.size();
        }
        if (!deleteSourceLinkageOutputs.isEmpty()) {
            count += deleteSourceLinkageOutputs.size();
        }
        return count;
    }

    private boolean isLinkageOutputNotEmpty(List<LinkageOutput> linkageOutputs) {
        // Also guards against null, since the source lists are only cleared and never replaced.
        return linkageOutputs != null && !linkageOutputs.isEmpty();
    }
}
