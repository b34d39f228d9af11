/*
 * Pairs a higher or lower direction with its localized label and recovers a direction from its
 * ordinal.
 */
package com.ralrinia.app.protocol.notification;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public enum Sign {

    HIGHER,

    LOWER,
    ;

    /**
     * Resolves the label through Misc.getStringAnyWhere; a null sign throws NullPointerException
     * at the switch, and the empty default is returned only for a constant without a case.
     */
    public static String toString(Sign sign) {
        String signValue = "";

        switch(sign) {
            case HIGHER:
                signValue = Misc.getStringAnyWhere(R.string.market_high);
                break;
            case LOWER:
                signValue = Misc.getStringAnyWhere(R.string.market_low);
                break;
            default:
                break;
        }

        return signValue;
    }

    /**
     * Ordinal lookup: 0 is HIGHER, 1 is LOWER, and anything else returns null.
     */
    public static Sign fromInt(int value) {
        Sign[] signs = Sign.values();
        for (Sign sign : signs) {
            if (sign.ordinal() == value) {
                return sign;
            }
        }

        return null;
    }
}
