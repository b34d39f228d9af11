package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A content tag and how many contents carry it (nums, as the server sends it).
 */
public class TagDao implements Serializable {
    public String name;
    public String nums;

    public TagDao(String name, String nums) {
        this.name = name;
        this.nums = nums;
    }

    public String getName() {
        return name;
    }
}
