package com.zenlavex.homemate.view.custom;

public class NoScrollViewPager extends android.support.v4.view.ViewPager {
}
