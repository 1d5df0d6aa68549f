package com.velravik.cloud.domain;

/**
 * An order placed on the order page.
 */
public class OrderCloudInfo {
}
