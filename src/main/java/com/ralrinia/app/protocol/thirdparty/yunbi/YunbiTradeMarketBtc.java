/*
 * Sets up the BTC market: API code "btccny", price step 0.01 and the BTC formatter, with
 * newInstance as the only way to create one.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Coin;

/**
 * Yunbi's BTC/CNY market, id "46".
 */
public class YunbiTradeMarketBtc extends YunbiTradeMarket {

    public static YunbiTradeMarketBtc newInstance() {
        return new YunbiTradeMarketBtc();
    }

    private YunbiTradeMarketBtc() {
        super("46", Coin.BTC, "btccny", 0.01, R.string.yunbi, R.drawable.ic_yunbi_logo, R.string.yunbi_desc, new FormatterBtc());
    }
}
