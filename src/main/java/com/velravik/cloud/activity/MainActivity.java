/*
 * Hosts a cloud-storage screen with three radio tabs (cloud files, transfers, personal) that swap
 * fragments into R.id.fl_content. A tab change goes through onCheckedChanged to switchFragment,
 * which either shows a fragment at once or shows the loading fragment and sends a VelravikCloud
 * request. The replies come back to onSuccess and the failure callbacks, and the show methods for
 * the cloud, transfer and personal fragments check mCurrentIndex, so a late reply for a tab the
 * user has left does not replace what is on screen. The first visit to the cloud tab chains
 * free-service, user-cloud-info and token requests before the file fragment appears. While
 * resumed, a broadcast receiver tracks transfer counts and completions, and a draggable floating
 * button opens the transfer tab.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBPaymentEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.fragment.CloudFragment;
import com.velravik.cloud.fragment.CloudUndredgeFragment;
import com.velravik.cloud.fragment.DredgeFragment;
import com.velravik.cloud.fragment.ErrorFragment;
import com.velravik.cloud.fragment.LoadFragment;
import com.velravik.cloud.fragment.LoadingFragment;
import com.velravik.cloud.fragment.UnDredgeFragment;
import com.velravik.cloud.service.CheckPaymentService;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.service.UploadService;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.OssManager;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudTokenResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PlatformResultHandler {


  /**
   * Tab indices stored in mCurrentIndex; switchFragment acts on 0, 1 and 2, and any other value
   * falls to its default branch and changes nothing.
   */
  private final int CLOUND_FRA_INDEX = 0;

  private final int UPDOWN_FRA_INDEX = 1;

  public final static int OWN_FRA_INDEX = 2;

  private final int UNDREDGE_INDEX = 3;

  private final int DREDGE_INDEX = 4;

  /**
   * onActivityResult acts only on a result with this request code and resultCode -1 (RESULT_OK).
   */
  public final static int FREE_SER_REQUEST_CODE = 101;

  /**
   * On create this value is compared with the "dist" extra, and in onNewIntent with the "dir_id"
   * extra; a match opens the personal tab.
   */
  public static final String EXTRA_PERSONAL_MANAGER = "person_manager";

  /**
   * Reply handlers and show methods compare against this, so it must be set before any request for
   * a tab is sent.
   */
  private int mCurrentIndex = CLOUND_FRA_INDEX;

  private RadioGroup mRgTabs;
  /** 至下载个数更新 */
  private TextView mLoadCountNoticeTv;

  private RelativeLayout mFloatRl;

  private ImageView mFloatMenuIv, mFloatRedDot;

  private GestureDetector mDetector;

  private LoadStateBroadcastReceiver mLoadStateReceiver;

  /**
   * Fragment last placed in fl_content; its type decides back handling, whether the floating
   * button shows, and whether completed transfers refresh the file list.
   */
  private Fragment mCurrentFra;

  private CloudFragment mCloudFra;

  private LoadFragment mLoadFra;

  private UnDredgeFragment mUndredgeFra;

  private DredgeFragment mDredgeFra;

  private LoadingFragment mLoadingFra;

  private ErrorFragment mErrorFra;

  private CloudUndredgeFragment mCloudUndreFra;

  private VelravikCloud mVelravikCloud;

  /**
   * Null until the first statistical-info reply arrives while the personal tab is selected; read
   * by other classes through getStatisticalCloudInfo.
   */
  private List<StatisticalCloudInfo> mCloudInfoList;
  /**
   * Stays true until a getUserCloudInfo reply with error code 0; while it is true, each selection
   * of the cloud tab restarts the free-service chain behind the loading fragment.
   */
  private boolean isCloudFrist = true;

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other checked id changes nothing.
    if (checkedId == R.id.rb_cloud) {
      switchFragment(CLOUND_FRA_INDEX);
    } else if (checkedId == R.id.rb_up_down_load) {
      switchFragment(UPDOWN_FRA_INDEX);
    } else if (checkedId == R.id.rb_own) {
      switchFragment(OWN_FRA_INDEX);
    }
  }

  /**
   * Plain launch; initData then checks the cloud tab.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    context.startActivity(intent);
  }

  /**
   * The "dist" extra is read by initData so the activity opens on the personal tab instead of the
   * cloud tab.
   */
  public static void startActivityToOwnFragment(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("dist", EXTRA_PERSONAL_MANAGER);
    context.startActivity(intent);
  }

  /**
   * initView must run first because both later steps use the found views, and initData runs last
   * because checking a tab fires the listener set in initListener.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.velravik_cloud_activity_main);
    initView();
    initListener();
    initData();
  }



  /**
   * Without the super call the fragment manager stores nothing, so a recreated activity builds its
   * tabs again through initData instead of restoring fragments.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    // Fragment states are not saved
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A "dir_id" equal to EXTRA_PERSONAL_MANAGER goes straight to the personal tab without
    // checking its radio button; otherwise, unless "ORDER_SELL" is passed as "ORDER_SELL", the
    // cloud fragment gets the directory and the user-cloud-info chain runs again.
    String dirId = intent.getStringExtra("dir_id");
    String orderSell = intent.getStringExtra("ORDER_SELL");
    if (EXTRA_PERSONAL_MANAGER.equals(dirId)) {
      switchFragment(OWN_FRA_INDEX);
    } else {
      if (!TextUtils.equals("ORDER_SELL", orderSell)) {
        if (!TextUtils.isEmpty(dirId)) {
          mCloudFra.setCurrentDirId(dirId);
        }
        requestUserCloudInfo();
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The "cur_fra_index" extra only has to be present with a value other than -1; checking the
    // cloud button switches fragments only if that button was not already checked, since
    // RadioGroup reports changes only.
    if (-1 == resultCode && requestCode == FREE_SER_REQUEST_CODE) {
      int curFraIndex = data.getIntExtra("cur_fra_index", -1);
      if (curFraIndex != -1) {
        RadioButton radioButton = (RadioButton) mRgTabs.findViewById(R.id.rb_cloud);
        radioButton.setChecked(true);
      }
    }
  }

  /**
   * Checking the button instead of calling switchFragment keeps the tab bar and the shown fragment
   * in step.
   */
  public void checkOwnFra() {
    RadioButton radioButton = (RadioButton) mRgTabs.findViewById(R.id.rb_own);
    radioButton.setChecked(true);
  }

  public void checkCloudFra() {
    RadioButton radioButton = (RadioButton) mRgTabs.findViewById(R.id.rb_cloud);
    radioButton.setChecked(true);
  }

  @Override protected void onResume() {
    super.onResume();
    // Re-requesting here refreshes the personal tab; because no loading fragment is shown first,
    // an already added DredgeFragment is updated in place by showOwnFra.
    if (mCurrentIndex == OWN_FRA_INDEX) {// 每次进入时刷新套餐信息
      requestGetStatisticalCloudInfo();
    }
    refreshCountLoadingAmount();
    // Registered here and unregistered in onPause, so transfer broadcasts reach this activity only
    // while it is in the foreground.
    IntentFilter filter = new IntentFilter();
    filter.addAction(Constants.ACTION_LOAD_COUNT_CHANGE);
    filter.addAction(Constants.ACITON_LOAD_COMPLETE);
    filter.addAction("ACTION_UPLOAD_JUMP_PAGE");
    registerReceiver(mLoadStateReceiver, filter);
    // Both service starts repeat on every resume.
    startServiceToHandlerUnplanedSitution();
    startServiceCheckPayment();
  }

  /**
   * Unreported payments are read from the database and serialized to JSON under "json key"; the
   * TypeToken keeps the list's element type. With no rows the service is not started.
   */
  private void startServiceCheckPayment() {
    Intent intent = new Intent(this, CheckPaymentService.class);
    List<DBPaymentEntity> unreportedPayment = DBService.getUnreportedPayment();
    if (unreportedPayment == null || unreportedPayment.isEmpty()) {
      return;
    }
    String json = new Gson().toJson(unreportedPayment, new TypeToken<List<DBPaymentEntity>>(){}.getType());
    intent.putExtra("json key", json);
    intent.setAction("check_payment_action");
    startService(intent);
  }

  @Override protected void onPause() {
    super.onPause();
    unregisterReceiver(mLoadStateReceiver);
  }

  private void initView() {
    mRgTabs = (RadioGroup) findViewById(R.id.velravik_cloud_bg_tabs);
    mLoadCountNoticeTv = (TextView) findViewById(R.id.load_notice_count_tv);
    mFloatRl = (RelativeLayout) findViewById(R.id.velravik_cloud_float_rl);
    mFloatMenuIv = (ImageView) findViewById(R.id.velravik_cloud_float_iv);
    mFloatRedDot = (ImageView) findViewById(R.id.velravik_cloud_float_red_dot_iv);
  }

  /**
   * Example: with 3 transfers in progress, the cloud fragment shown gives a visible button with a
   * red dot, while the transfer fragment shown hides the button entirely.
   */
  private void refreshCountLoadingAmount() {
    int loadAmout = DBService.getTranportingEntityAmount(VelravikCloud.getVelravikCloud().getUserName());
    boolean isCloudFra = mCurrentFra instanceof CloudFragment;
    showFloat(isCloudFra,loadAmout > 0);
  }

  private void initListener() {
    mRgTabs.setOnCheckedChangeListener(this);
    // GestureListener reads mFloatRl's layout params in its constructor, so this needs initView to
    // have run.
    mDetector = new GestureDetector(this, new GestureListener(this));
    mFloatRl.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result lets the float consume taps and drags it recognises.
        return mDetector.onTouchEvent(event);
      }
    });
  }

  /**
   * Fragments and mVelravikCloud must exist before a radio button is checked. The listener from
   * initListener fires switchFragment at once, and switchFragment uses both. The receiver is also
   * created here, before onResume registers it.
   */
  private void initData() {
    initFragments();
    initVelravikCloud();
    mLoadStateReceiver = new LoadStateBroadcastReceiver();
    Intent intent = getIntent();
    if (intent != null && EXTRA_PERSONAL_MANAGER.equals(intent.getStringExtra("dist"))) {
      checkOwnFra();
      return ;
    }
    RadioButton radioButton = (RadioButton) mRgTabs.findViewById(R.id.rb_cloud);
    radioButton.setChecked(true);
  }

  private void initVelravikCloud() {
    mVelravikCloud = VelravikCloud.getVelravikCloud();
  }

  private void initFragments() {
    mCloudFra = new CloudFragment();
    mLoadFra = new LoadFragment();
    mUndredgeFra = new UnDredgeFragment();
    mDredgeFra = new DredgeFragment();
    mLoadingFra = new LoadingFragment();
    mErrorFra = new ErrorFragment();
    mCloudUndreFra = new CloudUndredgeFragment();
  }

  /**
   * The index is stored first because the show methods called here and the later reply handlers
   * compare against it.
   */
  private void switchFragment(int index) {
    mCurrentIndex = index;
    switch (index) {
      case CLOUND_FRA_INDEX:// 首次进入时先请求免费服务
        // After the first successful user-cloud-info reply the cloud fragment is shown directly
        // with no network request.
        if (isCloudFrist) {
          showLoadingFra();
          requestGetFreeService();
        } else {

          showCloudFra(true);
        }
        break;
      case UPDOWN_FRA_INDEX:
        mCurrentFra = mCloudFra;
        showUpDownFra();
        break;
      case OWN_FRA_INDEX:
        mCurrentFra = mCloudFra;
        showLoadingFra();
        // The reply is handled in onSuccess, which picks DredgeFragment or UnDredgeFragment.
        requestGetStatisticalCloudInfo();// 检查套餐状态
        break;
      default:
        break;
    }
  }

  /**
   * Re-runs the current tab's entry path, so the personal tab re-requests its info and the cloud
   * tab either re-shows or restarts its chain, depending on isCloudFrist.
   */
  public void refreshFra() {
    switchFragment(mCurrentIndex);
  }

  /**
   * 请求免费服务
   */
  private void requestGetFreeService() {
    // When checkNetState returns false nothing is sent and the loading fragment stays.
    if (checkNetState()) {
      mVelravikCloud.getFreeService(0, this);
    }
  }

  /** 获取存储信息列表 */
  @Deprecated private void requestGetObjectsList() {
    mVelravikCloud.getObjectsList(0, "0", FileObjectReqType.ALL,
        FileObjectSortMethod.SORT_BY_TIME_DSCE, "", 1, Integer.MAX_VALUE, this);
  }

  /**
   * The reply continues in the getUserCloudInfo branch of onSuccess, which leads to a token
   * request and then to the cloud fragment.
   */
  private void requestUserCloudInfo() {
    mVelravikCloud.getUserCloudInfo(2, ServiceType.PERSONAL_CLOUD_STORAGE,null,
        null,  this);
  }

  private void requestGetStatisticalCloudInfo() {
    mVelravikCloud.getStatisticalCloudInfo(1, ServiceType.ALL, this);
  }

  /**
   * Unlike the tab-specific show methods this does not check mCurrentIndex;
   * commitAllowingStateLoss lets the swap run from async callbacks, and it is skipped once the
   * activity is finishing.
   */
  private void showLoadingFra() {
    mCurrentFra = mLoadingFra;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_content, mLoadingFra);
    transaction.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
    if (!isFinishing()) {
      transaction.commitAllowingStateLoss();
    }
  }

  /**
   * Also shown regardless of the selected tab, replacing whatever fragment is current.
   */
  private void showErrorFra() {
    mCurrentFra = mErrorFra;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_content, mErrorFra);
    transaction.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
    if (!isFinishing()) {
      transaction.commitAllowingStateLoss();
    }
  }

  /** 云存fragment */
  private void showCloudFra(boolean isDredge) {
    // isDredge picks the file fragment (true) or CloudUndredgeFragment (false); nothing happens if
    // another tab is selected.
    if (mCurrentIndex == CLOUND_FRA_INDEX) {
      if (isDredge) {
        mCurrentFra = mCloudFra;
      } else {
        mCurrentFra = mCloudUndreFra;
      }
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fl_content, mCurrentFra);
      transaction.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
      if (!isFinishing()) {
        transaction.commitAllowingStateLoss();
      }
    }
  }

  /**
   * 转移到上传下载页
   */
  private void showUpDownFra() {
    if (mCurrentIndex == UPDOWN_FRA_INDEX) {
      mCurrentFra = mLoadFra;
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fl_content, mLoadFra);
      transaction.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
      if (!isFinishing()) {
        transaction.commitAllowingStateLoss();
      }
    }
  }

  /**
   * @param dredge 是否开通服务，true显示DredgeFragment，false显示UnDredgeFragment
   */
  private void showOwnFra(boolean dredge) {
    if (mCurrentIndex == OWN_FRA_INDEX) {
      // When the shown fragment is an added DredgeFragment and the service is still open, its data
      // is refreshed in place rather than replaced.
      if (mCurrentFra instanceof DredgeFragment && (mCurrentFra).isAdded() && dredge) {
        ((DredgeFragment) mCurrentFra).handlerViewData();
      } else {
        if (dredge) {
          mCurrentFra = mDredgeFra;
        } else {
          mCurrentFra = mUndredgeFra;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, (dredge ? mDredgeFra : mUndredgeFra));
        transaction.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
        if (!isFinishing()) {
          transaction.commitAllowingStateLoss();
        }
      }

    }
  }

  public List<StatisticalCloudInfo> getStatisticalCloudInfo() {
    return mCloudInfoList;
  }

  @Override public void onSuccess(PlatformResult platformResult) {
    // Replies are told apart by request command; the statistical-info and object-list branches
    // also require their tab to be selected.
    if (PlatformCmd.getStatisticalCloudInfo == platformResult.getRequestCommand()
        && mCurrentIndex == OWN_FRA_INDEX) {
      mCloudInfoList =
          ((GetStatisticalCloudInfoResult) platformResult).getStatisticalCloudInfoList();
      boolean isDredge = HandlerUtils.isDredged(mCloudInfoList);
      showOwnFra(isDredge);
    } else if (PlatformCmd.getObjectsList == platformResult.getRequestCommand()
        && mCurrentIndex == CLOUND_FRA_INDEX) {
      // The fetched file list is stored in the database under the current user before the file
      // fragment is shown.
      DBService.insertFileList(((GetObjectsListResult) platformResult).getFileObjectList(),
          VelravikCloud.getVelravikCloud().getUserName());
      showCloudFra(true);
    } else if (PlatformCmd.getUserCloudInfo == platformResult.getRequestCommand()) {
      int errorCode = platformResult.getErrorCode();
      if (errorCode == 0) {
        List<UserCloudInfo> userCloudInfoList =
            ((GetUserCloudInfoResult) platformResult).getUserCloudInfoList();
        // With an empty list no token request is sent, so the loading fragment stays, though
        // isCloudFrist is still cleared.
        if (userCloudInfoList.size() > 0) {
          UserCloudInfo userCloudInfo = userCloudInfoList.get(0);
          System.currentTimeMillis();
          userCloudInfo.getExpireTime();
          long expireTime = userCloudInfo.getExpireTime();
          int type = expireTime < 0 ? -1 : expireTime == 0 ? 0 : 1;
          // The first record initialises OssManager, and the token request then leads to the
          // getUserCloudToken branch.
          OssManager.init(this, userCloudInfo);
          VelravikCloud.getVelravikCloud().getUserCloudToken(10, this);
        }
        isCloudFrist = false;
      } else if (errorCode == 7733) {
        showCloudFra(false);
      }
    } else if (PlatformCmd.getFreeService == platformResult.getRequestCommand()) {
      ((GetFreeServiceResult) platformResult).getFreeServiceList();
      // Error code 2020 moves the chain on to user-cloud-info; any other code sends the
      // free-service request again.
      if (platformResult.getErrorCode() == 2020) {
        requestUserCloudInfo();
      } else {
        requestGetFreeService();
      }
    } else if (PlatformCmd.getUserCloudToken == platformResult.getRequestCommand()) {
      List<UserCloudToken> list =
          ((GetUserCloudTokenResult) platformResult).getUserCloudTokenList();
      // The first token's key id, secret, token and expiry are written into the shared SiteUrlInfo
      // held by VelravikCloudModule before the file fragment is shown.
      UserCloudToken userCloudToken = list.get(0);
      SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
      siteUrlInfo.access_id = userCloudToken.getCloudKeyId();
      siteUrlInfo.access_key = userCloudToken.getCloudKeySecret();
      siteUrlInfo.token = userCloudToken.getCloudToken();
      siteUrlInfo.expireTime = userCloudToken.getCloudExpireTime();
      showCloudFra(true);
    }
  }

  @Override public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
    // For the free-service request, 2020 only sets VelravikCloudModule's isGet flag and leaves the
    // loading fragment; other codes show the error fragment.
    if (PlatformCmd.getFreeService == platformResult.getRequestCommand()) {
      if (errorCode == 2020) {
        VelravikCloudModule.getInstance().isGet = true;
      } else {
        showErrorFra();
      }
    } else {
      if (PlatformCmd.getUserCloudToken == platformResult.getRequestCommand()) {
        // For a token failure with 9998 the order page for personal cloud storage is opened and
        // this activity finishes.
        if (errorCode == 9998) {
          OrderDetailWebViewActivity.startActivityForAddService(this, ServiceType.PERSONAL_CLOUD_STORAGE,
              null,
              null);
          finish();
        }
      } else {
        showErrorFra();
      }
      showErrorFra();
    }
  }

  @Override public void onOtherFailure(PlatformResult platformResult, HttpException exception) {
    // HTTP-level failures show the error fragment for every request except free-service, which
    // leaves the loading fragment on screen.
    if (PlatformCmd.getFreeService != platformResult.getRequestCommand()) {
      showErrorFra();
    }
  }

  public void showFloat(boolean isCloudFra, boolean viable) {
    // GONE removes the whole float from layout, while the red dot uses INVISIBLE so it keeps its
    // space.
    mFloatRl.setVisibility(isCloudFra ? View.VISIBLE : View.GONE);
    mFloatRedDot.setVisibility(viable ? View.VISIBLE : View.INVISIBLE);
  }

  @Override public void onBackPressed() {
    // The activity handles back only when mCloudFra.doBack() returns true; from the transfer
    // fragment, back returns to the cloud tab instead of leaving.
    if (mCurrentFra instanceof CloudFragment) {
      if (mCloudFra.doBack()) {
        super.onBackPressed();
      }
    } else if (mCurrentFra instanceof LoadFragment) {
      RadioButton radioButton = (RadioButton) mRgTabs.findViewById(R.id.rb_cloud);
      radioButton.setChecked(true);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Both transfer services get the same action, one intent each.
   */
  private void startServiceToHandlerUnplanedSitution() {
    Intent upload = new Intent(this, UploadService.class);
    upload.setAction(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS);
    startService(upload);

    Intent down = new Intent(this, DownService.class);
    down.setAction(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS);
    startService(down);
  }

  public void setFloatVisibility(int visiblility) {
    // The null check covers calls made before initView has found the view.
    if (mFloatRl != null) {
      mFloatRl.setVisibility(visiblility);
    }
  }

  private class LoadStateBroadcastReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // "ACTION_UPLOAD_JUMP_PAGE" is registered in onResume but falls through both branches here.
      if (action.equals(Constants.ACTION_LOAD_COUNT_CHANGE)) {
        refreshCountLoadingAmount();
      } else if (action.equals(Constants.ACITON_LOAD_COMPLETE)) {
        // -100 marks an absent "local_id"; otherwise the file's directory listing is refreshed,
        // but only while the cloud fragment is shown and the row exists.
        long localID = intent.getLongExtra("local_id", -100);
        if (mCurrentFra instanceof CloudFragment) {
          if (localID != -100) {
            DBCloudFileEntity dbCloudFileEntity = DBService.getFileByLocalID(localID);
            if (dbCloudFileEntity != null) {
              mCloudFra.updateFileObjectList(dbCloudFileEntity.getDir_id());
            }
          }
        }
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears Glide's in-memory image cache when the activity is destroyed.
    Glide.get(this).clearMemory();
  }

  /**
   * The screen size and the float's layout width and height are read once at construction and used
   * as bounds for dragging.
   */
  class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private Point mPoint;

    private int mHeigh, mWidth;

    public GestureListener(Activity activity) {
      mPoint = DensityConverter.getDisplayWidthAndHeight(activity);
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) mFloatRl.getLayoutParams();
      mHeigh = params.height;
      mWidth = params.width;
    }

    /**
     * A confirmed single tap checks the transfer tab and hides the float and its dot.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
      RadioButton radioButton = (RadioButton) mRgTabs.findViewById(R.id.rb_up_down_load);
      radioButton.setChecked(true);
      showFloat(false,false);
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      int x = (int) e2.getRawX(), y = (int) e2.getRawY();
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) mFloatRl.getLayoutParams();
      // The float is placed so the finger sits at its horizontal centre and 80% of its height
      // down, then clamped to the screen. Example: width and height 100 on a 1080x1920 display,
      // touch at (1100, 1900): x = 1050 is clamped to 980, and y = 1820 is clamped to 1920 − 140 =
      // 1780.
      x = x - (int) (0.5f * mWidth + .5);
      y = y - (int) (0.8f * mHeigh + .5);
      if (x < 0) {
        x = 0;
      }
      if (y < 0) {
        y = 0;
      }
      x = x > mPoint.x - mWidth ? mPoint.x - mWidth : x;
      y = y > (mPoint.y - mHeigh * 1.4f) ? (int) (mPoint.y - mHeigh * 1.4f) : y;
      params.topMargin = y;
      params.leftMargin = x;
      // The bottom and right alignment rules are cleared so the top and left margins set above
      // take effect.
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      mFloatRl.setLayoutParams(params);
      return true;
    }
  }
}
