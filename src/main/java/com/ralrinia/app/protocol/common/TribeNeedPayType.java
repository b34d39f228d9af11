/*
 * Integer read-access modes: 0 free, 1 paid.
 */
package com.ralrinia.app.protocol.common;

public class TribeNeedPayType {
    public static int FREE = 0;// 免费阅读
    public static int FEE = 1;//付费Type
}
