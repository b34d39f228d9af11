package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.util.Coin;

/**
 * Yunbi's BTC/CNY market ("btccny"), market id "46".
 */
public class YunbiTradeMarketBtc extends YunbiTradeMarket {

    public static YunbiTradeMarketBtc newInstance() {
        return new YunbiTradeMarketBtc("46", Coin.BTC, R.string.yunbi, R.drawable.ic_yunbi_logo, R.string.yunbi_desc, new FormatterBtc());
    }

    public YunbiTradeMarketBtc(String id, Coin coin, int name, int logo, int desc, IFormatter formatter) {
        super(id, coin, name, logo, desc, formatter, "btccny");
    }
}
