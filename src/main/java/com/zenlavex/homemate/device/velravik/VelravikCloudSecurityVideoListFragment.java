/*
 * Shows a device's alarm cloud-video messages grouped by day in a pull-to-refresh list, and opens
 * a per-day screen when the adapter reports a click on a day. Once the view exists, initData
 * builds the adapter and an AlarmMsgBiz for the current user and the device uid, then asks for
 * messages ending at the current time. AlarmMsgBiz answers through success or fail. On the initial
 * load, success keeps requesting earlier pages while more remain. A broadcast receiver reports
 * when a message's thumbnail has been fetched; loadImageCallBack then finds that message's day row
 * and, if the row is on screen, loads the cached picture into it.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.velravik.video.thumb.FileUtil;
import com.velravik.video.thumb.ObtainCloudRecordPictureTaskManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.velravik.secondstage.AlarmMsgBiz;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikCloudMsgByDayAdapter;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikDateCloudVideoActivity;
import com.zenlavex.homemate.device.velravik.secondstage.GetAlarmMsgCallBack;
import com.zenlavex.homemate.device.velravik.secondstage.OnVelravikImageLoadCallBack;
import com.zenlavex.homemate.device.velravik.timeview.VelravikLoadImageReceiver;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.progress.SwipeRefreshLayout;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 大拿告警云视频列表
 */
