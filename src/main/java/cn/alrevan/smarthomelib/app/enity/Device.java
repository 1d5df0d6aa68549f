/*
 * Base serializable device whose only state is an int device type that starts at 0, the same value
 * HOPE_DEVICE holds; subclasses such as HopeDevice set it when constructed.
 */
package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;

public class Device implements Serializable {

    private static final long serialVersionUID = -2439526046977687187L;
    public int device_type =0;

    /**
     * These kind codes are static but not final, so code that reads them sees whatever value was
     * last assigned.
     */
    public static int HOPE_DEVICE = 0;
    public static int HIKVISION_DEVICE = 2000;

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

}
