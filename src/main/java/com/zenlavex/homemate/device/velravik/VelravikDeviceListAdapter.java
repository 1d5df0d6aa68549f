/*
 * Lists device ids with their add state (added by this user, added by another user, or not yet
 * added) and offers an add action only for devices not yet added. The adapter holds the list it is
 * given and treats null as an empty list, so the count and row lookups never meet a null list.
 * changeData swaps the list and redraws the rows. Taps on the add action go to
 * AddDeviceClickListener with that row's device id.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VelravikDeviceListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null after construction, because the setter replaces null with an empty list.
     */
    private List<DeviceAddState> velravikDeviceList;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference, so changes a caller makes to it appear only after
     * notifyDataSetChanged.
     */
    public void setVelravikDeviceList(List<DeviceAddState> velravikDeviceList) {
        if (velravikDeviceList == null) {
            this.velravikDeviceList = new ArrayList<>();
        } else {
            this.velravikDeviceList = velravikDeviceList;
        }
    }

    private AddDeviceClickListener mAddDeviceClickListener;


    /**
     * 本地设备列表和大拿设备列表
     *
     * @param context
     * @param afterConvertBindDevice
     * @param mAddDeviceClickListener
     */
    public VelravikDeviceListAdapter(Context context, List<DeviceAddState> afterConvertBindDevice, AddDeviceClickListener mAddDeviceClickListener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        setVelravikDeviceList(afterConvertBindDevice);
        this.mAddDeviceClickListener = mAddDeviceClickListener;
    }

    public void changeData(List<DeviceAddState> afterConvertBindDevice) {
        setVelravikDeviceList(afterConvertBindDevice);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return velravikDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return velravikDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when changeData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;
        // Recycled rows reuse the holder stored in the view tag, so each field below must be set
        // again for every row.
        if (convertView == null) {
            vh = new ViewHolder();
            view = mInflater.inflate(R.layout.add_fail_device_list_item, null);
            vh.tv_add = (TextView) view.findViewById(R.id.tv_add);
            vh.tv_deviceid = (TextView) view.findViewById(R.id.tv_deviceid);
            vh.tv_add_state = (TextView) view.findViewById(R.id.tv_add_state);
            vh.divideLine = view.findViewById(R.id.divideLine);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        final DeviceAddState deviceAddState = velravikDeviceList.get(position);
        vh.tv_deviceid.setText(deviceAddState.getDeviceId());
        // Other add types leave the add button's visibility and the state text as the recycled row
        // last had them.
        if (deviceAddState.getAddType() == AddType.ADDED_BY_ME) {
            vh.tv_add.setVisibility(View.GONE);
            vh.tv_add_state.setText(R.string.device_add_by_yourself);
        } else if (deviceAddState.getAddType() == AddType.ADDED_BY_OTHER) {
            vh.tv_add.setVisibility(View.GONE);
            String otherName = deviceAddState.getOwnerName();

            // The owner's name is shown only after StringUtil.hideUserNameMiddleWord has processed
            // it.
            vh.tv_add_state.setText(mContext.getString(R.string.device_had_add_by_other, StringUtil.hideUserNameMiddleWord(otherName)));
        } else if (deviceAddState.getAddType() == AddType.NO_ADDED) {
            vh.tv_add.setVisibility(View.VISIBLE);
            vh.tv_add_state.setText(R.string.had_not_add);
        }
        // Only the last row hides its divider.
        if (position == velravikDeviceList.size() - 1) {
            vh.divideLine.setVisibility(View.GONE);
        } else {
            vh.divideLine.setVisibility(View.VISIBLE);
        }
        // Set on every bind so a recycled view reports the device of the row it now shows.
        vh.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddDeviceClickListener.addDevice(deviceAddState.getDeviceId());
            }
        });
        return view;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }

    class ViewHolder {
        TextView tv_add;
        TextView tv_deviceid;
        View divideLine;
        TextView tv_add_state;
    }

    /**
     * Receives the device id of the row whose add action was tapped.
     */
    public interface AddDeviceClickListener {
        void addDevice(String deviceId);
    }


}
