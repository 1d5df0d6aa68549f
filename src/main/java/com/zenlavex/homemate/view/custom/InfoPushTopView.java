package com.zenlavex.homemate.view.custom;

public class InfoPushTopView extends android.widget.ImageView {
}
