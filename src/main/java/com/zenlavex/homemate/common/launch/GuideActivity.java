package com.zenlavex.homemate.common.launch;

public class GuideActivity extends com.zenlavex.homemate.common.BaseActivity {
}
