/*
 * Holds the data of one grid or infinite-grid strategy. It is used when a strategy is created and,
 * through the StrategyDetailDao subclass, when one is shown. The no-argument constructor leaves
 * the fields at their declared defaults. The long constructor builds the parm object and stores a
 * formatted amount and price. getStrategyStatus turns the status code string into a localized
 * label, and most other members are accessors over public fields, so callers can read or write
 * either way.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

/**
 * The fields are public and also have accessors, so a write through either one is seen by the
 * other. Some accessors keep the underscore spelling (getCoin_info, getStrategy_profit_rate) and
 * others use camelCase, so search for both forms when renaming.
 */
public class StrategyCreateDao extends ResultDao implements Serializable {

    public String id; //策略ID
    public String user_id; // 用户ID
    public String symbol_id;
    public String coin;
    public TradePair coin_info;
    public String token;
    public String input_symbol; //初始资金的代币symbol
    public String type; //策略执行的类型
    public String name;
    public String direction; // 多为long空为 short
    public String amount; //投资金额
    public String risk_rate;
    public String created;
    public String status;
    public String is_trailing; //是否启用动态追踪
    public String is_liquidate;//是否触发强平
    /**
     * Only the long constructor fills this. After the no-argument constructor it stays null until
     * setParm is called.
     */
    public StrategyParamDao parm;//参数对象
    public String curr_price;
    public String risk_span;
    public String fee_rate;
    public String fund_rate;
    /**
     * These int counters read 0 when no value is ever written, not null as the String fields
     * would.
     */
    public int today_win_times;
    public int win_times;
    public String profit_rate;
    public String strategy_profit_rate;
    public String strategy_profit;
    public String avg_win_times;
    public String float_profit_rate;

    /**
     * This field has no accessor in this class. The constructor writes it only for a positive
     * argument: passing 20 stores 20, while 0 or -3 leaves the default 0.
     */
    private int fund_grid_num;//带单网格的网格数

    public StrategyCreateDao() {
    }

    // isGrid 为 true 时使用网格参数，否则使用无限网格参数
    public StrategyCreateDao(boolean isGrid, String hash, String curr_price, String amount,
                             String lower_limit, String upper_limit, String gridnums,
                             String risk_rate, String is_stop_loss, String profit_rate,
                             int fund_grid_num, String is_track, String trailing_rate, int bit_decimal_count){
        // Each call makes a new param object and sets exactly one of its grid or infinite members.
        // The other stays null, which matches the comments in StrategyParamDao.
        StrategyParamDao param = new StrategyParamDao();
        if (isGrid) {
            // GridDao takes upper before lower and profit_rate before risk_rate, unlike this
            // constructor's order. On this branch is_stop_loss, is_track and trailing_rate are not
            // used.
            GridDao data = new GridDao(upper_limit, lower_limit, gridnums, profit_rate, risk_rate, bit_decimal_count);
            param.setGrid(data);
        } else {
            // InfiniteDao takes risk_rate first and the upper and lower limits last. On this
            // branch gridnums is not used.
            InfiniteDao data = new InfiniteDao(risk_rate, profit_rate,
                    is_stop_loss, is_track, trailing_rate, upper_limit, lower_limit, bit_decimal_count);
            param.setInfinite(data);
        }
        this.parm = param;

        // The hash field is declared further down, but field initializers run before the
        // constructor body, so the value set here is the one that remains.
        this.hash = hash;
        // Only the outputs of ConvertUtils.bigDoubleFormat are kept for amount and curr_price, not
        // the raw strings. The risk_rate and profit_rate arguments go only into the param object
        // and never into this object's own risk_rate or profit_rate fields.
        this.amount = ConvertUtils.bigDoubleFormat(amount);
        this.curr_price = ConvertUtils.bigDoubleFormat(curr_price);
        if(fund_grid_num>0){
            this.fund_grid_num = fund_grid_num;
        }
    }

    public String getFeeRate() {
        return fee_rate;
    }

    public void setFeeRate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The comparison is written as "x".equals(status), so a null status does not throw. Codes "0",
     * "1", "2", "-1" and "-2" each pick their own string resource. Any other value, for example
     * "3", "" or null, falls through to the market_deleted label.
     */
    public String getStrategyStatus(Context context) {
        if ("0".equals(status)) {
            return context.getResources().getString(R.string.strategy_starting);
        } else if ("1".equals(status)) {
            return context.getResources().getString(R.string.strategy_executing);
        } else if ("2".equals(status)) {
            return context.getResources().getString(R.string.strategy_paused);
        } else if ("-1".equals(status)) {
            return context.getResources().getString(R.string.exchange_strategy_status_stopping);
        } else if ("-2".equals(status)) {
            return context.getResources().getString(R.string.strategy_stoping);
        }
        return context.getResources().getString(R.string.market_deleted);
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSymbolId() {
        return symbol_id;
    }

    public void setSymbolId(String symbol_id) {
        this.symbol_id = symbol_id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRiskRate() {
        return risk_rate;
    }

    public void setRiskRate(String risk_rate) {
        this.risk_rate = risk_rate;
    }

    public String getIsLiquidate() {
        return is_liquidate;
    }

    public void setIsLiquidate(String is_liquidate) {
        this.is_liquidate = is_liquidate;
    }

    public String getIsTrailing() {
        return is_trailing;
    }

    public void setIsTrailing(String is_trailing) {
        this.is_trailing = is_trailing;
    }

    public StrategyParamDao getParm() {
        return parm;
    }

    public void setParm(StrategyParamDao parm) {
        this.parm = parm;
    }

    public String getRiskSpan() {
        return risk_span;
    }

    public void setRiskSpan(String risk_span) {
        this.risk_span = risk_span;
    }

    public String getInputSymbol() {
        return input_symbol;
    }

    public void setInput_symbol(String input_symbol) {
        this.input_symbol = input_symbol;
    }

    public TradePair getCoin_info() {
        return coin_info;
    }

    public void setCoin_info(TradePair coin_info) {
        this.coin_info = coin_info;
    }

    /**
     * Only the long constructor writes this field, and this class has no getter or setter for it.
     */
    private String hash = "";

    public String getStrategy_profit_rate() {
        return strategy_profit_rate;
    }

    public void setStrategy_profit_rate(String strategy_profit_rate) {
        this.strategy_profit_rate = strategy_profit_rate;
    }

    public String getStrategy_profit() {
        return strategy_profit;
    }

    public void setStrategy_profit(String strategy_profit) {
        this.strategy_profit = strategy_profit;
    }
}
