// Stand-in for React Native's generated PackageList (the Gradle plugin writes it; not in react-android): the core package, no autolinked ones.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public PackageList(Application application) {
    }

    /** A new list each time, so callers may add their own packages. */
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        return packages;
    }
}
