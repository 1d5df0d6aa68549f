package com.zenlavex.homemate.common.infopush;

public interface IInfopushPresenter {
}
