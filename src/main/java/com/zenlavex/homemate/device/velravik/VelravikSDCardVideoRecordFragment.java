/*
 * Lets the user browse and play the recordings stored on a camera's SD card, one day at a time. A
 * device-detail query runs first: only a card size above zero leads on to the player setup and the
 * list of that day's recordings, which is fetched page by page, filtered to the chosen day and
 * drawn on a TimeLineView. Scrolling or tapping the timeline calls back into onPlayVideo and
 * onStopVideo. Those drive the SDK connection, while the flags isVideoOpened, isVideoPause and
 * isDayNoRecord, plus the saved playtime, decide what the buttons and the resume path do. onStop
 * saves the position and stops playback, and resumePlay restarts it from that position. Rotation
 * rebuilds the layout, and a Handler hides the overlay controls three seconds after they appear.
 */
package com.zenlavex.homemate.device.velravik;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.RecordAction;
import com.velravik.video.sdk.device.constant.RecordListGetType;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.RecordInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetDeviceDetailsResult;
import com.velravik.video.sdk.device.result.GetRecordListResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.ViHomeProApp;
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

public class VelravikSDCardVideoRecordFragment extends VelravikVideoRecordBaseFragment implements VelravikPlayer.OnPlayerStateChangeListener, View.OnClickListener, OnControllListener, MyDatePickerPopup.SelectDayListener{

    /**
     * 视频view
     */
    private SurfaceView surfaceView;
    /**
     * Both this GL view and surfaceView are handed to VelravikPlayer in initData, and their
     * visibility is always switched together.
     */
    private VelravikGlSurfaceView velravikGlSurfaceView;
    /**
     * Set once by measureVideoViewHeight after the first layout pass and reused as the portrait
     * video height; it stays 0 if portrait layout runs before that pass.
     */
    private int videoViewHeight;
    /**
     * 视频封面
     */
    private ImageView iv_video_pic;
    /**
     * 时间轴view
     */
    private TimeLineView tlv_play_speed_state;
    /**
     * Shared by several methods: initData, getPreOrNextDay and confirmtDate move it to the chosen
     * day, and getDateRecordVideoList and timeOut read it to set the timeline date, so it must be
     * moved before a list load.
     */
    private Calendar calendar;
    /**
     * Midnight of the displayed day, parsed in getDateRecordVideoList; onPlayVideo adds the
     * timeline offset to it, and day stepping starts from it.
     */
    private Date currentDate;
    /**
     * The displayed day as yyyy-MM-dd. It stays null until initData runs, which is why the date
     * controls check it, and it is compared against every record's start day.
     */
    private String currentDateStr;
    /**
     * 播放时长
     */
    private Chronometer chronometer;
    private TextView tv_current_play_time;
    /**
     * 时间轴使用的录像列表
     */
    private WeakReference<ArrayList<CloudRecordInfo>> currentCloudRecordListWeakReference;
    /**
     * Reused list handed to the timeline; it is emptied in place and refilled for each new day.
     */
    private ArrayList<CloudRecordInfo> currentCloudRecordList;
    /**
     * 表示横竖屏切换的按钮
     */
    private CheckTextButton fullScreenIV, fullScreenIVLS;
    /**
     * Both the page size of each record-list request and the test for a full page that triggers
     * the next request.
     */
    private int pageSize = 30;
    /**
     * Collects the chosen day's records across all pages of one list load; emptied at the start of
     * each load.
     */
    private List<RecordInfo> currentDayRecordInfoList;
    /**
     * Parses both yyyy-MM-dd HH:mm:ss day starts and the timeline's time string into epoch
     * milliseconds.
     */
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateFormat;
    /**
     * full screen anim
     */
    private float delateX;
    private TextView tv_pre_day;

    private AudioTrack audioTrack;
    /**
     * Loading / success / failure view over the video; its retry callback is wired by
     * initListener.
     */
    private VelravikVideoLoadState mVelravikVideoLoadState;
    private LinearLayout ll_no_sdcard;
    private TextView tv_no_sdcard;
    /**
     * Starts true and becomes false only when the device reports a card size of 0; directStop,
     * resumePlay and showDSurfaceView act only while it is true.
     */
    private boolean hasSDCard = true;

    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    /**
     * True while playback is paused; kept in step with the play button by pauseAndPlayUpdateUI.
     */
    private boolean isVideoPause = false;
    /**
     * 显示选中的日期
     */
    private TextView tv_select_day, tv_select_dayLS;
    private TextView tv_next_day;

    /**
     * 当前video 是否正在播放
     */
    private boolean isVideoOpened;

    /**
     * 视频操作
     */
    private TextView tv_play, tv_record, tv_photo;
    private ImageView playLS, recordLS, photoLS;
    private RelativeLayout rl_day_select, rl_operation_layout;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private WeakReference<ScreenOrientationHelper> mScreenOrientationHelperWeakReference;

    /**
     * Updated in onConfigurationChanged; every show/hide animation checks it, so overlays only
     * slide in landscape.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * 横屏标题栏
     */
    private LinearLayout titleBarLS;

    /**
     * Null until initData runs and again after releaseResourse; playRecordVideo returns early
     * while it is null.
     */
    private VelravikPlayer velravikPlayer;
    /**
     * Resume position in epoch milliseconds. stopVideo and the pause path overwrite it with the
     * timeline's current time, and resumePlay replays from it.
     */
    private long playtime = 1l;
    /**
     * Set by directStop; resumePlay restarts playback only after this has been set.
     */
    private boolean isActivityDirect = false;
    private MyDatePickerPopup mMyDatePickerPopup;

