/*
 * Holds one side of an order book as a list of price/amount levels. It can be built from a JSON
 * array or by copying another list, and it can sum amounts cumulatively up to a chosen level.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.PriceAmount;
import com.ralrinia.app.protocol.thirdparty.TradeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepthList implements Serializable {

	private List<PriceAmount> mItems = new ArrayList<PriceAmount>();
	
	public DepthList(String buyListJson) throws JSONException {
		JSONArray array = new JSONArray(buyListJson);
		fillDepthItems(array, mItems);
	}
	
	/**
	 * Each item is copied with new PriceAmount, so changes to the copy do not reach the source
	 * list; needSort only reverses the copied order and does not sort by price.
	 */
	public DepthList(List<PriceAmount> list, boolean needSort) {
		for (PriceAmount item : list) {
			mItems.add(new PriceAmount(item));
		}
		if (needSort) {
			Collections.reverse(mItems);
		}
	}
	
	private void fillDepthItems(JSONArray array, List<PriceAmount> items) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			PriceAmount pa = new PriceAmount();
			// Missing or non-numeric price or amount fields become 0 rather than failing the
			// parse.
			pa.price = obj.optDouble("price", 0);
			pa.amount = obj.optDouble("amount", 0);
			items.add(pa);
		}		
	}
	
	public int count() {
		return mItems.size();
	}
	
	public PriceAmount get(int index) {
		return mItems.get(index);
	}
	
	
	public DepthList cloneReversedItems() {
		return new DepthList(mItems, true);
	} 
	
	public DepthList cloneItems() {
		return new DepthList(mItems, false);
	}
	
	/**
	 * Finds pa with indexOf, so equality follows PriceAmount.equals; if pa is not found it returns
	 * 0. SELL sums from pa to the end of the list, any other type sums from the start through pa.
	 * With amounts [1,2,3] and pa at index 1, SELL gives 2+3=5 and BUY gives 1+2=3.
	 */
	public double getAccumulativeAmount(PriceAmount pa, TradeType type) {
		double amount = 0;
		int idx = mItems.indexOf(pa);
		if (idx >= 0) {
			if (type.equals(TradeType.SELL)) {
				for (int i = mItems.size() - 1; i >= idx; i--) {
					PriceAmount target = mItems.get(i);
					amount += target.amount;
				}
			} else {
				for (int i = 0; i <= idx; i++) {
					PriceAmount target = mItems.get(i);
					amount += target.amount;					
				}
			}
		}
		return amount;
	}

	/**
	 * Returns the internal list itself, so callers that modify it change this DepthList.
	 */
	public List<PriceAmount> getItems() {
		return mItems;
	}
	
}
