package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.util.Coin;

/**
 * Yunbi's BTS/CNY market ("btscny"), market id "122".
 */
public class YunbiTradeMarketBts extends YunbiTradeMarket {

    public static YunbiTradeMarketBts newInstance() {
        return new YunbiTradeMarketBts("122", Coin.BTS, R.string.yunbi, R.drawable.ic_yunbi_logo, R.string.yunbi_desc, new Formatter());
    }

    public YunbiTradeMarketBts(String id, Coin coin, int name, int logo, int desc, IFormatter formatter) {
        super(id, coin, name, logo, desc, formatter, "btscny");
    }
}
