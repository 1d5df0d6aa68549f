/*
 * Inflates the test layout and looks up its chart layout view, keeping it in a field.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.ChartViewLayout;

public class TestActivity extends BaseControlActivity {

    private ChartViewLayout chart_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        chart_layout = (ChartViewLayout) findViewById(R.id.chart_layout);
    }
}
