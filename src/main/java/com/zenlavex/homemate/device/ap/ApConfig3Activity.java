/*
 * Lets the user choose between measuring and connecting a device whose EntityDevice arrives in the
 * "entityDevice" extra, with the title set by its model id. Either button passes the same
 * launching Intent, extras included, to ApMeasureActivity or ApConfig4Activity, then finishes this
 * screen. Going back clears MainActivity.isStartConfig and closes the shared ApTcpClient.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class ApConfig3Activity extends BaseActivity {


    private NavigationBar navigationTextBar;
    private EntityDevice entityDevice;
    private View apMeasure;
    private View apConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_config3_activity);
        init();
    }

    private void init() {
        navigationTextBar = (NavigationBar) findViewById(R.id.navigationBar);
        apMeasure=findViewById(R.id.apMeasure);
        // Passing this works because BaseActivity is a click listener, so taps on either button
        // reach onClick below.
        apMeasure.setOnClickListener(this);
        apConnect=findViewById(R.id.apConnect);
        apConnect.setOnClickListener(this);
        // Relies on this extra being present; ApConfig2Activity always adds it before opening this
        // screen.
        entityDevice = (EntityDevice) getIntent().getSerializableExtra("entityDevice");
        String modelId=entityDevice.getModelId();
        // Only the two listed model ids change the title; any other id, or an empty one, keeps the
        // title from the layout.
        if (!TextUtils.isEmpty(modelId)){
            if (modelId.equals("33abb25852a6470d81143696b4ed9294")){
                navigationTextBar.setCenterTitleText(getString(R.string.ap_config_add_co));
            }else if (modelId.equals("740ea51b9b014df68850f61843f8818b")){
                navigationTextBar.setCenterTitleText(getString(R.string.ap_config_add_formalin));
            }
        }
    }


    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        MainActivity.isStartConfig = false;
        ApTcpClient.getInstance().close();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the buttons on this screen are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.apMeasure:
                // Reusing the launching Intent forwards "entityDevice", "ip" and any "productName"
                // to the measuring screen unchanged.
                Intent measureIntent=getIntent();
                measureIntent.setClass(mContext,ApMeasureActivity.class);
                startActivity(measureIntent);
                finish();
                break;
            case R.id.apConnect:
                Intent connectIntent=getIntent();
                connectIntent.setClass(mContext,ApConfig4Activity.class);
                startActivity(connectIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
