/*
 * Five-key variant of the key-selection screen: it looks up the views from its own layout and
 * fills the base class's key maps, keyed by key number 1 to 5. onCreate must call setContentView
 * before initKeyViews, because the lookups need the inflated layout. Each key gets a panel view,
 * two text views, a layout view, a color view and an outline view.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.bind.BaseSelectKeyNoActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.HashMap;

public class DeviceSetFiveKeySceneActivity extends BaseSelectKeyNoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_set_five_key_scene);
        initKeyViews();
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(getString(R.string.device_set_button));
    }

    private void initKeyViews() {
        View panelV1 = findViewById(R.id.panel_v1);
        View panelV2 = findViewById(R.id.panel_v2);
        View panelV3 = findViewById(R.id.panel_v3);
        View panelV4 = findViewById(R.id.panel_v4);
        View panelV5 = findViewById(R.id.panel_v5);

        TextView panelTv1 = (TextView) findViewById(R.id.panel_tv1);
        TextView panelTv2 = (TextView) findViewById(R.id.panel_tv2);
        TextView panelTv3 = (TextView) findViewById(R.id.panel_tv3);
        TextView panelTv4 = (TextView) findViewById(R.id.panel_tv4);
        TextView panelTv5 = (TextView) findViewById(R.id.panel_tv5);
        TextView panelTv6 = (TextView) findViewById(R.id.panel_tv6);
        TextView panelTv7 = (TextView) findViewById(R.id.panel_tv7);
        TextView panelTv8 = (TextView) findViewById(R.id.panel_tv8);
        TextView panelTv9 = (TextView) findViewById(R.id.panel_tv9);
        TextView panelTv10 = (TextView) findViewById(R.id.panel_tv10);

        View layoutView1 = findViewById(R.id.layoutView1);
        View layoutView2 = findViewById(R.id.layoutView2);
        View layoutView3 = findViewById(R.id.layoutView3);
        View layoutView4 = findViewById(R.id.layoutView4);
        View layoutView5 = findViewById(R.id.layoutView5);

        View colorView1 = findViewById(R.id.colorView1);
        View colorView2 = findViewById(R.id.colorView2);
        View colorView3 = findViewById(R.id.colorView3);
        View colorView4 = findViewById(R.id.colorView4);
        View colorView5 = findViewById(R.id.colorView5);

        View leftOutline1 = findViewById(R.id.outline1);
        View leftOutline2 = findViewById(R.id.outline2);
        View leftOutline3 = findViewById(R.id.outline3);
        View leftOutline4 = findViewById(R.id.outline4);
        View leftOutline5 = findViewById(R.id.outline5);


        // Each call assigns fresh maps, replacing any the base class already held.
        mAllKeyViews = new HashMap<>();
        mAllKeyTextViews1 = new HashMap<>();
        mAllKeyTextViews2 = new HashMap<>();
        mAllKeyLayoutViews = new HashMap<>();
        mAllKeyColorViews = new HashMap<>();
        mAllKeyOutlineViews = new HashMap<>();


        mAllKeyViews.put(1, panelV1);
        mAllKeyViews.put(2, panelV2);
        mAllKeyViews.put(3, panelV3);
        mAllKeyViews.put(4, panelV4);
        mAllKeyViews.put(5, panelV5);

        // The text views pair up by key: key n gets panel_tv(2n−1) here and panel_tv(2n) in the
        // second map. For example, key 3 gets panel_tv5 and panel_tv6.
        mAllKeyTextViews1.put(1, panelTv1);
        mAllKeyTextViews1.put(2, panelTv3);
        mAllKeyTextViews1.put(3, panelTv5);
        mAllKeyTextViews1.put(4, panelTv7);
        mAllKeyTextViews1.put(5, panelTv9);

        mAllKeyTextViews2.put(1, panelTv2);
        mAllKeyTextViews2.put(2, panelTv4);
        mAllKeyTextViews2.put(3, panelTv6);
        mAllKeyTextViews2.put(4, panelTv8);
        mAllKeyTextViews2.put(5, panelTv10);

        mAllKeyLayoutViews.put(1, layoutView1);
        mAllKeyLayoutViews.put(2, layoutView2);
        mAllKeyLayoutViews.put(3, layoutView3);
        mAllKeyLayoutViews.put(4, layoutView4);
        mAllKeyLayoutViews.put(5, layoutView5);

        mAllKeyColorViews.put(1, colorView1);
        mAllKeyColorViews.put(2, colorView2);
        mAllKeyColorViews.put(3, colorView3);
        mAllKeyColorViews.put(4, colorView4);
        mAllKeyColorViews.put(5, colorView5);

        mAllKeyOutlineViews.put(1, leftOutline1);
        mAllKeyOutlineViews.put(2, leftOutline2);
        mAllKeyOutlineViews.put(3, leftOutline3);
        mAllKeyOutlineViews.put(4, leftOutline4);
        mAllKeyOutlineViews.put(5, leftOutline5);

    }

}
