/*
 * Carries the full detail of one coin: identity and display names, switches for withdraw, deposit,
 * internal transfer and trade, tip texts and minimums, networks, balances, rate and logos. It also
 * holds 24-hour withdraw figures, locked assets and web3 chains. Most fields are plain getter and
 * setter pairs with no checks. Only the two tip getters substitute a value, returning "" in place
 * of an empty or null text. lockedAssets, web3Chains and latestWithdraw have a getter but no
 * setter here.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BkCoinInfoDao extends ResultDao implements Serializable {
    /**
     * id, coin and token are separate int identifiers, each 0 when absent.
     */
    private int id;//币种ID
    private String coinKey;
    private int coin;//btc_coin id
    private int token;//btc_coin token
    private String symbol;//name
    private String symbolDisplay;//显示为符号的币种名称
    private String nameZh;//中文显示
    private String nameEn;//英文显示
    private String alias;//null
    private String links;
    private String introZh;//zh langauge
    private String introEn;//en language
    private int coinAccuracy;
    /**
     * The four switches stay raw ints, with 0 off and 1 on, and their getters return the int
     * unchanged, so a value such as 2 is passed through untouched.
     */
    private int withdrawEnable;//0是未开启,1是开启
    private int depositEnable;//0是未开启,1是开启
    private int innerTransferEnable;//0是未开启,1是开启
    private int tradeEnable;//0是未开启,1是开启
    private String withdrawTips;//提币提示信息
    private String depositTips;//充币提示信息
    /**
     * Minimums, balances and the 24-hour withdraw figures are kept as strings exactly as received
     * and returned unparsed, so numeric conversion and empty handling fall to the caller.
     */
    private String withdrawMin;
    private String depositMin;
    /**
     * The Date accessors store and return the same mutable instance, without copying.
     */
    private Date createdAt;
    private Date updatedAt;
    /**
     * networks holds NetworksDao entries, while supportedNetworks, declared further down, holds
     * plain strings; the two lists are set independently and nothing here keeps them in step.
     */
    private List<NetworksDao> networks;
    private String availableBalance;//可用余额
    private String frozenBalance;//冻结余额 null
    private AssetsRate rate;
    private Logos logos;
    private String withdrawLimit24h;
    private String withdrawSummary24h;
    private LockedAssetsEntity lockedAssets;
    private List<Web3ChainDao> web3Chains;
    private LatestWithdrawDao latestWithdraw;

    /**
     * latestWithdraw, web3Chains and lockedAssets have no setter in this class, so nothing here
     * assigns them and they start null.
     */
    public LatestWithdrawDao getLatestWithdraw() {
        return latestWithdraw;
    }

    public List<Web3ChainDao> getWeb3Chains() {
        return web3Chains;
    }

    //后台-(币种新增网络)
    private List<String> supportedNetworks;

    public void setSupportedNetworks(List<String> supportedNetworks) {
        this.supportedNetworks = supportedNetworks;
    }

    public List<String> getSupportedNetworks() {
        return supportedNetworks;
    }

    /**
     * Leaves every field at its Java default: ints are 0, so all four switches read as off, and
     * references are null.
     */
    public BkCoinInfoDao() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCoinKey(String coinKey) {
        this.coinKey = coinKey;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbolDisplay(String symbolDisplay) {
        this.symbolDisplay = symbolDisplay;
    }

    public String getSymbolDisplay() {
        return symbolDisplay;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getLinks() {
        return links;
    }

    public void setIntroZh(String introZh) {
        this.introZh = introZh;
    }

    public String getIntroZh() {
        return introZh;
    }

    public void setIntroEn(String introEn) {
        this.introEn = introEn;
    }

    public String getIntroEn() {
        return introEn;
    }

    public void setCoinAccuracy(int coinAccuracy) {
        this.coinAccuracy = coinAccuracy;
    }

    public int getCoinAccuracy() {
        return coinAccuracy;
    }

    public void setWithdrawEnable(int withdrawEnable) {
        this.withdrawEnable = withdrawEnable;
    }

    public int getWithdrawEnable() {
        return withdrawEnable;
    }

    public void setDepositEnable(int depositEnable) {
        this.depositEnable = depositEnable;
    }

    public int getDepositEnable() {
        return depositEnable;
    }

    public void setInnerTransferEnable(int innerTransferEnable) {
        this.innerTransferEnable = innerTransferEnable;
    }

    public int getInnerTransferEnable() {
        return innerTransferEnable;
    }

    public void setTradeEnable(int tradeEnable) {
        this.tradeEnable = tradeEnable;
    }

    public int getTradeEnable() {
        return tradeEnable;
    }

    public void setWithdrawTips(String withdrawTips) {
        this.withdrawTips = withdrawTips;
    }

    public String getWithdrawTips() {
        // Returns "" rather than null when Misc.isEmptyOrNull reports the tips absent, so the
        // result can be shown directly. getDepositTips does the same, unlike getWithdrawMin and
        // getDepositMin, which can return null.
        if (Misc.isEmptyOrNull(withdrawTips)) {
            return "";
        }
        return withdrawTips;
    }

    public void setDepositTips(String depositTips) {
        this.depositTips = depositTips;
    }

    public String getDepositTips() {
        if (Misc.isEmptyOrNull(depositTips)) {
            return "";
        }
        return depositTips;
    }

    public void setWithdrawMin(String withdrawMin) {
        this.withdrawMin = withdrawMin;
    }

    public String getWithdrawMin() {
        return withdrawMin;
    }

    public void setDepositMin(String depositMin) {
        this.depositMin = depositMin;
    }

    public String getDepositMin() {
        return depositMin;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setNetworks(List<NetworksDao> networks) {
        this.networks = networks;
    }

    public List<NetworksDao> getNetworks() {
        return networks;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(String frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public AssetsRate getRate() {
        return rate;
    }

    public void setRate(AssetsRate rate) {
        this.rate = rate;
    }

    public Logos getLogos() {
        return logos;
    }

    public void setLogos(Logos logos) {
        this.logos = logos;
    }

    public String getWithdrawLimit24h() {
        return withdrawLimit24h;
    }

    public void setWithdrawLimit24h(String withdrawLimit24h) {
        this.withdrawLimit24h = withdrawLimit24h;
    }

    public String getWithdrawSummary24h() {
        return withdrawSummary24h;
    }

    public void setWithdrawSummary24h(String withdrawSummary24h) {
        this.withdrawSummary24h = withdrawSummary24h;
    }

    public LockedAssetsEntity getLockedAssets() {
        return lockedAssets;
    }

    /**
     * Static nested holder of locked-asset display text: three tip strings plus the locked amount
     * and its coin key, all read only through getters.
     */
    public static class LockedAssetsEntity implements Serializable {
        private String tip1;//锁仓
        private String tip2;//释放
        private String tip3;//币种
        private String amount;//锁仓数额
        private String coinKey;//币种名称

        public String getAmount() {
            return amount;
        }

        public String getCoinKey() {
            return coinKey;
        }

        public String getTip1() {
            return tip1;
        }

        public String getTip2() {
            return tip2;
        }

        public String getTip3() {
            return tip3;
        }
    }

    /**
     * Static nested pair of icon strings; unlike LockedAssetsEntity it has setters, and its
     * accessors keep the snake_case name black_icon.
     */
    public static class Logos implements Serializable {
        private String icon;
        private String black_icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBlack_icon() {
            return black_icon;
        }

        public void setBlack_icon(String black_icon) {
            this.black_icon = black_icon;
        }
    }

    /**
     * Static nested entry for one web3 chain: a token key, a chain name and an int precision that
     * is 0 when unset.
     */
    public static class Web3ChainDao implements Serializable {
        private String tokenKey;
        private String chain;
        private int precision;

        public String getTokenKey() {
            return tokenKey;
        }

        public String getChain() {
            return chain;
        }

        public int getPrecision() {
            return precision;
        }
    }
}
