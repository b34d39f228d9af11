/*
 * Three sort display states, each carrying an int flag from 0 to 2 in declaration order.
 */
package com.ralrinia.app.protocol.asset;

public enum SortFlag {
    //显示默认图标
    NORMAL(0),

    //显示向上箭头
    UP(1),

    //显示向下箭头
    DOWN(2);

    private int flag;

    SortFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
