/*
 * Empty public class named test with no fields or methods.
 */
package com.zenlavex.homemate.event.bindaction;

public class test {
}
