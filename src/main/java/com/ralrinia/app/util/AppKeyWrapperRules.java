/*
 * Holds index tables that give the order in which the fragments of each AppKeyWrapperSource array
 * are joined, and getSource, which concatenates the fragments in that order. Each table is meant
 * to be a reordering as long as its source array. testRules assembles every pair and logs the
 * results.
 */
package com.ralrinia.app.util;

import android.util.Log;

public class AppKeyWrapperRules {

    private static final String TAG = "AppKeyWrapperRules";

    /**
     * 微信key规则
     */
    public static final int[] wxKeySourceMap = new int[]{4, 3, 2, 5, 0, 1};
    /**
     * 微信sercet规则
     */
    public static final int[] wxSecretSourceMap = new int[]{6, 3, 7, 2, 0, 4, 5, 1};
    /**
     * QQkey规则
     */
    public static final int[] qqKeySourceMap = new int[]{2, 0, 3, 1};
    /**
     * QQsercet规则
     */
    public static final int[] qqSecretSourceMap = new int[]{2, 3, 0, 1};
    /**
     * Sinakey规则
     */
    public static final int[] sinaKeySourceMap = new int[]{1, 0, 2, 3};
    /**
     * Sinasercet规则
     */
    public static final int[] sinaSecretSourceMap = new int[]{7, 1, 6, 2, 5, 3, 0, 4};
    /**
     * UMkey规则
     */
    public static final int[] umKeySourceMap = new int[]{4, 2, 0, 5, 1, 3};
    /**
     * ZenDeskkey规则
     */
    public static final int[] zenDeskSourceMap = new int[]{2, 1, 3, 0, 4, 5, 6, 7};

    /**
     * 处理规则
     *
     * @param source
     * @param rules
     * @return
     */
    public static String getSource(String[] source, int[] rules) {

        // The length check is the only validation, and a mismatch or a null argument yields "".
        // Indices are not range-checked, so an entry at or above the source length throws
        // ArrayIndexOutOfBoundsException. A repeated index is allowed and repeats that fragment.
        if (source == null || rules == null || source.length != rules.length)
            return "";

        StringBuilder sb = new StringBuilder();
        // For example, source {a, b, c, d} with rules {2, 0, 3, 1} gives "cadb".
        for (int i : rules) {
            sb.append(source[i]);
        }

        return sb.toString();
    }

    public static void testRules() {
        // Each call pairs a source array with the table of the same name. The output goes to Log
        // at error level under TAG.
        Log.e(TAG, getSource(AppKeyWrapperSource.wxKeySource, wxKeySourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.wxSecretSource, wxSecretSourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.qqKeySource, qqKeySourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.qqSecretSource, qqSecretSourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.sinaKeySource, sinaKeySourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.sinaSecretSource, sinaSecretSourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.umKeySource, umKeySourceMap));
        Log.e(TAG, getSource(AppKeyWrapperSource.zenDeskSource, zenDeskSourceMap));
    }
}
