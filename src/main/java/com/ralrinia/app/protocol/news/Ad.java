/*
 * Plain data holder pairing an ad's link with its image value.
 */
package com.ralrinia.app.protocol.news;

public class Ad {
    public String link;
    public String img;
}
