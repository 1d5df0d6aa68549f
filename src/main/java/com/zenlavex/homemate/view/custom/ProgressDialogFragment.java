package com.zenlavex.homemate.view.custom;

public class ProgressDialogFragment extends android.app.DialogFragment {
}
