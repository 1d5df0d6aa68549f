/*
 * Shows a sorted country list with letter index for choosing a country code, plus an optional
 * header row for the country a location lookup reports. initData turns three parallel string
 * arrays into CountryInfo objects and a code-to-name map, sorts them, and binds
 * CountryListAdapter. It also starts LocationService, whose LocationResultEvent is handled by
 * onEventMainThread to fill the header when the reported country is in the map. Taps on list rows
 * and on the header both go through updateChoice, which keeps countryCodeStr, the adapter's tick
 * and the header's tick in step. The navigation bar's right button saves countryCodeStr through
 * toActivity and closes the screen.
 */
package com.zenlavex.homemate.device.magiccube.add;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.MagicCubeActivity;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.sortlistview.CountryComparator;
import com.zenlavex.homemate.view.custom.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountryListActivity extends BaseControlActivity {

    private NavigationBar nbTitle;
    private ListView device_lv;
    private CountryListAdapter countryListAdapter;
    private TextView toast_click_letter;
    private SideBar sideBar;
    private List<CountryInfo> countryInfos = new ArrayList<>();
    private CountryComparator countryComparator;

    private TextView countryName, countryCode;
    private View countryHeadView;
    private DeviceBrandListAdapter.BrandClickListener mBrandClickListener;
    private HashMap<String, String> hashCountry = new HashMap<>();
    /**
     * Starts from the cached code, so a previously saved country is ticked on open; when empty,
     * the first located country becomes the choice.
     */
    private String countryCodeStr = AlloneCache.getCountryCode();
    /**
     * Code of the located country shown in the header; null until a matching location event
     * arrives, so list taps leave the header tick alone until then.
     */
    private String locationCode = null;
    private ImageView imageChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        // Order matters: initView creates mBrandClickListener, which initData hands to the
        // adapter, and initListener uses the adapter initData builds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        device_lv = (ListView) findViewById(R.id.device_lv);
        toast_click_letter = (TextView) findViewById(R.id.toast_click_letter);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(toast_click_letter);
        Locale locale = Locale.getDefault();
        String s = PhoneUtil.getPhoneLanguage(getApplicationContext());
        MyLogger.jLog().d("kk=" + locale.toString() + "  our=" + s);
        // List row taps arrive here with the row's CountryInfo; any other object type is ignored.
        mBrandClickListener = new DeviceBrandListAdapter.BrandClickListener() {
            @Override
            public void brandClick(Object country) {
                if (country instanceof CountryInfo) {
                    CountryInfo countryInfo = (CountryInfo) country;
                    updateChoice(countryInfo.getCountryCode(), true);
                }
            }
        };
    }

    private void initData() {
        // Started before the list is built; its result arrives later as a LocationResultEvent.
        Intent service = new Intent(getApplicationContext(), LocationService.class);
        startService(service);

        Resources resources = getResources();
        String[] countryName = resources.getStringArray(R.array.country);
        String[] countryCode = resources.getStringArray(R.array.country_code);
        String[] countryInitial = resources.getStringArray(R.array.country_initial);
        // The three arrays are parallel, so index i in each must describe the same country; the
        // loop is bounded by the name array, so a shorter code or initial array would throw.
        for (int i = 0; i < countryName.length; i++) {
            CountryInfo countryInfo = new CountryInfo(countryCode[i], countryName[i]);
            countryInfo.setInitial(countryInitial[i]);
            countryInfos.add(countryInfo);
            // The map lets the location handler check whether a reported code is a listed country;
            // a duplicate code keeps the last name.
            hashCountry.put(countryInfo.getCountryCode(), countryInfo.getCountryName()); //载入国家码
        }
        countryComparator = new CountryComparator();
        // The adapter's letter headers assume rows sharing an initial sit next to each other,
        // which this ordering provides.
        Collections.sort(countryInfos, countryComparator);

        countryListAdapter = new CountryListAdapter(this, countryInfos, countryCodeStr, mBrandClickListener);
        // The header is added as non-selectable and shifts every list position by one, which is
        // why the sidebar handler adds 1.
        device_lv.addHeaderView(initHeadView(), null, false);
        device_lv.setAdapter(countryListAdapter);
        nbTitle.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved while no country has been chosen or located.
                if (!TextUtils.isEmpty(countryCodeStr)) {
                    toActivity(countryCodeStr);
                }
            }
        });

    }

    private void initListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = countryListAdapter
                        .getPositionForSection(s.charAt(0));
                // -1 means no country starts with the touched letter; otherwise +1 skips the
                // header, e.g. adapter index 5 becomes list position 6.
                if (position != -1) {
                    device_lv.setSelection(position + 1);
                }

            }
        });
    }

    private View initHeadView() {
        View view = getLayoutInflater().inflate(R.layout.view_list_head_allone_country, null);
        countryName = (TextView) view.findViewById(R.id.countryName);
        countryCode = (TextView) view.findViewById(R.id.countryCode);
        countryHeadView = view.findViewById(R.id.countryHeadView);
        imageChoice = (ImageView) view.findViewById(R.id.imageChoice);

        return view;
    }

    public final void onEventMainThread(LocationResultEvent event) {
        String country = event.getCountry();
        // Upper-cased so a lower-case code such as "cn" can match upper-case keys.
        if (country != null) {
            country = country.toUpperCase();
        }
        // A Chinese or English country name is mapped to "CN"; a null country fails containsKey
        // and hides the header.
        if (country != null && (country.equalsIgnoreCase("中国") || country.equalsIgnoreCase("china"))) {
            country = "CN";
        }

        if (hashCountry.containsKey(country)) {
            countryHeadView.setVisibility(View.VISIBLE);
            countryCode.setText(country);
            countryName.setText(hashCountry.get(country));
            locationCode = country;
            // With no prior choice the located country becomes the choice and is ticked; otherwise
            // the header tick shows only when it matches the saved choice.
            if (TextUtils.isEmpty(countryCodeStr)) {
                countryCodeStr = country;
                imageChoice.setVisibility(View.VISIBLE);
            } else {
                // update choice
                if (country.equalsIgnoreCase(countryCodeStr)) {
                    imageChoice.setVisibility(View.VISIBLE);
                } else {
                    imageChoice.setVisibility(View.GONE);
                }
            }

            // Clicking the header selects the located code; postFromList false keeps the header
            // tick visible.
            countryHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageChoice.setVisibility(View.VISIBLE);
                    updateChoice(locationCode, false);
                }
            });
        } else {
            countryHeadView.setVisibility(View.GONE);
        }
    }


    /**
     * 更新选中
     *
     * @param countryCode
     */
    private void updateChoice(String countryCode, boolean postFromList) {
        // The adapter redraws so only the row with this code shows its tick.
        countryListAdapter.updateChoice(countryCode);
        this.countryCodeStr = countryCode; //保存为当前国家码
        if (postFromList) {   //从国家列表点击
            // Before any location result the header has no code, so its tick is left unchanged.
            if (locationCode != null) {  //定位国家码不为空
                if (locationCode.equalsIgnoreCase(countryCode)) {  //根据id来判断哪个须显示
                    imageChoice.setVisibility(View.VISIBLE);
                } else {
                    imageChoice.setVisibility(View.GONE);
                }
            }
        } else {
            imageChoice.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 保存选中的国家
     *
     * @param countryCode 国家码
     */
    private void toActivity(String countryCode) {
        // With no cached code yet, the choice is saved and MagicCubeActivity opens with the
        // inherited device extra; otherwise only the cache is updated. Either way the screen
        // closes.
        if (TextUtils.isEmpty(AlloneCache.getCountryCode())) {
            AlloneCache.setCountryCode(countryCode); //保存国家码
            Intent intent = new Intent();
            intent.setClass(this, MagicCubeActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        } else {
            AlloneCache.setCountryCode(countryCode); //保存国家码
        }
        finish();

    }
}
