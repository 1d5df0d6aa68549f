/*
 * Shows one room's page on the home screen: a background image, a header holding an energy
 * reminder and a grid of common scenes, and a device list that can be reordered by dragging. The
 * room comes in as a fragment argument, and onActivityCreated builds a HomeDevicePresenter and a
 * RoomScenePresenter that report back through the view callbacks here, such as onDeviceInit,
 * onRefreshEnergyRemind and initRoomSceneView. The host passes in the control device, the
 * empty-space long-click listener, the progress bar and the scroll listener through setters, and
 * some of these are read only once, so the order of calls matters. Dragging a device renumbers and
 * saves the sequence of every device, scrolling reports the list's vertical offset to the host,
 * and EventBus events refresh the list.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.ap.ApConfig1Activity;
import com.zenlavex.homemate.device.data.LanUnbindDeviceCache;
import com.zenlavex.homemate.device.home.recyclerview.HeaderAndFooterWrapper;
import com.zenlavex.homemate.device.magiccube.fastcontrol.BaseMagicCubeFastControlFragment;
import com.zenlavex.homemate.device.magiccube.fastcontrol.MagicCubeAcFastControlFragment;
import com.zenlavex.homemate.device.magiccube.fastcontrol.MagicCubeFanFastControlFragment;
import com.zenlavex.homemate.device.magiccube.fastcontrol.OnFastControlDialogDismissListener;
import com.zenlavex.homemate.event.AlloneViewEvent;
import com.zenlavex.homemate.floor.room.util.RoomImageUtil;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.scenelinkage.recyclerview.DividerGridItemDecoration;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.recyclerview.OnRecyclerItemTouchListener;
import com.zenlavex.homemate.smartscene.manager.SmartSceneControl;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.VibratorUtil;
import com.zenlavex.homemate.view.custom.ControlButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomePagerFragment extends BaseFragment implements HomeDeviceContract.IDeviceView, RoomSceneView, OnFastControlDialogDismissListener, MyItemTouchCallback.OnDragListener, MyItemTouchCallback.ItemTouchListener {
    /**
     * Read from the "room" argument in onActivityCreated and must be present, because its room id
     * and image are used right away.
     */
    private Room room;
    /**
     * Handed to the presenter only once, in onActivityCreated, so setControlDevice must be called
     * before that point for the presenter to see these values.
     */
    private ControlDevice controlDevice;
    private Set<String> controllingDevices;
    private View view;
    private HomeDevicePresenter homeDevicePresenter;
    private ImageView roomBackground;
    private View deviceHeader;
    private TextView energyRemindTextView;
    private RecyclerView gv_common_scene;
    private View scanQRCodeAddDevice;
    private RecyclerView recyclerView;
    private View.OnLongClickListener invalidSpaceOnLongClickListener;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Set once a header has been attached to a device adapter; until then energy reminders are
     * ignored.
     */
    private boolean headerIsAdd = false;
    private HomeControlProgressBar homeControlProgressBar;
    private BaseMagicCubeFastControlFragment fastControlFragment;
    private OnTopScrollListener onTopScrollListener;
    /**
     * itemTouchHelper drags scenes in the header grid, and deviceItemTouchHelper drags devices in
     * the main list.
     */
    private ItemTouchHelper itemTouchHelper, deviceItemTouchHelper;
    private List<ControlButton> controlButtons = new ArrayList<>();
    private ControlButton controlButtonAuto;
    private ControlButton controlButtonCharge;
    private RoomScenePresenter mRoomScenePresenter;
    private RoomSceneListAdapter mRoomSceneListAdapter;
    private MyItemTouchCallback deviceItemTouchCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The registration is wrapped so that an EventBus failure here is printed instead of
            // stopping the fragment from being created.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        MyLogger.aLog().d("onCreateView()");
        view = inflater.inflate(R.layout.fragment_home_pager, container, false);
        roomBackground = view.findViewById(R.id.roomBackground);

        // The header is inflated apart from the page and is added to the device list later, as a
        // header of the adapter wrapper in onDeviceInit.
        deviceHeader = View.inflate(context, R.layout.fragment_home_pager_header, null);
        // This passes the listener's current value, so setInvalidSpaceOnLongClickListener has to
        // be called before the view is created for the header, the scene grid, the list and the
        // root view to get it.
        deviceHeader.setOnLongClickListener(invalidSpaceOnLongClickListener);
        energyRemindTextView = deviceHeader.findViewById(R.id.energyRemindTextView);

        gv_common_scene = deviceHeader.findViewById(R.id.gv_common_scene);
        gv_common_scene.setOnLongClickListener(invalidSpaceOnLongClickListener);

        scanQRCodeAddDevice = view.findViewById(R.id.scanQRCodeAddDevice);
        recyclerView = view.findViewById(R.id.deviceGridView);
        recyclerView.setOnLongClickListener(invalidSpaceOnLongClickListener);
        recyclerView.addOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
            int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step reports the new vertical offset to the host through the top
                // scroll listener.
                computeTopScroll();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        deviceItemTouchCallback = new MyItemTouchCallback(this);
        deviceItemTouchHelper = new ItemTouchHelper(deviceItemTouchCallback);
        deviceItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemEmptySpaceClick() {
                // The field is read when the tap happens, so a listener set after view creation
                // still works here; a tap on empty space is forwarded as a long click with a null
                // view.
                if (invalidSpaceOnLongClickListener != null) {
                    invalidSpaceOnLongClickListener.onLongClick(null);
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                int adapterPosition = vh.getAdapterPosition();
                // Only positions inside the range set in onDeviceInit can start a drag, so header
                // rows and the trailing rows outside that range stay in place.
                if (adapterPosition >= deviceItemTouchCallback.getDragEnableStartPosition() && adapterPosition <= deviceItemTouchCallback.getDragEnableEndPosition()) {
                    deviceItemTouchHelper.startDrag(vh);
                    VibratorUtil.setVirbrator(mAppContext);
                }
            }
        });
        view.setOnLongClickListener(invalidSpaceOnLongClickListener);
        // These buttons are looked up through context in the host's view hierarchy, not in this
        // fragment's inflated view.
        controlButtonAuto = context.findViewById(R.id.controlButtonAuto);
        controlButtonCharge = context.findViewById(R.id.controlButtonCharge);
        controlButtonSwitch = context.findViewById(R.id.controlButtonSwitch);
        controlButtons.add(controlButtonAuto);
        controlButtons.add(controlButtonCharge);
        controlButtons.add(controlButtonSwitch);
        return view;
    }

    public void setInvalidSpaceOnLongClickListener(View.OnLongClickListener invalidSpaceOnLongClickListener) {
        this.invalidSpaceOnLongClickListener = invalidSpaceOnLongClickListener;
    }

    private ControlButton controlButtonSwitch;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogger.aLog().d("onActivityCreated()");
        // This fragment serves as its own click listener and handles the add-device entry in
        // onClick.
        scanQRCodeAddDevice.setOnClickListener(this);
        room = (Room) getArguments().getSerializable("room");
        homeDevicePresenter = new HomeDevicePresenter(this, context, room, mainUid, userId);
        homeDevicePresenter.setControlDevice(controlDevice, controllingDevices);
        // The presenter is given the control device before initDevices runs, so the setter values
        // have to be in place by now.
        homeDevicePresenter.initDevices();
        //场景
        SmartSceneControl smartSceneControl = new SmartSceneControl(mAppContext);
        mRoomScenePresenter = new RoomScenePresenter(mAppContext, this, smartSceneControl, getFragmentManager());
        mRoomScenePresenter.initRoomScene(room.getRoomId());
        // Called last, because the background view already exists from onCreateView by this point.
        setRoomImage(room);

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

    public void setControlDevice(ControlDevice controlDevice, Set<String> controllingDevices) {
        this.controlDevice = controlDevice;
        this.controllingDevices = controllingDevices;
    }

    public Room getRoom() {
        return room;
    }

    @Override
    public void onDeviceInit(List<Device> devices, List<Device> otherDevices, Map<String, DeviceStatus> statusMap) {
        MyLogger.aLog().d("devices:" + devices + ",otherDevices:" + otherDevices);
        new DeviceDao();
        // A null or empty device list shows the add-device entry in place of the list.
        if (devices == null || (devices != null && devices.isEmpty())) {
            scanQRCodeAddDevice.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            scanQRCodeAddDevice.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A single Wi-Fi on/off device with no other devices gets a linear layout, and
            // anything else gets a one-column grid. The instanceof checks keep the current manager
            // when it already fits; because GridLayoutManager is a subclass of
            // LinearLayoutManager, an existing grid also passes the first check and is kept.
            if (devices.size() == 1 && ProductManage.getInstance().isWifiOnOffDevice(devices.get(0)) && otherDevices.isEmpty()) {
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                }
            } else {
                if (!(layoutManager instanceof GridLayoutManager)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                }
            }
            // A new adapter and wrapper are built on every init, and the header view is added to
            // each new wrapper.
            HomeDeviceAdapter homeDeviceAdapter = new HomeDeviceAdapter(context, homeDevicePresenter);
            headerAndFooterWrapper = new HeaderAndFooterWrapper(homeDeviceAdapter);
            headerAndFooterWrapper.addHeaderView(deviceHeader);
            headerIsAdd = true;
            recyclerView.setAdapter(headerAndFooterWrapper);

            // The drag range is counted in wrapper positions. For example, with one header, no
            // footers and 7 items, the range is 1 to 6, and it becomes 1 to 5 when the presenter
            // has other devices.
            int startPosition = headerAndFooterWrapper.getHeadersCount();
            int endPosition = headerAndFooterWrapper.getItemCount() - headerAndFooterWrapper.getFootersCount() - 1;
            if (!homeDevicePresenter.getOtherDevices().isEmpty()) {
                endPosition -= 1;
            }
            deviceItemTouchCallback.setDragEnablePosition(startPosition, endPosition);
        }
        MyLogger.aLog().d("Show devices");
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        List<Device> devices = homeDevicePresenter.getDevices();
        // The drag reports wrapper positions, so the header count is subtracted to index the
        // device list. For example, with one header, moving from 3 to 1 gives indexes 2 and 0, and
        // the swaps (2,1) and (1,0) carry the device to index 0 while the others shift down by
        // one.
        int fromIndex = fromPosition - headerAndFooterWrapper.getHeadersCount();
        int toIndex = toPosition - headerAndFooterWrapper.getHeadersCount();
        Device fromDevice = devices.get(fromIndex);
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(devices, i, i + 1);
            }
        } else if (fromIndex > toIndex) {
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(devices, i, i - 1);
            }
        }
        devices.set(toIndex, fromDevice);
        headerAndFooterWrapper.notifyItemMoved(fromPosition, toPosition);
        // Sequences are renumbered from 1 in list order and then saved for all devices, not only
        // the one that was moved.
        int i = 0;
        for (Device device : devices) {
            device.setSequence(++i);
        }
        DeviceDao deviceDao = new DeviceDao();
        deviceDao.updDeviceSequence(devices);
    }

    @Override
    public void onFinishDrag() {

    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onRefreshEnergyRemind(int remind) {
        if (energyRemindTextView != null) {
            if (headerIsAdd) {
                // A reminder count of 0 hides the text but keeps its space, because the view is
                // made INVISIBLE rather than GONE; any other count is formatted into the tip, and
                // a tap on it is handled by the presenter.
                if (remind == 0) {
                    energyRemindTextView.setVisibility(View.INVISIBLE);
                } else {
                    energyRemindTextView.setText(String.format(getString(R.string.energy_remind_tips4), remind));
                    energyRemindTextView.setVisibility(View.VISIBLE);
                    energyRemindTextView.setOnClickListener(homeDevicePresenter);
                }
            }
        }
    }

    public void setRoomImage(Room room) {
        MyLogger.kLog().d("room:" + room);
        // A page whose view is not made yet has no background to set.
        if (roomBackground != null) {
            // The image path is built from the room's image name as a room background and then
            // loaded as a URI.
            roomBackground.setImageURI(Uri.parse(RoomImageUtil.getRoomImagePathByName(room.getImgUrl(), RoomImageUtil.ImageType.ROOM_BG)));
        }
    }

    public void scrollRoomImage(int offset) {
        // The background is shifted horizontally by the offset, and only while this page is
        // visible.
        if (isFragmentVisible()) {
            roomBackground.scrollTo(offset, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.scanQRCodeAddDevice) {
            // The LAN unbound-device cache is cleared before the configuration screen opens; the
            // "deviceType" extra carries a string resource id, which is an int, not the text
            // itself.
            LanUnbindDeviceCache.clearAllCache();
            Intent intent = new Intent();
            intent.putExtra("deviceType", R.string.xrobot_device_add_xrobot);
            ActivityJumpUtil.jumpAct(getActivity(), ApConfig1Activity.class, intent);
        }
    }

    @Override
    public void onRefreshDeviceStatus() {
        if (headerAndFooterWrapper != null) {
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        if (homeControlProgressBar != null) {
            homeControlProgressBar.setProgressBarVisibility(visibility);
        }
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void showFastControlView(Device device) {
        MyLogger.kLog().d(device);
        // The dialog is chosen by device type, AC or FAN. The device goes in as the "device"
        // argument, and this fragment listens for the dismissal so it can refresh the list.
        if (device != null) {
            switch (device.getDeviceType()) {
                case DeviceType.AC:
                    fastControlFragment = new MagicCubeAcFastControlFragment();
                    break;
                case DeviceType.FAN:
                    fastControlFragment = new MagicCubeFanFastControlFragment();
                    break;
            }
            fastControlFragment.setOnFastControlDialogDismissListener(this);
            Bundle data = new Bundle();
            data.putSerializable("device", device);
            fastControlFragment.setArguments(data);
            fastControlFragment.show(getFragmentManager(), "");
        }
    }

    public void dismissFastControlFragment() {
        if (fastControlFragment != null) {
            try {
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved, and any exception is printed instead of thrown.
                fastControlFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFastControlDialogDissmiss() {
        if (headerAndFooterWrapper != null) {
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onControlDevice(Device device) {
        // Only shows the progress bar; hiding it is left to whoever next calls
        // setProgressBarVisibility.
        setProgressBarVisibility(View.VISIBLE);
    }

    public void setHomeControlProgressBar(HomeControlProgressBar homeControlProgressBar) {
        this.homeControlProgressBar = homeControlProgressBar;
    }

    public void computeTopScroll() {
        if (onTopScrollListener != null && homeDevicePresenter != null) {
            onTopScrollListener.onTopScroll(homeDevicePresenter.getRoom(), getScrollOffsetY());
        }
    }

    private int getScrollOffsetY() {
        if (recyclerView != null && scanQRCodeAddDevice != null) {
            if (scanQRCodeAddDevice.getVisibility() != View.VISIBLE) {
                return recyclerView.computeVerticalScrollOffset();
            }
        }
        // Returns 0 while the add-device entry is visible, because the list is hidden then, and
        // also returns 0 before the views exist.
        return 0;
    }

    public void setOnTopScrollListener(OnTopScrollListener onTopScrollListener) {
        this.onTopScrollListener = onTopScrollListener;
    }

    @Override
    public void initRoomSceneView(final List<SceneItemInfo> sceneItemInfos) {
        // With no scenes the method returns early, so the grid gets no adapter, no drag support
        // and no control callback.
        if (sceneItemInfos == null || sceneItemInfos.isEmpty()) {
            return;
        }
        mRoomSceneListAdapter = new RoomSceneListAdapter(sceneItemInfos);
        mRoomSceneListAdapter.setSortCallBack(new RoomSceneListAdapter.SceneListSortCallBack() {
            @Override
            public void sortCallBack(List<Scene> scenes) {
                mRoomScenePresenter.updateRoomCommonSceneSequence(scenes, userName);
            }
        });
        gv_common_scene.setHasFixedSize(true);
        gv_common_scene.setAdapter(mRoomSceneListAdapter);
        // Lays the scenes out in a grid of 4 columns, with two transparent divider decorations to
        // space the cells.
        gv_common_scene.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gv_common_scene.addItemDecoration(new DividerGridItemDecoration(1, 8, getResources().getColor(R.color.transparent)));
        gv_common_scene.addItemDecoration(new DividerGridItemDecoration(0, 8, getResources().getColor(R.color.transparent)));
        MyItemTouchCallback myItemTouchCallback = new MyItemTouchCallback(mRoomSceneListAdapter).setOnDragListener(this);
        itemTouchHelper = new ItemTouchHelper(myItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(gv_common_scene);
        gv_common_scene.addOnItemTouchListener(new OnRecyclerItemTouchListener(gv_common_scene) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                if (mRoomSceneListAdapter == null) {
                    return;
                }
                // The click position is used as an index into the list captured when this method
                // ran, so it relies on that list matching the adapter's order.
                SceneItemInfo sceneItemInfo = sceneItemInfos.get(viewHolder.getLayoutPosition());
                if (sceneItemInfo == null) {
                    return;
                }
                Scene scene = sceneItemInfo.scene;
                mRoomScenePresenter.controlRoomScene(scene);

            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Any scene can be dragged after a long press, which vibrates for 70 ms; the new
                // order is saved through the sort callback above, together with the user name.
                itemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }

            @Override
            public void onItemEmptySpaceClick() {
                if (invalidSpaceOnLongClickListener != null) {
                    invalidSpaceOnLongClickListener.onLongClick(null);
                }
            }
        });
        if (mRoomScenePresenter.getSmartSceneControl() != null) {
            mRoomScenePresenter.getSmartSceneControl().setSmartSceneControlCallBack(new SmartSceneControl.ControlCallBack() {
                @Override
                public void startControl(String sceneId) {
                    if (mRoomSceneListAdapter != null) {
                        mRoomSceneListAdapter.showProgressBar(sceneId);
                    }
                }

                @Override
                public void controlBack(boolean isSuc, String sceneId) {
                    if (mRoomSceneListAdapter != null) {
                        if (isSuc) {
                            mRoomSceneListAdapter.stopProgressState(sceneId, 1);
                        } else {
                            mRoomSceneListAdapter.stopProgressState(sceneId, 2);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        if (homeDevicePresenter != null) {
            // The presenter is released before the EventBus unregister, and the unregister is
            // guarded just as the register in onCreate is.
            homeDevicePresenter.release();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Following the greenrobot EventBus naming convention, this method receives AlloneViewEvent on
     * the main thread, where it can refresh the adapter directly.
     */
    public void onEventMainThread(AlloneViewEvent event) {
        MyLogger.jLog().d();
        onRefreshDeviceStatus();
    }

    /**
     * Receives the room from the presenter along with the list's vertical scroll offset in pixels.
     */
    interface OnTopScrollListener {
        void onTopScroll(Room room, int top);
    }
}
