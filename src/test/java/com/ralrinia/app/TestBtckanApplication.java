package com.ralrinia.app;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's side of the app's start (Robolectric takes a class named Test + the manifest's application as the
 * application of every test): as Android's ActivityThread does, it creates the content providers that the manifest
 * declares before the application's onCreate runs (Firebase's init provider among them), which Robolectric leaves out.
 */
public class TestBtckanApplication extends BtckanApplication {
    @Override
    public void onCreate() {
        try {
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("a provider of the manifest can't be created", e);
        }
        super.onCreate();
    }
}
