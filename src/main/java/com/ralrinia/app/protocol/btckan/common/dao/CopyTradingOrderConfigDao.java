/*
 * Describes the server-supplied settings that a copy-trading order form is built from. It holds
 * the coin, lists of choices for the follow dimension and the close mode, a contract block with
 * margin modes and symbols, and single ConfigTypeDao entries for limits such as maximum amount,
 * per-trade take-profit and stop-loss. Every field is public and each getter just returns it, so
 * both paths read the same object, with no copy and no default applied. Bounds and precision in
 * ConfigTypeDao arrive as strings, so callers must parse them and handle null themselves.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 跟单配置相关dao集合
 */
public class CopyTradingOrderConfigDao implements Serializable {
    //交易币种
    public String coin;
    //跟单维度
    public List<ConfigTypeDao> type;
    //合约配置
    public ContractConfigDao contractConfig;
    //最大跟单数量
    public ConfigTypeDao maxAmount;
    //单笔止盈
    public ConfigTypeDao perTakeProfit;
    //单笔止损
    public ConfigTypeDao perStopLoss;
    //止损比例
    public ConfigTypeDao stopLoss;
    //跟单平仓方式
    public List<ConfigTypeDao> closeMode;
    //止盈或止损确认
    public ConfigTypeDao stopConfirm;

    public String getCoin() {
        return coin;
    }

    public List<ConfigTypeDao> getType() {
        return type;
    }

    public ContractConfigDao getContractConfig() {
        return contractConfig;
    }

    public ConfigTypeDao getMaxAmount() {
        return maxAmount;
    }

    public ConfigTypeDao getPerTakeProfit() {
        return perTakeProfit;
    }

    public ConfigTypeDao getPerStopLoss() {
        return perStopLoss;
    }

    public ConfigTypeDao getStopLoss() {
        return stopLoss;
    }

    public List<ConfigTypeDao> getCloseMode() {
        return closeMode;
    }

    public ConfigTypeDao getStopConfirm() {
        return stopConfirm;
    }

    /**
     * Groups the contract part: a tip, the margin mode choices and the symbol list. Nothing here
     * assigns defaults, so each field stays null until something sets it.
     */
    public static class ContractConfigDao implements Serializable {
        //提示信息
        public String tip;
        //保证金模式
        public List<MarginModeDao> marginMode;
        //币种
        public List<CopyTradingSymbolDao> list;

        public String getTip() {
            return tip;
        }

        public List<MarginModeDao> getMarginMode() {
            return marginMode;
        }

        public List<CopyTradingSymbolDao> getList() {
            return list;
        }

        /**
         * Key and title pair for one margin mode choice; both getters return the raw fields.
         */
        public static class MarginModeDao implements Serializable {
            public String key;
            public String title;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    /**
     * Shared descriptor used both as a list entry in type and closeMode and as a single option
     * such as maxAmount. A given use may fill only some of its twelve string fields, and all of
     * them default to null.
     */
    public static class ConfigTypeDao implements Serializable {
        //类型key
        public String key;
        //显示标题
        public String title;
        //显示名称
        public String text;
        //单位名称
        public String unit;
        //提示信息
        public String tips;
        //描述信息
        public String desc;
        //默认的text
        public String hint;
        //默认文本
        public String yes;
        //默认不选文本
        public String no;
        //小数的精度
        public String decimal;
        //最小值
        public String min;
        //最大值
        public String max;

        public String getKey() {
            return key;
        }

        /**
         * Returns the lower bound as an unparsed string, so a value like "0.01" must be converted
         * before any comparison, and it may be null.
         */
        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getTips() {
            return tips;
        }

        public String getUnit() {
            return unit;
        }

        public String getText() {
            return text;
        }

        /**
         * Precision is also a string, for example "2", so it must be parsed to an int before it
         * can be used as a scale.
         */
        public String getDecimal() {
            return decimal;
        }

        public String getYes() {
            return yes;
        }

        public String getNo() {
            return no;
        }

        public String getHint() {
            return hint;
        }
    }
}
