/*
 * Lets the user choose which sensors trigger the at-home and the away security of the current main
 * uid. Sensors from DeviceTool are split into two lists, leaving out cameras and keeping motion
 * sensors only for away. Each part shows the sensor names as a multiple-choice list, checked where
 * the security already has a linkage condition for that device id. Saving goes through a chain:
 * the home part is sent through a SecurityBindPersenter, and on result 0 the away part is sent,
 * then the page closes. A missing security hides its list and is skipped, and any error stops the
 * chain with a toast.
 */
package com.zenlavex.homemate.security;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.bind.scene.SecurityBindPersenter;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 安防设置：选择在家布防和离家布防时由哪些传感器报警。每个布防回路的传感器是它的联动条件，
 * 保存时增删这些条件。
 */
public class SecuritySettingActivity extends BaseActivity {

    /**
     * secType of the at-home and the away security.
     */
    private static final int SEC_TYPE_HOME = 0;
    private static final int SEC_TYPE_OUT = 1;

    /**
     * Cameras take no part in arming; motion sensors only in the away arming.
     */
    private static final int DEVICE_TYPE_CAMERA = 14;
    private static final int DEVICE_TYPE_MOTION_SENSOR = 26;

    /**
     * A condition of a security: the sensor reports its alarm state, a lock its opening (0; 1 is closed).
     */
    private static final int CONDITION_ALARM_VALUE = 1;
    private static final int LOCK_OPENED_VALUE = 0;

    /**
     * save tells the parts apart by identity with homePart to choose the arm type, so these two
     * instances must not be replaced.
     */
    private final SecurityPart homePart = new SecurityPart();
    private final SecurityPart outPart = new SecurityPart();

