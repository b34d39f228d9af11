// Stand-in for React Native's generated ReactNativeApplicationEntryPoint (the Gradle plugin writes it; not in
// react-android). On the JVM no APK holds React Native's native libraries, so SoLoader is set up in its own mode
// for that (no library directory is searched); the JS engine and the new-architecture libraries don't load.
package com.facebook.react;

import android.content.Context;

import com.facebook.soloader.SoLoader;

public class ReactNativeApplicationEntryPoint {
    public static void loadReactNative(Context context) {
        SoLoader.setInTestMode();
    }
}
