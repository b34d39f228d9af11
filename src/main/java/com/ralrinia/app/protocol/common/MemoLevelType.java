/*
 * Three memo levels encoded as the strings 1, 2 and 3.
 */
package com.ralrinia.app.protocol.common;

public interface MemoLevelType {
    String TIP = "1";
    String WARNING = "2";
    String IMPORTANT = "3";
}
