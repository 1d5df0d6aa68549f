/*
 * Shows the key panel for one kind of remote by swapping a fragment into the container, in one of
 * two modes. With candidates from the base class, tapping the title cycles through them, wrapping
 * at the end, and the right bar button confirms the one shown. Confirming either updates the
 * current device's library id or creates a new remote and reopens this screen for it. Without
 * candidates, mainIrData is shown and the right button opens settings, except in action mode,
 * where back returns the picked action. The chosen IR data is cached by device id only after the
 * server accepts it.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.fragment.ACComplexControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.ACSimpleControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.FanControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.ProjectorControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.STBControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.SpeakerBoxControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.TVControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.TvBoxControlFragment;
import com.zenlavex.homemate.device.magiccube.irlearn.CustomRemoteFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A magic cube remote ("device"): the keys of its kind. When remotes of the code library are
 * offered ("all_one_data"), they are tried one by one (tap the title for the next) and the one
 * confirmed either replaces the device's remote ("is_change_remote") or becomes a new remote of
 * the kind "deviceType" under the magic cube given as "device". In action mode ("is_action") the
 * key picked goes back to the caller as "action".
 */
public class RemoteControlActivity extends BaseRemoteControlActivity {
    private NavigationBar nbTitle;
    private int remoteType;
    /**
     * The index in candidateIrDatas of the candidate shown. confirmCandidate uses it, and the
     * modulo in the title handler keeps it in range.
     */
    private int candidateIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        // When adding, the kind comes from the extra; otherwise it falls back to the base class's
        // deviceType. It picks the fragment and the displayed name.
        remoteType = getIntent().getIntExtra("deviceType", deviceType);
        if (!candidateIrDatas.isEmpty()) {
            nbTitle.setRightText(getString(R.string.confirm));
            nbTitle.setRightTextVisibility(View.VISIBLE);
            nbTitle.getTitleTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This wraps around: with three candidates, index 2 goes to (2+1)%3 = 0. The
                    // list is non-empty here because the listener is only set in this branch.
                    showCandidate((candidateIndex + 1) % candidateIrDatas.size());
                }
            });
            showCandidate(0);
        } else {
            // The settings icon is left out in action mode, which onBarRightClick also ignores.
            if (!isAction) {
                nbTitle.setRightImage(R.drawable.nav_setup_white);
            }
            showRemote(mainIrData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on resume only outside candidate mode, so it does not overwrite the
        // counter that showCandidate writes.
        if (candidateIrDatas.isEmpty() && device != null) {
            nbTitle.setCenterTitleText(deviceName);
        }
    }

    private void showCandidate(int index) {
        candidateIndex = index;
        // The kind's name followed by a counter, for example "(2/5)" for index 1 of five
        // candidates.
        nbTitle.setCenterTitleText(AlloneUtil.getDeviceName(remoteType) + " (" + (index + 1) + "/" + candidateIrDatas.size() + ")");
        showRemote(candidateIrDatas.get(index));
    }

    private Fragment createFragment(IrData irData) {
        switch (remoteType) {
            case DeviceType.AC:
                // An AC whose IR data has the state type gets the full panel; any other AC data,
                // including null, gets the simple one. Unlisted kinds fall to
                // CustomRemoteFragment.
                return irData != null && irData.type == IrData.TYPE_AC_STATE ? new ACComplexControlFragment() : new ACSimpleControlFragment();
            case DeviceType.TV:
                return new TVControlFragment();
            case DeviceType.SPEAKER_BOX:
                return new SpeakerBoxControlFragment();
            case DeviceType.STB:
                return new STBControlFragment();
            case DeviceType.FAN:
                return new FanControlFragment();
            case DeviceType.TV_BOX:
                return new TvBoxControlFragment();
            case DeviceType.PROJECTOR:
                return new ProjectorControlFragment();
            default:
                return new CustomRemoteFragment();
        }
    }

    private void showRemote(IrData irData) {
        Fragment fragment = createFragment(irData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putBoolean("is_action", isAction);
        bundle.putSerializable("ir_data", irData);
        // The fragment reads the device, the action flag and the IR data from these arguments. A
        // new fragment is built for each switch, so arguments are never set on one already
        // attached.
        fragment.setArguments(bundle);
        // commitAllowingStateLoss avoids an exception when a switch happens after the state is
        // saved, at the cost of that switch possibly being lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBarRightClick(View v) {
        // Candidate mode takes precedence; in action mode without candidates the button does
        // nothing.
        if (!candidateIrDatas.isEmpty()) {
            confirmCandidate();
        } else if (!isAction) {
            toSetDevice();
        }
    }

    /**
     * The library query kept in the remote's company field, so that it can be changed later.
     */
    private String getSaveDataJson() {
        // With no library query passed in, null is returned, and createDevice then receives null.
        if (alloneSaveData == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Builds an object with brandId, spId, areaId and countryCode from AlloneSaveData's
            // getters.
            jsonObject.put("brandId", alloneSaveData.getBrandId());
            jsonObject.put("spId", alloneSaveData.getSpId());
            jsonObject.put("areaId", alloneSaveData.getAreaId());
            jsonObject.put("countryCode", alloneSaveData.getCountryCode());
            return jsonObject.toString();
        } catch (JSONException e) {
            // A failed build yields null, the same as having no data.
            return null;
        }
    }

    private void confirmCandidate() {
        // The candidate on screen at the moment of confirming.
        final IrData irData = candidateIrDatas.get(candidateIndex);
        showDialog();
        // Changing keeps the device's name, type and room and replaces only the library id with
        // irData.rid; the IR data is then cached under this device's id.
        if (isChangeRemote) {
            DeviceApi.modifyDevice(userName, uid, deviceId, device.getDeviceName(), device.getDeviceType(),
                    device.getRoomId(), String.valueOf(irData.rid), null, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent event) {
                            // If finishing, the callback returns before dismissDialog.
                            if (isFinishingOrDestroyed()) {
                                return;
                            }
                            dismissDialog();
                            if (event.isSuccess()) {
                                AlloneCache.saveIrData(irData, deviceId);
                                finish();
                            } else {
                                ToastUtil.toastError(event.getResult());
                            }
                        }
                    });
        } else {
            // The API's parameters carry, in order: user name, hub uid, type, name, room, library
            // remote id, the magic cube's device id and the library query.
            DeviceApi.createDevice(userName, uid, remoteType, AlloneUtil.getDeviceName(remoteType), device.getRoomId(),
                    String.valueOf(irData.rid), deviceId, getSaveDataJson(), new BaseResultListener.DataListener() {
                        @Override
                        public void onResultReturn(BaseEvent event, Object data) {
                            if (isFinishingOrDestroyed()) {
                                return;
                            }
                            dismissDialog();
                            // A new remote needs the returned data to be a Device. Its IR data is
                            // cached under the new id, then this screen reopens for that remote
                            // without candidates, so it opens in normal mode, and the current one
                            // finishes. A success without a Device also lands in the error toast.
                            if (event.isSuccess() && data instanceof Device) {
                                Device remote = (Device) data;
                                AlloneCache.saveIrData(irData, remote.getDeviceId());
                                Intent intent = new Intent(RemoteControlActivity.this, RemoteControlActivity.class);
                                intent.putExtra("device", remote);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.toastError(event.getResult());
                            }
                        }
                    });
        }
    }

    /**
     * In action mode the key picked goes back to the caller.
     */
    @Override
    public void onBackPressed() {
        // In action mode, back always returns RESULT_OK with the action field instead of the usual
        // back handling.
        if (isAction) {
            Intent intent = new Intent();
            intent.putExtra("action", action);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
