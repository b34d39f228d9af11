/*
 * Builds and caches one ReactHost per normalized bundle key. Each host loads from a downloaded
 * bundle file when one exists and otherwise from an APK asset; in Metro mode, developer support is
 * pointed at a per-bundle Metro port. The hosts map is guarded by the manager's monitor, while
 * each HostHolder's version and reloading flag are guarded by the holder's own monitor.
 * reloadIfNeeded compares the published version in Config with the version a host was loaded from,
 * then posts a bundle swap to the main thread. releaseReactHost drops a host so the next
 * getReactHost creates a fresh one.
 */
package com.ralrinia.app.main.react;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.facebook.react.PackageList;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.common.annotations.UnstableReactNativeAPI;
import com.facebook.react.defaults.DefaultComponentsRegistry;
import com.facebook.react.defaults.DefaultReactHostDelegate;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.hermes.HermesInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** Manages independent React Native hosts for the main and demo JavaScript bundles. */
public final class RNBundleHostManager {
  private static final String TAG = "RNBundleHostManager";

  public static final String BUNDLE_MAIN = "main";
  public static final String BUNDLE_DEMO = "demo";

  private final BtckanApplication application;
  private final boolean metroMode;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Holds at most one entry per key, and since every key is normalized first, that means at most
   * "main" and "demo".
   */
  private final Map<String, HostHolder> hosts = new HashMap<>();

  public RNBundleHostManager(@NonNull BtckanApplication application) {
    this(application, false);
  }

  public RNBundleHostManager(@NonNull BtckanApplication application, boolean metroMode) {
    this.application = application;
    this.metroMode = metroMode;
  }

  @NonNull
  public static String normalizeBundleKey(@Nullable String bundleName) {
    return BUNDLE_DEMO.equals(bundleName) ? BUNDLE_DEMO : BUNDLE_MAIN;
  }

  @NonNull
  public synchronized ReactHost getReactHost(@Nullable String bundleName) {
    String key = normalizeBundleKey(bundleName);
    HostHolder holder = hosts.get(key);
    if (holder == null) {
      holder = createHostHolder(key);
      hosts.put(key, holder);
    }
    return holder.reactHost;
  }

  /**
   * Returns true once a reload is posted, not when it finishes. A key with no host yet returns
   * false, since a host created later reads the newest bundle path itself.
   */
  public boolean reloadIfNeeded(@Nullable String bundleName) {
    String key = normalizeBundleKey(bundleName);
    HostHolder holder;
    synchronized (this) {
      holder = hosts.get(key);
    }
    if (holder == null) {
      return false;
    }

    String targetVersion = getPublishedBundleVersion(key);
    if (TextUtils.isEmpty(targetVersion)) {
      return false;
    }
    String targetBundlePath =
        ReactBundleManager.getInstance(application).getJSBundleFilePath(getBundleAssetName(key));
    if (TextUtils.isEmpty(targetBundlePath)) {
      return false;
    }

    // Checking and setting reloading under the holder lock keeps a second call from posting
    // another swap while one is queued.
    synchronized (holder) {
      if (targetVersion.equals(holder.loadedVersion) || holder.reloading) {
        return false;
      }
      holder.reloading = true;
    }

    mainHandler.post(
        () -> {
          try {
            // loadedVersion is updated only after setBundleSource succeeds, so a failed reload is
            // retried on a later call. The finally block always clears reloading.
            holder.reactHost.setBundleSource(targetBundlePath);
            synchronized (holder) {
              holder.loadedVersion = targetVersion;
            }
            Log.i(TAG, "RN bundle reloaded, key=" + key + ", version=" + targetVersion + ", path="
                + targetBundlePath);
          } catch (Throwable throwable) {
            Log.e(TAG, "Reload RN bundle failed, key=" + key, throwable);
          } finally {
            synchronized (holder) {
              holder.reloading = false;
            }
          }
        });
    return true;
  }

  public void releaseReactHost(@Nullable String bundleName) {
    String key = normalizeBundleKey(bundleName);
    HostHolder holder;
    synchronized (this) {
      // Removed under the lock so a later getReactHost builds a new host, while invalidation of
      // the old one is posted to the main thread.
      holder = hosts.remove(key);
    }
    if (holder == null) {
      return;
    }
    mainHandler.post(
        () -> {
          try {
            holder.reactHost.invalidate();
            Log.i(TAG, "ReactHost released, key=" + key);
          } catch (Throwable throwable) {
            Log.e(TAG, "Release ReactHost failed, key=" + key, throwable);
          }
        });
  }

