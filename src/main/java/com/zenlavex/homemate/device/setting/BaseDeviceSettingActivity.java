/*
 * Lets the user edit one device: the name and the information rows open their own screens, and the
 * room row opens SelectRoomActivity. The chosen room is saved with DeviceApi.modifyDevice. Below
 * these rows, createSettingFragment picks a fragment by product and type, and that fragment
 * receives the same device as an argument. The rows are redrawn in every onResume from the stored
 * copy of the device, so edits made on other screens show up. Deleting runs after a confirm dialog
 * and returns to MainActivity. Every finish() call reports the current device and the deleted flag
 * to the caller.
 */
package com.zenlavex.homemate.device.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceCommenDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.clotheshorse.ClotheShorseSetFragment;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxSetFragment;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxUtil;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerSetFragment;
import com.zenlavex.homemate.device.fragment.XrobotSettingFragment;
import com.zenlavex.homemate.device.infrared.IrRepeaterSettingFragment;
import com.zenlavex.homemate.device.infrared.IrSunDeviceSettingFragment;
import com.zenlavex.homemate.device.magiccube.MagicCubeSettingFragment;
import com.zenlavex.homemate.device.magiccube.RemoteSettingFragment;
import com.zenlavex.homemate.device.manage.CommonDeviceManageFragment;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.device.rfhub.RfSonDeviceSettingFragment;
import com.zenlavex.homemate.device.smartlock.LockSettingFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.floor.room.select.SelectRoomActivity;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;

/**
 * Settings of one device (the "device" extra): its name, room and information, the settings of
 * its kind (a fragment chosen by its type) and deleting it. The caller gets back the device as it
 * now is ("device") and whether it was deleted ("isDeleteDevice").
 */
