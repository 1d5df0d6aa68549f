package com.zenlavex.homemate.view.custom.pulltorefresh;

public class PullListMaskController {
}
