/*
 * Holds one contract configuration result as a serializable bean extending ResultDao, mixing
 * String and int fields with nested holders: LimitDao for four fields, BalanceDao for open_balance
 * and a ContractSymbolDao for contract_info. Most accessors copy values in and out unchanged, but
 * getContractMultiplier(), getCrossWalletBalance() and getInitialMargin() parse their String
 * fields into doubles through ConvertUtils.stringToDouble, passing 0.0 as the second argument. Two
 * methods read the copytrading int as booleans. Accessors mostly use camelCase names over
 * snake_case fields, some keep the underscore form, and several fields have a getter but no
 * setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

/**
 * Serializable is declared here as well as whatever ResultDao provides; no serialVersionUID is
 * set, so changing the field layout changes the derived serial version.
 */
public class ContractConfigDao extends ResultDao implements Serializable {
    private int update_interval;
    private String contract_id;
    private String margin_mode;
    private String margin_symbol;
    private String initial_margin;
    /**
     * margin_precision_display has a getter but no setter in this class.
     */
    private int margin_precision_display;
    public int getMarginPrecisionDisplay() {
        return margin_precision_display;
    }
    /**
     * Parses contract_multiplier on every call instead of caching the result, handing
     * ConvertUtils.stringToDouble the stored String and 0.0; the field itself has no setter.
     */
    public double getContractMultiplier() {
        return ConvertUtils.stringToDouble(contract_multiplier, 0.0);
    }

    private String contract_multiplier;
    private String trade_unit;
    private String wallet_balance;
    private String margin_balance;
    private String maintain_margin;
    private int actual_position_side;
    private String available_balance;
  private String cross_wallet_balance;
  /**
   * Uses the same parse-on-read pattern as getContractMultiplier(), so this class returns the
   * wallet balance as a double where ContractCommonDao returns a String.
   */
  public double getCrossWalletBalance() {
    return ConvertUtils.stringToDouble(cross_wallet_balance, 0.0);
  }
  /**
   * Parses the String initial_margin on each call; no setter is declared for that field or for
   * actual_position_side below.
   */
  public double getInitialMargin() {
    return ConvertUtils.stringToDouble(initial_margin, 0.0);
  }
  public int getActualPositionSide() {
    return actual_position_side;
  }

  public int getAutoAddMargin() {
        return auto_add_margin;
    }

    public void setAutoAddMargin(int auto_add_margin) {
        this.auto_add_margin = auto_add_margin;
    }

    /**
     * auto_add_margin is declared after its accessors and starts at 0 until setAutoAddMargin()
     * runs.
     */
    private int auto_add_margin;
    private int licence_agree;

    public String getMaxWithdrawAmount() {
        return max_withdraw_amount;
    }

    public void setMaxWithdrawAmount(String max_withdraw_amount) {
        this.max_withdraw_amount = max_withdraw_amount;
    }

    private String max_withdraw_amount;
    private String unrealized_pnl;

    /**
     * copy_tips has only this getter and stays null until the field is written directly.
     */
    public String getCopyTips() {
        return copy_tips;
    }

    private String copy_tips;

    /**
     * The four order_confirm ints are independent fields, each with its own getter and setter and
     * a default of 0.
     */
    public int getOrderConfirmLimit() {
        return order_confirm_limit;
    }

    public void setOrderConfirmLimit(int order_confirm_limit) {
        this.order_confirm_limit = order_confirm_limit;
    }

    private int order_confirm_limit;

    public int getOrderConfirmMarket() {
        return order_confirm_market;
    }

    public void setOrderConfirmMarket(int order_confirm_market) {
        this.order_confirm_market = order_confirm_market;
    }

    private int order_confirm_market;
    private int order_confirm_stop;
    public int getOrderConfirmStop() {
        return order_confirm_stop;
    }

    public void setOrderConfirmStop(int order_confirm_stop) {
        this.order_confirm_stop = order_confirm_stop;
    }

    public int getOrderConfirmClose() {
        return order_confirm_close;
    }

    public void setOrderConfirmClose(int order_confirm_close) {
        this.order_confirm_close = order_confirm_close;
    }

    private int order_confirm_close;

    /**
     * max_open_balance is a LimitDao here but a String in ContractCommonDao, so the two classes
     * cannot share values for it without conversion.
     */
    private LimitDao max_open_balance;

    /**
     * open_balance is a BalanceDao with a getter but no setter; the stored reference is returned
     * as is.
     */
    public BalanceDao getOpenBalance() {
        return open_balance;
    }

    public LimitDao getPositionAmount() {
        return position_amount;
    }

    private BalanceDao open_balance;

    public void setPositionAmount(LimitDao position_amount) {
        this.position_amount = position_amount;
    }

    private LimitDao position_amount;

    public String getAssumingPriceRate() {
        return assuming_price_rate;
    }

    public void setAssumingPriceRate(String assuming_price_rate) {
        this.assuming_price_rate = assuming_price_rate;
    }

    private String assuming_price_rate;

    public LimitDao getCloseAmountDisplay() {
        return close_amount_display;
    }

    public void setCloseAmountDisplay(LimitDao close_amount_display) {
        this.close_amount_display = close_amount_display;
    }

    private LimitDao close_amount_display;
    public LimitDao getCloseAmount() {
        return close_amount;
    }

    /**
     * This setter keeps the snake_case name while its getter is getCloseAmount(), so the pair does
     * not form one JavaBeans property name.
     */
    public void setClose_amount(LimitDao close_amount) {
        this.close_amount = close_amount;
    }

    private LimitDao close_amount;

    public LimitDao getMaxOpenBalance() {
        return max_open_balance;
    }

    /**
     * Same naming split as setClose_amount(): the getter is getMaxOpenBalance().
     */
    public void setMax_open_balance(LimitDao max_open_balance) {
        this.max_open_balance = max_open_balance;
    }