    private RelativeLayout rl_sdcard_content_layout;

    /**
     * Becomes true only after the device reports a card size above zero.
     */
    private boolean settingButtonIsShow = false;

    public boolean isSettingButtonIsShow() {
        return settingButtonIsShow;
    }
    private RelativeLayout surfaceView_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display on while this window is shown, so a long playback does not let the
        // screen sleep.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the inflated view to the container.
        return inflater.inflate(R.layout.fragment_velravik_sdcard_record, container, false);
    }

    /**
     * Asks the device for its details and branches on the reported SD card size, either starting
     * the player and list load or showing the no-card view; every failure path ends in timeOut.
     */
    private void getVelravikDeviceSDSize(){
        // With no connection there is nothing to query, so the whole screen is left disabled and
        // shows the failure state.
        if(velravikConnection == null){
            setAllButtonState(false);
            tv_pre_day.setClickable(false);
            tv_select_day.setClickable(false);
            tv_next_day.setClickable(false);
            mVelravikVideoLoadState.setLoadFailState();
            return;
        }
        try {
            velravikConnection.getDeviceDetail(0, 1, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult deviceResult) {
                    // The reply can arrive after the fragment has been detached; touching views or
                    // the activity then would fail.
                    if(getActivity() == null){
                        return;
                    }
                    // A card size of 0 or less is taken to mean no card, and that branch hides the
                    // playback content for good.
                    if (((GetDeviceDetailsResult) deviceResult).getDeviceDetails().getSdcardSize() > 0) {
                        ImageView iv_setting = ((VelravikVideoRecordActivity)getActivity()).getIv_setting();
                        if(iv_setting != null){
                            iv_setting.setImageResource(R.drawable.btn_navbar_setting_black);
                            iv_setting.setVisibility(View.VISIBLE);
                        }
                        settingButtonIsShow = true;
                        // initData and initListener run only after a detail reply, whether a
                        // success here or a failure via timeOut. Until then velravikPlayer,
                        // dateTimeFormat and the retry listener are not set.
                        initData();
                        initListener();
                        getDateRecordVideoList(currentDateStr);
                    } else {
                        // hasSDCard is cleared here, so later lifecycle calls leave the hidden
                        // surfaces and playback alone.
                        hasSDCard = false;
                        fragmentDissiomDialog();
                        ll_no_sdcard.setVisibility(View.VISIBLE);
                        tv_no_sdcard.setTextSize(20);
                        if(rl_sdcard_content_layout != null) {
                            rl_sdcard_content_layout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(DeviceResult deviceResult, int i) {
                    // A failed reply is handled the same way as a thrown exception below.
                    timeOut();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            timeOut();
        }
    }

    /**
     * Shared failure path. It shows the failure view, still builds the player, formats and retry
     * listener so that the retry button works, and keeps the play controls disabled.
     */
    private void timeOut(){
        if(getActivity() == null){
            return;
        }
        fragmentDissiomDialog();
        if(tlv_play_speed_state != null) {
            // calendar still holds the time set in init, so the timeline shows today.
            tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        mVelravikVideoLoadState.setLoadFailState();
        initData();
        initListener();
        setAllButtonState(false);
    }

    /**
     * initView must run first because getVelravikDeviceSDSize and timeOut use its views, and
     * calendar must exist before timeOut reads it.
     */
    private void init(View view) {
        initView(view);
        calendar = Calendar.getInstance();
        getVelravikDeviceSDSize();
    }

    /**
     * Looks up every view, wires the timeline callbacks and click listeners, and leaves all play
     * controls disabled until a video starts.
     */
    private void initView(View view) {
        /**
         * 视频
         */
        surfaceView_layout = (RelativeLayout) view.findViewById(R.id.surfaceView_layout);
        velravikGlSurfaceView = (VelravikGlSurfaceView) view.findViewById(R.id.gl_sv);
        surfaceView = (SurfaceView) view.findViewById(R.id.sv);
        // The GL view is initialised before the player is built on it in initData.
        velravikGlSurfaceView.init();
        // The listener is registered here, before the first layout, so the first measured height
        // is captured.
        measureVideoViewHeight();
        /**
         * 视频封面图
         */
        iv_video_pic = (ImageView) view.findViewById(R.id.iv_video_pic);
        // If an earlier cover image exists for this device uid, it is shown over the video area
        // until playback starts.
        String imagePath = VelravikScreenShotOperation.getCoverImagePath(getActivity(), homeMateDevice.getUid());
        if (!TextUtils.isEmpty(imagePath)) {
            iv_video_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + imagePath, iv_video_pic);
        }
        /**
         * 视频加载状态
         */
        mVelravikVideoLoadState = (VelravikVideoLoadState) view.findViewById(R.id.velravik_load_state);

        /**
         * SD卡模块
         */
        ll_no_sdcard = (LinearLayout) view.findViewById(R.id.ll_no_sdcard);
        tv_no_sdcard = (TextView) view.findViewById(R.id.tv_no_sdcard);
        rl_sdcard_content_layout = (RelativeLayout) view.findViewById(R.id.rl_sdcard_content_layout);
        titleBarLS = (LinearLayout) view.findViewById(R.id.titleBarLS);
        fullScreenIV = (CheckTextButton) view.findViewById(R.id.iv_full_screen);
        fullScreenIVLS = (CheckTextButton) view.findViewById(R.id.fullScreenIVLS);
        /**
         * 播放时长
         */
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        tv_current_play_time = (TextView) view.findViewById(R.id.tv_current_play_time);
        /**
         * 时间轴模块
         */
        tlv_play_speed_state = (TimeLineView) view.findViewById(R.id.tlv_play_speed_state);
        tlv_play_speed_state.hideTimeTv();
        tlv_play_speed_state.setOnControllListener(this);
        /**
         * 实现时间轴位置信息
         */
        initUpdateTimeCallBack();
        /**
         * 滑出录像范围时提示
         */
        initOutSideScrollListener();
        /**
         * 设置时间轴滑动监听
         */
        initScrollViewOnTouchListener();
        // The three callbacks are created by the init calls just above; setting them any earlier
        // would hand null to the timeline.
        tlv_play_speed_state.setUpdateTimeCallBack(mUpdateTimeCallBack);
        tlv_play_speed_state.setOutSideScrollListener(mOutSideScrollListener);
        tlv_play_speed_state.setScrollViewOnTouchListener(mScrollViewOnTouchListener);
        /**
         * 日期操作
         */
        rl_day_select = (RelativeLayout) view.findViewById(R.id.rl_day_select);
        tv_pre_day = (TextView) view.findViewById(R.id.tv_pre_day);
        tv_select_day = (TextView) view.findViewById(R.id.tv_select_day);
        tv_select_dayLS = (TextView) view.findViewById(R.id.tv_select_dayLS);
        tv_next_day = (TextView) view.findViewById(R.id.tv_next_day);
        /**
         * 视频操作
         */
        rl_operation_layout = (RelativeLayout) view.findViewById(R.id.rl_operation_layout);
        tv_play = (TextView) view.findViewById(R.id.tv_play);
        playLS = (ImageView) view.findViewById(R.id.playLS);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        recordLS = (ImageView) view.findViewById(R.id.recordLS);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        photoLS = (ImageView) view.findViewById(R.id.photoLS);
        /**
         * 事件监听
         */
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
        initMyDatePickerPopup();
        // Photo, play and record stay off until onVideoPlaying enables them.
        setAllButtonState(false);
    }

    /**
     * Builds the player, audio output, orientation helper and date fields, then points calendar,
     * the timeline and currentDateStr at today. Each call builds a new VelravikPlayer.
     */
    private void initData() {
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        mScreenOrientationHelperWeakReference = new WeakReference<>(mScreenOrientationHelper);
        currentDayRecordInfoList = new ArrayList<>();
        velravikPlayer = new VelravikPlayer(ViHomeProApp.getContext(), surfaceView, velravikGlSurfaceView);
        velravikPlayer.setOnPlayerStateChangeListener(this);
        // Passing false to useBuffer is the SDK player setting used for every playback started
        // from this fragment.
        velravikPlayer.useBuffer(false);
        // The AudioTrack is created before the callback is registered, so audio data can be
        // written as soon as it arrives.
        starAudio();
        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                if(getActivity() == null){
                    return;
                }
                if (bytes == null) {
                    return;
                }
                // State 1 is AudioTrack.STATE_INITIALIZED; with audio turned off in preferences,
                // or after stopVideo(-1), audioTrack is null and the data is dropped.
                if (audioTrack != null && audioTrack.getState() == 1) {
                    try {
                        audioTrack.write(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        /**
         * 设置时间轴当前日期
         */
        Date date = new Date();
        calendar.setTime(date);
        // Calendar months are 0-based, while the timeline takes a 1-based month.
        tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        formatCurrentDate(date);
    }

    /**
     * The retry callback reruns the full device-detail query instead of only retrying playback, so
     * a card that appears in the meantime is found.
     */
    private void initListener() {
        /**
         * 重新加载事件
         */
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                mVelravikVideoLoadState.setLoadingState();
                getVelravikDeviceSDSize();
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    /**
     * Also creates dateFormat, which getPreOrNextDay and addCurrentDayRecordInfo use later, so
     * neither may run before this.
     */
    private void formatCurrentDate(Date date) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDateStr = dateFormat.format(date);
    }

    /**
     * Called by the player once playback starts. This is the only place that sets isVideoOpened
     * and enables the play controls.
     */
    @Override
    public void onVideoPlaying(int channel) {
        isVideoOpened = true;
        setAllButtonState(true);
        iv_video_pic.setVisibility(View.GONE);
        mVelravikVideoLoadState.setLoadSuccessState();
        if(tlv_play_speed_state != null) {
            tlv_play_speed_state.videoPlayOk();
            tlv_play_speed_state.startScroll();
        }
        pauseAndPlayUpdateUI(true);
    }

    /**
     * A player timeout leaves isVideoOpened unchanged but disables the controls.
     */
    @Override
    public void onVideoTimout() {
        mVelravikVideoLoadState.setLoadFailState();
        setAllButtonState(false);
    }

    /**
     * The orientation helper exists only after initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
        MyLogger.kLog().i("VelravikSDCardVideoRecordFragment onResume()");
        // Playback resumes only when the host activity reports position 1.
        if(((VelravikVideoRecordActivity)getActivity()).getCurrentPosition() == 1){
            resumePlay();
        }
    }

    /**
     * Restarts playback from playtime one second after the surfaces are shown again; it does
     * nothing unless directStop ran earlier.
     */
    public void resumePlay(){
        MyLogger.kLog().i("VelravikSDCardVideoRecordFragment resumePlay()");
        if(velravikConnection == null) {
            return;
        }
        if (isActivityDirect) {
            if(hasSDCard){
                surfaceView_layout.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                velravikGlSurfaceView.setVisibility(View.VISIBLE);
                // A day without recordings returns here, before the orientation helper's
                // postOnStart below.
                if(isDayNoRecord){
                    return;
                }
                mVelravikVideoLoadState.setLoadingState();
                // The delay gives the surfaces time to become visible before the stream is
                // attached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playRecordVideo(playtime);
                    }
                }, 1000);
            }
        }
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
    }

    /**
     * Starts a fresh list load for a yyyy-MM-dd day: it resets the timeline date and the collected
     * records, parses the day to local midnight and requests records from that instant on.
     */
    private void getDateRecordVideoList(final String date) {
        if(getActivity() == null){
            return;
        }
        mVelravikVideoLoadState.setLoadingState();
        if (tlv_play_speed_state != null) {
            tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        tv_current_play_time.setVisibility(View.VISIBLE);
        if (null == currentDayRecordInfoList) {
            currentDayRecordInfoList = new ArrayList<>();
        } else {
            // removeAll with the list itself empties it.
            currentDayRecordInfoList.removeAll(currentDayRecordInfoList);
        }
        currentDate = new Date();
        try {
            // Adding " 00:00:00" turns the day into midnight, which becomes both currentDate and
            // the start of the first page request.
            currentDate = dateTimeFormat.parse(date + " 00:00:00");
            getRecordVideoList(currentDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            fragmentDissiomDialog();
            mVelravikVideoLoadState.setLoadFailState();
        }
    }

    /**
     * Requests one page of up to pageSize records starting at startTimeParam; each reply is passed
     * to addCurrentDayRecordInfo, which may call back here for the next page.
     */
    private void getRecordVideoList(long startTimeParam) {
        // A negative start marks the day empty and gives the timeline an empty list; the request
        // below is made in either case.
        if (startTimeParam < 0) {
            fragmentDissiomDialog();
            recordTheDayNoVideo();
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setRecordInfoList(new ArrayList<>());
            }
        }
        velravikConnection.getRecordList(0, 1, startTimeParam, RecordListGetType.NEXT, pageSize,
                new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        if(getActivity() == null){
                            return;
                        }
                        // The reply is cast to GetRecordListResult.
                        List<RecordInfo> recordInfoList = ((GetRecordListResult) deviceResult).getRecordInfo();
                        addCurrentDayRecordInfo(recordInfoList);
                    }

                    @Override
                    public void onFailure(DeviceResult deviceResult, int i) {
                        // A failed page ends the load as a day with no recordings, even if earlier
                        // pages had found some.
                        recordTheDayNoVideo();
                        fragmentDissiomDialog();
                    }

                });
    }

    /**
     * Keeps the records whose start falls on currentDateStr and decides whether another page is
     * needed. A further page is requested only when the page was full and its last record still
     * starts on the chosen day.
     */
    private void addCurrentDayRecordInfo(List<RecordInfo> recordInfoList) {
        if (currentDayRecordInfoList == null) {
            return;
        }
        if (recordInfoList != null && recordInfoList.size() > 0) {
            int size = recordInfoList.size();
            for (int i = 0; i < size; i++) {
                // getStartTime is formatted as an epoch-millisecond value, so each record is
                // compared by its local calendar day.
                String currentListDate = dateFormat.format(recordInfoList.get(i).getStartTime());
                if (currentDateStr.equals(currentListDate)) {
                    currentDayRecordInfoList.add(recordInfoList.get(i));
                }
            }
            // With pageSize 30, a page of 30 whose last record still starts today fetches more; a
            // page of 12, or one whose last record starts tomorrow, finishes the load.
            String latestDate = dateFormat.format(recordInfoList.get(size - 1).getStartTime());
            if (currentDateStr.equals(latestDate) && size == pageSize) {
                // The next page begins 1000 past the end of the last record: for a start of T and
                // length L, the next request starts at T + L + 1000.
                long startTime = recordInfoList.get(size - 1).getStartTime() + recordInfoList.get(size - 1).getLength() + 1000;
                getRecordVideoList(startTime);
            } else {
                // All pages are in, so the collected list goes to the timeline.
                fragmentDissiomDialog();
                setTimeLineRecordInfoList();
            }
        } else {
            // An empty or null page ends the load as a day with no recordings.
            fragmentDissiomDialog();
            recordTheDayNoVideo();
            if(tlv_play_speed_state != null) {
                tlv_play_speed_state.setRecordInfoList(new ArrayList<>());
            }
        }
    }

    /**
     * The success state only removes the loading indicator. The flag it sets makes playRecordVideo
     * and resumePlay skip playback until a later load clears it.
     */
    private void recordTheDayNoVideo(){
        mVelravikVideoLoadState.setLoadSuccessState();
        ToastUtil.showToast(R.string.the_day_no_record);
        isDayNoRecord = true;
    }

    /**
     * Converts the collected records into CloudRecordInfo entries for the timeline, makes it
     * scrollable, moves it to its first position and schedules the full-screen button to hide.
     */
    private void setTimeLineRecordInfoList() {
        if(getActivity() == null){
            return;
        }
        // A completed list load clears the no-record flag even when the filtered list turns out
        // empty below.
        isDayNoRecord = false;
        if (currentCloudRecordList == null) {
            currentCloudRecordList = new ArrayList<>();
        } else {
            currentCloudRecordList.removeAll(currentCloudRecordList);
        }
        if (null == currentCloudRecordList) {
            currentCloudRecordListWeakReference = new WeakReference<>(currentCloudRecordList);
        }
        int size = currentDayRecordInfoList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                RecordInfo dayRecordInfo = currentDayRecordInfoList.get(i);
                // Each entry carries the device uid, channel-like constant 1, start, length and
                // record type taken from the SDK record.
                CloudRecordInfo cloudRecordInfo = new CloudRecordInfo(homeMateDevice.getUid(), 1, dayRecordInfo.getStartTime(), dayRecordInfo.getLength(), dayRecordInfo.getRecordType());
                currentCloudRecordList.add(cloudRecordInfo);
            }
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setRecordInfoList(currentCloudRecordList);
                tlv_play_speed_state.setCanScroll(true);
                // scrollToTime(1) moves the timeline to its start position after the list is set.
                tlv_play_speed_state.scrollToTime(1);
                // The full-screen button hides itself three seconds after a day's list is shown.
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
     * True after a load ended with no recordings; it blocks playback until
     * setTimeLineRecordInfoList runs again.
     */
    private boolean isDayNoRecord = false;

    /**
     * Starts SD card playback at start epoch milliseconds. The player is prepared first, then
     * given to the connection, and the reply only changes the load state.
     */
    private void playRecordVideo(long start) {
        if(velravikPlayer == null){
            return;
        }
        if(isDayNoRecord){
            mVelravikVideoLoadState.setLoadSuccessState();
            return;
        }
        try {
            // preStart must run before the connection starts feeding the player.
            velravikPlayer.preStart(true, DeviceType.IPC);
            velravikConnection.recordPlayByVideoRaw(0, 1, start, velravikPlayer, velravikPlayer,
                    new DeviceResultHandler() {

                        @Override
                        public void onSuccess(DeviceResult deviceResult) {
                            mVelravikVideoLoadState.setLoadSuccessState();
                        }

                        @Override
                        public void onFailure(DeviceResult deviceResult, int i) {
                            mVelravikVideoLoadState.setLoadFailState();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停或继续播放录像
     */
    private void newPauseAndPlayVideo() {
        // Resuming restarts the stream at playtime, and either reply shows the playing state and
        // resumes timeline scrolling.
        if (isVideoPause) {
            velravikPlayer.preStart(true, DeviceType.IPC);
            velravikConnection.recordPlayByVideoRaw(0, 1, playtime, velravikPlayer, velravikPlayer, new DeviceResultHandler() {
                        @Override
                        public void onSuccess(DeviceResult deviceResult) {
                            pauseAndPlayUpdateUI(true);
                            if (tlv_play_speed_state != null) {
                                tlv_play_speed_state.startScroll();
                            }
                        }

                        @Override
                        public void onFailure(DeviceResult deviceResult, int i) {
                            pauseAndPlayUpdateUI(true);
                            if (tlv_play_speed_state != null) {
                                tlv_play_speed_state.startScroll();
                            }
                        }
                    }
            );
        } else {
            try {
                // The timeline's current time string is saved as the resume point before playback
                // is stopped.
                playtime = dateTimeFormat.parse((String) tlv_play_speed_state.getTime()).getTime();
                if (velravikPlayer != null) {
                    velravikPlayer.stop(false);
                }
                velravikConnection.recordStop(0, 1, new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        pauseAndPlayUpdateUI(false);
                        if (tlv_play_speed_state != null) {
                            tlv_play_speed_state.stopScroll(102);
                        }
                    }

                    @Override
                    public void onFailure(DeviceResult deviceResult, int i) {
                        if (tlv_play_speed_state != null) {
                            // Here the button state changes only when the timeline still exists.
                            pauseAndPlayUpdateUI(false);
                            tlv_play_speed_state.stopScroll(102);
                        }
                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses or resumes the running stream on the device. Only a success changes the play button;
     * either reply stops or restarts timeline scrolling to match the requested action.
     */
    private void pauseAndPlayVideo(final RecordAction recordAction) {
        velravikConnection.recordAction(0, 1, recordAction, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (recordAction == RecordAction.PAUSE) {
                    pauseAndPlayUpdateUI(false);
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.stopScroll(102);
                    }
                } else if (recordAction == RecordAction.PLAY) {
                    pauseAndPlayUpdateUI(true);
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.startScroll();
                    }

                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                if (recordAction == RecordAction.PAUSE) {
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.stopScroll(102);
                    }
                } else if (recordAction == RecordAction.PLAY) {
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.startScroll();
                    }
                }
            }
        });
    }

    /**
     * Keeps isVideoPause and both play buttons in step: an activated button with the play label
     * means paused, and a plain button with the pause label means playing.
     */
    private void pauseAndPlayUpdateUI(boolean isPlaying) {
        if (isPlaying) {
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
     * @param stopType -1 = 释放音频 1 = 停止播放
     */
    private void stopVideo(int stopType) {
        // The two stop types are tested separately; any value other than -1 or 1 does nothing.
        if (stopType == -1) {
            if (null != audioTrack) {
                // The track is stopped, released and set to null, so the audio callback stops
                // writing to it.
                audioTrack.stop();
                audioTrack.release();
            }
            audioTrack = null;
        }
        if (stopType == 1) {
            // The local player is stopped and the timeline halted before the device is told to
            // stop, without waiting for its reply.
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            tlv_play_speed_state.stopScroll(103);
            if(velravikConnection != null) {
                velravikConnection.recordStop(0, 1, new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        if (tlv_play_speed_state != null) {
                            try {
                                // On success the timeline's time becomes the resume position and
                                // the screen returns to the not-playing state.
                                playtime = dateTimeFormat.parse((String) tlv_play_speed_state.getTime()).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isVideoOpened = false;
                            setAllButtonState(false);
                            tlv_play_speed_state.videoStopOk();
                        }
                    }

                    // On failure isVideoOpened and the buttons keep their earlier state.
                    @Override
                    public void onFailure(DeviceResult deviceResult, int i) {
                    }
                });
            }
        }
    }

    /**
     * Applies a day picked in the popup: it moves calendar, builds the zero-padded yyyy-MM-dd
     * string, stops playback and loads that day's list. It is ignored until initData has set
     * currentDateStr.
     */
    private void confirmtDate(int year, int month, int day) {
        if (calendar == null || currentDateStr == null) {
            return;
        }
        // month arrives 1-based, so it is shifted to Calendar's 0-based month.
        calendar.set(year, month - 1, day);
        // Single digits get a leading zero, so month 3 and day 7 become "03" and "07", matching
        // dateFormat's output.
        String selectMonth = month > 9 ? month + "" : "0" + month;
        String selectDay = day > 9 ? day + "" : "0" + day;
        String selectDate = year + "-" + selectMonth + "-" + selectDay;
        // Playback stops before currentDateStr changes, so the saved position comes from the old
        // day's timeline.
        stopVideo(1);
        currentDateStr = selectDate;
        getDateRecordVideoList(currentDateStr);
    }

    private void initMyDatePickerPopup() {
        // The popup opens on the current time.
        mMyDatePickerPopup = new MyDatePickerPopup(getActivity(), System.currentTimeMillis());
        mMyDatePickerPopup.setSelectDayListener(this);
    }

    /**
     * Routes every tap: the video area toggles overlays, play and pause go through
     * pauseAndPlayVideo, and the day controls stop playback and reload the list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gl_sv:
            case R.id.sv:
                showHorizontalOperateView();
                break;
            case R.id.photoLS:
            case R.id.tv_photo:
                onClickScreenShotBtn();
                break;
            case R.id.playLS:
            case R.id.tv_play:
                // The play button has no effect until a video has been opened.
                if (isVideoOpened && !isVideoPause) {
                    pauseAndPlayVideo(RecordAction.PAUSE);
                } else if (isVideoOpened && isVideoPause) {
                    pauseAndPlayVideo(RecordAction.PLAY);
                }
                break;
            case R.id.recordLS:
            case R.id.tv_record:
                recordVideo();
                break;
            case R.id.tv_next_day:
                // As with a picked date, a step before the device detail reply is ignored.
                if (currentDateStr == null) {
                    break;
                }
                // getPreOrNextDay moves calendar before getDateRecordVideoList reads it to set the
                // timeline date, so this order is required.
                stopVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "next");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_pre_day:
                if (currentDateStr == null) {
                    break;
                }
                stopVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "pre");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_select_day:
            case R.id.tv_select_dayLS:
                mMyDatePickerPopup.show();
                break;
        }
    }

    /**
     * Moves calendar to date plus or minus one day and returns that day as yyyy-MM-dd; any other
     * preOrNext value returns date's own day. A null date counts as today.
     */
    private String getPreOrNextDay(Date date, String preOrNext) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (date == null) {
            date = new Date();
        }
        calendar.setTime(date);
        if (preOrNext.equals("pre")) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        } else if (preOrNext.equals("next")) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // dateFormat is set by formatCurrentDate, so this must not run before initData.
        return dateFormat.format(calendar.getTime());
    }


    /**
     * 当时间轴滑动时播放视频
     *
     * @param time 时间轴所在时间
     */
    @Override
    public void onPlayVideo(long time) {
        // The timeline offset is added to the day's midnight in milliseconds, so an offset of
        // 3,600,000 starts playback at 01:00:00.
        playRecordVideo(currentDate.getTime() + time);
    }

    /**
     * 停止播放视频
     */
    @Override
    public void onStopVideo() {
        // Called by the timeline when playback should stop; the fragment may already be detached.
        if(getActivity() == null){
            return;
        }
        // Only the view update is posted to the UI thread; stopVideo runs on the calling thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVelravikVideoLoadState.setLoadingState();
            }
        });
        stopVideo(1);
    }

    /**
     * Creates and starts an 8 kHz mono 16-bit PCM streaming AudioTrack, but only when camera audio
     * is enabled in the stored preferences.
     */
    private void starAudio() {
        if (!VelravikSharePreference.getVelravikCameraAudioState(getActivity())) {
            return;
        }
        // Any earlier track is released first, so only one track is open at a time.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        int audioBufSize;
        try {
            // The buffer is the platform minimum for this format, which keeps latency low.
            audioBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    @Override
    public void onStop() {
        // directStop runs before super.onStop, while the views and player still exist.
        directStop();
        super.onStop();
    }

    /**
     * Hides the video surfaces and, when a card is present, stops playback and marks that
     * resumePlay should restart it. It is public so that the activity can also call it.
     */
    public void directStop() {
        surfaceView_layout.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        velravikGlSurfaceView.setVisibility(View.GONE);
        if (hasSDCard) {
            isActivityDirect = true;
            stopVideo(1);
        }
    }

    @Override
    public void onDestroy() {
        // Audio is released first and references are dropped last, after super.onDestroy.
        stopVideo(-1);
        super.onDestroy();
        releaseResourse();
    }

    /**
     * Toggled by recordVideo to switch local recording on and off.
     */
    private boolean isRecord = false;

    private void setAllButtonState(boolean enable) {
        tv_photo.setEnabled(enable);
        tv_play.setEnabled(enable);
        tv_record.setEnabled(enable);
        photoLS.setEnabled(enable);
        playLS.setEnabled(enable);
        recordLS.setEnabled(enable);
    }

    /**
     * Starts or stops local recording of the played stream, depending on isRecord. Only the
     * portrait record button shows the activated state.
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

    @Override
    public void onVideoSizeChange(int channel, int width, int height) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // mOrientation must be updated before onOrientationChanged, because every branch and
        // animation reads it.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 横竖屏 视频界面UI改变
     */
    private void onOrientationChanged() {
        // Landscape puts the video full screen with the duration, timeline and time text overlaid
        // at the bottom, hides the portrait bars, and schedules message 3 to hide the overlays.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true);
            // 时长
            LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rl.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_x2);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(rl);
            // The scroll view's width is recalculated for the new orientation and current pause
            // state.
            tlv_play_speed_state.getScrollView().updateWidth(isVideoPause);
            //时间轴
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.timeline_view_height));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tlv_play_speed_state.setLayoutParams(layoutParams);
             //时间轴对应时间
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams1.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(layoutParams1);
            tv_current_play_time.setVisibility(View.VISIBLE);

            rl_day_select.setVisibility(View.GONE);
            rl_operation_layout.setVisibility(View.GONE);
            ((VelravikVideoRecordActivity) mActivity).getBar_rl().setVisibility(View.GONE);
            titleBarLS.setVisibility(View.VISIBLE);
            // -1 is LayoutParams.MATCH_PARENT, so the video fills the screen.
            surfaceView.setLayoutParams(new LayoutParams(-1, -1));
            velravikGlSurfaceView.setLayoutParams(new LayoutParams(-1, -1));
            iv_video_pic.setLayoutParams(new LayoutParams(-1, -1));
            fullScreenIV.setVisibility(View.GONE);
            // 3: 延时隐藏横屏标题栏和时间轴
            mHandler.sendEmptyMessageDelayed(3, 3000L);

        } else {
            // Portrait restores the bars and places the video below bar_rl at its measured height,
            // with the timeline beneath it.
            fullScreen(false);
            // 时长
            LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rl.topMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_x2);
            rl.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(rl);

            rl_day_select.setVisibility(View.VISIBLE);
            rl_operation_layout.setVisibility(View.VISIBLE);
            ((VelravikVideoRecordActivity) mActivity).getBar_rl().setVisibility(View.VISIBLE);
            titleBarLS.setVisibility(View.GONE);
            // A pending landscape auto-hide is cancelled, so it cannot hide the timeline in
            // portrait.
            mHandler.removeMessages(3);
            RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(-1, videoViewHeight);
            LayoutParams.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            surfaceView.setLayoutParams(LayoutParams);
            velravikGlSurfaceView.setLayoutParams(LayoutParams);
            iv_video_pic.setLayoutParams(LayoutParams);

            tlv_play_speed_state.getScrollView().updateWidth(isVideoPause);
            tlv_play_speed_state.setVisibility(View.VISIBLE);
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.timeline_view_height));
            // The timeline sits below the video container in portrait instead of overlaying it.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.surfaceView_layout);
            tlv_play_speed_state.setLayoutParams(layoutParams);
            //时间轴对应时间
            LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams1.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(layoutParams1);
            tv_current_play_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题栏
     */
    private void hideTitleBarLS() {
        // Slides the landscape title bar up by its own height and sets it GONE at the end; in
        // portrait it does nothing.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        int height = titleBarLS.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                titleBarLS.setVisibility(View.GONE);
            }
        });
        titleBarLS.startAnimation(animation);
    }

    /**
     * 显示标题栏
     */
    private void showTitleBarLS() {
        // Slides the title bar down from above; it becomes VISIBLE at the end only if the screen
        // is still in landscape.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        int height = titleBarLS.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    titleBarLS.setVisibility(View.VISIBLE);
                }
            }
        });
        titleBarLS.startAnimation(animation);

    }

    /**
     * 显示时间轴
     */
    private void showTimeLineView() {
        // Slides the timeline up from below by its own height. At the start, the time text is
        // lifted above the timeline's final place.
        if(tlv_play_speed_state == null){
            return;
        }
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        final int toYDelta = tlv_play_speed_state.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, toYDelta, 0);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                int margin = VelravikSDCardVideoRecordFragment.this.getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
                // The time text sits its normal margin plus the timeline height above the bottom:
                // with a 10 px margin and a 100 px timeline it ends 110 px up.
                int bottom_margin = margin + toYDelta;
                rl.bottomMargin = bottom_margin;
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_current_play_time.setLayoutParams(rl);
                tv_current_play_time.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                tlv_play_speed_state.setVisibility(View.VISIBLE);
            }
        });
        tlv_play_speed_state.startAnimation(animation);
    }

    /**
     * 隐藏时间轴
     */
    private void hideTimeLineView() {
        // Slides the timeline down out of view; at the end, if still landscape, it is hidden and
        // the time text drops back to margin_x2 above the bottom.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if(tlv_play_speed_state == null){
            return;
        }
        int height = tlv_play_speed_state.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Rotation may have happened during the animation, and portrait must keep the
                // timeline visible.
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    return;
                }
                tlv_play_speed_state.setVisibility(View.GONE);
                LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                rl.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_current_play_time.setLayoutParams(rl);
                tv_current_play_time.setVisibility(View.VISIBLE);
            }
        });
        tlv_play_speed_state.startAnimation(animation);
    }

    /**
     * 点击屏幕切换 操作UI
     */
    private void showHorizontalOperateView() {
        // In portrait a tap toggles the full-screen button, and in landscape it toggles the title
        // bar and timeline together.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Rapid repeat taps are ignored so that two slide animations do not overlap.
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (View.GONE == fullScreenIV.getVisibility()) {
                showFullScreen();
            } else {
                hideFullScreen();
            }
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Any pending auto-hide is cancelled first, so a tap decides visibility on its own.
            mHandler.removeMessages(3);
            if (titleBarLS.getVisibility() == View.VISIBLE) {
                hideTitleBarLS();
                hideTimeLineView();
            } else {
                showTitleBarLS();
                showTimeLineView();
                // Shown overlays hide themselves again after three seconds.
                mHandler.sendEmptyMessageDelayed(3, 3000L);
            }
        }
    }

    /**
     * 获取视频高度
     */
    private void measureVideoViewHeight() {
        // Captures the video height once, after the first layout, for use in portrait relayouts.
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so only the first layout pass is measured.
                surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewHeight = surfaceView.getHeight();
                int width = surfaceView.getWidth();
            }
        });

    }

    /**
     * 处理back 事件处理
     */
    public void onBackPress() {
        // Back does the same as tapping the landscape full-screen toggle, which initData hands to
        // ScreenOrientationHelper.
        fullScreenIVLS.performClick();
    }

    /**
     * 截屏
     */
    private void onClickScreenShotBtn() {
        // A screenshot is taken only while a video is open; the file name ends with the current
        // time in milliseconds.
        if (isVideoOpened) {
            VelravikScreenShotOperation.screenShot(mActivity, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
        }
    }

    private TimeLineView.UpdateTimeCallBack mUpdateTimeCallBack;
    private CustomerScrollView.OutSideScrollListener mOutSideScrollListener;
    private CustomerScrollView.ScrollViewOnTouchListener mScrollViewOnTouchListener;

    /**
     * Mirrors the timeline's current time into the time text, but only while a connection exists.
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

    private void initOutSideScrollListener() {
        mOutSideScrollListener = new CustomerScrollView.OutSideScrollListener() {
            @Override
            public void outSideScrollCallBack(long time) {
                // Shown when the timeline is scrolled to a time with no recording.
                ToastUtil.showToast(R.string.current_time_no_video);
            }
        };

    }

    private void initScrollViewOnTouchListener() {
        mScrollViewOnTouchListener = new CustomerScrollView.ScrollViewOnTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Only a touch-down shows the time text; other touch events are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (velravikConnection != null) {
                        tv_current_play_time.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Slides the full-screen button right by its own X position and then hides it. That distance
     * is saved in delateX so showFullScreen can slide it back the same way.
     */
    private void hideFullScreen() {
        if (fullScreenIV.getVisibility() == View.VISIBLE) {
            delateX = fullScreenIV.getX();
            // For a button at x = 900 px, the animation moves it 900 px to the right.
            TranslateAnimation animation = new TranslateAnimation(0, delateX, 0, 0);
            animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    fullScreenIV.setVisibility(View.GONE);
                }
            });
            fullScreenIV.startAnimation(animation);
        }
    }

    private void showFullScreen() {
        // Starts from the offset saved by hideFullScreen; if the button was never hidden, delateX
        // is 0 and it appears in place.
        TranslateAnimation animation = new TranslateAnimation(delateX, 0, 0, 0);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                fullScreenIV.setVisibility(View.VISIBLE);
                // Removing before rescheduling keeps a single pending hide, so the button always
                // stays for the full three seconds.
                mHandler.removeMessages(MSG_WAHT_HIDE_FULLSCREEN);
                if (fullScreenIV.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_FULLSCREEN, 3000L);
                }
            }
        });
        fullScreenIV.startAnimation(animation);
    }

    /**
     * 延时隐藏全屏按钮及横屏标题栏、时间轴
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAHT_HIDE_FULLSCREEN:// 全屏按钮延迟
                    hideFullScreen();
                    break;
                case 3:// 隐藏横屏标题栏和时间轴
                    hideTitleBarLS();
                    hideTimeLineView();
                    break;
            }
        }
    };

    /**
     * 隐藏全屏按钮的消息
     */
    private static final int MSG_WAHT_HIDE_FULLSCREEN = 2;

    @Override
    public void selectDay(int[] dayValue) {
        // dayValue holds year, 1-based month and day, in that order.
        confirmtDate(dayValue[0], dayValue[1], dayValue[2]);
    }

    /**
     * Drops references to the player, views, record lists and orientation helper once the fragment
     * is destroyed; anything that runs later must null-check them.
     */
    private void releaseResourse() {
        mScreenOrientationHelper = null;
        if (null != mScreenOrientationHelperWeakReference) {
            mScreenOrientationHelperWeakReference.clear();
            mScreenOrientationHelperWeakReference = null;
        }
        velravikPlayer = null;
        velravikGlSurfaceView = null;
        surfaceView = null;
        if (null != currentCloudRecordList) {
            currentCloudRecordList = null;
        }
        if (null != currentCloudRecordListWeakReference) {
            currentCloudRecordListWeakReference.clear();
            currentCloudRecordListWeakReference = null;
        }
        if (null != currentDayRecordInfoList) {
            currentDayRecordInfoList = null;
        }
        rl_sdcard_content_layout = null;
        tlv_play_speed_state = null;
        // System.gc only asks the VM for a collection; it does not force one.
        System.gc();
    }

    /**
     * Shows the video surfaces again when a card is present. The null checks matter because
     * releaseResourse clears these fields.
     */
    public void showDSurfaceView() {
        if (hasSDCard) {
            if(surfaceView_layout != null) {
                surfaceView_layout.setVisibility(View.VISIBLE);
            }
            if(surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if(velravikGlSurfaceView != null) {
                velravikGlSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }
}
