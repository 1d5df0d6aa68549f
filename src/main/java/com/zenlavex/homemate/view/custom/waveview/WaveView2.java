package com.zenlavex.homemate.view.custom.waveview;

public class WaveView2 extends android.view.View {
}
