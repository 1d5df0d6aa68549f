package com.zenlavex.homemate.base;

/**
 * Base of the MVP presenter interfaces.
 */
public interface BasePresenter {
}
