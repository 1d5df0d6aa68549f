package com.zenlavex.homemate.view.custom.wheelview;

public class WheelBo {
}
