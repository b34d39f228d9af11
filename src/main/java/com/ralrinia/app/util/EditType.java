/*
 * Integer codes for the mode an editing screen opens in; the source-retained RangeEdiType IntDef
 * lets lint flag int values other than these four.
 */
package com.ralrinia.app.util;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface EditType {
    /**
     * 普通状态
     */
    int DEFAULT = 0;
    /**
     * 点击了再次发布按钮
     */
    int RE_EDIT = 1;
    /**
     * 转发按钮
     */
    int SHARE = 2;
    /**
     * 付费发布按钮
     */
    int PAY_CONTENT=3;

    @IntDef({DEFAULT, RE_EDIT, SHARE,PAY_CONTENT})
    @Retention(RetentionPolicy.SOURCE)
    @interface RangeEdiType {
    }
}
