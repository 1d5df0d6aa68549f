package com.zenlavex.homemate.floor.gallery;

public class DefaultGalleryActivity extends com.zenlavex.homemate.common.BaseActivity {
}
