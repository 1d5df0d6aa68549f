package com.zenlavex.homemate.view.custom;

public class HorizontalNoScrollListView extends android.widget.LinearLayout {
}
