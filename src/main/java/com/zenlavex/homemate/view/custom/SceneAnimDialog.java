package com.zenlavex.homemate.view.custom;

public class SceneAnimDialog extends android.app.DialogFragment {
}
