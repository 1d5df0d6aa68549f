/*
 * Shows the home screen: one swipeable page per room, plus title-bar controls for choosing a room,
 * reading messages, scanning a QR code and adding a device. onCreateView inflates and wires the
 * view once and keeps it. onActivityCreated and onRefresh call refresh, which updates the
 * unread-message badge and asks HomeRoomPresenter, built with this fragment as its view, to load
 * the rooms. The IRoomView callbacks onRoomInit, onSwitchRoom and onModifyRoom rebuild or address
 * the HomePagerFragment list, whose positions match the ViewPager. Every page shares one
 * ControlDevice, one set of devices being controlled and one progress bar; a failed control clears
 * the device from that set, shows a tip and reloads.
 */
package com.zenlavex.homemate.device.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.adapter.MyFragmentStatePagerAdapter;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.CocoDeviceOfflineTipsActivity;
import com.zenlavex.homemate.device.ap.ApConfig1Activity;
import com.zenlavex.homemate.device.data.LanUnbindDeviceCache;
import com.zenlavex.homemate.floor.room.modify.AddOrModifyRoomActivity;
import com.zenlavex.homemate.floor.room.select.SelectRoomActivity;
import com.zenlavex.homemate.floor.widget.dialog.ActionSheetDialog;
import com.zenlavex.homemate.floor.widget.dialog.OnOperItemClickL;
import com.zenlavex.homemate.message.MessageActivity;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DialogUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.InfoPushTopView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        HomePagerFragment.OnTopScrollListener, View.OnLongClickListener, HomeRoomContract.IRoomView {
    /**
     * Request code for SelectRoomActivity; onActivityResult hands the returned room list and
     * selected index to presenter.selectRoom.
     */
    private static final int REQUEST_CODE_SELECT_ROOM = 1;// 跳转到房间选择页面
    /**
     * Request code for AddOrModifyRoomActivity, opened from the long-press menu; its result goes
     * to presenter.modifyRoom, followed by a refresh.
     */
    private static final int REQUEST_CODE_MODIFY_ROOM = 2;// 跳转到房间编辑页面
    private MessageCommonDao messageCommonDao = new MessageCommonDao();
    private DeviceDao mDeviceDao = new DeviceDao();
    private View parentView;
    private View titleBarLayout;
    private View scanQRCodeAddDevice;
    private ImageView defaultBackground;
    private TextView roomTextView;
    private ImageView roomArrow;
    private Animation rotate180, rotateBack180;
    private ImageView addDeviceImageView;
    private InfoPushTopView infoPushTopView;
    private HomeControlProgressBar homeControlProgressBar;
    private Drawable backgroundDrawable;
    private ViewPager devicesViewPager;
    private LinearLayout emptyDevice;
    private HomeRoomPresenter homeRoomPresenter;
    private MyFragmentStatePagerAdapter adapter;
    /**
     * Pages in ViewPager order: index i holds the page for rooms[i] from the last non-empty
     * onRoomInit. onSwitchRoom, onModifyRoom and onPageScrolled index into it by pager position.
     * It is replaced as a whole, never edited in place.
     */
    private List<Fragment> fragments;
    private ActionSheetDialog mSwitchImageDialog;
    /**
     * True only on the onCreateView call that inflated the view, so onActivityCreated loads rooms
     * for a freshly built view but not when the cached view is reused.
     */
    private boolean isInit = false;
    /**
     * Handed to every page together with controlDevice; a failed control removes the device id
     * from it. Created in initDeviceControl.
     */
    private Set<String> controllingDevices;//正在控制的设备
    /**
     * One controller shared by all room pages, created with forAllDevice set to true; its result
     * callback is defined in initDeviceControl.
     */
    private ControlDevice controlDevice;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.aLog().d("onCreateView()");
        // The view hierarchy is built only on the first call. Later calls return the same
        // parentView, so the widgets, adapter and pages survive view recreation.
        if (parentView == null) {
            isInit = true;
            parentView = inflater.inflate(R.layout.fragment_home, container, false);
            titleBarLayout = parentView.findViewById(R.id.titleBarLayout);
            defaultBackground = (ImageView) parentView.findViewById(R.id.defaultBackground);
            backgroundDrawable = getResources().getDrawable(R.drawable.pic_bg);
            defaultBackground.setImageDrawable(backgroundDrawable);
            roomTextView = (TextView) parentView.findViewById(R.id.roomTextView);
            roomTextView.setOnClickListener(this);
            roomArrow = (ImageView) parentView.findViewById(R.id.roomArrow);
            rotate180 = AnimationUtils.loadAnimation(context, R.anim.rotate180_anim);
            rotateBack180 = AnimationUtils.loadAnimation(context, R.anim.rotate_back_180_anim);
            ProgressBar progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
            homeControlProgressBar = new HomeControlProgressBar(progressBar);
            infoPushTopView = (InfoPushTopView) parentView.findViewById(R.id.messageImageView);
            addDeviceImageView = (ImageView) parentView.findViewById(R.id.addDeviceImageView);
            devicesViewPager = (ViewPager) parentView.findViewById(R.id.devicesViewPager);
            scanQRCodeAddDevice = parentView.findViewById(R.id.scanQRCodeAddDevice);
            emptyDevice = (LinearLayout) parentView.findViewById(R.id.emptyDevice);

            devicesViewPager.addOnPageChangeListener(this);
            scanQRCodeAddDevice.setOnClickListener(this);
            infoPushTopView.setOnClickListener(this);
            addDeviceImageView.setOnClickListener(this);
            // initDeviceControl has to run before onRoomInit builds pages; otherwise each page
            // would receive a null controller and a null set.
            fragments = new ArrayList<Fragment>();
            initDeviceControl();
        } else {
            isInit = false;
            MyLogger.kLog().w("Don't refresh again.");
        }

        removeRootView(parentView);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogger.aLog().d("onActivityCreated()");
        MyLogger.kLog().d(this);
        // Only a newly inflated view triggers a load here; a reused view keeps the pages it
        // already has.
        if (isInit) {
            refresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        MyLogger.kLog().d(this);
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        MyLogger.aLog().d("onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogger.aLog().d("onResume()");
    }

    /**
     * Through reflection, sets the platform Fragment's private mFragmentManager field to null
     * after the normal detach. If the running framework lacks the field or denies write access,
     * the exception is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Updates the badge first, then loads rooms. The presenter is created lazily and initRoom runs
     * only while getFragmentManager() is non-null, because onRoomInit builds the pager adapter
     * from that manager.
     */
    private void refresh() {
        refreshInfoPushCount();
        if(getFragmentManager() != null){
            if (homeRoomPresenter == null) {
                homeRoomPresenter = new HomeRoomPresenter(this, context);
            }
            homeRoomPresenter.initRoom();
        }
    }

    /*设置右上角未读消息数*/
    private void refreshInfoPushCount() {
        // 显示右上角的消息数
        int countInfo = messageCommonDao.selUnreadCount(userId);
        // The badge widget is null until onCreateView has run; the count is still read from the
        // DAO in that case.
        if (infoPushTopView != null) {
            // A positive count shows the badge and starts its animation; zero or less hides it.
            // The number is stored in both cases, so the next time the badge is shown it already
            // holds the latest count.
            if (countInfo > 0) {
                infoPushTopView.setInfoPushCountVisible();
                infoPushTopView.startInfoPushAnimation();
            } else {
                infoPushTopView.setInfoPushCountInvisible();
            }
            infoPushTopView.setInfoPushcount(countInfo);
        }
    }

    @Override
    public void onRoomInit(List<Room> rooms, Room selectedRoom, int selectedRoomIndex) {
        MyLogger.kLog().d(selectedRoom + ",rooms:" + rooms);
        // Room results can arrive after the fragment has left its activity; in that case nothing
        // is touched.
        if (isAdded() && !isDetached()) {
            //房间列表长度大于0才加载fragments
            if (!rooms.isEmpty()) {
                emptyDevice.setVisibility(View.GONE);
                devicesViewPager.setVisibility(View.VISIBLE);
                // When rooms is non-empty, selectedRoom is read without a null check, so the
                // presenter must supply it.
                roomTextView.setText(selectedRoom.getRoomName());
                // Builds a fresh page per room. Each page gets its Room as the "room" argument,
                // this fragment as its top-scroll and blank-area long-click listener, and the
                // shared progress bar, controller and controlling set.
                List<Fragment> tempFragments = new ArrayList<>();
                for (int i = 0; i < rooms.size(); i++) {
                    HomePagerFragment homePagerFragment = new HomePagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("room", rooms.get(i));
                    homePagerFragment.setArguments(bundle);
                    homePagerFragment.setOnTopScrollListener(this);
                    homePagerFragment.setInvalidSpaceOnLongClickListener(this);
                    // 设置首页的进度条
                    homePagerFragment.setHomeControlProgressBar(homeControlProgressBar);
                    homePagerFragment.setControlDevice(controlDevice, controllingDevices);
                    tempFragments.add(homePagerFragment);
                }
                fragments = tempFragments;
                // The first load creates the adapter and jumps to the selected room without
                // animation. Later loads swap the list into the existing adapter and animate.
                // Example: 3 rooms, selected index 2, pager at 0 on first load gives
                // setCurrentItem(2, false).
                if (adapter == null) {
                    adapter = new MyFragmentStatePagerAdapter(getFragmentManager(), tempFragments);
                    devicesViewPager.setAdapter(adapter);
                    if (devicesViewPager.getCurrentItem() != selectedRoomIndex) {
                        devicesViewPager.setCurrentItem(selectedRoomIndex, false);
                    }
                } else {
                    adapter.refresh(tempFragments);
                    if (devicesViewPager.getCurrentItem() != selectedRoomIndex) {
                        devicesViewPager.setCurrentItem(selectedRoomIndex, true);
                    }
                }

            } else {
                // With no rooms, the empty-device layout replaces the pager and the title shows
                // the default room name. fragments and the adapter keep their previous contents.
                emptyDevice.setVisibility(View.VISIBLE);
                devicesViewPager.setVisibility(View.GONE);
                roomTextView.setText(R.string.floor_default_room);
            }
            MyLogger.kLog().d("Show devices");
        } else {
            MyLogger.kLog().e("首页已经被销毁，不再进行初始化操作。");
        }
    }

    @Override
    public void onSwitchRoom(Room selectedRoom, int selectedRoomIndex) {
        MyLogger.kLog().d("room:" + selectedRoom + ",index:" + selectedRoomIndex);
        // Checks only isAdded, not isDetached as onRoomInit does.
        if (isAdded()) {
            roomTextView.setText(selectedRoom.getRoomName());
            if (devicesViewPager.getCurrentItem() != selectedRoomIndex) {
                devicesViewPager.setCurrentItem(selectedRoomIndex, true);
            }

            // Every index is bounds-checked against fragments, because the room list reported by
            // the presenter and the page list can differ in size.
            if (selectedRoomIndex < fragments.size()) {
                HomePagerFragment fragment = (HomePagerFragment) fragments.get(selectedRoomIndex);
                fragment.computeTopScroll();
            }
            // Neighbour images are parked half a screen away, matching where onPageScrolled leaves
            // them at offset 0. Example with a width of 1080: the next page gets +540 and the
            // previous page gets -540.
            if ((selectedRoomIndex + 1) < fragments.size()) {
                HomePagerFragment fragment = (HomePagerFragment) fragments.get(selectedRoomIndex + 1);
                fragment.scrollRoomImage(getResources().getDisplayMetrics().widthPixels / 2);
            }
            if ((selectedRoomIndex > 0) && (selectedRoomIndex - 1) < fragments.size()) {
                HomePagerFragment fragment = (HomePagerFragment) fragments.get(selectedRoomIndex - 1);
                fragment.scrollRoomImage(-getResources().getDisplayMetrics().widthPixels / 2);
            }
        }
    }

    @Override
    public void onModifyRoom(Room room, int index) {
        if (index < fragments.size()) {
            HomePagerFragment fragment = (HomePagerFragment) fragments.get(index);
            fragment.setRoomImage(room);
        }
    }

    @Override
    public void onPageSelected(int position) {
        homeRoomPresenter.switchRoom(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isAdded()) {
            HomePagerFragment fragment = (HomePagerFragment) fragments.get(position);
            fragment.scrollRoomImage(-positionOffsetPixels / 2);
            if ((position + 1) < fragments.size()) {
                HomePagerFragment nextFragment = (HomePagerFragment) fragments.get(position + 1);
                nextFragment.scrollRoomImage((getResources().getDisplayMetrics().widthPixels - positionOffsetPixels) / 2);
            }
        }
    }

    @Override
    public void onTopScroll(Room room, int scrollHeight) {
        List<Room> rooms = homeRoomPresenter.getRooms();
        int index = devicesViewPager.getCurrentItem();
        // Only the page showing the pager's current room may affect the title bar; rooms are
        // matched by roomId, and reports from off-screen pages are only logged.
        if (rooms != null && rooms.size() > index && rooms.get(index).getRoomId().equals(room.getRoomId())) {
            float alphaf = scrollHeight * 1.0F / getResources().getDimensionPixelSize(R.dimen.bar_height);
            int alpha = alphaf > 1.0f ? 1 : alphaf == 1.0f ? 0 : -1;
            ProgressBar progressbar = homeControlProgressBar.progressBar;
            roomArrow.clearAnimation();

        } else {
            MyLogger.kLog().w("Don't scroll room to " + scrollHeight);
        }
    }

    /**
     * true maps to VISIBLE and false to GONE. Nothing happens before onCreateView has created the
     * progress bar wrapper.
     */
    public void setProgressBarIsVisible(boolean visibile) {
        if (homeControlProgressBar != null) {
            if (visibile) {
                homeControlProgressBar.setProgressBarVisibility(View.VISIBLE);
            } else {
                homeControlProgressBar.setProgressBarVisibility(View.GONE);
            }
        }
    }

    /**
     * Idempotent: the controller and the set are each created only if missing, so reinitialising
     * does not discard the tracked devices.
     */
    private void initDeviceControl() {
        if (controlDevice == null) {
            controlDevice = new ControlDevice(context) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int errorCode) {
                    // The shared progress bar is hidden for every result, success included. An
                    // errorCode of 0 needs no further handling.
                    setProgressBarIsVisible(false);
                    if (errorCode != 0) {
                        //如果errorCode!=0，表示没有控制成功
                        if (controllingDevices != null) {
                            // A failed device is no longer tracked as being controlled, so pages
                            // stop treating it as busy.
                            controllingDevices.remove(deviceId);
                        }

                        if (errorCode == ErrorCode.DEVICE_OFFLINE) {
                            // The device is re-read from the DAO by uid and deviceId to choose an
                            // offline tip that suits its product type.
                            Device device = mDeviceDao.selDevice(uid, deviceId);
                            controlDeviceOffline(device, errorCode);
                        } else if (errorCode == ErrorCode.DATA_NOT_EXIST) {
                            ToastUtil.toastError(errorCode);
                        } else {
                            ToastUtil.toastError(errorCode);
                        }
                        // Any failure reloads the unread count and the rooms, which rebuilds the
                        // pages from stored data.
                        refresh();
                    }
                }
            };
            // 全屋控制
            controlDevice.setForAllDevice(true);
        }
        if (controllingDevices == null) {
            controllingDevices = new HashSet<>();
        }
    }


    /**
     * 设备离线根据设备类型给出相应的提示
     *
     * @param device 离线的设备
     */
    public void controlDeviceOffline(final Device device, int errorCode) {
        // S20/S25 and COCO devices get a dialog with a help button. Wi-Fi devices get a toast for
        // the given code; all others get a DEVICE_OFFLINE toast whatever code is passed. From the
        // control callback the code is already DEVICE_OFFLINE, so both toasts show the same text
        // there.
        if (ProductManage.getInstance().isS20orS25(device) || ProductManage.getInstance().isZenlavexCOCO(device)) {
            showS20OfflineTips(device);
        } else {
            if (ProductManage.getInstance().isWifiDevice(device)) {
                ToastUtil.toastError(errorCode);
            } else {
                ToastUtil.toastError(ErrorCode.DEVICE_OFFLINE);
            }
        }
    }

    /**
     * 设备离线处理函数
     * @param device
     */
    private void showS20OfflineTips(final Device device) {
        DialogFragmentTwoButton dialogFragment = new DialogFragmentTwoButton();
        dialogFragment.setTitle(getString(R.string.device_offline_content));
        dialogFragment.setLeftButtonText(getString(R.string.how_to_fix));
        dialogFragment.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (ProductManage.getInstance().isZenlavexCOCO(device)) {
                    DialogUtil.showCocoOffline(getFragmentManager());

                } else {
                    Intent intent = new Intent(mAppContext, CocoDeviceOfflineTipsActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onRightButtonClick(View v) {

            }
        });
        dialogFragment.setRightButtonText(getString(R.string.confirm));
        dialogFragment.show(getFragmentManager(), "");
    }


    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            int viewId = v.getId();
            switch (viewId) {
                // 点击房间切换按钮
                case R.id.roomTextView:
                    // Opens the room picker only if the presenter allows switching and the pager
                    // position is a valid index into its rooms. The arrow turns 180 degrees here
                    // and turns back in onActivityResult.
                    if (homeRoomPresenter.canSwitchRoom()) {
                        int index = devicesViewPager.getCurrentItem();
                        List<Room> rooms = homeRoomPresenter.getRooms();
                        if (rooms == null || rooms.isEmpty()) {
                            MyLogger.kLog().e("没有房间");
                            return;
                        } else if (index >= rooms.size()) {
                            MyLogger.kLog().e("房间数量跟viewpager对应的position不匹配");
                            return;
                        }
                        Intent intent = new Intent(context, SelectRoomActivity.class);
                        Room selectedRoom = rooms.get(index);
                        intent.putExtra("it_room", selectedRoom);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_ROOM);
                        getActivity().overridePendingTransition(R.anim.top_2_bottom_in, 0);
                        if (roomArrow.getVisibility() == View.VISIBLE) {
                            roomArrow.startAnimation(rotate180);
                        }
                    }
                    break;
                case R.id.messageImageView:
                    // Hides the badge at once; the stored count is only recomputed on the next
                    // refresh.
                    infoPushTopView.setInfoPushCountInvisible();
                    startActivity(new Intent(context, MessageActivity.class));
                    break;
                case R.id.scanQRCodeAddDevice:
                    // Both add-device entries clear LanUnbindDeviceCache before starting the flow.
                    LanUnbindDeviceCache.clearAllCache();
                    startActivity(new Intent(context, CaptureActivity.class));
                    break;
                case R.id.addDeviceImageView:
                    LanUnbindDeviceCache.clearAllCache();
                    Intent intent = new Intent();
                    // "deviceType" carries a string resource id as an int, not the text itself.
                    intent.putExtra("deviceType", R.string.xrobot_device_add_xrobot);
                    ActivityJumpUtil.jumpAct(getActivity(), ApConfig1Activity.class, intent);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The arrow turns back for every result, including a cancelled one, so it does not stay
        // flipped after the picker closes.
        if (roomArrow.getVisibility() == View.VISIBLE) {
            roomArrow.startAnimation(rotateBack180);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_ROOM:
                    if (data != null) {
                        // The list is cast without a check from the serialized extra; a missing
                        // index defaults to 0.
                        List<Room> rooms = (List<Room>) data.getSerializableExtra("it_rooms");
                        int index = data.getIntExtra("it_selected_index", 0);
                        homeRoomPresenter.selectRoom(rooms, index);
                    }
                    break;
                case REQUEST_CODE_MODIFY_ROOM:
                    if (data != null) {
                        Room room = (Room) data.getSerializableExtra("it_room");
                        // The edited room is applied at the pager's current position, which is the
                        // room the menu was opened for. refresh runs even when data is null.
                        int index = devicesViewPager.getCurrentItem();
                        homeRoomPresenter.modifyRoom(room, index);
                    }
                    refresh();
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (isAdded() && !isDetached()) {
            showMenuDialog();
        }
        return true;
    }

    private void showMenuDialog() {
        // "Edit common scenes" is listed only when a current main uid exists. Menu positions
        // follow list order, so position 1 can only be chosen when both items are present.
        if (!TextUtils.isEmpty(UserCache.getCurrentMainUid(mAppContext))) {
            mSwitchImageDialog = new ActionSheetDialog(getActivity(), new String[]{getString(R.string
                    .home_menu_item1_change_bg_img), getString(R.string.home_menu_item2_edit_common_scene)}, null);
        } else {
            mSwitchImageDialog = new ActionSheetDialog(getActivity(), new String[]{getString(R.string
                    .home_menu_item1_change_bg_img)}, null);
        }
        mSwitchImageDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSwitchImageDialog.dismiss();
                switch (position) {
                    case 0:
                        // Change background: opens the room editor for the current pager room and
                        // returns through REQUEST_CODE_MODIFY_ROOM.
                        List<Room> rooms = homeRoomPresenter.getRooms();
                        int index = devicesViewPager.getCurrentItem();
                        if (rooms != null && rooms.size() > index) {
                            Room selectedRoom = rooms.get(index);
                            Intent intent = new Intent(context, AddOrModifyRoomActivity.class);
                            intent.putExtra("it_edit_type", 11);
                            intent.putExtra("it_room", selectedRoom);
                            startActivityForResult(intent, REQUEST_CODE_MODIFY_ROOM);
                        }

                        break;
                    case 1:
                        rooms = homeRoomPresenter.getRooms();
                        index = devicesViewPager.getCurrentItem();
                        if (rooms != null && rooms.size() > index) {
                            Room selectedRoom = rooms.get(index);
                            // Common scenes are loaded synchronously for mainUid, userName and the
                            // room id, then passed on as a Serializable extra. Opening the editor
                            // with startActivity means no result comes back here.
                            List<Scene> scenes = new RoomScenePresenter(getActivity()).getRoomCommonScene
                                    (mainUid, userName, selectedRoom.getRoomId());

                            Intent intent = new Intent(getActivity(), EditCommonSceneActivity.class);
                            intent.putExtra("room_common_scene_list", (Serializable) scenes);
                            intent.putExtra("room", selectedRoom);
                            startActivity(intent);
                        }

                        break;

                }
            }
        });

        // The sheet is shown without a title and without its item layout animation.
        mSwitchImageDialog.isTitleShow(false).layoutAnimation(null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the page-change listener that onCreateView added, so pager callbacks stop
        // reaching this fragment once it is destroyed.
        devicesViewPager.removeOnPageChangeListener(this);
    }

}