  @NonNull
  public static String getBundleAssetName(@Nullable String bundleName) {
    return BUNDLE_DEMO.equals(normalizeBundleKey(bundleName))
        ? "android_demo.bundle"
        : "android.bundle";
  }

  @NonNull
  @OptIn(markerClass = UnstableReactNativeAPI.class)
  private HostHolder createHostHolder(@NonNull String bundleName) {
    String assetName = getBundleAssetName(bundleName);
    String bundlePath =
        ReactBundleManager.getInstance(application).getJSBundleFilePath(assetName);
    JSBundleLoader bundleLoader;
    String loadedVersion;
    // Metro and asset loads record markers such as "__METRO__:demo" or "__ASSET__:main" as the
    // loaded version. A published version differs from these unless it is that exact text, so
    // reloadIfNeeded treats such hosts as out of date once a published file exists.
    if (metroMode) {
      bundleLoader = TextUtils.isEmpty(bundlePath)
          ? JSBundleLoader.createAssetLoader(application, "assets://" + assetName, true)
          : JSBundleLoader.createFileLoader(bundlePath);
      loadedVersion = "__METRO__:" + normalizeBundleKey(bundleName);
    } else if (!TextUtils.isEmpty(bundlePath)) {
      bundleLoader = JSBundleLoader.createFileLoader(bundlePath);
      loadedVersion = getPublishedBundleVersion(bundleName);
    } else {
      bundleLoader = JSBundleLoader.createAssetLoader(application, "assets://" + assetName, true);
      loadedVersion = "__ASSET__:" + normalizeBundleKey(bundleName);
    }
    // Adds the app's own package, given this bundle name, to the autolinked packages.
    List<ReactPackage> packages = new PackageList(application).getPackages();
    packages.add(new BKReactNativePackage(bundleName));

    // Uses entry module "index", the Hermes runtime and no bindings installer, with a handler that
    // only logs host errors.
    DefaultReactHostDelegate delegate =
        new DefaultReactHostDelegate(
            "index",
            bundleLoader,
            packages,
            new HermesInstance(),
            null,
            throwable -> {
              Log.e(TAG, "ReactHost error, key=" + bundleName, throwable);
              return Unit.INSTANCE;
            },
            new DefaultTurboModuleManagerDelegate.Builder());
    ComponentFactory componentFactory = new ComponentFactory();
    DefaultComponentsRegistry.register(componentFactory);

    // The two flags, packager access and developer support, are true only in Metro mode.
    ReactHost reactHost = metroMode
        ? new ReactHostImpl(application, delegate, componentFactory, true, true)
        : new ReactHostImpl(application, delegate, componentFactory, false, false);
    if (metroMode) {
      configureMetroPort(reactHost, bundleName);
    }
    return new HostHolder(reactHost, loadedVersion);
  }

  /**
   * Keeps the packager host and replaces its port with the bundle's Metro port. With port 8082,
   * "devhost:8081" becomes "devhost:8082" and "[a::b]:8081" becomes "[a::b]:8082". "[a::b]"
   * becomes "[a::b]:8082" because its last colon sits before the closing bracket, and an empty
   * host becomes "localhost:8082".
   */
  static void configureMetroPort(@NonNull ReactHost reactHost, @Nullable String bundleName) {
    String packagerHost =
        reactHost
            .getDevSupportManager()
            .getDevSettings()
            .getPackagerConnectionSettings()
            .getDebugServerHost();
    int port = Config.getInstance().getLocalRnDeveloperMetroPort(bundleName);
    if (TextUtils.isEmpty(packagerHost)) {
      packagerHost = "localhost";
    }
    int separator = packagerHost.lastIndexOf(':');
    int ipv6End = packagerHost.lastIndexOf(']');
    String host = separator > ipv6End ? packagerHost.substring(0, separator) : packagerHost;
    String newAddress = host + ":" + port;
    reactHost
        .getDevSupportManager()
        .getDevSettings()
        .getPackagerConnectionSettings()
        .setDebugServerHost(newAddress);
  }

  /**
   * Each bundle reads its published version from its own Config setting.
   */
  private String getPublishedBundleVersion(@Nullable String bundleName) {
    return BUNDLE_DEMO.equals(normalizeBundleKey(bundleName))
        ? Config.getInstance().getRnBundleVersionDemoShow()
        : Config.getInstance().getRnBundleVersionShow();
  }

  /**
   * reactHost never changes, while loadedVersion and reloading are read and written under this
   * object's lock.
   */
  private static final class HostHolder {
    final ReactHost reactHost;
    String loadedVersion;
    boolean reloading;

    HostHolder(ReactHost reactHost, String loadedVersion) {
      this.reactHost = reactHost;
      this.loadedVersion = loadedVersion;
    }
  }
}
