package com.ralrinia.app.customview.richtext;

/**
 * TextWatcher with no-op callbacks; callers override the ones they need.
 */
public class SimpleTextWatcher extends TextWatcherAdapter {
}
