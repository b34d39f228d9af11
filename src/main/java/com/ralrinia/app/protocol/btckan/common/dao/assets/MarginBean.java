/*
 * Public-field holder for one sub-account side: the account, total balance and today's profit as
 * strings, plus its AssetsBean rows.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import java.io.Serializable;
import java.util.List;

public class MarginBean implements Serializable {

    public String account;
    public String totalBalance;
    public String todayProfit;
    public List<AssetsBean> assets;

}
