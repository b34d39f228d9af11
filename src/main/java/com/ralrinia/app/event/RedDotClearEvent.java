package com.ralrinia.app.event;

/**
 * Posted after a red dot was cleared, so screens showing red dots reload their config.
 */
public class RedDotClearEvent {
}
