package com.bk.router.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity 跳转路由
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BKRoute {
    /**
     * Activity 路由地址
     */
    String path();
}
