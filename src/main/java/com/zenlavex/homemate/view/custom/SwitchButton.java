package com.zenlavex.homemate.view.custom;

public class SwitchButton extends android.view.View {
}
