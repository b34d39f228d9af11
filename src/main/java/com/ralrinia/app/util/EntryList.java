/*
 * Ordered list of string-keyed entries, filled by chained add calls and read by iteration; unlike
 * a map it keeps insertion order and keeps duplicate keys as separate entries.
 */
package com.ralrinia.app.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntryList implements Iterable<Map.Entry<String, Object>> {

    private List<Map.Entry<String, Object>> mElements = new ArrayList<>();

    public EntryList add(String key, Object value) {
        mElements.add(new AbstractMap.SimpleEntry<>(key, value));
        return this;
    }

    @Override
    public Iterator<Map.Entry<String, Object>> iterator() {
        return mElements.iterator();
    }

    @Override
    public String toString() {
        return "EntryList{" +
                "mElements=" + mElements +
                '}';
    }
}
