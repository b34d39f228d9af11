/*
 * Receives result codes for alias-set and tag-add requests.
 */
package com.ralrinia.app.push;

public interface BKTagAliasListener {
    void onAlaisSet(int succ ,String alias);
    void onTagSet(int succ ,String tags);
}
