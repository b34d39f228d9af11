/*
 * Tags an element with one module name, recorded in class files but not readable by reflection at
 * runtime.
 */
package com.bk.router.annotion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 模块名称
 */
@Retention(RetentionPolicy.CLASS)
public @interface BKModule {
    String value();
}
