/*
 * Contract for a class that fills a supplied path-to-Activity route map.
 */
package com.bk.router.api;

import android.app.Activity;

import java.util.Map;

public interface IBKRoute {
    void initBKRouter(Map<String, Class<? extends Activity>> router);
}
