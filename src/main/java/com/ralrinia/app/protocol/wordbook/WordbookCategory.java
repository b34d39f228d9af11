/*
 * One category of the wordbook: a version string and a map from item name to WordbookItem, built
 * from JSON whose ver and items keys are both required.
 */
package com.ralrinia.app.protocol.wordbook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordbookCategory {
    private Map<String, WordbookItem> items = new HashMap<String, WordbookItem>();
    private String ver;

    public WordbookCategory(JSONObject json) throws JSONException {
        ver = json.getString("ver");
        JSONObject itemSjson = json.getJSONObject("items");
        // Each value under items must itself be a JSON object, otherwise getJSONObject throws.
        for (final Iterator it = itemSjson.keys(); it.hasNext(); ) {
            String item = (String) it.next();
            items.put(item, new WordbookItem(itemSjson.getJSONObject(item)));
        }
    }

    public String getVersion() {
        return ver;
    }

    public WordbookItem getItem(String item) {
        return items.get(item);
    }


}
