/*
 * Reply to a user-name search, holding a list of user-name beans beside the base cmd, error code
 * and index.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;

import java.util.List;

public class VelravikSearchUserNameEvent extends BaseEvent{
    private List<VelravikAccessTokenUserNameBean> userNameList;

    public VelravikSearchUserNameEvent(int cmd, int errorCode, int index, List<VelravikAccessTokenUserNameBean> userNameList) {
        super(cmd, errorCode, index);
        this.userNameList = userNameList;
    }



    /**
     * Returns the constructor's list itself, so any changes a caller makes show through this
     * event.
     */
    public List<VelravikAccessTokenUserNameBean> getUserNameList() {
        return userNameList;
    }


}
