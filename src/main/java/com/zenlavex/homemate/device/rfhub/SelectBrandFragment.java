/*
 * Lists device brands for the device types received through setData. When one is tapped, it
 * creates an RF sub-device of that brand on the server, then moves MatchBrandActivity to its next
 * step. Each resume reads brands from DeviceBrandDao and starts a remote-only load of the
 * "deviceBrand" table. onLoadTableFinish then re-queries the DAO and refreshes the adapter.
 * setData stores the bundle, the parent device and the type list used by every query; after
 * creation, the same bundle, with the chosen brand added, is handed on. The fragment registers
 * with LoadTable in onCreate and unregisters in onDestroy.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceBrandDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.rfhub.adapter.DeviceBrandListAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DividerItemDecoration;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌
 */
public class SelectBrandFragment extends BaseFragment implements LoadTable.OnLoadTableListener, DeviceBrandListAdapter.OnItemClickListener {
    private View rootView;
    /**
     * Filled from the "deviceType" list in setData; every brand query filters on it.
     */
    private ArrayList<Integer> deviceTypeList;
    private NavigationBar navigationBar;
    private RecyclerView brandListView;
    private List<DeviceBrand> deviceBrandList = new ArrayList<>();
    private DeviceBrandListAdapter deviceBrandListAdapter;
    private DeviceBrandDao deviceBrandDao;
    /**
     * The bundle from setData; onItemClick adds "brand" to it, and it is passed forward after
     * creation.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceBrandDao = new DeviceBrandDao();
        LoadTable.getInstance(getActivity()).setOnLoadTableListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so the layout is inflated once. firstInflate keeps
        // the divider decoration from being added to the same RecyclerView twice.
        boolean firstInflate = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_rf_brand_list, container, false);
        }
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        navigationBar.setBarLeftListener(this);
        brandListView = (RecyclerView) rootView.findViewById(R.id.brand_list_rv);
        brandListView.setLayoutManager(new LinearLayoutManager(mAppContext));
        if (firstInflate) {
            brandListView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        }
        removeRootView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local rows are shown at once with a fresh adapter, and the remote load below refreshes
        // them when it finishes.
        deviceBrandList = deviceBrandDao.selAllDeviceBrandByDeviceType(deviceTypeList);
        deviceBrandListAdapter = new DeviceBrandListAdapter(mAppContext, deviceBrandList);
        deviceBrandListAdapter.setOnItemClickListener(this);
        brandListView.setAdapter(deviceBrandListAdapter);
        loadBrandTable();
    }

    @Override
    public void onLeftButtonClick(View button) {
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).SwitchPreFragment(null, device);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left_iv) {
            ((MatchBrandActivity) getActivity()).SwitchPreFragment(null, device);
        }
    }

    private void loadBrandTable() {
        LoadParam loadParam = new LoadParam();
        LoadTarget target = new LoadTarget();
        target.target = userId;
        target.tableName = "deviceBrand";
        loadParam.loadTarget = target;
        // The request is remote-only and asks for this user's deviceBrand table.
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getActivity()).load(loadParam);
    }

    @Override
    public void onLoadTableFinish(LoadTarget target, int result) {
        // Finishes for other tables are ignored. For deviceBrand, the DAO is re-read whatever the
        // result code.
        if (deviceBrandDao != null && "deviceBrand".equals(target.tableName)) {
            deviceBrandList = deviceBrandDao.selAllDeviceBrandByDeviceType(deviceTypeList);
            deviceBrandListAdapter.freshBrandList(deviceBrandList);
        }
    }

    @Override
    public void onItemClick(View v, DeviceBrand brand) {
        if (brand != null) {
            // If setData never supplied a bundle, a new one is made here, so the next fragment
            // receives only the brand.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("brand", brand);
        }
        // A null brand leaves the bundle unchanged, so saveDevice acts on any brand stored by an
        // earlier click.
        saveDevice(bundle);
    }

    private void saveDevice(final Bundle bundle) {
        // Nothing happens unless the bundle holds a brand; the dialog is shown only on that path.
        if (bundle != null) {
            DeviceBrand brand = (DeviceBrand) bundle.getSerializable("brand");
            if (brand != null) {
                showDialog();
                final int deviceType = brand.getDeviceType();
                int brandType = brand.getBrandType();
                String brandName = brand.getBrandName();
                String deviceName = getDeviceName(deviceType);
                if (device != null) {
                    // The parent device supplies uid and app device id. The brand type is sent as
                    // a string, and brandName, deviceType and the generated name go along.
                    DeviceApi.createDevice(userName, device.getUid(), device.getAppDeviceId(), deviceType, deviceName, "", brandType + "", "", brandName, new BaseResultListener.DataListener() {
                        @Override
                        public void onResultReturn(BaseEvent result, Object data) {
                            dismissDialog();
                            // On result 0 the returned Device, not the parent, goes to the next
                            // fragment with the bundle, and only while the fragment is still
                            // attached.
                            if (result.getResult() == 0) {
                                Device device = (Device) data;
                                if (isAdded() && device != null) {
                                    ((MatchBrandActivity) getActivity()).SwitchNextFragment(bundle, device);
                                }
                            } else {
                                ToastUtil.toastError(result.getResult());
                            }
                        }
                    });
                }
            }
        }
    }

    private String getDeviceName(int deviceType) {
        // Counts existing sub-devices of this type for the user, plus one. With two existing,
        // rfCount is 3 and the name ends in "3"; with none, rfCount is 1 and no number is added.
        int rfCount = new DeviceDao().getRfrubSonCount(deviceType, userName) + 1;
        String name = AlloneUtil.getDeviceName(deviceType);
        // The lower-cased device_type_REMOTE_16 string is joined to the type name through
        // StringUtil.strApendStr.
        name = StringUtil.strApendStr(name, getString(R.string.device_type_REMOTE_16).toLowerCase());
        if (rfCount > 1) {
            name = name + rfCount;
        }
        return name;
    }

    @Override
    public void setData(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
            device = (Device) bundle.getSerializable("device");
            deviceTypeList = bundle.getIntegerArrayList("deviceType");
            // Before onCreate the DAO is null, so only the fields are stored and onResume loads
            // the list later; otherwise the adapter built in onResume is refreshed.
            if (deviceBrandDao != null) {
                List<DeviceBrand> deviceBrandListNew = deviceBrandDao.selAllDeviceBrandByDeviceType(deviceTypeList);
                deviceBrandListAdapter.freshBrandList(deviceBrandListNew);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops LoadTable from calling back into a destroyed fragment.
        LoadTable.getInstance(getActivity()).removeListener(this);
    }
}
