package com.ralrinia.app.event;

/**
 * Posted once push registration has finished, so the push tags can be synced.
 */
public class JPushRegisterdFinishedEvent {
}
