/*
 * Immutable pair of a purchasable cloud service id and its display name, fixed in the constructor.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 可购买的云服务
 */
public class CloudService {

    private final int id;
    private final String name;

    public CloudService(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
