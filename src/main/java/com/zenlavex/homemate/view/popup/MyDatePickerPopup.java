package com.zenlavex.homemate.view.popup;

public class MyDatePickerPopup extends CommonPopup {
}
