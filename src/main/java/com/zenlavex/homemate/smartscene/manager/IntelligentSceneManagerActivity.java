/*
 * Lets the user create or edit either a scene (name, icon and device actions) or a linkage (name,
 * sensor conditions and device actions). Which of the two it edits is fixed in onCreate from the
 * intent extras. Actions are kept in the actions list and shown through actionTexts. For scenes
 * and for edited linkages, adding, toggling and removing an action goes through a bind presenter,
 * whose change callback refills actions; for a new linkage the screen edits the list itself.
 * Conditions are always edited in the screen's own conditions list. Saving checks the name against
 * usedNames, then calls SmartSceneApi and/or the presenter, and the results are reported through
 * onSaveResult.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.SmartSceneApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.data.DeviceOrder;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.bind.scene.LinkageBindPersenter;
import com.zenlavex.homemate.model.bind.scene.SceneBindPersenter;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;
import com.zenlavex.homemate.scenelinkage.scene.SceneSelectIconActivity;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.util.SceneTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景和联动的添加与编辑。
 * <ul>
 * <li>"scene_type" 1：添加场景；2：添加联动。"scene_linkage_name"：已经使用的名称。</li>
 * <li>"scene"：编辑这个场景；"linkage"：编辑这个联动。</li>
 * </ul>
 * 场景：名称、图标和动作（设备开或关）。联动：名称、条件（传感器报警或恢复）和动作。
 * 点按一个动作或条件切换开/关，长按删除。
 */
public class IntelligentSceneManagerActivity extends BaseActivity {

    /**
     * Values of sceneType; the same numbers are read from the "scene_type" extra when neither a
     * scene nor a linkage is passed.
     */
    public static final int SCENE_TYPE_SCENE = 1;
    public static final int SCENE_TYPE_LINKAGE = 2;

    /**
     * Request code for SceneSelectIconActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_ICON = 1;

    /**
     * Commands written for ordinary devices; when labelling and toggling, OFF counts as off
     * alongside DeviceOrder.CLOSE.
     */
    private static final String ON = "on";
    private static final String OFF = "off";

    /**
     * A condition: the sensor reports its alarm (1) or its normal state (0); a lock is opened (0) or closed (1).
     */
    private static final int CONDITION_ALARM = 1;
    private static final int CONDITION_NORMAL = 0;
    /**
     * LOCK_OPENED has the same value 0 as CONDITION_NORMAL, so refreshConditions checks isLock
     * first to choose the wording.
     */
    private static final int LOCK_OPENED = 0;

    /**
     * Fixed once in onCreate; a passed scene or linkage takes precedence over the "scene_type"
     * extra.
     */
    private int sceneType;
    private Scene scene;
    private Linkage linkage;
    /**
     * Names that a save may not use. The edited item's own name is removed in initScene or
     * initLinkage, so saving under an unchanged name passes the check.
     */
    private ArrayList<String> usedNames;
    /**
     * Icon key of the scene, passed to SceneSelectIconActivity and read back from it under the
     * extra "scene_key".
     */
    private int pic = SceneTool.SCENE_DEFAULT_PIC;

    private EditText nameEditText;
    private ImageView iconImageView;
    /**
     * Display strings, rebuilt from actions and conditions by the refresh methods. The adapters
     * hold these very lists, so the lists are changed in place and then notifyDataSetChanged is
     * called.
     */
    private final List<String> actionTexts = new ArrayList<String>();
    private final List<String> conditionTexts = new ArrayList<String>();
    private ArrayAdapter<String> actionAdapter;
    private ArrayAdapter<String> conditionAdapter;

    /**
     * The actions shown: SceneBinds of a scene or LinkageOutputs of a linkage.
     */
    private final List<Action> actions = new ArrayList<Action>();
    /**
     * Conditions as edited on screen; index i matches row i of conditionTexts.
     */
    private final List<LinkageCondition> conditions = new ArrayList<LinkageCondition>();
    /**
     * Conditions as read from the database for an edited linkage. The screen edits copies, not
     * these objects, so they can be compared with the edited list when saving.
     */
    private List<LinkageCondition> savedConditions = new ArrayList<LinkageCondition>();

