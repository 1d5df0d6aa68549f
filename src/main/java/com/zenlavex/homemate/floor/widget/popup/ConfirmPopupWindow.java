package com.zenlavex.homemate.floor.widget.popup;

public class ConfirmPopupWindow {
}
