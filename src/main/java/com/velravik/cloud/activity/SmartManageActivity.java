/*
 * Uses the StatisticalCloudInfo in the intent to build a header with the service name, the total
 * and free counts and a buy button, above a list of devices. It filters the device list from
 * VelravikCloud down to doorbells or ipcams by service type. If any devices are left and the
 * network is up, it asks getUserCloudInfo about them, and onSuccess joins those devices with the
 * returned infos into rows for FastBindAdapter. The buy button opens the order page to add this
 * service type.
 */
package com.velravik.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.adapter.FastBindAdapter;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

/**
 * Management of a per-device service (doorbell alarm or ipcam push): how many services there are
 * and how many are free, which of the user's devices of that kind have one, and the way to buy
 * more.
 */
public class SmartManageActivity extends BaseActivity implements View.OnClickListener, PlatformResultHandler {

	private static final String EXTRA_STATISTICAL_INFO = "EXTRA_STATISTICAL_INFO";

	/**
	 * Set once in onCreate and used for the service type by the click handler and the success
	 * callback.
	 */
	private StatisticalCloudInfo mInfo;
	/**
	 * Kept so that onSuccess can pair the devices that were asked about with the infos that come
	 * back.
	 */
	private List<CloudDeviceInfo> mDevices;
	private ListView mListView;

	public static void startActivity(Context context, StatisticalCloudInfo info) {
		Intent intent = new Intent(context, SmartManageActivity.class);
		intent.putExtra(EXTRA_STATISTICAL_INFO, info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because mInfo is read below without a null check.
		mInfo = (StatisticalCloudInfo) getIntent().getSerializableExtra(EXTRA_STATISTICAL_INFO);
		int pad = DensityConverter.dp2px(this, 16);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText(HandlerUtils.getServiceNameByTag(this, mInfo.getServiceType(), ""));
		root.addView(title);
		TextView services = new TextView(this);
		// The free count is getNum() minus getUsedNum(); for example, 5 services with 2 used print
		// "5" and "3".
		services.setText(String.format(getString(R.string.velravik_cloud_new_services_num),
				String.valueOf(mInfo.getNum()), String.valueOf(mInfo.getNum() - mInfo.getUsedNum())));
		root.addView(services);
		Button buy = new Button(this);
		buy.setText(R.string.velravik_cloud_dredge);
		buy.setOnClickListener(this);
		root.addView(buy);
		mListView = new ListView(this);
		root.addView(mListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(root);

		// The device list is returned directly, with no callback.
		List<CloudDeviceInfo> all = VelravikCloud.getVelravikCloud().getDataFromCloud();
		// Only DOORBELL selects doorbell devices; every other service type gets the ipcam devices.
		mDevices = mInfo.getServiceType() == ServiceType.DOORBELL ? HandlerUtils.getDoorBellDevices(all)
				: HandlerUtils.getIpCamDevices(all);
		// With no matching device, the && stops before checkNetState is called, so no request is
		// made and the list stays without an adapter.
		if (!mDevices.isEmpty() && checkNetState()) {
			showProgDialog(getString(R.string.velravik_cloud_waiting));
			// Device ids and channels are both taken from mDevices.
			VelravikCloud.getVelravikCloud().getUserCloudInfo(0, mInfo.getServiceType(),
					HandlerUtils.getDeviceIds(mDevices), HandlerUtils.getDeviceChannels(mDevices), this);
		}
	}

	@Override
	public void onClick(View v) {
		OrderDetailWebViewActivity.startActivityForAddService(this, mInfo.getServiceType(), null, null);
	}

	@Override
	public void onSuccess(PlatformResult result) {
		dismissProgDialog();
		List<UserCloudInfo> infos = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
		mListView.setAdapter(new FastBindAdapter(this,
				HandlerUtils.getCloudBindInfoList(mDevices, infos, mInfo.getServiceType())));
	}

	@Override
	public void onCommandExecFailure(PlatformResult result, int errorCode) {
		dismissProgDialog();
		// A failure only dismisses the dialog and shows a toast, which leaves the device list
		// empty.
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, ParseErrorCodeUtil.UNKNOWN_ERROR));
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException e) {
		dismissProgDialog();
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(ParseErrorCodeUtil.NETWORK_ERROR));
	}
}
