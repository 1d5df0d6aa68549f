package com.zenlavex.homemate.device.magiccube;

import android.os.Bundle;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.device.control.BaseControlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the magic cube's remote screens: the device, and when a remote is being chosen (added or
 * changed) the candidate remotes of the code library ("all_one_data", with their ids
 * "all_one_remote_ids" and the library query "all_one_save_data"). The screens close when the app
 * goes back to the login screen.
 */
public class BaseRemoteDataActivity extends BaseControlActivity {
    protected List<IrData> candidateIrDatas = new ArrayList<>();
    protected ArrayList<Integer> candidateRemoteIds;
    protected AlloneSaveData alloneSaveData;
    protected boolean isChangeRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<?> irDatas = (List<?>) getIntent().getSerializableExtra("all_one_data");
        if (irDatas != null) {
            for (Object irData : irDatas) {
                if (irData instanceof IrData) {
                    candidateIrDatas.add((IrData) irData);
                }
            }
        }
        candidateRemoteIds = getIntent().getIntegerArrayListExtra("all_one_remote_ids");
        alloneSaveData = (AlloneSaveData) getIntent().getSerializableExtra("all_one_save_data");
        isChangeRemote = getIntent().getBooleanExtra("is_change_remote", false);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        finish();
    }
}
