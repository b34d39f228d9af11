/*
 * Parses a JSON object whose keys are pool ids and whose values each hold a coin, name and url,
 * and stores a Pool for each key. Mining calls getItem to attach pool names to monitor items. A
 * missing coin, name or url in any entry throws JSONException, and getItem returns null for an
 * unknown id.
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.util.CoinType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolConfig {
    Map<String, Pool> mPools = new HashMap<String, Pool>();

    public PoolConfig(String json) throws JSONException {

        JSONObject root = new JSONObject(json);
        Iterator i = root.keys();
        while (i.hasNext()) {
            String key = (String) i.next();
            JSONObject item = root.getJSONObject(key);
            Pool pool = new Pool();
            pool.coin = CoinType.fromString(item.getString("coin"));
            pool.id = key;
            pool.name = item.getString("name");
            pool.url = item.getString("url");

            mPools.put(key, pool);
        }
    }

    public Pool getItem(String poolId) {
        return mPools.get(poolId);
    }
}
