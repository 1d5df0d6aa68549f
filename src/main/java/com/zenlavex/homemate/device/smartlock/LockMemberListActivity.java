/*
 * Lists the lock users passed in with the "doorUserData" extra. Each row shows a name and the ways
 * that user opens the lock, as two text lines of a SimpleAdapter. doorUsers and rows are kept in
 * the same order, so a clicked position indexes both. Tapping a row opens an edit dialog. A
 * confirmed non-empty name is sent with DeviceApi.authSetName, and on success the whole list is
 * reloaded from DoorUserDao and redrawn.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.LockUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of a door lock ("doorUserData" list of the "device" extra) with the ways each opens
 * it (fingerprint, password, card...); tapping one renames it.
 */
public class LockMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPES = "types";
    private Device device;
    /**
     * This list is the source of truth; rows is rebuilt from it and shares its order.
     */
    private final List<DoorUserData> doorUsers = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_member_list);
        device = (Device) getIntent().getSerializableExtra("device");
        // Elements of the extra that are not DoorUserData are skipped; a missing extra leaves the
        // list empty.
        List<?> passed = (List<?>) getIntent().getSerializableExtra("doorUserData");
        if (passed != null) {
            for (Object object : passed) {
                if (object instanceof DoorUserData) {
                    doorUsers.add((DoorUserData) object);
                }
            }
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        ListView listView = (ListView) findViewById(R.id.lvLockMember);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_TYPES}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshRows();
    }

    /**
     * A user's own name wins. Without one, a label is built from the user's type and authorized
     * id, and it is empty when there is no device.
     */
    private String nameOf(DoorUserData doorUser) {
        if (!TextUtils.isEmpty(doorUser.getName())) {
            return doorUser.getName();
        }
        return device == null ? "" : LockUtil.getLockUserType(device, doorUser.getType(), doorUser.getAuthorizedId());
    }

    /**
     * Rebuilds every row from doorUsers and then notifies the adapter; the clicked position
     * depends on the two lists staying aligned.
     */
    private void refreshRows() {
        rows.clear();
        for (DoorUserData doorUser : doorUsers) {
            StringBuilder types = new StringBuilder();
            List<Integer> typeList = doorUser.getTypes();
            if (typeList != null) {
                for (Integer type : typeList) {
                    // The ways of opening are joined with ", ", for example two types give "A, B".
                    // A user with no type list gets an empty second line.
                    if (types.length() > 0) {
                        types.append(", ");
                    }
                    types.append(LockUtil.getLockType(type));
                }
            }
            Map<String, String> row = new HashMap<>();
            row.put(KEY_NAME, nameOf(doorUser));
            row.put(KEY_TYPES, types.toString());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is a row index and refers to the same user, because rows was built from
        // doorUsers in order.
        final DoorUserData doorUser = doorUsers.get(position);
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setEditText(nameOf(doorUser), 16);
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                String name = dialog.getEditTextWithCompound();
                // An empty name, or a missing device, closes the dialog without sending anything.
                if (!TextUtils.isEmpty(name) && device != null) {
                    rename(doorUser, name);
                }
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void rename(final DoorUserData doorUser, final String name) {
        showDialog();
        // The API's parameters carry the user name, the lock's uid, the lock user's id and the name.
        DeviceApi.authSetName(userName, device.getUid(), doorUser.getDoorUserId(), name, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissDialog();
                if (event.isSuccess()) {
                    // On success the whole list is reloaded from the store for this lock rather
                    // than renaming the one entry in place. A null result leaves the list empty.
                    List<DoorUserData> stored = DoorUserDao.getInstance().getDoorUserList(device.getDeviceId());
                    doorUsers.clear();
                    if (stored != null) {
                        doorUsers.addAll(stored);
                    }
                    refreshRows();
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }
}
