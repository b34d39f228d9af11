package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A tag a tribe can be marked with; selected is the user's choice on the client.
 */
public class TribeAttributeTagDao {
    private String name;
    private transient boolean selected;

    public TribeAttributeTagDao(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
