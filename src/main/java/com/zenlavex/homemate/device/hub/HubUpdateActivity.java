package com.zenlavex.homemate.device.hub;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * The hub is upgrading its firmware ("hubUpgradeEvent"): the screen asks the hub every few
 * seconds how far it is and closes when the upgrade has ended (or a HubEvent says so).
 */
public class HubUpdateActivity extends BaseActivity {
    private static final long CHECK_INTERVAL = 10 * 1000;
    private String hubUid;
    private final Handler handler = new Handler();
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkUpgrade();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vicenter_bind_activity);
        TextView tipsTextView = (TextView) findViewById(R.id.tipsTextView);
        tipsTextView.setText(R.string.firmware_upgrade);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        HubUpgradeEvent event = (HubUpgradeEvent) getIntent().getSerializableExtra("hubUpgradeEvent");
        hubUid = event != null && event.getUid() != null ? event.getUid() : UserCache.getCurrentMainUid(mAppContext);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
    }

    private void checkUpgrade() {
        if (isFinishingOrDestroyed() || hubUid == null) {
            return;
        }
        DeviceApi.checkHubUpgrade(hubUid, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Upgrade status 0 means the hub is still upgrading.
                if (!event.isSuccess() || (event instanceof HubUpgradeEvent && ((HubUpgradeEvent) event).getUpgradeStatus() == 0)) {
                    handler.postDelayed(checkRunnable, CHECK_INTERVAL);
                } else {
                    finish();
                }
            }
        });
    }

    public void onEventMainThread(HubEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelButton) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }
}
