package com.zenlavex.homemate.device.manage.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.homemate.ap.EntityWifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Wi-Fi networks a device in AP mode sees, one per SSID (the strongest report kept),
 * strongest first, with the chosen one checked. The devices' own access points are left out,
 * since a device cannot join them.
 */
public class ApWifiAdapter extends BaseAdapter {
    private final List<EntityWifi> wifiList = new ArrayList<>();
    private String checkedSSID;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * May be called on any thread: the list changes on the main thread.
     */
    public void addEntityWifi(final EntityWifi wifi) {
        if (wifi == null || TextUtils.isEmpty(wifi.getSsid()) || containFilterSSIDS(wifi.getSsid())) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addEntityWifi(wifi);
                }
            });
            return;
        }
        for (int i = 0; i < wifiList.size(); i++) {
            EntityWifi old = wifiList.get(i);
            if (wifi.getSsid().equals(old.getSsid())) {
                if (wifi.getRssi() <= old.getRssi()) {
                    return;
                }
                wifiList.remove(i);
                break;
            }
        }
        wifiList.add(wifi);
        Collections.sort(wifiList, new Comparator<EntityWifi>() {
            @Override
            public int compare(EntityWifi lhs, EntityWifi rhs) {
                return rhs.getRssi() - lhs.getRssi();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Whether the SSID is one of the devices' own access points.
     */
    public boolean containFilterSSIDS(String ssid) {
        if (ssid == null) {
            return false;
        }
        return (!TextUtils.isEmpty(ApConstant.AP_DEFAULT_SSID) && ssid.startsWith(ApConstant.AP_DEFAULT_SSID))
                || (!TextUtils.isEmpty(ApConstant.AP_OTHER_DEFAULT_SSID) && ssid.startsWith(ApConstant.AP_OTHER_DEFAULT_SSID));
    }

    public void setCheckedSSID(String ssid) {
        this.checkedSSID = ssid;
        notifyDataSetChanged();
    }

    public EntityWifi getEntityWifiByPosition(int position) {
        return (EntityWifi) getItem(position);
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    /**
     * null when there is no network at that position.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= wifiList.size()) {
            return null;
        }
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_checked, parent, false);
        }
        EntityWifi wifi = wifiList.get(position);
        view.setText(wifi.getSsid());
        view.setChecked(wifi.getSsid().equals(checkedSSID));
        return view;
    }
}
