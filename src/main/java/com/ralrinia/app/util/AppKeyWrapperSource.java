/*
 * Stores, as public constants, the fragment arrays that AppKeyWrapperRules.getSource joins in a
 * reordered sequence. Each array's length must equal its ordering table's length: six, eight,
 * four, four, four, eight, six and eight elements in declaration order. If they differ, getSource
 * returns "".
 */
package com.ralrinia.app.util;

/**
 * Fragments are stored in index order, and the joined result depends on the matching table in
 * AppKeyWrapperRules. Reordering or resizing an array here changes the output unless that table is
 * changed with it.
 */
public class AppKeyWrapperSource {

    /**
     * 微信key
     */
    public static final String[] wxKeySource = new String[]{"WX_KEY_PART_0", "WX_KEY_PART_1", "WX_KEY_PART_2", "WX_KEY_PART_3", "WX_KEY_PART_4", "WX_KEY_PART_5"};
    /**
     * 微信sercet
     */
    public static final String[] wxSecretSource = new String[]{"WX_SECRET_PART_0", "WX_SECRET_PART_1", "WX_SECRET_PART_2", "WX_SECRET_PART_3", "WX_SECRET_PART_4", "WX_SECRET_PART_5", "WX_SECRET_PART_6", "WX_SECRET_PART_7"};
    /**
     * QQkey
     */
    public static final String[] qqKeySource = new String[]{"QQ_KEY_PART_0", "QQ_KEY_PART_1", "QQ_KEY_PART_2", "QQ_KEY_PART_3"};
    /**
     * QQsercet
     */
    public static final String[] qqSecretSource = new String[]{"QQ_SECRET_PART_0", "QQ_SECRET_PART_1", "QQ_SECRET_PART_2", "QQ_SECRET_PART_3"};
    /**
     * Sinakey
     */
    public static final String[] sinaKeySource = new String[]{"SINA_KEY_PART_0", "SINA_KEY_PART_1", "SINA_KEY_PART_2", "SINA_KEY_PART_3"};
    /**
     * Sinasercet
     */
    public static final String[] sinaSecretSource = new String[]{"SINA_SECRET_PART_0", "SINA_SECRET_PART_1", "SINA_SECRET_PART_2", "SINA_SECRET_PART_3", "SINA_SECRET_PART_4", "SINA_SECRET_PART_5", "SINA_SECRET_PART_6", "SINA_SECRET_PART_7"};
    /**
     * UMkey
     */
    public static final String[] umKeySource = new String[]{"UM_KEY_PART_0", "UM_KEY_PART_1", "UM_KEY_PART_2", "UM_KEY_PART_3", "UM_KEY_PART_4", "UM_KEY_PART_5"};
    /**
     * ZenDeskkey
     */
    public static final String[] zenDeskSource = new String[]{"rLmNvbS9tb2JpbGVf", "cmwiOiJodHRwczovL2", "eyJzZXR0aW5nc191", "JpdGthbi56ZW5kZXN", "c2RrX2FwaS9zZXR0", "aW5ncy8wMUZKWFdYW", "lFFWVJNRDFTUEcwRE", "o0MVBBMC5qc29uIn0="};
}
