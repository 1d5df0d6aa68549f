/*
 * Shows the three keys of the fragment_rf_operate layout for a curtain device, stores a numeric
 * command in each key's tag and registers the keys in the inherited mainIrKeyButtons list.
 * RfBaseFragment then attaches its click handler to them and forwards each press to the listener
 * the hosting activity set.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenlavex.homemate.R;

public class CurtainPercentFragment extends RfBaseFragment {
    private ImageButton btn_on;
    private ImageButton btn_stop;
    private ImageButton btn_off;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rf_operate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The keys must already be in mainIrKeyButtons when super.onViewCreated runs initListener;
        // in the other order the list would still be empty and no key would get a click listener.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        btn_on = (ImageButton) view.findViewById(R.id.btn_on);
        btn_stop = (ImageButton) view.findViewById(R.id.btn_stop);
        btn_off = (ImageButton) view.findViewById(R.id.btn_off);
        // The tag holds the command sent when the button is clicked
        btn_on.setTag(380000);
        btn_stop.setTag(380002);
        btn_off.setTag(380001);
        mainIrKeyButtons.add(btn_on);
        mainIrKeyButtons.add(btn_stop);
        mainIrKeyButtons.add(btn_off);
    }
}
