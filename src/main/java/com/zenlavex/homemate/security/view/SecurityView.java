/*
 * Callbacks the security presenter uses to push the sensor list, the arming status and the
 * old-version flag into the UI.
 */
package com.zenlavex.homemate.security.view;

import java.util.ArrayList;

public interface SecurityView {
    void setSecurityViewStatus(int status);


    /**
     * 获取当前UI布防状态，根据布防状态可以获取是否正在加载
     * @return
     */
    int getCurrentSecurityStatus();

    /**
     * 设置安防状态
     * @param securityStatus
     */
    void setSecurityStatus(int securityStatus);

    void freshSensorList(ArrayList<Object> sensorList);

    /**
     * 设置版本信息是否过低
     */
    void setVersionIsOld(boolean isOld);

}
