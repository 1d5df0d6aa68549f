/*
 * Plays back the cloud-stored alarm video for the push message passed in the intent, with pause,
 * mute, record and screenshot controls. On create it shows a cached thumbnail and a loading state,
 * builds a VelravikPlayer whose audio callback feeds an 8 kHz PCM AudioTrack, and asks the
 * record-info biz for play info starting at the message's create time; CloudRecordPlayback then
 * drives the player. Player and playback callbacks move the UI between loading, playing, finished
 * and failed through the shared flags isVideoPlaying, isVideoPause, isRecord and isAudioPlaying. A
 * one-second timer counts playTime, so onResume can restart at the offset where onStop halted
 * playback.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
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
import android.widget.TextView;

import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloudplayer.CloudRecordPlayback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.thumb.FileUtil;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.VelravikIntentKey;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.device.velravik.VelravikScreenShotOperation;
import com.zenlavex.homemate.device.velravik.VelravikVideoLoadState;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.ys.ScreenOrientationHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.videogo.widget.CheckTextButton;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 大乐告警视频播放界面
 */
public class VelravikCloudVideoPlayActivity extends VelravikNeedLoginBaseActivity implements VelravikPlayer.OnPlayerStateChangeListener {

    private RelativeLayout rl_title_layout;
    private ImageView iv_back;
    private TextView tv_titlebar_text;
    private LinearLayout ll_fullScreenIVLS_layout;
    private View v_bg_top;
    private VelravikGlSurfaceView velravikGlSurfaceView;
    private SurfaceView surfaceView;
    private Chronometer chronometer;
    /**
     * Renders into surfaceView and velravikGlSurfaceView and is handed to cloudPlayer as both of
     * its player arguments; releaseResoure sets it to null.
     */
    private VelravikPlayer velravikPlayer;
    private CheckTextButton fullScreenIV;
    private CheckTextButton fullScreenIVLS;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private FormatPushMsg mFormatPushMsg;
    /**
     * Declared as the interface, but tryAgain casts it to CloudRecordInfoBiz to read isLoginFail,
     * so it must stay a CloudRecordInfoBiz instance.
     */
    private ICloudRecordInfoBiz mRecordInfoBiz;
    private CloudRecordPlayback cloudPlayer;
    private LinearLayout ll_cloud_video_operate;
    private TextView tv_video_play;
    private TextView tv_video_sound;
    private TextView tv_video_record;
    private TextView tv_video_photo;
    private ImageView iv_video_pic;
    private RelativeLayout surfaceView_layout;
    private VelravikVideoLoadState mVelravikVideoLoadState;
    /**
     * Starts as portrait and changes only in onConfigurationChanged; the auto-hide handler, tap
     * handling, back handling and bar-hiding animations all branch on it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set true only in onVideoPlaying and cleared on end or timeout; while false, the sound,
     * record and photo clicks do nothing and the play click starts a new request.
     */
    private boolean isVideoPlaying = false;
    private boolean isVideoPause = false;
    /**
     * Toggled only by recordVideo; playFinish, the pause branch and onPause call recordVideo while
     * it is true, so an active recording is stopped before playback ends or the screen leaves the
     * foreground.
     */
    private boolean isRecord = false;
    private boolean isAudioPlaying = false;
    /**
     * Stays null when the sound preference is off, because starAudio then returns before creating
     * it; the audio callback, the mute button and stopAlarmVideo all check for null.
     */
    private AudioTrack audioTrack;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Filled once by measureVideoViewHeight's first layout pass and used to restore the surfaces'
     * height when returning to portrait; it stays 0 until that pass completes.
     */
    private int videoViewHeight;
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Becomes true at the first onStop, so resumePlay skips the first onResume after onCreate,
     * where initData has already started a request.
     */
    private boolean isActivityDirect = false;
    /**
     * 告警视频播放的时间(以秒为单位)
     */
    private long playTime = 0;
    /**
     * Cleared only by stopTimer; startTimer schedules only while it is false.
     */
    private boolean isTimerRunning = false;

