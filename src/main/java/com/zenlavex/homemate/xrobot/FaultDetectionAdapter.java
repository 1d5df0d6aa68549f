/*
 * Gives a ListView one row per fault, showing the fault's name and its solution. The adapter keeps
 * the caller's list by reference and never changes it, so the caller edits the list and then calls
 * notifyDataSetChanged to redraw. A null list is allowed and counts as no rows.
 */
package com.zenlavex.homemate.xrobot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.FaultDetection;

import java.util.List;

/**
 * 故障检测列表：每行一个故障和它的解决办法。列表由界面持有，改动后界面通知刷新。
 */
public class FaultDetectionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<FaultDetection> faultDetections;

    public FaultDetectionAdapter(Context context, List<FaultDetection> faultDetections) {
        inflater = LayoutInflater.from(context);
        this.faultDetections = faultDetections;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getItem or getView for a
        // position.
        return faultDetections == null ? 0 : faultDetections.size();
    }

    @Override
    public FaultDetection getItem(int position) {
        // There is no null check because this is reached only for positions below getCount(),
        // which is 0 when the list is null.
        return faultDetections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated. Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fault_detection_adapter, parent, false);
            holder = new ViewHolder();
            holder.faultNameTextView = (TextView) convertView.findViewById(R.id.faultNameTextView);
            holder.faultSolutionTextView = (TextView) convertView.findViewById(R.id.faultSolutionTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, because a recycled row still shows the previous row's
        // text.
        FaultDetection faultDetection = getItem(position);
        holder.faultNameTextView.setText(faultDetection.getFaultName());
        holder.faultSolutionTextView.setText(faultDetection.getFaultSolution());
        return convertView;
    }

    private static class ViewHolder {
        TextView faultNameTextView;
        TextView faultSolutionTextView;
    }
}
