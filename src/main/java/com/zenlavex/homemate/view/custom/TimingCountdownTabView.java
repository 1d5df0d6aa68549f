package com.zenlavex.homemate.view.custom;

public class TimingCountdownTabView extends android.widget.LinearLayout {
}
