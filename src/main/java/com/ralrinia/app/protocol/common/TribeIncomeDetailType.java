/*
 * String filter codes for income details, from "0" for all through "3" for platform fee.
 */
package com.ralrinia.app.protocol.common;

public class TribeIncomeDetailType {
    public static final String ALL = "0"; //全部
    public static final String INCOME = "1"; //收入
    public static final String WITHDRAW = "2"; //提取
    public static final String PLATFORM_FEE = "3"; //平台抽成
}
