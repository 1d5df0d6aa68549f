package com.zenlavex.homemate.common.infopush;

public class InfopushPresenter implements IInfopushPresenter {
}
