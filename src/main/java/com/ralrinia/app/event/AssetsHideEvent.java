/*
 * Event carrying one flag for whether assets are hidden, changeable after creation through
 * setHide.
 */
package com.ralrinia.app.event;

public class AssetsHideEvent {

    public AssetsHideEvent(boolean isHide) {
        this.isHide = isHide;
    }

    boolean isHide;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }
}
