package com.zenlavex.homemate.common;

public class LoadDataActivity extends BaseActivity {
}
