package com.zenlavex.homemate.view.custom.waveview;

public class WaveView extends android.view.View {
}
