/*
 * Turns a depth reply into two price-amount lists once the base Result finds no error object; a
 * failed reply leaves both lists empty rather than throwing.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.IOrderBook;
import com.ralrinia.app.protocol.thirdparty.PriceAmount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A depth reply: "bids" fill the buy list and "asks" the sell list, each entry a [price, volume]
 * pair, in the order of the reply.
 */
public class OrderBook extends Result implements IOrderBook {

    private List<PriceAmount> mBuyItems = new ArrayList<>();
    private List<PriceAmount> mSellItems = new ArrayList<>();

    public OrderBook(String json) throws JSONException {
        super(json);
        if (isSuccess()) {
            JSONObject jsonObject = new JSONObject(json);
            // Both keys are required on success; getJSONArray throws JSONException if either is
            // missing.
            fillItems(mBuyItems, jsonObject.getJSONArray("bids"));
            fillItems(mSellItems, jsonObject.getJSONArray("asks"));
        }
    }

    /**
     * Appends to the given list, with index 0 as the price and index 1 as the amount. For example,
     * ["4000.5", "0.2"] gives price 4000.5 and amount 0.2, since getDouble also parses numeric
     * strings.
     */
    private void fillItems(List<PriceAmount> priceAmounts, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray pair = jsonArray.getJSONArray(i);
            PriceAmount item = new PriceAmount();
            item.price = pair.getDouble(0);
            item.amount = pair.getDouble(1);
            priceAmounts.add(item);
        }
    }

    @Override
    public List<PriceAmount> getBuyList() {
        // Returns the held list itself, so changes made by the caller change this book.
        return mBuyItems;
    }

    @Override
    public List<PriceAmount> getSellList() {
        return mSellItems;
    }
}
