package com.zenlavex.homemate.view.custom;

public class SwitchView extends android.widget.LinearLayout {
}
