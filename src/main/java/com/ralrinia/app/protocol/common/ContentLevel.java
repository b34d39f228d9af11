/*
 * Three content level strings, is_dist, is_top and common, as static fields.
 */
package com.ralrinia.app.protocol.common;

public class ContentLevel {
    public  static String DIST = "is_dist";
    public  static String TOP = "is_top";
    public  static String COMMON = "common";

}
