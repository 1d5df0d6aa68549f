/*
 * Shows device brands as a RecyclerView list with one tappable name per row, and reports taps to a
 * registered listener. The adapter keeps its own list, which the constructor fills and
 * freshBrandList replaces before redrawing every row. A null list leaves the current contents
 * unchanged.
 */
package com.zenlavex.homemate.device.rfhub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceBrand;

import java.util.ArrayList;
import java.util.List;

public class DeviceBrandListAdapter extends RecyclerView.Adapter<DeviceBrandListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Filled with addAll from the caller's list, so later changes to that list appear only after
     * freshBrandList is called.
     */
    private List<DeviceBrand> deviceBrandList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DeviceBrandListAdapter(Context context, List<DeviceBrand> list) {
        this.mContext = context;
        if (list != null) {
            deviceBrandList.clear();
            deviceBrandList.addAll(list);
        }
    }

    public void freshBrandList(List<DeviceBrand> list) {
        if (list != null) {
            deviceBrandList.clear();
            deviceBrandList.addAll(list);
            // Rebinds every visible row, since no finer change information is tracked.
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, DeviceBrand deviceBrand);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.device_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        String brandName = deviceBrandList.get(position).getBrandName();
        viewHolder.deviceBrandName.setText(brandName);
        // Each bind sets a new click listener, replacing the one from the row's earlier binding.
        // It reads the brand at the bound position when tapped, and a tap with no registered
        // listener does nothing.
        viewHolder.deviceBrandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, deviceBrandList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceBrandList != null ? deviceBrandList.size() : 0;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImageView;
        TextView deviceBrandName;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceImageView = (ImageView) itemView.findViewById(R.id.deviceImageView);
            deviceBrandName = (TextView) itemView.findViewById(R.id.deviceBrandTextView);
            // GONE hides the image in every row and removes it from the layout, so the row shows
            // only the brand name.
            deviceImageView.setVisibility(View.GONE);
        }
    }
}
