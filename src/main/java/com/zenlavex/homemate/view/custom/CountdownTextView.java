package com.zenlavex.homemate.view.custom;

public class CountdownTextView extends android.widget.TextView {
}
