/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.push.api;

import android.os.Bundle;

/**
 * A custom (pass-through) message: title, content and extras.
 */
public class CustomMessage {
    private final String title;
    private final String content;
    private final Bundle extras;

    public CustomMessage(String title, String content, Bundle extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", content=" + content + "}";
    }
}
