/*
 * Wraps the list of BannerDao items passed to the constructor and exposes them by index. Each
 * per-index getter first compares the index with the list size. Past the end it returns null or a
 * boolean default instead of reading the list. getImages collects every banner's image into a new
 * list.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.ArrayList;
import java.util.List;

public class TribeBannersDao extends ResultDao {

    private int time;
    private List<BannerDao> items;

    /**
     * Returns 0 for a null list rather than reading it.
     */
    public int getSize() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<BannerDao> getItems() {
        return items;
    }

    /**
     * An index equal to or past the size gives null; for example, with 3 items, index 3 returns
     * null.
     */
    public BannerDao getItem(int index) {
        if (index >= items.size()) return null;

        return items.get(index);
    }

    /**
     * Builds a fresh list on each call; a null items list yields an empty list.
     */
    public List<String> getImages() {
        List<String> result = new ArrayList<String>();
        if (items == null) return result;
        for (BannerDao dao : items) {
            result.add(dao.getImage());
        }
        return result;
    }

    public String getId(int index) {
        if (index >= items.size()) return null;

        return items.get(index).getId();
    }

    public String getImage(int index) {
        if (index >= items.size()) return null;

        return items.get(index).getImage();
    }

    public String getUrl(int index) {
        if (index >= items.size()) return null;

        return items.get(index).getUrl();
    }

    public String getTitle(int index) {
        if (index >= items.size()) return null;

        return items.get(index).getTitle();
    }

    /**
     * An index past the end gives false.
     */
    public boolean canBrowser (int index) {
        if (index >= items.size()) return false;

        return items.get(index).canBrowser();
    }

    /**
     * Past the end this returns true, the opposite default from canBrowser.
     */
    public boolean canShare (int index) {
        if (index >= items.size()) return true;

        return items.get(index).canShare();
    }

    /**
     * Stores the given list itself, so later changes to that list show through this object.
     */
    public TribeBannersDao(List<BannerDao> list) {
        items = list;
    }
}
