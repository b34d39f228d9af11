/*
 * Holds the app's built-in theme tokens: two color palettes and one set of size values, each
 * parsed from an embedded JSON string into its own map. getInstance creates the single shared
 * instance with the application context and fills all three maps before returning it. getColor
 * picks the light or dark palette from the theme preference in Config and turns the hex text into
 * a color int. getDimens strips the unit suffix from a size value and converts the number to an
 * int.
 */
package com.ralrinia.app.custom.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class BKTheme {
    private Context mContext;
    private static BKTheme mInstance;
    private WeakHashMap<String, String> mColorMapsDark = new WeakHashMap<>();
    private WeakHashMap<String, String> mColorMapsLight = new WeakHashMap<>();
    private WeakHashMap<String, String> mDimensMaps = new WeakHashMap<>();
    private HashSet<String> mKeys = new HashSet<>();
    /**
     * Dark keys begin with CB and light keys with C (CBTPrimary versus CTPrimary), so a caller
     * must pass the key of the palette that getColor will choose; any other key yields 0.
     */
    private static String mColorsJsonDark = "{\"CBBrandPrimary\":\"#4232F0\",\"CBFunctionalWarning\":\"#FCA044\",\"CBFunctionalSuccess\":\"#35AB71\",\"CBFunctionalError\":\"#DE4D42\",\"CBTPrimary\":\"#FFFFFF\",\"CBTSecondary\":\"#CCCCCC\",\"CBTTertiary\":\"#999999\",\"CBTQuaternary\":\"#666666\",\"CBTFifth\":\"#333333\",\"CBBgDefault\":\"#000000\",\"CBBgInfo\":\"#070518\",\"CBBgWarning\":\"#191007\",\"CBBgSuccess\":\"#05110B\",\"CBBgError\":\"#160807\",\"CBBlock\":\"#0D0D0D\",\"CBLine\":\"#191919\",\"CBBorder\":\"#333333\",\"CBLink\":\"#5068AE\"}";
    private static String mColorsJsonLight = "{\"CBrandPrimary\":\"#4232F0\",\"CFunctionalWarning\":\"#FCA044\",\"CFunctionalSuccess\":\"#35AB71\",\"CFunctionalError\":\"#DE4D42\",\"CTPrimary\":\"#000000\",\"CTSecondary\":\"#333333\",\"CTTertiary\":\"#666666\",\"CTQuaternary\":\"#999999\",\"CTFifth\":\"#CCCCCC\",\"CBgDefault\":\"#FFFFFF\",\"CBgInfo\":\"#ECEBFE\",\"CBgWarning\":\"#FFF6EC\",\"CBgSuccess\":\"#EBF7F1\",\"CBgError\":\"#FCEDEC\",\"CBlock\":\"#F2F2F2\",\"CLine\":\"#E5E5E5\",\"CBorder\":\"#B2B2B2\",\"CLink\":\"#6482D9\"}";
    private static String mDimensJson = "{\"BodyMin\":\"10dp\",\"BodySmall\":\"12dp\",\"BodyMedium\":\"14dp\",\"BodyLarge\":\"16dp\",\"HeadlineExtraSmall\":\"12dp\",\"HeadlineSmall\":\"14dp\",\"HeadlineMedium\":\"16dp\",\"HeadlineLarge\":\"18dp\",\"DisplayMedium\":\"24dp\",\"DisplayLarge\":\"32dp\",\"bkLarge\":\"32.0dp\",\"bkMedium\":\"24.0dp\",\"bkSmall\":\"20.0dp\",\"bkExtraSmall\":\"18.0dp\",\"spaceNone\":\"0dp\",\"spaceTwoExtraSmall\":\"4dp\",\"spaceExtraSmall\":\"8dp\",\"spaceSmall\":\"12dp\",\"spaceMedium\":\"16dp\",\"spaceLarge\":\"20dp\",\"spaceExtraLarge\":\"24dp\",\"spaceTwoExtraLarge\":\"28dp\",\"spaceThreeExtraLarge\":\"32dp\",\"radiusSmall\":\"1.5dp\",\"radiusDefault\":\"3dp\",\"radiusLarge\":\"4.5dp\",\"radiusextraLarge\":\"6dp\",\"radiusRound\":\"45dp\",\"radiusCircle\":\"90dp\"}";
    /**
     * A null context is only logged; construction goes on and stores null.
     */
    public BKTheme(Context context) {
        if (context == null) {
            android.util.Log.v("btckan", "context is null");
        }
        mContext = context;
    }


    /**
     * Synchronized so concurrent first calls create and fill the instance once. The three init
     * calls run before the instance is handed out, because lookups read only the maps.
     */
    public static synchronized BKTheme getInstance() {
        if (mInstance == null) {
            mInstance = new BKTheme(BtckanApplication.getAppContext());
            mInstance.initColorMapDark();
            mInstance.initColorMapLight();
            mInstance.initDimensMap();
        }

        return mInstance;
    }

    /**
     * Copies each key and value into this map and into mKeys; if parsing fails the map stays
     * partly or fully empty, and only a log line records it.
     */
    private void initColorMapDark() {
        try {
            JSONObject jsonObject = new JSONObject(mColorsJsonDark);

            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = (String) keysItr.next();
                String value = jsonObject.getString(key);
                mKeys.add(key);
                mColorMapsDark.put(key, value);
            }
        } catch (Exception e) {
            android.util.Log.e("BKTheme: ", "解析colorsDark发生错误");
        }
    }

    private void initColorMapLight() {
        try {
            JSONObject jsonObject = new JSONObject(mColorsJsonLight);

            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = (String) keysItr.next();
                String value = jsonObject.getString(key);
                mKeys.add(key);
                mColorMapsLight.put(key, value);
            }
        } catch (Exception e) {
            android.util.Log.e("BKTheme: ", "解析colorsDark发生错误");
        }
    }

    private void initDimensMap() {
        try {
            JSONObject jsonObject = new JSONObject(mDimensJson);

            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = (String) keysItr.next();
                String value = jsonObject.getString(key);
                mKeys.add(key);
                mDimensMaps.put(key, value);
            }
        } catch (Exception e) {
            android.util.Log.e("BKTheme: ", "解析dimens发生错误");
        }
    }

    /**
     * Example: under the light preference, "CBrandPrimary" finds "#4232F0", and Color.parseColor
     * gives the opaque int 0xFF4232F0. Any preference other than LIGHT reads the dark map.
     */
    public int getColor(String colorKey) {
        String colorValue = "";
        if (Config.getInstance().getThemePreference() == AppTheme.LIGHT) {
            colorValue = mColorMapsLight.get(colorKey);
        } else {
            colorValue = mColorMapsDark.get(colorKey);
        }

        if (Misc.isEmptyOrNull(colorValue)) {
            // A missing key returns 0, the int of a fully transparent color, rather than throwing.
            return 0;
        }
        return Color.parseColor(colorValue);
    }

    /**
     * Example: "spaceMedium" maps to "16dp", which becomes "16" and then 16, while a missing key
     * falls back to "0" and returns 0. The result is the dp number itself, with no density scaling
     * here.
     */
    public int getDimens(String key) {
        String dimen = "";
        if (Misc.isEmptyOrNull(mDimensMaps.get(key))) {
            dimen = "0";
        } else {
            dimen = mDimensMaps.get(key);
        }
        if (!Misc.isEmptyOrNull(dimen)) {
            if (dimen.contains("dp")) {
                dimen = dimen.replace("dp", "");
            }
            if (dimen.contains("px")) {
                dimen = dimen.replace("px", "");
            }
        }
        return ConvertUtils.stringToInt(dimen, 0);
    }

}
