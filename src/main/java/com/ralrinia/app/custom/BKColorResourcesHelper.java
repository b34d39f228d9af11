/*
 * Maps a color token name, the same strings held in ColorName, to the matching theme attribute id
 * in R.attr. The result is an attribute id, so callers still resolve it against a theme to get an
 * actual color.
 */
package com.ralrinia.app.custom;

import com.ralrinia.app.R;

public class BKColorResourcesHelper {
    public static int getResourcesColor(String name) {
        switch (name) {
            case "CBrandPrimary":
                return R.attr.CBrandPrimary;
            case "CFunctionalSuccess":
                return R.attr.CFunctionalSuccess;
            case "CFunctionalWarning":
                return R.attr.CFunctionalWarning;
            case "CFunctionalError":
                return R.attr.CFunctionalError;
            case "CTPrimary":
                return R.attr.CTPrimary;
            case "CTSecondary":
                return R.attr.CTSecondary;
            case "CTTertiary":
                return R.attr.CTTertiary;
            case "CTQuaternary":
                return R.attr.CTQuaternary;
            case "CTFifth":
                return R.attr.CTFifth;
            case "CBgError":
                return R.attr.CBgError;
            case "CBgInfo":
                return R.attr.CBgInfo;
            case "CBgDefault":
                return R.attr.CBgDefault;
            case "CBgSuccess":
                return R.attr.CBgSuccess;
            case "CBgWarning":
                return R.attr.CBgWarning;
            case "CBlock":
                return R.attr.CBlock;
            case "CLink":
                return R.attr.CLink;
            case "CBorder":
                return R.attr.CBorder;
            case "CLine":
                return R.attr.CLine;
        }
        // Any name not listed falls back to the brand primary attribute, for example "CPrimary"
        // returns R.attr.CBrandPrimary; a null name throws NullPointerException from the string
        // switch.
        return R.attr.CBrandPrimary;
    }
}
