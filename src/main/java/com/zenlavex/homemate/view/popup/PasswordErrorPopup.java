package com.zenlavex.homemate.view.popup;

public class PasswordErrorPopup extends CommonPopup {
}
