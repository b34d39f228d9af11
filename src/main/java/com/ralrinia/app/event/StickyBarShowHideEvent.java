/*
 * Event carrying one flag for whether the sticky bar should show, replaceable through its setter.
 */
package com.ralrinia.app.event;

public class StickyBarShowHideEvent {

    private boolean needShow;

    public StickyBarShowHideEvent(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }
}
