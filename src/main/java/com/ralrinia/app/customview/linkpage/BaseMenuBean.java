package com.ralrinia.app.customview.linkpage;

/**
 * An entry of the linked menus; the adapters keep at most one entry selected.
 */
public class BaseMenuBean {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
