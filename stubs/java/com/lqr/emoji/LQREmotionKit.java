// Stand-in for LQREmojiLibrary's LQREmotionKit (not served): keeps the application context the emoji panel works with.
package com.lqr.emoji;

import android.content.Context;

public class LQREmotionKit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
