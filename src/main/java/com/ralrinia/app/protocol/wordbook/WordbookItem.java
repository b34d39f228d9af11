/*
 * Flat map from key to text for one wordbook item, filled from each key of a JSON object; getValue
 * returns null for unknown keys.
 */
package com.ralrinia.app.protocol.wordbook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordbookItem {
    private Map<String,String> mItems=new HashMap<String,String>();
    public WordbookItem(JSONObject json) throws JSONException {
        for (final Iterator it = json.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            mItems.put(key, json.getString(key));
        }
    }
    public String getValue(String key){
        return mItems.get(key);
    }
}
