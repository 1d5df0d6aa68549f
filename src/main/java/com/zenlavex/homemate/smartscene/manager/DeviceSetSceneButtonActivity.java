/*
 * Lists the keys of a panel device taken from the intent, each with the scene its press bind
 * points to. Tapping a row opens a picker of the device's scenes. The choice is sent through
 * RemoteBindAction as a new bind, or as a change to an existing bind of that key. Both bind
 * callbacks end in onBindResult, which dismisses the dialog, shows the outcome and reloads every
 * row from the database.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.model.bind.remote.RemoteBindAction;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景面板按键设置：为面板的每个按键选择按下时执行的场景。
 */
public class DeviceSetSceneButtonActivity extends BaseActivity {

    /**
     * Keys of the scene panel, numbered from 1.
     */
    private static final int KEY_COUNT = 4;

    /**
     * keyAction of a key press.
     */
    private static final int KEY_ACTION_PRESS = 0;

    /**
     * Only a bind with this command counts as a scene bind; a key bound to any other command shows
     * as having no scene.
     */
    private static final String SCENE_CONTROL = "scene control";

    /**
     * Read from the "device" extra; every bind and scene query uses its uid, and bind queries also
     * use its device id.
     */
    private Device device;
    /**
     * The adapter's backing list, cleared and refilled in place by refreshKeys so that
     * notifyDataSetChanged shows the new rows.
     */
    private final List<String> keyTexts = new ArrayList<String>();
    private ArrayAdapter<String> keyAdapter;
    private RemoteBindAction remoteBindAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_set_scene_button);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.device_set_button));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        device = (Device) getIntent().getSerializableExtra("device");
        ListView keyListView = (ListView) findViewById(R.id.keyListView);
        keyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, keyTexts);
        keyListView.setAdapter(keyAdapter);
        keyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 and keys at 1, so row 0 is key 1.
                selectScene(position + 1);
            }
        });
        remoteBindAction = new RemoteBindAction(mAppContext) {
            @Override
            public void onAddBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                // Add and modify results are handled the same way.
                onBindResult(result);
            }

            @Override
            public void onModifyBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                onBindResult(result);
            }
        };
        refreshKeys();
    }

    private RemoteBind getKeyBind(int keyNo) {
        // A key's bind is found by device uid, device id, key number and the press action.
        return new RemoteBindDao().selRemoteBind(device.getUid(), device.getDeviceId(), keyNo, KEY_ACTION_PRESS);
    }

    private void refreshKeys() {
        keyTexts.clear();
        SceneDao sceneDao = new SceneDao();
        List<Scene> scenes = sceneDao.selAllScenes(device.getUid());
        for (int keyNo = 1; keyNo <= KEY_COUNT; keyNo++) {
            // Stays "none" unless the key has a scene control bind whose scene id is among the
            // device's scenes.
            String sceneName = getString(R.string.scene_button_none);
            RemoteBind remoteBind = getKeyBind(keyNo);
            if (remoteBind != null && SCENE_CONTROL.equals(remoteBind.getCommand())) {
                for (Scene scene : scenes) {
                    // value1 holds the scene id, the field that bindScene writes.
                    if (scene.getSceneId() == remoteBind.getValue1()) {
                        sceneName = scene.getSceneName();
                        break;
                    }
                }
            }
            // E.g. key 2 bound to a scene shows the tip formatted with 2, two spaces, then the
            // scene name.
            keyTexts.add(getString(R.string.scene_button_bind_tip, keyNo) + "  " + sceneName);
        }
        keyAdapter.notifyDataSetChanged();
    }

    private void selectScene(final int keyNo) {
        // Scenes are loaded again on each tap, and the dialog keeps their order, so the index
        // which maps to scenes.get(which); no scenes gives a dialog with no items.
        final List<Scene> scenes = new SceneDao().selAllScenes(device.getUid());
        String[] names = new String[scenes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = scenes.get(i).getSceneName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_scene)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindScene(keyNo, scenes.get(which));
                    }
                })
                .show();
    }

    /**
     * Binds the key to the scene: a key bound before is modified, any other key gets a new bind.
     */
    private void bindScene(int keyNo, Scene scene) {
        RemoteBind remoteBind = getKeyBind(keyNo);
        List<RemoteBind> addBinds = new ArrayList<RemoteBind>();
        List<RemoteBind> modifyBinds = new ArrayList<RemoteBind>();
        if (remoteBind == null) {
            // A new bind gets a fresh item id, the key number, the press action, the scene number,
            // SCENE_CONTROL and the scene id, with the time in milliseconds.
            remoteBind = new RemoteBind(userId, device.getUid(), LibSceneTool.getItemId(), "", device.getDeviceId(),
                    keyNo, KEY_ACTION_PRESS, 0, scene.getSceneNo(), SCENE_CONTROL, scene.getSceneId(), 0, 0, 0, 0,
                    System.currentTimeMillis());
            addBinds.add(remoteBind);
        } else {
            // An existing bind keeps its id and other fields; only the command, value1 and bound
            // device id change.
            remoteBind.setCommand(SCENE_CONTROL);
            remoteBind.setValue1(scene.getSceneId());
            remoteBind.setBindedDeviceId(scene.getSceneNo());
            modifyBinds.add(remoteBind);
        }
        showDialogNow();
        // Exactly one of the two lists holds the bind; the result comes back in onAddBind or
        // onModifyBind.
        remoteBindAction.binds(device.getUid(), addBinds, modifyBinds);
    }

    private void onBindResult(int result) {
        // The result may arrive after the page has closed, and then nothing is touched.
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (result == 0) {
            ToastUtil.showToast(R.string.save_success);
        } else {
            ToastUtil.toastError(result);
        }
        // Rows are reloaded after both success and failure, so they show what the database holds.
        refreshKeys();
    }

    @Override
    protected void onDestroy() {
        // The bind action is stopped when the page is destroyed, before the base class clean-up.
        remoteBindAction.stop();
        super.onDestroy();
    }
}
