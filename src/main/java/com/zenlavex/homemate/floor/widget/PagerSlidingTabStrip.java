package com.zenlavex.homemate.floor.widget;

public class PagerSlidingTabStrip extends android.widget.HorizontalScrollView {
}
