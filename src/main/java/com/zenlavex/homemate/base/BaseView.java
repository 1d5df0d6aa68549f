package com.zenlavex.homemate.base;

/**
 * Base of the MVP view interfaces.
 */
public interface BaseView {
}
