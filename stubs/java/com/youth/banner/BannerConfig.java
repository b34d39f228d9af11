// Stand-in for the old youth banner's BannerConfig (not served): the base that the app's banner settings extend.
package com.youth.banner;

public class BannerConfig {
}
