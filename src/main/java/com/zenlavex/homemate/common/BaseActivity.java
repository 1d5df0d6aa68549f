package com.zenlavex.homemate.common;

public class BaseActivity extends android.support.v4.app.FragmentActivity {
}
