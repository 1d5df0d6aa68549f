package com.zenlavex.homemate.view.custom;

public class ActionView extends android.widget.LinearLayout {
}
