/*
 * Lets the user pick which scenes count as a room's common scenes, and saves the result when the
 * title bar's right button is pressed. onCreate reads the room and its current common scenes from
 * the intent, loads every scene through RoomScenePresenter, and binds them to a CommonSceneAdapter
 * that shares the selection list. Each row click toggles the check box and moves the scene between
 * the selection list and a pending-delete list. On the right button the selection is saved, the
 * pending deletions are sent, and the screen closes.
 */
package com.zenlavex.homemate.device.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EditCommonSceneActivity extends BaseActivity {
    /**
     * 所有情景集合
     */
    private List<Scene> dataSourceList = new ArrayList<>();

    /**
     * 选择的场景集合
     */
    private List<Scene> selectSceneList;
    private CommonSceneAdapter mCommonSceneAdapter;
    private ListView lv_common_scene;
    private LinearLayout ll_empty_scene;
    private RoomScenePresenter mRoomScenePresenter;

    /**
     * Size of the selection on entry; editRoomCommonScene compares against it to decide whether
     * anything changed.
     */
    private int lastSelectSceneListSize = 0;
    /**当前房间ID*/
    private String roomId;
    private Room room;
    /**
     * 待删除的集合
     */
    private List<Scene> deleteSceneList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scene);
        lv_common_scene = (ListView) findViewById(R.id.lv_common_scene);
        ll_empty_scene = (LinearLayout) findViewById(R.id.ll_empty_scene);
        initData();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both the room and room_common_scene_list extras must be present, because their getters
        // are called without a null check.
        room = (Room) getIntent().getSerializableExtra("room");
        roomId = room.getRoomId();
        selectSceneList = (List<Scene>) getIntent().getSerializableExtra("room_common_scene_list");
        lastSelectSceneListSize = selectSceneList.size();
        mRoomScenePresenter = new RoomScenePresenter(this);
        dataSourceList = mRoomScenePresenter.getCurrentAllScene();
        // The adapter receives the same selectSceneList object, so edits made in the click handler
        // show on rebound rows without a separate copy.
        mCommonSceneAdapter = new CommonSceneAdapter(this, dataSourceList, selectSceneList);
        lv_common_scene.setAdapter(mCommonSceneAdapter);
        if (dataSourceList == null || dataSourceList.size() == 0) {
            lv_common_scene.setVisibility(View.GONE);
            ll_empty_scene.setVisibility(View.VISIBLE);
        } else {
            lv_common_scene.setVisibility(View.VISIBLE);
            ll_empty_scene.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        lv_common_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the Scene that CommonSceneAdapter.getView attached to this row.
                Scene scene = (Scene) view.getTag(R.id.tag_scene);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_scene);
                // Only additions are capped; unchecking is always allowed, even when the list is
                // at its limit.
                if (!checkBox.isChecked() && isSelectSceneListOutOfSize()) {
                    return;
                }
                // performClick toggles the check box, so the checks below read the state after the
                // click.
                checkBox.performClick();
                if (checkBox.isChecked()) {
                    // Guarding by scene number keeps a scene from being listed twice, and a
                    // re-selected scene also leaves the pending-delete list so it is not removed
                    // on save.
                    if (isContainScene(selectSceneList, scene) < 0) {
                        selectSceneList.add(scene);
                    }
                    removeDeleteScene(scene);
                } else {
                    int position1 = isContainScene(selectSceneList, scene);
                    if (position1 >= 0) {
                        selectSceneList.remove(position1);
                    }
                    //将取消选择的情景添加到待删除列表中
                    addDeleteScene(scene);
                }
            }
        });
    }

    /**
     * 是否选择情景过多
     * @return true 已选情景过多
     */
    private boolean isSelectSceneListOutOfSize() {
        // Because this check runs before adding, a size of 3 still lets a fourth scene in while a
        // size of 4 blocks it, so at most four scenes can be selected.
        if (selectSceneList.size() > 3) {
            ToastUtil.showToast(R.string.room_common_scene_list_max);
            return true;
        }
        return false;
    }


    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        editRoomCommonScene();
        finish();
    }

    /**
     * 判断是否包含有此情景
     *
     * @param sceneList 情景集合
     * @param scene     某一个情景
     */
    private int isContainScene(List<Scene> sceneList, Scene scene) {
        // Returns the index of the first entry with the same scene number, or -1 when the list is
        // null or empty, the scene is null, or its number is empty.
        if (sceneList != null && !sceneList.isEmpty()) {
            if (scene != null) {
                String sceneNoStr = scene.getSceneNo();
                if (!StringUtil.isEmpty(sceneNoStr)) {
                    int sceneListSize = sceneList.size();
                    for (int i = 0; i < sceneListSize; i++) {
                        if (sceneNoStr.equals(sceneList.get(i).getSceneNo())) {
                            return i;
                        }
                    }

                }
            }
        }
        return -1;
    }


    /**
     * 添加到待删除列表中
     *
     * @param scene 情景
     */
    private void addDeleteScene(Scene scene) {
        // Duplicates are skipped by scene number, so unchecking the same scene twice leaves one
        // entry.
        if (isContainScene(deleteSceneList, scene) < 0) {
            deleteSceneList.add(scene);
        }
    }

    /**
     * @param scene 在删除列表中删除
     */
    private void removeDeleteScene(Scene scene) {
        if (isContainScene(deleteSceneList, scene) >= 0) {
            deleteSceneList.remove(scene);
        }
    }

    /**
     * 保存房间常用场景
     *
     * @param sceneList 场景集合
     */
    private void saveRoomCommonScene(List<Scene> sceneList) {
        MyLogger.kLog().i("保存房间" + roomId + "的常用情景");
        // An empty selection sends no save request, so clearing all common scenes relies on the
        // delete call alone.
        if (sceneList == null || sceneList.isEmpty()) {
            return;
        }
        String uid = room.getUid();
        mRoomScenePresenter.saveRoomCommonScene(sceneList, uid, roomId, userName);
    }

    /**
     * 删除房间常用场景
     *
     * @param sceneList 场景集合
     */
    private void deleteRoomCommonScene(List<Scene> sceneList) {
        if (sceneList == null || sceneList.isEmpty()) {
            return;
        }
        String uid = room.getUid();
        mRoomScenePresenter.deleteRoomCommonScene(sceneList, uid, roomId, userName);
    }

    /**
     * 编辑房间常用场景
     */
    private void editRoomCommonScene() {

        // Example: entering with 2 scenes, unchecking one and checking another keeps the size at
        // 2, but the pending-delete list is non-empty, so both calls still run.
        if (!deleteSceneList.isEmpty() || lastSelectSceneListSize != selectSceneList.size()) {
            saveRoomCommonScene(selectSceneList);
            deleteRoomCommonScene(deleteSceneList);

        }
    }
}
