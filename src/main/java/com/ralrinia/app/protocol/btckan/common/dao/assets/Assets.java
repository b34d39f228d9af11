/*
 * Top-level asset summary. It holds an account, total balance, profit figures and links as
 * strings, an AssetsRate, a list of per-coin AssetsBean entries, a MarginBalanceBean of
 * sub-accounts, and tip entries. Amounts stay as strings for display; only the petty threshold
 * gets a numeric view, parsed through ConvertUtils. It inherits whatever ResultDao carries.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

public class Assets extends ResultDao {


    private String url;
    private String account;
    private String totalBalance;
    private AssetsRate rate;
    private String todayProfit;
    private String todayProfitRate;
    private String holdingProfit;
    private String holdingProfitRate;
    /**
     * Has a setter and a getter but no numeric view, unlike pettyThreshold.
     */
    private String unrealizedProfit;
    /** 估算总资产 */
    private String holdingProfitTitle;
    private String holdingProfitInfo;
    private String history_url;
    private String profit_url;
    /**
     * Per-coin rows; getAssets and setAssets hand over this list reference without copying.
     */
    private List<AssetsBean> assets;
    /**
     * Sub-account totals, grouped by MarginBalanceBean into a coin side and a usd side.
     */
    private MarginBalanceBean subAccounts;
    /**
     * Getter-only, so it is set reflectively or stays null.
     */
    private List<AssetsTipBean> assetsTips;

    public List<AssetsTipBean> getAssetsTips() {
        return assetsTips;
    }

    public String getHoldingProfitTitle() {
        return holdingProfitTitle;
    }

    /** 估算总资产 明细*/
    public String getHoldingProfitInfo() {
        return holdingProfitInfo;
    }

    public String getHistory_url() {
        return history_url;
    }

    public void setHistory_url(String history_url) {
        this.history_url = history_url;
    }

    public String getProfit_url() {
        return profit_url;
    }

    public void setProfit_url(String profit_url) {
        this.profit_url = profit_url;
    }


    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setRate(AssetsRate rate) {
        this.rate = rate;
    }

    public void setTodayProfit(String todayProfit) {
        this.todayProfit = todayProfit;
    }

    public void setTodayProfitRate(String todayProfitRate) {
        this.todayProfitRate = todayProfitRate;
    }

    public void setHoldingProfit(String holdingProfit) {
        this.holdingProfit = holdingProfit;
    }

    public String getHoldingProfitRate() {
        return holdingProfitRate;
    }

    public void setHoldingProfitRate(String holdingProfitRate) {
        this.holdingProfitRate = holdingProfitRate;
    }

    public void setUnrealizedProfit(String unrealizedProfit) {
        this.unrealizedProfit = unrealizedProfit;
    }

    public String getUrl() {
        return url;
    }

    public String getTodayProfitRate() {
        return todayProfitRate;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public String getTodayProfit() {
        return todayProfit;
    }

    /**
     * These display fields sit alongside the account totals and are independent of them; the
     * getters and setters below touch only these values.
     */
    private String icon;
    private String icon_dark;
    private String exchange;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_dark() {
        return icon_dark;
    }

    public void setIcon_dark(String icon_dark) {
        this.icon_dark = icon_dark;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public AssetsRate getRate() {
        return rate;
    }
    /** 小额资产转换额度阈值 */
    private String pettyThreshold;

    public String getPettyThreshold() {
        return pettyThreshold;
    }

    public double getPettyThresholdDouble(){
        // Parses the threshold string with ConvertUtils.stringToDouble, passing 0 as the second
        // argument, for numeric comparison against asset values.
        return ConvertUtils.stringToDouble(pettyThreshold,0);
    }

    public String getUnrealizedProfit() {
        return unrealizedProfit;
    }

    public String getHoldingProfit() {
        return holdingProfit;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    public MarginBalanceBean getSubAccounts() {
        return subAccounts;
    }

    public void setSubAccounts(MarginBalanceBean subAccounts) {
        this.subAccounts = subAccounts;
    }



}
