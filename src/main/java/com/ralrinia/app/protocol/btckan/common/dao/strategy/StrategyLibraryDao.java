/*
 * Carries the strategy library listing: the ranking type labels, the strategy_symbol integers, the
 * strategy entries, the fee rate, the input bounds from StrategyInputLimitDao, the grid amount
 * factor and the current strategy count. TypeDao checks Misc.isChineseEnvironment on every call to
 * choose its label, so a language change shows up without reloading the list.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class StrategyLibraryDao extends ResultDao implements Serializable {

    private List<TypeDao> ai_rank_type;
    /**
     * strategy_symbol and library are public and have getters but no setters.
     */
    public List<Integer> strategy_symbol;
    public List<StrategyDao> library;
    private String fee_rate; //手续费率
    private StrategyInputLimitDao input;//各策略输入限制
    private double grid_amount_pix; //格中可投资金额公式
    private int strategy_num; //当前策略数量

    public int getStrategy_num() {
        return strategy_num;
    }

    public void setStrategy_num(int strategy_num) {
        this.strategy_num = strategy_num;
    }

    public static class TypeDao implements Serializable{
        private String cn;
        private String en;
        private String key;

        /**
         * The cn or en string is returned exactly as stored, so the result is null when that
         * language's label is absent.
         */
        public String getTypeString() {
            return Misc.isChineseEnvironment() ? cn : en;
        }

        public String getKey() {
            return key;
        }
    }

    public List<TypeDao> getAiRankTypes() {
        return ai_rank_type;
    }

    public List<Integer> getStrategySymbol() {
        return strategy_symbol;
    }

    public List<StrategyDao> getLibrary() {
        return library;
    }

    public String getFeeRate() {
        return fee_rate;
    }

    public void setFeeRate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public StrategyInputLimitDao getInput() {
        return input;
    }

    public void setInput(StrategyInputLimitDao input) {
        this.input = input;
    }

    public double getGridAmountPix() {
        return grid_amount_pix;
    }

    public void setGridAmountPix(double grid_amount_pix) {
        this.grid_amount_pix = grid_amount_pix;
    }
}
