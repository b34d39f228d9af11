/*
 * Keeps server-provided display text as a three-level lookup, category name to WordbookCategory,
 * item name to WordbookItem and key to string, plus a global version. It is built from JSON
 * holding globalVer and a wordbook map, queried through getWord with a caller-supplied fallback,
 * reports each category's version for update requests, and merges categories from another Wordbook
 * through updateFrom.
 */
package com.ralrinia.app.protocol.wordbook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Wordbook {
    /**
     * Category and item names meant as the first two arguments of getWord; several item names
     * share the value status.
     */
    public static String CATEGORY_KYC = "kyc";

    public static String ITEM_KYC_STATUS = "status";
    public static String ITEM_KYC_TITLE = "title";

    public static String CATEGORY_AMOUNTLIMITS = "amountLimits";

    public static String ITEM_AMOUNTLIMITS_STATUS = "status";

    public static String CATEGORY_EXCHANGE_ORDER = "order";

    public static String ITEM_EXCHANGE_ORDER_STATE = "status";

    public static String CATEGORY_TX = "tx";

    public static String ITEM_TX_STATE = "state";
    public static String ITEM_TX_REASON = "reason";

    public static String CATEGORY_PAYMENT_METHOD = "paymentMethod";

    public static String ITEM_PAYMENT_METHOD_STATE = "status";

    public static String CATEGORY_SERVICE = "service";
    public static String ITEM_SERVICE_TYPE = "type";


    private String globalVer = "";
    private Map<String, WordbookCategory> categories = new HashMap<String, WordbookCategory>();

    public Wordbook() {

    }

    /**
     * A missing wordbook object yields no categories, and an absent globalVer becomes an empty
     * string.
     */
    public Wordbook(JSONObject json) throws JSONException {
        globalVer = json.optString("globalVer");
        JSONObject wordBooks = json.optJSONObject("wordbook");
        if (wordBooks != null) {
            for (final Iterator it = wordBooks.keys(); it.hasNext(); ) {
                String category = (String) it.next();
                categories.put(category, new WordbookCategory(wordBooks.getJSONObject(category)));
            }
        }
    }

    public String getVersion() {
        return globalVer;
    }

    public void setVersion(String ver) {

        globalVer = ver;
    }

    /**
     * Returns default_word whenever any level is missing or the value is null, e.g. getWord("tx",
     * "state", k, d) gives d unless category tx holds item state with key k.
     */
    public String getWord(String category, String item, String key, String default_word) {
        if (categories.containsKey(category)) {
            WordbookCategory wBc = categories.get(category);
            if (wBc == null) {
                return default_word;
            }
            WordbookItem itemW = wBc.getItem(item);
            if (itemW == null) {
                return default_word;
            }
            String rs = itemW.getValue(key);
            if (rs != null)
                return rs;
        }
        return default_word;
    }

    /**
     * Maps each category name to its version, skipping null entries; WordbookUpdateTask sends this
     * map so the server can compare versions.
     */
    public Map<String, String> getCategoryVersionList() {
        Map<String, String> rs = new HashMap<String, String>();
        for (final String category : categories.keySet()) {
            WordbookCategory wBc = categories.get(category);
            if (wBc != null)
                rs.put(category, wBc.getVersion());
        }
        return rs;
    }

    public Iterator categoryKeyIterator() {
        return categories.keySet().iterator();
    }

    public WordbookCategory getCategory(String category) {
        return categories.get(category);
    }

    /**
     * Replaces whole categories by name: those in wb overwrite the same names here, others are
     * kept, and globalVer is left unchanged.
     */
    public void updateFrom(Wordbook wb) {
        if (wb == null) {
            return;
        }
        for (final Iterator it = wb.categoryKeyIterator(); it.hasNext(); ) {
            String category = (String) it.next();
            categories.put(category, wb.getCategory(category));
        }
    }
}
