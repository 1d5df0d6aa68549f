/*
 * Builds a one-tap cloud binding screen from a device list that the cloud SDK already holds. After
 * the activity is created, it asks the SDK for all free doorbell and IP camera services, whose
 * counts fill the two text views. It also filters out devices without cloud video and asks which
 * of the rest already have a service. Each response sets a per-type done flag and reruns
 * mergeData, so the list grows as answers arrive. Tapping an unbound row takes one free service of
 * the matching type from a queue and sends a bind request.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.adapter.FastBindAdapter;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own listener for the bind button, the list rows and every SDK callback, so all
 * request results arrive in onSuccess or one of the two failure handlers.
 */
public class FastBindFragment extends BaseFragment implements View.OnClickListener,
		PlatformResultHandler, AdapterView.OnItemClickListener {
	private TextView mTvSerDes;//可绑定服务数量描述
	private TextView mTvSerCount;//服务数量
	private ListView mLvDevices;//设备列表
	private Button mBtnBind;//一键绑定按钮

	private VelravikCloud mVelravikCloud;

	private FastBindAdapter mAdapter;

	/**
	 * Queues of still-unused services for each type. getFreeService removes entries from the
	 * front, and an offline bind attempt adds an entry back at the tail. Their sizes are the count
	 * that showTextDes displays.
	 */
	private LinkedList<UserCloudInfo> mBellCloudInfo;
	private LinkedList<UserCloudInfo> mIpcamCloudInfo;

	private List<CloudDeviceInfo> mCloudDevInfos;

	/**
	 * Only the devices that support cloud video. The bind-info lists are built against these, so
	 * they must be set before any match response is handled.
	 */
	private List<CloudDeviceInfo> mDoorBellDevices;
	private List<CloudDeviceInfo> mIpCamDevices;

	/**
	 * The merged list given to the adapter. onItemClick indexes into it by row position, so its
	 * order must match the rows shown.
	 */
	private List<CloudBindInfo> mCloudBindInfo;
	private List<CloudBindInfo> mIpcamCloudBindInfoList;
	private List<CloudBindInfo> mBellCloudBindInfoList;

	/**
	 * Mean that a type has finished, not that it succeeded: they also become true when a type has
	 * no devices or when its request fails.
	 */
	private boolean isIpcamGetSuccess = false;
	private boolean isDoorBellGetSuccess = false;

	/**
	 * Request ids that onSuccess uses to tell the four concurrent getUserCloudInfo calls apart.
	 */
	private final int ALL_DOORBELL_INFO = 10;//获取全部可用doorbell服务
	private final int ALL_IPCAM_INFO = 20;//获取全部可用ipcam服务
	private final int MATCH_DOORBELL_INFO = 30;//doorbell 匹配信息
	private final int MATCH_IPCAM_INFO = 40;//ipcam 匹配信息

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout parameters are not applied.
		View view = inflater.inflate(R.layout.velravik_cloud_fast_bind_fragment, null);

		initView(view);
		initListener();

		return view;
	}

	private void initView(View v) {
		mTvSerDes = (TextView) v.findViewById(R.id.velravik_cloud_bind_detail_des);
		mTvSerCount = (TextView) v.findViewById(R.id.velravik_cloud_bind_service_count_tv);

		mLvDevices = (ListView) v.findViewById(R.id.velravik_cloud_device_info_lv);
		mBtnBind = (Button) v.findViewById(R.id.velravik_cloud_bind_detail_bind);
	}

	private void initListener() {
		mBtnBind.setOnClickListener(this);
		mLvDevices.setOnItemClickListener(this);
	}

	private void initData() {
		mVelravikCloud = VelravikCloud.getVelravikCloud();

		// The SDK must be fetched before any request is sent, because requestGetUserCloudInfo
		// calls it.
		mCloudDevInfos = mVelravikCloud.getDataFromCloud();


		//通过sdk的方式获取数据
		requestGetUserCloudInfo(ALL_DOORBELL_INFO, ServiceType.DOORBELL, null, null);
		// With null ids and channels, these two calls ask for every service of the type rather
		// than matching against devices.
		requestGetUserCloudInfo(ALL_IPCAM_INFO, ServiceType.IPCAM, null, null);

		//过滤掉不支持云视频的设备
		doGetUserCloudInfo(mCloudDevInfos);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data loading starts here rather than in onCreateView, after initView has bound the views
		// that the callbacks write to.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.velravik_cloud_bind_detail_bind:// 一键绑定
				((FreeServiceActivity) ct).goToMainActivity();
				break;
		}
	}

	/**
	 * Each type either sends its own match request or, if it has no devices, finishes at once
	 * through mergeData. The two types finish independently.
	 */
	private void doGetUserCloudInfo(List<CloudDeviceInfo> cloudDevInfos) {
		mDoorBellDevices = HandlerUtils.getSuportCloudDoorBellDevices(cloudDevInfos);
		mIpCamDevices = HandlerUtils.getSuportCloudIpCamDevices(cloudDevInfos);

		doDoorBellGetUserCloudInfo(mDoorBellDevices);
		doIpCamGetUserCloudInfo(mIpCamDevices);
	}

	private void doIpCamGetUserCloudInfo(List<CloudDeviceInfo> ipCamDevices) {
		// Marking this type done without a request lets mergeData show the other type's rows
		// alone. The merge runs synchronously here, before any response comes back.
		if (ipCamDevices == null || ipCamDevices.size() <= 0) {//没有ipcam设备 则可直接合并 展示数据
			isIpcamGetSuccess = true;
			mergeData();
			return;
		}
		List<String> ipCamDeviceIds = HandlerUtils.getDeviceIds(ipCamDevices);
		List<Integer> ipCamChannels = HandlerUtils.getDeviceChannels(ipCamDevices);
		requestGetUserCloudInfo(MATCH_IPCAM_INFO, ServiceType.IPCAM, ipCamDeviceIds, ipCamChannels);
	}

	private void doDoorBellGetUserCloudInfo(List<CloudDeviceInfo> doorBellDevices) {
		if (doorBellDevices == null || doorBellDevices.size() <= 0) {//没有doorbell设备 则可直接合并 展示数据
			isDoorBellGetSuccess = true;
			mergeData();
			return;
		}
		List<String> doorBellIds = HandlerUtils.getDeviceIds(doorBellDevices);
		List<Integer> doorBellChannels = HandlerUtils.getDeviceChannels(doorBellDevices);

		requestGetUserCloudInfo(MATCH_DOORBELL_INFO, ServiceType.DOORBELL, doorBellIds, doorBellChannels);
	}

	/**
	 * 合并数据 并展示
	 */
	private void mergeData() {
		// Rebuilt from scratch on each call, with doorbell rows before IP camera rows. A type's
		// rows appear only once its flag is set and its list exists. Example: doorbell done with
		// two rows and IP camera still pending gives two rows, and a later IP camera reply with
		// three rows gives five.
		mCloudBindInfo = new ArrayList<>();

		if (isDoorBellGetSuccess && mBellCloudBindInfoList != null) {
			mCloudBindInfo.addAll(mBellCloudBindInfoList);
		}

		if (isIpcamGetSuccess && mIpcamCloudBindInfoList != null) {
			mCloudBindInfo.addAll(mIpcamCloudBindInfoList);
		}

		setData2Lv(mCloudBindInfo);
	}

	private void setData2Lv(List<CloudBindInfo> bindInfos) {
		// The first call creates the adapter. Later calls hand it the new list and refresh it, so
		// the adapter always holds the same list object as mCloudBindInfo.
		if(mAdapter == null){
			mAdapter = new FastBindAdapter(ct, bindInfos);
			mLvDevices.setAdapter(mAdapter);
		}else{
			mAdapter.setData(bindInfos);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void requestGetUserCloudInfo(int requestId, ServiceType serviceType, List<String> deviceIds, List<Integer> channels) {
		// With no network, this returns without showing the dialog or sending the request, so that
		// request gets no callback.
		if (!checkNetState()) return;

		showProgDialog(getString(R.string.velravik_cloud_waiting));
		mVelravikCloud.getUserCloudInfo(requestId, serviceType, deviceIds, channels, this);
	}

	@Override
	public void onCommandExecFailure(PlatformResult result, int errCode) {
		// Unknown error codes fall back to the text "unknown error".
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errCode, "unknown error"));

		PlatformCmd cmd = result.getRequestCommand();
		if (PlatformCmd.getUserCloudInfo == cmd) {
			dismissProgDialog();
			int requestId = result.getRequestId();
			// Failures are matched by the request id against the ServiceType number, not against
			// the request constants. A matched type is still marked done and merged, using
			// whatever list the result carries.
			if (ServiceType.DOORBELL.getNum() == requestId) {
				isDoorBellGetSuccess = true;
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mBellCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices, userCloudInfoList, ServiceType.DOORBELL);
				mergeData();
			} else if (ServiceType.IPCAM.getNum() == requestId) {
				isIpcamGetSuccess = true;
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mIpcamCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices, userCloudInfoList, ServiceType.IPCAM);
				mergeData();
			}
		}
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException e) {
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(ParseErrorCodeUtil.NETWORK_ERROR));

		PlatformCmd cmd = result.getRequestCommand();//请求命令
		if (PlatformCmd.getUserCloudInfo == cmd) {
			int requestId = result.getRequestId();
			dismissProgDialog();
			if (ServiceType.DOORBELL.getNum() == requestId) {
				isDoorBellGetSuccess = true;
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mBellCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices, userCloudInfoList, ServiceType.DOORBELL);
				mergeData();
			} else if (ServiceType.IPCAM.getNum() == requestId) {
				isIpcamGetSuccess = true;
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mIpcamCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices, userCloudInfoList, ServiceType.IPCAM);
				mergeData();
			}
		}
	}

	private void showTextDes() {
		int count = 0;
		int ipcamCount = mIpcamCloudInfo == null ? 0 : mIpcamCloudInfo.size();
		int doorbellCount = mBellCloudInfo == null ? 0 : mBellCloudInfo.size();
		// Example: two free IP camera services and one free doorbell service put 3 into both
		// format strings.
		count = ipcamCount + doorbellCount;

		mTvSerCount.setText(String.format(getString(R.string.velravik_cloud_free_bind_des), String.valueOf(count)));
		mTvSerDes.setText(String.format(getString(R.string.velravik_cloud_free_bind_big_des), String.valueOf(count)));
	}

	@Override
	public void onSuccess(PlatformResult result) {
		PlatformCmd cmd = result.getRequestCommand();

		if (PlatformCmd.getUserCloudInfo == cmd) {
			dismissProgDialog();
			int requestId = result.getRequestId();
			// Match responses turn the type's supported devices and the returned services into
			// bind rows. The responses for all free services only fill the free-service queues and
			// update the count text.
			if (MATCH_DOORBELL_INFO == requestId) {
				//doorbell匹配信息
				isDoorBellGetSuccess = true;
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mBellCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices, userCloudInfoList, ServiceType.DOORBELL);
				mergeData();
			} else if (MATCH_IPCAM_INFO == requestId) {
				//ipcam展示数据
				isIpcamGetSuccess = true;
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mIpcamCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices, userCloudInfoList, ServiceType.IPCAM);
				mergeData();
			} else if (ALL_DOORBELL_INFO == requestId) {
				//doorbell可用服务
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mBellCloudInfo = HandlerUtils.getUserCloudInfo(ServiceType.DOORBELL, userCloudInfoList);
				showTextDes();
			} else if (ALL_IPCAM_INFO == requestId) {
				List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
				mIpcamCloudInfo = HandlerUtils.getUserCloudInfo(ServiceType.IPCAM, userCloudInfoList);
				showTextDes();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows without a service start a bind. Tapping a row that already has one does
		// nothing.
		CloudBindInfo cloudBindInfo = mCloudBindInfo.get(position);
		if (!cloudBindInfo.isHasService) {
			requestBindServiceToDevice(cloudBindInfo);
		}
	}

	private void requestBindServiceToDevice(CloudBindInfo cloudBindInfo) {
		// Taking the service from the queue first means the count drops right away. A null result
		// means no free service of this row's type is left.
		UserCloudInfo freeService = getFreeService(cloudBindInfo);
		if (freeService == null) {//服务数量为零
			ToastUtil.showToast(R.string.velravik_cloud_no_service_to_divice);
			return;
		}
		if(checkNetState()){
			// The row is marked bound and redrawn before the request is sent. The request uses id
			// 0 and no result handler, so no callback comes back to this fragment.
			cloudBindInfo.isHasService = true;
			mAdapter.notifyDataSetChanged();

			mVelravikCloud.bindServiceToDevice(0, cloudBindInfo.deviceId, ActionState.BIND, cloudBindInfo.channel, freeService.getId(), null);
			showTextDes();
		}else {
			// Without a network, the service taken above goes back into its queue at the tail
			// instead of the front.
			if (cloudBindInfo.cloudProductType == CloudProductType.CAMERA) {
				mIpcamCloudInfo.add(freeService);
			}else if(cloudBindInfo.cloudProductType == CloudProductType.DOORBELL){
				mBellCloudInfo.add(freeService);
			}
			showTextDes();
		}
	}

	private UserCloudInfo getFreeService(CloudBindInfo cloudBindInfo) {
		if (cloudBindInfo.cloudProductType == CloudProductType.CAMERA) {//ipcam
			if (mIpcamCloudInfo != null && mIpcamCloudInfo.size() > 0) {
				return mIpcamCloudInfo.removeFirst();
			}
		} else if (cloudBindInfo.cloudProductType == CloudProductType.DOORBELL) {
			if (mBellCloudInfo != null && mBellCloudInfo.size() > 0) {
				return mBellCloudInfo.removeFirst();
			}
		}
		// Also returned for a product type other than camera or doorbell, so such rows always get
		// the no-service toast.
		return null;
	}
}
