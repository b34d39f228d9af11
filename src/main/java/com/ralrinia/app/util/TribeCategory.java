/*
 * Plain enum of tribe sections; values hold no data or logic.
 */
package com.ralrinia.app.util;

public enum TribeCategory {

    FOCUS,
    TRIBE,
    SQUARE,
    HOT,
    DISCOVER,
    MESSAGE,
    NEWS
}
