package com.zenlavex.homemate.view.custom;

public class LightSeekBar extends android.view.View {
}
