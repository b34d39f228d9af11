/*
 * Sets up the BTS market: API code "btscny", price step 0.0001 and the plain Formatter, with
 * newInstance as the only way to create one.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Coin;

/**
 * Yunbi's BTS/CNY market, id "122".
 */
public class YunbiTradeMarketBts extends YunbiTradeMarket {

    public static YunbiTradeMarketBts newInstance() {
        return new YunbiTradeMarketBts();
    }

    private YunbiTradeMarketBts() {
        super("122", Coin.BTS, "btscny", 0.0001, R.string.yunbi, R.drawable.ic_yunbi_logo, R.string.yunbi_desc, new Formatter());
    }
}
