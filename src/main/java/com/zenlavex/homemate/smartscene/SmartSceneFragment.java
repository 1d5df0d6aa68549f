/*
 * Shows the user's scenes in a draggable grid, runs a scene when its tile is tapped, and tracks
 * each run until a result or a timeout arrives. refreshScenes posts mRefreshRunnable to mHandler,
 * which builds SceneItemInfo entries from SceneDao and TimingDao. The runnable sends them back as
 * WHAT_LIST_DATA or WHAT_DATA_EMPTY, and the handler then shows either the grid or the empty
 * layout. A tap calls startControlScene, which stores a CountDownTimer for that scene in
 * mCountDownTimerMap and asks ControlDevice to run the scene; onControlDeviceResult cancels the
 * timer and later marks the tile as succeeded or failed. A long press starts a drag and switches
 * to edit mode, where the tile buttons open the scene editor or the timing list.
 */
package com.zenlavex.homemate.smartscene;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.device.home.RoomScenePresenter;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.scenelinkage.DragGridRecyclerAdapter;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.scenelinkage.SceneLinkageOperaListener;
import com.zenlavex.homemate.scenelinkage.recyclerview.DividerGridItemDecoration;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.recyclerview.OnRecyclerItemTouchListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.SceneAnimDialog;
import com.zenlavex.homemate.view.gesturelock.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能场景的Fragment
 */
