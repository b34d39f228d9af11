/*
 * Parses the mining JSON into BTC and LTC profitability figures and a list of per-pool monitor
 * items. The constructor reads the required top-level BTC fields and builds a PoolConfig from the
 * optional "config" string. It then fills the BTC pools, reads the required "LTC" object and fills
 * the LTC pools the same way. PoolConfig must be built before fillPoolList runs, because pool
 * names are looked up in it. A missing required key throws JSONException and stops construction.
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.R;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Mining {
    public String difficulty;
    public double btc_per_Gday;
    public double cny_per_Gday;
    public double usd_per_Gday;
    public double next_btc_per_Gday;
    public double next_cny_per_Gday;
    public double next_usd_per_Gday;
    public double next_difficulty_time;

    public double ltc_adjust_time;
    public double ltc_speed_per_day;
    public double ltc_next_speed_per_day;
    public double ltc_cny_per_day;
    public double ltc_next_cny_per_day;
    public double ltc_usd_per_day;
    public double ltc_next_usd_per_day;

    /**
     * Each coin's pools are added at the front and its total at the end. After both coins the
     * order is: LTC pools, BTC pools, BTC total, LTC total. Within one coin the pools appear in
     * the reverse of the JSON key order.
     */
    private List<MonitorItem> mMonitorItems = new ArrayList<>();

    /**
     * One total per coin. A coin has no entry when its JSON has no "pools.pool" object.
     */
    private Map<CoinType, MonitorItem> mTotals = new HashMap<>();

    private PoolConfig mPoolConfig;

    public Mining(String json) throws JSONException {

        JSONObject root = new JSONObject(json);

        this.difficulty = root.getString("difficulty");
        this.btc_per_Gday = root.getDouble("btc_per_Gday");
        this.cny_per_Gday = root.getDouble("cny_per_Gday");
        this.usd_per_Gday = root.getDouble("usd_per_Gday");
        this.next_btc_per_Gday = root.getDouble("next_btc_per_Gday");
        this.next_cny_per_Gday = root.getDouble("next_cny_per_Gday");
        this.next_usd_per_Gday = root.getDouble("next_usd_per_Gday");
        this.next_difficulty_time = root.getDouble("next_difficulty_time");


        // A missing "config" key yields null here, so no PoolConfig is built and no pool names are
        // filled in.
        String configStr = root.optString("config", null);
        if (configStr != null) {
            mPoolConfig = new PoolConfig(configStr);
        }

        fillPoolList(root, CoinType.BTC);

        // getJSONObject makes the "LTC" object mandatory; without it the whole parse fails after
        // the BTC pools are already filled.
        JSONObject ltcRoot = root.getJSONObject("LTC");
        this.ltc_adjust_time = ltcRoot.getDouble("adjust_time");
        this.ltc_speed_per_day = ltcRoot.getDouble("speed_per_day");
        this.ltc_next_speed_per_day = ltcRoot.getDouble("next_speed_per_day");
        this.ltc_cny_per_day = ltcRoot.getDouble("cny_per_day");
        this.ltc_next_cny_per_day = ltcRoot.getDouble("next_cny_per_day");
        this.ltc_usd_per_day = ltcRoot.getDouble("usd_per_day");
        this.ltc_next_usd_per_day = ltcRoot.getDouble("next_usd_per_day");

        fillPoolList(ltcRoot, CoinType.LTC);
    }

    /**
     * Does nothing when "pools" or "pools.pool" is missing. Once "pool" exists, "pools.total" is
     * required and its absence throws.
     */
    private void fillPoolList(JSONObject root, CoinType t) throws JSONException {
        JSONObject pools = root.optJSONObject("pools");
        if (pools != null) {
            JSONObject pool = pools.optJSONObject("pool");
            if (pool != null) {
                Iterator i = pool.keys();
                while (i.hasNext()) {
                    String poolId = (String) i.next();
                    MonitorItem item = getMonitorItem(t, poolId, pool.getJSONObject(poolId));
                    // The lookup uses the "pool_id" value inside the item, not the JSON key. When
                    // there is no config or no match, pool_name stays null.
                    if (mPoolConfig != null && mPoolConfig.getItem(item.pool_id) != null) {
                        item.pool_name = mPoolConfig.getItem(item.pool_id).name;
                    }
                    mMonitorItems.add(0, item);
                }
                // The total gets the id "-1", which tells it apart from the pool entries in the
                // shared list.
                MonitorItem total = getMonitorItem(t, "-1", root.optJSONObject("pools").getJSONObject("total"));
                mTotals.put(t, total);
                mMonitorItems.add(total);
            }
        }
    }

    /**
     * Builds one item from a pool or total object. All income, hash rate and paid/unpaid numbers
     * are required. pool_id defaults to "", and name defaults to the localized summary string.
     */
    private MonitorItem getMonitorItem(CoinType t, String poolId, JSONObject json) throws JSONException {
        MonitorItem monitorItem = new MonitorItem();
        monitorItem.id = poolId;
        monitorItem.hash_rate = json.getDouble("hash_rate");
        monitorItem.income_btc = json.getDouble("income_btc");
        monitorItem.income_cny = json.getDouble("income_cny");
        monitorItem.income_usd = json.getDouble("income_usd");
        monitorItem.next_income_btc = json.getDouble("next_income_btc");
        monitorItem.next_income_cny = json.getDouble("next_income_cny");
        monitorItem.next_income_usd = json.getDouble("next_income_usd");
        monitorItem.paid = json.getDouble("paid");
        monitorItem.unpaid = json.getDouble("unpaid");
        String updateTimeStr = json.optString("update_time", null);
        // An item without "update_time" is stamped with the time of parsing.
        monitorItem.update_time = updateTimeStr == null ? new Date(System.currentTimeMillis()) : ConvertUtils.btckanStringToDate(updateTimeStr);
        monitorItem.pool_id = json.optString("pool_id", "");
        monitorItem.coin = t;
        monitorItem.name = json.optString("name", Misc.getStringAnyWhere(R.string.public_summary));
        return monitorItem;
    }


    public Iterator iterator() {
        return mMonitorItems.iterator();
    }

    /**
     * Indexes the combined list in the order described at mMonitorItems; an index outside the list
     * throws.
     */
    public MonitorItem getItem(int index) {
        return mMonitorItems.get(index);
    }

    /**
     * Returns null for a coin with no total.
     */
    public MonitorItem getTotal(CoinType coing) {
        return mTotals.get(coing);
    }

}
