/*
 * Enumerates how long a notification sound plays, and converts each choice to a localized label
 * and to seconds, or back from a stored ordinal.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.R;

public enum  NotificationSoundLength {
    ONCE,
    S10,
    S30,
    M2,
    M5,
    Endless;

    /**
     * A null argument throws NullPointerException at the switch. The default branch is reached
     * only by a constant that has no case.
     */
    public static String toString(NotificationSoundLength soundLength) {
        switch (soundLength) {
            case ONCE:
                return Misc.getStringAnyWhere(R.string.market_one_sound);
            case S10:
                return Misc.getStringAnyWhere(R.string.ten_seconds);
            case S30:
                return Misc.getStringAnyWhere(R.string.thirty_seconds);
            case M2:
                return Misc.getStringAnyWhere(R.string.two_minutes);
            case M5:
                return Misc.getStringAnyWhere(R.string.five_minutes);
            case Endless:
                return Misc.getStringAnyWhere(R.string.forever);
            default:
                return "";
        }
    }

    /**
     * Matches by ordinal, so stored values depend on declaration order: 0 is ONCE, 5 is Endless,
     * and anything outside 0..5 returns null.
     */
    public static NotificationSoundLength fromInt(int value) {
        for (NotificationSoundLength soundLength: values()) {
            if (soundLength.ordinal() == +value) {
                return soundLength;
            }
        }
        return null;
    }

    /**
     * Endless is capped at 3000 seconds (50 minutes), and ONCE counts as 1 second.
     */
    public static int toSecond(NotificationSoundLength soundLength) {
        switch (soundLength) {
            case ONCE:
                return 1;
            case S10:
                return 10;
            case S30:
                return 30;
            case M2:
                return 120;
            case M5:
                return 300;
            case Endless:
                return 3000;
            default:
                return 1;
        }
    }
}
