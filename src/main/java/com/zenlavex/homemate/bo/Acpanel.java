/*
 * Holds panel state (lock, on/off, temperature, mode and wind level) that ByteUtil packs into two
 * integers. Getters decode a value from value1 or value2 and cache it in the matching plain field,
 * and setters encode into the packed integer and update that field. Because value1 and value2
 * start at 0, the constructor defaults are overwritten by whatever the first getter call decodes.
 * value3 and value4 are stored but never decoded, and toString prints the cached fields, which may
 * lag behind the packed integers.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.ByteUtil;

import java.io.Serializable;

public class Acpanel implements Serializable {
    /**
     * 锁定
     **/
    private int lock;
    /**
     * 开关
     **/
    private int onoff;
    /**
     * 温度
     **/
    private int temperature;
    /**
     * 模式
     **/
    private int model;
    /**
     * 风
     **/
    private int windLevel;
    private int value1;

    private int value2;
    private int value3;

    private int value4;

    public Acpanel(int lock, int onoff, int temperature, int model, int windLevel) {
        super();
        this.lock = lock;
        this.onoff = onoff;
        this.temperature = temperature;
        this.model = model;
        this.windLevel = windLevel;
    }

    public Acpanel() {
        super();
        this.lock = 1;
        this.onoff = 0;
        this.temperature = 25;
        this.model = 0;
        this.windLevel = 5;
    }

    /**
     * A single shared instance, separate from objects made with new, so setters called on it
     * change state for every caller of getInstance.
     */
    private static Acpanel mAcpanel;

    public static Acpanel getInstance() {
        if (mAcpanel == null) {
            // Uses the same values as the no-arg constructor.
            mAcpanel = new Acpanel(1, 0, 25, 0, 5);
        }
        return mAcpanel;
    }


    public int getLock() {
        // Lock and temperature both live in value2, while on/off, mode and wind level live in
        // value1.
        lock = ByteUtil.fromValue2getLockStatus(value2);
        return lock;
    }

    public void setLock(int lock) {
        // The current value2 is passed in so ByteUtil builds the new value2 from it.
        this.value2 = ByteUtil.setLockStatusToValue2(value2, lock);
        this.lock = lock;
    }

    public int getOnoff() {
        onoff = ByteUtil.fromValue1getOnOffStatus(value1);
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.value1 = ByteUtil.setOnOffStatusToValue1(value1, onoff);
        this.onoff = onoff;
    }

    /**
     * Reads a different part of value2 than getSetTemperature does, yet both overwrite the same
     * cached temperature field.
     */
    public int getTemperature() {
        temperature = ByteUtil.formValue2getTemperature(value2);
        return temperature;
    }

    public int getSetTemperature() {
        // The stored value is an offset from 16; for example, a stored 9 returns 25.
        temperature = ByteUtil.formValue2getSetTemperature(value2) + 16;
        return temperature;
    }

    /**
     * The parameter, not the model field, selects the offset. For example, a stored 9 gives 19
     * when model is 36 and 25 otherwise.
     */
    public int getSetTemperature(int model) {
        // model 36 uses a temperature offset of 10 instead of 16
        if (model == 36){
            temperature = ByteUtil.formValue2getSetTemperature(value2) + 10;
        }else {
            temperature = ByteUtil.formValue2getSetTemperature(value2) + 16;
        }
        return temperature;
    }

    public void setTemperature(int temperature) {
        // Only value2 changes, so the cached temperature field keeps its old value until a getter
        // runs.
        this.value2 = ByteUtil.setTemperatureToValue2(value2, temperature);
    }

    public int getModel() {
        model = ByteUtil.fromValue1getModel(value1);
        return model;
    }

    public void setModel(int model) {
        this.value1 = ByteUtil.setModelToValue1(value1, model);
        this.model = model;
    }

    public int getWindLevel() {
        windLevel = ByteUtil.fromValue1getWindLevel(value1);
        return windLevel;
    }

    public void setWindLevel(int windLevel) {
        this.value1 = ByteUtil.setWindLevelToValue1(value1, windLevel);
        this.windLevel = windLevel;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    @Override
    public String toString() {
        return "Acpanel{" +
                "lock=" + lock +
                ", onoff=" + onoff +
                ", temperature=" + temperature +
                ", model=" + model +
                ", windLevel=" + windLevel +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                '}';
    }
}
