package com.zenlavex.homemate.view.custom;

public class DialogFragmentTwoButton extends android.app.DialogFragment {
}
