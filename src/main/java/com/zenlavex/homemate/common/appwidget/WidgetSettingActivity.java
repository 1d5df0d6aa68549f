package com.zenlavex.homemate.common.appwidget;

public class WidgetSettingActivity extends com.zenlavex.homemate.common.BaseActivity {
}
