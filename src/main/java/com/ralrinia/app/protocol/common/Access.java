/*
 * Immutable pair of an integer access type and an identifier string.
 */
package com.ralrinia.app.protocol.common;

public class Access {
    public final int type;
    public final String id;

    public Access(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
