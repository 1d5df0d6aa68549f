/*
 * First screen for adding a camera. It reuses a generic add-device layout, sets it up for QR
 * scanning, and sends the user to the QR capture screen or to a manual-add screen. The title is
 * built from a string resource id passed in the config_title extra. onNewIntent reads a device id
 * extra and shows a one-button warning dialog when its length is not 32.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 添加设备第一个界面
 */
public class VelravikAddFirstLevelPageActivity extends BaseActivity {


    private ImageView blueGrayImageView;
    private TextView tipTextView1;
    private TextView tipTextView2;
    private TextView tv_add_by_hand;//手动添加设备
    private Button nextButton;
    private NavigationBar navigationCocoBar;
    /**
     * String resource id taken from the config_title extra; it defaults to 0 when the extra is
     * absent.
     */
    private int productNameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zigbee_device);
        initView();
        initData();
        // The activity's own onClick handles both the scan button and the manual-add link.
        nextButton.setOnClickListener(this);
        tv_add_by_hand.setOnClickListener(this);

    }

    private void initView() {
        blueGrayImageView = (ImageView) findViewById(R.id.blueGrayImageView);
        tipTextView1 = (TextView) findViewById(R.id.tipTextView1);
        tipTextView2 = (TextView) findViewById(R.id.tipTextView2);
        tv_add_by_hand = (TextView) findViewById(R.id.tv_add_by_hand);
        nextButton = (Button) findViewById(R.id.nextButton);
        navigationCocoBar = (NavigationBar) findViewById(R.id.navigationBar);
    }

    private void initData() {
        productNameId = getIntent().getIntExtra("config_title", 0);
        //显示设置提提示
        tipTextView1.setText(R.string.velravik_scan_buttom_qrcode);
        // New params center the tip horizontally; they replace the params the layout gave this
        // view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipTextView1.setLayoutParams(layoutParams);
        tipTextView2.setVisibility(View.GONE);
        tv_add_by_hand.setVisibility(View.VISIBLE);
        //显示按钮
        nextButton.setText(R.string.qr_scanning_title);
        //显示图片
        blueGrayImageView.setImageResource(R.drawable.bg_qr_code_xiaoou);
        //设置标题
        String prefix = getString(R.string.add);
        // The title is the add prefix followed by the product name from the passed resource id.
        navigationCocoBar.setCenterTitleText(prefix + getString(productNameId));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                //打开二维码扫描界面
                Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
                // Adds a fixed key and value pair to the scan intent.
                intent.putExtra("velravik_qrcode_scan_key", "velravik_qrcode_scan_value");
                startActivity(intent);
                break;
            case R.id.tv_add_by_hand://手动添加
                // Manual add opens YsAdd1Activity titled with the xiao_ou_camera string and
                // finishes this screen, so Back does not return here.
                Intent intent1 = new Intent(this, YsAdd1Activity.class);
                intent1.putExtra("config_title", R.string.xiao_ou_camera);
                startActivity(intent1);
                finish();
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String deviceId = intent.getStringExtra("velravik_camera_deviceid_key");
        // Only a 32-character id is accepted; any other length shows the warning, and an accepted
        // id does nothing further here.
        if (deviceId.length() != 32) {
            final DialogFragmentOneButton dialogFragmentOneButton = new DialogFragmentOneButton();
            dialogFragmentOneButton.setTitle(getString(R.string.warm_tips));
            dialogFragmentOneButton.setContent(getString(R.string.velravik_please_scan_camera_qrcode));
            dialogFragmentOneButton.setButtonText(getString(R.string.got_it));
            dialogFragmentOneButton.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the warning dismisses it.
                    dismissDialog();
                }
            });
            dialogFragmentOneButton.show(getFragmentManager().beginTransaction(), getClass().getName());
        }


    }


}
