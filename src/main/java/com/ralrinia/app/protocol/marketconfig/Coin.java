/*
 * Holds one coin entry parsed by MarketConfigs, which copies title, coin_name_other and hide_price
 * into each matching MarketConfig.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class Coin implements Serializable {
    public String title;
    public String coin_name_other;
    public String name;
    public int hide_price;
}
