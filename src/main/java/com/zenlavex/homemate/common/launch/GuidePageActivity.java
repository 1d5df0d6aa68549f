package com.zenlavex.homemate.common.launch;

/**
 * The guide opened again by the user; the main screen tells it apart from the first-start guide
 * by its name.
 */
public class GuidePageActivity extends GuideActivity {
}