    /**
     * sceneBindPersenter is created for every scene. linkageBindPersenter exists only when editing
     * an existing linkage, so it is null for a new one, and the code checks for that.
     */
    private SceneBindPersenter sceneBindPersenter;
    private LinkageBindPersenter linkageBindPersenter;
    private final DeviceDao deviceDao = new DeviceDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_scene_manager);
        Intent intent = getIntent();
        scene = (Scene) intent.getSerializableExtra("scene");
        linkage = (Linkage) intent.getSerializableExtra("linkage");
        usedNames = intent.getStringArrayListExtra("scene_linkage_name");
        // Defaulting to an empty list lets the name check and the removal in the init methods skip
        // null checks.
        if (usedNames == null) {
            usedNames = new ArrayList<String>();
        }
        // An edit extra decides the type, so a scene or linkage is never opened under the other
        // type.
        if (scene != null) {
            sceneType = SCENE_TYPE_SCENE;
        } else if (linkage != null) {
            sceneType = SCENE_TYPE_LINKAGE;
        } else {
            sceneType = intent.getIntExtra("scene_type", SCENE_TYPE_SCENE);
        }
        // initView runs first because initScene and initLinkage write into the views and adapters
        // it creates.
        initView();
        if (sceneType == SCENE_TYPE_SCENE) {
            initScene();
        } else {
            initLinkage();
        }
    }

    private boolean isEdit() {
        return scene != null || linkage != null;
    }

    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        int titleId;
        if (sceneType == SCENE_TYPE_SCENE) {
            titleId = isEdit() ? R.string.edit_scene : R.string.scene_add;
        } else {
            titleId = isEdit() ? R.string.edit_linkage : R.string.linkage_add;
        }
        navigationBar.setCenterTitleText(getString(titleId));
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
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        // Clicks on these views are passed to this activity's onClick below, which switches on the
        // view id.
        iconImageView.setOnClickListener(this);
        findViewById(R.id.addActionButton).setOnClickListener(this);
        findViewById(R.id.addConditionButton).setOnClickListener(this);
        View deleteButton = findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(this);
        // Delete is offered only when editing an existing scene or linkage.
        deleteButton.setVisibility(isEdit() ? View.VISIBLE : View.GONE);
        // The condition section is shown only for linkages and the icon only for scenes.
        findViewById(R.id.conditionLayout).setVisibility(sceneType == SCENE_TYPE_LINKAGE ? View.VISIBLE : View.GONE);
        iconImageView.setVisibility(sceneType == SCENE_TYPE_SCENE ? View.VISIBLE : View.GONE);

        ListView actionListView = (ListView) findViewById(R.id.actionListView);
        actionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, actionTexts);
        actionListView.setAdapter(actionAdapter);
        actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes actions directly, because refreshActions builds
                // actionTexts from actions in the same order.
                toggleAction(actions.get(position));
            }
        });
        actionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                removeAction(actions.get(position));
                return true;
            }
        });

        ListView conditionListView = (ListView) findViewById(R.id.conditionListView);
        conditionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, conditionTexts);
        conditionListView.setAdapter(conditionAdapter);
        conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkageCondition condition = conditions.get(position);
                // Flips the value: 1 becomes 0, and 0 or any other value becomes 1. For a lock
                // this switches between opened (0) and closed (1).
                condition.setValue(condition.getValue() == CONDITION_ALARM ? CONDITION_NORMAL : CONDITION_ALARM);
                refreshConditions();
            }
        });
        conditionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the screen list changes here; on save, the edited list is compared with
                // savedConditions.
                conditions.remove(position);
                refreshConditions();
                return true;
            }
        });
    }

    private void initScene() {
        if (scene != null) {
            nameEditText.setText(scene.getSceneName());
            pic = scene.getPic();
            // Removes the scene's current name so that keeping the name is not reported as a
            // duplicate.
            usedNames.remove(scene.getSceneName());
        }
        // Also runs for a new scene, which shows the default icon key.
        iconImageView.setImageResource(GetSceneIconTool.getSceneIconResId_addAndEdit(pic));
        sceneBindPersenter = new SceneBindPersenter(mAppContext, scene) {
            @Override
            protected void onBindResult(int result, List<SceneBind> successSceneBind, List<SceneBind> failSceneBinds) {
                onSaveResult(result);
            }

            @Override
            protected void onSceneBindsChanged(List<SceneBind> changedSceneBinds) {
                actions.clear();
                if (changedSceneBinds != null) {
                    actions.addAll(changedSceneBinds);
                }
                refreshActions();
            }
        };
        // The constructor may report the stored binds before this screen's fields are set.
        List<SceneBind> sceneBinds = sceneBindPersenter.getCurrentSceneBindList();
        // The presenter's current list fills actions on start, whether or not the callback has
        // already run.
        actions.clear();
        if (sceneBinds != null) {
            actions.addAll(sceneBinds);
        }
        refreshActions();
    }

    private void initLinkage() {
        if (linkage != null) {
            nameEditText.setText(linkage.getLinkageName());
            usedNames.remove(linkage.getLinkageName());
            // Stored conditions are looked up by the linkage id.
            List<LinkageCondition> stored = new LinkageConditionDao().selLinkageConditionsByLinkageId(linkage.getLinkageId());
            if (stored != null) {
                savedConditions = stored;
                // The screen edits copies, so that the saved conditions show what changed.
                for (LinkageCondition c : stored) {
                    LinkageCondition copy = new LinkageCondition(c.getLinkageConditionId(), c.getLinkageId(),
                            c.getLinkageType(), c.getCondition(), c.getDeviceId(), c.getStatusType(), c.getValue(),
                            c.getKeyNo(), c.getKeyAction(), c.getCreateTime(), c.getAuthorizedId());
                    // The uid is not a constructor argument, so it is copied separately.
                    copy.setUid(c.getUid());
                    conditions.add(copy);
                }
            }
            // Created only for an existing linkage; a new linkage keeps its outputs in actions
            // until saveLinkage sends them.
            linkageBindPersenter = new LinkageBindPersenter(mAppContext, linkage) {
                @Override
                protected void onLinkageBindResult(int result) {
                    onSaveResult(result);
                }

                @Override
                protected void onLinkageOutputsChanged(List<LinkageOutput> linkageOutputs) {
                    actions.clear();
                    if (linkageOutputs != null) {
                        actions.addAll(linkageOutputs);
                    }
                    refreshActions();
                }

                // Conditions are kept in the screen's own list, so this callback does nothing.
                @Override
                protected void onLinkageConditionsChanged(List<LinkageCondition> linkageConditions) {
                }
            };
            List<LinkageOutput> outputs = linkageBindPersenter.getCurrentLinkageOutputList();
            actions.clear();
            if (outputs != null) {
                actions.addAll(outputs);
            }
        }
        // Also runs for a new linkage, so both lists start empty.
        refreshActions();
        refreshConditions();
    }

    private String getDeviceName(String deviceId) {
        // Falls back to the raw device id as the label when the device is not in the local
        // database.
        return getDeviceName(deviceDao.selDevice(deviceId), deviceId);
    }

    private static String getDeviceName(Device device, String deviceId) {
        return device == null ? deviceId : device.getDeviceName();
    }

    private void refreshActions() {
        actionTexts.clear();
        for (Action action : actions) {
            // Each row reads "device name  on/off". It shows off when the command is OFF or
            // DeviceOrder.CLOSE and on otherwise, so OPEN shows on.
            actionTexts.add(getDeviceName(action.getDeviceId()) + "  "
                    + getString(OFF.equals(action.getCommand()) || DeviceOrder.CLOSE.equals(action.getCommand()) ? R.string.action_off : R.string.action_on));
        }
        actionAdapter.notifyDataSetChanged();
    }

    private void refreshConditions() {
        conditionTexts.clear();
        for (LinkageCondition condition : conditions) {
            Device device = deviceDao.selDevice(condition.getDeviceId());
            // Sensors read 1 as on and anything else as off. For a lock this is replaced by 0
            // meaning opened and any other value meaning closed.
            int text = condition.getValue() == CONDITION_ALARM ? R.string.action_on : R.string.action_off;
            if (isLock(device)) {
                text = condition.getValue() == LOCK_OPENED ? R.string.lock_opened : R.string.lock_closed;
            }
            conditionTexts.add(getDeviceName(device, condition.getDeviceId()) + "  " + getString(text));
        }
        conditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iconImageView:
                Intent intent = new Intent(mContext, SceneSelectIconActivity.class);
                // The current key is passed along so the selection screen starts from it.
                intent.putExtra("scene_key", pic);
                startActivityForResult(intent, REQUEST_SELECT_ICON);
                break;
            case R.id.addActionButton:
                selectDevice(false);
                break;
            case R.id.addConditionButton:
                selectDevice(true);
                break;
            case R.id.deleteButton:
                delete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to the icon request when the result is OK and data is present. A missing
        // extra keeps the current pic.
        if (requestCode == REQUEST_SELECT_ICON && resultCode == RESULT_OK && data != null) {
            pic = data.getIntExtra("scene_key", pic);
            iconImageView.setImageResource(GetSceneIconTool.getSceneIconResId_addAndEdit(pic));
        }
    }

    private static boolean isSensor(int deviceType) {
        // A device counts as a sensor when its type is among DeviceUtil.getSecurityTypes().
        for (int type : DeviceUtil.getSecurityTypes()) {
            if (type == deviceType) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLock(Device device) {
        return device != null && device.getDeviceType() == DeviceType.LOCK;
    }

    /**
     * Offers the home's sensors for a condition, its other devices for an action.
     */
    private void selectDevice(final boolean forCondition) {
        final List<Device> devices = new ArrayList<Device>();
        // Only devices of the current main uid are offered.
        List<Device> allDevices = deviceDao.selAllDevices(currentMainUid);
        if (allDevices != null) {
            for (Device device : allDevices) {
                // The comparison keeps sensors when forCondition is true and non-sensors when it
                // is false.
                if (isSensor(device.getDeviceType()) == forCondition) {
                    devices.add(device);
                }
            }
        }
        // names runs parallel to devices, so the dialog's which indexes devices. With no matching
        // device the dialog has no items.
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getDeviceName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_device)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forCondition) {
                            addCondition(devices.get(which));
                        } else {
                            addAction(devices.get(which));
                        }
                    }
                })
                .show();
    }

    private void addCondition(Device device) {
        // A new condition has an empty id, an empty linkage id until the linkage exists, a value
        // of lock opened or alarm, and a create time in seconds.
        LinkageCondition condition = new LinkageCondition("", linkage == null ? "" : linkage.getLinkageId(), 0, 0,
                device.getDeviceId(), 0, isLock(device) ? LOCK_OPENED : CONDITION_ALARM, 0, 0, System.currentTimeMillis() / 1000, "");
        condition.setUid(device.getUid());
        conditions.add(condition);
        refreshConditions();
    }

    private void addAction(Device device) {
        // a curtain is opened (to 100), its default order in BindTool; the other devices go on
        Action first = BindTool.getDefaultAction(device);
        // The default action counts only when its command is OPEN. Its value1 is then kept,
        // otherwise 0 is used, e.g. a curtain whose default is OPEN with 100 gets OPEN and 100,
        // and a lamp gets ON and 0.
        boolean opens = first != null && DeviceOrder.OPEN.equals(first.getCommand());
        int value1 = opens ? first.getValue1() : 0;
        if (sceneType == SCENE_TYPE_SCENE) {
            // For a new scene the scene number is empty; saveScene fills it in once the scene has
            // been created.
            SceneBind sceneBind = new SceneBind(userId, device.getUid(), LibSceneTool.getItemId(), "",
                    scene == null ? "" : scene.getSceneNo(), device.getDeviceId(), opens ? DeviceOrder.OPEN : ON, value1, 0, 0, 0, 0, 0,
                    System.currentTimeMillis());
            List<SceneBind> sceneBinds = new ArrayList<SceneBind>();
            sceneBinds.add(sceneBind);
            // The list on screen is updated through onSceneBindsChanged, not here.
            sceneBindPersenter.addSceneBinds(sceneBinds);
        } else {
            LinkageOutput output = new LinkageOutput();
            output.setUid(device.getUid());
            output.setDeviceId(device.getDeviceId());
            output.setCommand(opens ? DeviceOrder.OPEN : ON);
            output.setValue1(value1);
            output.setLinkageOutputId("");
            output.setLinkageId(linkage == null ? "" : linkage.getLinkageId());
            // When editing, the presenter takes the output. A new linkage has no presenter, so the
            // output goes straight into actions.
            if (linkageBindPersenter != null) {
                List<LinkageOutput> outputs = new ArrayList<LinkageOutput>();
                outputs.add(output);
                linkageBindPersenter.addLinkageOutputs(outputs);
            } else {
                actions.add(output);
                refreshActions();
            }
        }
    }

    private Action getToggledAction(Action action) {
        // OPEN becomes CLOSE, CLOSE becomes OPEN, OFF becomes ON, and ON or any other command
        // becomes OFF.
        String command = DeviceOrder.OPEN.equals(action.getCommand()) ? DeviceOrder.CLOSE
                : DeviceOrder.CLOSE.equals(action.getCommand()) ? DeviceOrder.OPEN : OFF.equals(action.getCommand()) ? ON : OFF;
        // value1 is 100 only for OPEN, otherwise 0, e.g. a closed curtain becomes OPEN with 100.
        return new Action(action.getDeviceId(), command, DeviceOrder.OPEN.equals(command) ? 100 : 0, 0, 0, 0, null);
    }

    private void toggleAction(Action action) {
        // For presenter-managed actions, the action is selected first and then given the toggled
        // command.
        if (action instanceof SceneBind) {
            sceneBindPersenter.selectSceneBind((SceneBind) action);
            sceneBindPersenter.setAction(getToggledAction(action));
        } else if (linkageBindPersenter != null) {
            linkageBindPersenter.selectLinkageOutput((LinkageOutput) action);
            linkageBindPersenter.setAction(getToggledAction(action));
        } else {
            // A new linkage's output is changed in place and the list redrawn.
            Action toggled = getToggledAction(action);
            action.setCommand(toggled.getCommand());
            action.setValue1(toggled.getValue1());
            refreshActions();
        }
    }

    private void removeAction(Action action) {
        if (action instanceof SceneBind) {
            sceneBindPersenter.remove((SceneBind) action);
        } else if (linkageBindPersenter != null) {
            linkageBindPersenter.remove((LinkageOutput) action);
        } else {
            // Without a presenter, the item is removed straight from actions.
            actions.remove(action);
            refreshActions();
        }
    }

    @Override
    public void onBarRightClick(View v) {
        // The name is trimmed before both checks, e.g. "  Home " is checked and saved as "Home".
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.scene_name_empty);
            return;
        }
        // A name already used by another scene or linkage is rejected before any request is sent.
        if (usedNames.contains(name)) {
            ToastUtil.showToast(R.string.scene_name_exist);
            return;
        }
        // The progress dialog stays up until onSaveResult dismisses it.
        showDialogNow();
        if (sceneType == SCENE_TYPE_SCENE) {
            saveScene(name);
        } else {
            saveLinkage(name);
        }
    }

    /**
     * A new scene is created first and then gets its actions; an edited scene gets its new name
     * and icon, then its changed actions.
     */
    private void saveScene(String name) {
        // A new scene is created first because its binds need the scene number the server returns.
        if (scene == null) {
            SmartSceneApi.createScene(userName, currentMainUid, name, pic, new BaseResultListener.DataListener() {
                @Override
                public void onResultReturn(BaseEvent event, Object data) {
                    // Success also requires data to be a Scene; otherwise the event's result code
                    // is reported.
                    if (event.isSuccess() && data instanceof Scene) {
                        scene = (Scene) data;
                        for (Action action : actions) {
                            ((SceneBind) action).setSceneNo(scene.getSceneNo());
                        }
                        // The presenter gets the new scene before saveSceneBinds, so the binds are
                        // saved against it.
                        sceneBindPersenter.setScene(scene);
                        saveSceneBinds();
                    } else {
                        onSaveResult(event.getResult());
                    }
                }
            });
        } else if (!name.equals(scene.getSceneName()) || pic != scene.getPic()) {
            SmartSceneApi.modifyScene(userName, currentMainUid, scene.getSceneNo(), name, pic, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    if (event.isSuccess()) {
                        saveSceneBinds();
                    } else {
                        onSaveResult(event.getResult());
                    }
                }
            });
        } else {
            saveSceneBinds();
        }
    }

    private void saveSceneBinds() {
        // The presenter saves only when a bind was added, edited or deleted. Otherwise result 0 is
        // reported at once, so the screen still closes with a success message.
        if (sceneBindPersenter.isAddNewSceneBind() || sceneBindPersenter.isEditSceneBind()
                || sceneBindPersenter.isDeleteSceneBind()) {
            sceneBindPersenter.saveSceneBinds();
        } else {
            onSaveResult(0);
        }
    }

    private void saveLinkage(String name) {
        if (linkage == null) {
            // A new linkage has no presenter, so actions holds only LinkageOutputs from addAction,
            // and each one is cast.
            List<LinkageOutput> outputs = new ArrayList<LinkageOutput>();
            for (Action action : actions) {
                outputs.add((LinkageOutput) action);
            }
            // Name, conditions and outputs go in one request, and its result code goes to
            // onSaveResult.
            SmartSceneApi.addLinkageTask(userName, currentMainUid, name, conditions, outputs,
                    new BaseResultListener.DataListListener() {
                        @Override
                        public void onResultReturn(BaseEvent event, Object[] data) {
                            onSaveResult(event.getResult());
                        }
                    });
        } else {
            // An edit sets the new name, hands over the stored conditions and the edited ones,
            // then saves through the presenter.
            linkage.setLinkageName(name);
            linkageBindPersenter.setLinkage(linkage);
            // A fresh list of the stored conditions is passed, so savedConditions itself is not
            // changed by the call.
            linkageBindPersenter.setConditions(new ArrayList<LinkageCondition>(savedConditions), conditions);
            linkageBindPersenter.saveLinkageOutputs(currentMainUid);
        }
    }

    private void delete() {
        showDialogNow();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                onSaveResult(event.getResult());
            }
        };
        // The delete button is visible only when editing, so one of these is normally set.
        if (scene != null) {
            SmartSceneApi.deleteScene(userName, currentMainUid, scene.getSceneNo(), listener);
        } else if (linkage != null) {
            SmartSceneApi.deleteLinkageTask(userName, currentMainUid, linkage.getLinkageId(), listener);
        }
    }

    private void onSaveResult(int result) {
        // Results can arrive after the screen is leaving, and then no dialog or toast is shown.
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        // 0 means success: a toast is shown and the screen closes. Any other code is shown as an
        // error and the screen stays open.
        if (result == 0) {
            ToastUtil.showToast(R.string.save_success);
            finish();
        } else {
            ToastUtil.toastError(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter may be null: a scene screen has no linkage presenter, and a new linkage
        // has neither.
        if (sceneBindPersenter != null) {
            sceneBindPersenter.cancel();
        }
        if (linkageBindPersenter != null) {
            linkageBindPersenter.stop();
        }
        super.onDestroy();
    }
}
