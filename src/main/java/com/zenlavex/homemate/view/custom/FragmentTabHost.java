package com.zenlavex.homemate.view.custom;

public class FragmentTabHost extends android.widget.TabHost {
}
