package com.zenlavex.homemate.view.popup;

public class DeviceSetTimePopup extends CommonPopup {
}
