/*
 * Five tab categories; their ordinals follow declaration order, starting with NEWS.
 */
package com.ralrinia.app.util;

public enum TabCategory {
    NEWS,
    TRIBE,
    BRIEF,
    ATTENTION,
    HOT;
}
