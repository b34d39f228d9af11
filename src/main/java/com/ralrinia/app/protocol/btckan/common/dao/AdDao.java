/*
 * Pairs a title with a description, both set by the constructor and left public.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class AdDao {
    public String title;
    public String desc;

    public AdDao(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
}
