package com.zenlavex.homemate.view.custom;

public class MyTimePicker extends android.widget.LinearLayout {
}
