/*
 * Parses a market-selection request into type, symbol, category, tag and market strings, each
 * empty when absent.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMarketSelectExtras {
    
	private String type;
	private String symbolId;
	private String categoryId;
	private String tagId;
	private String market;

    private boolean success = false;
    
	public WebMarketSelectExtras(String param) {
		try {
			JSONObject jsonObj = new JSONObject(param);
			type = jsonObj.optString("type");
			// Keys mix styles: symbol_id and category_id are snake_case while tagId is camelCase,
			// so the JSON must use these exact spellings.
			symbolId = jsonObj.optString("symbol_id");
			categoryId = jsonObj.optString("category_id");
			tagId = jsonObj.optString("tagId");
			market = jsonObj.optString("market");

            success = true;
        } catch (JSONException e) {
			success = false;
		}
	}

	public String getMarket() {
		return market;
	}

	public String getTagId() {
		return tagId;
	}

	public String getSymbolId() {
		return symbolId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getType() {
		return type;
	}

	public boolean isSuccess() {
		return success;
	}
}
