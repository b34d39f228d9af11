/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.core.api;

/**
 * Tells that the SDK woke the app up, and by which means.
 */
public class WakeMessage {
    private final int wakeType;

    public WakeMessage(int wakeType) {
        this.wakeType = wakeType;
    }

    @Override
    public String toString() {
        return "WakeMessage{wakeType=" + wakeType + "}";
    }
}
