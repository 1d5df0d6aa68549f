package com.zenlavex.homemate.view.custom;

public class RectProgressBar extends android.view.View {
}
