package com.zenlavex.homemate.view.custom.waveview;

public class WaveHelper {
}
