/*
 * One per-coin asset row. It holds coin metadata (CoinBean), balances (BalanceBean) and price,
 * cost and profit strings, each string with a parsed double view through ConvertUtils. It
 * implements Abbreviated by deriving an abbreviation from the coin symbol lazily on first request,
 * caching it, and returning the same value as the initial. getSortAmountPosition combines the
 * total balance and the price into a sort key. The nested ExchangeTransferSettingBean lists
 * from–to swap pairs.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.util.ConvertUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssetsBean implements Serializable, Abbreviated {

    /**
     * Source of the symbol used by checkInit; while it is null, no abbreviation is computed.
     */
    private CoinBean coin;
    private BalanceBean balance;
    private String price;
    private String cost;
    private String profit;
    private String profitRate;
    /**
     * Gson maps the JSON key sub_icon onto this field; the two fields below are mapped the same
     * way for sub_name and sub_key.
     */
    @SerializedName("sub_icon")
    private String subIcon;
    @SerializedName("sub_name")
    private String subName;
    @SerializedName("sub_key")
    private String subKey;

    /**
     * Has no SerializedName, so Gson would look for the JSON key subKeyToClick; callers can also
     * set it with setSubKeyToClick.
     */
    private String subKeyToClick;

    @Override
    public String getInitial() {
        checkInit();
        return mInitial;
    }

    public String getAbbreviation() {
        // Shares the lazily computed value with getInitial; both fields always hold the same
        // string.
        checkInit();
        return mAbbreviation;
    }

    private String mInitial;
    private String mAbbreviation;
    /**
     * Computes the abbreviation only while it is still null and a coin exists. The result is
     * cached in both fields, so later calls skip ContactsUtils. If coin arrives later, the next
     * call fills the cache. If the abbreviation utility returns null, the lookup is repeated on
     * each call.
     */
    public void checkInit() {
        if (mAbbreviation == null && coin != null) {
            mInitial = mAbbreviation = ContactsUtils.getAbbreviation(coin.getSymbol());
        }
    }

    public String getSubKeyToClick() {
        return subKeyToClick;
    }

    public void setSubKeyToClick(String subKeyToClick) {
        this.subKeyToClick = subKeyToClick;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public String getSubIcon() {
        return subIcon;
    }

    public void setSubIcon(String subIcon) {
        this.subIcon = subIcon;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    // 排序用
    public double getSortAmountPosition() {
        // Combines the parsed total balance with the parsed price through ConvertUtils.mul. It
        // requires balance to be non-null, otherwise calling getTotalBalanceDouble throws
        // NullPointerException. For example, a total of "2" and a price of "3.5" give the factors
        // 2.0 and 3.5.
        return ConvertUtils.mul(balance.getTotalBalanceDouble(), getPriceDouble());
    }

    public CoinBean getCoin() {
        return coin;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public double getPriceDouble() {
        // Parses price with ConvertUtils.stringToDouble, passing 0 as the second argument. The
        // cost, profit and profitRate views below follow the same pattern.
        return ConvertUtils.stringToDouble(price, 0);
    }

    public String getPrice() {
        return price;
    }

    public String getCost() {
        return cost;
    }

    public double getCostDouble() {
        return ConvertUtils.stringToDouble(cost, 0);
    }

    public String getProfit() {
        return profit;
    }

    public double getProfitDouble() {
        return ConvertUtils.stringToDouble(profit, 0);
    }

    public String getProfitRate() {
        return profitRate;
    }

    public double getProfitRateDouble() {
        return ConvertUtils.stringToDouble(profitRate, 0);
    }

    /**
     * Coin metadata. Capability flags are stored as ints and read back as booleans that are true
     * only for exactly 1.
     */
    public static class CoinBean implements Serializable {

        private String icon;

        public String getIcon() {
            return icon;
        }

        /** 是否为TOP **/
        private int isTop;
        /** 交易范式symbol **/
        private TradePair shiftSymbol;
        public TradePair getShiftSymbol() {
            return shiftSymbol;
        }


        /** 币种key * */
        private String coin;


        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        /** 币种对应的key **/
        private String coinKey;

        public String getCoinKey() {
            return coinKey;
        }

        public void setCoinKey(String coinKey) {
            this.coinKey = coinKey;
        }

        private String symbol;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Chinese and English display names are kept side by side; nothing here picks between
         * them.
         */
        private String nameCN;

        public String getNameCN() {
            return nameCN;
        }

        public void setNameCN(String nameCN) {
            this.nameCN = nameCN;
        }

        private String nameEN;

        public String getNameEN() {
            return nameEN;
        }

        public void setNameEN(String nameEN) {
            this.nameEN = nameEN;
        }

        private int withdrawEnable;

        public int getWithdrawEnable() {
            return withdrawEnable;
        }

        public void setWithdrawEnable(int withdrawEnable) {
            this.withdrawEnable = withdrawEnable;
        }

        private int depositEnable;

        public int getDepositEnable() {
            return depositEnable;
        }

        public void setDepositEnable(int depositEnable) {
            this.depositEnable = depositEnable;
        }

        private int innerTransferEnable;

        public int getInnerTransferEnable() {
            return innerTransferEnable;
        }

        public void setInnerTransferEnable(int innerTransferEnable) {
            this.innerTransferEnable = innerTransferEnable;
        }

        /**
         * Has a setter but no plain getter; it is read only through isSupportSelfTransfer.
         */
        private int selfTransferEnable;
        public void setSelfTransferEnable(int selfTransferEnable) {
            this.selfTransferEnable = selfTransferEnable;
        }

        private int tradeEnable;

        public int getTradeEnable() {
            return tradeEnable;
        }

        public void setTradeEnable(int tradeEnable) {
            this.tradeEnable = tradeEnable;
        }

        /**
         * Number of decimals for displaying this coin, kept as given with no clamping.
         */
        private int displayDecimal;

        public int getDisplayDecimal() {
            return displayDecimal;
        }

        public void setDisplayDecimal(int displayDecimal) {
            this.displayDecimal = displayDecimal;
        }

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
        /** 是否是置顶资产， 取 isTop 字段判断 **/
        public boolean isTop() {
            return isTop == 1;
        }
        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }


        /** 1 是支持 兑换，0 不支持 **/
        public boolean isSupportSwap() {
            // Any value other than 1, including 2 or -1, reads as unsupported. The same rule holds
            // for every isSupport method here.
            return 1 == swapEnable;
        }

        /** 1 是支持 充值，0 不支持 **/
        public boolean isSupportDeposit() {
            return 1 == depositEnable;
        }

        /** 1 是支持 提现，0 不支持 **/
        public boolean isSupportWithdraw() {
            return 1 == withdrawEnable;
        }

        /** 1 是支持 内部地址提现，0 不支持 **/
        public boolean isSupportInnerTransfer() {
            return 1 == innerTransferEnable;
        }

        /** 1 是支持 自身地址提现，0 不支持 **/
        public boolean isSupportSelfTransfer() {
            return selfTransferEnable == 1;
        }

        /** 1 是支持 交易入口，0 不支持 **/
        public boolean isSupportTrade() {
            return 1 == tradeEnable;
        }

        /**
         * Declared after isSupportSwap reads it; field order does not matter in Java, and it
         * defaults to 0, meaning unsupported, when absent.
         */
        private int swapEnable;


        public int getSwapEnable() {
            return swapEnable;
        }

        public void setSwapEnable(int swapEnable) {
            this.swapEnable = swapEnable;
        }

        /** 支持兑换的 from--to 兑换对 **/
        private List<ExchangeTransferSettingBean> exchangeTransferSetting;
        public List<ExchangeTransferSettingBean> getExchangeTransferSetting() {
            return exchangeTransferSetting;
        }

        public void setExchangeTransferSetting(List<ExchangeTransferSettingBean> exchangeTransferSetting) {
            this.exchangeTransferSetting = exchangeTransferSetting;
        }

        /**
         * One directed swap pair: from and to are coin identifiers, and enable is kept as a raw
         * int with no boolean view.
         */
        public static class ExchangeTransferSettingBean implements Serializable {
            private String from;
            private String to;
            private int enable;

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getTo() {
                return to;
            }

            public void setTo(String to) {
                this.to = to;
            }

            public int getEnable() {
                return enable;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

        }
    }

    /**
     * Balance figures kept as strings. Parsed double views exist only for total, available and
     * frozen; withdraw, locked and usd stay as strings.
     */
    public static class BalanceBean implements Serializable {

        private String usd;
        private String totalBalance;
        private String availableBalance;
        private String frozenBalance;
        private String lockedBalance;
        private String withdrawBalance;

        public String getUsd() {
            return usd;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public void setTotalBalance(String totalBalance) {
            this.totalBalance = totalBalance;
        }

        public double getTotalBalanceDouble() {
            // Parses totalBalance with ConvertUtils.stringToDouble, passing 0 as the second
            // argument; getSortAmountPosition uses this value as one factor of its sort key.
            return ConvertUtils.stringToDouble(totalBalance, 0);
        }

        public String getAvailableBalance() {
            return availableBalance;
        }

        public double getAvailableBalanceDouble() {
            return ConvertUtils.stringToDouble(availableBalance, 0);
        }

        public void setAvailableBalance(String availableBalance) {
            this.availableBalance = availableBalance;
        }

        public String getFrozenBalance() {
            return frozenBalance;
        }

        public double getFrozenBalanceDouble() {
            return ConvertUtils.stringToDouble(frozenBalance, 0);
        }

        public void setFrozenBalance(String frozenBalance) {
            this.frozenBalance = frozenBalance;
        }

        public String getWithdrawBalance() {
            return withdrawBalance;
        }

        public void setWithdrawBalance(String withdrawBalance) {
            this.withdrawBalance = withdrawBalance;
        }

        public String getLockedBalance() {
            return lockedBalance;
        }

        public void setLockedBalance(String lockedBalance) {
            this.lockedBalance = lockedBalance;
        }
    }
}
