package com.zenlavex.homemate.common;

public class BaseFragment extends android.app.Fragment {
}
