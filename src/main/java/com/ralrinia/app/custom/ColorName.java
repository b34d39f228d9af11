/*
 * Source-only string type naming the color tokens; each value is one of the names
 * BKColorResourcesHelper.getResourcesColor maps to a theme attribute. Two sets of constants hold
 * the same eighteen strings, and only the CB-prefixed set is listed as allowed values.
 */
package com.ralrinia.app.custom;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        ColorName.CBBrandPrimary,
        ColorName.CBFunctionalSuccess,
        ColorName.CBFunctionalWarning,
        ColorName.CBFunctionalError,
        ColorName.CBTPrimary,
        ColorName.CBTSecondary,
        ColorName.CBTTertiary,
        ColorName.CBTQuaternary,
        ColorName.CBTFifth,
        ColorName.CBBgError,
        ColorName.CBBgInfo,
        ColorName.CBBgDefault,
        ColorName.CBBgSuccess,
        ColorName.CBBgWarning,
        ColorName.CBBlock,
        ColorName.CBLink,
        ColorName.CBBorder,
        ColorName.CBLine,
})
public @interface ColorName {
    // Each CB constant's value drops the extra B, for example CBTPrimary is "CTPrimary"; the
    // value, not the constant name, is what the helper matches.
    String CBBrandPrimary = "CBrandPrimary";
    String CBFunctionalSuccess = "CFunctionalSuccess";
    String CBFunctionalWarning = "CFunctionalWarning";
    String CBFunctionalError = "CFunctionalError";
    String CBTPrimary = "CTPrimary";
    String CBTSecondary = "CTSecondary";
    String CBTTertiary = "CTTertiary";
    String CBTQuaternary = "CTQuaternary";
    String CBTFifth = "CTFifth";
    String CBBgError = "CBgError";
    String CBBgInfo = "CBgInfo";
    String CBBgDefault = "CBgDefault";
    String CBBgSuccess = "CBgSuccess";
    String CBBgWarning = "CBgWarning";
    String CBBlock = "CBlock";
    String CBLink = "CLink";
    String CBBorder = "CBorder";
    String CBLine = "CLine";

    // Same strings as the set above under names equal to their values, so CTPrimary and CBTPrimary
    // are interchangeable wherever the string is compared.
    String CBrandPrimary = "CBrandPrimary";
    String CFunctionalSuccess = "CFunctionalSuccess";
    String CFunctionalWarning = "CFunctionalWarning";
    String CFunctionalError = "CFunctionalError";
    String CTPrimary = "CTPrimary";
    String CTSecondary = "CTSecondary";
    String CTTertiary = "CTTertiary";
    String CTQuaternary = "CTQuaternary";
    String CTFifth = "CTFifth";
    String CBgError = "CBgError";
    String CBgInfo = "CBgInfo";
    String CBgDefault = "CBgDefault";
    String CBgSuccess = "CBgSuccess";
    String CBgWarning = "CBgWarning";
    String CBlock = "CBlock";
    String CLink = "CLink";
    String CBorder = "CBorder";
    String CLine = "CLine";
}
