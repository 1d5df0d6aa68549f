/*
 * Offers the RF device types that can be added under a parent device. The curtain, clothes-horse
 * and socket entries put a list of integer type codes into a new bundle and move
 * MatchBrandActivity to its next fragment. The other entries open an activity from
 * AlloneUtil.getAddIntent with the parent device attached. The parent device arrives through
 * setData, and the left bar button goes back through SwitchPreFragment.
 */
package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.util.AlloneUtil;

import java.util.ArrayList;

/**
 * 选择射频设备类型
 */
public class SelectTypeFragment extends BaseFragment {
    private View rootView;
    private TextView add_curtain_tv;
    private TextView add_clotheshorse_tv;
    private TextView add_socket_tv;
    private Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once, but views and listeners are bound again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rf_select_type, container, false);
        }

        add_curtain_tv = (TextView) rootView.findViewById(R.id.add_curtain_tv);
        add_clotheshorse_tv = (TextView) rootView.findViewById(R.id.add_clotheshorse_tv);
        add_socket_tv = (TextView) rootView.findViewById(R.id.add_socket_tv);

        add_curtain_tv.setOnClickListener(this);
        add_clotheshorse_tv.setOnClickListener(this);
        add_socket_tv.setOnClickListener(this);

        //自定义遥控器  隐藏
        rootView.findViewById(R.id.ll_add_self_remote).setVisibility(View.INVISIBLE);
        //机顶盒
        rootView.findViewById(R.id.ll_add_device_stb).setOnClickListener( this);
        //空调
        rootView.findViewById(R.id.ll_add_device_ac).setOnClickListener( this);
        //电视
        rootView.findViewById(R.id.ll_add_device_tv).setOnClickListener( this);
        //风扇
        rootView.findViewById(R.id.ll_add_device_fan).setOnClickListener( this);
        //盒子
        rootView.findViewById(R.id.ll_add_device_tv_box).setOnClickListener( this);
        //投影仪
        rootView.findViewById(R.id.ll_add_device_projection).setOnClickListener( this);
        //音响
        rootView.findViewById(R.id.ll_add_device_audio).setOnClickListener( this);

        removeRootView(rootView);
        return rootView;
    }

    @Override
    public void onLeftButtonClick(View button) {
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).SwitchPreFragment(null, null);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (isAdded()) {
            // Each click gets a new list, filled with the codes for the tapped entry only.
            ArrayList<Integer> deviceTypeList = new ArrayList<>();
            switch (view.getId()) {
                case R.id.add_curtain_tv: {
                    deviceTypeList.add(34);
                    ((MatchBrandActivity) getActivity()).SwitchNextFragment(newBundle(deviceTypeList), device);
                    break;
                }
                case R.id.add_clotheshorse_tv: {
                    deviceTypeList.add(52);
                    ((MatchBrandActivity) getActivity()).SwitchNextFragment(newBundle(deviceTypeList), device);
                }
                break;
                case R.id.add_socket_tv: {
                    // The socket entry passes two codes, 77 and 78, so the brand list covers both
                    // types.
                    deviceTypeList.add(77);
                    deviceTypeList.add(78);
                    ((MatchBrandActivity) getActivity()).SwitchNextFragment(newBundle(deviceTypeList), device);
                }
                break;
                default:
                    // Every other registered id, the ll_add_device rows, lands here. getAddIntent
                    // picks the intent from the view id and the parent's device type, and the
                    // parent is attached under "device".
                    Intent intent = AlloneUtil.getAddIntent(view.getId(), getActivity(), device.getDeviceType());
                    intent.putExtra("device", device);
                    startActivity(intent);
                    break;
            }
        }
    }

    private Bundle newBundle(ArrayList<Integer> deviceTypeList) {
        Bundle bundle = new Bundle();
        // Only "deviceType" goes into the bundle; the parent device is passed to
        // SwitchNextFragment separately.
        bundle.putIntegerArrayList("deviceType", deviceTypeList);
        return bundle;
    }

    @Override
    public void setData(Bundle bundle) {
        // The bundle is stored even when null; device changes only for a non-null bundle and
        // otherwise keeps its previous value.
        this.bundle = bundle;
        if (bundle != null) {
            device = (Device) bundle.getSerializable("device");
        }
    }
}
