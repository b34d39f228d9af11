/*
 * Parses a ticker response string with org.json and keeps the result code, an optional category
 * list and its version. The constructor reads root.code first and looks inside data only when the
 * code is 0. The getters then read what the instance holds, and isSuccess reports whether that
 * code was 0.
 */
package com.ralrinia.app.protocol.customticker;

import com.ralrinia.app.protocol.marketconfig.Categories;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTickers {
    public final List<CustomTicker> mTickers = new ArrayList<>();

    private int errorCode;
    private Categories categories;
    public String categoriesVer;
    private MarketConfigs marketsConfig;

    public CustomTickers(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        // getInt throws JSONException when code is missing. With {"code":1}, nothing more is read
        // and categories stays null.
        errorCode = root.getInt("code");
        if (errorCode == 0) {
            JSONObject data = root.getJSONObject("data");

            // category may be absent, but once present its version and list must both exist, or
            // getString and getJSONArray throw.
            JSONObject jCategories = data.optJSONObject("category");
            if (jCategories != null) {
                categoriesVer = jCategories.getString("version");
                categories = new Categories(jCategories.getJSONArray("list"));
            }
            JSONArray tickers = data.getJSONArray("tickers");
            for(int i = 0; i < tickers.length(); i++){
            }
        }
    }

    public CustomTicker getTicker(String name) {

        // Scans from the end, so with duplicate ids the later entry wins; returns null when no id
        // matches.
        for (int i = mTickers.size() - 1; i >= 0; i--) {
            CustomTicker sub = mTickers.get(i);
            if (sub.getId().equals(name)) {
                return sub;
            }
        }

        return null;
    }


    public final List<CustomTicker> getTickers() {
        return mTickers;
    }

    public Categories getCategories() {
        return categories;
    }


    public boolean isSuccess() {
        return errorCode == 0;
    }
}
