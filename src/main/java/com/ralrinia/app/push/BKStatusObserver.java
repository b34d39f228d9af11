/*
 * Process-wide holder for at most one status listener and one tag/alias listener, which
 * BKPushReceiver reads on each callback. Adding a listener replaces the previous one, and removing
 * clears it.
 */
package com.ralrinia.app.push;

public class BKStatusObserver {
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile BKStatusObserver instance = null;
    private BKOnStatusListener onStatusListener;
    private BKTagAliasListener bkTagAliasListener;
    public static BKStatusObserver getInstance() {
        if (instance == null) {
            synchronized (BKStatusObserver.class) {
                if (instance == null) {
                    instance = new BKStatusObserver();
                }
            }
        }
        return instance;
    }

    public void addListener(BKOnStatusListener listener)
    {
        this.onStatusListener = listener;
    }

    public void removeListener()
    {
        this.onStatusListener = null;
    }

    public BKOnStatusListener getListener()
    {
        return this.onStatusListener;
    }

    public void addBKTagAliasListener(BKTagAliasListener listener)
    {
        this.bkTagAliasListener = listener;
    }

    public void removeBKTagAliasListener()
    {
        this.bkTagAliasListener = null;
    }

    public BKTagAliasListener getBKTagAliasListener()
    {
        return this.bkTagAliasListener;
    }

}
