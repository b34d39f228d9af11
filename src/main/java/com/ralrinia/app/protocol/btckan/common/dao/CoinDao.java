/*
 * Holds one coin's wallet and trading data as plain fields, with getters that turn them into
 * display values. String flags such as support_deposit count as set only when equal to "1", and
 * int flags such as support and is_top only when equal to 1. The value methods multiply a holding
 * by rate through ConvertUtils; the ones without the Actual suffix return -1 when rate is 0, so a
 * caller can tell a missing rate from a real zero. The abbreviation used by Abbreviated is built
 * from name on first access and then cached.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class CoinDao implements Serializable, Abbreviated {
    public String address;
    public double amount;
    public String icon;//Trade BTC
    public String coin;
    /**
     * Private, with a getter and setter but no public field, so it is set only through setSymbol
     * or deserialization.
     */
    private String symbol;
    public String title;
    public String name;
    public String token;//BTC
    public double balance;//Trade BTC
    public double rate;//Trade Total
    public double available;//可用
    public double frozen;//冻结（挂单）
    public double fiat;//钱包法币
    public String blackIcon;
    public String black_icon;
    /**
     * Kept as a String; getBalanceTotal parses it on each call instead of caching a double.
     */
    private String total;                    // 余额*汇率总和 （text_view_my_assets显示）
    private String support_deposit;         // 支持充值 1 支持
    private String support_withdraw;        // 支持提币 1 支持
    private String support_transfer;        // 支持内部转账 1 支持
    private int need_label;                 // label类型
    private int is_top;                 //是否屏蔽 1屏蔽
    private int decimal;
    /**
     * Per-direction transfer support flags, kept as strings in the inner supportsDao.
     */
    private supportsDao transfer;
    public int support;                     // 钱包和标的币相互划转的支持情况 （默认：1、支持）
    private String support_shift;           // 钱包和标的币相互划转的支持情况
    public String support_tip;              // 不支持的提示 (如：进入EOS主网才能划转)
    public String coinKey;                  // 用于相同币种不同类型比较，如BTC(107),BTC(171)
                                            // -- coinkey = eg: BTC();coin_type=eg: 107
    private String margin_symbol;
    /**
     * Memo settings returned as stored; nothing in this class reads inside it.
     */
    private Memo memo;

    /**
     * Category list returned and replaced by reference, with no copy made.
     */
    private List<CoinCategoryDao> category;

    /**
     * Cached abbreviation; null means checkInit has not run yet, and checkInit also fills
     * mInitial.
     */
    private String mAbbreviation;
    private String mInitial;

    /**
     * Computes the abbreviation from getName() only while mAbbreviation is null, so a later
     * setName does not refresh it. mInitial is set to the whole abbreviation, not to its first
     * character.
     */
    public void checkInit() {
        if (mAbbreviation == null) {

            mAbbreviation = ContactsUtils.getAbbreviation(getName());
            mInitial = mAbbreviation;
        }
    }

    public String getMarginSymbol() {
        return margin_symbol;
    }

    public void setMarginSymbol(String margin_symbol) {
        this.margin_symbol = margin_symbol;
    }

    /**
     * Parses the total string through ConvertUtils.stringToDouble, giving 0.0 as the fallback
     * value.
     */
    public double getBalanceTotal(){
        return ConvertUtils.stringToDouble(total,0.0);
    }

    public String getSupportTip(){return support_tip;};

    /**
     * Only the value 1 counts as supported; 0 or any other number reads as not supported.
     */
    public boolean isSupport() {
        return support == 1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAmount() {
        return amount;
    }

    public double getFiat() {
        return fiat;
    }

    public List<CoinCategoryDao> getCategory() {
        return category;
    }

    public void setCategory(List<CoinCategoryDao> category) {
        this.category = category;
    }

    /**
     * True only when is_top is exactly 1.
     */
    public boolean isTop() {
        return is_top ==1;
    }

    public void setIsTop(int isTop) {
        this.is_top = isTop;
    }

    /**
     * Runs checkInit first, so the first call on a new object fills both cached fields.
     */
    @Override
    public String getInitial() {
        checkInit();
        return mInitial;
    }

    /**
     * 首字母
     */
    public String getAbbreviation() {
        checkInit();
        return mAbbreviation;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public void setCoinKey(String coinKey) {
        this.coinKey = coinKey;
    }

    public boolean isSupportDeposit() {
        return "1".equals(support_deposit);
    }

    public boolean isSupportWithdraw() {
        return "1".equals(support_withdraw);
    }

    public boolean isSupportTransfer() {
        return "1".equals(support_transfer);
    }

    /**
     * Returns -1 as a sentinel when rate is exactly 0. Otherwise it returns balance * rate, for
     * example balance 2 and rate 30000 give 60000.
     */
    public double getTransferBalance(){
        if (rate == 0)
            return -1;
        else
            return ConvertUtils.mul(balance,rate);
    }

    /**
     * Same product as getTransferBalance but without the rate-0 check, so a rate of 0 goes into
     * the multiplication instead of giving -1.
     */
    public double getTransferBalanceActual(){
        return ConvertUtils.mul(balance, rate);
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Uses the coin field as the identifier, so getId and getCoin always return the same value.
     */
    public String getId() {
        return this.coin;
    }

    public String getCoin() {
        return coin;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Prefers black_icon and falls back to blackIcon only when black_icon is empty or null, since
     * either field name may be filled.
     */
    public String getBlackIcon() {
        if (Misc.isEmptyOrNull(black_icon)) {
            return blackIcon;
        }else {
            return black_icon;
        }
    }

    public double getBalance() {
        return balance;
    }

    public double getRate() {
        return rate;
    }

    public double getAvailable() {
        return available;
    }

    public double getFrozen() {
        return frozen;
    }

    /**
     * Adds frozen and available, then multiplies by rate, returning -1 when rate is 0. For example
     * frozen 1, available 2 and rate 3 give (1 + 2) * 3 = 9.
     */
    public double getTotal() {
        if(this.rate==0){
            return -1;
        }else {
            return ConvertUtils.mul(ConvertUtils.sum(this.frozen, this.available), this.rate);
        }
    }

    /**
     * Same formula as getTotal, without the -1 sentinel for a zero rate.
     */
    public double getTotalActual() {
        return ConvertUtils.mul(ConvertUtils.sum(this.frozen, this.available), this.rate);
    }

    /**
     * Values amount rather than frozen plus available: amount 4 and rate 5 give 20, and rate 0
     * gives -1.
     */
    public double getAmountBalance() {
        if (this.rate == 0) {
            return -1;
        } else {
            return ConvertUtils.mul(this.amount, this.rate);
        }
    }

    /**
     * Plain double addition in the coin's own unit, with no rate and no ConvertUtils call.
     */
    public double getTotalCoin() {
        return this.frozen + this.available;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public void setFrozen(double frozen) {
        this.frozen = frozen;
    }

    public supportsDao getTransfer() {return transfer;}

    public int getNeedLabel() {
        return need_label;
    }

    public Memo getMemo(){
        return memo;
    }

    /**
     * Writes both icon fields, so getBlackIcon returns this value whichever branch it takes.
     */
    public void setBlack_icon(String black_icon) {
        this.black_icon = black_icon;
        this.blackIcon = black_icon;
    }

    /**
     * support_shift has no getter here; this setter only stores it.
     */
    public void setSupport_shift(String support_shift) {
        this.support_shift = support_shift;
    }

    public void setSupport_deposit(String support_deposit) {
        this.support_deposit = support_deposit;
    }

    public void setSupport_withdraw(String support_withdraw) {
        this.support_withdraw = support_withdraw;
    }

    public void setSupport_transfer(String support_transfer) {
        this.support_transfer = support_transfer;
    }

    public void setTransfer(supportsDao transfer) {
        this.transfer = transfer;
    }

    public void setNeed_label(int need_label) {
        this.need_label = need_label;
    }

    public void setMemo(Memo memo) {
        this.memo = memo;
    }
    
    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    /**
     * Non-static inner class holding three transfer-direction flags as raw strings; callers
     * compare the returned text themselves.
     */
    public class supportsDao implements Serializable {
        String wal_tra;                // true 钱包支持划入OTC账户  false 不支持
        String tra_otc;                // true 平台内OTC支持划入金币 false 不支持
        String wal_otc;                // true OTC账户支持划出金币到个人钱包  false 不支持
        public String getWalTra() {return wal_tra;}
        public String getTraOtc() {return tra_otc;}
        public String getWalOtc() {return wal_otc;}
    }
}
