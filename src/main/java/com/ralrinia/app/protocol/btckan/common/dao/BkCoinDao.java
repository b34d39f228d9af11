/*
 * Describes one coin with its balances and capability flags, and makes it sortable in an indexed
 * list. The abbreviation and index letter are derived lazily from the symbol by checkInit and then
 * cached, so every accessor that reads them calls checkInit first. compareTo orders coins by index
 * letter and puts abbreviations that start with "#" last. getSortBalance gives a separate,
 * balance-based sort key.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

public class BkCoinDao implements Serializable, Abbreviated, Comparable<BkCoinDao> {
    private String coinKey;
    private String symbol;
    private String nameZh;
    private String nameEn;
    private int coinAccuracy;
    private int depositEnable;//是否可充值 0：不可用，1：可用
    private int withdrawEnable;//是否可提现 0：不可用，1：可用
    private int innerTransferEnable;//是否可站内转账 0：不可用，1：可用
    private int tradeEnable;
    private String availableBalance;//可用余额
    private String frozenBalance;//冻结余额
    private AssetsRate rate;
    private LogosEntity logos;

    //登记索引属性
    private String mInitial;//索引字母
    private String mAbbreviation;//全拼

    /**
     * Computes only while mAbbreviation is still null, so both cached values reflect the symbol at
     * the first call; the initial is the abbreviation's first character.
     */
    public void checkInit() {
        if (mAbbreviation == null) {
            mAbbreviation = ContactsUtils.getAbbreviation(getSymbol());
            mInitial = mAbbreviation.substring(0, 1);
        }
    }

    @Override
    public String getInitial() {
        checkInit();
        return mInitial;
    }

    public String getAbbreviation() {
        checkInit();
        return mAbbreviation;
    }

    /**
     * If exactly one side starts with "#", that alone decides the order. Otherwise only the
     * initials are compared, so abbreviations "btc" and "bch" compare as 0.
     */
    @Override
    public int compareTo(BkCoinDao another) {
        checkInit();
        if (this.getAbbreviation().equals(another.getAbbreviation())) {
            return 0;
        }
        boolean meStartWithHash = this.getAbbreviation().startsWith("#");
        boolean otherStartWithHash = another.getAbbreviation().startsWith("#");
        //将#号放在最后
        if (meStartWithHash ^ otherStartWithHash) {
            if (meStartWithHash) {
                return 1;
            } else {
                return -1;
            }
        }
        //按索引字母升序
        return this.getInitial().compareTo(another.getInitial());
    }

    /**
     * 按汇率换算后的可用余额，用于排序
     */
    public double getSortBalance() {
        // A null rate gives 0; otherwise the available balance and the rate's getRateFormCurrency
        // value are passed to ConvertUtils.mul.
        if (getRate() != null) {
            return ConvertUtils.mul(getAvailableBalance(), getRate().getRateFormCurrency());
        }
        return 0d;
    }

    public LogosEntity getLogos() {
        return logos;
    }

    public AssetsRate getRate() {
        return rate;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getCoinAccuracy() {
        return coinAccuracy;
    }

    /**
     * Each isSupport check is true only for the exact value 1; 0 or any other number reads as
     * unsupported.
     */
    public boolean isSupportDeposit() {
        return 1 == depositEnable;
    }

    public boolean isSupportWithdraw() {
        return 1 == withdrawEnable;
    }

    public boolean isSupportInnerTransfer() {
        return 1 == innerTransferEnable;
    }

    public boolean isSupportTrade() {
        return 1 == tradeEnable;
    }


    /**
     * The stored string is converted by ConvertUtils.apiDoubleStringToDouble, with 0d as its
     * second argument.
     */
    public double getAvailableBalance() {
        return ConvertUtils.apiDoubleStringToDouble(availableBalance, 0d);
    }

    public String getFrozenBalance() {
        return frozenBalance;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing BkCoinDao instance.
     */
    public class LogosEntity implements Serializable {
        private String icon;//币种图标颜色
        private String black_icon;//币种图标黑白

        public String getIcon() {
            return icon;
        }

        public String getBlackIcon() {
            return black_icon;
        }

    }
}
