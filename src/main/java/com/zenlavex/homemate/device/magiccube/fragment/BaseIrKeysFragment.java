/*
 * Builds a grid of IR key buttons for one remote and routes taps either to sending or to picking
 * an action. onCreate reads the device, the action flag and the IR data from the arguments,
 * falling back to the cached IR data. onCreateView makes an empty scrolling column, and onResume
 * and onRefresh(IrData) fill it through buildKeys, which takes its keys from one of three sources
 * depending on the device. The tag put on each button (a DeviceIr, a KKIr or none) later tells
 * onClick which sending path to use, and keyButtons lets onRefresh(Action) mark the picked key.
 * Subclasses give the remote type and may override isLearnedRemote.
 */
package com.zenlavex.homemate.device.magiccube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.data.AlloneData;
import com.zenlavex.homemate.device.magiccube.BaseRemoteControlActivity;
import com.zenlavex.homemate.device.magiccube.listener.OnKeyClickListener;
import com.zenlavex.homemate.device.magiccube.listener.OnRefreshListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a magic cube remote ("device" argument), three a row: the keys of its code library
 * remote ("ir_data" argument, else the cached one), the main keys of its kind first; for a learned
 * remote, the keys learned (those of a ZigBee IR device through its IR repeater, learned on its
 * learning page). A tap sends the key, or in action mode ("is_action") picks it.
 */
