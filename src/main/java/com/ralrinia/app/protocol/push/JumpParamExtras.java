/*
 * Parses jump parameters that may use either camelCase or snake_case keys, keeping both spellings
 * of symbol id and trade type and letting the getters pick, camelCase first.
 */
package com.ralrinia.app.protocol.push;

import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpParamExtras {
    private boolean success = false;

    private String symbolId;
    private String symbol_id;
    private String tradeType;
    private String trade_type;

    public JumpParamExtras(String pay) {
        try {
            JSONObject jsonObj = new JSONObject(pay);
            symbol_id = jsonObj.optString("symbol_id");
            symbolId = jsonObj.optString("symbolId");
            trade_type = jsonObj.optString("trade_type");
            tradeType = jsonObj.optString("tradeType");

            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * E.g. JSON carrying only symbol_id 7 leaves symbolId empty, so 7 is returned; when both keys
     * are present symbolId wins.
     */
    public String getSymbolId() {
        if (Misc.isEmptyOrNull(symbolId)) {
            return symbol_id;
        }
        return symbolId;
    }

    /**
     * Takes tradeType, else trade_type, else BUY, then converts through TradeType.fromString; e.g.
     * JSON with only trade_type set passes that value on.
     */
    public TradeType getTradeType() {
        String tradeTypeValue = !Misc.isEmptyOrNull(tradeType) ? tradeType : trade_type;
        if (Misc.isEmptyOrNull(tradeTypeValue)) {
            tradeTypeValue = "BUY";
        }
        return TradeType.fromString(tradeTypeValue);
    }
}
