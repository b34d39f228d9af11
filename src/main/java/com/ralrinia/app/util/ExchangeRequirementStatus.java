/*
 * Enum for integer requirement status codes; fromId scans every constant and falls back to
 * UNKNOWN, so fromId(5) and fromId(-1) both return UNKNOWN.
 */
package com.ralrinia.app.util;

public enum ExchangeRequirementStatus {
    UNKNOWN(-1),
    VALID(0),
    INVALID(1);

    private int mStatus;

    private ExchangeRequirementStatus(int status) {
        mStatus = status;
    }

    public int getId() {
        return mStatus;
    }

    public static ExchangeRequirementStatus fromId(int id) {
        for (ExchangeRequirementStatus v : values()) {
            if (v.getId() == id)
                return v;
        }
        return UNKNOWN;
    }
}
