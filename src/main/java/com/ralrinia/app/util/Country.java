package com.ralrinia.app.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ralrinia.app.BtckanApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * A country of the picker: its ISO code and its name. The static helpers give the dial code of an
 * ISO code, and its name in the app's language from the same list the picker shows.
 */
public class Country {

    private static Map<String, String> sNames;

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The key a country list is sorted by: its name. */
    public String getSortKey() {
        return name;
    }

    /** The calling code of a country, e.g. "86" for "CN"; "" for an unknown or empty code. */
    public static String getDialCode(String isoCode) {
        if (isoCode == null || isoCode.trim().isEmpty()) {
            return "";
        }
        int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(isoCode.trim().toUpperCase(Locale.ENGLISH));
        return dialCode == 0 ? "" : String.valueOf(dialCode);
    }

    /** The country's name in the app's language; the code itself when it is not in the list. */
    public static synchronized String getCountryName(String isoCode) {
        if (isoCode == null) {
            return "";
        }
        if (sNames == null) {
            refreshCountry();
        }
        String name = sNames.get(isoCode.toUpperCase(Locale.ENGLISH));
        return name != null ? name : isoCode;
    }

    /** Reloads the names, e.g. after the app's language changed. */
    public static synchronized void refreshCountry() {
        Map<String, String> names = new HashMap<>();
        try {
            JSONObject countries = new JSONObject(Misc.readFileAsString(BtckanApplication.getAppContext()));
            Iterator<String> keys = countries.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                names.put(key.toUpperCase(Locale.ENGLISH), countries.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sNames = names;
    }
}
