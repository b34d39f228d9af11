/*
 * Resources subclass that runs every color lookup, by resource entry name, through BKColorManager
 * first and falls back to the wrapped Resources when the result is 0. It covers getColor with and
 * without a theme, getColorStateList and getValue, which fills an ARGB8 color value when an
 * override is found. BKContextWrapper installs it as its Resources.
 */
package com.ralrinia.app.protocol.btckan.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

public class BKResources extends Resources {

  private final Resources origin;
  private final Context context;

  public BKResources(Context context, Resources origin) {
    // Takes the assets, metrics and configuration of the wrapped Resources so that other inherited
    // lookups resolve the same way.
    super(origin.getAssets(), origin.getDisplayMetrics(), origin.getConfiguration());
    Log.e("getColor: ", "000000");
    this.origin = origin;
    this.context = context;
  }

  @Override
  public int getColor(int id) throws NotFoundException {
    Log.e("getColor: ", "1111111");
    // getResourceEntryName throws NotFoundException for an unknown id, before any fallback is
    // tried.
    String resName = origin.getResourceEntryName(id);
    int dynamicColor = BKColorManager.getColor(context, resName);
    if (dynamicColor != 0) return dynamicColor;
    return origin.getColor(id);
  }

  @Override
  public int getColor(int id, Theme theme) throws NotFoundException {
    Log.e("getColor: ", "222222");
    String resName = origin.getResourceEntryName(id);
    int dynamicColor = BKColorManager.getColor(context, resName);
    if (dynamicColor != 0) return dynamicColor;
    return origin.getColor(id, theme);
  }

  @Override
  public ColorStateList getColorStateList(int id) throws NotFoundException {
    Log.e("getColor: ", "3333333");
    String resName = origin.getResourceEntryName(id);
    int dynamicColor = BKColorManager.getColor(context, resName);
    // An override becomes a single-color list with no state variants.
    if (dynamicColor != 0) return ColorStateList.valueOf(dynamicColor);
    return origin.getColorStateList(id);
  }


  @Override
  public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
    Log.e("getColor: ", "44444444");
    String resName = origin.getResourceEntryName(id);
    int dynamicColor = BKColorManager.getColor(context, resName);
    // Any resource id whose name has an override is reported as a color, whatever type the
    // original resource has.
    if (dynamicColor != 0) {
      outValue.type = TypedValue.TYPE_INT_COLOR_ARGB8;
      outValue.data = dynamicColor;
    } else {
      origin.getValue(id, outValue, resolveRefs);
    }
  }
}