public class BaseDeviceSettingActivity extends BaseActivity implements DialogFragmentTwoButton.OnTwoButtonClickListener {
    /**
     * Request code for the room picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_SELECT_ROOM = 1;

    private Device device;
    /**
     * Set to true only after a delete succeeds, and set before finish() so that the result carries
     * it.
     */
    private boolean isDeleteDevice = false;
    private NavigationBar navigationBar;
    private DeviceSettingItemView deviceNameItem;
    private DeviceSettingItemView deviceRoomItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_device_setting);
        // The click listeners are attached before this null check, so when the device is missing
        // the screen finishes at once.
        device = (Device) getIntent().getSerializableExtra("device");
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(getString(R.string.setting));
        deviceNameItem = (DeviceSettingItemView) findViewById(R.id.deviceNameItem);
        deviceRoomItem = (DeviceSettingItemView) findViewById(R.id.deviceRoomItem);
        deviceNameItem.setOnClickListener(this);
        deviceRoomItem.setOnClickListener(this);
        findViewById(R.id.deviceInfoItem).setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnClickListener(this);
        if (device == null) {
            finish();
            return;
        }
        addSettingFragment();
    }

    /**
     * The settings of the device's kind, below the common rows.
     */
    private void addSettingFragment() {
        Fragment fragment = createSettingFragment(device);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        // replace leaves a single settings fragment in the container, and commitAllowingStateLoss
        // does not throw if the activity state has already been saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Every branch returns a new fragment, so the caller never receives null. The product checks
     * come before the type switch, so a device matched by ProductManage gets that fragment
     * whatever its type. For example, a smart lock gets LockSettingFragment before its type is
     * looked at.
     */
    static Fragment createSettingFragment(Device device) {
        int deviceType = device.getDeviceType();
        if (ProductManage.isSmartLock(device)) {
            return new LockSettingFragment();
        } else if (ProductManage.isRFSonDevice(device)) {
            return new RfSonDeviceSettingFragment();
        } else if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
            return new RemoteSettingFragment();
        } else if (ProductManage.isAllonOrRfHubDevice(device)) {
            return new MagicCubeSettingFragment();
        } else if (ProductManage.getInstance().isXrobot(device.getModel()) || deviceType == DeviceType.XROBOT_K || deviceType == DeviceType.XROBOT_I) {
            return new XrobotSettingFragment();
        }
        switch (deviceType) {
            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.CONTACT_RELAY:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.S20:
            case DeviceType.COCO:
                return new SocketAndSwitchSettingFragment();
            case DeviceType.SCREEN:
            case DeviceType.WINDOW_SHADES:
            case DeviceType.CURTAIN:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.ROLLING_GATE:
            case DeviceType.ROLLER_SHUTTERS:
                return new CurtainSettingFragment();
            case DeviceType.CURTAIN_PERCENT:
            case DeviceType.ROLLER_SHADES_PERCENT:
                return new PercentCurtainSettingFragment();
            case DeviceType.SCENE_KEYPAD:
            case DeviceType.FIVE_KEY_SCENE_KEYPAD:
            case DeviceType.SEVEN_KEY_SCENE_KEYPAD:
                return new SceneSettingFragment();
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
                return new MagneticSettingFragment();
            case DeviceType.FLAMMABLE_GAS:
                return new FlammableGasSettingFragment();
            case DeviceType.SMOKE_SENSOR:
                return new SmokeSettingFragment();
            case DeviceType.CO_SENSOR:
                return new CoSettingFragment();
            case DeviceType.SOS_SENSOR:
                return new SosSettingFragment();
            case DeviceType.FORMALIN_DETECTOR:
            case DeviceType.CO_DETECTOR:
                return new CoFormalinDectorSettingFragment();
            case DeviceType.IR_REPEATER:
                return new IrRepeaterSettingFragment();
            case DeviceType.CLOTHE_SHORSE:
                return new ClotheShorseSetFragment();
            case DeviceType.DISTRIBUTION_BOX:
                // A distribution box has two screens: ControllerSetFragment when
                // DistributionBoxUtil reports it as a sub-device, and DistributionBoxSetFragment
                // otherwise.
                if (DistributionBoxUtil.isSunDistributionBox(device)) {
                    return new ControllerSetFragment();
                }
                return new DistributionBoxSetFragment();
            default:
                // Any other type is looked up in the device store: IR devices get their own
                // screen, and everything else gets the common manage screen.
                if (new DeviceDao().isIrDevice(device.getUid(), device.getDeviceId())) {
                    return new IrSunDeviceSettingFragment();
                }
                return new CommonDeviceManageFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each return from the name, room and info screens, so the rows show what
        // those screens saved.
        refreshRows();
    }

    /**
     * Reads the device again by id; if the store has no such device, the object already held is
     * kept.
     */
    private void refreshRows() {
        if (device == null) {
            return;
        }
        // The name or room may have been changed on another screen.
        Device stored = new DeviceDao().selDevice(device.getDeviceId());
        if (stored != null) {
            device = stored;
        }
        deviceNameItem.setRightText(device.getDeviceName());
        // When no room id is set, the floor and room lookup is skipped. A lookup that yields an
        // empty name is also shown as "room not set".
        String roomName = TextUtils.isEmpty(device.getRoomId()) ? null
                : DeviceCommenDao.floorNameAndRoomName(device.getUid(), device.getDeviceId());
        deviceRoomItem.setRightText(TextUtils.isEmpty(roomName) ? getString(R.string.device_manage_room_not_set) : roomName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deviceNameItem) {
            Intent intent = new Intent(this, DeviceNameActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        } else if (id == R.id.deviceRoomItem) {
            Intent intent = new Intent(this, SelectRoomActivity.class);
            // The current room is passed to the picker only when the device has one.
            if (!TextUtils.isEmpty(device.getRoomId())) {
                intent.putExtra("it_room", new RoomDao().selRoom(device.getUid(), device.getRoomId()));
            }
            startActivityForResult(intent, REQUEST_SELECT_ROOM);
        } else if (id == R.id.deviceInfoItem) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        } else if (id == R.id.deleteButton) {
            DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
            dialog.setTitle(getString(R.string.device_set_delete_content));
            dialog.setLeftButtonText(getString(R.string.cancel));
            dialog.setRightButtonText(getString(R.string.delete));
            dialog.setOnTwoButtonClickListener(this);
            dialog.show(getFragmentManager(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or a missing intent leaves the room unchanged.
        if (requestCode != REQUEST_SELECT_ROOM || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Room> rooms = (ArrayList<Room>) data.getSerializableExtra("it_rooms");
        // The picker returns a list plus an index. The default of -1, or an index outside the
        // list, means there is nothing to apply.
        int index = data.getIntExtra("it_selected_index", -1);
        if (rooms == null || index < 0 || index >= rooms.size()) {
            return;
        }
        final Room room = rooms.get(index);
        // Choosing the room the device is already in sends no request.
        if (room == null || TextUtils.equals(room.getRoomId(), device.getRoomId())) {
            return;
        }
        showDialog();
        // Only the room id changes; name, type and IR id are sent again as they are.
        DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), device.getDeviceName(),
                device.getDeviceType(), room.getRoomId(), device.getIrDeviceId(), null, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        dismissDialog();
                        if (baseEvent.isSuccess()) {
                            // The new room is written into the held device before the rows are
                            // redrawn. refreshRows then replaces that object with the stored copy
                            // when the store has the device.
                            device.setRoomId(room.getRoomId());
                            refreshRows();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                });
    }

    @Override
    public void onLeftButtonClick(View view) {
    }

    /**
     * Delete confirmed: Wi-Fi devices are unbound by their uid, the others through their hub.
     */
    @Override
    public void onRightButtonClick(View view) {
        // The dialog is closed in the listener, whether the delete succeeds or fails.
        showDialog();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissDialog();
                // DATA_NOT_EXIST is treated as a successful delete, because the device is already
                // gone from the server.
                if (baseEvent.isSuccess() || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                    ToastUtil.showToast(R.string.device_delete_success);
                    isDeleteDevice = true;
                    finish();
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                    // closes the activities above it, instead of opening a second copy.
                    Intent intent = new Intent(mAppContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.device_delete_failure);
                }
            }
        };
        // A Wi-Fi device is deleted by its uid alone; any other device is deleted with its id,
        // extended address and type as well.
        if (ProductManage.getInstance().isWifiDevice(device)) {
            DeviceApi.deleteDevice(userName, device.getUid(), listener);
        } else {
            DeviceApi.deleteDevice(userName, device.getUid(), device.getDeviceId(), device.getExtAddr(), device.getDeviceType(), listener);
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("device", device);
        data.putExtra("isDeleteDevice", isDeleteDevice);
        // The result is always RESULT_OK, even when nothing changed or the device was missing. The
        // caller tells the cases apart by the two extras.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
