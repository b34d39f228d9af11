package com.ralrinia.app.protocol.btckan.common.dao.contract;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 币币合约
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({SpotTab.SPOT_ORDER_LIST, SpotTab.SPOT_ASSET})
public @interface SpotTab {
    /**
     * 币币的委托列表
     */
    String SPOT_ORDER_LIST = "spot_order_list";
    /**
     * 币币的资产
     */
    String SPOT_ASSET = "spot_asset";

}
