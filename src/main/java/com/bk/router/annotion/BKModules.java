/*
 * Tags an element with several module names, recorded in class files only.
 */
package com.bk.router.annotion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 多个模块名称
 */
@Retention(RetentionPolicy.CLASS)
public @interface BKModules {
    String[] value();
}
