/*
 * Sends a screen name to a collector over UDP without blocking the caller. sendScreen lazily
 * creates a shared thread pool and queues a task that passes host and screen name to the UdpUtils
 * singleton, printing any exception.
 */
package com.ralrinia.bkdatatraker;

import com.ralrinia.bkdatatraker.Utils.UdpUtils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Tracker {

    private static ThreadPoolExecutor mThreadPoolExecutor = null;

    public static void sendScreen(final String screenName, final String host) {
        if (mThreadPoolExecutor == null) {
            // Because the deque is unbounded, tasks wait in the queue once three threads are busy,
            // and the pool never grows past its core size.
            mThreadPoolExecutor = new ThreadPoolExecutor(3, 10, 20, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpUtils.getInstance()
                            .sendDataByUDP(host, screenName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
