/*
 * Turns the markets-config JSON text into MarketConfig objects keyed by market id, with lookup
 * maps of sites and coins, and offers filtered or ordered views of them. The constructor reads
 * sites, coins and futures before markets, because each market takes its name, fee and coin labels
 * from those earlier maps. Markets sit in a LinkedHashMap, so each view follows parse order unless
 * it sorts. The filter methods return new containers that hold the same MarketConfig objects.
 */
package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MarketConfigs implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Insertion-ordered, so iteration follows the order markets were parsed; putting a repeated
     * market id replaces the value but keeps its first position.
     */
    public Map<String, MarketConfig> mMarketConfigs = new LinkedHashMap<>();

    private List<Coin> Coins = new ArrayList<>();
    /**
     * Both maps stay null until the JSON constructor reaches them; the no-arg constructor and the
     * filter results leave them null.
     */
    public HashMap<String,Site> sites_Map;
    public Map<String, Coin> coins_Map;

    public MarketConfigs() {
    }

    /**
     * All parsing sits in one try block: the first exception, from a missing section, a missing
     * show object, or a market whose coin or site is absent from the maps, is printed and ends
     * parsing, keeping the markets already put. Text whose data part is not a JSON object yields
     * an empty instance.
     */
    public MarketConfigs(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data_json = jsonObject.optString("data");
            if (Misc.isJsonObject(data_json)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data!=null) {
                    // 解析版本
                    String version = data.optString("version");
                    // Saved before anything else is parsed, so it is stored even if a later step
                    // fails.
                    Config.getInstance().saveVersion(version);

                    // 解析site
                    JSONObject sitesJson = data.optJSONObject("sites");
                    // optJSONObject gives null for a missing sites object, and calling keys on it
                    // then ends parsing with no markets.
                    sites_Map = new HashMap<String,Site>();
                    for (Iterator<String> it = sitesJson.keys();it.hasNext();){
                        String site_key = it.next();
                        JSONObject siteJson = sitesJson.optJSONObject(site_key);
                        String title = siteJson.optString("title","");
                        String url = siteJson.optString("url","");
                        String fee = siteJson.optString("fee","");
                        String logo = siteJson.optString("logo","");

                        Site sites = new Site();
                        sites.url = url;
                        sites.title = title;
                        sites.fee = fee;
                        sites.logo = logo;

                        sites_Map.put(site_key,sites);
                    }

                    // 解析coin
                    JSONObject coinsJson = data.optJSONObject("coins");
                    coins_Map = new HashMap<String,Coin>();
                    for (Iterator<String> it = coinsJson.keys();it.hasNext();){
                        String coin_key = it.next();
                        JSONObject coinJson = coinsJson.optJSONObject(coin_key);
                        String title = coinJson.optString("title","");
                        String coin_name_other = coinJson.optString("coin_name_other","");
                        String name = coinJson.optString("name","");
                        // A missing hide_price reads as 0; this int is later copied into each
                        // market using the coin.
                        int hide_price = coinJson.optInt("hide_price",0);

                        Coin coin = new Coin();
                        coin.title = title;
                        coin.coin_name_other = coin_name_other;
                        coin.name = name;
                        coin.hide_price = hide_price;
                        Coins.add(coin);

                        coins_Map.put(coin_key,coin);
                    }

                    // 解析future
                    JSONObject futuresJson = data.optJSONObject("futures");
                    Map<String, String> futuresMap = new HashMap<>();
                    for (Iterator<String> it = futuresJson.keys();it.hasNext();){
                        String futures_key = it.next();
                        JSONObject futureJson = futuresJson.getJSONObject(futures_key);
                        String title = futureJson.optString("title","");
                        futuresMap.put(futures_key,title);
                    }

                    // 解析market
                    JSONObject marketsJson = data.optJSONObject("markets");
                    for (Iterator<String> it = marketsJson.keys();it.hasNext();){
                        MarketConfig mc = new MarketConfig();

                        String market_id = it.next();
                        JSONObject marketsItemJson = marketsJson.getJSONObject(market_id);
                        mc.market_id = market_id;
                        mc.coin = marketsItemJson.optString("coin","");
                        mc.coinType = marketsItemJson.optString("coin","");
                        mc.site =  marketsItemJson.optString("site","");
                        mc.currency =  marketsItemJson.optString("currency","");
                        mc.type = marketsItemJson.optString("type","");
                        // show is required: getJSONObject throws when it is missing, which stops
                        // the whole parse.
                        JSONObject showJson = marketsItemJson.getJSONObject("show");
                        // Only a value of exactly 1 turns a flag on; a missing cs or dc reads as 0
                        // and overrides the true defaults in MarketConfig.
                        if (showJson.optInt("cs",0) == 1){
                            mc.support_cs = true;
                        }
                        else{
                            mc.support_cs = false;
                        }

                        if (showJson.optInt("dc",0) == 1){
                            mc.support_dc = true;
                        }
                        else{
                            mc.support_dc = false;
                        }

                        // 解析float
                        JSONObject floatJson = marketsItemJson.optJSONObject("float");
                        // Without a float object the three precisions keep their default 0.
                        if (floatJson!=null) {
                            mc.original_float = floatJson.optInt("original_float");
                            mc.cny_float = floatJson.optInt("cny_float");
                            mc.usd_float = floatJson.optInt("usd_float");
                        }

                        // Looked up by the raw coin string, before the %20 replacement below.
                        mc.coin_name = coins_Map.get(mc.coin).title;
                        mc.coin_name_other = coins_Map.get(mc.coin).coin_name_other;
                        mc.hide_price = coins_Map.get(mc.coin).hide_price;

                        //解析future
                        String symbol = marketsItemJson.optString("future","");
                        // Example: site title "X" with future symbol "q" mapped to title "Q" gives
                        // name "X·Q" and future "Q"; an empty or unknown symbol gives just "X" and
                        // leaves future empty.
                        if (!Misc.isEmptyOrNull(symbol) && futuresMap.get(symbol) != null) {
                            mc.name = sites_Map.get(mc.site).title + "·" + futuresMap.get(symbol);
                            mc.future = futuresMap.get(symbol);
                        }else{
                            mc.name = sites_Map.get(mc.site).title;
                        }

                        mc.fee = sites_Map.get(mc.site).fee;

                        // Only coin gets %20 turned into a space, as "a%20b" becomes "a b";
                        // coinType keeps the raw text used for the map lookups above.
                        mc.coin = marketsItemJson.optString("coin","").replace("%20"," ");

                        mMarketConfigs.put(market_id, mc);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public MarketConfig getItem(String market_id) {
        return mMarketConfigs.get(market_id);
    }

    public Iterator iterator() {
        // Iterates the live values in parse order; removing through this iterator removes from
        // mMarketConfigs.
        return mMarketConfigs.values().iterator();
    }

    public List<String> getMarketNameList() {
        List<String> list = new ArrayList<>();
        for (Iterator it = iterator(); it.hasNext(); ) {
            MarketConfig config = (MarketConfig) it.next();
            // Inserting at index 0 reverses the order: markets parsed as A, B, C give the names C,
            // B, A.
            list.add(0, config.name);
        }
        return list;
    }

    public String getMarketIdByName(String marketName) {
        // Returns the id of the first market in parse order whose name matches exactly, or null
        // when none does.
        for (Iterator it = iterator(); it.hasNext(); ) {
            MarketConfig config = (MarketConfig)it.next();
            if (config.name.equals(marketName)) {
                return config.market_id;
            }
        }
        return null;
    }

    public List<MarketConfig> getSortedMarketConfigs() {
        // A fresh list in parse order, so callers may sort or change it without touching the map.
        List<MarketConfig> v = new ArrayList<MarketConfig>(mMarketConfigs.values());
        return v;
    }

    public MarketConfigs createMarketConfigsByCoinType(CoinType coinType) {
        MarketConfigs marketConfigs = new MarketConfigs();
        for (Iterator it = iterator(); it.hasNext(); ) {
            MarketConfig config = (MarketConfig) it.next();
            // Compares against the coin after the %20 replacement, run through
            // CoinType.fromString; the result holds only mMarketConfigs, with its site and coin
            // maps null.
            if (coinType.equals(CoinType.fromString(config.coin))) {
                marketConfigs.mMarketConfigs.put(config.market_id, config);
            }
        }
        return marketConfigs;
    }

    public MarketConfigs createMarketConfigsByCoinType(String coinType) {
        MarketConfigs marketConfigs = new MarketConfigs();
        for (Iterator it = iterator(); it.hasNext(); ) {
            MarketConfig config = (MarketConfig) it.next();
            // Exact, case-sensitive match against coin after the %20 replacement.
            if (coinType.equals(config.coin)) {
                marketConfigs.mMarketConfigs.put(config.market_id, config);
            }
        }
        return marketConfigs;
    }

    public List<MarketConfig> createMarketConfigListByCoinType(String coinType) {
        List<MarketConfig> marketConfigs = new ArrayList<MarketConfig>();
        for (Iterator it = iterator(); it.hasNext(); ) {
            MarketConfig config = (MarketConfig) it.next();
            if (coinType.equals(config.coin)) {
                marketConfigs.add(config);
            }
        }

        // 排序
        Collections.sort(marketConfigs, new Comparator<MarketConfig>() {
            @Override
            public int compare(MarketConfig lhs, MarketConfig rhs) {
                if (lhs.attention_rate > rhs.attention_rate)
                    return -1;
                if (lhs.attention_rate < rhs.attention_rate)
                    return 1;
                return 0;
            }
        });

        return marketConfigs;
    }

    public List<Site> getSites() {
        // A copy of the HashMap values, so the order of the sites is unspecified.
        List<Site> v = new ArrayList<Site>(sites_Map.values());
        return v;
    }

    public List<Coin> getCoins() {
        return Coins;
    }
}
