package com.zenlavex.homemate.device.magiccube.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kookong.app.data.BrandList;
import com.zenlavex.homemate.R;

import java.util.List;

/**
 * The brands of the code library for a kind of remote, under their initials, in the same rows as
 * the country list. A tap reports the brand to the BrandClickListener (which the country list
 * shares, with the country as the object).
 */
public class DeviceBrandListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<BrandList.Brand> brands;
    private final BrandClickListener brandClickListener;

    /**
     * A brand (BrandList.Brand) or a country (CountryInfo) picked.
     */
    public interface BrandClickListener {
        void brandClick(Object object);
    }

    public DeviceBrandListAdapter(Context context, List<BrandList.Brand> brands, BrandClickListener brandClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.brands = brands;
        this.brandClickListener = brandClickListener;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String initialOf(BrandList.Brand brand) {
        return brand.initial == null ? "" : brand.initial;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sortlistview_item, null);
        }
        final BrandList.Brand brand = brands.get(position);
        RelativeLayout letterLayout = (RelativeLayout) convertView.findViewById(R.id.letter_name_layout);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        // The initial shows on the first brand of its letter only.
        boolean firstOfInitial = position == 0 || !initialOf(brands.get(position - 1)).equals(initialOf(brand));
        letterLayout.setVisibility(firstOfInitial ? View.VISIBLE : View.GONE);
        catalog.setText(firstOfInitial ? initialOf(brand) : "");
        ((TextView) convertView.findViewById(R.id.device_name_zh)).setText(brand.cname);
        ((TextView) convertView.findViewById(R.id.device_name_en)).setText(brand.ename);
        ((ImageView) convertView.findViewById(R.id.imageChoice)).setVisibility(View.GONE);
        convertView.findViewById(R.id.rl_brand_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandClickListener != null) {
                    brandClickListener.brandClick(brand);
                }
            }
        });
        return convertView;
    }
}
