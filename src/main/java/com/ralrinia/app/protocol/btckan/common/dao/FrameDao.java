/*
 * Describes one top-level tab: its key, title and icon strings, plus a list of FrameLayoutDao
 * entries that make up its layout. Snake-case fields are exposed through camel-case getters and
 * setters that store and return references unchanged, so the layout list returned is the same
 * instance this object holds.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class FrameDao {

    private String tab_key; //一级tab的key
    private String tab_title; // tab的标题
    private String tab_icon; // tab的图标

    private List<FrameLayoutDao> layout; // 一个一级tab布局

    public String getTabKey() {
        return tab_key;
    }

    public void setTabKey(String tab_key) {
        this.tab_key = tab_key;
    }

    public String getTabTitle() {
        return tab_title;
    }

    public void setTabTitle(String tab_title) {
        this.tab_title = tab_title;
    }

    public String getTabIcon() {
        return tab_icon;
    }

    public void setTabIcon(String tab_icon) {
        this.tab_icon = tab_icon;
    }

    public List<FrameLayoutDao> getLayout() {
        return layout;
    }

    public void setLayout(List<FrameLayoutDao> layout) {
        this.layout = layout;
    }

}
