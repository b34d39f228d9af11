/*
 * Holds the thumbnail URL and the large image URL of one picture.
 */
package com.ralrinia.app.protocol.news;

public class WeiboPic {
	public String thumbnail_pic;
	public String big_pic;
}
