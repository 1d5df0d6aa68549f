package com.zenlavex.homemate.view.custom.wheelview;

public class TosGallery extends android.widget.Gallery {
}
