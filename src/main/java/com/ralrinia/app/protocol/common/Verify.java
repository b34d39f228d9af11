/*
 * Pairs an integer verification way with its code, both public.
 */
package com.ralrinia.app.protocol.common;

public class Verify {

    public Verify(int way, String code) {
        this.way = way;
        this.code = code;
    }

    public int way;
    public String code;
}
