/*
 * Serializable record of one news list entry, filled field by field by the Briefs parser, with
 * publish_time already converted to a Date.
 */
package com.ralrinia.app.protocol.news;

import java.io.Serializable;
import java.util.Date;

public class Brief implements Serializable {
    public String id;
    public String title;
    public Date publish_time;
    public int comment_count;
    public String pv;
    public String thumb;
    public String image;
    public String category_id;
    public String k_site_type;
    public String k_site_id;
}
