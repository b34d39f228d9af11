package com.ralrinia.app.protocol.news;

/**
 * A news category (tab): its id and the title shown on the tab. The server sends both as
 * "id" and "title".
 */
public class Category {
    public String id;
    public String title;

    public Category(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
