/*
 * Search contract with a keyword setter, a doSearch trigger and an isSearched flag.
 */
package com.ralrinia.app.util;

public interface ISearchable {
    public void setKeyWord(String keyWord);
    public boolean isSearched();
    public void doSearch();
}
