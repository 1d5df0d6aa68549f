package com.zenlavex.homemate.view.custom.pulltorefresh;

public class ErrorMaskView extends android.widget.RelativeLayout {
}
