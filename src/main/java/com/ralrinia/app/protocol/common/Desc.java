/*
 * Groups a type string with a list of Items, each a value and id pair; the list reference is
 * stored as passed.
 */
package com.ralrinia.app.protocol.common;

import java.util.List;

public class Desc {
    public String type;
    public List<Item> items;
    public Desc(String type, List<Item> items) {
        this.type = type;
        this.items = items;
    }

    public static class Item{
        public String value;
        public String id;
    }
}
