package com.zenlavex.homemate.view.custom;

public class SecurityTabView extends android.widget.LinearLayout {
}
