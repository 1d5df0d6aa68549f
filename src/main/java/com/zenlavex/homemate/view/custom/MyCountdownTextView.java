package com.zenlavex.homemate.view.custom;

public class MyCountdownTextView extends android.widget.TextView {
}
