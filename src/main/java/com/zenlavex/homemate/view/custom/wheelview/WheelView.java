package com.zenlavex.homemate.view.custom.wheelview;

public class WheelView extends TosGallery {
}
