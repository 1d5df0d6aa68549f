/*
 * Settings fragment that shows the country stored in AlloneCache and opens CountryListActivity
 * when the row is tapped. The list is started through the host activity's startActivityForResult
 * with request code 0, so the host receives the result. The label is rebuilt in onResume, which
 * runs again on return and reflects any newly cached code.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.device.magiccube.add.CountryListActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import java.util.HashMap;

/**
 * name:设置
 */

public class MagicCubeSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {
    private DeviceSettingItemView countryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allone_setting, container, false);
        countryView = (DeviceSettingItemView) view.findViewById(R.id.countryView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CountryListActivity.class);
                getActivity().startActivityForResult(intent, 0);
            }
        });
    }


    @Override
    public void onResume() {
        // The two string arrays are paired by index into a code-to-name map. A cached code not in
        // the array leaves the right text null, and country_code must be at least as long as
        // country.
        HashMap map = new HashMap<>();
        Resources resources = getResources();
        String[] country = resources.getStringArray(R.array.country);
        String[] country_code = resources.getStringArray(R.array.country_code);
        for (int i = 0; i < country.length; i++) {
            map.put(country_code[i], country[i]);
        }
        countryView.setRightText((String) map.get(AlloneCache.getCountryCode()));
        super.onResume();
    }
}
