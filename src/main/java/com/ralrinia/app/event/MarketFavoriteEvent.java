package com.ralrinia.app.event;

/**
 * A market was added to or removed from the favourites in a search list; type says which list
 * ("coin" or "market") sent it.
 */
public class MarketFavoriteEvent {
    private final String id;
    private final boolean favorite;
    private final String type;

    public MarketFavoriteEvent(String id, boolean favorite, String type) {
        this.id = id;
        this.favorite = favorite;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean getState() {
        return favorite;
    }

    public String getType() {
        return type;
    }
}
