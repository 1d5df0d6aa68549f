/*
 * Result of a brightness adjustment, with the device uid stored in BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 亮度调节返回结果
 *
 */
public class BrightnessControlEvent extends BaseEvent
{



    public BrightnessControlEvent(int cmd, int serial,  String uid , int result) {
        super(cmd, serial, uid, result);
    }
}
