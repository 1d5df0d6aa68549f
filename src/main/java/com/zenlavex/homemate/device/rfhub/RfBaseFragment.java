/*
 * Base for RF key pages: reads the device, the action and the action flag from the fragment
 * arguments. It attaches itself as click listener to every non-null view a subclass put in
 * mainIrKeyButtons, and relays each click to the listener the hosting activity registered.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

public class RfBaseFragment extends Fragment implements View.OnClickListener {
    protected Action action;
    protected Device device;
    protected boolean isAction=false;
    protected List<View> mainIrKeyButtons=new ArrayList<View>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; a fragment created without setArguments has none here.
        isAction=getArguments().getBoolean("is_action",false);
        action= (Action) getArguments().getSerializable("action");
        device = (Device) getArguments().getSerializable("device");
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    public void initListener(){
        for (View view:mainIrKeyButtons){
            if (view!=null){
                view.setOnClickListener(this);
            }
        }
    }

    private View.OnClickListener onClickListener;

    @Override
    public void onClick(View v) {
        // setOnClickListener must have been called before any key is pressed.
        onClickListener.onClick(v);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
