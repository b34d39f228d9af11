/*
 * Integer audit decisions: 1 passes, -1 ignores.
 */
package com.ralrinia.app.protocol.common;

/**
 * 审核类型
 */
public class TribeAuditType {
    public static int PASS = 1;//通过Audit
    public static int IGNORE = -1;//忽略Audit
}
