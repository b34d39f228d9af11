/*
 * A Context that hands out BKResources instead of the base Resources, so color reads through this
 * context can be served by BKColorManager overrides. resolveAttr builds a TypedValue from an
 * override when one exists, and otherwise resolves the attribute through the theme.
 */
package com.ralrinia.app.protocol.btckan.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;

public class BKContextWrapper extends ContextWrapper {

  private final BKResources bkResources;

  public BKContextWrapper(Context base) {
    super(base);
    // The wrapper is built from the base context's own Resources, so every non-color lookup still
    // behaves as it does in the base.
    this.bkResources = new BKResources(base, base.getResources());
  }

  @Override
  public Resources getResources() {
    return bkResources;
  }


  /**
   * Returns a fresh TypedValue on each call; when neither path fills it, its fields keep their
   * defaults.
   */
  public TypedValue resolveAttr(int resId) {
    TypedValue value = new TypedValue();

    int colorVal = BKColorManager.getColorByAttr(this, resId);

    // A nonzero override becomes an ARGB8 color value, and the theme is not consulted.
    if (colorVal != 0) {
      value.type = TypedValue.TYPE_INT_COLOR_ARGB8;
      value.data = colorVal;
    } else {
      getTheme().resolveAttribute(resId, value, true);
    }

    return value;
  }
}