    public String getContractId() {
        return contract_id;
    }

    public void setContractId(String contract_id) {
        this.contract_id = contract_id;
    }

    /**
     * position_side is a String here, while ContractCommonDao stores its position_side as an int.
     */
    public String getPositionSide() {
        return position_side;
    }

    public void setPositionSide(String position_side) {
        this.position_side = position_side;
    }

    public String getMarginMode() {
        return margin_mode;
    }

    public void setMarginMode(String margin_mode) {
        this.margin_mode = margin_mode;
    }

    public String getMarginSymbol() {
        return margin_symbol;
    }

    public void setMarginSymbol(String margin_symbol) {
        this.margin_symbol = margin_symbol;
    }

    public String getWalletBalance() {
        return wallet_balance;
    }

    public void setWalletBalance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getMarginBalance() {
        return margin_balance;
    }

    public void setMarginBalance(String margin_balance) {
        this.margin_balance = margin_balance;
    }

    public String getMaintainMargin() {
        return maintain_margin;
    }

    public void setMaintainMargin(String maintain_margin) {
        this.maintain_margin = maintain_margin;
    }

    public String getAvailableBalance() {
        return available_balance;
    }

    public void setAvailableBalance(String available_balance) {
        this.available_balance = available_balance;
    }

    public String getUnrealizedPnl() {
        return unrealized_pnl;
    }

    public void setUnrealizedPnl(String unrealized_pnl) {
        this.unrealized_pnl = unrealized_pnl;
    }

    /**
     * leverage, leverage_short and leverage_long are three separate Strings; setting one leaves
     * the others unchanged.
     */
    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getLeverageShort() {
        return leverage_short;
    }

    public void setLeverageShort(String leverage_short) {
        this.leverage_short = leverage_short;
    }

    public String getLeverageLong() {
        return leverage_long;
    }

    public void setLeverageLong(String leverage_long) {
        this.leverage_long = leverage_long;
    }

    public String getLongShortScreen() {
        return long_short_screen;
    }

    public void setLongShortScreen(String long_short_screen) {
        this.long_short_screen = long_short_screen;
    }

    private String position_side;
    private String leverage;
    private String leverage_short;
    private String leverage_long;
    private String long_short_screen;

    public String getUsdtUnit() {
        return usdt_unit;
    }

    public void setUsdtUnit(String usdt_unit) {
        this.usdt_unit = usdt_unit;
    }

    public String getContractSize() {
        return contract_size;
    }

    public void setContractSize(String contract_size) {
        this.contract_size = contract_size;
    }

    public String getTradeUnit() {
        return trade_unit;
    }

    public void setTradeUnit(String trade_unit) {
        this.trade_unit = trade_unit;
    }

    public String getQuantityUnit() {
        return quantity_unit;
    }

    public void setQuantityUnit(String quantity_unit) {
        this.quantity_unit = quantity_unit;
    }

    private String usdt_unit;
    private String contract_size;
    private String quantity_unit;

    public int getLicenceAgree() {
        return licence_agree;
    }

    public void setLicenceAgree(int licence_agree) {
        this.licence_agree = licence_agree;
    }

    /**
     * Returns the stored ContractSymbolDao reference without copying it; it is null until
     * setContractInfo() runs.
     */
    public ContractSymbolDao getContractInfo() {
        return contract_info;
    }

    public void setContractInfo(ContractSymbolDao contract_info) {
        this.contract_info = contract_info;
    }

    private ContractSymbolDao contract_info;
    private String mark_price_rate;

    public String getMark_price_rate() {
        return mark_price_rate;
    }

    public void setMark_price_rate(String mark_price_rate) {
        this.mark_price_rate = mark_price_rate;
    }

    public int getUpdate_interval() {
        return update_interval;
    }

    public void setUpdate_interval(int update_interval) {
        this.update_interval = update_interval;
    }

    public String getTipTitle() {
        return tip_title;
    }

    public void setTipTitle(String tip_title) {
        this.tip_title = tip_title;
    }

    public String getTipDesc() {
        return tip_desc;
    }

    public void setTipDesc(String tip_desc) {
        this.tip_desc = tip_desc;
    }

    private String tip_title;
    private String tip_desc;
    private int copytrading;

    /**
     * Accepts both 1 and 2: copytrading 1 or 2 gives true, while the default 0 or any other value,
     * such as 3, gives false.
     */
    public boolean isCopyTrading() {
        return copytrading == 1 || copytrading == 2;
    }

    /**
     * Only 2 matches, so with 2 both this and isCopyTrading() return true, and with 1 only
     * isCopyTrading() does.
     */
    public boolean isCopyTradingNoLead() {
        return copytrading == 2;
    }

    /**
     * show_deposit keeps snake_case accessors and defaults to 0.
     */
    private int show_deposit;

    public int getShow_deposit() {
        return show_deposit;
    }

    public void setShow_deposit(int show_deposit) {
        this.show_deposit = show_deposit;
    }

    /**
     * Holds three String fields, each with a plain getter and setter and no other logic; the outer
     * class stores and returns instances by reference.
     */
    public static class LimitDao implements Serializable {
        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = l;
        }

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public String getB() {
            return b;
        }

        public void setB(String b) {
            this.b = b;
        }

        // Field names match the server's JSON keys
        private String l;
        private String s;
        private String b;
    }

    /**
     * Holds two String fields with plain getters and setters; getOpenBalance() returns the
     * instance the outer object holds.
     */
    public static class BalanceDao implements Serializable {
        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getB() {
            return b;
        }

        public void setB(String b) {
            this.b = b;
        }

        // Field names match the server's JSON keys
        private String a;
        private String b;
    }
}
