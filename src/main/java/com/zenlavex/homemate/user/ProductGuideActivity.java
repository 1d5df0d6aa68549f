/*
 * Shows three guide rows and opens the same web-view screen for each of them, telling it which
 * guide to show with an int extra stored under the key held in GUIDE_TYPE.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;

/**
 * 使用和售后指导界面
 */
public class ProductGuideActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout introduceRelativeLayout;
    private RelativeLayout dailyMaintenanceRelativeLayout;
    private RelativeLayout troubleshootingRelativeLayout;
    /**
     * The values 1, 2 and 3 sent under GUIDE_TYPE; these are the only values onClick ever puts in
     * the extra.
     */
    public static int INTRODUCE_TYPE=1;
    public static int DAILYMAINTENANCE_TYPE=2;
    public static int TROUBLESHOOTING_TYPE=3;
    /**
     * Extra key shared with the receiving screen; each tap puts exactly one of the three type
     * values under it.
     */
    public static String GUIDE_TYPE="guide_type";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_guide);
        introduceRelativeLayout = (RelativeLayout) findViewById(R.id.introduceRelativeLayout);
        dailyMaintenanceRelativeLayout = (RelativeLayout) findViewById(R.id.dailyMaintenanceRelativeLayout);
        troubleshootingRelativeLayout = (RelativeLayout) findViewById(R.id.troubleshootingRelativeLayout);

        introduceRelativeLayout.setOnClickListener(this);
        dailyMaintenanceRelativeLayout.setOnClickListener(this);
        troubleshootingRelativeLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.introduceRelativeLayout:
                intent = new Intent(this, GuideWebViewActivity.class);
                intent.putExtra(GUIDE_TYPE,INTRODUCE_TYPE);
                startActivity(intent);
                break;
            case R.id.dailyMaintenanceRelativeLayout:
                intent = new Intent(this, GuideWebViewActivity.class);
                intent.putExtra(GUIDE_TYPE,DAILYMAINTENANCE_TYPE);
                startActivity(intent);
                break;
            case R.id.troubleshootingRelativeLayout:
                intent = new Intent(this, GuideWebViewActivity.class);
                intent.putExtra(GUIDE_TYPE,TROUBLESHOOTING_TYPE);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
