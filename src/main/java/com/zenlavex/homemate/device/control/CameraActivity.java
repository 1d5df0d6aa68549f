package com.zenlavex.homemate.device.control;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * A camera reached over a P2P link (camera info type 0): the camera and its settings. The app has
 * no player for this kind of camera, so the screen says the video is not available.
 */
public class CameraActivity extends BaseControlActivity {
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        isShowPopu = false;
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
    }
}