    /**
     * One security and the sensors shown for it.
     */
    private static class SecurityPart {
        /**
         * Null when no security of this type exists; the part is then hidden and skipped on save.
         */
        Security security;
        ListView listView;
        /**
         * Row i of the list view shows devices.get(i), and the checked state is read back by that
         * same index, so the order must not change after initPart.
         */
        final List<Device> devices = new ArrayList<Device>();
        /**
         * The conditions stored when the page opened; it stays an empty list when the dao returns
         * null.
         */
        List<LinkageCondition> conditions = new ArrayList<LinkageCondition>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.security_setting_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        navigationBar.setRightText(getString(R.string.save));
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightClick(v);
            }
        });
        homePart.listView = (ListView) findViewById(R.id.homeListView);
        outPart.listView = (ListView) findViewById(R.id.outListView);
        // initData needs both list views set first, because initPart uses them.
        initData();
    }

    private void initData() {
        homePart.security = SecurityDao.getInstance().selSecurity(currentMainUid, SEC_TYPE_HOME);
        outPart.security = SecurityDao.getInstance().selSecurity(currentMainUid, SEC_TYPE_OUT);
        // A null result leaves both device lists empty.
        List<Device> sensors = DeviceTool.getSecuritySensor(mAppContext, userId, userName, currentMainUid);
        if (sensors != null) {
            for (Device device : sensors) {
                int deviceType = device.getDeviceType();
                if (deviceType == DEVICE_TYPE_CAMERA) {
                    continue;
                }
                // E.g. a door sensor goes into both lists, a motion sensor only into the away
                // list, and a camera into neither.
                if (deviceType != DEVICE_TYPE_MOTION_SENSOR) {
                    homePart.devices.add(device);
                }
                outPart.devices.add(device);
            }
        }
        initPart(homePart, R.id.homeTitleTextView);
        initPart(outPart, R.id.outTitleTextView);
        // && binds before ||, so the empty text shows when both securities are missing or when
        // both device lists are empty.
        boolean empty = homePart.security == null && outPart.security == null
                || homePart.devices.isEmpty() && outPart.devices.isEmpty();
        findViewById(R.id.emptyTextView).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void initPart(SecurityPart part, int titleId) {
        // With no security, neither the list nor its title is shown.
        if (part.security == null) {
            part.listView.setVisibility(View.GONE);
            findViewById(titleId).setVisibility(View.GONE);
            return;
        }
        List<String> names = new ArrayList<String>();
        for (Device device : part.devices) {
            names.add(device.getDeviceName());
        }
        part.listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        part.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The security id is used as the linkage id of its conditions.
        List<LinkageCondition> conditions = new LinkageConditionDao().selLinkageConditionsByLinkageId(part.security.getSecurityId());
        if (conditions != null) {
            part.conditions = conditions;
        }
        for (int i = 0; i < part.devices.size(); i++) {
            // A row starts checked when some stored condition has that device's id.
            part.listView.setItemChecked(i, findCondition(part, part.devices.get(i)) != null);
        }
    }

    private LinkageCondition findCondition(SecurityPart part, Device device) {
        for (LinkageCondition condition : part.conditions) {
            // Returns the first condition with a matching device id, or null when there is none.
            if (device.getDeviceId().equals(condition.getDeviceId())) {
                return condition;
            }
        }
        return null;
    }

    /**
     * The conditions the security is to have: those of the checked sensors, the ones it already
     * has kept as they are.
     */
    private List<LinkageCondition> getCheckedConditions(SecurityPart part) {
        List<LinkageCondition> checked = new ArrayList<LinkageCondition>();
        for (int i = 0; i < part.devices.size(); i++) {
            if (!part.listView.isItemChecked(i)) {
                continue;
            }
            Device device = part.devices.get(i);
            LinkageCondition condition = findCondition(part, device);
            if (condition == null) {
                // Only the security id, device id, condition value (opened for a lock, alarm
                // otherwise) and the time in seconds come from data; the other arguments are
                // fixed.
                condition = new LinkageCondition("", part.security.getSecurityId(), 0, 0,
                        device.getDeviceId(), 0, device.getDeviceType() == DeviceType.LOCK ? LOCK_OPENED_VALUE : CONDITION_ALARM_VALUE,
                        0, 0, System.currentTimeMillis() / 1000, "");
                // The condition takes the uid of its own device.
                condition.setUid(device.getUid());
            }
            checked.add(condition);
        }
        return checked;
    }

    @Override
    public void onBarRightClick(View v) {
        // The dialog stays up across the whole asynchronous chain; it is dismissed when the chain
        // finishes or fails.
        showDialogNow();
        // Home goes first with away as next; when home has no security the chain moves straight to
        // away.
        save(homePart, outPart);
    }

    /**
     * Saves one security, then the next one; closes when all are saved.
     */
    private void save(final SecurityPart part, final SecurityPart next) {
        // A null part means every part has been saved, so the chain ends here with success.
        if (part == null) {
            dismissDialog();
            ToastUtil.showToast(R.string.save_success);
            finish();
            return;
        }
        if (part.security == null) {
            // Passing null as next makes the part after this one the last, e.g. a missing away
            // security leads to save(null, null) and the page closes.
            save(next, null);
            return;
        }
        // Arm type 0 for the home part and 1 for the away part, matching their secTypes.
        final int armType = part == homePart ? 0 : 1;
        SecurityBindPersenter presenter = new SecurityBindPersenter(mAppContext, part.security, armType) {
            @Override
            protected void onLinkageOutputsChanged(List<LinkageOutput> linkageOutputs) {
            }

            @Override
            protected void onLinkageConditionsChanged(List<LinkageCondition> linkageConditions) {
            }

            @Override
            protected void onLinkageBindResult(int result) {
                // The result can arrive after the page has closed, and then nothing is touched.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (result == 0) {
                    // After home succeeds, the away part is saved; after away succeeds, save(null,
                    // null) closes the page.
                    save(next, null);
                } else {
                    dismissDialog();
                    ToastUtil.toastError(result);
                }
            }
        };
        // Passes a copy of the stored conditions together with the freshly built set of checked
        // ones.
        presenter.setConditions(new ArrayList<LinkageCondition>(part.conditions), getCheckedConditions(part));
        // Starts the save; its outcome arrives later in onLinkageBindResult.
        presenter.saveLinkageOutputs();
    }
}
