/*
 * Parses status text into an OrderStatus without regard to case and accepts some synonyms: "WAIT"
 * for OPEN, "DONE" for CLOSED and "CANCEL" for CANCELLED. For example, "done" gives CLOSED. Any
 * unmatched text gives UNKNOWN, and a null argument throws NullPointerException.
 */
package com.ralrinia.app.protocol.thirdparty;

public enum OrderStatus {
    OPEN,                // 0开启
    CLOSED,              // 1已完成
    CANCELLED,           // 2已取消
    PENDING,             // 3订单提交失败 订单挂起
    ERROR,               // 4取消操作失败
    UNKNOWN;

    public static OrderStatus fromString(String status) {
        if (status.toUpperCase().equals("OPEN") ||
                status.toUpperCase().equals("WAIT")) {
            return OrderStatus.OPEN;
        } else if (status.toUpperCase().equals("CLOSED") ||
                status.toUpperCase().equals("DONE")) {
            return OrderStatus.CLOSED;
        } else if (status.toUpperCase().equals("CANCELLED") ||
                status.toUpperCase().equals("CANCEL")) {
            return OrderStatus.CANCELLED;
        } else if (status.toUpperCase().equals("PENDING")) {
            return OrderStatus.PENDING;
        } else if (status.toUpperCase().equals("ERROR")) {
            return OrderStatus.ERROR;
        } else {
            return OrderStatus.UNKNOWN;
        }
    }
}
