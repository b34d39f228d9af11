/*
 * Enumerates passkey check states, each with a numeric code and an English description. fromCode
 * maps a code back by linear search and returns UNKNOWN for an unmatched value. For example,
 * fromCode(3) gives NEEDS_VERIFICATION and fromCode(7) gives UNKNOWN.
 */
package com.ralrinia.app.customview.login;

public enum PasskeyCheckState {
    UNKNOWN(0, "Unknown"),
    PENDING(1, "Pending verification"),
    NOT_BOUND(2, "Not bound"),
    NEEDS_VERIFICATION(3, "Requires verification"),
    CANCELLED(4, "Cancelled");

    private final int code;
    private final String description;

    PasskeyCheckState(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static PasskeyCheckState fromCode(int code) {
        for (PasskeyCheckState state : values()) {
            if (state.getCode() == code) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