    /**
     * activity窗口接收消息
     */
    private Handler mHandler = new Handler() {
        // Message 3 is the auto-hide signal, posted 3000 ms after the landscape bars are shown;
        // the orientation check lets a message that fires after rotating back to portrait pass
        // without hiding portrait controls.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        hideFullScreenLSLayout();
                        hideFullScreenLSOperate();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * init must run first, because initData reads mFormatPushMsg and the views that init binds;
     * the first playback request starts in initData, before initListener registers the login and
     * retry callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_cloud_video_play);
        init();
        initData();
        initListener();
    }

    private void init() {
        rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_titlebar_text = (TextView) findViewById(R.id.tv_titlebar_text);
        ll_fullScreenIVLS_layout = (LinearLayout) findViewById(R.id.ll_fullScreenIVLS_layout);
        v_bg_top = findViewById(R.id.v_bg_top);
        fullScreenIV = (CheckTextButton) findViewById(R.id.iv_full_screen);
        fullScreenIVLS = (CheckTextButton) findViewById(R.id.fullScreenIVLS);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        surfaceView_layout = (RelativeLayout) findViewById(R.id.surfaceView_layout);
        velravikGlSurfaceView = (VelravikGlSurfaceView) findViewById(R.id.gl_sv);
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        // The GL view is initialised here, before initData passes it to the VelravikPlayer
        // constructor.
        velravikGlSurfaceView.init();
        measureVideoViewHeight();
        // The intent must carry a FormatPushMsg under this key; the next lines dereference it to
        // build the title.
        mFormatPushMsg = (FormatPushMsg) getIntent().getSerializableExtra("pushmsg_key");
        // createTime is epoch milliseconds: DateFormat.format accepts a Number as millis, and
        // resumePlay adds playTime * 1000 to the same value.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long createTime = mFormatPushMsg.getPushMsg().getCreateTime();
        //标题栏显示视频创建的时间
        tv_titlebar_text.setText(mSimpleDateFormat.format(createTime));
        ll_cloud_video_operate = (LinearLayout) findViewById(R.id.ll_cloud_video_operate);
        tv_video_play = (TextView) findViewById(R.id.tv_video_play);
        tv_video_sound = (TextView) findViewById(R.id.tv_video_sound);
        tv_video_record = (TextView) findViewById(R.id.tv_video_record);
        tv_video_photo = (TextView) findViewById(R.id.tv_video_photo);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);
        mVelravikVideoLoadState = (VelravikVideoLoadState) findViewById(R.id.velravik_load_state);
        iv_back.setOnClickListener(this);
        tv_video_play.setOnClickListener(this);
        tv_video_sound.setOnClickListener(this);
        tv_video_record.setOnClickListener(this);
        tv_video_photo.setOnClickListener(this);
        surfaceView_layout.setOnClickListener(this);
        //默认操作按钮不可用
        setOperateButtomState(isVideoPlaying);
    }

    /**
     * 获取告警视频缩略图的本地路径
     *
     * @param pushMsg
     * @return
     */
    private String getVideoPic(FormatPushMsg pushMsg) {
        // The thumbnail path is keyed by the message id, so each alarm message maps to its own
        // cached frame; a null message gives null and initData then skips the thumbnail.
        if (pushMsg != null) {
            String msgId = pushMsg.getPushMsg().getMsgId();
            return FileUtil.getRecordThumbPath(mContext, msgId);
        }
        return null;
    }

    private void initData() {
        String videoPic = getVideoPic(mFormatPushMsg);
        if (!TextUtils.isEmpty(videoPic)) {   //第一次加载视频时，从本地获取视频当前播放界面的缩略图
            iv_video_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + videoPic, iv_video_pic);
        }
        // The loading overlay stays until onVideoPlaying replaces it with the success state or
        // playcloudVideoFail switches it to the failed state.
        mVelravikVideoLoadState.setLoadingState();
        mScreenOrientationHelper = new ScreenOrientationHelper(this, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        velravikPlayer = new VelravikPlayer(ViHomeProApp.getContext(), surfaceView, velravikGlSurfaceView);
        velravikPlayer.setOnPlayerStateChangeListener(this);
        velravikPlayer.useBuffer(false);
        velravikPlayer.limitSpeed(true);
        // The track is created before the audio callback is registered, so it exists when the
        // first bytes arrive; with sound switched off, audioTrack stays null and received bytes
        // are dropped.
        starAudio();
        //设置音频采样回调
        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (bytes == null) {
                    return;
                }
                // Bytes are written unchanged, so they play as 8 kHz mono 16-bit PCM, the format
                // starAudio set up; a track that failed to initialise is skipped, and a failing
                // write is caught so the callback keeps running.
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    try {
                        audioTrack.write(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mRecordInfoBiz = new CloudRecordInfoBiz();
        cloudPlayer = new CloudRecordPlayback();
        // homemateDevice is not assigned in this class; its uid selects the device whose cloud
        // records are fetched.
        velravikDevice = ((ViHomeProApp) getApplication()).getVelravikDevice();
        // Playback starts at the alarm's creation time; recordType 1 is used by every request in
        // this class.
        playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
    }

    /**
     * 数据重新加载请求
     */
    private void initListener() {
        // Token or login failure shows the failed state; a successful login restarts the request
        // from the alarm's creation time rather than from the playTime offset.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                playcloudVideoFail();
            }

            @Override
            public void loginVelravikSuccess() {
                playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
            }

            @Override
            public void loginVelravikFail() {
                playcloudVideoFail();
            }
        };

        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                // The loading state is shown first, so the user sees progress on both the re-login
                // path and the direct replay path.
                mVelravikVideoLoadState.setLoadingState();
                // A retry after a failed login logs in again first. The loginVelravikSuccess
                // callback then starts playback.
                if (((CloudRecordInfoBiz) mRecordInfoBiz).isLoginFail()) {
                    getUerInfo();
                } else {
                    playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
                }
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    /**
     * 获取视频播放界面的高度
     */
    private void measureVideoViewHeight() {
        // The listener removes itself on its first callback, so the height is captured once, from
        // the layout the activity starts in; later rotations do not change videoViewHeight.
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewHeight = surfaceView.getHeight();
                int videoViewWidth = surfaceView.getWidth();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The orientation helper's sensor work is paired with postOnStop, which stopAlarmVideo(1)
        // calls from onStop.
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
    }

    /**
     * 创建并开始播放音频
     */
    private void starAudio() {
        //获取其声音是否为静音
        boolean velravikCameraAudioState = VelravikSharePreference.getVelravikCameraAudioState(this);
        // A false preference means muted: no track is created and isAudioPlaying stays false, so
        // the sound button then only switches its label, because audioTrack is null.
        if (!velravikCameraAudioState) {
            return;
        }
        // Any earlier track is stopped and released first, so repeated calls never hold two
        // AudioTracks.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        try {
            // The minimum buffer size for 8000 Hz mono 16-bit is used directly as the track
            // buffer; if the device reports an error value instead, the constructor throws
            // IllegalArgumentException, which is caught below with audioTrack left null.
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
            // In MODE_STREAM the track starts playing now and sounds as write() supplies data from
            // the audio callback.
            audioTrack.play();
            isAudioPlaying = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 回看视频的播放
     *
     * @param uid
     * @param recordType  回看类型
     * @param playbackSec 回看开始位置
     */
    private void playCloudRecord(String uid, int recordType, long playbackSec) {
        // Each call issues a fresh asynchronous request. The callers are initData, login success,
        // retry, replay after the end, and resumePlay with an offset start time.
        mRecordInfoBiz.getCloudRecordPlayInfo(uid, recordType, playbackSec, new GetCloudRecordPlayInfoCallback() {
            @Override
            public void onSuccess(CloudRecordPlayInfo playInfo) {
                // The result can arrive after the user has left, so nothing touches views or the
                // player once the activity is finishing.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (velravikPlayer == null) {
                    playcloudVideoFail();
                }
                velravikPlayer.preStart(true, DeviceType.IPC);
                // FILE_STORAGE selects the storage type for this request, and velravikPlayer fills
                // both player arguments, so one object receives what the playback produces.
                cloudPlayer.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, playInfo, velravikPlayer, velravikPlayer, new OnCloudRecordPlaybackStateListener() {
                    @Override
                    public void onPlaybackError() {
                        // The view changes are posted with runOnUiThread, so they happen on the
                        // main thread whichever thread reports the error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playcloudVideoFail();
                            }
                        });
                    }

                    @Override
                    public void onPlaybackEnd() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The timer is stopped first, so playTime freezes at the played
                                // length; a replay resets it to 0 in videoPauseOrPlay.
                                stopTimer();
                                playFinish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(String reason) {
                playcloudVideoFail();
            }

        });
    }

    /**
     * 播放结束
     */
    private void playFinish() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // An active recording is stopped while the player is still running, before the player is
        // stopped on the next line.
        if (isRecord) {
            recordVideo();
        }
        velravikPlayer.stop(true);
        cloudPlayer.stop();
        // playFinish runs on the main thread, where runOnUiThread executes at once, so the four
        // buttons are disabled first and the next lines then re-enable only the play button.
        setOperateButtomState(false);
        tv_video_play.setEnabled(true);
        tv_video_play.setAlpha(1f);
        tv_video_play.setActivated(true);
        tv_video_play.setText(R.string.play);
        // With isVideoPlaying false, the next play click takes the replay branch of
        // videoPauseOrPlay.
        isVideoPlaying = false;
        isAudioPlaying = false;
    }

    /**
     * 视频播放失败
     */
    private void playcloudVideoFail() {
        // The failed state offers the retry that calls mTryAgainPlayVideo. isVideoPlaying is not
        // changed here; onVideoTimout clears it after calling this.
        if (isFinishingOrDestroyed()) {
            return;
        }
        //设置视频播放失败界面布局
        mVelravikVideoLoadState.setLoadFailState();
        setOperateButtomState(false);
        // The null checks let this run after releaseResoure has cleared both players.
        if (velravikPlayer != null) {
            velravikPlayer.stop(true);
        }
        if (cloudPlayer != null) {
            cloudPlayer.stop();
        }
    }

    /**
     * 设置操作按钮的状态
     *
     * @param enable
     */
    private void setOperateButtomState(final boolean enable) {
        // Wrapped in runOnUiThread, so async callbacks can call it; on the main thread it runs
        // immediately. Enabled buttons get full alpha and disabled ones 0.3.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_video_play.setEnabled(enable);
                tv_video_sound.setEnabled(enable);
                tv_video_record.setEnabled(enable);
                tv_video_photo.setEnabled(enable);
                if (enable) {
                    tv_video_play.setAlpha(1f);
                    tv_video_sound.setAlpha(1f);
                    tv_video_record.setAlpha(1f);
                    tv_video_photo.setAlpha(1f);
                } else {
                    tv_video_play.setAlpha(0.3f);
                    tv_video_sound.setAlpha(0.3f);
                    tv_video_record.setAlpha(0.3f);
                    tv_video_photo.setAlpha(0.3f);
                }
            }
        });
    }

    /**
     * 控制的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_video_play:
                videoPauseOrPlay();
                break;

            case R.id.tv_video_sound:
                // Mute and unmute work only during playback; pause() keeps the track's state, so
                // play() resumes it, and the activated flag and label show the muted state. The
                // stored sound preference is not changed.
                if (isVideoPlaying && isAudioPlaying) {
                    isAudioPlaying = false;
                    if (audioTrack != null) {
                        audioTrack.pause();
                    }
                    tv_video_sound.setActivated(true);
                    tv_video_sound.setText(R.string.velravik_mute);
                } else if (isVideoPlaying && !isAudioPlaying) {
                    isAudioPlaying = true;
                    if (audioTrack != null) {
                        audioTrack.play();
                    }
                    tv_video_sound.setActivated(false);
                    tv_video_sound.setText(R.string.velravik_sound);
                }
                break;

            case R.id.tv_video_record:
                // Recording is possible only while playing; the pause branch of videoPauseOrPlay
                // also disables this button.
                if (isVideoPlaying) {
                    recordVideo();
                }
                break;

            case R.id.tv_video_photo:
                if (isVideoPlaying) {
                    // Screenshot names use the current epoch milliseconds, so each capture gets a
                    // distinct name.
                    String newName = "HomeMate_" + System.currentTimeMillis();
                    VelravikScreenShotOperation.screenShot(this, newName, velravikPlayer);
                }
                break;

            case R.id.surfaceView_layout:
                // A tap on the video has an effect only in landscape, and only while the top bar
                // is hidden.
                showAndHideOperateView();
                break;

            default:
                break;
        }
    }

    /**
     * 显示和隐藏操作按钮
     */
    private void showAndHideOperateView() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (View.GONE == ll_fullScreenIVLS_layout.getVisibility()) {
                showFullScreenLSLayout();
                showFullScreenLSOperateLayout();
                // Removing pending hide messages before posting a new one gives the bars a full
                // 3000 ms after each show, so an older message cannot hide them early.
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessageDelayed(3, 3000L);
            }
        }
    }

    /**
     * 横屏时候显示顶部控制栏的动画
     */
    private void showFullScreenLSLayout() {
        int height = ll_fullScreenIVLS_layout.getHeight();
        // The bar starts its own height above its place and slides down to 0; for example, a
        // height of 120 px starts at -120. It is marked VISIBLE only when the animation ends.
        final TranslateAnimation animation = new TranslateAnimation(0f, 0f, -height, 0f);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_fullScreenIVLS_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_fullScreenIVLS_layout.startAnimation(animation);
    }

    /**
     * 横屏时候显示底部控制栏的动画
     */
    private void showFullScreenLSOperateLayout() {
        if (ll_cloud_video_operate == null) {
            return;
        }
        int height = ll_cloud_video_operate.getHeight();
        // Mirror of the top bar: it starts one bar height below its place and slides up, becoming
        // VISIBLE at the end.
        final TranslateAnimation animation = new TranslateAnimation(0f, 0f, height, 0f);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_cloud_video_operate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_cloud_video_operate.startAnimation(animation);
    }

    /**
     * 隐藏横屏顶部控制栏布局
     */
    private void hideFullScreenLSLayout() {
        int height = ll_fullScreenIVLS_layout.getHeight();
        // Slides up by its own height, then becomes GONE when the animation ends, which lets
        // showAndHideOperateView show it again.
        final TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -height);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_fullScreenIVLS_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ll_fullScreenIVLS_layout.startAnimation(animation);
    }

    /**
     * 隐藏横屏底部控制栏布局
     */
    private void hideFullScreenLSOperate() {
        // Orientation is checked both here and when the animation ends, because a rotation to
        // portrait during the animation must not leave the portrait controls hidden.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {// 不再横屏焦点进行操作
            return;
        }
        if (ll_cloud_video_operate == null) {
            return;
        }
        int height = ll_cloud_video_operate.getHeight();
        final TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, height);
        animation.setDuration(VelravikIntentKey.ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT){// 不再横屏焦点进行操作
                    return;
                }
                MyLogger.kLog().i("小欧告警视频播放页面-隐藏底部操作按钮布局");
                ll_cloud_video_operate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_cloud_video_operate.startAnimation(animation);
    }

    private void recordVideo() {
        // Each call toggles recording. The chronometer base is set to now, so it shows the time
        // since recording began, and VelravikScreenShotOperation.recordVideo receives the new
        // isRecord value: true starts recording and false stops it.
        if (!isRecord) {
            isRecord = true;
            tv_video_record.setActivated(true);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            chronometer.setVisibility(View.VISIBLE);
            VelravikScreenShotOperation.recordVideo(this, isRecord, velravikPlayer);
            tv_video_record.setText(R.string.velravik_stop);
        } else {
            isRecord = false;
            tv_video_record.setActivated(false);
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            VelravikScreenShotOperation.recordVideo(this, isRecord, velravikPlayer);
            tv_video_record.setText(R.string.velravik_record);
        }
    }

    /**
     * 播放或暂停视屏
     */
    private void videoPauseOrPlay() {
        // There are three branches: resume a paused video, pause a playing one, or, when nothing
        // is playing (before the first frame, after the end or after a failure), request playback
        // again from the start.
        if (isVideoPlaying && isVideoPause) {
            isVideoPause = false;
            cloudPlayer.resume();
            tv_video_play.setActivated(false);
            tv_video_play.setText(R.string.pause);
            tv_video_record.setEnabled(true);
            tv_video_record.setAlpha(1f);
        } else if (isVideoPlaying && !isVideoPause) {
            isVideoPause = true;
            cloudPlayer.pause();
            tv_video_play.setActivated(true);
            tv_video_play.setText(R.string.play);
            // Pausing stops the timer, so playTime counts only the seconds that actually played;
            // any recording is stopped and the record button is disabled while paused.
            stopTimer();
            tv_video_record.setEnabled(false);
            tv_video_record.setAlpha(0.3f);
            if (isRecord) {
                recordVideo();
            }
        } else {
            if (mFormatPushMsg != null) {
                // playTime is reset because the replay starts again at createTime; without the
                // reset, a later resumePlay would skip ahead by the earlier run's length.
                playTime = 0;
                playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
            }
        }
    }

    /**
     * 重写监听屏幕的旋转事件
     *
     * @param newConfig 新的配置信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // mOrientation is updated before onOrientationChanged reads it.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 监听屏幕的方向改变
     */
    private void onOrientationChanged() {
        // Landscape makes the surfaces and thumbnail fill the parent, pins the operate bar to the
        // bottom with padding and a background, and schedules auto-hide; portrait restores the
        // surfaces to videoViewHeight below v_bg_top and places the bar below surfaceView_layout.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏,不显示状态栏
            fullScreen(true);
            //隐藏标题栏
            rl_title_layout.setVisibility(View.GONE);
            //横屏顶部的操作布局设置为显示状态
            ll_fullScreenIVLS_layout.setVisibility(View.VISIBLE);
            //隐藏背景颜色View
            v_bg_top.setVisibility(View.GONE);
            //修改视频播放器的大小
            RelativeLayout.LayoutParams videoSurfaceLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(videoSurfaceLayoutParams);
            velravikGlSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv_video_pic.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //设置底部操作按钮的布局在屏幕的最底部
            RelativeLayout.LayoutParams cloudVideoOperateLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.velravik_cloud_video_operate_heigh));
            cloudVideoOperateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ll_cloud_video_operate.setLayoutParams(cloudVideoOperateLayoutParams);
            ll_cloud_video_operate.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_x8), 0,
                    getResources().getDimensionPixelSize(R.dimen.margin_x8), 0);
            ll_cloud_video_operate.setBackgroundResource(R.drawable.bg_bottom);
            ll_cloud_video_operate.setVisibility(View.VISIBLE);
            //启动3秒消息
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 3000L);
            MyLogger.kLog().i("小欧告警视频播放页面-横屏状态");
        } else {// 竖屏试图结构
            //根据Activity标志位，进行显示状态栏
            fullScreen(false);
            //显示标题栏
            rl_title_layout.setVisibility(View.VISIBLE);
            //切换为竖屏时，隐藏横屏顶部的操作布局
            ll_fullScreenIVLS_layout.setVisibility(View.GONE);
            //显示
            v_bg_top.setVisibility(View.VISIBLE);
            ll_cloud_video_operate.setVisibility(View.VISIBLE);
            //设置视频播放器的布局
            RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, videoViewHeight);
            surfaceParams.addRule(RelativeLayout.BELOW, R.id.v_bg_top);
            surfaceView.setLayoutParams(surfaceParams);
            velravikGlSurfaceView.setLayoutParams(surfaceParams);
            iv_video_pic.setLayoutParams(surfaceParams);
            //设置底部操作按钮的布局在视频播放界面的下面
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.velravik_cloud_video_operate_heigh));
            params.addRule(RelativeLayout.BELOW, R.id.surfaceView_layout);
            ll_cloud_video_operate.setLayoutParams(params);
            ll_cloud_video_operate.setGravity(Gravity.CENTER_VERTICAL);
            ll_cloud_video_operate.setPadding(0, 0, 0, 0);
            ll_cloud_video_operate.setBackgroundResource(0);
            MyLogger.kLog().i("小欧告警视频播放页面-竖屏状态");
        }
    }

    /**
     * 视频播放界面全屏与不全屏的切换
     *
     * @param enable
     */
    protected void fullScreen(boolean enable) {
        if (enable) {
            // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past the screen decorations; the portrait path clears both bits. The
            // attributes are written back so the flag change takes effect.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back clicks the landscape full-screen toggle handed to
        // ScreenOrientationHelper instead of leaving the screen.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenIVLS.performClick();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onVideoPlaying(int channel) {
        // The first frame hides the thumbnail and the overlay, shows the pause label, enables the
        // controls and starts counting playTime; startTimer's guard keeps a repeated call from
        // scheduling the task twice.
        if (isFinishingOrDestroyed()) {
            return;
        }
        iv_video_pic.setVisibility(View.GONE);
        mVelravikVideoLoadState.setLoadSuccessState();//加载成功后的处理
        mVelravikVideoLoadState.setVisibility(View.GONE);
        isVideoPause = false;
        tv_video_play.setActivated(isVideoPause);
        tv_video_play.setText(R.string.pause);
        setOperateButtomState(true);
        isVideoPlaying = true;
        startTimer();
    }

    @Override
    public void onVideoTimout() {
        // isVideoPlaying is cleared here, so a later play click requests the video again.
        playcloudVideoFail();
        isVideoPlaying = false;
    }

    @Override
    public void onVideoSizeChange(int channel, int width, int height) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlay();
    }

    /**
     * 在activity获取焦点时再次请求播放指定时间的视频
     */
    private void resumePlay() {
        // Playback resumes at the offset already played; for example, createTime 1,000,000 ms with
        // playTime 12 requests from 1,012,000 ms. This runs only after an onStop has set
        // isActivityDirect.
        if (isActivityDirect && mFormatPushMsg != null && homemateDevice != null) {
            playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime() + playTime * 1000);
        }
    }

    /**
     * 关闭视频
     *
     * @param type -1释放音频，1停止视频播放
     */
    private void stopAlarmVideo(int type) {
        // Type -1, used only from onDestroy, releases the audio track; type 1, used from onStop,
        // stops the orientation helper and both players. Other values do nothing. Because the
        // track survives onStop, playback after onResume reuses it.
        if (type == -1) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }
            audioTrack = null;
        }

        if (type == 1) {
            if (mScreenOrientationHelper != null) {
                mScreenOrientationHelper.postOnStop();
            }
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            if (cloudPlayer != null) {
                cloudPlayer.stop();
            }
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // The Timer and task are created lazily; stopTimer nulls both, so each start after a stop
        // builds new ones.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The flag is raised when the task is scheduled and again when it runs.
                    // startTimer checks it so the same task is not scheduled twice, which Timer
                    // rejects with IllegalStateException.
                    isTimerRunning = true;
                    playTime++;
                }
            };
        }
        if (mTimer != null && mTimerTask != null && !isTimerRunning) {
            // With delay 0 and period 1000 ms, the first run happens at once: runs at 0, 1, 2, 3,
            // 4 and 5 s leave playTime at 6 just after 5 s.
            mTimer.schedule(mTimerTask, 0, 1000);
            isTimerRunning = true;
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Both are cancelled and nulled, and the flag is cleared, so the next startTimer can
        // schedule a fresh task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isTimerRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An active recording is stopped as the screen leaves the foreground, before onStop stops
        // the player.
        if (isRecord) {
            recordVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set before stopping, so the next onResume requests playback from the saved
        // offset.
        isActivityDirect = true;
        stopPlay();
    }


    private void stopPlay() {
        // The timer stops first, so playTime holds the position that resumePlay starts from.
        stopTimer();
        stopAlarmVideo(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The audio track is released here rather than in onStop; releaseResoure then drops the
        // player references.
        stopAlarmVideo(-1);
        releaseResoure();
    }

    private void releaseResoure() {
        // Once these are null, later async callbacks return early through their
        // isFinishingOrDestroyed checks, and playcloudVideoFail skips the null players.
        velravikPlayer = null;
        cloudPlayer = null;
        velravikGlSurfaceView = null;
        stopTimer();
    }

}
