/*
 * Lists four preset curtain positions for the device passed in the "device" argument and opens
 * PercentCurtainSetPercentActivity to edit the one tapped. Each onResume calls
 * refreshFrequentlyMode. It reloads slots 1 to 4 from FrequentlyModeDao by the device's uid and
 * device id and writes each slot's name and opening level into its row. Because the reload runs on
 * every resume, values saved in the edit screen show as soon as the user comes back, and onClick
 * sends the slots from the latest reload.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.device.manage.PercentCurtainSetPercentActivity;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;

public class PercentCurtainSettingFragment extends BaseFragment {
    private DeviceSettingItemView modeOne, modeTwo, modeThree, modeFour;

    private Device device;

    private FrequentlyModeDao frequentlyModeDao;
    /**
     * Slot objects from the last refresh, kept so onClick can hand the matching one to the edit
     * screen.
     */
    private FrequentlyMode frequentlyMode_one, frequentlyMode_two, frequentlyMode_three, frequentlyMode_four;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device must be present in the arguments, since refreshFrequentlyMode reads its uid
        // and device id on every resume.
        device = (Device) getArguments().getSerializable("device");
        frequentlyModeDao=new FrequentlyModeDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_percent_curtain_setting, container, false);
        modeFour = (DeviceSettingItemView) view.findViewById(R.id.modeFour);
        modeThree = (DeviceSettingItemView) view.findViewById(R.id.modeThree);
        modeTwo = (DeviceSettingItemView) view.findViewById(R.id.modeTwo);
        modeOne = (DeviceSettingItemView) view.findViewById(R.id.modeOne);
        modeFour.setOnClickListener(this);
        modeThree.setOnClickListener(this);
        modeTwo.setOnClickListener(this);
        modeOne.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFrequentlyMode();
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.putExtra("device",device);
        intent.setClass(getActivity(), PercentCurtainSetPercentActivity.class);
        // Adds the slot for the tapped row; the default branch starts the screen with only the
        // device extra.
        switch (v.getId()) {
            case R.id.modeOne:
                intent.putExtra("frequentlyMode",frequentlyMode_one);
                break;
            case R.id.modeTwo:
                intent.putExtra("frequentlyMode",frequentlyMode_two);
                break;
            case R.id.modeThree:
                intent.putExtra("frequentlyMode",frequentlyMode_three);
                break;
            case R.id.modeFour:
                intent.putExtra("frequentlyMode",frequentlyMode_four);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    //刷新常用模式
    private void refreshFrequentlyMode(){
         // Slot numbers 1 to 4 match the rows modeOne to modeFour in order.
         frequentlyMode_one=frequentlyModeDao.selFrequentlyMode(device.getUid(),device.getDeviceId(),1);
         frequentlyMode_two=frequentlyModeDao.selFrequentlyMode(device.getUid(),device.getDeviceId(),2);
         frequentlyMode_three=frequentlyModeDao.selFrequentlyMode(device.getUid(),device.getDeviceId(),3);
         frequentlyMode_four=frequentlyModeDao.selFrequentlyMode(device.getUid(),device.getDeviceId(),4);
          //装饰mode1
        modeOne.setLeftText(frequentlyMode_one.getName());
        modeOne.setRightText(valueToPercent(frequentlyMode_one.getValue1()));
        //装饰mode2
        modeTwo.setLeftText(frequentlyMode_two.getName());
        modeTwo.setRightText(valueToPercent(frequentlyMode_two.getValue1()));
        //装饰mode3
        modeThree.setLeftText(frequentlyMode_three.getName());
        modeThree.setRightText(valueToPercent(frequentlyMode_three.getValue1()));
        //装饰mode4
        modeFour.setLeftText(frequentlyMode_four.getName());
        modeFour.setRightText(valueToPercent(frequentlyMode_four.getValue1()));
    }

    /**
     * Turns an opening level into display text: 0 gives the all_off string, 100 gives the all_on
     * string, and any other value is shown as a number, so 45 becomes "45%".
     */
    private String valueToPercent(int value){
        if(value==0){
            return getString(R.string.all_off);
        }else if (value==100){
            return getString(R.string.all_on);
        }else{
            return value+"%";
        }
    }
}
