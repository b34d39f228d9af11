/*
 * Orders strings by String.compareTo, which is case-sensitive lexicographic order.
 */
package com.ralrinia.app.util;

import java.util.Comparator;

class MapKeyComparator implements Comparator<String>{
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
