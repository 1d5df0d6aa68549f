/*
 * Shows how many remotes are attached to an infrared repeater and opens the screen that edits
 * them. When the view is created, it counts devices of several type codes that share the
 * repeater's extAddr under the current main uid. It stores these counts in a RemoteCount, keeps a
 * copy as the baseline and shows the total. The edit screen gets both objects and the device, and
 * its result replaces both and redraws the total.
 */
package com.zenlavex.homemate.device.infrared;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.RemoteCount;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

/**
 * 红外转发器设置界面
 */
public class IrRepeaterSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {

    private Device device;

    //请求码
    private final int REQUEST_CODE_ADD_REMOTE = 1;

    private DeviceSettingItemView viewAddRemote;

    //遥控器数量实体类
    private RemoteCount mRemoteCount;
    /**
     * Snapshot of mRemoteCount taken by copyRemoteCount, sent as "oldRemoteCount" so the edit
     * screen also has the counts as they were before its changes.
     */
    private RemoteCount mOldRemoteCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "device" argument; a fragment created without arguments gets null from
        // getArguments and throws here.
        device = (Device) getArguments().getSerializable("device");
        MyLogger.jLog().d(device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_repeater_setting, container, false);
        viewAddRemote = (DeviceSettingItemView) view.findViewById(R.id.viewAddRemote);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound viewAddRemote, which initData writes to.
        initData();
    }

    /**
     * 红外转发器特殊处理
     */
    private void setIrRepeater() {
        String mainUid = UserCache.getCurrentMainUid(getActivity());
        String deviceExtAddr = device.getExtAddr();
        DeviceDao deviceDao = new DeviceDao();
        //电视机数量
        int tvCount = deviceDao.selDeviceCountByExtAddrAndDeviceType(mainUid, deviceExtAddr, 6);
        //空调数量
        int acCount = deviceDao.selDeviceCountByExtAddrAndDeviceType(mainUid, deviceExtAddr, 5);
        //机顶盒数量
        int stbCount = deviceDao.selDeviceCountByExtAddrAndDeviceType(mainUid, deviceExtAddr, 32);
        //自定义数量
        int selfDefineCount = deviceDao.selDeviceCountByExtAddrAndDeviceType(mainUid, deviceExtAddr, 33);
        //共有遥控器数量
        int remoteCount = tvCount + acCount + stbCount + selfDefineCount;
        mRemoteCount = new RemoteCount();
        mRemoteCount.setTvCount(tvCount);
        mRemoteCount.setStbCount(stbCount);
        mRemoteCount.setAcCount(acCount);
        mRemoteCount.setSelfDefineCount(selfDefineCount);
        copyRemoteCount();
        // The total is passed to the format resource as a string; for example tv 1, ac 2, stb 0
        // and self-defined 1 give 4, formatted with "4". A total of 0 shows the default text
        // instead.
        String deviceCount = String.format(getResources().getString(R.string.device_set_add_remote_count), remoteCount + "");
        if (remoteCount == 0) {
            viewAddRemote.setRightText(getResources().getString(R.string.device_set_add_remote_default));
        } else {
            viewAddRemote.setRightText(deviceCount);
        }
    }

    /**
     * Copies field by field into a new object, so the baseline is a separate object from
     * mRemoteCount.
     */
    private void copyRemoteCount() {
        mOldRemoteCount = new RemoteCount();
        mOldRemoteCount.setTvCount(mRemoteCount.getTvCount());
        mOldRemoteCount.setStbCount(mRemoteCount.getStbCount());
        mOldRemoteCount.setAcCount(mRemoteCount.getAcCount());
        mOldRemoteCount.setSelfDefineCount(mRemoteCount.getSelfDefineCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_REMOTE) {
            if (data != null) {
                // Overwrites mRemoteCount even when the extra is absent, leaving it null; later
                // clicks then open the edit screen without any extras.
                mRemoteCount = (RemoteCount) data.getSerializableExtra("remoteCount");
                if (mRemoteCount != null) {
                    // The returned counts also become the new baseline, so the next launch passes
                    // them as both the current and the old counts.
                    copyRemoteCount();
                    String strContent = getResources().getString(R.string.device_set_add_remote_count);
                    // Same total as in setIrRepeater, summed in a different order.
                    int count = mRemoteCount.getAcCount()
                            + mRemoteCount.getSelfDefineCount()
                            + mRemoteCount.getStbCount()
                            + mRemoteCount.getTvCount();
                    String content = String.format(strContent, count + "");
                    if (count == 0) {
                        viewAddRemote.setRightText(getResources().getString(R.string.device_set_add_remote_default));
                    } else {
                        viewAddRemote.setRightText(content);
                    }
                    MyLogger.jLog().d("RemoteCount" + mRemoteCount);
                }
            }
        }
    }

    private void initData() {
        setIrRepeater();
        viewAddRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IrRepeaterSettingFragment.this.getActivity(), DeviceSetIrRepeaterActivity.class);
                // Extras are added only while mRemoteCount is set; setIrRepeater sets it before
                // this listener is registered.
                if (mRemoteCount != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("remoteCount", mRemoteCount);
                    bundle.putSerializable("oldRemoteCount", mOldRemoteCount);
                    bundle.putSerializable("device", device);
                    MyLogger.jLog().d(device);
                    intent.putExtras(bundle);
                }
                // The result comes back to onActivityResult under REQUEST_CODE_ADD_REMOTE.
                startActivityForResult(intent, REQUEST_CODE_ADD_REMOTE);
            }
        });
    }
}
