/*
 * Shows a live stream from one camera and drives its controls: picture quality, listening, two-way
 * talk, snapshots, local recording, and links to playback, alarm messages, settings and sharing.
 * On create it makes sure an SDK session exists, finds the camera in the account's own or shared
 * device list, then builds a player, starts the connection's live video and waits for the first
 * frame. Meanwhile a countdown and the numbered handler messages turn timeouts and login failures
 * into a failed load state. Device requests share one result handler that routes by request id to
 * paired _onSuccess and _onFailure methods. Player, audio and microphone are torn down in onStop
 * and rebuilt one second after onResume unless a firmware upgrade is pending, and rotation
 * switches between the portrait layout and a full-screen landscape one.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.StartLiveVideoResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetDeviceCloudInfoCallBack;
import com.zenlavex.homemate.device.ys.ScreenOrientationHelper;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikQueryShareUsersEvent;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;
import com.zenlavex.homemate.user.family.FamilyActivity;
import com.zenlavex.homemate.user.family.FamilyInviteActivity;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;
import com.videogo.widget.CheckTextButton;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the player's state listener, so the first frame (onVideoPlaying) and stream timeouts
 * (onVideoTimout) drive the load-state view, the countdown and whether the stream controls are
 * enabled.
 */
public class VelravikDeviceVideoActivity extends VelravikNeedLoginBaseActivity implements VelravikPlayer.OnPlayerStateChangeListener {
    private static final String TAG = VelravikDeviceVideoActivity.class.getSimpleName();

    /**
     * 摄像头通道号
     */
    private int channel = 1;
    /**
     * Most controls exist twice: the plain one lives in the portrait layout and the LS one in the
     * landscape overlay. Every state change below updates both, so rotation shows the same state.
     */
    private ImageView sound, soundLS;
    private CheckTextButton fullScreenIV, fullScreenIVLS;
    private ImageView iv_video_pic;
    private ImageView talkLS, photoLS, recordLS;
    /**
     * tv_photo_share and tv_record_share belong to the share-only control row, which
     * setShareButtonVisible shows for shared cameras.
     */
    private TextView tv_talk, tv_photo, tv_record, definition,
            definitionLS, tv_record_video_check, tv_security_video, tv_photo_share, tv_record_share;
    /**
     * operate1 and operate2 are the portrait control areas hidden in landscape; the share and
     * owner containers below decide which portrait control set is visible.
     */
    private RelativeLayout operate1;
    private ScrollView operate2;
    private LinearLayout ll_operate_share;
    private RelativeLayout rl_operate_owner;
    private LinearLayout ll_operate_owner;
    private NavigationBar titleBar;
    private ImageView divideLine;
    private Chronometer chronometer;
    /**
     * Rebuilt on each initData call and set to null by releaseResourse, which is why callbacks
     * test it before use.
     */
    private VelravikPlayer velravikPlayer;
    private View popView;
    private PopupWindow mQualityPopupWindow;
    /**
     * Plays received live audio. It is guarded by audioTrackLock because the player's audio
     * callback writes to it while onStop may be releasing it.
     */
    private AudioTrack audioTrack;
    /**
     * Microphone source for talk-back. It is created by initAudioRecord, released in onStop and
     * re-created on resume, and guarded by audioRecordLock against the talk-back reading loop.
     */
    private AudioRecord audioRecord;

    /**
     * Registered at most once, from initData, and unregistered in releaseResourse.
     */
    private UpgradeBrocastReceiver mUpgradeBrocastReceiver;

    /**
     * Both surfaces are handed to the player, and both are clickable so a tap toggles the
     * landscape overlay.
     */
    private VelravikGlSurfaceView glSurfaceView;
    private SurfaceView surfaceView;
    private LinearLayout titleBarLS;

    /**
     * Portrait height of the video area, captured once on first layout. Landscape overwrites the
     * video views' layout params with MATCH_PARENT, so this value is used to restore them when
     * returning to portrait.
     */
    private int videoViewHeight;

    private UserGatewayBindDao mUserGatewayBindDao;

    /**
     * The three levels also define the ranges used by setQualityUI and the popup highlight: 1–30
     * is smooth, 31–60 balanced and 61–100 high. A stored value of 45 therefore shows as balanced,
     * and values outside 1–100 leave the label unchanged.
     */
    private static final int VELRAVIK_VIDEO_LEVEL_BALANCED = 60;// 画质均衡
    private static final int VELRAVIK_VIDEO_LEVEL_FLUNET = 30;// 画质流畅
    private static final int VELRAVIK_VIDEO_LEVEL_HD = 90;// 画质高清
    /**
     * 视频清晰度
     */
    private int videoQuality = VELRAVIK_VIDEO_LEVEL_BALANCED;
    /**
     * 是否打开音频
     */
    private boolean isAudioOpened = false;
    /**
     * 是否录制视频
     */
    boolean isRecord = false;
    /**
     * 摄像头连接
     */
    private Connection velravikConnection;
    /**
     * Changed only in onConfigurationChanged; showHorizontalOperateView, onBackPressed and the
     * overlay animation all test it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * The helper is held both directly and through a weak reference; releaseResourse clears both.
     */
    private WeakReference<ScreenOrientationHelper> mScreenOrientationHelperWeakReference;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private boolean hasToastConnectTimeOut = false;

    /**
     * 是否需要在onResume中播放视频
     */
    private boolean isResumeNeedLoadVideo = false;
    /**
     * 包含了播放音频的锁
     */
    private ReentrantLock audioTrackLock = new ReentrantLock(true);

    /**
     * 包含了录音的锁
     */
    private ReentrantLock audioRecordLock = new ReentrantLock(true);
    /**
     * Overlay that shows loading, success, failure, or an offline or upgrade message, and offers a
     * retry action wired to mTryAgainPlayVideo.
     */
    private VelravikVideoLoadState mVelravikVideoLoadState;
    /**
     * Set only by the navigation bar's left button; onPause saves a cover image only when this is
     * set and the stream is playing.
     */
    private boolean needSaveCover = false;

    /**
     * Also the loop condition of the talk-back background task, so clearing it ends the microphone
     * loop.
     */
    private boolean isTalkOpened;
    /**
     * True from onVideoPlaying until the next stop, failure or timeout. Snapshots and the real
     * audio start and stop requests require it.
     */
    private boolean isVideoOpened;
    /**
     * Read once in onCreate. It selects the shared-with-me device list, a settings-only title
     * button and the share control layout.
     */
    private boolean isDeviceShare;

