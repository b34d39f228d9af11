package com.ralrinia.app.util;

/**
 * A search result page that takes the keyword typed in its host's search box.
 */
public interface SearchInputListener {
    void setKeyword(String keyword);
}
