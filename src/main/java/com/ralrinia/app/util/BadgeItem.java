package com.ralrinia.app.util;

/**
 * A menu entry and the number of unread items behind it; a positive count shows a red dot.
 */
public class BadgeItem {
    public String key;
    public int count;

    public BadgeItem(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
