// Stand-in for Firebase Performance's FirebasePerformance (not served): keeps the collection switch; nothing is collected or sent.
package com.google.firebase.perf;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private boolean mCollectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enable) {
        mCollectionEnabled = enable;
    }
}
