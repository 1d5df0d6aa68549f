package com.zenlavex.homemate.view.dialog;

public class ToastDialog {
}
