/*
 * Shows one CloudBindInfo taken from the intent: the service name, the bound device and its
 * channel if there is one, the expiry date with the days left, and a button that opens the order
 * page to upgrade. The view is built in code. startActivity is the way in, because it puts the
 * info under the extra that onCreate reads.
 */
package com.velravik.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.HandlerUtils;

/**
 * Details of one service (and the device it is bound to, if any), with the way to renew or
 * upgrade it on the order page.
 */
public class DevBindSerDetailActivity extends BaseActivity implements View.OnClickListener {

	private CloudBindInfo mBindInfo;

	/**
	 * The info must not be null, because onCreate reads its fields without a check.
	 */
	public static void startActivity(Context context, CloudBindInfo info) {
		Intent intent = new Intent(context, DevBindSerDetailActivity.class);
		intent.putExtra(Constants.EXTRA_CLOUD_BIND_INFO, info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBindInfo = (CloudBindInfo) getIntent().getSerializableExtra(Constants.EXTRA_CLOUD_BIND_INFO);
		int pad = DensityConverter.dp2px(this, 16);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView name = new TextView(this);
		name.setText(HandlerUtils.getServiceNameByTag(this, mBindInfo.serviceType, ""));
		root.addView(name);
		// A null or empty deviceId leaves the device row out entirely.
		if (!TextUtils.isEmpty(mBindInfo.deviceId)) {
			TextView device = new TextView(this);
			device.setText(mBindInfo.deviceId + " (" + mBindInfo.channel + ")");
			root.addView(device);
		}
		TextView left = new TextView(this);
		// Milliseconds until expiry, negative once expireTime has passed; for example, an expiry
		// three days ahead gives about 259,200,000.
		long remain = mBindInfo.expireTime - System.currentTimeMillis();
		left.setText(DateTimeUtils.getDateTime(mBindInfo.expireTime, "yyyy-MM-dd") + "  "
				+ String.format(getString(R.string.velravik_cloud_timelen), "" + DateTimeUtils.getDaysNum(remain)));
		root.addView(left);
		Button renew = new Button(this);
		renew.setText(R.string.velravik_cloud_upgrade);
		renew.setOnClickListener(this);
		root.addView(renew);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		OrderDetailWebViewActivity.startActivityForUpdateService(this, mBindInfo, null, null);
	}
}
