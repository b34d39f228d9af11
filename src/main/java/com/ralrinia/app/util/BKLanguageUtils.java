/*
 * Maps a Language choice to a Locale and builds a Context whose resources use it. changeLanguage
 * also replaces the process-wide default LocaleList, so locale-aware code outside the returned
 * context changes too. Resources follow the choice only when read through the returned context.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 多语言切换工具
 */
public class BKLanguageUtils {

    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        LocaleList localeList = configuration.getLocales();
        // The first entry of the system locale list is the user's top preference; the legacy
        // locale field and then the JVM default serve as fallbacks.
        if (localeList != null && !localeList.isEmpty()) {
            return localeList.get(0);
        }

        Locale locale = configuration.locale;
        if (locale != null) {
            return locale;
        }

        return Locale.getDefault();
    }

    public static Locale getCurrentLocale(Language language) {
        switch (language) {
            case AUTO:
                return getSystemLocale(); // 跟随系统
            case EN:
                return Locale.ENGLISH;
            case ZH_HANT:
                return Locale.TRADITIONAL_CHINESE;
            // Any value other than AUTO, EN or ZH_HANT falls to simplified Chinese, and a null
            // language throws NullPointerException from the switch.
            default:
                return Locale.SIMPLIFIED_CHINESE;
        }
    }

    public static Context changeLanguage(Context context, Language language) {
        Locale locale = getCurrentLocale(language);
        // Copying the configuration leaves the passed context's own configuration unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        LocaleList newLocaleList = new LocaleList(locale);
        LocaleList.setDefault(newLocaleList);
        configuration.setLocales(newLocaleList);
        return context.createConfigurationContext(configuration);
    }

}
