package com.zenlavex.homemate.common.location;

public interface LocationContract {
}
