package com.zenlavex.homemate.view.gesturelock;

public class GestureDrawline extends android.view.View {
}
