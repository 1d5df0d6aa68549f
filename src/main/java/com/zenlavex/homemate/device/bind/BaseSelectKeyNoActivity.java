/*
 * Shows, for each keypad key, the scene its press runs, and lets the user rebind it. Each key's
 * binding is read from RemoteBindDao with action 0. A binding names a scene only when its command
 * is "scene control" and its value1 matches a stored scene id. Tapping a key lists the device's
 * scenes; the choice goes out as an add or a modify through RemoteBindAction, whose answer closes
 * the dialog, shows the outcome and redraws the keys. Key clicks are wired in onPostCreate, after
 * the subclass's onCreate has filled the maps.
 */
package com.zenlavex.homemate.device.bind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the scene keypad screens: each key (by its number) is tapped to choose the scene that
 * a press runs. The subclass sets its layout and fills the key view maps in onCreate: the key
 * itself, its two labels (key number, bound scene), its row, its colour mark and its outline.
 */
public class BaseSelectKeyNoActivity extends BaseActivity {
    /**
     * Press action, used for every read and write of a key binding here.
     */
    private static final int KEY_ACTION_PRESS = 0;
    /**
     * Command text that marks a scene binding; a binding with any other command shows as unbound.
     */
    private static final String SCENE_CONTROL = "scene control";

    protected Device device;
    /**
     * Keyed by key number. This map alone decides which keys are shown and clickable; the other
     * maps may leave keys out.
     */
    protected HashMap<Integer, View> mAllKeyViews;
    protected HashMap<Integer, TextView> mAllKeyTextViews1;
    protected HashMap<Integer, TextView> mAllKeyTextViews2;
    protected HashMap<Integer, View> mAllKeyLayoutViews;
    protected HashMap<Integer, View> mAllKeyColorViews;
    protected HashMap<Integer, View> mAllKeyOutlineViews;
    private RemoteBindAction remoteBindAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
        // Add and modify share one handler, since bindScene may send either.
        remoteBindAction = new RemoteBindAction(mAppContext) {
            @Override
            public void onAddBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                onBindResult(result);
            }

            @Override
            public void onModifyBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                onBindResult(result);
            }
        };
    }

    /**
     * The subclass's onCreate has filled the maps by now.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without a device or key map there is nothing to show.
        if (device == null || mAllKeyViews == null) {
            finish();
            return;
        }
        for (Map.Entry<Integer, View> entry : mAllKeyViews.entrySet()) {
            // Copied to a final local so each listener keeps its own key number.
            final int keyNo = entry.getKey();
            entry.getValue().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectScene(keyNo);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the keys each time the screen comes to the front.
        refreshKeys();
    }

    private RemoteBind getKeyBind(int keyNo) {
        return new RemoteBindDao().selRemoteBind(device.getUid(), device.getDeviceId(), keyNo, KEY_ACTION_PRESS);
    }

    /**
     * Shows each key's number and the scene bound to it; keys bound to a scene get their colour
     * mark and outline.
     */
    protected void refreshKeys() {
        if (device == null || mAllKeyViews == null) {
            return;
        }
        // Scenes are read once per refresh, not once per key.
        List<Scene> scenes = new SceneDao().selAllScenes(device.getUid());
        for (Integer keyNo : mAllKeyViews.keySet()) {
            String sceneName = null;
            RemoteBind remoteBind = getKeyBind(keyNo);
            if (remoteBind != null && SCENE_CONTROL.equals(remoteBind.getCommand()) && scenes != null) {
                for (Scene scene : scenes) {
                    if (scene.getSceneId() == remoteBind.getValue1()) {
                        sceneName = scene.getSceneName();
                        break;
                    }
                }
            }
            // A scene binding whose id matches no stored scene shows as unbound.
            boolean bound = sceneName != null;
            setText(mAllKeyTextViews1, keyNo, String.valueOf(keyNo));
            // Example: key 3 bound to scene "Home" shows "3" and "Home"; an unbound key shows
            // scene_button_none.
            setText(mAllKeyTextViews2, keyNo, bound ? sceneName : getString(R.string.scene_button_none));
            setVisible(mAllKeyColorViews, keyNo, bound);
            setVisible(mAllKeyOutlineViews, keyNo, bound);
        }
    }

    private static void setText(Map<Integer, TextView> views, int keyNo, String text) {
        // A missing map or entry is skipped, so a subclass may leave out any label.
        if (views != null && views.get(keyNo) != null) {
            views.get(keyNo).setText(text);
        }
    }

    private static void setVisible(Map<Integer, View> views, int keyNo, boolean visible) {
        if (views != null && views.get(keyNo) != null) {
            // INVISIBLE keeps the view's space, so the layout does not shift.
            views.get(keyNo).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void selectScene(final int keyNo) {
        final List<Scene> scenes = new SceneDao().selAllScenes(device.getUid());
        // With no scenes stored, tapping a key does nothing.
        if (scenes == null || scenes.isEmpty()) {
            return;
        }
        String[] names = new String[scenes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = scenes.get(i).getSceneName();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.scene_button_bind_tip, keyNo))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes scenes, because names was built in the same order.
                        bindScene(keyNo, scenes.get(which));
                    }
                })
                .show();
    }

    /**
     * A key bound before is modified; any other key gets a new bind.
     */
    private void bindScene(int keyNo, Scene scene) {
        RemoteBind remoteBind = getKeyBind(keyNo);
        List<RemoteBind> addBinds = new ArrayList<>();
        List<RemoteBind> modifyBinds = new ArrayList<>();
        if (remoteBind == null) {
            // A new binding for this key's press, pointing at the chosen scene's number and id.
            remoteBind = new RemoteBind(userId, device.getUid(), LibSceneTool.getItemId(), "", device.getDeviceId(),
                    keyNo, KEY_ACTION_PRESS, 0, scene.getSceneNo(), SCENE_CONTROL, scene.getSceneId(), 0, 0, 0, 0,
                    System.currentTimeMillis());
            addBinds.add(remoteBind);
        } else {
            remoteBind.setCommand(SCENE_CONTROL);
            remoteBind.setValue1(scene.getSceneId());
            // The existing binding is updated in place with the same fields a new one would get.
            remoteBind.setBindedDeviceId(scene.getSceneNo());
            modifyBinds.add(remoteBind);
        }
        showDialogNow();
        // One of the two lists is always empty; the answer arrives in onAddBind or onModifyBind.
        remoteBindAction.binds(device.getUid(), addBinds, modifyBinds);
    }

    private void onBindResult(int result) {
        // An answer that arrives after the screen has closed is ignored.
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (result == 0) {
            ToastUtil.showToast(R.string.save_success);
        } else {
            ToastUtil.toastError(result);
        }
        // Redraws after success or failure, so the keys show what is stored.
        refreshKeys();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending bind request when the screen goes.
        remoteBindAction.stop();
        super.onDestroy();
    }
}
