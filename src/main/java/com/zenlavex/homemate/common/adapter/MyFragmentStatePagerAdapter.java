package com.zenlavex.homemate.common.adapter;

public class MyFragmentStatePagerAdapter extends android.support.v4.view.PagerAdapter {
}
