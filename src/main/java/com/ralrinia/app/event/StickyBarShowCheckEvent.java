/*
 * Event carrying one scroll-bottom flag, set at construction and replaceable afterwards through
 * setScrollBottom.
 */
package com.ralrinia.app.event;

public class StickyBarShowCheckEvent {
    private boolean scrollBottom;

    public StickyBarShowCheckEvent(boolean scrollBottom) {
        this.scrollBottom = scrollBottom;
    }

    public boolean isScrollBottom() {
        return scrollBottom;
    }

    public void setScrollBottom(boolean scrollBottom) {
        this.scrollBottom = scrollBottom;
    }
}
