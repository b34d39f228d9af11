/*
 * Keeps runtime color overrides per name, each holding a light and a dark value, together with the
 * current theme and a list of weakly held listeners. updateColors fills the overrides from JSON
 * and setTheme switches the theme, and both then run every live listener. getColor picks the
 * override for the current theme, else a color resource named "C" plus the name, else 0.
 * BKResources and BKContextWrapper route their color lookups through getColor and getColorByAttr,
 * so any nonzero result replaces the packaged value.
 */
package com.ralrinia.app.protocol.btckan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.AppTheme;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BKColorManager {

  /**
   * Read once when the class loads, and after that changed only by setTheme.
   */
  private static AppTheme currentTheme = Config.getInstance().getThemePreference();
  // name -> (light color, dark color)
  private static final Map<String, Pair<Integer, Integer>> dynamicColors = new HashMap<>();

  /**
   * Weak references let a registered Runnable be garbage collected, so a caller must keep its own
   * strong reference for the callback to keep firing.
   */
  private static final List<WeakReference<Runnable>> listeners = new ArrayList<>();


  /**
   * Listeners run synchronously on the calling thread, after the new theme is stored.
   */
  public static void setTheme(AppTheme theme) {
    currentTheme = theme;
    notifyListeners();
  }

  public static AppTheme getTheme() {
    return currentTheme;
  }

  /**
   * The same Runnable can be added twice and will then run twice per notification.
   */
  public static void addListener(Runnable listener) {
    listeners.add(new WeakReference<>(listener));
  }

  /**
   * Also drops entries whose referent has been collected, and removes every copy of the listener.
   */
  public static void removeListener(Runnable listener) {
    Iterator<WeakReference<Runnable>> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      Runnable runnable = iterator.next().get();
      if (runnable == null || runnable == listener) {
        iterator.remove();
      }
    }
  }

  /**
   * Runs each live listener in list order and prunes cleared references as it goes.
   */
  private static void notifyListeners() {
    Iterator<WeakReference<Runnable>> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      Runnable runnable = iterator.next().get();
      if (runnable != null) {
        runnable.run();
      } else {
        iterator.remove();
      }
    }
  }


  // Keys prefixed "CB" are dark colors, any other key loses its first character and is a light color
  public static void updateColors(JSONObject colorJson) {
    Iterator<String> keys = colorJson.keys();

    while (keys.hasNext()) {
      String key = keys.next();
      // A value that fails to parse is printed and skipped, and the remaining keys are still
      // processed.
      try {
        int colorVal = Color.parseColor(colorJson.getString(key));

        // For example "CBtext" with "#000000" fills the dark slot of "text" and keeps any light
        // value already stored.
        if (key.startsWith("CB")) {
          String originalKey = key.substring(2);
          Pair<Integer, Integer> existingPair = dynamicColors.getOrDefault(originalKey, new Pair<>(null, null));
          dynamicColors.put(originalKey, new Pair<>(existingPair.first, colorVal));

        } else {
          // For example "Ctext" with "#FFFFFF" fills the light slot of "text", which matches the
          // "C"-prefixed resource name that getColor falls back to.
          String originalKey = key.substring(1);
          Pair<Integer, Integer> existingPair = dynamicColors.getOrDefault(originalKey, new Pair<>(null, null));
          dynamicColors.put(originalKey, new Pair<>(colorVal, existingPair.second));
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Notifies once after all keys are applied, so listeners see the whole batch together.
    notifyListeners();
  }


  /**
   * A pair that lacks the slot for the current theme, such as a light-only entry under DARK, falls
   * through to the resource lookup.
   */
  public static int getColor(Context context, String name) {
    Pair<Integer, Integer> pair = dynamicColors.get(name);
    Integer dynamicColor = null;

    if (pair != null) {
      if (currentTheme == AppTheme.DARK) {
        dynamicColor = pair.second;
      } else {
        dynamicColor = pair.first;
      }
    }

    if (dynamicColor != null) {
      return dynamicColor;
    }


    // getIdentifier returns 0 when there is no color resource called "C" plus the name in the app
    // package.
    int resId = context.getResources().getIdentifier("C" + name, "color", context.getPackageName());
    if (resId != 0) {
      return ContextCompat.getColor(context, resId);
    }


    // Callers read 0 as no color, so a color whose value really is 0 (fully transparent black) is
    // not returned as an override.
    return 0;
  }


  /**
   * Turns a resource id into its entry name and looks that name up with getColor, returning 0 when
   * the id is unknown.
   */
  public static int getColorByAttr(Context context, int resId) {
    String resName;
    try {
      resName = context.getResources().getResourceEntryName(resId);
    } catch (Resources.NotFoundException e) {
      return 0;
    }
    return getColor(context, resName);
  }
}
