package com.zenlavex.homemate.device.magiccube.fastcontrol;

/**
 * 关闭FastControl Fragment对话框
 */

public class DismissFragmentEvent {
}
