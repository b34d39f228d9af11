/*
 * Adds a horizontal-line indicator style constant to the banner library's configuration values.
 */
package com.ralrinia.app.customview.banner;

import com.youth.banner.BannerConfig;

public class BkBannerConfig extends BannerConfig {

    public static final int LINE_INDICATOR = 6;// 横线样式
}
