/*
 * Lists the remotes stored under a magic cube and walks the user through adding one. The user
 * picks a kind, then a brand fetched from the Kookong library for that kind. Every remote id of
 * that brand in the saved country is then loaded, and RemoteControlActivity opens with the
 * candidates' IR data so one can be tried and confirmed. Without a saved country code the flow
 * first goes to CountryListActivity, and this screen finishes if a code is set when that returns.
 * Each network step shows the progress dialog and dismisses it on both success and failure, and
 * every failure shows the same data-error toast. The list is rebuilt from the DAO in each
 * onResume.
 */
package com.zenlavex.homemate.device.magiccube;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.add.CountryListActivity;
import com.zenlavex.homemate.device.magiccube.add.DeviceBrandListAdapter;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The magic cube ("device"): its remotes (tap to use one) and adding a remote. Adding picks the
 * kind ("deviceType" extra starts there), the brand in the code library of the country chosen
 * (the country list comes first when none is), and then tries the brand's remotes on the remote
 * screen.
 */
public class MagicCubeActivity extends BaseRemoteDataActivity implements AdapterView.OnItemClickListener {
    /**
     * The order of this array is the order of the kind picker, because the dialog's `which`
     * indexes it directly.
     */
    private static final int[] REMOTE_TYPES = {DeviceType.AC, DeviceType.TV, DeviceType.STB, DeviceType.TV_BOX,
            DeviceType.FAN, DeviceType.PROJECTOR, DeviceType.SPEAKER_BOX};
    private NavigationBar navigationBar;
    /**
     * remotes and remoteNames are parallel: the adapter shows remoteNames, and a list position
     * indexes remotes.
     */
    private final List<Device> remotes = new ArrayList<>();
    private final List<String> remoteNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_cube);
        isShowPopu = false;
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        ListView listView = (ListView) findViewById(R.id.lvRemotes);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, remoteNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btnAddRemote).setOnClickListener(this);
        // The views are set up before this check. The return keeps startAdd from running with a
        // null device.
        if (device == null) {
            finish();
            return;
        }
        // A nonzero "deviceType" extra opens the add flow straight away and skips the kind picker;
        // 0 means no kind was given.
        int addType = getIntent().getIntExtra("deviceType", 0);
        if (addType != 0) {
            startAdd(addType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device == null) {
            return;
        }
        navigationBar.setCenterTitleText(deviceName);
        // Both lists are cleared and refilled on every resume, with names added in the same order
        // as remotes so positions keep matching. This lets a remote created on the next screen
        // appear on return.
        remotes.clear();
        remoteNames.clear();
        List<Device> stored = new DeviceDao().selAlloneDevice(device);
        if (stored != null) {
            remotes.addAll(stored);
        }
        for (Device remote : remotes) {
            remoteNames.add(remote.getDeviceName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for any result, including cancel. The page finishes only if a country code is
        // now saved, so backing out of the country list without choosing keeps it open.
        super.onActivityResult(requestCode, resultCode, data);
        // the country list opens a cube page of its own after the first choice
        if (!TextUtils.isEmpty(AlloneCache.getCountryCode())) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from remoteNames, which has the same order as remotes.
        Intent intent = new Intent(this, RemoteControlActivity.class);
        intent.putExtra("device", remotes.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddRemote) {
            String[] names = new String[REMOTE_TYPES.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = AlloneUtil.getDeviceName(REMOTE_TYPES[i]);
            }
            new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAdd(REMOTE_TYPES[which]);
                }
            }).show();
        } else {
            super.onClick(v);
        }
    }

    private void startAdd(final int remoteType) {
        // The country code is read once and captured, so the same value flows through the brand
        // query, the remote-id query and the save data.
        final String countryCode = AlloneCache.getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            Intent intent = new Intent(this, CountryListActivity.class);
            intent.putExtra("device", device);
            // Request code 0 is not checked in onActivityResult.
            startActivityForResult(intent, 0);
            return;
        }
        // The library uses its own type numbers. kkType goes to the library requests, while
        // remoteType, the app's type, goes to the next screen.
        final int kkType = AlloneUtil.getKKDeviceType(remoteType);
        showDialog();
        KookongSDK.getBrandListFromNet(kkType, new IRequestResult<BrandList>() {
            @Override
            public void onSuccess(String message, BrandList brandList) {
                // The dialog is dismissed before the finishing check, so it does not outlive the
                // request.
                dismissDialog();
                if (!isFinishingOrDestroyed()) {
                    chooseBrand(remoteType, kkType, countryCode, brandList.brandList);
                }
            }

            @Override
            public void onFail(Integer errorCode, String message) {
                dismissDialog();
                ToastUtil.showToast(R.string.allone_error_data_tip);
            }
        });
    }

    private void chooseBrand(final int remoteType, final int kkType, final String countryCode, final List<BrandList.Brand> brands) {
        if (brands == null || brands.isEmpty()) {
            ToastUtil.showToast(R.string.allone_error_data_tip);
            return;
        }
        // A one-element array lets the brand listener reach the dialog, which is built only after
        // the adapter. show() returns before any tap can arrive; the null check guards anyway.
        final AlertDialog[] dialog = new AlertDialog[1];
        ListView brandList = new ListView(this);
        brandList.setAdapter(new DeviceBrandListAdapter(this, brands, new DeviceBrandListAdapter.BrandClickListener() {
            @Override
            public void brandClick(Object object) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                // The cast holds because this adapter only passes BrandList.Brand objects.
                loadRemotes(remoteType, kkType, countryCode, ((BrandList.Brand) object).brandId);
            }
        }));
        dialog[0] = new AlertDialog.Builder(this).setView(brandList).show();
    }

    private void loadRemotes(final int remoteType, final int kkType, final String countryCode, final int brandId) {
        showDialog();
        KookongSDK.getAllRemoteIds(kkType, brandId, countryCode, new IRequestResult<RemoteList>() {
            @Override
            public void onSuccess(String message, final RemoteList remoteList) {
                // One progress dialog spans both chained requests, and each ending branch
                // dismisses it.
                if (remoteList.rids == null || remoteList.rids.isEmpty()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.allone_error_data_tip);
                    return;
                }
                // IR data is fetched for the ids that AlloneDataUtil.getLoadIrData derives from
                // rids and 0, while the full rids list is passed on separately.
                KookongSDK.getIRDataById(AlloneDataUtil.getLoadIrData(remoteList.rids, 0), kkType, new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String message, IrDataList irDataList) {
                        dismissDialog();
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        AlloneSaveData saveData = new AlloneSaveData();
                        // A minimal query record. For example, brandId 12 and code "CN" give
                        // {"brandId":12,"countryCode":"CN"}.
                        saveData.setData("{\"brandId\":" + brandId + ",\"countryCode\":\"" + countryCode + "\"}");
                        Intent intent = new Intent(MagicCubeActivity.this, RemoteControlActivity.class);
                        // "device" is the cube itself, under which the chosen remote will be
                        // created. The extra keys match those BaseRemoteDataActivity reads.
                        intent.putExtra("device", device);
                        intent.putExtra("deviceType", remoteType);
                        // The list is wrapped in an ArrayList, which is Serializable, for
                        // putExtra; the base class reads it back and keeps only IrData items.
                        intent.putExtra("all_one_data", (Serializable) new ArrayList<IrData>(irDataList.getIrDataList()));
                        intent.putIntegerArrayListExtra("all_one_remote_ids", new ArrayList<>(remoteList.rids));
                        intent.putExtra("all_one_save_data", saveData);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Integer errorCode, String message) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.allone_error_data_tip);
                    }
                });
            }

            @Override
            public void onFail(Integer errorCode, String message) {
                dismissDialog();
                ToastUtil.showToast(R.string.allone_error_data_tip);
            }
        });
    }
}
