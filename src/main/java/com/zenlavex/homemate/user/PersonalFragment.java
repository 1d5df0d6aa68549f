/*
 * Shows the personal tab: the current account's name and avatar, rows whose visibility depends on
 * whether a main uid is set, a new-version badge and an unread-feedback count, and sends each row
 * tap to another screen. onResume registers with EventBus and calls refresh, which reloads the
 * account, the avatar, the main uid and every indicator. onPause unregisters, so FeedBackEvent
 * updates to the unread count arrive only while the fragment is resumed. The main uid, context,
 * user id and user name live in fields held by the base class, and refresh must set mainUid before
 * the visibility helpers read it. The single device field is rebuilt from gateway data on each
 * hub-row tap and handed to the device info screen.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.appwidget.WidgetSettingActivity;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.event.FeedBackEvent;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.floor.room.manager.RoomManagerActivity;
import com.zenlavex.homemate.message.MessageSettingActivity;
import com.zenlavex.homemate.model.user.GetAccountIcon;
import com.zenlavex.homemate.sharedPreferences.FindNewVersion;
import com.zenlavex.homemate.sharedPreferences.PicCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.family.FamilyActivity;
import com.zenlavex.homemate.user.family.FamilyInviteActivity;
import com.zenlavex.homemate.user.store.StoreActivity;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.HopeUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SPUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 个人标签页
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PersonalFragment.class.getSimpleName();
    private ImageView iv_personal_user_icon;
    private TextView tv_personal_userName;
    private RelativeLayout familyMember;
    private RelativeLayout messageSetting;

    private RelativeLayout myHost;
    private Account account;
    private RelativeLayout about;
    private RelativeLayout productGuide;
    private RelativeLayout rl_room_mamage;
    /**
     * Reused across hub-row taps; setHubInfo overwrites only some fields on each call, so any
     * field it skips keeps the value from an earlier tap.
     */
    private Device device = new Device();
    private GatewayServerDao mGatewayServerDao;
    private GatewayDao mGatewayDao;
    private TextView tv_unread;
    private AccountDao mAccountDao;
    private View view;
    private RelativeLayout mUserFeedBackView;
    private RelativeLayout rl_personal_store;
    private ImageView findNewVersionImageView;//新版本提示更新View

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.commLog().d("onCreateView()");
        // The layout is inflated and wired only once per fragment instance; later calls reuse the
        // cached view, so initView and its listeners are not run again.
        if (view == null) {
            view = inflater.inflate(R.layout.vihome_personal_fragment, container, false);
            initView(view);
        }
        removeRootView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus eventBus = EventBus.getDefault();
        // Guarded because onResume runs on every return to the fragment, and EventBus rejects
        // registering a subscriber that is already registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Runs on every resume so the name, avatar and badges reflect changes made on the screens
        // opened from here.
        refresh();
    }

    /**
     * The room management row shows when a main uid is set, and is hidden otherwise.
     */
    private void setRoomManageView() {
        if (StringUtil.isEmpty(mainUid)) {
            rl_room_mamage.setVisibility(View.GONE);
        } else {
            rl_room_mamage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls this on the main thread when a FeedBackEvent is posted, which only reaches
     * this fragment between onResume and onPause, so touching tv_unread here happens on the UI
     * thread.
     */
    public final void onEventMainThread(FeedBackEvent event) {
        refreshUnRead();
    }

    private void setAdView() {
        // 屏蔽广告
        rl_personal_store.setVisibility(View.GONE);
    }

    /**
     * The hub row shows when a main uid is set, and is hidden otherwise.
     */
    private void setHubView() {
        if (StringUtil.isEmpty(mainUid)) {
            myHost.setVisibility(View.GONE);
        } else {
            myHost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the shared device field for the main uid so the hub row can open its info screen. The
     * model comes from ProductManage and falls back to the stored gateway's model. When
     * isVicenter300 and isHub are both true the type is MINIHUB, any other non-empty model gives
     * VICENTER, and an empty model leaves the type as it was. Name, uid and model then come from
     * the local gateway row, or else from the gateway server row with a default name.
     */
    private void setHubInfo() {
        ProductManage productManage = ProductManage.getInstance();
        String uid = mainUid;
        String model = productManage.getModel(uid);
        Gateway gateway = mGatewayDao.selGatewayByUid(uid);
        if (TextUtils.isEmpty(model) && gateway != null) {
            model = gateway.getModel();
        }
        // Example: neither ProductManage nor the gateway gives a model, so only a warning is
        // logged and deviceType keeps whatever an earlier call set.
        if (StringUtil.isEmpty(model)) {
            MyLogger.commLog().w("refreshAllRoomDevices()-" + uid + "'s model is empty or null.");
        } else {
            if (productManage.isVicenter300(uid, model)) {
                if (productManage.isHub(uid, model)) {
                    device.setDeviceType(DeviceType.MINIHUB);
                } else {
                    device.setDeviceType(DeviceType.VICENTER);
                }
            } else {
                device.setDeviceType(DeviceType.VICENTER);
            }
        }
        // Default uid; it is replaced below by the gateway or gateway server uid when either row
        // exists.
        device.setUid(uid);
        if (gateway != null) {
            String homeName = gateway.getHomeName();
            device.setDeviceName(homeName);
            String gatewayUid = gateway.getUid();
            device.setUid(gatewayUid);
            String gatewayModel = gateway.getModel();
            // Takes the gateway's own model here, even when ProductManage returned a different
            // one.
            device.setModel(gatewayModel);
        } else {
            // Used only when there is no local gateway row; if this lookup also returns null, the
            // name and model are left from the last call.
            GatewayServer gatewayServer = mGatewayServerDao.selGatewayServer(uid);
            if (gatewayServer != null) {
                device.setDeviceId(gatewayServer.getUid());
                device.setDeviceName(getString(R.string.vicenter_default_name));
                String gatewayUid = gatewayServer.getUid();
                device.setUid(gatewayUid);
                // The gateway is null in this branch, so model can only have come from
                // ProductManage; the server's model fills in only when that was empty.
                if (StringUtil.isEmpty(model)) {
                    model = gatewayServer.getModel();
                    device.setModel(model);
                } else {
                    device.setModel(model);
                }
            }
        }
    }

    /**
     * Creates the DAOs and binds the rows to this listener. It runs once, from onCreateView, and
     * that comes before the refresh in onResume, which needs mAccountDao and these views.
     */
    private void initView(View view) {
        mAccountDao = new AccountDao();
        mGatewayDao = new GatewayDao();
        mGatewayServerDao = new GatewayServerDao();
        iv_personal_user_icon = (ImageView) view.findViewById(R.id.iv_personal_user_icon);
        iv_personal_user_icon.setOnClickListener(this);
        tv_personal_userName = (TextView) view.findViewById(R.id.tv_personal_userName);
        tv_personal_userName.setOnClickListener(this);

        familyMember = (RelativeLayout) view.findViewById(R.id.familyMember);
        familyMember.setOnClickListener(this);
        messageSetting = (RelativeLayout) view.findViewById(R.id.messageSetting);
        messageSetting.setOnClickListener(this);

        myHost = (RelativeLayout) view.findViewById(R.id.myHost);
        myHost.setOnClickListener(this);

        tv_unread = (TextView) view.findViewById(R.id.tv_unread);
        // Hidden with INVISIBLE rather than GONE, so its space stays reserved until refreshUnRead
        // shows a count.
        tv_unread.setVisibility(View.INVISIBLE);

        findNewVersionImageView = (ImageView) view.findViewById(R.id.findNewVersion);

        rl_room_mamage = (RelativeLayout) view.findViewById(R.id.rl_room_mamage);
        rl_room_mamage.setOnClickListener(this);
        // The widget row gets a click listener only in this branch, so in the other branch its id
        // never reaches onClick.
        if (HopeUtils.judgeIsHope()) {
            view.findViewById(R.id.widgetSetting).setOnClickListener(this);
            view.findViewById(R.id.widgetSetting).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.widgetSetting).setVisibility(View.GONE);
        }
        about = (RelativeLayout) view.findViewById(R.id.about);
        productGuide = (RelativeLayout) view.findViewById(R.id.productGuide);
        about.setOnClickListener(this);
        productGuide.setOnClickListener(this);
        mUserFeedBackView = (RelativeLayout) view.findViewById(R.id.user_feedback);
        mUserFeedBackView.setOnClickListener(this);
        rl_personal_store = (RelativeLayout) view.findViewById(R.id.rl_personal_store);
        rl_personal_store.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refresh();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // The account is looked up by the current user id first. If none is found and a user name
        // is cached, the main account for that name is tried. Example: no row for the id but a
        // cached name, so the second query decides what the label shows.
        String userId = UserCache.getCurrentUserId(context);
        String userName = UserCache.getCurrentUserName(context);
        MyLogger.commLog().d("refresh()-appUserName:" + userName + ",userId:" + userId);
        account = mAccountDao.selCurrentAccount(userId);
        MyLogger.commLog().d("refresh(0)-account:" + account);
        if (account == null) {
            MyLogger.commLog().d("refresh()-Could not found account info by " + userId);
            if (!StringUtil.isEmpty(userName)) {
                account = mAccountDao.selMainAccountdByUserName(userName);
                MyLogger.commLog().d("refresh(1)-account:" + account);
            }
        }
        // A missing account and an account with an empty user name both show the no-nickname
        // placeholder.
        if (account != null) {
            String accountUserName = account.getUserName();
            if (!TextUtils.isEmpty(accountUserName)) {
                tv_personal_userName.setText(accountUserName);
            } else {
                tv_personal_userName.setText(R.string.user_nickname_no);
            }
        } else {
            tv_personal_userName.setText(R.string.user_nickname_no);
        }
        setUserIcon();
        // Must come before the three visibility helpers below, which read mainUid.
        mainUid = UserCache.getCurrentMainUid(context);
        setAdView();
        setRoomManageView();
        setHubView();
        refreshUpdateInfo();//判断是否显示新版本提示
        refreshUnRead();
        // refreshUnRead above shows only the value already in preferences, which was read before
        // this call runs.
        FeedBackService.obtainUnreadCount();
    }

    @Override
    public void onVisible() {
        // Called when the tab becomes visible; it refreshes only the main uid, the hub row and the
        // version badge, not the account, avatar, room row or unread count.
        mainUid = UserCache.getCurrentMainUid(mAppContext);
        MyLogger.commLog().d("======= onVisible =======" + mainUid);
        setHubView();
        refreshUpdateInfo();
    }

    private void refreshUpdateInfo() {
        // The badge follows the stored flag alone; nothing here clears the flag.
        boolean isNewVersion = FindNewVersion.getIsNewVersion(context);
        if (isNewVersion) {
            findNewVersionImageView.setVisibility(View.VISIBLE);
        } else {
            findNewVersionImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Account, hub, room, about, guide, widget and store taps open their screens directly.
        // Family and message settings first need a login and show showLoginDialog otherwise.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_personal_user_icon:
            case R.id.tv_personal_userName:
                // Re-reads the account by user id at tap time without the user-name fallback that
                // refresh uses, so the extra can be null.
                account = mAccountDao.selCurrentAccount(UserCache.getCurrentUserId(context));
                intent = new Intent(context, UserActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
                break;
            case R.id.myHost:
                // mainUid is re-read before setHubInfo so the device matches the current main uid,
                // even if refresh has not run since it changed.
                mainUid = UserCache.getCurrentMainUid(mAppContext);
                setHubInfo();
                MyLogger.commLog().d("onClick()-mainUid:" + mainUid + "," + device);
                intent = new Intent(context, DeviceInfoActivity.class);
                if (device != null) {
                    GatewayDao mGatewayDao = new GatewayDao();
                    // The gateway is fetched again by the device's final uid, which setHubInfo may
                    // have replaced with the gateway or server uid; it is null when no local row
                    // exists.
                    Gateway gateway = mGatewayDao.selGatewayByUid(device.getUid());
                    intent.putExtra("gateway", gateway);
                }
                intent.putExtra("device", device);
                startActivity(intent);
                break;
            case R.id.familyMember:
                if (!UserManage.getInstance(context).isLogined()) {
                    showLoginDialog();
                } else {
                    AccountDao accountDao = new AccountDao();
                    String userId = UserCache.getCurrentUserId(getActivity());
                    // With no family rows for the user the invite screen opens; otherwise the
                    // family screen does.
                    if (accountDao.selFamily(userId).isEmpty()) {
                        intent = new Intent(getActivity(), FamilyInviteActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), FamilyActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
                break;
            case R.id.about:
                intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.messageSetting:
                if (!UserManage.getInstance(context).isLogined()) {
                    showLoginDialog();
                } else {
                    intent = new Intent(context, MessageSettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.productGuide:
                intent = new Intent(context, ProductGuideSecondListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_room_mamage:
                intent = new Intent(context, RoomManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.user_feedback:
                // Outside CN the in-app feedback screen opens with no network check. In CN the
                // feedback SDK screen opens only when a network is available; otherwise a toast is
                // shown and the method returns.
                if (!PhoneUtil.isCN(ViHomeProApp.getContext())) {
                    startActivity(new Intent(getActivity(), UserFeedBackActivity.class));
                } else {
                    if (!NetUtil.isNetworkEnable(ViHomeProApp.getContext())) {
                        MyLogger.hlog().d("the net is disconnect");
                        ToastUtil.showToast(R.string.NET_DISCONNECT);
                        return;
                    }
                    FeedbackAPI.openFeedbackActivity();
                }
                break;
            case R.id.rl_personal_store:
                // Drops a tap that ClickUtil treats as a fast double click, so the store screen is
                // not started twice.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.widgetSetting:
                intent = new Intent(context, WidgetSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设置用户头像，显示同时，请求获取网络用户头像信息
     */
    private void setUserIcon() {
        // Uses the userId and userName fields from the base class. The cached URL is shown at once
        // with the round avatar placeholder, and then a server request may replace it.
        final String sharePicUrl = PicCache.getPicUrl(getActivity(), userId);// 本地用户头像
        ImageLoader.getInstance().displayImage(sharePicUrl, iv_personal_user_icon, ViHomeApplication.getCircleImageOptions(R.drawable.icon_avatar_big));
        new GetAccountIcon() {
            @Override
            public void onGetAccountIconResult(String fileUrl, int result, String recvMessage) {
                MyLogger.kLog().d();
                // Only a result of 0 with a URL that differs, ignoring case, from the cached one
                // triggers an update. Example: the cache holds a.png and the server returns b.png,
                // so b.png is saved, evicted from both caches and loaded fresh; if it returns
                // A.PNG nothing happens.
                if (result == 0 && !fileUrl.equalsIgnoreCase(sharePicUrl)) {
                    PicCache.savePic(PersonalFragment.this.getActivity(), PersonalFragment.this.userId, fileUrl);// 更新本地
                    DiskCacheUtils.removeFromCache(fileUrl, ImageLoader.getInstance().getDiskCache());// 删除本地的旧文件
                    MemoryCacheUtils.removeFromCache(fileUrl, ImageLoader.getInstance().getMemoryCache());// 删除内存中旧图片缓存
                    ImageLoader.getInstance().displayImage(fileUrl, iv_personal_user_icon, ViHomeApplication.getCircleImageOptions(R.drawable.icon_avatar_big));
                }
            }
        }.startGetAccountIcon(Constant.SOURCE, userName, SessionIdCache.getServerSessionId(getActivity()));
    }


    /**
     * 设置未读数量
     */
    public void refreshUnRead() {
        // The unread badge applies only in CN, matching the CN-only feedback SDK path in onClick.
        // Elsewhere the method returns and the badge keeps its current state.
        if (!PhoneUtil.isCN(ViHomeProApp.getContext())) {
            MyLogger.hlog().d("this phone's language is not CN");
            return;
        }
        int unread = 0;
        try {
            // The cast throws if the stored value is not an Integer; the catch logs this and
            // unread stays 0, which hides the badge. Example: a stored 3 shows "3", while a stored
            // 0 or a bad value hides it.
            unread = (int) SPUtils.get(ViHomeProApp.getContext(), "key_feed_unread", 0);
        } catch (Exception e) {
            MyLogger.hlog().e("feedback未读数转换格式错误");
        }
        if (unread > 0) {
            tv_unread.setText(unread + "");
            tv_unread.setVisibility(View.VISIBLE);
        } else {
            tv_unread.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus eventBus = EventBus.getDefault();
        // Pairs with the registration in onResume, so events posted while the fragment is paused
        // are not delivered to it.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
