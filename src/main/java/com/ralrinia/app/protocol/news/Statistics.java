/*
 * Serializable per-news counters: long and short counts, comment count and pv, keyed by the news
 * id string.
 */
package com.ralrinia.app.protocol.news;

import java.io.Serializable;

public class Statistics implements Serializable {
    public String id;
    public int long_count;
    public int short_count;
    public int comment_count;
    public int pv;
}
