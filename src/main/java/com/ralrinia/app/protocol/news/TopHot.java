/*
 * Checks a news id against one top id and against hot and share id lists given at construction,
 * using exact string equality.
 */
package com.ralrinia.app.protocol.news;

import java.util.List;

public class TopHot {
    public final String mTop;
    private final List<String> mHot;
    private final List<String> mShare;

    /**
     * The lists are stored by reference, so later changes to them show up in isHot and isShare.
     */
    public TopHot(String top, List<String> hot, List<String> share){
        mTop = top;
        mHot = hot;
        mShare = share;
    }

    public boolean isHot(String id) {
        for (int i=0; i<mHot.size(); i++) {
            if (id.equals(mHot.get(i))) {
                return true;
            }
        }

        return false;
    }

    public boolean isShare(String id) {
        for (int i=0; i<mShare.size(); i++) {
            if (id.equals(mShare.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null id throws NullPointerException, while a null mTop just makes this check false.
     */
    public boolean isTop(String id) {
        return id.equals(mTop);
    }
}
