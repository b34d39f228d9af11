/*
 * Enum of language choices, where AUTO stands for the system locale. It converts a choice to a
 * language code or an HTTP Accept-Language value, and back from an ordinal or a name. AUTO is
 * resolved through BKLanguageUtils.getSystemLocale on every conversion.
 */
package com.ralrinia.app.util;

import java.util.Locale;

public enum Language {
    AUTO, EN, ZH, ZH_HANT;

    public static String toLanguageCode(Language language) {
        if (language.equals(Language.AUTO)) {
            return BKLanguageUtils.getSystemLocale().getLanguage().toLowerCase(Locale.US);
        }

        // Values other than AUTO give the lowercased constant name, so ZH_HANT gives "zh_hant".
        return language.name().toLowerCase();
    }

    /**
     * Use in Http Accept-Language params
     */
    public static String toHttpAcceptLanguage(Language language) {
        if (language.equals(Language.AUTO)) {
            Locale systemLocale = BKLanguageUtils.getSystemLocale();
            String systemLanguage = systemLocale.getLanguage().toLowerCase(Locale.US);
            String systemCountry = systemLocale.getCountry().toLowerCase(Locale.US);

            // A Chinese system locale is mapped by country code: mo, hk and tw get their own tags.
            // Any other country, including an empty one, falls back to "zh-CN".
            if (systemLanguage.equals("zh")) {
                // region just for these locales
                if ("mo".equals(systemCountry)) {
                    return "zh-MO";
                }

                if ("hk".equals(systemCountry)) {
                    return "zh-HK";
                }

                if ("tw".equals(systemCountry)) {
                    return "zh-TW";
                }

                return "zh-CN";
                // endregion
            }
            // Other system languages are sent without a region, for example "fr".
            return systemLanguage;
        }

        if (language.equals(Language.ZH)) {
            return "zh-CN";
        }

        if (language.equals(Language.ZH_HANT)) {
            return "zh-Hant";
        }

        // Only EN reaches this line.
        return "en-US";
    }

    /**
     * Matches by ordinal, so out-of-range values such as 4 or -1 return null.
     */
    public static Language fromInt(int i) {
        Language ret = null;
        Language[] languages = Language.values();
        for (Language language : languages) {
            if (language.ordinal() == i) {
                ret = language;
                break;
            }
        }

        return ret;
    }

    /**
     * Matches names case-insensitively and falls back to AUTO, so "zh_hant" gives ZH_HANT and "de"
     * gives AUTO. A null argument throws NullPointerException.
     */
    public static Language fromString(String language) {
        Language ret = Language.AUTO;
        Language[] languages = Language.values();
        for (Language eachLanguage : languages) {
            if (eachLanguage.name().toLowerCase().equals(language.toLowerCase())) {
                ret = eachLanguage;
                break;
            }
        }

        return ret;
    }
}
