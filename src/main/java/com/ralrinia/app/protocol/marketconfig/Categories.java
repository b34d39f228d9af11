/*
 * Builds a list of Category objects from a JSON array, one per element, each with its id, title,
 * type and the market ids it groups; callers then read titles and ids by list position.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories implements Serializable {
    private List<Category> categories;

    public Categories(JSONArray jsonArray) throws JSONException {
        categories = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is read as text and parsed again as a JSON object; a missing id, title,
            // type or market_ids key throws JSONException out of the constructor, so no partial
            // Categories is returned.
            JSONObject categoryArray = new JSONObject(jsonArray.getString(i));
            Category category = new Category();
            category.id = categoryArray.getString("id");
            category.title = categoryArray.getString("title");
            category.type = categoryArray.getString("type");
            JSONArray marketCoinArray = categoryArray.getJSONArray("market_ids");

            for (int j = 0; j < marketCoinArray.length(); j++) {
                category.marketCoins.add(j, new MarketCoin(marketCoinArray.getString(j)));
            }

            categories.add(i, category);
        }
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getCategoryTitle(int position) {
        // Position must lie between 0 and size minus one, or List.get throws
        // IndexOutOfBoundsException.
        return categories.get(position).title;
    }

    public String getCategoryId(int position) {
        return categories.get(position).id;
    }
}
