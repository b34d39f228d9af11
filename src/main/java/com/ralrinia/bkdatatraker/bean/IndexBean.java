package com.ralrinia.bkdatatraker.bean;

/**
 * One tab of the tracked page tree: the name it adds to the tracking path, and whether child tabs
 * below it report the path instead.
 */
public class IndexBean {

    private String value;

    private boolean hasChild;

    public IndexBean(String value, boolean hasChild) {
        this.value = value;
        this.hasChild = hasChild;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasChild() {
        return hasChild;
    }
}
