/*
 * Loads and saves the common scenes pinned to a room and starts scene runs. initRoomScene queries
 * the room's common scenes for the current main uid and user name, keeps at most four and hands
 * them to RoomSceneView. The save, delete and sequence methods pass lists straight to
 * RoomCommonSceneDao. getCurrentAllScene lists the home's scenes, with default scenes included
 * according to checkContainDefaultScenes.
 */
package com.zenlavex.homemate.device.home;

import android.app.FragmentManager;
import android.content.Context;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.sharedPreferences.SmartSceneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.SmartSceneControl;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomScenePresenter {
    /**
     * Minimum Zigbee lamp count at which default scenes are first offered.
     */
    public static final int SHOW_DEFAULT_SCENE_LIGHT_COUNT = 3;
    /**
     * Cap on how many common scenes initRoomScene hands to the view.
     */
    private static final int COMMON_SCENE_MAX_COUNT = 4;
    private static final String TAG = "RoomScenePresenter";
    private Context mContext;
    private String mRoomId;
    private RoomCommonSceneDao mRoomCommonSceneDao;
    private RoomSceneView mRoomSceneView;
    private SmartSceneControl mSmartSceneControl;
    private FragmentManager mFragmentManager;

    /**
     * Leaves the view, scene control and fragment manager null. initRoomScene needs the
     * four-argument constructor, while controlRoomScene just returns early without a control.
     */
    public RoomScenePresenter(Context context) {
        mContext = context;
        mRoomCommonSceneDao = new RoomCommonSceneDao();
    }

    public RoomScenePresenter(Context context, RoomSceneView roomSceneView, SmartSceneControl smartSceneControl, FragmentManager fragmentManager) {
        this(context);
        mRoomSceneView = roomSceneView;
        mSmartSceneControl = smartSceneControl;
        mFragmentManager = fragmentManager;
    }

    public SmartSceneControl getSmartSceneControl() {
        return mSmartSceneControl;
    }

    public void initRoomScene(String roomId) {
        // Stored for updateRoomCommonSceneSequence, which has no room id parameter.
        mRoomId = roomId;
        String mainUid = UserCache.getCurrentMainUid(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        List<Scene> roomScenes = mRoomCommonSceneDao.selRoomCommonScene(mainUid, userName, roomId);
        ArrayList<SceneItemInfo> sceneItemInfoList = new ArrayList<>();
        if (!roomScenes.isEmpty()) {
            int showCount = 0;
            // Keeps the first four in query order; for example, 6 stored scenes give 4 items.
            for (Scene scene : roomScenes) {
                if (showCount >= COMMON_SCENE_MAX_COUNT) break;
                SceneItemInfo item = new SceneItemInfo();
                item.scene = scene;
                sceneItemInfoList.add(item);
                showCount++;
            }
        }
        mRoomSceneView.initRoomSceneView(sceneItemInfoList);
    }

    public List<Scene> getRoomCommonScene(String uid, String userName, String roomId) {
        List<Scene> scenes = mRoomCommonSceneDao.selRoomCommonScene(uid, userName, roomId);
        // Callers always get a list, never null.
        if (scenes == null || scenes.isEmpty()) {
            scenes = new ArrayList<>();
        }
        return scenes;
    }

    public void controlRoomScene(Scene scene) {
        if (mSmartSceneControl == null || scene == null) return;
        String mainUid = UserCache.getCurrentMainUid(mContext);
        mSmartSceneControl.controlScene(scene, mFragmentManager, mainUid);
    }

    public List<Scene> getCurrentAllScene() {
        String mainUid = UserCache.getCurrentMainUid(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        SceneDao sceneDao = new SceneDao();
        DeviceDao deviceDao = new DeviceDao();
        MyLogger.commLog().d("run()-userName:" + userName + ",mainUid:" + mainUid);
        List<Scene> myScenes = new ArrayList<>();

        // An empty user name returns the empty list without any query.
        if (!StringUtil.isEmpty(userName)) {
            boolean containDefaultScenes = checkContainDefaultScenes(deviceDao, mainUid);
            myScenes = sceneDao.selScenes(mainUid, containDefaultScenes);
        }
        return myScenes;
    }

    /**
     * 是否含有默认场景
     */
    public static boolean checkContainDefaultScenes(DeviceDao deviceDao, String mainUid) {
        // Once the flag is saved true, it is returned true regardless of lamp count. Example: 3
        // lamps and not yet shown saves true and returns true; 2 lamps and not shown returns
        // false.
        int count = deviceDao.selZigbeeLampCount(mainUid);
        boolean sceneShowed = SmartSceneCache.isDefaultSceneShowed(mainUid);
        //满足zigbee灯不少于3个并且用户没有看过默认场景，则显示默认场景
        if (!sceneShowed && count >= SHOW_DEFAULT_SCENE_LIGHT_COUNT) {
            SmartSceneCache.saveDefaultSceneShow(mainUid,true);
            return true;
        }
        return sceneShowed;
    }

    public void saveRoomCommonScene(List<Scene> scenes, String uid, String roomId, String userName) {
        mRoomCommonSceneDao.updateRoomCommonScene(scenes, uid, roomId, userName);
    }

    public void deleteRoomCommonScene(List<Scene> scenes, String uid, String roomId, String userName) {
        mRoomCommonSceneDao.deleteRoomCommonScene(scenes, uid, roomId, userName);
    }

    /**
     * Uses the room id from the last initRoomScene call, which is null if that has not run.
     */
    public void updateRoomCommonSceneSequence(List<Scene> scenes, String userName) {
        mRoomCommonSceneDao.updRoomCommonSceneSequence(scenes, userName, mRoomId);
    }
}
