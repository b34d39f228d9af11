package com.bk.router.impl;

import com.bk.router.api.BKRouter;
import com.bk.router.api.IBKRoute;

import java.util.ServiceLoader;

/**
 * Fills BKRouter's route map: each IBKRoute that a module lists as a service
 * (META-INF/services/com.bk.router.api.IBKRoute) adds its paths and activities.
 */
public class BKRouterInit {

    public static void init() {
        for (IBKRoute route : ServiceLoader.load(IBKRoute.class)) {
            route.initBKRouter(BKRouter.getInstance().getMap());
        }
    }
}
