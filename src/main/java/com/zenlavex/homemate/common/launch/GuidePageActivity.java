package com.zenlavex.homemate.common.launch;

public class GuidePageActivity extends com.zenlavex.homemate.common.BaseActivity {
}