public class SmartSceneFragment extends BaseFragment implements MyItemTouchCallback.OnDragListener {
    private static final String TAG = "SmartSceneFragment";
    /**
     * Message codes that mHandler uses for the refresh result: a non-empty list carried in
     * msg.obj, or no scenes at all.
     */
    private static final int WHAT_LIST_DATA = 1;
    private static final int WHAT_DATA_EMPTY = 2;
    public View parentView;
    private DeviceDao mDeviceDao;
    private RecyclerView recyclerView;
    private LinearLayout recyclerLayout;
    private DragGridRecyclerAdapter mDragAdapter;
    /**
     * Backing list for the grid. onItemClick indexes it by layout position; each WHAT_LIST_DATA
     * replaces it, and WHAT_DATA_EMPTY sets it to null.
     */
    private List<SceneItemInfo> dataSourceList = new ArrayList<>();
    /**
     * True while the grid is in edit mode. In this mode a tap does not control a scene, and the
     * clock button acts only while this is true.
     */
    private boolean currentEditable = false;
    private LinearLayout sceneEmptyLayout;
    private ItemTouchHelper itemTouchHelper;
    public SceneLinkageOperaListener operaListener; //场景联动相关操作的回调接口（进入编辑模式，控制场景等等）
    public String curControlId;
    private ControlDevice controlDevice;
    private SceneDao sceneDao;
    private TimingDao timingDao;
    /**
     * Names of the scenes from the last load, rebuilt on each refresh and handed to the add-scene
     * screen.
     */
    private List<String> sceneNames = new ArrayList<>();
    /**
     * Timers for pending runs, keyed by the string that startDownTimer receives. An entry that is
     * still present when its timer finishes marks that run as timed out.
     */
    public HashMap<String, CountDownTimer> mCountDownTimerMap = new HashMap<>();
    /**
     * Length of each run's timeout. startDownTimer multiplies it by 1000, so 60 gives a 60000 ms
     * timer.
     */
    public int timeOutSeconds = 60;
    private UserGatewayBindDao mUserGatewayBindDao;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment.
     * mRefreshRunnable and the delayed result updates also run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LIST_DATA:
                    if (operaListener != null) {
                        operaListener.canelProgressLoad();//隐藏底部的进度条
                    }
                    // The message can arrive after the fragment has left its activity, so views
                    // are only touched while the fragment is still added.
                    if (isAdded() && !isDetached()) {
                        recyclerLayout.setVisibility(View.VISIBLE);
                        sceneEmptyLayout.setVisibility(View.GONE);
                        dataSourceList = (List<SceneItemInfo>) msg.obj;
                        MyLogger.commLog().d("handleMessage()-dataSourceList:" + dataSourceList);
                        if (mDragAdapter != null) {
                            boolean supportTiming = SceneLinkageOperateTool.isSupportSceneTiming(mAppContext);
                            mDragAdapter.resetListData(dataSourceList, supportTiming);//设置适配器的数据信息
                        }
                        // The callback is set again on every list update. After a reorder it saves
                        // the new scene sequence, and the first time it also sets the sort flag,
                        // so mRefreshRunnable passes true to getScenesFragmentList from then on.
                        mDragAdapter.setSortCallBack(new DragGridRecyclerAdapter.SceneListSortCallBack() {
                            @Override
                            public void sortCallBack(List<Scene> list) {
                                sceneDao.updSceneSequence(list);//列表排序之后，更新数据到数据库，让数据库保存场景最新的顺序。
                                boolean sceneAlreadSort = defaultSceneAlreadSort();
                                if (!sceneAlreadSort) {
                                    setDefaultSceneAlreadSort();
                                }
                            }
                        });
                    } else {
                        MyLogger.commLog().w("handleMessage()-Fragment has been removed.");
                    }
                    break;
                case WHAT_DATA_EMPTY:
                    if (operaListener != null) {
                        operaListener.canelProgressLoad();
                    }
                    // Set to null so that currentSceneListIsEmpty reports true and the next
                    // refreshScenes shows the loading bar again.
                    dataSourceList = null;
                    recyclerLayout.setVisibility(View.GONE);
                    sceneEmptyLayout.setVisibility(View.VISIBLE);
                    if (operaListener != null) {
                        operaListener.editModelCallBack(1);//页面数据没有，退出编辑模式
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.commLog().d("onCreateView()");
        // The view is inflated once and kept in parentView. Later calls reuse it, so the DAOs, the
        // adapter and ControlDevice are built only on the first call.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.intelligent_scene_activity_recycle, container, false);
            removeRootView(parentView);
            sceneDao = new SceneDao();
            mDeviceDao = new DeviceDao();
            timingDao = new TimingDao();
            mUserGatewayBindDao = new UserGatewayBindDao();
            initView(parentView);
            initControlScene();
        } else {
            MyLogger.kLog().w("Don't refresh again.");
            removeRootView(parentView);
        }
        return parentView;
    }

    /**
     * Runs on mHandler's thread. It reads the current main uid and, if a user name is cached,
     * loads and orders the scenes and their timings, then reports back through mHandler.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mainUid = UserCache.getCurrentMainUid(context);
            String userName = UserCache.getCurrentUserName(context);
            MyLogger.commLog().d("run()-userName:" + userName + ",mainUid:" + mainUid);
            List<SceneItemInfo> listInfo = new ArrayList<>();
            if (!StringUtil.isEmpty(userName)) {
                // Whether default scenes are included is decided from the devices under mainUid.
                // That result and the stored sort flag are both passed to getScenesFragmentList.
                boolean isContainWind = RoomScenePresenter.checkContainDefaultScenes(mDeviceDao, mainUid);
                List<Scene> sceneList = sceneDao.getScenesFragmentList(mainUid, isContainWind, defaultSceneAlreadSort());
                List<Scene> scenes = sceneDao.defaultSceneListSort(sceneList);
                // The list is emptied in place before the rebuild, so names from the previous load
                // do not remain.
                sceneNames.removeAll(sceneNames);
                if (!scenes.isEmpty()) {
                    for (Scene s : scenes) {
                        if (s != null) {
                            SceneItemInfo info = new SceneItemInfo();
                            info.scene = s;
                            List<Timing> timingList = timingDao.selSceneTiming(mainUid, s.getSceneId());
                            // A scene counts as switched on if any of its timings has isPause
                            // equal to 1, and the loop stops at the first such timing. For
                            // example, timings with isPause values 0, 1, 0 give switchOn true at
                            // the second timing.
                            if (timingList != null && timingList.size() > 0) {
                                for (int i = 0; i < timingList.size(); i++) {
                                    Timing timing = timingList.get(i);
                                    if (timing != null && timing.getIsPause() == 1) {
                                        info.switchOn = true;
                                        break;
                                    }
                                }
                                info.timingList = timingList;
                            }
                            listInfo.add(info);
                            sceneNames.add(s.getSceneName());
                        }
                    }
                }
            }
            // Both a missing user name and an empty scene list end in WHAT_DATA_EMPTY.
            if (listInfo.size() > 0) {
                Message msg = mHandler.obtainMessage(WHAT_LIST_DATA);
                msg.obj = listInfo;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(WHAT_DATA_EMPTY);
            }
        }
    };

    /**
     * Starts a timeout for one scene run and stores it in the map under scencNo before starting
     * it.
     */
    public void startDownTimer(final String scencNo) {
        // There is no work on each tick; only onFinish matters.
        CountDownTimer timer = new CountDownTimer(timeOutSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            // Fires after timeOutSeconds. If onControlDeviceResult has not removed this key by
            // then, the run is shown as failed with a toast and state 2.
            @Override
            public void onFinish() {
                // 超时后仍在map中，说明还没有返回控制结果
                if (mCountDownTimerMap != null && mCountDownTimerMap.containsKey(scencNo)) {
                    MyLogger.llog().i("SceneControl Timer TimeOut:" + scencNo);
                    ToastUtil.showToast(R.string.FAIL);
                    if (mDragAdapter != null) {
                        mDragAdapter.stopProgressState(scencNo, 2);//改成fail状态
                    }
                }
            }
        };
        mCountDownTimerMap.put(scencNo, timer);//添加到timerMap中
        timer.start();
    }

    public boolean currentSceneListIsEmpty() {
        // True when no list has been loaded, after WHAT_DATA_EMPTY, or when the loaded list has no
        // items.
        return dataSourceList == null || dataSourceList != null && dataSourceList.size() == 0;
    }

    public boolean isEditMode() {
        return currentEditable;
    }

    private void initView(View view) {
        getActivity().getLayoutInflater();
        sceneEmptyLayout = (LinearLayout) view.findViewById(R.id.show_scene_empty_layout);
        boolean supportTiming = SceneLinkageOperateTool.isSupportSceneTiming(mAppContext);
        // The adapter starts with the initial empty list; the real data arrives later through
        // resetListData.
        mDragAdapter = new DragGridRecyclerAdapter(dataSourceList, this, supportTiming);
        recyclerLayout = (LinearLayout) view.findViewById(R.id.scene_list_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mDragAdapter);

        //初始化布局管理器
        boolean isTablet = AppUtil.isPad(getActivity());
        // Two columns on phones and four on tablets.
        if (!isTablet) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }

        //添加分割线
        recyclerView.addItemDecoration(new DividerGridItemDecoration(1, 15, getResources().getColor(R.color.transparent)));
        // Both decorations use a transparent colour, so they only add spacing between tiles.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(0, 15, getResources().getColor(R.color.transparent)));
        // Drag-and-drop reordering goes through MyItemTouchCallback on the adapter, and this
        // fragment is registered as its drag listener.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mDragAdapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap controls a scene only outside edit mode and only with a network
                // connection.
                if (mDragAdapter != null && !currentEditable) {
                    if (!NetUtil.isNetworkEnable(context)) {
                        ToastUtil.showToast(R.string.net_not_connect);
                        return;
                    }
                    Object object = dataSourceList.get(vh.getLayoutPosition());
                    if (object != null) {
                        SceneItemInfo info = (SceneItemInfo) object;
                        Scene scene = info.scene;
                        boolean isShowingProgress = info.showProgress;
                        // A tile that is already showing progress is ignored, so repeated taps do
                        // not start a second run.
                        if (!isShowingProgress) {
                            startControlScene(scene);
                            if (mDragAdapter != null) {
                                mDragAdapter.showProgressBar(scene.getSceneNo());
                            }
                        }
                    }
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts the drag, vibrates for 70 ms, and enters edit mode if the
                // grid is not already in it, telling the listener with code 0.
                itemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70L);
                if (!currentEditable) {
                    updateCurrentEditModel(true);
                    if (operaListener != null) {
                        operaListener.editModelCallBack(0);
                    }
                }
            }
        });
    }

    /**
     * A null callback leaves any existing listener in place.
     */
    public void setEnterEditCallBack(SceneLinkageOperaListener callBack) {
        if (callBack != null) {
            operaListener = callBack;
        }
    }

    /**
     * Builds the ControlDevice whose result callback ends a scene run.
     */
    private void initControlScene() {
        //启动控制
        controlDevice = new ControlDevice(mAppContext) {
            @Override
            public void onControlDeviceResult(final String sceneNo, final String deviceId, final int result) {
                // Stops the loading bar, then cancels and removes the timer stored under the
                // deviceId argument, so the timeout in startDownTimer no longer reports a failure
                // for it.
                MyLogger.commLog().d("onControlDeviceResult()-thread:" + Thread.currentThread() + "deviceId =" + deviceId);
                stopProgress();
                if (mCountDownTimerMap != null && mCountDownTimerMap.containsKey(deviceId)) {
                    CountDownTimer timer = mCountDownTimerMap.get(deviceId);//根据此sceneNo来获取timer
                    if (timer != null) {
                        timer.cancel();
                        mCountDownTimerMap.remove(deviceId);
                    }
                }
                MyLogger.llog().i("SceneControl Timer Resule:" + deviceId);
                // The tile state changes 1500 ms after the result arrives. A result of 0 means
                // success; any other code goes to toastError and sets the tile to the fail state.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            if (mDragAdapter != null) {
                                mDragAdapter.stopProgressState(deviceId, 1);//改成succeed状态
                            }
                        } else {
                            ToastUtil.toastError(result);
                            if (mDragAdapter != null) {
                                mDragAdapter.stopProgressState(deviceId, 2);//改成fail状态
                            }
                        }
                    }
                }, 1500L);
            }

        };
    }

    /**
     * Stores the mode and redraws all tiles in the new state.
     */
    public void updateCurrentEditModel(boolean editable) {
        currentEditable = editable;
        if (mDragAdapter != null) {
            mDragAdapter.setCurrentEditState(currentEditable);
            mDragAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Becoming visible, a refresh request and onResume each reload the scenes.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        refreshScenes();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshScenes();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScenes();
    }

    private void refreshScenes() {
        MyLogger.commLog().d("refreshScenes()");
        // The loading bar is started only when nothing is shown yet; either handler message later
        // cancels it.
        if (operaListener != null && (dataSourceList == null || dataSourceList.size() == 0)) {
            operaListener.startProgressLoad();
        }
        // Posted rather than run directly, so the DAO reads happen on mHandler's thread after the
        // current call returns.
        mHandler.post(mRefreshRunnable);
    }

    public void showProgressBar() {
        if (operaListener != null) {
            operaListener.startProgressLoad();
        }
    }

    public void cancelProgressBar() {
        if (operaListener != null) {
            operaListener.canelProgressLoad();
        }
    }

    private void stopProgress() {
        cancelProgressBar();
    }

    /***
     * 控制场景
     *
     * @param scene
     */
    public void startControlScene(Scene scene) {
        // Scene number "-1" only plays an animation dialog; no control request or timer is started
        // for it.
        if ("-1".equals(scene.getSceneNo())) {
            SceneAnimDialog dialog = SceneAnimDialog.newInstance(R.layout.scene_anim_dialog, R.raw.scene_home, 0.4F, context.getString(R.string.anim_scene_home_tip), null);
            dialog.show(getFragmentManager(), null);
        } else {
            MyLogger.kLog().d(scene);
            String sceneNo = scene.getSceneNo();
            // If this scene matches curControlId, the earlier control session is stopped before
            // the new one begins.
            if (sceneNo.equals(curControlId)) {
                controlDevice.stopControl();//停止上一个控制中的会话
            }
            MyLogger.llog().i("SceneControl Timer Start:" + scene.getSceneNo());
            // The timer is started before controlScene, so it is already in the map when the
            // result comes back.
            startDownTimer(scene.getSceneNo());
            controlDevice.controlScene(mainUid, scene.getSceneId(), sceneNo);
        }
    }

    /**
     * 进入定时页面
     */
    public void startClock(Scene scene) {
        // Scenes whose uid counts as a shared device for this user cannot have their timings
        // edited; only a toast is shown.
        if ((mUserGatewayBindDao != null) && mUserGatewayBindDao.isDeviceShare(userId, scene.getUid())) {
            ToastUtil.showToast(R.string.scene_linkage_can_not_edit);
        } else {
            Intent intent = new Intent(getActivity(), DeviceTimingListActivity.class);
            intent.putExtra("scene", scene);
            startActivity(intent);
            if (operaListener != null) {
                operaListener.editModelCallBack(1);//取消编辑模式
            }
        }

    }

    /**
     * Opens the scene editor unless the scene is null, empty, shared, or a system scene as judged
     * from its onOffFlag. Leaving for the editor sends code 1 to end edit mode.
     */
    public void startEditScene(Scene scene) {
        if (scene == null)
            return;
        if (-1 == scene.getSceneId())//代表空场景
            return;

        if ((mUserGatewayBindDao != null) && mUserGatewayBindDao.isDeviceShare(userId, scene.getUid())) {
            ToastUtil.showToast(R.string.scene_linkage_can_not_edit);
        } else {
            int onOffFlag = scene.getOnOffFlag();
            if (LibSceneTool.isSystemScene(onOffFlag)) {
                ToastUtil.showToast(R.string.scene_modify_system_error);
            } else {
                Intent intent = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
                intent.putExtra("scene", scene);
                startActivity(intent);
                if (operaListener != null) {
                    operaListener.editModelCallBack(1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both buttons carry their Scene in the view tag R.id.tag_scene. The edit button works in
        // any mode, while the clock button works only in edit mode.
        if (i == R.id.drag_grid_item_edit_image) {//编辑场景
            Scene scene = (Scene) v.getTag(R.id.tag_scene);
            startEditScene(scene);

        } else if (i == R.id.drag_grid_item_clock_image) {//定时
            Scene scene = (Scene) v.getTag(R.id.tag_scene);
            if (currentEditable) {
                startClock(scene);
            }

        }
    }

    /**
     * A logged-in user gets the editor in add mode (scene_type 1) together with the current scene
     * names; anyone else gets the login dialog. The cast relies on sceneNames staying an
     * ArrayList.
     */
    public void addScene() {//添加自定义场景
        UserManage manage = UserManage.getInstance(mAppContext);
        if (manage.isLogined()) {
            Intent intent = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
            intent.putExtra("scene_type", 1);//添加场景
            intent.putStringArrayListExtra("scene_linkage_name", (ArrayList<String>) sceneNames);
            startActivity(intent);
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
    }

    @Override
    public void onDestroy() {
        // Stops any active control session, cancels every pending timer and drops queued handler
        // work, so no timeout toast or delayed result runs after destruction.
        if (controlDevice != null) {
            controlDevice.stopControl();
        }
        for (CountDownTimer timer : mCountDownTimerMap.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        mCountDownTimerMap.clear();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 记录默认场景排序
     */
    public void setDefaultSceneAlreadSort() {
        // Sets a one-time flag in a preferences file of its own. apply writes to disk in the
        // background, but later reads in this process see the new value at once.
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return;
        }
        String spfName = "default_scene_alread_sort";
        SharedPreferences sharedPreferences = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("sort_state", true);
        edit.apply();
    }

    /**
     * 判断默认场景是否已经排序
     *
     */
    public boolean defaultSceneAlreadSort() {
        // Returns false if there is no application context or the flag was never set.
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return false;
        }
        String spfName = "default_scene_alread_sort";
        synchronized ("ViHome_SPF") {
            SharedPreferences sharedPreferences = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("sort_state", false);
        }
    }

    /**
     * Empty; a new order is saved only through the sort callback set when WHAT_LIST_DATA is
     * handled.
     */
    @Override
    public void onFinishDrag() {
    }

}
