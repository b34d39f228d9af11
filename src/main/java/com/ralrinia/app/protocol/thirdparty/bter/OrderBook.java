/*
 * Turns a depth response into buy and sell lists of price and amount pairs for IOrderBook. The
 * constructor hands the raw JSON to the superclass and reads the result flag. It then runs
 * fillItems once on bids into the buy list and once on asks into the sell list. Both lists are
 * filled only during construction, and isSuccess judges the stored flag.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.protocol.thirdparty.IOrderBook;
import com.ralrinia.app.protocol.thirdparty.PriceAmount;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBook extends com.ralrinia.app.protocol.thirdparty.yunbi.Result implements IOrderBook{

    private List<PriceAmount> mBuyItems = new ArrayList<>();
    private List<PriceAmount> mSellItems = new ArrayList<>();

    private String result;

    public OrderBook(String json) throws JSONException {
        super(json);
        JSONObject jsonObject = new JSONObject(json);
        result = jsonObject.getString("result");
        fillItems(mBuyItems, jsonObject.getJSONArray("bids"));
        fillItems(mSellItems, jsonObject.getJSONArray("asks"));
    }

    /**
     * Each element must be a two-item array with price first: [6.5, 120] becomes price 6.5 and
     * amount 120. Items are appended in response order, and an empty array adds nothing.
     */
    private void fillItems(List<PriceAmount> priceAmounts, JSONArray jsonArray) throws JSONException {
        for (int i = 0, length = jsonArray.length() - 1; i <= length; i++) {
            JSONArray jsonArrayTemp = jsonArray.getJSONArray(i);
            PriceAmount item = new PriceAmount();
            item.price = jsonArrayTemp.getDouble(0);
            item.amount = jsonArrayTemp.getDouble(1);
            priceAmounts.add(item);
        }
    }

    /**
     * The internal list itself is returned, so a caller's changes to it are seen by this object.
     */
    public List<PriceAmount> getBuyList() {
        return mBuyItems;
    }

    public List<PriceAmount> getSellList() {
        return mSellItems;
    }

    @Override
    public boolean isSuccess() {
        // Only a non-empty result that trims to "true", in any letter case, counts as success, so
        // " TRUE " passes and "1" fails.
        return !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("true");
    }

}
