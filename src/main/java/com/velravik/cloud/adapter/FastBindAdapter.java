/*
 * Lists CloudBindInfo entries as plain TextViews built in code, one line each. setData only swaps
 * the list, so a redraw needs notifyDataSetChanged.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.HandlerUtils;

import java.util.List;

/**
 * Device channels and whether a service is bound to them: "device (channel) - service", with the
 * "already opened" text for a bound one.
 */
public class FastBindAdapter extends BaseAdapter {

	private final Context mContext;
	private List<CloudBindInfo> mData;

	public FastBindAdapter(Context context, List<CloudBindInfo> data) {
		mContext = context;
		mData = data;
	}

	public void setData(List<CloudBindInfo> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// No list yet counts as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		// Padding is set only when the view is created; a reused row keeps it.
		if (row == null) {
			row = new TextView(mContext);
			int pad = DensityConverter.dp2px(mContext, 12);
			row.setPadding(pad, pad, pad, pad);
		}
		CloudBindInfo info = mData.get(position);
		// deviceId "D1" on channel 2 reads "D1 (2) - " followed by the service name; when
		// isHasService is true the already-opened text follows after two spaces.
		String text = info.deviceId + " (" + info.channel + ") - "
				+ HandlerUtils.getServiceNameByTag(mContext, info.serviceType, "");
		if (info.isHasService) {
			text += "  " + mContext.getString(R.string.velravik_cloud_already_dredge);
		}
		row.setText(text);
		return row;
	}
}
