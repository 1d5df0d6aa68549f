/*
 * Binds the views of a seven-key panel layout to key numbers 1 to 7 in the per-key maps inherited
 * from BaseSelectKeyNoActivity, so the shared key-selection logic works on this layout. onCreate
 * must set the layout before calling initKeyViews, because every lookup there searches that
 * layout.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.bind.BaseSelectKeyNoActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.HashMap;

/**
 * Key-selection screen for a seven-key panel: the five-key screen with keys 1 to 7.
 */
public class DeviceSetSevenKeySceneActivity extends BaseSelectKeyNoActivity {
    private static final int[] KEY_IDS = {R.id.panel_v1, R.id.panel_v2, R.id.panel_v3, R.id.panel_v4, R.id.panel_v5, R.id.panel_v6, R.id.panel_v7};
    /**
     * Holds two labels per key, so it needs exactly twice as many entries as KEY_IDS (14 against
     * 7); the loop reads index 2i and 2i+1, so key 3 (i = 2) gets panel_tv5 and panel_tv6.
     */
    private static final int[] TEXT_IDS = {R.id.panel_tv1, R.id.panel_tv2, R.id.panel_tv3, R.id.panel_tv4, R.id.panel_tv5, R.id.panel_tv6,
            R.id.panel_tv7, R.id.panel_tv8, R.id.panel_tv9, R.id.panel_tv10, R.id.panel_tv11, R.id.panel_tv12, R.id.panel_tv13, R.id.panel_tv14};
    private static final int[] LAYOUT_IDS = {R.id.layoutView1, R.id.layoutView2, R.id.layoutView3, R.id.layoutView4, R.id.layoutView5, R.id.layoutView6, R.id.layoutView7};
    private static final int[] COLOR_IDS = {R.id.colorView1, R.id.colorView2, R.id.colorView3, R.id.colorView4, R.id.colorView5, R.id.colorView6, R.id.colorView7};
    private static final int[] OUTLINE_IDS = {R.id.outline1, R.id.outline2, R.id.outline3, R.id.outline4, R.id.outline5, R.id.outline6, R.id.outline7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_set_seven_key_scene);
        // Must come after setContentView, since each findViewById in it searches the layout just
        // set.
        initKeyViews();
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(getString(R.string.device_set_button));
    }

    /**
     * Replaces all six maps with new ones, each keyed by the same 1-based key number, so any
     * earlier entries are dropped.
     */
    private void initKeyViews() {
        mAllKeyViews = new HashMap<>();
        mAllKeyTextViews1 = new HashMap<>();
        mAllKeyTextViews2 = new HashMap<>();
        mAllKeyLayoutViews = new HashMap<>();
        mAllKeyColorViews = new HashMap<>();
        mAllKeyOutlineViews = new HashMap<>();
        // The bound is KEY_IDS.length, so LAYOUT_IDS, COLOR_IDS and OUTLINE_IDS need at least as
        // many entries and TEXT_IDS twice as many, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < KEY_IDS.length; i++) {
            int keyNo = i + 1;
            mAllKeyViews.put(keyNo, findViewById(KEY_IDS[i]));
            // Key n has the labels panel_tv(2n-1) and panel_tv(2n).
            mAllKeyTextViews1.put(keyNo, (TextView) findViewById(TEXT_IDS[2 * i]));
            mAllKeyTextViews2.put(keyNo, (TextView) findViewById(TEXT_IDS[2 * i + 1]));
            mAllKeyLayoutViews.put(keyNo, findViewById(LAYOUT_IDS[i]));
            mAllKeyColorViews.put(keyNo, findViewById(COLOR_IDS[i]));
            mAllKeyOutlineViews.put(keyNo, findViewById(OUTLINE_IDS[i]));
        }
    }
}