    /**
     * Runs on the main thread and maps message codes to UI steps: 1 camera not in the list, 2
     * countdown expired, 3 auto-hide the landscape overlay, 4 token or login failure, 5 delayed
     * resume of live video. Every message is dropped once the activity is finishing or destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishingOrDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    dismissDialog();
                    // Stopping the countdown keeps message 2 from later replacing the not-found
                    // message with the generic failure state.
                    mCountDownTimer.stopTimer();
                    mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.DEVICE_NOT_FOUND));
                    break;
                case 2:
                    dismissDialog();
                    mCountDownTimer.stopTimer();
                    mVelravikVideoLoadState.setLoadFailState();
                    break;
                case 3:
                    // Message 3 is posted with a 3000 ms delay whenever the landscape overlay is
                    // shown. It is removed when the user toggles the overlay or the screen returns
                    // to portrait.
                    dismissPopWindow(mQualityPopupWindow);
                    hideTitleBarLS();
                    break;
                case 4:
                    mCountDownTimer.stopTimer();
                    mVelravikVideoLoadState.setLoadFailState();
                    dismissDialog();
                    break;
                case 5:
                    // Posted by checkUpgradeResume 1000 ms after the loading state is shown.
                    resumeLiveVideo();
                    break;
            }
        }
    };
    /**
     * Shared by the live video, talk-back and stop-audio requests; initDeviceResultHandler routes
     * each result by the request ids below. Requests sent with id 0 or a null handler get no
     * routed callback.
     */
    private DeviceResultHandler mDeviceResultHandler;
    /**
     * These ids only need to differ from each other and from 0, which several other requests use.
     */
    private int DEVICERESULT_REQUESTID_RESUMELIVEVIDEO = 0x21;
    private int DEVICERESULT_REQUESTID_INITLIVEVIDEO = 0x22;
    /**
     * Started with 10 in onCreate and on retry. It is stopped by the first frame, by offline,
     * not-found and login results, and by timeouts; otherwise its expiry posts message 2.
     */
    private CountDownTimer mCountDownTimer;
    private CountDownTimer.TimeOutListener mTimeOutListener;
    /**
     * Set by the upgrade broadcast while an update is waiting. It blocks the resume reload, and it
     * lets retry go ahead for a camera marked offline.
     */
    private boolean isFirmWareUpgrading = false;
    private int DEVICERESULT_REQUESTID_STOPTALKBACK = 0x23;
    private int DEVICERESULT_REQUESTID_STARTTALKBACK = 0x24;
    private int DEVICERESULT_REQUESTID_STOPAUDIO = 0x25;
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    /**
     * Created in initData; its cloud queries only write log lines.
     */
    private DeviceCloudServiceBiz mDeviceCloudServiceBiz;
    /**
     * Created on the first startAudio call and reused afterwards; cleared in releaseResourse.
     */
    private DeviceResultHandler startLiveAudioDeviceResultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the video screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_velravik_device_video);
        // isDeviceShare must be known before initView, which chooses the title icon and control
        // layout from it.
        mUserGatewayBindDao = new UserGatewayBindDao();
        isDeviceShare = mUserGatewayBindDao.isDeviceShare(userId, homemateDevice.getUid());
        // The timer and the login callback are set up before getVelravikDeivce, because the lookup
        // can end through either of them.
        initCountDownTimer();
        initView();
        // initListener also builds mDeviceResultHandler, which initData passes to startLiveVideo,
        // so it must run before the device lookup can succeed.
        initListener();
        initLoginVelravikCallBack();
        getVelravikDeivce();
        // The countdown covers the whole path of lookup, connection and first frame. If
        // onVideoPlaying has not stopped it by expiry, message 2 shows the failure state.
        mCountDownTimer.startTimer(10);
    }

    /**
     * 查找设备
     */
    private void getVelravikDeivce() {
        // Without a network it fails at once, with no login or lookup attempt.
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            dismissDialog();
            mVelravikVideoLoadState.setLoadFailState();
            return;
        }
        // With no SDK session the user is logged in first, and loginVelravikSuccess calls back into
        // this method.
        if (Velravik.getSession() == null) {
            getUerInfo();
        } else {
            getVelravikDeviceList();
        }
    }

    /**
     * Fetches the session's device list, either devices shared with this user or the user's own,
     * and looks for the entry whose device id equals homemateDevice's uid.
     */
    private void getVelravikDeviceList() {
        GetType type = isDeviceShare ? GetType.SHARE_WITH_ME : GetType.MINE;
        Velravik.getSession().getDeviceList(0, type, 1, 30, new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                if (isFinishingOrDestroyed()) {
                    MyLogger.commLog().e("onSuccess()-Activity is FinishingOrDestroyed");
                    return;
                }
                // Any successful reply enables the playback and alarm-message entries, even when
                // the camera itself is not in the list.
                setOtherViewEnable(true);
                GetDeviceListResult result1 = (GetDeviceListResult) result;
                // A null or empty list is handled like a missing camera and posts message 1.
                if (result1 != null && result1.getDeviceList() != null && result1.getDeviceList().size() > 0) {
                    dismissDialog();
                    // The loop keeps scanning after a match, so if ids repeat, the last match
                    // wins.
                    for (int i = 0; i < result1.getDeviceList().size(); i++) {
                        if (result1.getDeviceList().get(i).getDeviceId().equals(homemateDevice.getUid())) {
                            velravikDevice = result1.getDeviceList().get(i);
                        }
                    }
                    if (velravikDevice != null) {
                        ((ViHomeProApp) getApplication()).setVelravikDevice(velravikDevice);
                        // An offline camera shows the offline message and stops the countdown, so
                        // the generic failure does not replace it. initData is skipped in this
                        // case.
                        if (velravikDevice.getOnlineType() == OnlineType.OFFLINE) {
                            mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.OFFLINE_DEVICE));
                            MyLogger.jLog().i("摄像头：" + homemateDevice.getUid() + " 离线");
                            mCountDownTimer.stopTimer();
                            return;
                        }
                        // initData starts the stream; the countdown keeps running until the first
                        // frame arrives.
                        initData();
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (isFinishingOrDestroyed()) {
                    MyLogger.commLog().e("onCommandExecFailure()-Activity is FinishingOrDestroyed");
                    return;
                }
                // Error 1005 triggers a fresh login, which re-enters getVelravikDeivce on success.
                // Other command failures are ignored, and the countdown later reports failure.
                if (errorCode == 1005) {
                    getUerInfo();
                    return;
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (isFinishingOrDestroyed()) {
                    MyLogger.commLog().e("onOtherFailure()-Activity is FinishingOrDestroyed");
                    return;
                }
                // Only a client-side login-status error triggers a new login; other HTTP failures
                // are left to the countdown.
                if (e.getType() == HttpException.ExceptionType.client) {
                    if (((HttpClientException) e).getExceptionType() == HttpClientException.ClientException.LoginStatusError) {
                        getUerInfo();
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the lifecycle to the orientation helper, which is null after releaseResourse.
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (homemateDevice != null) {
            // Re-reads the device from the database so a name changed while this screen was
            // stopped appears in the title. If the device is gone, the field becomes null and
            // onResume finishes the activity.
            homemateDevice = new DeviceDao().selDevice(homemateDevice.getDeviceId());
            if (homemateDevice != null) {
                titleBar.setCenterTitleText(homemateDevice.getDeviceName() == null ? "" : homemateDevice.getDeviceName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (homemateDevice != null) {
            checkUpgradeResume();
        } else {
            finish();
        }
    }

    private void checkUpgradeResume() {
        // isResumeNeedLoadVideo is set only in onStop, so the first onResume after onCreate does
        // nothing here; the first load goes through getVelravikDeivce instead. The upgrade
        // receiver also calls this on success, and the same guard applies.
        if (isResumeNeedLoadVideo && !isFirmWareUpgrading) {
            // onStop released the recorder, so talk-back needs a new one.
            if (audioRecord == null) {
                initAudioRecord();
            }
            if (velravikDevice != null) {
                // The stream controls stay disabled until onVideoPlaying enables them again.
                setViewEnable(false);
                if (velravikDevice.getOnlineType() == OnlineType.OFFLINE) {
                    mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.OFFLINE_DEVICE));
                    return;
                }
                // The cover image stays visible until the first frame hides it.
                iv_video_pic.setVisibility(View.VISIBLE);
                mVelravikVideoLoadState.setLoadingState();
                // The reload runs as message 5 after 1000 ms rather than inline, and the handler
                // drops it if the activity is finishing by then.
                mHandler.sendEmptyMessageDelayed(5, 1000);
            }
        }
    }

    /**
     * Restarts the stream on the existing connection and player after onStop stopped both. Results
     * arrive through mDeviceResultHandler under the resume request id.
     */
    private void resumeLiveVideo() {
        hasToastConnectTimeOut = false;
        if (velravikPlayer != null) {
            // Prepares the player again, with the same call initData makes, before live video is
            // requested.
            velravikPlayer.preStart(true, DeviceType.IPC);
        }
        // Without a connection, meaning the camera never reached initData, the only outcome is the
        // failure state.
        if (velravikConnection == null) {
            mVelravikVideoLoadState.setLoadFailState();
            return;
        }
        // The quality is read again so that a level saved while the screen was away is requested
        // on reconnect.
        videoQuality = VelravikSharePreference.getPictureFrame(this, homemateDevice.getUid());
        velravikConnection.startLiveVideo(DEVICERESULT_REQUESTID_RESUMELIVEVIDEO, channel, videoQuality, velravikPlayer, mDeviceResultHandler);
    }

    private void resumeLiveVideo_onSuccess() {

    }

    /**
     * Marks the stream closed and shows the failure state with its retry action.
     */
    private void resumeLiveVideo_onFailure() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        isVideoOpened = false;
        hasToastConnectTimeOut = true;
        mVelravikVideoLoadState.setLoadFailState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running local recording is stopped before leaving, through the same toggle the buttons
        // use.
        if (isRecord) {
            recordVideo();
        }
        if (velravikPlayer != null) {
            MyLogger.wlog().i("isVideoOpened=" + isVideoOpened+"; velravikPlayer.isPlay="+velravikPlayer.isPlay+"; needSaveCover="+needSaveCover);
            // A cover image is saved only when the stream was playing and the user left with the
            // navigation bar's back button.
            if (isVideoOpened && velravikPlayer.isPlay && needSaveCover) {
                VelravikScreenShotOperation.saveCoverImage(this, homemateDevice.getUid(), velravikPlayer);
            }
        }
    }

    /**
     * Stops and releases the microphone under audioRecordLock, so this cannot happen in the middle
     * of a read in the talk-back loop. The stop call is skipped for an uninitialized recorder, any
     * exception is printed, and the lock is always released.
     */
    private void releaseAudioRecord() {
        try {
            audioRecordLock.lock();
            if (audioRecord != null) {
                if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord.stop();
                }
            }
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            audioRecordLock.unlock();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the next onResume to rebuild the stream, because everything below is torn down
        // here.
        isResumeNeedLoadVideo = true;
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
        try {
            // The track is released under audioTrackLock so the audio callback cannot write into
            // it during release. The callback checks the field again after taking the lock and
            // skips a null track.
            audioTrackLock.lock();
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            audioTrackLock.unlock();
        }
        // With talk-back on, the toggle sends the stop request and clears isTalkOpened. That ends
        // the background microphone loop before the recorder is released below.
        if (isTalkOpened) {
            onClickStartOrStopTalkBtn();
        }
        releaseAudioRecord();
        // Audio, then the player, then live video are stopped without waiting for results.
        // isVideoOpened is cleared so snapshots are refused until the next first frame.
        if (velravikConnection != null) {
            velravikConnection.stopLiveAudio(0, 1, null);
            velravikPlayer.stop(true);
            isVideoOpened = false;
            velravikConnection.stopLiveVideo(0, channel, velravikPlayer, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResourse();
    }

    private void initLoginVelravikCallBack() {
        // Callbacks for the base activity's login flow: success runs the device lookup again, and
        // token or login failure posts message 4 to show the failure state.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void loginVelravikSuccess() {
                getVelravikDeivce();
            }

            @Override
            public void loginVelravikFail() {
                mHandler.sendEmptyMessage(4);
            }
        };
    }

    private void initCountDownTimer() {
        // On expiry the listener only posts message 2, so the UI work runs through mHandler and is
        // skipped once the activity is gone.
        mTimeOutListener = new CountDownTimer.TimeOutListener() {
            @Override
            public void timerTimeOut() {
                MyLogger.wlog().i("倒计时时间到");
                mHandler.sendEmptyMessage(2);
            }
        };
        mCountDownTimer = new CountDownTimer(mTimeOutListener);
    }

    private void initView() {
        titleBar = (NavigationBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitleText(homemateDevice.getDeviceName());
        // Shared cameras get a settings icon; owned cameras get a "more" icon that opens the menu
        // in showSelectPopupMenu.
        if (isDeviceShare){
            titleBar.setRightImage(R.drawable.btn_navbar_setting_black);
        }else {
            titleBar.setRightImage(R.drawable.btn_navbar_more_black);
        }

        glSurfaceView = (VelravikGlSurfaceView) findViewById(R.id.gl_sv);
        glSurfaceView.init();
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);
        // A cover saved on an earlier visit is shown behind the loading state until the first
        // frame arrives. With no saved path, the image keeps its layout default.
        String coverImagePath = VelravikScreenShotOperation.getCoverImagePath(this, homemateDevice.getUid());
        if (!TextUtils.isEmpty(coverImagePath)) {
            iv_video_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + coverImagePath, iv_video_pic);
        }
        mVelravikVideoLoadState = (VelravikVideoLoadState) findViewById(R.id.velravik_load_state);
        titleBarLS = (LinearLayout) findViewById(R.id.titleBarLS);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        operate1 = (RelativeLayout) findViewById(R.id.operate1);//底部菜单
        operate2 = (ScrollView) findViewById(R.id.operate2);

        ll_operate_share = (LinearLayout) findViewById(R.id.ll_operate_share);
        tv_photo_share = (TextView) findViewById(R.id.tv_photo_share);
        tv_record_share = (TextView) findViewById(R.id.tv_record_share);

        rl_operate_owner = (RelativeLayout) findViewById(R.id.rl_operate_owner);
        ll_operate_owner = (LinearLayout) findViewById(R.id.ll_operate_owner);

        divideLine = (ImageView) findViewById(R.id.divideLine);
        definition = (TextView) findViewById(R.id.definition);
        definitionLS = (TextView) findViewById(R.id.definitionLS);
        sound = (ImageView) findViewById(R.id.sound);
        soundLS = (ImageView) findViewById(R.id.soundLS);
        // The saved listen preference only sets the icons here; isSave is false so nothing is
        // written back, and the audio itself starts in onVideoPlaying.
        isAudioOpened = VelravikSharePreference.getVelravikCameraAudioState(this);
        setAudioState(isAudioOpened, false);

        fullScreenIV = (CheckTextButton) findViewById(R.id.fullScreenIV);
        fullScreenIVLS = (CheckTextButton) findViewById(R.id.fullScreenIVLS);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        photoLS = (ImageView) findViewById(R.id.photoLS);
        tv_talk = (TextView) findViewById(R.id.tv_talk);
        talkLS = (ImageView) findViewById(R.id.talkLS);
        tv_record = (TextView) findViewById(R.id.tv_record);
        recordLS = (ImageView) findViewById(R.id.recordLS);

        tv_record_video_check = (TextView) findViewById(R.id.tv_record_video_check);//录像回看
        tv_security_video = (TextView) findViewById(R.id.tv_security_video);//安全视频
        // The quality popup is measured here, before it is first shown, so openQualityPopupWindow
        // can place it above the portrait button using its measured height.
        popView = View.inflate(this, R.layout.ys_definition_pop, null);
        popView.measure(getResources().getDimensionPixelSize(R.dimen.ys_camera_definition_width), WindowManager.LayoutParams.WRAP_CONTENT);
        mQualityPopupWindow = new PopupWindow(popView, getResources().getDimensionPixelSize(R.dimen.ys_camera_definition_width), WindowManager.LayoutParams.WRAP_CONTENT);
        PopupWindowUtil.initPopup(mQualityPopupWindow, new BitmapDrawable());
        measureVideoViewHeight();
        mScreenOrientationHelper = new ScreenOrientationHelper(this, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        mScreenOrientationHelperWeakReference = new WeakReference<>(mScreenOrientationHelper);

        // All controls start disabled: the stream controls until the first frame, and the playback
        // and alarm entries until the device list answers.
        setViewEnable(false);
        setOtherViewEnable(false);
        setShareButtonVisible(isDeviceShare);
    }

    /**
     * Records the surface's height on the first global layout and removes the listener at once, so
     * later landscape layouts do not overwrite the portrait height.
     */
    private void measureVideoViewHeight() {
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        videoViewHeight = surfaceView.getHeight();
                        int videoViewWidth = surfaceView.getWidth();
                    }
                });
    }

    /**
     * Builds the player and starts live video for the found camera, then listens for connection
     * errors and upgrade broadcasts and queries cloud service state. It can run again on retry, so
     * an existing player is stopped before a new one replaces it.
     */
    private void initData() {
        velravikConnection = velravikDevice.getConnection();
        // Without a network, the quality already held (the balanced default on the first run) is
        // kept and only a toast is shown; the stream request is still sent.
        if (!NetUtil.isNetworkEnable(this)) {
            ToastUtil.showToast(R.string.NET_DISCONNECT);
        } else {
            videoQuality = VelravikSharePreference.getPictureFrame(this, homemateDevice.getUid());
        }
        setQualityUI(videoQuality);
        // initAudioRecord releases any earlier recorder first, so repeated calls leave only one.
        initAudioRecord();
        if (velravikPlayer != null) {
            velravikPlayer.stop(true);
        }
        velravikPlayer = new VelravikPlayer(mAppContext, surfaceView, glSurfaceView);
        velravikPlayer.setOnPlayerStateChangeListener(this);
        velravikPlayer.preStart(true, DeviceType.IPC);
        velravikPlayer.useBuffer(false);
        // Received live audio arrives here. It is written only while listening is on and the track
        // is initialized, and the field is read again under audioTrackLock because onStop may have
        // released and nulled it meanwhile.
        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(final byte[] data) {
                if (isAudioOpened) {
                    final AudioTrack track = audioTrack;
                    if (track != null) {
                        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                            if (audioTrack != null) {
                                try {
                                    audioTrackLock.lock();
                                    if (audioTrack != null) {
                                        audioTrack.write(data, 0, data.length);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    audioTrackLock.unlock();
                                }
                            }
                        }
                    }
                }
            }
        });
        // The request's result returns to mDeviceResultHandler under the init request id; the
        // start of playback is signalled later by onVideoPlaying.
        velravikConnection.startLiveVideo(DEVICERESULT_REQUESTID_INITLIVEVIDEO, channel, videoQuality, velravikPlayer, mDeviceResultHandler);
        // A connection error only marks the stream closed and shows the failure state;
        // reconnecting is left to the retry action.
        velravikConnection.setOnConnectionErrorListener(new Connection.OnConnectionErrorListener() {
            @Override
            public void onConnectionError() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                isVideoOpened = false;
                mVelravikVideoLoadState.setLoadFailState();
            }
        });
        // Guarded so the receiver is registered once no matter how often initData runs.
        registerUpgradeBrocastReceiver();
        mDeviceCloudServiceBiz = new DeviceCloudServiceBiz(mGetDeviceCloudInfoCallBack);
        mDeviceCloudServiceBiz.initCloudService(Velravik.getSession());
        // Both queries share one CloudStateBiz and report through mGetDeviceCloudInfoCallBack,
        // which only logs, so nothing on screen depends on them.
        CloudStateBiz biz = new CloudStateBiz();
        mDeviceCloudServiceBiz.getDeviceCloudState(homemateDevice.getUid(), biz);
        mDeviceCloudServiceBiz.getUserCloudInfoState(homemateDevice.getUid(), biz);
    }

    GetDeviceCloudInfoCallBack mGetDeviceCloudInfoCallBack = new GetDeviceCloudInfoCallBack() {
        @Override
        public void getCloudInfoSuccess(CloudStateInfo obj) {
            if (obj != null && obj.getCloudState() == CloudState.OPENED) {
                MyLogger.kLog().i("该设备已开通云服务");
            } else {
                MyLogger.kLog().i("该设备未开通云服务");
            }
        }

        @Override
        public void getUserCloudInfoSuccess(UserCloudInfo obj) {
            // Use types other than UNUSED and USED write no log line.
            if (UseType.UNUSED == obj.getUseType()) {//账号有空闲的云服务
                MyLogger.kLog().i("账号有空闲的云服务");
            } else if (UseType.USED == obj.getUseType()) {//账号没有空闲的云服务
                MyLogger.kLog().i("账号没有空闲的云服务");
            }

        }

        @Override
        public void getDevicecloudInfoFail(String s) {

        }

        @Override
        public void getUserCloudInfoFail(String s) {

        }
    };

    /**
     * Hands the video info from the start result to the player; skipped when the player is gone.
     */
    private void init_startLiveVideo_onSuccess(DeviceResult result) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (velravikPlayer != null) {
            StartLiveVideoResult videoResult = (StartLiveVideoResult) result;
            velravikPlayer.setVideoInfo(videoResult.getVideoInfo());
        }
    }

    /**
     * Same handling as a failed resume: stream marked closed and failure state shown.
     */
    private void init_startLiveVideo_onFailure() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        isVideoOpened = false;
        hasToastConnectTimeOut = true;
        mVelravikVideoLoadState.setLoadFailState();
    }

    /**
     * Opens the microphone at 8000 Hz, mono, 16-bit PCM, with the smallest buffer the platform
     * allows for that format. At that rate one 320-byte talk-back chunk holds 160 samples, which
     * is 20 ms of sound.
     */
    private void initAudioRecord() {
        int RECORDER_SAMPLERATE = 8000;
        int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
        int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
        // Any earlier recorder is released first, under its lock.
        releaseAudioRecord();
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
    }

    /**
     * The activity handles every click itself in onClick; the quality popup's three entries get
     * the same listener each time the popup opens.
     */
    private void initListener() {
        definition.setOnClickListener(this);
        definitionLS.setOnClickListener(this);
        sound.setOnClickListener(this);
        soundLS.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        photoLS.setOnClickListener(this);
        tv_photo_share.setOnClickListener(this);
        tv_talk.setOnClickListener(this);
        talkLS.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        recordLS.setOnClickListener(this);
        tv_record_share.setOnClickListener(this);
        tv_record_video_check.setOnClickListener(this);
        tv_security_video.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        glSurfaceView.setOnClickListener(this);

        initDeviceResultHandler();
        // Retry restarts the countdown and the whole lookup. It does nothing for a camera known to
        // be offline, unless a firmware upgrade is in progress.
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                if (velravikDevice != null) {
                    if (velravikDevice.getOnlineType() == OnlineType.OFFLINE && !isFirmWareUpgrading) {
                        return;
                    }
                }
                mVelravikVideoLoadState.setLoadingState();
                mCountDownTimer.startTimer(10);
                getVelravikDeivce();
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.definition:
            case R.id.definitionLS:
                // The tapped button is passed on because the popup opens below the landscape
                // button but above the portrait one.
                openQualityPopupWindow(v == definition ? definition : definitionLS);
                break;
            case R.id.definitionHigh:
                setQualityMode(VELRAVIK_VIDEO_LEVEL_HD);
                break;
            case R.id.definitionNormal:
                setQualityMode(VELRAVIK_VIDEO_LEVEL_BALANCED);
                break;
            case R.id.definitionLow:
                setQualityMode(VELRAVIK_VIDEO_LEVEL_FLUNET);
                break;
            case R.id.sound:
            case R.id.soundLS:
                startOrStopAudio();
                break;
            case R.id.tv_photo:
            case R.id.tv_photo_share:
            case R.id.photoLS:
                onClickScreenShotBtn();
                break;
            case R.id.tv_talk:
            case R.id.talkLS:
                onClickStartOrStopTalkBtn();
                break;
            case R.id.tv_record:
            case R.id.recordLS:
            case R.id.tv_record_share:
                recordVideo();
                break;
            // Taps on the video only matter in landscape, where they toggle the overlay.
            case R.id.sv:
            case R.id.gl_sv:
                showHorizontalOperateView();
                break;
            case R.id.tv_record_video_check:
                // The playback and alarm screens receive the device under the extra key device.
                Intent intent = new Intent(this, VelravikVideoRecordActivity.class);
                intent.putExtra("device", homemateDevice);
                startActivity(intent);
                break;
            case R.id.tv_security_video:
                Intent securityIntent = new Intent(this, VelravikAlarmMsgListActivity.class);
                securityIntent.putExtra("device", homemateDevice);
                startActivity(securityIntent);
                break;
        }
    }

    /**
     * Tolerates the null popup left by releaseResourse and skips dismissal while finishing.
     */
    private void dismissPopWindow(PopupWindow window) {
        if (window != null && !isFinishing()) {
            window.dismiss();
        }
    }

    private void showHorizontalOperateView() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // Any pending auto-hide is cancelled first, so a hide scheduled by an earlier show cannot
        // close a freshly shown overlay early.
        mHandler.removeMessages(3);
        if (titleBarLS.getVisibility() == View.VISIBLE) {
            hideTitleBarLS();
        } else {
            showTitleBarLS();
            // Each time the overlay is shown, a new 3000 ms auto-hide is scheduled.
            mHandler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLogger.commLog().d("onConfigurationChanged:" + newConfig.orientation);
        // mOrientation is updated before onOrientationChanged reads it, and the quality popup is
        // closed because its anchor moves between layouts.
        mOrientation = newConfig.orientation;
        dismissPopWindow(mQualityPopupWindow);
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    private static int ANIMATION_DURATION = 500;

    /**
     * Landscape means full screen, the chronometer at the bottom, portrait controls hidden, the
     * video views stretched to fill the screen, and the overlay shown with an auto-hide. Portrait
     * reverses this and restores the video views below the title bar at the height captured by
     * measureVideoViewHeight.
     */
    private void onOrientationChanged() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true);
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(layoutParams);

            titleBar.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            operate1.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            titleBarLS.setVisibility(View.VISIBLE);
            // The three video layers always get the same params, so the cover image stays aligned
            // with the stream.
            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            glSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            iv_video_pic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mHandler.sendEmptyMessageDelayed(3, 3000);
        } else {
            fullScreen(false);
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titleBar);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(layoutParams);
            titleBar.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
            operate1.setVisibility(View.VISIBLE);
            operate2.setVisibility(View.VISIBLE);
            titleBarLS.setVisibility(View.GONE);
            // A pending auto-hide would animate an overlay that is already gone, so it is
            // cancelled.
            mHandler.removeMessages(3);
            RelativeLayout.LayoutParams layoutParams1 = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoViewHeight);
            layoutParams1.addRule(RelativeLayout.BELOW, R.id.titleBar);
            surfaceView.setLayoutParams(layoutParams1);
            glSurfaceView.setLayoutParams(layoutParams1);
            iv_video_pic.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Sets or clears the window's full-screen and layout-no-limits flags together; ignored once
     * the activity is finishing.
     */
    private void fullScreen(boolean enable) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (enable) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Greys all three entries, highlights the one whose range contains videoQuality, then places
     * the popup. A value of 90 falls in 61–100 and turns the high entry green; a value outside
     * 1–100 leaves all three grey.
     */
    private void openQualityPopupWindow(View view) {
        if (surfaceView == null) {
            return;
        }
        TextView highTV = (TextView) popView.findViewById(R.id.definitionHigh);
        highTV.setOnClickListener(this);
        highTV.setTextColor(getResources().getColor(R.color.gray));
        TextView normalTV = (TextView) popView.findViewById(R.id.definitionNormal);
        normalTV.setOnClickListener(this);
        normalTV.setTextColor(getResources().getColor(R.color.gray));
        TextView lowTV = (TextView) popView.findViewById(R.id.definitionLow);
        lowTV.setOnClickListener(this);
        lowTV.setTextColor(getResources().getColor(R.color.gray));
        if (videoQuality > 0 && videoQuality <= VELRAVIK_VIDEO_LEVEL_FLUNET) {
            lowTV.setTextColor(getResources().getColor(R.color.green));
        } else if (videoQuality > VELRAVIK_VIDEO_LEVEL_FLUNET && videoQuality <= VELRAVIK_VIDEO_LEVEL_BALANCED) {
            normalTV.setTextColor(getResources().getColor(R.color.green));
        } else if (videoQuality > VELRAVIK_VIDEO_LEVEL_BALANCED && videoQuality <= 100) {
            highTV.setTextColor(getResources().getColor(R.color.green));
        }
        int y;
        if (view == definitionLS) {
            y = getResources().getDimensionPixelSize(R.dimen.margin_x2);
        } else {
            // showAsDropDown places the popup below its anchor, so this negative offset lifts it
            // by its own height plus the button's height and a margin, to sit above the portrait
            // button. With a 300 px popup, a 100 px button and a 20 px margin, y is -420.
            y = -(popView.getMeasuredHeight() + view.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.margin_x2));
        }
        mQualityPopupWindow.showAsDropDown(view, 0, y);
    }

    /**
     * Asks the camera to change quality; only on success are the field, the labels and the saved
     * preference updated, so a failure leaves the old level shown. Without a network or a
     * connection nothing is sent.
     */
    private void setQualityMode(final int quality) {
        mQualityPopupWindow.dismiss();
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            ToastUtil.showToast(R.string.network_canot_work, 3, 0);
            return;
        }
        if (velravikConnection != null) {
            velravikConnection.setVideoQuality(0, channel, quality, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult result) {
                    videoQuality = quality;
                    setQualityUI(quality);
                    // A judgeNetConnect result of 1 stores the level with the flag true, and 2
                    // stores it with false. Any other result saves nothing, though the new level
                    // is still shown.
                    if (NetUtil.judgeNetConnect(VelravikDeviceVideoActivity.this) == 1) {
                        VelravikSharePreference.setVideoQuality(VelravikDeviceVideoActivity.this, homemateDevice.getUid(), quality, true);
                    } else if (NetUtil.judgeNetConnect(VelravikDeviceVideoActivity.this) == 2) {
                        VelravikSharePreference.setVideoQuality(VelravikDeviceVideoActivity.this, homemateDevice.getUid(), quality, false);
                    }
                }

                @Override
                public void onFailure(DeviceResult result, int errCode) {

                }
            });
        }
    }

    /**
     * Updates both labels using the same ranges as the popup; a value outside 1–100 leaves them
     * unchanged.
     */
    private void setQualityUI(int quality) {
        if (quality > 0 && quality <= VELRAVIK_VIDEO_LEVEL_FLUNET) {
            definition.setText(R.string.ys_definition_low);
            definitionLS.setText(R.string.ys_definition_low);
        } else if (quality > VELRAVIK_VIDEO_LEVEL_FLUNET && quality <= VELRAVIK_VIDEO_LEVEL_BALANCED) {
            definition.setText(R.string.ys_definition_normal);
            definitionLS.setText(R.string.ys_definition_normal);
        } else if (quality > VELRAVIK_VIDEO_LEVEL_BALANCED && quality <= 100) {
            definition.setText(R.string.ys_definition_high);
            definitionLS.setText(R.string.ys_definition_high);
        }
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        // Shared cameras go straight to settings; owned cameras get a menu with settings and
        // family sharing, matching the title icon chosen in initView.
        if (isDeviceShare){
            directSettingActivity();
        }else {
            showSelectPopupMenu();
        }
    }

    /**
     * 跳转设置详情界面
     */
    private void directSettingActivity() {
        ((ViHomeProApp) getApplication()).setVelravikDevice(velravikDevice);
        // The device is placed on the application object before the jump, and the settings screen
        // gets the fragment name and the device as extras.
        Intent intent = new Intent();
        intent.setClass(VelravikDeviceVideoActivity.this, VelravikSettingActivity.class);
        intent.putExtra("fragment_name", VelravikSettingFragment.class.getSimpleName());
        intent.putExtra("device", homemateDevice);
        ActivityJumpUtil.jumpAct(VelravikDeviceVideoActivity.this, VelravikSettingActivity.class, intent);
    }

    private void registerUpgradeBrocastReceiver() {
        if (mUpgradeBrocastReceiver != null) {
            return;
        }
        mUpgradeBrocastReceiver = new UpgradeBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FIRMWARE_UPGRADE_ACTION");
        registerReceiver(mUpgradeBrocastReceiver, filter);
    }

    /**
     * Follows firmware upgrade broadcasts, which carry a RomUpdateState and a countdown; the
     * countdown is -1 when the extra is absent.
     */
    private class UpgradeBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FIRMWARE_UPGRADE_ACTION".equals(intent.getAction())) {
                RomUpdateInfo.RomUpdateState mRomUpdateState = (RomUpdateInfo.RomUpdateState) intent.getSerializableExtra("FIRMWARE_UPGRADE_PROGRESS");
                int countDown = intent.getIntExtra("FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN", -1);
                // While an update is waiting, a positive countdown disables the controls and
                // replaces the stream with the upgrade message, but only while the screen is
                // resumed. The upgrading flag is set either way.
                if (mRomUpdateState == RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE) {
                    if (countDown > 0) {
                        if (isResumed) {
                            setViewEnable(false);
                            mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.line_video_fireware_upgrade, "" + countDown));
                        }
                    }
                    isFirmWareUpgrading = true;
                } else if (mRomUpdateState == RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS) {
                    isFirmWareUpgrading = false;
                    // On success the flag is cleared and the normal resume path reloads the
                    // stream, but only if onStop had torn it down.
                    checkUpgradeResume();
                } else if (mRomUpdateState == RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT) {
                    // A timeout only clears the flag; nothing is reloaded here.
                    isFirmWareUpgrading = false;
                }
            }
        }
    }

    /**
     * Called by the player when frames start. It hides the cover, enables the stream controls,
     * stops the countdown and, if the saved preference says listening was on, requests live audio.
     */
    @Override
    public void onVideoPlaying(int channel) {
        iv_video_pic.setVisibility(View.GONE);
        isVideoOpened = true;
        setViewEnable(true);
        mCountDownTimer.stopTimer();
        mVelravikVideoLoadState.setLoadSuccessState();
        if (isAudioOpened) {
            startAudio();
        }
    }

    @Override
    public void onVideoSizeChange(int channel, int width, int height) {

    }

    /**
     * Stops the countdown, shows failure, and stops both the player and the live video, so a retry
     * starts from a stopped stream.
     */
    @Override
    public void onVideoTimout() {
        Log.i(TAG, "onVideoTimeOut");
        if (isFinishingOrDestroyed()) {
            return;
        }
        MyLogger.jLog().i("velravik camera connection timeout,please try again later");
        mCountDownTimer.stopTimer();
        mVelravikVideoLoadState.setLoadFailState();
        isVideoOpened = false;
        if (velravikPlayer != null) {
            velravikPlayer.stop(true);
        }
        if (velravikConnection != null) {
            velravikConnection.stopLiveVideo(0, channel, velravikPlayer, null);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back acts as a tap on the landscape full-screen button instead of leaving
        // the screen.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenIVLS.performClick();
        } else {
            super.onBackPressed();
        }
    }

    private void onClickScreenShotBtn() {
        // Snapshots need a playing stream. The file name is a fixed prefix plus the current time
        // in milliseconds.
        if (isVideoOpened) {
            VelravikScreenShotOperation.screenShot(this, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
        }
    }

    /**
     * 开启或关闭对讲回调
     */
    private void onClickStartOrStopTalkBtn() {
        // Stopping clears isTalkOpened before the request is sent, which ends the microphone loop
        // at once. Starting only sends the request and leaves setting the flag to
        // startTalkBack_onSuccess.
        if (velravikConnection == null) {
            return;
        }
        if (isTalkOpened) {
            isTalkOpened = false;
            velravikConnection.stopTalkBack(DEVICERESULT_REQUESTID_STOPTALKBACK, channel, mDeviceResultHandler);
        } else {
            velravikConnection.startTalkBack(DEVICERESULT_REQUESTID_STARTTALKBACK, channel, 101, 8000, 16, 1, new DanaDevSession.TalkBackInfo(), mDeviceResultHandler);
        }
    }

    /**
     * Stops the recorder the loop was reading from and resets both talk buttons.
     */
    private void stopTalkBack_onSuccess() {
        if (audioRecord != null) {
            if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED && audioRecord != null) {
                audioRecord.stop();
            }
        }
        isTalkOpened = false;
        tv_talk.setActivated(false);
        talkLS.setActivated(false);
    }

    private void stopTalkBack_onFailure() {
        isTalkOpened = true;
    }

    /**
     * Starts a background task that records from the microphone and sends 320-byte chunks to the
     * camera while isTalkOpened stays true. The flag is set before the task starts so its loop
     * runs. An uninitialized recorder means no microphone access, so only a toast is shown.
     */
    private void startTalkBack_onSuccess() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            isTalkOpened = true;
            new AsyncTask<Void, Void, Integer>() {

                @Override
                protected void onPostExecute(Integer result) {
                    // Result 1 means a read failed while talk was still on, so the flag and
                    // buttons are reset and the permission toast is shown. Result 0 is the normal
                    // end after the flag was cleared.
                    if (result != null && result == 1) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        isTalkOpened = false;
                        tv_talk.setActivated(false);
                        talkLS.setActivated(false);
                        ToastUtil.showToast(R.string.get_record_perssiom_fail);
                    }
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    // doInBackground runs off the main thread, so every view change is left to
                    // onPostExecute.
                    if (isFinishingOrDestroyed()) {
                        return 0;
                    }
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        try {
                            audioRecord.startRecording();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.wlog().i("开启录音失败");
                        }
                    }
                    byte[] buffer = new byte[320];
                    while (isTalkOpened) {
                        try {
                            audioRecordLock.lock();
                            if (audioRecord != null) {
                                // Each read happens under audioRecordLock, so onStop cannot
                                // release the recorder mid-read. A read returning 0 or a negative
                                // error code, for example because recording never started, ends
                                // the task with 1 while talk is still on.
                                int size = audioRecord.read(buffer, 0, buffer.length);
                                if (size <= 0) {
                                    if (isTalkOpened) {
                                        return 1;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            audioRecordLock.unlock();
                        }
                        // Sending happens outside the lock, so a slow send does not hold up a
                        // release.
                        if (velravikConnection != null) {
                            velravikConnection.sendTalkBackData(channel, buffer);
                        }
                    }
                    // After the loop the recorder is stopped, and any exception here is swallowed.
                    try {
                        if (audioRecord != null) {
                            audioRecord.stop();
                        }
                    } catch (Exception e) {
                    }
                    return 0;
                }
            }.execute();
            isTalkOpened = true;
            tv_talk.setActivated(true);
            talkLS.setActivated(true);
        } else {
            ToastUtil.showToast(R.string.get_record_perssiom_fail);
        }
    }

    private void startTalkBack_onFailure() {
        isTalkOpened = false;
    }

    /**
     * 录制视频功能回调
     */
    private void recordVideo() {
        // Toggles local recording of the stream. The chronometer base is set to the current
        // elapsed time so it counts from zero, and both record buttons show the state.
        if (!isRecord) {
            isRecord = true;
            tv_record.setActivated(true);
            recordLS.setActivated(true);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            chronometer.setVisibility(View.VISIBLE);
            VelravikScreenShotOperation.recordVideo(this, true, velravikPlayer);
        } else {
            isRecord = false;
            tv_record.setActivated(false);
            recordLS.setActivated(false);
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            VelravikScreenShotOperation.recordVideo(this, false, velravikPlayer);
        }
    }

    /**
     * 开启或关闭音频回调
     */
    private void startOrStopAudio() {
        // Before the stream plays, a tap only flips the saved preference and the icons, and
        // onVideoPlaying applies the choice once frames arrive. While playing, a tap sends a real
        // start or stop request.
        if (!isVideoOpened) {
            videoCloudClickAudio();
            return;
        }
        if (isAudioOpened) {
            stopAudio();
        } else {
            startAudio();
        }
    }

    private void videoCloudClickAudio() {
        // Saving the choice means the next opening of this screen starts with the same listen
        // setting.
        isAudioOpened = isAudioOpened ? false : true;
        setAudioState(isAudioOpened, true);
    }

    private void setAudioState(boolean isOpen, boolean isSave) {
        if (isSave) {
            VelravikSharePreference.saveVelravikCameraAudioState(this, isOpen);
        }
        sound.setActivated(isOpen);
        soundLS.setActivated(isOpen);
    }

    /**
     * The result comes back through mDeviceResultHandler under the stop-audio id.
     */
    private void stopAudio() {
        if (velravikConnection == null) {
            return;
        }
        velravikConnection.stopLiveAudio(DEVICERESULT_REQUESTID_STOPAUDIO, channel, mDeviceResultHandler);
    }

    /**
     * The preference is saved and the track stopped before the finishing check, so audio stops
     * even while the screen is closing; only the icon updates are skipped.
     */
    private void stopLiveAudio_onSuccess() {
        isAudioOpened = false;
        VelravikSharePreference.saveVelravikCameraAudioState(VelravikDeviceVideoActivity.this, isAudioOpened);
        if (audioTrack != null) {
            audioTrack.stop();
        }
        if (isFinishingOrDestroyed()) {
            return;
        }
        sound.setActivated(false);
        soundLS.setActivated(false);
    }

    private void stopLiveAudio_onFailure() {
        isAudioOpened = true;
    }

    /**
     * Requests live audio with a new AudioInfo. The reused success handler replaces any existing
     * track with one built from the AudioInfo it captured: stereo or mono from its track field,
     * 8-bit PCM when sampleBit is 8 and 16-bit otherwise, sized to the platform minimum and played
     * in stream mode.
     */
    private void startAudio() {
        if (velravikConnection == null) {
            return;
        }

        final DanaDevSession.AudioInfo info = new DanaDevSession.AudioInfo();

        if (startLiveAudioDeviceResultHandler == null) {
            startLiveAudioDeviceResultHandler = new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult result) {
                    isAudioOpened = true;
                    VelravikSharePreference.saveVelravikCameraAudioState(VelravikDeviceVideoActivity.this, isAudioOpened);
                    try {
                        // The old track is stopped and released first, so at most one track plays.
                        if (audioTrack != null) {
                            audioTrack.stop();
                            audioTrack.release();
                            audioTrack = null;
                        }
                        int bufferSize = AudioTrack.getMinBufferSize(info.sampleRate,
                                (info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                                (info.sampleBit == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, info.sampleRate, (info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                                (info.sampleBit == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                        audioTrack.play();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    sound.setActivated(true);
                    soundLS.setActivated(true);
                }

                @Override
                public void onFailure(DeviceResult result, int errCode) {
                    isAudioOpened = false;
                }
            };
        }
        // Sent with request id 0 and its own handler, so mDeviceResultHandler plays no part.
        velravikConnection.startLiveAudio(0, channel, info, velravikPlayer, startLiveAudioDeviceResultHandler);
    }

    /**
     * Covers only the controls that need a playing stream: talk, snapshot and record, in every
     * layout.
     */
    private void setViewEnable(boolean enable) {
        tv_talk.setEnabled(enable);
        talkLS.setEnabled(enable);
        tv_photo.setEnabled(enable);
        photoLS.setEnabled(enable);
        tv_record.setEnabled(enable);
        recordLS.setEnabled(enable);
        tv_photo_share.setEnabled(enable);
        tv_record_share.setEnabled(enable);

    }

    /**
     * The playback and alarm-message entries, enabled once the device list answers.
     */
    private void setOtherViewEnable(boolean enable) {
        tv_record_video_check.setEnabled(enable);
        tv_security_video.setEnabled(enable);
    }

    /**
     * 如果是分享设备则显示底部截图录像（两个按钮）
     *
     * @param isDeviceShare is ViHomePro Share Device ?
     */
    private void setShareButtonVisible(boolean isDeviceShare) {
        // Only the shared case changes visibility, including hiding landscape talk; owned cameras
        // keep the layout's own state.
        if (isDeviceShare) {
            talkLS.setVisibility(View.GONE);
            rl_operate_owner.setVisibility(View.GONE);
            ll_operate_owner.setVisibility(View.GONE);
            ll_operate_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏全屏时顶部的导航栏
     */
    private void hideTitleBarLS() {
        // Slides the overlay up by its own height over 500 ms and makes it GONE at the end. A null
        // overlay after releaseResourse is ignored.
        if (titleBarLS == null) {
            return;
        }
        int height = titleBarLS.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -height);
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

    /**
     * 显示全屏时顶部的工具栏
     */
    private void showTitleBarLS() {
        if (titleBarLS == null) {
            return;
        }
        int height = titleBarLS.getHeight();
        // Slides the overlay down from one height above its place.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -height, 0.0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set only if the screen is still landscape, so rotating to portrait
                // during the 500 ms animation does not leave the overlay showing.
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    titleBarLS.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        titleBarLS.startAnimation(animation);
    }

    @Override
    public void onBarLeftClick(View v) {
        super.onBarLeftClick(v);
        // Marks this as an exit through the back button, so the following onPause saves the cover
        // image.
        needSaveCover = true;
    }

    /**
     * Routes results by request id to the matching _onSuccess or _onFailure method. Successes are
     * dropped once the activity is finishing; failures are routed regardless, and each failure
     * method that touches views checks for that itself. Ids not listed, such as 0, are ignored.
     */
    private void initDeviceResultHandler() {
        mDeviceResultHandler = new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                if (result != null) {
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    int requestId = result.getRequestId();
                    if (requestId == DEVICERESULT_REQUESTID_RESUMELIVEVIDEO) {
                        resumeLiveVideo_onSuccess();
                    } else if (requestId == DEVICERESULT_REQUESTID_INITLIVEVIDEO) {
                        init_startLiveVideo_onSuccess(result);
                    } else if (requestId == DEVICERESULT_REQUESTID_STOPTALKBACK) {
                        stopTalkBack_onSuccess();
                    } else if (requestId == DEVICERESULT_REQUESTID_STARTTALKBACK) {
                        startTalkBack_onSuccess();
                    } else if (requestId == DEVICERESULT_REQUESTID_STOPAUDIO) {
                        stopLiveAudio_onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult result, int errCode) {
                if (result != null) {
                    int requestId = result.getRequestId();
                    if (requestId == DEVICERESULT_REQUESTID_RESUMELIVEVIDEO) {
                        resumeLiveVideo_onFailure();
                    } else if (requestId == DEVICERESULT_REQUESTID_INITLIVEVIDEO) {
                        init_startLiveVideo_onFailure();
                    } else if (requestId == DEVICERESULT_REQUESTID_STOPTALKBACK) {
                        stopTalkBack_onFailure();
                    } else if (requestId == DEVICERESULT_REQUESTID_STARTTALKBACK) {
                        startTalkBack_onFailure();
                    } else if (requestId == DEVICERESULT_REQUESTID_STOPAUDIO) {
                        stopLiveAudio_onFailure();
                    }
                }
            }
        };
    }

    /**
     * Drops references to the player, device, views and handlers, swaps in an empty layout,
     * unregisters the upgrade receiver and clears the device on the application object. Clearing
     * isTalkOpened ends any talk-back loop still running.
     */
    private void releaseResourse() {
        mScreenOrientationHelper = null;
        isTalkOpened = false;
        if (mScreenOrientationHelperWeakReference != null) {
            mScreenOrientationHelperWeakReference.clear();
            mScreenOrientationHelperWeakReference = null;
        }
        velravikPlayer = null;
        velravikDevice = null;
        glSurfaceView = null;
        surfaceView = null;
        titleBar = null;
        mQualityPopupWindow = null;
        popView = null;
        titleBarLS = null;
        operate1 = null;
        setContentView(R.layout.view_null);
        if (mDeviceResultHandler != null) {
            mDeviceResultHandler = null;
        }
        if (startLiveAudioDeviceResultHandler != null) {
            startLiveAudioDeviceResultHandler = null;
        }
        if (mUpgradeBrocastReceiver != null) {
            unregisterReceiver(mUpgradeBrocastReceiver);
            mUpgradeBrocastReceiver = null;
        }
        ((ViHomeProApp) getApplication()).setVelravikDevice(null);
        System.gc();
    }

    /**
     * 显示popup
     */
    public void showSelectPopupMenu() {
        // Position 0 opens settings; any other position asks the server which users this camera is
        // shared with, and the answer arrives in onResultReturn.
        SelectMenuPopup mSelectMenuPopup = new SelectMenuPopup(mAppContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        mSelectMenuPopup.addAction(new SelectMenu(getString(R.string.family_share)));
        mSelectMenuPopup.setItemOnClickListener(new SelectMenuPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(SelectMenu action, int position) {
                if (position == 0) {
                    directSettingActivity();
                } else {
                    getDeviceShareUsers(homemateDevice.getUid());
                }
            }
        });
        mSelectMenuPopup.show(titleBar.getRightImageView());
    }

    private void getDeviceShareUsers(String uuid) {
        // The answer comes back as an event in onResultReturn with command 198.
        DeviceApi.velravikQueryShareUsers(uuid, this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        super.onResultReturn(baseEvent);
        if (isFinishingOrDestroyed()){
            return;
        }
        // 198: 查询分享用户命令
        if (198 == baseEvent.getCmd()) {
            // With no share users, or when the query fails, the invite screen opens with the
            // camera's uid; otherwise the family screen receives the share list.
            if (baseEvent.isSuccess()) {
                DeviceShareBean dsb = ((VelravikQueryShareUsersEvent) baseEvent).getDeviceShareBean();
                if (dsb == null || dsb.getShareAccoutBeenList() == null || dsb.getShareAccoutBeenList().size() <= 0) {
                    Intent intent = new Intent(mAppContext, FamilyInviteActivity.class);
                    intent.putExtra("uid", homemateDevice.getUid());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mAppContext, FamilyActivity.class);
                    intent.putExtra("share_device_users", dsb);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mAppContext, FamilyInviteActivity.class);
                intent.putExtra("uid", homemateDevice.getUid());
                startActivity(intent);
            }
        }
    }
}
