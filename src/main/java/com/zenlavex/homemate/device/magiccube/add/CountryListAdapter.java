/*
 * Binds the activity's sorted CountryInfo list to rows showing name, code, a letter header on the
 * first row of each initial, and a tick on the row whose code equals the current choice. A section
 * is the first character of a row's initial taken as an int, so getPositionForSection serves both
 * the sidebar's letter lookup and getView's header decision. updateChoice swaps the chosen code
 * and redraws, and row taps go to the listener passed to the constructor.
 */
package com.zenlavex.homemate.device.magiccube.add;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater;
    private List<CountryInfo> countryInfos;

    private String countryCode;

    private DeviceBrandListAdapter.BrandClickListener mBrandClickListener;

    public void setBrandClickListener(DeviceBrandListAdapter.BrandClickListener listener) {
        mBrandClickListener = listener;
    }

    public CountryListAdapter(Context mContext, List<CountryInfo> objects, String countryCode, DeviceBrandListAdapter.BrandClickListener brandClickListener) {
        inflater = LayoutInflater.from(mContext);
        this.countryCode = countryCode;
        // The list is kept by reference, so it is the same list the activity sorted.
        countryInfos = objects;

        setBrandClickListener(brandClickListener);
    }

    @Override
    public int getCount() {
        return countryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative positions are clamped to the first item.
        return countryInfos.get(position >= 0 ? position : 0);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void updateChoice(String countryCode) {
        this.countryCode = countryCode;
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are dropped, because the base class throws on unregistering null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled with their holder stored as the tag, so each visibility below is set
        // in both branches to clear a reused row's old state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sortlistview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.letter_name_layout = (RelativeLayout) convertView
                    .findViewById(R.id.letter_name_layout);
            viewHolder.rl_brand_layout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_brand_layout);
            viewHolder.tv_initial = (TextView) convertView
                    .findViewById(R.id.catalog);
            viewHolder.tv_cname = (TextView) convertView
                    .findViewById(R.id.device_name_zh);
            viewHolder.tv_ename = (TextView) convertView
                    .findViewById(R.id.device_name_en);
            viewHolder.imageChoice = (ImageView) convertView.findViewById(R.id.imageChoice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CountryInfo countryInfo = countryInfos.get(position);

        int section = getSectionForPosition(position);

        // Only the first row with an initial shows the letter, e.g. rows 3 and 4 both start with
        // "B": getPositionForSection('B') returns 3, so row 3 shows "B" and row 4 hides its
        // header.
        if (position == getPositionForSection(section)) {
            viewHolder.letter_name_layout.setVisibility(View.VISIBLE);
            viewHolder.tv_initial.setText(countryInfo.getInitial());
        } else {
            viewHolder.letter_name_layout.setVisibility(View.GONE);
            viewHolder.tv_initial.setText("");
        }

        // A null choice means no row is ticked; codes are compared ignoring case.
        if (countryCode != null) {  //选择当前的国家码
            if (countryInfo.getCountryCode().equalsIgnoreCase(countryCode)) { //根据id来判断哪个须显示
                viewHolder.imageChoice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageChoice.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageChoice.setVisibility(View.GONE);
        }
        viewHolder.tv_cname.setText(countryInfo.getCountryName());
        viewHolder.tv_ename.setText(countryInfo.getCountryCode());

        // A new listener per bind captures this row's CountryInfo, so recycled views report the
        // right country.
        viewHolder.rl_brand_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBrandClickListener.brandClick(countryInfo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_cname;
        TextView tv_ename;
        TextView tv_initial;

        RelativeLayout letter_name_layout;


        RelativeLayout rl_brand_layout;

        ImageView imageChoice;  //用来标记国家码选中

    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = countryInfos.get(position).getInitial();
        // The character's value is the section, e.g. "B" gives 66; an empty initial would throw
        // here.
        return letter.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan returning the first matching index, or -1 when no initial starts with the
        // section character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countryInfos.get(i).getInitial();
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is exposed; sections are resolved only through the two lookup methods.
        return null;
    }
}
