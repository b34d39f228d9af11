/*
 * Rates a password into four levels from its length and whether it is all digits.
 */
package com.ralrinia.app.util;

public class PWDUtils {

    public static final int SAFETY_LV0 = 0; // 弱
    public static final int SAFETY_LV1 = 1; // 中
    public static final int SAFETY_LV2 = 2; // 中
    public static final int SAFETY_LV3 = 3; // 强

    public static final int SAFETY_LV_DEFAULT = -1;

    /**
     * Null or empty gives -1. Length 6 to 18 with a non-digit gives 3 ("abc123"); all digits
     * within that range gives 1; all digits outside it gives 0 ("123"); anything else gives 2
     * ("ab").
     */
    public static int checkSafety(String pwd) {
        if (Misc.isEmptyOrNull(pwd)) {
            return SAFETY_LV_DEFAULT;
        }

        boolean len = pwd.length() >= 6 && pwd.length() <= 18;
        boolean num = pwd.matches("^\\d+$");

        if (len && !num) {
            return SAFETY_LV3;
        }
        if (!len && num) {
            return SAFETY_LV0;
        }
        if (len && num) {
            return SAFETY_LV1;
        }
        if (!len && !num) {
            return SAFETY_LV2;
        }
        return SAFETY_LV3;
    }
}