public abstract class BaseIrKeysFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
    private static final int KEYS_PER_ROW = 3;
    protected Device device;
    protected boolean isAction;
    protected IrData irData;
    /**
     * Set only when the host activity implements the listener; while it is null, sendKey goes
     * straight to the device and KKIr taps do nothing.
     */
    protected OnKeyClickListener keyClickListener;
    private LinearLayout keysLayout;
    /**
     * Every key button now shown, in order; its size also decides in addKey where the next key
     * goes.
     */
    private final List<IrKeyButton> keyButtons = new ArrayList<>();

    /**
     * The remote's kind (a device type), which decides its main keys.
     */
    protected abstract int getRemoteType();

    /**
     * Whether the remote's keys were learned from the user's own remote.
     */
    protected boolean isLearnedRemote() {
        return ProductManage.isAlloneLearnDevice(device);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnKeyClickListener) {
            keyClickListener = (OnKeyClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            device = (Device) arguments.getSerializable("device");
            isAction = arguments.getBoolean("is_action", false);
            irData = (IrData) arguments.getSerializable("ir_data");
        }
        // The cache is read only when the arguments brought no IR data.
        if (irData == null && device != null) {
            irData = AlloneCache.getIrData(device.getDeviceId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        keysLayout = new LinearLayout(getActivity());
        keysLayout.setOrientation(LinearLayout.VERTICAL);
        // The key column takes the scroll view's full width, so the row weights share that width.
        scrollView.addView(keysLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * Built on every return, so keys learned on the pages opened from the remote show.
     */
    @Override
    public void onResume() {
        super.onResume();
        buildKeys();
    }

    private void buildKeys() {
        // Before the view exists this does nothing; onResume builds the keys later.
        if (keysLayout == null) {
            return;
        }
        // Views and list are cleared together so they stay in step on each rebuild.
        keysLayout.removeAllViews();
        keyButtons.clear();
        // ZigBee IR devices come first: their learned keys come from local data with fid 0, each
        // labelled by key name or else by its command.
        if (DeviceUtil.isIrDevice(device)) {
            for (DeviceIr deviceIr : LocalDataApi.getDeviceIrs(device.getUid(), device.getDeviceId())) {
                IrKeyButton button = newKeyButton(0, TextUtils.isEmpty(deviceIr.getKeyName()) ? deviceIr.getCommand() : deviceIr.getKeyName());
                button.setTag(deviceIr);
                addKey(button);
            }
            return;
        }
        // Learned remotes list their stored keys, each with its own fid; the KKIr tag sends taps
        // to the host activity.
        if (device != null && isLearnedRemote()) {
            for (KKIr kkIr : KKIrDao.getInstance().getIrKeys(device.getDeviceId())) {
                IrKeyButton button = newKeyButton(kkIr.getFid(), kkIr.getfName());
                button.setTag(kkIr);
                addKey(button);
            }
            return;
        }
        if (irData == null) {
            return;
        }
        // The main keys for this remote type (the map's values) come first, then the library's
        // other keys; each button gets the IR frequency and the key's pulse data.
        AlloneData alloneData = AlloneDataUtil.getAlloneData(irData, getRemoteType());
        List<IrData.IrKey> keys = new ArrayList<>(alloneData.getKeyHashMap().values());
        if (alloneData.getIrKeys() != null) {
            keys.addAll(alloneData.getIrKeys());
        }
        for (IrData.IrKey key : keys) {
            IrKeyButton button = newKeyButton(key.fid, key.fname);
            button.setControlData(new AlloneControlData(irData.fre, key.pulse));
            addKey(button);
        }
    }

    private IrKeyButton newKeyButton(int fid, String name) {
        IrKeyButton button = new IrKeyButton(getActivity());
        button.setFid(fid);
        button.setText(name);
        button.setOnClickListener(this);
        return button;
    }

    private void addKey(IrKeyButton button) {
        LinearLayout row;
        // A new row starts at every third key: with 3 keys placed, the 4th opens row two.
        if (keyButtons.size() % KEYS_PER_ROW == 0) {
            row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            keysLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Otherwise the last row still has room.
            row = (LinearLayout) keysLayout.getChildAt(keysLayout.getChildCount() - 1);
        }
        // Width 0 with weight 1 gives each key an equal share of its row.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        keyButtons.add(button);
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof IrKeyButton)) {
            return;
        }
        IrKeyButton button = (IrKeyButton) v;
        // KKIr keys go to the host activity's onTvClick; with no host listener a tap does nothing.
        if (v.getTag() instanceof KKIr) {
            if (keyClickListener != null) {
                keyClickListener.onTvClick((KKIr) v.getTag(), button);
            }
        } else if (v.getTag() instanceof DeviceIr) {
            // A learned ZigBee IR key has no control data to become an action, so in action mode
            // it sends nothing.
            if (!(isAction && getActivity() instanceof BaseRemoteControlActivity)) {
                DeviceControlApi.irControl(device.getUid(), device.getDeviceId(), ((DeviceIr) v.getTag()).getCommand(), AlloneUtil::dealControlResult);
            }
        } else if (isAction && getActivity() instanceof BaseRemoteControlActivity) {
            ((BaseRemoteControlActivity) getActivity()).setAction(button);
        } else {
            // Library keys become the picked action in action mode, else they are sent.
            sendKey(button);
        }
    }

    /**
     * Through the remote screen when there is one, else straight to the device.
     */
    protected void sendKey(IrKeyButton button) {
        // The host listener is tried first; the direct path needs a device and a button whose
        // isMatched() is true.
        if (keyClickListener != null) {
            keyClickListener.OnKeyClick(button);
        } else if (device != null && button.isMatched()) {
            AlloneControlData data = button.getControlData();
            // Frequency, pulse count and pulse data of the key go to the device's hub, and the
            // result is passed to AlloneUtil.dealControlResult.
            DeviceControlApi.allOneControl(device.getUid(), device.getDeviceId(), data.getFreq(), data.getPluseNum(),
                    data.getPluseData(), false, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent event) {
                            AlloneUtil.dealControlResult(event);
                        }
                    });
        }
    }

    /**
     * The key of the action picked is shown selected.
     */
    @Override
    public void onRefresh(Action action) {
        for (IrKeyButton button : keyButtons) {
            // A null action clears every mark; otherwise each key whose fid equals the action's
            // value2 is marked, so all keys sharing that fid are marked.
            button.setSelected(action != null && button.getFid() == action.getValue2());
        }
    }

    @Override
    public void onRefresh(IrData irData) {
        // Null keeps the old IR data but still rebuilds, which also picks up newly learned keys.
        if (irData != null) {
            this.irData = irData;
        }
        buildKeys();
    }
}
