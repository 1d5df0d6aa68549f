/*
 * Shows the clothes airer key page from view_clothe_shorse: finds its eight text keys and
 * registers them in mainIrKeyButtons, so RfBaseFragment wires their clicks to the hosting
 * activity's listener.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class RfClotheShorseFragment extends RfBaseFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_clothe_shorse, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated so the keys are already listed when initListener
        // attaches listeners.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }


    protected TextView airer_off;
    protected TextView airer_lighting;
    protected TextView airer_wind_drying;
    protected TextView airer_sterilizing;
    protected TextView airer_heat_drying;
    protected TextView airer_up;
    protected TextView airer_stop;
    protected TextView airer_down;

    /**
     * A key missing from the layout yields null, which is still added to the list and then skipped
     * by initListener.
     */
    private void initView(View view){
        airer_off = (TextView) view.findViewById(R.id.airer_off);
        airer_lighting = (TextView) view.findViewById(R.id.airer_lighting);
        airer_wind_drying = (TextView) view.findViewById(R.id.airer_wind_drying);
        airer_sterilizing = (TextView) view.findViewById(R.id.airer_sterilizing);
        airer_heat_drying = (TextView) view.findViewById(R.id.airer_heat_drying);
        airer_up = (TextView) view.findViewById(R.id.airer_up);
        airer_stop = (TextView) view.findViewById(R.id.airer_stop);
        airer_down = (TextView) view.findViewById(R.id.airer_down);

        // No tags are set here, unlike on the curtain page. Unless the layout gives these views
        // tags, RfControlActivity treats their clicks as untagged and hands them to its base
        // handler instead of sending a command.
        mainIrKeyButtons.add(airer_off);
        mainIrKeyButtons.add(airer_lighting);
        mainIrKeyButtons.add(airer_wind_drying);
        mainIrKeyButtons.add(airer_sterilizing);
        mainIrKeyButtons.add(airer_heat_drying);
        mainIrKeyButtons.add(airer_up);
        mainIrKeyButtons.add(airer_stop);
        mainIrKeyButtons.add(airer_down);

    }

}
