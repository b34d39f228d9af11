/*
 * Carries either a tab type or a mode; each constructor sets one and leaves the other null or 0.
 */
package com.ralrinia.app.protocol.push;

public class RNParam {
    public String tab_type;
    public int mode;

    public RNParam(String tabType) {
        this.tab_type = tabType;
    }

    public RNParam(int mode) {
        this.mode = mode;
    }
}
