/*
 * Tracks a scene's binding edits in three groups (add, modify, delete), and each group keeps three
 * lists: pending requests, what the user asked for, and what the cloud confirmed. setSceneBinds
 * loads the current bindings and clears all tracking. addSceneBinds, setSceneBind and
 * deleteSceneBinds record edits. The *Success methods then record confirmations and shrink the
 * pending lists, and getSceneBindResult compares the asked-for lists with the confirmed ones to
 * collect failures. Most matching uses SceneBind.isActionEqual, and an empty scene bind id marks a
 * binding that does not exist yet.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//场景关联信息统计，主要是用来统计需要【添加、修改、删除】关联信息

public class SceneBindStatistics {
    private static final String TAG = "SceneBindStatistics";

    /**
     * 当前场景下所有关联信息
     */
    private List<SceneBind> mSceneBinds = new ArrayList<>();
    /**
     * 需要去【添加】的关联信息
     */
    private List<SceneBind> mAddSceneBinds = new ArrayList<>();
    /**
     * 用户新添加的关联信息
     */
    private List<SceneBind> mSourceAddSceneBinds = new ArrayList<>();
    /**
     * 【添加】成功的关联信息
     */
    private List<SceneBind> mAddSuccessSceneBinds = new ArrayList<>();
    /**
     * 需要去【修改】的关联信息
     */
    private List<SceneBind> mModifySceneBinds = new ArrayList<>();
    /**
     * 用户编辑的关联信息
     */
    private List<SceneBind> mSourceModifySceneBinds = new ArrayList<>();
    /**
     * 【修改】成功的关联信息
     */
    private List<SceneBind> mModifySuccessSceneBinds = new ArrayList<>();
    /**
     * 需要去【删除】的关联信息
     */
    private List<SceneBind> deleteSceneBinds = new ArrayList<>();
    /**
     * 用户【删除】的关联信息
     */
    private List<SceneBind> deleteSourceSceneBinds = new ArrayList<>();
    /**
     * 【删除】成功的关联信息
     */
    private List<SceneBind> deleteSuccessSceneBinds = new ArrayList<>();


    /**
     * reset runs first, so tracking left over from an earlier scene is gone. The given list is
     * then stored by reference, so later additions and removals made through this class change the
     * caller's list too.
     */
    public void setSceneBinds(List<SceneBind> sceneBinds) {
        reset();
        mSceneBinds = sceneBinds;
    }

    /**
     * 找出【添加、修改、删除】失败的关联信息并加入sceneBindResultBinds。
     *
     * @param sceneBinds             未使用
     * @param sceneBindResultBinds   用于收集失败的关联信息
     * @return 没有失败的返回0；失败的关联信息中有命令为空的返回330；其他返回1
     */
    public int getSceneBindResult(List<SceneBind> sceneBinds
            , List<SceneBind> sceneBindResultBinds) {
        MyLogger.jLog().d("mSourceAddSceneBinds:" + mSourceAddSceneBinds);
        MyLogger.jLog().d("mSourceModifySceneBinds:" + mSourceModifySceneBinds);
        MyLogger.jLog().d("deleteSourceSceneBinds:" + deleteSourceSceneBinds);
        //找出添加失败的关联信息
        boolean isEqual;
        // Adds are matched to confirmations by item id, not scene bind id. Example: asked-for
        // items 1, 2 and 3 with confirmed items 1 and 3 put only item 2 into the result.
        for (SceneBind addBind : mSourceAddSceneBinds) {
            isEqual = true;
            for (SceneBind successBind : mAddSuccessSceneBinds) {
                if (addBind.getItemId() == successBind.getItemId()) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                sceneBindResultBinds.add(addBind);
                MyLogger.commLog().e("getSceneBindResult()-addBind:" + addBind);
            }
        }

        //找出修改失败的关联信息
        for (SceneBind modifyBind : mSourceModifySceneBinds) {
            isEqual = true;
            for (SceneBind successBind : mModifySuccessSceneBinds) {
                // Modifies and deletes are matched by scene bind id with case-sensitive
                // String.equals. An asked-for entry with no confirmed entry of the same id counts
                // as failed.
                if (modifyBind.getSceneBindId().equals(successBind.getSceneBindId())) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                sceneBindResultBinds.add(modifyBind);
            }
        }

        //找出删除失败的关联信息
        for (SceneBind deleteBind : deleteSourceSceneBinds) {
            isEqual = true;
            for (SceneBind successBind : deleteSuccessSceneBinds) {
                if (deleteBind.getSceneBindId().equals(successBind.getSceneBindId())) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                sceneBindResultBinds.add(deleteBind);
            }
        }

        // The result list is appended to and never cleared, so entries the caller passed in also
        // decide the code. The command scan returns on the first empty command, so one such
        // binding makes the result 330 even when other bindings also failed.
        if (sceneBindResultBinds == null || sceneBindResultBinds.isEmpty()) {
            return 0;
        }
        for (SceneBind sceneBind : sceneBindResultBinds) {
            if (StringUtil.isEmpty(sceneBind.getCommand())) {
                return 330;
            }
        }
        return 1;
    }

    /**
     * 获取场景关联信息列表
     *
     * @return
     */
    public List<SceneBind> getSceneBinds() {
        // Returns the live list that setSceneBinds stored, so changes made through this class show
        // up in it.
        return mSceneBinds;
    }

    /**
     * The list is replaced by a new instance in addSceneBindSuccess, so a reference fetched before
     * a success call keeps the old contents.
     */
    public List<SceneBind> getAddSceneBinds() {
        return mAddSceneBinds;
    }

    /**
     * Like the add list, this is replaced in modifySceneBindSuccess, so fetch it again after
     * confirmations arrive.
     */
    public List<SceneBind> getModifySceneBinds() {
        return mModifySceneBinds;
    }

    /**
     * Replaced by a new list in deleteSceneBindSuccess, so a reference fetched earlier does not
     * shrink when deletes are confirmed.
     */
    public List<SceneBind> geDeleteSceneBinds() {
        return deleteSceneBinds;
    }

    /**
     * 删除关联信息
     *
     * @param sceneBind 待删除关联信息
     */
    public void deleteSceneBinds(SceneBind sceneBind) {
        // Removes only the first action-equal entry from the current list. The binding is then
        // wrapped in a one-element list because filterSceneBinds takes a list, and it is appended
        // to both delete lists unless an action-equal entry is already there.
        removeSceneBind(sceneBind, mSceneBinds);
        List<SceneBind> sceneBindList = new ArrayList<>();
        sceneBindList.add(sceneBind);
        //加入删除列表，已存在的不重复添加
        filterSceneBinds(deleteSourceSceneBinds, sceneBindList);
        filterSceneBinds(deleteSceneBinds, sceneBindList);
    }

    /**
     * 只删除deleteSourceSceneBinds和deleteSceneBinds中对应的关联信息
     *
     * @param sceneBind
     */
    public void deleteSceneBindsOnly(SceneBind sceneBind) {
        // List.remove(Object) matches by SceneBind.equals rather than isActionEqual, and
        // mSceneBinds is left as it is.
        deleteSceneBinds.remove(sceneBind);
        deleteSourceSceneBinds.remove(sceneBind);
    }

    /**
     * 添加关联信息
     *
     * @param associationList 新添加的关联信息
     */
    public void addSceneBinds(List<SceneBind> associationList) {
        // The same incoming list is filtered into the current, pending-add and asked-for-add lists
        // in turn. Each target is deduplicated only against its own contents, so one list can
        // already hold an entry that another still gains.
        if (associationList == null || associationList.isEmpty()) return;
        if (mSceneBinds == null) {
            mSceneBinds = new ArrayList<>();
        }
        filterSceneBinds(mSceneBinds, associationList);
        filterSceneBinds(mAddSceneBinds, associationList);
        filterSceneBinds(mSourceAddSceneBinds, associationList);
    }

    /**
     * 将sceneBinds中不存在于源列表的关联信息追加到源列表中
     *
     * @param originalSceneBinds 源列表
     * @param sceneBinds         待追加的关联信息
     */
    private void filterSceneBinds(List<SceneBind> originalSceneBinds, List<SceneBind> sceneBinds) {
        // An empty target takes every incoming binding without any check, so duplicates inside
        // sceneBinds survive. Otherwise, accepted bindings are collected first and appended once
        // at the end, so each is compared only with the target's earlier contents. Two
        // action-equal incoming bindings that are both new are therefore both appended.
        if (originalSceneBinds == null || originalSceneBinds.isEmpty()) {
            originalSceneBinds.addAll(sceneBinds);
        } else {
            List<SceneBind> filterSceneBinds = new ArrayList<>();
            boolean isEquals;
            for (SceneBind sceneBind : sceneBinds) {
                isEquals = false;
                // A new DeviceDao lookup runs for every incoming binding to find its device.
                // Bindings that DeviceUtil reports as IR or Wi-Fi AC skip the equality check
                // entirely.
                if (DeviceUtil.isIrOrWifiAC(new DeviceDao().selDevice(sceneBind.getDeviceId()))) {//空调设备不做覆盖
                    filterSceneBinds.add(sceneBind);
                } else {
                    for (SceneBind originalSceneBind : originalSceneBinds) {
                        if (SceneBind.isActionEqual(sceneBind, originalSceneBind)) {
                            isEquals = true;
                            break;
                        }
                    }
                    if (!isEquals) {
                        filterSceneBinds.add(sceneBind);
                    }
                }
            }
            if (!filterSceneBinds.isEmpty()) {
                originalSceneBinds.addAll(filterSceneBinds);
            }
        }
    }

    /**
     * 记录从云端【添加】成功的关联信息，并从【mAddSceneBinds】中去除已成功的关联信息
     *
     * @param successBindList
     */
    public void addSceneBindSuccess(List<SceneBind> successBindList) {
        // Merges confirmations into the success list without action-equal repeats, then rebuilds
        // the pending-add list without any entry that matches a confirmation.
        if (successBindList == null || successBindList.isEmpty()) {
            return;
        }
        boolean isEquals;
        // When the success list is still empty the whole batch is appended directly, so repeats
        // within that first batch are kept.
        if (!mAddSuccessSceneBinds.isEmpty()) {
            List<SceneBind> tempList = new ArrayList<>();
            tempList.addAll(mAddSuccessSceneBinds);
            for (SceneBind sceneBind : successBindList) {
                isEquals = false;
                for (SceneBind sceneBindAdd : mAddSuccessSceneBinds) {
                    if (SceneBind.isActionEqual(sceneBind, sceneBindAdd)) {
                        isEquals = true;
                        break;
                    }
                }
                if (!isEquals) {
                    tempList.add(sceneBind);
                }
            }
            mAddSuccessSceneBinds = tempList;
        } else {
            mAddSuccessSceneBinds.addAll(successBindList);
        }
        // The pending list is rebuilt into a new list instead of being edited in place, and the
        // old list object is left unchanged.
        List<SceneBind> tempSceneBindList = new ArrayList<>();
        for (SceneBind prepareAddSceneBind : mAddSceneBinds) {
            isEquals = false;
            for (SceneBind bind : successBindList) {
                if (SceneBind.isActionEqual(bind, prepareAddSceneBind)) {
                    isEquals = true;
                    break;
                }
            }
            if (!isEquals) {
                tempSceneBindList.add(prepareAddSceneBind);
            }
        }
        mAddSceneBinds = tempSceneBindList;
        MyLogger.commLog().d("addSceneBindSuccess()-successBindList:" + successBindList
                + ",\nmAddSceneBinds:" + mAddSceneBinds);
    }

    /**
     * 记录从云端【修改】成功的关联信息，并从【mModifySceneBinds】中去除已成功的关联信息
     *
     * @param successBindList
     */
    public void modifySceneBindSuccess(List<SceneBind> successBindList) {
        // Follows the same two steps as addSceneBindSuccess: merge confirmations into the success
        // list, then drop matched entries from the pending-modify list.
        if (successBindList == null || successBindList.isEmpty()) {
            return;
        }
        boolean isEquals;
        if (!mModifySuccessSceneBinds.isEmpty()) {
            List<SceneBind> tempList = new ArrayList<>();
            tempList.addAll(mModifySuccessSceneBinds);
            for (SceneBind sceneBind : successBindList) {
                isEquals = false;
                for (SceneBind modifySceneBind : mModifySuccessSceneBinds) {
                    if (SceneBind.isActionEqual(sceneBind, modifySceneBind)) {
                        isEquals = true;
                        break;
                    }
                }
                if (!isEquals) {
                    tempList.add(sceneBind);
                }
            }
            mModifySuccessSceneBinds = tempList;
        } else {
            mModifySuccessSceneBinds.addAll(successBindList);
        }
        List<SceneBind> tempSceneBindList = new ArrayList<>();
        for (SceneBind prepareModifySceneBind : mModifySceneBinds) {
            isEquals = false;
            for (SceneBind bind : successBindList) {
                if (SceneBind.isActionEqual(bind, prepareModifySceneBind)) {
                    isEquals = true;
                    break;
                }
            }
            if (!isEquals) {
                tempSceneBindList.add(prepareModifySceneBind);
            }
        }
        mModifySceneBinds = tempSceneBindList;
    }

    /**
     * 记录从云端【删除】成功的关联信息，并从【deleteSceneBinds】中去除已成功的关联信息
     *
     * @param successBindIdList
     */
    public void deleteSceneBindSuccess(List<String> successBindIdList) {
        if (successBindIdList == null || successBindIdList.isEmpty()) {
            return;
        }
        // Ids are turned into bindings through the asked-for delete list, so an id that matches no
        // requested delete is dropped. Only bindings the user asked to delete can be recorded as
        // deleted.
        List<SceneBind> temSceneBindList = getDeleteScenceBindsById(successBindIdList);
        boolean isEquals;
        if (!deleteSuccessSceneBinds.isEmpty()) {
            List<SceneBind> tempList = new ArrayList<>();
            tempList.addAll(deleteSuccessSceneBinds);
            for (SceneBind sceneBind : temSceneBindList) {
                isEquals = false;
                for (SceneBind deleteSceneBind : deleteSuccessSceneBinds) {
                    if (SceneBind.isActionEqual(sceneBind, deleteSceneBind)) {
                        isEquals = true;
                        break;
                    }
                }
                if (!isEquals) {
                    tempList.add(sceneBind);
                }
            }
            deleteSuccessSceneBinds = tempList;
        } else {
            deleteSuccessSceneBinds.addAll(temSceneBindList);
        }
        List<SceneBind> tempSceneBindList = new ArrayList<>();
        for (SceneBind prepareDeleteSceneBind : deleteSceneBinds) {
            isEquals = false;
            for (SceneBind bind : temSceneBindList) {
                if (SceneBind.isActionEqual(bind, prepareDeleteSceneBind)) {
                    isEquals = true;
                    break;
                }
            }
            if (!isEquals) {
                tempSceneBindList.add(prepareDeleteSceneBind);
            }
        }
        deleteSceneBinds = tempSceneBindList;
    }

    /**
     * 从全局变量{@link #deleteSourceSceneBinds}中找出与{@code deleteIdList}相同的关联信息
     *
     * @param deleteIdList
     * @return
     */
    public List<SceneBind> getDeleteScenceBindsById(List<String> deleteIdList) {
        // Output order follows deleteIdList, and each id takes the first requested delete whose id
        // equals it ignoring case. Example: ids "a" and "A" both yield the binding with id "a", so
        // it appears twice.
        List<SceneBind> tempSceneBindList = new ArrayList<>();
        for (String idSu : deleteIdList) {
            for (SceneBind sceneBind : deleteSourceSceneBinds) {
                if (sceneBind.getSceneBindId().equalsIgnoreCase(idSu)) {
                    tempSceneBindList.add(sceneBind);
                    break;
                }
            }
        }
        return tempSceneBindList;
    }

    /**
     * 设置场景关联命令和延迟时间.
     * <p>1.编辑的关联信息为新添加—在【mAddSceneBinds】中找到对应的关联信息并更改数据</p>
     * <p>2.遍历全局变量【mModifySceneBinds】,查看编辑的关联信息是否已经存在—存在则根据【isDelayTime】
     * 更改延迟时间或关联命令，不存在则更改后加入【mModifySceneBinds】和【mSourceModifySceneBinds】</p>
     *
     * @param editingSceneBind 编辑的关联信息
     * @param action           需要更改关联命令的内容
     * @param delayTime        延时时间
     * @param isDelayTime      是否更改延时时间
     */
    public void setSceneBind(SceneBind editingSceneBind, Action action, int delayTime,
                             boolean isDelayTime) {
        // A null binding is logged and ignored, leaving every list unchanged.
        if (editingSceneBind == null) {
            MyLogger.commLog().w("setSceneBind()-editingSceneBind is null.");
            return;
        }
        String sceneBindId = editingSceneBind.getSceneBindId();
        boolean isMatch;
        // A binding that is not created yet is edited inside mAddSceneBinds, matched by item id.
        // The passed object is changed only if it is that same entry, and a binding with no item
        // match changes nothing and is never queued for modify.
        if (isNewSceneBind(sceneBindId)) {
            int itemId = editingSceneBind.getItemId();
            for (SceneBind sceneBinds : mAddSceneBinds) {
                if (sceneBinds.getItemId() == itemId) {
                    // isDelayTime chooses which single field changes: the delay, or the command
                    // data copied from action. The other argument is ignored.
                    if (isDelayTime) {
                        sceneBinds.setDelayTime(delayTime);
                    } else {
                        Action.setData(sceneBinds, action);
                    }
                    break;
                }
            }
            return;
        }
        isMatch = false;
        // A binding already queued for modify is updated in its queued entry, matched by scene
        // bind id.
        for (SceneBind sceneBind : mModifySceneBinds) {
            if (sceneBind.getSceneBindId().equals(sceneBindId)) {
                if (isDelayTime) {
                    sceneBind.setDelayTime(delayTime);
                } else {
                    Action.setData(sceneBind, action);
                }
                isMatch = true;
                break;
            }
        }
        // On the first edit the passed binding itself is changed and put into both modify lists.
        // The same object then sits in both, so later edits through the loop above also show in
        // the asked-for list.
        if (!isMatch) {
            if (isDelayTime) {
                editingSceneBind.setDelayTime(delayTime);
            } else {
                Action.setData(editingSceneBind, action);
            }
            mModifySceneBinds.add(editingSceneBind);
            mSourceModifySceneBinds.add(editingSceneBind);
        }
    }

    /**
     * 是否是新增的关联信息
     *
     * @param sceneBindId 场景关联Id
     * @return 是新增的是返回【true】其他为【false】
     */
    private boolean isNewSceneBind(String sceneBindId) {
        // Only an exactly empty id counts as new; a null id returns false and is handled as an
        // existing binding.
        return "".equals(sceneBindId);
    }

    /**
     * 从集合中中删除关联列表中对应的信息
     *
     * @param originalSceneBind 待删除关联信息
     */
    public void removeSceneBindFromList(SceneBind originalSceneBind) {
        // Removes the binding from the current list, then from the add lists or the modify lists
        // depending on its id. The delete lists are not touched.
        removeSceneBind(originalSceneBind, mSceneBinds);
        if (isNewSceneBind(originalSceneBind.getSceneBindId())) {
            //新增的关联信息
            removeSceneBind(originalSceneBind, mAddSceneBinds);
            removeSceneBind(originalSceneBind, mSourceAddSceneBinds);
        } else {
            //修改的关联信息
            removeSceneBind(originalSceneBind, mModifySceneBinds);
            removeSceneBind(originalSceneBind, mSourceModifySceneBinds);
        }
    }

    /**
     * 从列表中删除第一个与之相同的关联信息
     *
     * @param originalSceneBind 待删除的关联信息
     * @param list              关联信息列表
     */
    private void removeSceneBind(SceneBind originalSceneBind, List<SceneBind> list) {
        // The index is found first and removed after the loop, so the list is never changed while
        // it is being scanned. Only the first action-equal entry goes, even if there are several.
        if (originalSceneBind == null || list == null || list.isEmpty()) {
            return;
        }
        int index = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (SceneBind.isActionEqual(originalSceneBind, list.get(i))) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.remove(index);
        }
    }

    /**
     * 是否新增场景关联信息
     *
     * @return
     */
    public boolean isAddNewSceneBind() {
        // Reads the pending list, which shrinks as adds are confirmed, so this turns false once
        // every requested add has succeeded.
        return mAddSceneBinds != null && !mAddSceneBinds.isEmpty();
    }

    /**
     * 是否对场景关联信息进行编辑
     *
     * @return
     */
    public boolean isEditSceneBind() {
        // Reads the pending modify list, which modifySceneBindSuccess shrinks, so a fully
        // confirmed edit session returns false.
        return mModifySceneBinds != null && !mModifySceneBinds.isEmpty();
    }

    /**
     * 是否删除关联信息
     *
     * @return
     */
    public boolean isDeleteSceneBind() {
        // Reads the pending delete list, which deleteSceneBindSuccess shrinks as ids are
        // confirmed.
        return deleteSceneBinds != null && !deleteSceneBinds.isEmpty();
    }

    /**
     * Clears all nine tracking lists in place but keeps mSceneBinds. Any tracking list a getter
     * handed out earlier is emptied as well, unless a success call had already replaced it.
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        mAddSceneBinds.clear();
        mAddSuccessSceneBinds.clear();
        mSourceAddSceneBinds.clear();

        mModifySceneBinds.clear();
        mModifySuccessSceneBinds.clear();
        mSourceModifySceneBinds.clear();

        deleteSceneBinds.clear();
        deleteSuccessSceneBinds.clear();
        deleteSourceSceneBinds.clear();
    }

    /**
     * 获取【添加】、【修改】、【删除】关联的总量
     *
     * @return
     */
    public int getTotalCount() {
        // Counts the asked-for lists, not the pending ones, so the total does not drop as
        // confirmations arrive. Example: two adds, one modify and no deletes give 3.
        int totalSum = 0;
        if (isNotEmpty(mSourceAddSceneBinds)) {
            totalSum = mSourceAddSceneBinds.size();
        }
        if (isNotEmpty(mSourceModifySceneBinds)) {
            totalSum += mSourceModifySceneBinds.size();
        }
        if (isNotEmpty(deleteSourceSceneBinds)) {
            totalSum += deleteSourceSceneBinds.size();
        }
        return totalSum;
    }

    private boolean isNotEmpty(List<SceneBind> sceneBinds) {
        return sceneBinds != null && !sceneBinds.isEmpty();
    }

    /**
     * 设置场景编号【sceneNo】，
     * <p>
     * 只给新添加的关联信息（【mSceneBinds】中新增的和【mAddSceneBinds】中的）设置sceneNo
     *
     * @param scene
     */
    public void setScene(Scene scene) {
        // scene is dereferenced first, so a null scene throws NullPointerException. In the current
        // list only bindings with an empty id get the number, while every pending add gets it
        // whatever its id.
        String sceneNo = scene.getSceneNo();
        if (isNotEmpty(mSceneBinds)) {
            for (SceneBind sceneBind : mSceneBinds) {
                if (isNewSceneBind(sceneBind.getSceneBindId())) {
                    sceneBind.setSceneNo(sceneNo);
                }
            }
        }
        if (isNotEmpty(mAddSceneBinds)) {
            for (SceneBind sceneBind : mAddSceneBinds) {
                sceneBind.setSceneNo(sceneNo);
            }
        }
    }

}
