package com.zenlavex.homemate.floor.modify;

public class ModifyFloorActivity extends com.zenlavex.homemate.common.BaseActivity {
}
