package com.ralrinia.app.event;

/**
 * A market was selected or unselected in the search results; type names the list that sent it.
 */
public class SearchMarketSelectEvent {
    private final String id;
    private final boolean selected;
    private final String type;

    public SearchMarketSelectEvent(String id, boolean selected, String type) {
        this.id = id;
        this.selected = selected;
        this.type = type;
    }

    public String getId() {
        return id;
    }
}