public class VelravikCloudSecurityVideoListFragment extends VelravikBaseFragment implements GetAlarmMsgCallBack, OnPushMsgClickListener, OnVelravikImageLoadCallBack {
    private final static String TAG = VelravikCloudSecurityVideoListFragment.class.getSimpleName();
    private SwipeRefreshLayout mRefreshLayout;
    private PullRefreshView prv_pushmsg_list;
    private VelravikCloudMsgByDayAdapter mVelravikCloudMsgByDayAdapter;
    /**
     * 获取告警消息列表的结束时间（包括这个时间）
     */
    private long lastMsgEndTime;
    /**
     * Created in initData only when the device is known; onRefresh checks it for null, while
     * getAlarmMsgList assumes it is set.
     */
    private AlarmMsgBiz mAlarmMsgBiz;
    /**
     * 接收图片刷新
     */
    private VelravikLoadImageReceiver mVelravikLoadImageReceiver;
    /** 当前第一个可见的位置 */
    private int mFirstVisibleItem;
    /** 可见的子项数 */
    private int mVisibleItemCount;
    private String userId;
    /**
     * Controls the list's state display, such as refresh complete, no more, or empty with a
     * message, over the error mask view.
     */
    private PullListMaskController pullListMaskController;
    /**
     * 当前要更新图片的位置
     */
    private int imagePositon;
    /**
     * Maps each day key to that day's messages, in insertion order. Each success callback replaces
     * it, and onDestroy clears it and sets it to null. loadImageCallBack treats a key's index in
     * this map as the list row of that day.
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<>();
    /**
     * Set once the fragment has stopped, so a later onResume rebinds the adapter to pushMsgMap.
     * The first resume after creation skips this because initData has already bound it.
     */
    private boolean isDirectResume = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onCreateView()----");
        return inflater.inflate(R.layout.activity_velravik_cloud_security_video_list, container, false);
    }

    /**
     * Order matters: initData uses the list and refresh layout found by initView, and initListener
     * attaches to the controller that initView creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onViewCreated()----");
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onResume()----pushMsgMap.size()=" + pushMsgMap.size());
        if (isDirectResume) {
            if (mVelravikCloudMsgByDayAdapter != null) {
                mVelravikCloudMsgByDayAdapter.changeData(pushMsgMap);
            }
        }


    }

    private void initView(View view) {
        prv_pushmsg_list = (PullRefreshView) view.findViewById(R.id.prv_pushmsg_list);
        // The pull header is hidden; loading progress is shown by mRefreshLayout instead.
        prv_pushmsg_list.getHeadView().setRefresh_delay_time(100);
        prv_pushmsg_list.getHeadView().setVisibility(View.GONE);
        ErrorMaskView errorMaskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        pullListMaskController = new PullListMaskController(prv_pushmsg_list, errorMaskView);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_progress);
        mRefreshLayout.setColorScheme(R.color.process_color1, R.color.process_color2, R.color.process_color3, R.color.process_color4);
    }

    /**
     * Without a device, only a timeout toast is shown; the adapter, AlarmMsgBiz and receiver are
     * not created.
     */
    private void initData() {
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onViewCreated()----");
        showProgress();
        if (homeMateDevice != null) {
            userId = UserCache.getCurrentUserId(getActivity());
            mVelravikCloudMsgByDayAdapter = new VelravikCloudMsgByDayAdapter(getActivity(), pushMsgMap, this, userId, homeMateDevice.getUid());
            prv_pushmsg_list.setAdapter(mVelravikCloudMsgByDayAdapter);
            // The first page ends at the current time.
            lastMsgEndTime = System.currentTimeMillis();
            mAlarmMsgBiz = new AlarmMsgBiz(getActivity(), this, userId, homeMateDevice.getUid());
            // load_type_init makes success keep fetching until a batch reports that there are no
            // more pages.
            getAlarmMsgList("load_type_init");
            registerVelravikLoadImageReceiver();
        } else {
            ToastUtil.showToast(R.string.connect_time_out);
        }
    }

    private void initListener() {
        // Records the visible window so showMsgImage can tell whether a day row is on screen.
        prv_pushmsg_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });
        pullListMaskController.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture is closed at once; the swipe layout's progress shows the reload
                // instead.
                pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
                if (mAlarmMsgBiz == null || homeMateDevice == null) {
                    return;
                }
                showProgress();
                mAlarmMsgBiz.refreshAlarmMsgList(0, homeMateDevice.getUid());
            }
        });
    }

    /**
     * Asks for the page ending at lastMsgEndTime. It needs mAlarmMsgBiz and homeMateDevice to be
     * non-null, which initData ensures before its call and success ensures before each repeat.
     */
    private void getAlarmMsgList(String loadType) {
        MyLogger.kLog().i("--VelravikCloudSecurityVideoListFragment getAlarmMsgList--");
        mAlarmMsgBiz.getAlarmMsgList(0, homeMateDevice.getUid(), lastMsgEndTime, loadType);
    }

    private void showProgress() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
            mRefreshLayout.setColorScheme(R.color.process_color1, R.color.process_color2, R.color.process_color3, R.color.process_color4);
        } else {
            MyLogger.commLog().e("showProgress()-progress layout is null.");
        }
    }

    private void stopProgress() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The map passed in replaces both the adapter data and the field. The next end time is the
     * last message's create time plus 2000 ms; for example, a last message at 1,000,000 gives
     * 1,002,000. On an initial load, LIST_NORMAL_HAS_MORE triggers another request with that end
     * time, and EMPTY_BLANK shows the no-video text. For load_type_more, the reported state is
     * shown as it is.
     */
    @Override
    public void success(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap, String loadType, PullListMaskController.ListViewState listViewState, boolean isRefresh) {
        // Callbacks may arrive after the fragment has left its activity; in that case nothing is
        // touched.
        if (getActivity() == null) {
            return;
        }
        mVelravikCloudMsgByDayAdapter.changeData(pushMsgMap);
        this.pushMsgMap = pushMsgMap;
        // Progress is stopped only for refresh results; initial-load results leave it running.
        if (isRefresh) {
            stopProgress();
        }
        // LIST_NO_MORE is shown first and may be replaced below for empty or load-more results.
        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        // With no last message, the end time stays as it is and no further request is made.
        if (mAlarmMsgBiz != null && mAlarmMsgBiz.getLastEndPushMsg() != null) {
            lastMsgEndTime = mAlarmMsgBiz.getLastEndPushMsg().getCreateTime() + 2000L;
            if (loadType.equals("load_type_init")) {
                if (listViewState == PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE) {
                    getAlarmMsgList("load_type_init");
                } else if (listViewState == PullListMaskController.ListViewState.EMPTY_BLANK) {
                    pullListMaskController.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK, getString(R.string.no_security_video));
                }
            } else if (loadType.equals("load_type_more")) {
                pullListMaskController.showViewStatus(listViewState);
            }
        }
    }

    /**
     * Any failure ends the load. The dialog and progress are dismissed and a timeout toast is
     * shown, with no retry.
     */
    @Override
    public void fail(String errorMsg) {
        if (getActivity() == null) {
            return;
        }
        fragmentDismissonDialog();
        ToastUtil.showToast(R.string.connect_time_out);
        MyLogger.kLog().i("加载告警消息异常");
        stopProgress();
    }

    /**
     * The receiver calls this with the id of a message whose thumbnail is ready. Only the first
     * message of each day is compared, so a thumbnail for a later message of that day changes
     * nothing. A null id is skipped.
     */
    @Override
    public void loadImageCallBack(String msgId) {
        if (getActivity() == null) {
            return;
        }
        if (msgId != null) {
            int msgPushComponents = pushMsgMap.size();
            for (int i = 0; i < msgPushComponents; i++) {
                String dayKey = (String) pushMsgMap.keySet().toArray()[i];
                if (msgId.equals(pushMsgMap.get(dayKey).get(0).getPushMsg().getMsgId())) {
                    this.imagePositon = i;
                    showMsgImage(msgId, imagePositon, mFirstVisibleItem, mVisibleItemCount);
                    break;
                }
            }
        }
    }

    /**
     * Updates only a row that is currently laid out. The row's list position must lie between
     * firstVisibleItem and firstVisibleItem plus visibleItemCount, and its child index is the
     * offset from the first visible row. For example, day index 2 with one header gives position
     * 3, and with firstVisibleItem 1 that is child 2.
     */
    private void showMsgImage(String msgId, int imagePositon, int firstVisibleItem, int visibleItemCount) {
        MyLogger.kLog().i("开始处理显示大拿告警视频预览图 pushMsg id=" + msgId);
        // The day's row sits below the list's pull header, so its list position counts the header.
        int listPosition = imagePositon + prv_pushmsg_list.getHeaderViewsCount();
        if (listPosition >= firstVisibleItem &&
                listPosition <= firstVisibleItem + visibleItemCount && getActivity() != null) {
            // The thumbnail is read from the local path FileUtil gives for the message id and is
            // loaded as a file URI.
            String picPath = FileUtil.getRecordThumbPath(getActivity(), msgId);
            View itemView = prv_pushmsg_list.getChildAt(listPosition - firstVisibleItem);
            if (itemView != null) {
                MyLogger.kLog().i("找到大拿告警视频预览图对应的ImageView");
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_date_cloud_video_pic);
                if (imageView != null) {
                    ImageLoader.getInstance().displayImage("file://" + picPath, imageView);
                }
            }
        }
    }


    /**
     * obj must be the day key string. The day and the device are passed to the per-day video
     * screen.
     */
    @Override
    public void pushMsgClick(Object obj) {
        String day = (String) obj;
        Intent intent = new Intent(getActivity(), VelravikDateCloudVideoActivity.class);
        intent.putExtra("cloud_video_date_key", day);
        intent.putExtra("device", homeMateDevice);
        startActivity(intent);
    }


    @Override
    public void onStop() {
        super.onStop();
        isDirectResume = true;
    }

    /**
     * Unregisters the receiver, calls release on the shared thumbnail task manager, and empties
     * pushMsgMap. After this, pushMsgMap is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterVelravikLoadImageReceiver();
        ObtainCloudRecordPictureTaskManager.getInstance().release();
        pushMsgMap.clear();
        pushMsgMap = null;
    }

    /**
     * Any earlier receiver is unregistered first, so at most one is registered at a time. It
     * listens only for the thumbnail-update action.
     */
    private void registerVelravikLoadImageReceiver() {
        if (getActivity() == null) {
            return;
        }
        unregisterVelravikLoadImageReceiver();
        mVelravikLoadImageReceiver = new VelravikLoadImageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velravik.video.ACTION_UPDATE_RECORD_THUMB");
        getActivity().registerReceiver(mVelravikLoadImageReceiver, intentFilter);
    }

    /**
     * 注销
     */
    private void unregisterVelravikLoadImageReceiver() {
        // Without an activity, nothing is unregistered and the reference is kept.
        if (getActivity() == null) {
            return;
        }
        if (mVelravikLoadImageReceiver != null) {
            getActivity().unregisterReceiver(mVelravikLoadImageReceiver);
            mVelravikLoadImageReceiver = null;
        }
    }

}
