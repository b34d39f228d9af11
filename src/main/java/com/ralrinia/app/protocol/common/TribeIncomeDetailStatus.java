/*
 * Integer arrival states of an income entry: 1 delayed, 2 arrived.
 */
package com.ralrinia.app.protocol.common;

public class TribeIncomeDetailStatus {
    public static int DELAY = 1;//延迟到账
    public static int FINISH = 2;//已经到账
}
