package com.velravik.video.sdk.platform.device.smartswitch.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.smartswitch.SmartSwitchState;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * The states of a panel's switches. The device sends them as bits of its first integer, like the
 * smart socket: bit n is switch n, for n from 1 to the panel's switch count, and bit 0 (all
 * switches) carries no state of its own.
 */
public class ObtainSmartSwitchStateResult extends PlatformResult {

    private List<SmartSwitchState> currentSwitchStateList = new ArrayList<>();

    /**
     * A null or empty list gives no states.
     */
    public ObtainSmartSwitchStateResult(int requestId, List<Integer> datas, int switchNum) {
        super(requestId, PlatformCmd.getDeviceReportData);
        if (datas != null && !datas.isEmpty() && datas.get(0) != null) {
            int bits = datas.get(0);
            for (int num = 1; num <= switchNum; num++) {
                currentSwitchStateList.add(new SmartSwitchState(num, Switch.getSwitch(bits >> num & 1)));
            }
        }
    }

    public List<SmartSwitchState> getCurrentSwitchStateList() {
        return currentSwitchStateList;
    }
}
