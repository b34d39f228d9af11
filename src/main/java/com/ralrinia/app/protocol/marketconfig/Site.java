/*
 * Plain serializable holder with public string fields for a site's logo, url, title and fee.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class Site implements Serializable {
    public String logo;
    public String url;
    public String title;
    public String fee;
}
