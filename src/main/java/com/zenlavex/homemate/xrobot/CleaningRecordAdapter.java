/*
 * Gives a ListView one row per cleaning record, showing the record's date text and its
 * cleaning-periods text. refresh() swaps in a new list and redraws. The constructor and refresh()
 * both turn null into an empty list, so getCount() never meets null. The list passed in is kept by
 * reference, so changes the caller makes to it show on the next redraw.
 */
package com.zenlavex.homemate.xrobot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.CleaningRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 清扫记录列表：每行一天的日期和当天的清扫时段
 */
public class CleaningRecordAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<CleaningRecord> cleaningRecords;

    public CleaningRecordAdapter(Context context, List<CleaningRecord> cleaningRecords) {
        inflater = LayoutInflater.from(context);
        // Null becomes an empty list, so the adapter can be built before any records arrive.
        this.cleaningRecords = cleaningRecords == null ? new ArrayList<CleaningRecord>() : cleaningRecords;
    }

    public void refresh(List<CleaningRecord> cleaningRecords) {
        this.cleaningRecords = cleaningRecords == null ? new ArrayList<CleaningRecord>() : cleaningRecords;
        // notifyDataSetChanged makes the ListView ask again for the count and rebind its visible
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cleaningRecords.size();
    }

    @Override
    public CleaningRecord getItem(int position) {
        return cleaningRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a row slot and not a particular record
        // across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched. A recycled row gets its holder back from its
        // tag, which saves the findViewById calls on each bind.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's params while leaving it
            // to the ListView to attach the row.
            convertView = inflater.inflate(R.layout.cleaning_record_adapter, parent, false);
            holder = new ViewHolder();
            holder.ymdTextView = (TextView) convertView.findViewById(R.id.ymdTextView);
            holder.periodsTimeTextView = (TextView) convertView.findViewById(R.id.periodsTimeTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CleaningRecord cleaningRecord = getItem(position);
        holder.ymdTextView.setText(cleaningRecord.getYmd());
        holder.periodsTimeTextView.setText(cleaningRecord.getPeriodsTime());
        return convertView;
    }

    private static class ViewHolder {
        TextView ymdTextView;
        TextView periodsTimeTextView;
    }
}
