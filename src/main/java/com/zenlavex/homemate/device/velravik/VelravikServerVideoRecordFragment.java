/*
 * Plays a camera's cloud-stored recordings for one chosen day, driven by a scrollable timeline.
 * After the view is created it asks the cloud service for this device's state; only an OPENED
 * state leads to initData, which builds the players and loads today's records. Day loading pages
 * through record lists, keeps the records that start on currentDateStr and hands them to the
 * timeline, whose onPlayVideo calls playCloudRecord to fetch play info and stream it into
 * velravikPlayer. The fields calendar, currentDate and currentDateStr carry the selected day
 * between the date buttons, the picker, the loaders and playback. Rotation switches between a
 * portrait and a landscape layout, and mHandler messages hide controls after a delay or show a
 * playback failure. onStop stops playback and saves the timeline position in playtime, so
 * resumePlay can restart from it.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordType;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloudplayer.CloudRecordPlayback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.device.constant.RecordType;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.secondstage.CloudRecordInfoBiz;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudInfoCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudRecordInfosCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudRecordPlayInfoCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudStateCallback;
import com.zenlavex.homemate.device.velravik.secondstage.ICloudRecordInfoBiz;
import com.zenlavex.homemate.device.velravik.secondstage.ICloudStateBiz;
import com.zenlavex.homemate.device.velravik.timeview.CloudRecordInfo;
import com.zenlavex.homemate.device.velravik.timeview.CustomerScrollView;
import com.zenlavex.homemate.device.velravik.timeview.OnControllListener;
import com.zenlavex.homemate.device.velravik.timeview.TimeLineView;
import com.zenlavex.homemate.device.ys.ScreenOrientationHelper;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.popup.MyDatePickerPopup;
import com.videogo.widget.CheckTextButton;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VelravikServerVideoRecordFragment extends VelravikVideoRecordBaseFragment implements VelravikPlayer.OnPlayerStateChangeListener,
        View.OnClickListener, OnControllListener, MyDatePickerPopup.SelectDayListener {

    /**
     * Message code that mHandler handles by sliding the portrait full-screen button away. Codes 3
     * (hide the landscape title bar and timeline) and 4 (show load failure) are sent as bare
     * numbers.
     */
    private static final int MSG_WAHT_HIDE_FULLSCREEN = 2;
    private VelravikGlSurfaceView velravikGlSurfaceView;
    private SurfaceView surfaceView;
    private ImageView iv_video_pic;
    private RelativeLayout surfaceView_layout;
    private TextView tv_select_day, tv_pre_day,
            tv_next_day, tv_photo, tv_record, tv_play, tv_open_cloud_service, tv_select_dayLS;
    private TimeLineView tlv_play_speed_state;
    private TextView tv_current_play_time;
    private RelativeLayout rl_operation_layout, rl_sdcard_content_layout, rl_day_select;
    private ImageView recordLS;
    private ImageView photoLS;
    private ImageView playLS;
    /**
     * Set only in onConfigurationChanged. Every show/hide animation below reads it, and some
     * re-check it when the animation ends, because the device may rotate during the 500 ms run.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private ScrollView slv_no_cloud_server;
    private CheckTextButton fullScreenIV;
    private CheckTextButton fullScreenIVLS;
    private LinearLayout titleBarLS;
    /**
     * X position of fullScreenIV, taken each time hideFullScreen runs. showFullScreen slides the
     * button back from this offset; before the first hide it is 0, so the button then appears
     * without moving.
     */
    private float delateX;
    /**
     * Duration in milliseconds of every TranslateAnimation in this class.
     */
    private static int ANIMATION_DURATION = 500;
    private Chronometer chronometer;

    /**
     * Becomes true once the cloud state check reports OPENED for this device; nothing in this
     * class sets it back to false.
     */
    public boolean isCloudButtonIsShow() {
        return cloudButtonIsShow;
    }

    private CloudRecordPlayback mCloudPlayer;
    private VelravikPlayer velravikPlayer;
    private VelravikVideoLoadState mVelravikVideoLoadState;

    /**
     * dateFormat builds the day key (currentDateStr) and is used to test whether a record starts
     * on that day; dateTimeFormat parses the midnight of a day and the timeline's current time
     * string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private WeakReference<ScreenOrientationHelper> mScreenOrientationHelperWeakReference;
    private boolean isVideoOpened;
    private boolean isVideoPause = false;
    /**
     * Epoch millisecond position where resumePlay restarts playback. stopCloudVideo(1) refreshes
     * it from the timeline; a failed parse keeps the old value.
     */
    private long playtime = 1;
    /**
     * Portrait height of the video area, measured once after the first layout and reused when
     * rotating back to portrait; it stays 0 until that layout pass has run.
     */
    private int videoViewHeight;
    /**
     * Set by directStop when the cloud service is enabled; resumePlay only restarts playback when
     * this is true.
     */
    private boolean isActivityDirect = false;
    /**
     * Device ids sent to the cloud state and cloud info queries; initCloudData adds this device's
     * uid.
     */
    private List<String> mDeviceIds = new ArrayList<>();
    private ScreenOrientationHelper mScreenOrientationHelper;
    private ICloudStateBiz mCloudStateBiz;
    private ICloudRecordInfoBiz mRecordInfoBiz;

    private CustomerScrollView.OutSideScrollListener mOutSideScrollListener;
    private CustomerScrollView.ScrollViewOnTouchListener mScrollViewOnTouchListener;
    private TimeLineView.UpdateTimeCallBack mUpdateTimeCallBack;
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    /**
     * Raw records gathered across all pages for currentDateStr; cleared each time a new day is
     * requested.
     */
    private List<CloudRecord> currentDayCloudRecordList;
    private Calendar calendar;
    private String currentDateStr;
    private Date currentDate;
    /**
     * Timeline form of currentDayCloudRecordList, rebuilt by setTimeLineRecordInfoList.
     */
    private ArrayList<CloudRecordInfo> currentCloudRecordList;
    private WeakReference<ArrayList<CloudRecordInfo>> currentCloudRecordListWeakReference;
    /**
     * Starts true and turns false only when the state check finds the service not opened;
     * directStop, resumePlay and showDSurfaceView do nothing to the video while it is false.
     */
    private boolean isCloudServiceEnable = true;
    /**
     * Set when the purchase page is opened, so onResume re-runs the cloud state check instead of
     * resuming playback; both state callbacks clear it.
     */
    private boolean needRefreshServer = false;
    private AudioTrack audioTrack;
    private MyDatePickerPopup mMyDatePickerPopup;
    private boolean cloudButtonIsShow = false;
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment. Code 4
     * comes from playFailBack, so the failure UI runs on this handler's thread rather than inside
     * the playback callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAHT_HIDE_FULLSCREEN:
                    hideFullScreen();
                    break;
                case 3:
                    hideTitleBarLS();
                    hideTimeLineView();
                    break;
                case 4:
                    mVelravikVideoLoadState.setLoadFailState();
                    setAllButtonState(false);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when a day has no records or the record query fails, and cleared when records reach the
     * timeline; resumePlay skips replay while it is true.
     */
    private boolean isTheDayNoVideo = false;
    /**
     * Tracks whether local recording is running; recordVideo flips it on every tap.
     */
    private boolean isRecord = false;

    /**
     * Landscape-only: slides the timeline down by its own height. When the slide ends the timeline
     * becomes GONE and the play time text is pinned to the bottom of the parent, so it stays
     * visible without the timeline under it.
     */
    private void hideTimeLineView() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (tlv_play_speed_state == null) {
            return;
        }
        int toYDelta = tlv_play_speed_state.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toYDelta);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The device may have rotated back to portrait during the slide, and the portrait
                // layout keeps the timeline visible, so the end step is skipped then.
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    return;
                }
                tlv_play_speed_state.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_current_play_time.setLayoutParams(layoutParams);
                tv_current_play_time.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tlv_play_speed_state.startAnimation(animation);
    }

    /**
     * Landscape-only: slides the landscape title bar up by its height and then makes it GONE, so
     * it no longer takes touches.
     */
    private void hideTitleBarLS() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        int toYDelta = titleBarLS.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -toYDelta);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleBarLS.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleBarLS.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window keeps the screen on while this fragment's view is shown; this class never
        // clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_sdcard_record, container, false);
    }

    /**
     * Queries cloud states for mDeviceIds and acts on the first entry whose device id equals this
     * device's uid. OPENED shows the settings icon and record content and runs initData; any other
     * state shows the no-service panel. A null list or no matching entry falls through to the
     * load-failure UI.
     */
    private void getDeviceCloudState() {
        mCloudStateBiz.getDeviceCloudStates(mDeviceIds, new GetCloudStateCallback() {
            @Override
            public void onSuccess(List<CloudStateInfo> cloudStateInfos) {
                // The callback may arrive after the fragment has left its activity, so views and
                // the activity cast are not touched then.
                if (getActivity() == null) {
                    return;
                }
                needRefreshServer = false;
                if (cloudStateInfos != null) {
                    for (CloudStateInfo cloudStateInfo : cloudStateInfos) {
                        if (cloudStateInfo.getDeviceId()
                                .equals(homeMateDevice.getUid())) {
                            if (cloudStateInfo.getCloudState() == CloudState.OPENED) {
                                MyLogger.wlog()
                                        .i("设备已开通云录像");
                                isCloudServiceEnable = true;
                                cloudButtonIsShow = true;
                                // The cast assumes the host is a VelravikVideoRecordActivity.
                                ImageView iv_setting = ((VelravikVideoRecordActivity) getActivity()).getIv_setting();
                                if (iv_setting != null) {
                                    iv_setting.setVisibility(View.VISIBLE);
                                    iv_setting.setImageResource(R.drawable.nav_storage_cloud_black);
                                }
                                if (slv_no_cloud_server != null) {
                                    slv_no_cloud_server.setVisibility(View.GONE);
                                }
                                if (rl_sdcard_content_layout != null) {
                                    rl_sdcard_content_layout.setVisibility(View.VISIBLE);
                                }
                                initData();

                            } else {
                                MyLogger.wlog()
                                        .i("设备未开通云录像");
                                isCloudServiceEnable = false;
                                fragmentDissiomDialog();
                                noCloudServer();
                            }
                            // Returning here keeps a matched device from falling through to the
                            // failure handling below the loop.
                            return;
                        }
                    }
                }
                fragmentDissiomDialog();
                mVelravikVideoLoadState.setLoadFailState();
                setAllButtonState(false);

            }

            @Override
            public void onFailed(String s) {
                if (getActivity() == null) {
                    return;
                }
                needRefreshServer = false;
                fragmentDissiomDialog();
                // The timeline is still given the calendar's day on failure, so it shows a date
                // even though no records were loaded.
                tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                mVelravikVideoLoadState.setLoadFailState();
                setAllButtonState(false);
            }
        });

    }

    /**
     * Fetches cloud info for mDeviceIds and opens the renewal page for each entry whose device id
     * matches this device. A failed fetch does nothing.
     */
    public void renewCloudServer() {
        mCloudStateBiz.getDeviceCloudInfos(mDeviceIds, new GetCloudInfoCallback() {
            @Override
            public void onSuccess(List<UserCloudInfo> cloudInfos) {
                if (getActivity() == null) {
                    return;
                }
                if (cloudInfos != null && cloudInfos.size() > 0) {
                    for (UserCloudInfo info : cloudInfos) {
                        if (info.getDeviceId()
                                .equals(homeMateDevice.getUid())) {
                            OrderDetailWebViewActivity.startActivityForUpdateService(getActivity(), info,
                                    homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
                        }
                    }
                }
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    /**
     * The order matters: initView creates the views that the callbacks touch, initCloudData
     * creates the biz objects, the device id list and the calendar, and only then can
     * getDeviceCloudState run.
     */
    private void init(View rootView) {
        initView(rootView);
        initCloudData();
        getDeviceCloudState();
    }

    private void initView(View view) {
        surfaceView_layout = (RelativeLayout) view.findViewById(R.id.surfaceView_layout);
        velravikGlSurfaceView = (VelravikGlSurfaceView) view.findViewById(R.id.gl_sv);
        surfaceView = (SurfaceView) view.findViewById(R.id.sv);
        // The GL view is initialised here, before initData passes it to the VelravikPlayer
        // constructor.
        velravikGlSurfaceView.init();
        measureVideoViewHeight();
        iv_video_pic = (ImageView) view.findViewById(R.id.iv_video_pic);
        // A saved cover image for this device, if any, is shown until onVideoPlaying hides it.
        String path = VelravikScreenShotOperation.getCoverImagePath(getActivity(), homeMateDevice.getUid());
        if (!TextUtils.isEmpty(path)) {
            iv_video_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage("file://" + path, iv_video_pic);
        }
        mVelravikVideoLoadState = (VelravikVideoLoadState) view.findViewById(R.id.velravik_load_state);

        slv_no_cloud_server = (ScrollView) view.findViewById(R.id.slv_no_cloud_server);
        tv_open_cloud_service = (TextView) view.findViewById(R.id.tv_open_cloud_service);
        rl_sdcard_content_layout = (RelativeLayout) view.findViewById(R.id.rl_sdcard_content_layout);
        titleBarLS = (LinearLayout) view.findViewById(R.id.titleBarLS);
        fullScreenIV = (CheckTextButton) view.findViewById(R.id.iv_full_screen);
        fullScreenIVLS = (CheckTextButton) view.findViewById(R.id.fullScreenIVLS);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        tv_current_play_time = (TextView) view.findViewById(R.id.tv_current_play_time);
        tlv_play_speed_state = (TimeLineView) view.findViewById(R.id.tlv_play_speed_state);
        // The callback objects are built before they are passed to the timeline, because the
        // setters below receive the field values and would get null otherwise.
        tlv_play_speed_state.hideTimeTv();
        tlv_play_speed_state.setOnControllListener(this);
        initUpdateTimeCallBack();
        initOutSideScrollListener();
        initScrollViewOnTouchListener();
        initTryAgainCallBack();
        tlv_play_speed_state.setUpdateTimeCallBack(mUpdateTimeCallBack);
        tlv_play_speed_state.setOutSideScrollListener(mOutSideScrollListener);
        tlv_play_speed_state.setScrollViewOnTouchListener(mScrollViewOnTouchListener);

        rl_day_select = (RelativeLayout) view.findViewById(R.id.rl_day_select);
        tv_pre_day = (TextView) view.findViewById(R.id.tv_pre_day);
        tv_select_day = (TextView) view.findViewById(R.id.tv_select_day);
        tv_select_dayLS = (TextView) view.findViewById(R.id.tv_select_dayLS);

        tv_next_day = (TextView) view.findViewById(R.id.tv_next_day);
        rl_operation_layout = (RelativeLayout) view.findViewById(R.id.rl_operation_layout);
        tv_play = (TextView) view.findViewById(R.id.tv_play);
        playLS = (ImageView) view.findViewById(R.id.playLS);

        tv_record = (TextView) view.findViewById(R.id.tv_record);
        recordLS = (ImageView) view.findViewById(R.id.recordLS);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        photoLS = (ImageView) view.findViewById(R.id.photoLS);

        tv_pre_day.setOnClickListener(this);
        tv_select_day.setOnClickListener(this);
        tv_select_dayLS.setOnClickListener(this);
        tv_next_day.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        playLS.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        recordLS.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        photoLS.setOnClickListener(this);
        velravikGlSurfaceView.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        tv_open_cloud_service.setOnClickListener(this);
        initMyDatePickerPopup();
        // Playback buttons stay disabled until onVideoPlaying reports a running stream.
        setAllButtonState(false);
    }

    private void noCloudServer() {
        if (slv_no_cloud_server != null) {
            slv_no_cloud_server.setVisibility(View.VISIBLE);
        }
        if (rl_sdcard_content_layout != null) {
            rl_sdcard_content_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // mOrientation is stored before onOrientationChanged because every layout branch reads it.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Landscape: the video fills the parent, the timeline overlays the bottom, the portrait
     * controls and the activity bar hide, the landscape title bar shows, and message 3 hides the
     * overlays after 3000 ms. Portrait restores the bar, the day and operation rows, a video
     * height of videoViewHeight below bar_rl, and the timeline below the video.
     */
    private void onOrientationChanged() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                    .WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(layoutParams);
            // Called in both branches after the new layout is applied, passing the current pause
            // state to the scroll view.
            tlv_play_speed_state.getScrollView()
                    .updateWidth(isVideoPause);
            RelativeLayout.LayoutParams timeLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.timeline_view_height));
            timeLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tlv_play_speed_state.setLayoutParams(timeLineParams);

            RelativeLayout.LayoutParams timeTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int marginBottom = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            timeTextParams.bottomMargin = marginBottom;
            timeTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeTextParams.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(timeTextParams);
            tv_current_play_time.setVisibility(View.VISIBLE);
            rl_day_select.setVisibility(View.GONE);
            rl_operation_layout.setVisibility(View.GONE);
            ((VelravikVideoRecordActivity) mActivity).getBar_rl()
                    .setVisibility(View.GONE);
            titleBarLS.setVisibility(View.VISIBLE);
            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams.MATCH_PARENT));
            velravikGlSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams.MATCH_PARENT));
            iv_video_pic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams.MATCH_PARENT));
            fullScreenIV.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(3, 3000);
        } else {
            fullScreen(false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                    .WRAP_CONTENT);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(layoutParams);
            rl_day_select.setVisibility(View.VISIBLE);
            rl_operation_layout.setVisibility(View.VISIBLE);
            ((VelravikVideoRecordActivity) mActivity).getBar_rl()
                    .setVisibility(View.VISIBLE);
            titleBarLS.setVisibility(View.GONE);
            // Drops a pending landscape auto-hide so it cannot run after the switch back to
            // portrait.
            mHandler.removeMessages(3);
            RelativeLayout.LayoutParams fullSurfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    videoViewHeight);
            fullSurfaceParams.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            surfaceView.setLayoutParams(fullSurfaceParams);
            velravikGlSurfaceView.setLayoutParams(fullSurfaceParams);
            iv_video_pic.setLayoutParams(fullSurfaceParams);
            tlv_play_speed_state.getScrollView()
                    .updateWidth(isVideoPause);
            tlv_play_speed_state.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams timeLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.timeline_view_height));
            timeLineParams.addRule(RelativeLayout.BELOW, R.id.surfaceView_layout);
            tlv_play_speed_state.setLayoutParams(timeLineParams);

            RelativeLayout.LayoutParams timeTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int marginBottom = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            timeTextParams.bottomMargin = marginBottom;
            timeTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeTextParams.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(timeTextParams);
            tv_current_play_time.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Keeps currentDateStr in dateFormat form (yyyy-MM-dd) and then loads that day's records.
     */
    private void formatCurrentDate(Date date) {
        currentDateStr = dateFormat.format(date);
        getDateRecordVideoList(currentDateStr);
    }

    /**
     * Can run more than once, since every OPENED result from a state check calls it (after a
     * purchase or a retry), so the previous orientation helper and both players are stopped before
     * new ones are built. It then wires audio, points the calendar and timeline at today and loads
     * today's records.
     */
    private void initData() {
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
        if (mCloudPlayer != null) {
            mCloudPlayer.stop();
        }
        if (velravikPlayer != null) {
            velravikPlayer.stop(true);
        }
        mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        mScreenOrientationHelperWeakReference = new WeakReference<>(mScreenOrientationHelper);
        velravikPlayer = new VelravikPlayer(ViHomeProApp.getContext(), surfaceView, velravikGlSurfaceView);
        mCloudPlayer = new CloudRecordPlayback();
        velravikPlayer.setOnPlayerStateChangeListener(this);
        velravikPlayer.useBuffer(false);
        starAudio();
        velravikPlayer.limitSpeed(true);

        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                if (getActivity() == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // A state of 1 is AudioTrack.STATE_INITIALIZED; when audio is turned off in
                // preferences audioTrack stays null and the received data is dropped.
                if (audioTrack != null && audioTrack.getState() == 1) {
                    try {
                        audioTrack.write(data, 0, data.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // This local variable hides the field of the same name; the field is set later, when
        // getDateRecordVideoList parses the midnight of the day.
        final Date currentDate = new Date();
        calendar.setTime(currentDate);
        tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar
                .DAY_OF_MONTH));
        formatCurrentDate(currentDate);
    }

    /**
     * Runs only when the saved camera audio preference is on. Any earlier track is stopped and
     * released first, then an 8000 Hz mono 16-bit PCM stream track is built with the minimum
     * buffer size and started. If construction throws, the exception is only printed and no track
     * is created.
     */
    private void starAudio() {
        boolean audioState = VelravikSharePreference.getVelravikCameraAudioState(getActivity());
        if (!audioState) {
            return;
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        try {
            int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat
                    .ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per view creation, from init; the calendar created here is the shared one that
     * date navigation moves.
     */
    private void initCloudData() {
        mCloudStateBiz = new CloudStateBiz();
        mRecordInfoBiz = new CloudRecordInfoBiz();
        mDeviceIds.add(homeMateDevice.getUid());
        calendar = Calendar.getInstance();

    }

    /**
     * One-shot listener, removed on its first call, that records the video area's laid-out height
     * for later portrait layouts.
     */
    private void measureVideoViewHeight() {

        surfaceView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        surfaceView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        videoViewHeight = surfaceView.getHeight();
                        int videoViewWidth = surfaceView.getWidth();
                    }
                });
    }



    /**
     * Converts each record of the day for the timeline: PLAN stays PLAN and any other type becomes
     * ALARM. With records present, the timeline gets the list, can scroll, is moved with
     * scrollToTime(1), and the full-screen button hides after 3000 ms. With none, a toast shows
     * and the loading state ends.
     */
    private void setTimeLineRecordInfoList() {
        if (getActivity() == null) {
            return;
        }
        isTheDayNoVideo = false;
        if (currentCloudRecordList == null) {
            currentCloudRecordList = new ArrayList<>();
        }
        // Removing a list's own elements from itself leaves it empty, so the list object is
        // reused.
        currentCloudRecordList.removeAll(currentCloudRecordList);
        if (currentCloudRecordList == null) {
            currentCloudRecordListWeakReference = new WeakReference<ArrayList<CloudRecordInfo>>(currentCloudRecordList);
        }
        // Callers reach this only after addCurrentDayRecordInfo has checked that
        // currentDayCloudRecordList is not null.
        int size = currentDayCloudRecordList.size();
        if (size > 0) {
            CloudRecord cloudRecord;
            for (int i = 0; i < size; i++) {
                cloudRecord = currentDayCloudRecordList.get(i);
                if (cloudRecord.getType() == CloudRecordType.PLAN) {
                    currentCloudRecordList.add(new CloudRecordInfo(cloudRecord.getDeviceId(), cloudRecord.getChannel(), cloudRecord.getStartTime(),
                            cloudRecord.getLength(),
                            RecordType.PLAN));
                } else {
                    currentCloudRecordList.add(new CloudRecordInfo(cloudRecord.getDeviceId(), cloudRecord.getChannel(), cloudRecord.getStartTime(),
                            cloudRecord.getLength(),
                            RecordType.ALARM));
                }
            }
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setRecordInfoList(currentCloudRecordList);
                tlv_play_speed_state.setCanScroll(true);
                tlv_play_speed_state.scrollToTime(1);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFullScreen();
                    }
                }, 3000);
            }
        } else {
            ToastUtil.showToast(R.string.no_video_record);
            mVelravikVideoLoadState.setLoadSuccessState();
        }
    }

    /**
     * Slides the full-screen button to the right by its own x position and makes it GONE; it does
     * nothing when the button is already hidden.
     */
    private void hideFullScreen() {
        if (fullScreenIV.getVisibility() == View.VISIBLE) {
            delateX = fullScreenIV.getX();
            TranslateAnimation animation = new TranslateAnimation(0, delateX, 0, 0);
            animation.setDuration(ANIMATION_DURATION);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fullScreenIV.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fullScreenIV.startAnimation(animation);
        }
    }

    /**
     * Day buttons stop playback before the day changes. Play toggles pause only while a video is
     * open. Opening the cloud service page sets needRefreshServer so the state is checked again on
     * return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pre_day:
                stopCloudVideo(1);
                // getPreOrNextDay also moves the shared calendar, which getDateRecordVideoList
                // then reads to date the timeline; with currentDate at midnight of day D, "pre"
                // gives D-1.
                currentDateStr = getPreOrNextDay(currentDate, "pre");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_select_day:
            case R.id.tv_select_dayLS:
                mMyDatePickerPopup.show();
                break;
            case R.id.tv_next_day:
                stopCloudVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "next");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_play:
            case R.id.playLS:
                if (isVideoOpened && !isVideoPause) {
                    pauseAndPlayVideo(false);
                } else if (isVideoOpened && isVideoPause) {
                    pauseAndPlayVideo(true);
                }
                break;
            case R.id.recordLS:
            case R.id.tv_record:
                recordVideo();
                break;
            case R.id.photoLS:
            case R.id.tv_photo:
                onClickScreenShotBtn();
                break;
            case R.id.gl_sv:
            case R.id.sv:
                showHorizontalOperateView();
                break;
            case R.id.tv_open_cloud_service:
                needRefreshServer = true;
                OrderDetailWebViewActivity.startActivityForAddService(getActivity(), homeMateDevice.getUid(), ServiceType.IPCAM,
                        homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
        }

    }

    /**
     * RESULT_OK from the service page is taken as a completed purchase and triggers a new cloud
     * state check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            MyLogger.kLog().i("开通云服务成功");
            getDeviceCloudState();
        }
    }

    /**
     * Marks the view as loading, dates the timeline from the calendar (callers must have moved it
     * to the day first), clears the day's record list, and parses the date plus " 00:00:00" into
     * currentDate. That midnight is the base onPlayVideo adds the timeline offset to. A date that
     * cannot be parsed shows the load-failure state.
     */
    private void getDateRecordVideoList(String date) {
        if (getActivity() == null) {
            return;
        }
        mVelravikVideoLoadState.setLoadingState();
        if (calendar != null) {
            MyLogger.wlog()
                    .i("Calemdar year = " + calendar.get(Calendar.YEAR) + " Calemdar month = " + calendar.get(Calendar.MONTH) + "1 Calendar day = " +
                            "" + calendar.get(Calendar.DAY_OF_MONTH));
        }
        if (tlv_play_speed_state != null) {
            tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        tv_current_play_time.setVisibility(View.VISIBLE);
        if (currentDayCloudRecordList == null) {
            currentDayCloudRecordList = new ArrayList<>();
        } else {
            currentDayCloudRecordList.removeAll(currentDayCloudRecordList);
        }
        // This placeholder is replaced by the parsed midnight; if the parse throws, currentDate is
        // left at the current time.
        currentDate = new Date();
        try {
            currentDate = dateTimeFormat.parse(date + " 00:00:00");
            getRecordVideoList(currentDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            fragmentDissiomDialog();
            mVelravikVideoLoadState.setLoadFailState();
        }
    }

    private void getRecordVideoList(long startTime) {
        // Requests records for this device on channel 1 starting at startTime; the results go to
        // addCurrentDayRecordInfo, which may call this method again for the next page.
        mRecordInfoBiz.getCloudRecordInfos(homeMateDevice.getUid(), 1, startTime, new GetCloudRecordInfosCallback() {
            @Override
            public void onSuccess(List<CloudRecord> cloudRecords) {
                if (getActivity() == null) {
                    return;
                }
                addCurrentDayRecordInfo(cloudRecords);
            }

            @Override
            public void onFailed(String s) {
                if (getActivity() == null) {
                    return;
                }
                recordTheDayNoVideo();
                fragmentDissiomDialog();
                mVelravikVideoLoadState.setLoadSuccessState();
            }
        }, false);
    }

    /**
     * Adds the records whose start time formats to currentDateStr. An empty page after earlier
     * pages ends the paging and fills the timeline. A null or empty first page marks the day as
     * having no video and gives the timeline an empty list.
     */
    private void addCurrentDayRecordInfo(List<CloudRecord> cloudRecords) {
        if (currentDayCloudRecordList == null) {
            return;
        }
        if (currentDayCloudRecordList.size() > 0 && cloudRecords != null && cloudRecords.size() == 0) {
            fragmentDissiomDialog();
            setTimeLineRecordInfoList();
            return;
        }
        if (cloudRecords != null && cloudRecords.size() > 0) {
            int size = cloudRecords.size();
            for (int i = 0; i < size; i++) {
                if (currentDateStr.equals(dateFormat.format(cloudRecords.get(i)
                        .getStartTime()))) {
                    currentDayCloudRecordList.add(cloudRecords.get(i));
                }
            }
            // A full page of 100 records still on the same day: fetch the next page after the last record
            if (currentDateStr.equals(dateFormat.format(cloudRecords.get(size - 1)
                    .getStartTime())) && size == 100) {
                // The next query starts just after the end of the last record: a start of
                // 1,000,000 with a length of 60,000 gives 1,061,000.
                getRecordVideoList(cloudRecords.get(size - 1)
                        .getStartTime() + cloudRecords.get(size - 1)
                        .getLength() + 1000);
            } else {
                fragmentDissiomDialog();
                setTimeLineRecordInfoList();
            }

        } else {
            fragmentDissiomDialog();
            mVelravikVideoLoadState.setLoadSuccessState();
            recordTheDayNoVideo();
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setRecordInfoList(new ArrayList<CloudRecordInfo>());
            }
        }

    }

    /**
     * Shows the no-record toast and sets the flag that keeps resumePlay from replaying this day.
     */
    private void recordTheDayNoVideo() {
        ToastUtil.showToast(R.string.the_day_no_record);
        isTheDayNoVideo = true;
    }

    /**
     * Starts or stops local recording from the current player on each tap; only tv_record shows
     * the activated state, and recordLS is left unchanged.
     */
    private void recordVideo() {

        if (!isRecord) {
            isRecord = true;
            tv_record.setActivated(true);
            VelravikScreenShotOperation.recordVideo(getActivity(), true, velravikPlayer);
        } else {
            isRecord = false;
            tv_record.setActivated(false);
            VelravikScreenShotOperation.recordVideo(getActivity(), false, velravikPlayer);
        }

    }

    /**
     * Screenshots are taken only while a video is open, named with a prefix and the current time
     * in milliseconds.
     */
    private void onClickScreenShotBtn() {
        if (isVideoOpened) {
            VelravikScreenShotOperation.screenShot(mActivity, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
        }
    }

    /**
     * Pauses or resumes the cloud playback, updates the play buttons and stops or restarts the
     * timeline's scrolling to match.
     */
    private void pauseAndPlayVideo(boolean isResume) {
        if (isResume) {
            mCloudPlayer.resume();
            pauseAndPlayUpdateUI(true);
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.startScroll();
            }
        } else {
            mCloudPlayer.pause();
            pauseAndPlayUpdateUI(false);
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.stopScroll(102);
            }
        }
    }

    /**
     * Portrait: a tap toggles the full-screen button, ignoring fast double taps. Landscape: a tap
     * toggles the title bar and timeline together; any pending auto-hide is cancelled first and
     * restarted for 3000 ms only when the overlays are being shown.
     */
    private void showHorizontalOperateView() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (View.GONE == fullScreenIV.getVisibility()) {
                showFullScreen();
            } else {
                hideFullScreen();
            }
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.removeMessages(3);
            if (titleBarLS.getVisibility() == View.VISIBLE) {
                hideTitleBarLS();
                hideTimeLineView();
            } else {
                showTitleBarLS();
                showTimeLineView();
                mHandler.sendEmptyMessageDelayed(3, 3000);
            }

        }
    }

    /**
     * Landscape-only: slides the timeline up from its own height. When the slide starts, the play
     * time text is placed that height plus its margin above the bottom, so it clears the timeline
     * as it arrives.
     */
    private void showTimeLineView() {
        if (tlv_play_speed_state == null) {
            return;
        }
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        final int toYDelta = tlv_play_speed_state.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, toYDelta, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin) + toYDelta;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_current_play_time.setLayoutParams(layoutParams);
                tv_current_play_time.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tlv_play_speed_state.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tlv_play_speed_state.startAnimation(animation);
    }

    /**
     * Landscape-only: slides the title bar down from above and makes it visible at the end, unless
     * the device has rotated away from landscape during the slide.
     */
    private void showTitleBarLS() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        int toYDelta = titleBarLS.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, -toYDelta, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                titleBarLS.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleBarLS.startAnimation(animation);
    }

    /**
     * Reverses hideFullScreen, sliding the button back from delateX. When the slide ends, any
     * earlier hide message is removed and a new one is scheduled for 3000 ms, so the button hides
     * 3 seconds after the last show.
     */
    private void showFullScreen() {
        TranslateAnimation animation = new TranslateAnimation(delateX, 0, 0, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullScreenIV.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_WAHT_HIDE_FULLSCREEN);
                if (fullScreenIV.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_FULLSCREEN, 3000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fullScreenIV.startAnimation(animation);
    }

    /**
     * The timeline's offset is added to the day's midnight in epoch milliseconds, so an offset of
     * 3,600,000 starts playback at 01:00:00 of the selected day.
     */
    @Override
    public void onPlayVideo(long currentPlaytime) {
        playCloudRecord(homeMateDevice.getUid(), 1, currentDate.getTime() + currentPlaytime);
    }

    /**
     * The loading state is posted with runOnUiThread before playback is stopped and the timeline
     * position is saved.
     */
    @Override
    public void onStopVideo() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVelravikVideoLoadState.setLoadingState();
            }
        });

        stopCloudVideo(1);
    }

    /**
     * Marks the video as open, removes the cover image, enables the buttons and starts the
     * timeline scrolling along with playback.
     */
    @Override
    public void onVideoPlaying(int channel) {
        isVideoOpened = true;
        iv_video_pic.setVisibility(View.GONE);
        setAllButtonState(true);

        mVelravikVideoLoadState.setLoadSuccessState();
        if (tlv_play_speed_state != null) {
            tlv_play_speed_state.videoPlayOk();
            tlv_play_speed_state.startScroll();
        }

        pauseAndPlayUpdateUI(true);
    }

    /**
     * A timeout shows the load-failure state and disables the playback buttons.
     */
    @Override
    public void onVideoTimout() {
        mVelravikVideoLoadState.setLoadFailState();
        setAllButtonState(false);
    }

    /**
     * The picker's array holds year, 1-based month and day, in that order.
     */
    @Override
    public void selectDay(int data[]) {
        confirmtDate(data[0], data[1], data[2]);
    }

    /**
     * Moves the calendar (0-based month), builds a zero-padded yyyy-MM-dd string, for example
     * month 3 and day 7 as "03" and "07", stops playback and loads that day. It does nothing
     * before the first day has been loaded.
     */
    private void confirmtDate(int year, int month, int day) {
        if (calendar == null || currentDateStr == null) {
            return;
        }
        calendar.set(year, month - 1, day);
        String monthStr = month > 9 ? month + "" : "0" + month;
        String dayStr = day > 9 ? day + "" : "0" + day;
        String date = year + "-" + monthStr + "-" + dayStr;
        stopCloudVideo(1);
        currentDateStr = date;
        getDateRecordVideoList(currentDateStr);
    }

    /**
     * Called when the timeline stops outside any record: loading ends and a no-video-at-this-time
     * toast shows.
     */
    private void initOutSideScrollListener() {
        mOutSideScrollListener = new CustomerScrollView.OutSideScrollListener() {
            @Override
            public void outSideScrollCallBack(long nearstTime) {
                mVelravikVideoLoadState.setLoadSuccessState();
                ToastUtil.showToast(R.string.current_time_no_video);
            }

        };
    }

    private void initScrollViewOnTouchListener() {
        mScrollViewOnTouchListener = new CustomerScrollView.ScrollViewOnTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // The play time text is shown on touch only when velravikConnection is set.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (velravikConnection != null) {
                        tv_current_play_time.setVisibility(View.VISIBLE);
                    }
                }

            }

        };
    }

    /**
     * Timeline time strings go to the play time text only while velravikConnection is set.
     */
    private void initUpdateTimeCallBack() {
        mUpdateTimeCallBack = new TimeLineView.UpdateTimeCallBack() {
            @Override
            public void updateTime(String time) {
                if (velravikConnection != null) {
                    tv_current_play_time.setText(time);
                }

            }
        };
    }

    /**
     * A retry re-runs the whole cloud state check, so a successful retry goes through initData
     * again and reloads today.
     */
    private void initTryAgainCallBack() {
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                mVelravikVideoLoadState.setLoadingState();
                getDeviceCloudState();
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    private void initMyDatePickerPopup() {
        mMyDatePickerPopup = new MyDatePickerPopup(getActivity(), System.currentTimeMillis());
        mMyDatePickerPopup.setSelectDayListener(this);
    }

    /**
     * The enabled state is posted to the UI thread, so SDK callbacks may call this from any
     * thread; without an activity it does nothing.
     */
    private void setAllButtonState(final boolean enable) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tv_photo.setEnabled(enable);
                tv_play.setEnabled(enable);
                tv_record.setEnabled(enable);

                photoLS.setEnabled(enable);
                playLS.setEnabled(enable);
                recordLS.setEnabled(enable);

            }
        });
    }

    /**
     * Fetches play info for the given epoch-ms time and then plays it through velravikPlayer.
     * velravikPlayer is null when initData never ran, meaning the cloud service was not opened.
     */
    public void playCloudRecord(String deviceId, int channelId, long time) {
        mRecordInfoBiz.getCloudRecordPlayInfo(deviceId, channelId, time, new GetCloudRecordPlayInfoCallback() {
            @Override
            public void onSuccess(CloudRecordPlayInfo cloudRecordPlayInfo) {
                if (getActivity() == null) {
                    return;
                }
                if (velravikPlayer == null) {
                    playFailBack();
                    return;
                }
                // The player is prepared before the cloud playback starts feeding it; the same
                // player is passed twice to the playback call. When playback ends both players are
                // stopped, but the buttons and timeline are left as they are.
                velravikPlayer.preStart(true, DeviceType.IPC);
                mCloudPlayer.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfo, velravikPlayer,
                        velravikPlayer, new OnCloudRecordPlaybackStateListener() {
                            @Override
                            public void onPlaybackError() {
                                playFailBack();
                            }

                            @Override
                            public void onPlaybackEnd() {
                                if (velravikPlayer != null) {
                                    velravikPlayer.stop(true);
                                }
                                if (mCloudPlayer != null) {
                                    mCloudPlayer.stop();
                                }
                            }
                        });
            }

            @Override
            public void onFailed(String s) {
                playFailBack();
            }
        });
    }

    /**
     * Stops both players and sends message 4, so the failure state and disabled buttons are
     * applied through mHandler.
     */
    private void playFailBack() {
        if (getActivity() == null) {
            return;
        }
        if (velravikPlayer != null) {
            velravikPlayer.stop(true);
        }
        if (mCloudPlayer != null) {
            mCloudPlayer.stop();
        }
        mHandler.sendEmptyMessage(4);
    }


    /**
     * Moves the shared calendar one day back for "pre" or forward for "next" from the given date
     * (today when null) and returns it in yyyy-MM-dd form; any other string returns the given day.
     */
    private String getPreOrNextDay(Date date, String pre) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        Date currentDate = date;
        if (date == null) {
            currentDate = new Date();
        }
        calendar.setTime(currentDate);
        if (pre.equals("pre")) {
            calendar.add(Calendar.DATE, -1);
        } else if (pre.equals("next")) {
            calendar.add(Calendar.DATE, 1);
        }
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Type -1 only stops and releases the audio track, as used by onDestroy. Type 1 stops video,
     * saves the timeline position into playtime, stops cloud playback and disables the buttons.
     * Any other value does nothing.
     */
    private void stopCloudVideo(int type) {
        if (type == -1) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();

            }
            audioTrack = null;
        }
        if (type == 1) {
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }

            tlv_play_speed_state.stopScroll(103);
            try {
                // The timeline time is parsed with dateTimeFormat, so it must be in yyyy-MM-dd
                // HH:mm:ss form.
                playtime = dateTimeFormat.parse((String) tlv_play_speed_state.getTime())
                        .getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mCloudPlayer != null) {
                mCloudPlayer.stop();
            }
            isVideoOpened = false;
            setAllButtonState(false);
            tlv_play_speed_state.videoStopOk();
        }
    }


    /**
     * isVideoPause mirrors the play state. The portrait button shows the action a tap will take
     * next: "pause" while playing and "play" while paused.
     */
    private void pauseAndPlayUpdateUI(boolean isResume) {
        if (isResume) {
            isVideoPause = false;

            tv_play.setActivated(false);
            playLS.setActivated(false);

            tv_play.setText(R.string.pause);
        } else {
            isVideoPause = true;

            tv_play.setActivated(true);
            playLS.setActivated(true);

            tv_play.setText(R.string.play);
        }
    }

    /**
     * A pending purchase takes priority: the cloud state is checked again instead of resuming.
     * Otherwise playback resumes only when the host activity's current position is 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
        MyLogger.kLog()
                .i("VelravikServerVideoRecordFragment onResume()");
        // The cast assumes the host is a VelravikVideoRecordActivity. Playback resumes only when its
        // current position is 0.
        int currentPosition = ((VelravikVideoRecordActivity) getActivity()).getCurrentPosition();
        if (needRefreshServer) {
            MyLogger.wlog()
                    .i("购买云服务后返回云录像界面");
            getDeviceCloudState();
        } else if (currentPosition == 0) {
            resumePlay();
        }

    }

    /**
     * Restores the video surfaces and, unless the day has no video, restarts playback at playtime
     * after 1000 ms. This happens only after directStop has run with the cloud service enabled.
     */
    public void resumePlay() {
        MyLogger.kLog().i("VelravikServerVideoRecordFragment resumePlay()");
        if (isActivityDirect && isCloudServiceEnable) {
            surfaceView_layout.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            velravikGlSurfaceView.setVisibility(View.VISIBLE);
            if (isTheDayNoVideo) {
                return;
            }
            mVelravikVideoLoadState.setLoadingState();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCloudRecord(homeMateDevice.getUid(), 1, playtime);
                }
            }, 1000);
        }
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    /**
     * Leaving the screen hides the surfaces and stops playback, saving the position for
     * resumePlay.
     */
    @Override
    public void onStop() {
        super.onStop();
        directStop();
    }

    /**
     * Public so the host can stop playback directly; it sets isActivityDirect, which resumePlay
     * needs, and the flag stays set afterwards.
     */
    public void directStop() {
        surfaceView_layout.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        velravikGlSurfaceView.setVisibility(View.GONE);
        if (isCloudServiceEnable) {
            isActivityDirect = true;
            stopCloudVideo(1);
        }
    }

    /**
     * The audio track is released with type -1 before the fragment is torn down; references are
     * dropped after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        stopCloudVideo(-1);
        super.onDestroy();
        releaseResourse();
    }

    /**
     * Drops the players, surfaces, record lists and timeline so the destroyed fragment stops
     * holding them; System.gc only requests a collection.
     */
    private void releaseResourse() {
        mScreenOrientationHelper = null;
        if (mScreenOrientationHelperWeakReference != null) {
            mScreenOrientationHelperWeakReference.clear();
            mScreenOrientationHelperWeakReference = null;
        }
        velravikPlayer = null;
        velravikGlSurfaceView = null;
        surfaceView = null;
        if (currentCloudRecordList != null) {
            currentCloudRecordList = null;
        }
        if (currentCloudRecordListWeakReference != null) {
            currentCloudRecordListWeakReference.clear();
            currentCloudRecordListWeakReference = null;
        }
        if (currentDayCloudRecordList != null) {
            currentDayCloudRecordList = null;
        }
        rl_sdcard_content_layout = null;
        tlv_play_speed_state = null;
        System.gc();
    }

    /**
     * Each view is null-checked because releaseResourse may already have cleared them.
     */
    public void showDSurfaceView() {
        if (isCloudServiceEnable) {
            if (surfaceView_layout != null) {
                surfaceView_layout.setVisibility(View.VISIBLE);
            }
            if (surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (velravikGlSurfaceView != null) {
                velravikGlSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Video size changes from the player are ignored; the surfaces keep their layout sizes.
     */
    @Override
    public void onVideoSizeChange(int channel, int width, int height) {

    }
}
