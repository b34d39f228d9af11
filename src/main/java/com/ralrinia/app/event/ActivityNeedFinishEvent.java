/*
 * Empty marker event with no fields; its type alone carries the signal.
 */
package com.ralrinia.app.event;

public class ActivityNeedFinishEvent {
}
