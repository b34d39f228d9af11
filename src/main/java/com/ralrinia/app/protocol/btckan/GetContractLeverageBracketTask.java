/*
 * Fetches the leverage and margin details for one contract order setup. The request carries the
 * exchange, symbol, contract id, a chosen leverage, an order price and a position type. The
 * response holds units, precisions, leverage bounds and choices, balance and margin figures, and a
 * list of tiers in ItemsEntity. execute queues the call with a converter that returns the parsed
 * ContractLeverageBracketDao unchanged. Every class here exposes getters only, so the values are
 * read-only to callers.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetContractLeverageBracketTask {
    /**
     * leverage goes out as an int and ord_price as an unformatted double, together with the
     * contract id and pos_type, all without checks.
     */
    public static void execute(String exchange, String symbol, String contract_id,
                               int leverage, double ord_price, String pos_type,
                               OnTaskFinishedListener<ContractLeverageBracketDao> listener, Context context) {

        Call<ContractLeverageBracketDao> call = BtckanClient.getInstance().getApi().getContractLeverageBracket(
                exchange, symbol, contract_id, leverage, ord_price, pos_type);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ContractLeverageBracketDao, ContractLeverageBracketDao>() {
                    @Override
                    public ContractLeverageBracketDao convert(ContractLeverageBracketDao response) throws Exception {
                        return response;
                    }
                });

    }

    /**
     * Prices, amounts and leverage bounds are all Strings, while precisions and leverage_slices
     * are ints. Parse the strings before computing with them. The int fields start at 0, so an
     * absent value cannot be told apart from a real 0.
     */
    public static class ContractLeverageBracketDao extends ResultDao {
        private String margin_symbol;
        private String contract_size;
        /**
         * leverage_slices sits beside the string bounds leverage_min and leverage_max, and this
         * class does no arithmetic with any of them.
         */
        private int leverage_slices;
        private String max_open;
        private String leverage_min;
        private String leverage_max;
        private String leverage_long;
        private String leverage_short;
        private String leverage_risk;
        private int leverage_precision;
        private String assuming_price_rate;
        /**
         * The tier list stays null unless assigned, and its order is kept as received. Nothing
         * here sorts it.
         */
        private List<ItemsEntity> items;
        private String trade_unit;
        private String usdt_unit;
        private String price_unit;
        private int price_precision;
        private int margin_precision_display;
        private int quantity_precision;
        private String quantity_unit;
        private String mark_price;
        private String available_balance;
        private String contract_id;
        private String position_margin;
        private String liquidation_price;
        private String tips;
        /**
         * The leverage choices are a list of strings, kept separate from the single leverage value
         * and from the min and max bounds.
         */
        private List<String> leverage_items;
        private String leverage;
        /**
         * The getters here are camelCase while the fields are snake_case. Renaming a field does
         * not rename its getter, so the two must be kept in step by hand.
         */
        public List<String> getLeverageItems() {
            return leverage_items;
        }

        public int getPrice_precision() {
            return price_precision;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public String getTips() {
            return tips;
        }

        public String getMax_open() {
            return max_open;
        }

        public String getPosition_margin() {
            return position_margin;
        }

        public String getLiquidation_price() {
            return liquidation_price;
        }

        public String getTradeUnit() {
            return trade_unit;
        }

        public String getUsdtUnit() {
            return usdt_unit;
        }

        public String getQuantityUnit() {
            return quantity_unit;
        }

        public int getQuantityPrecision() {
            return quantity_precision;
        }

        public int getMarginPrecisionDisplay() {
            return margin_precision_display;
        }

        public String getLeverage() {
            return leverage;
        }

        public String getLeverageShort() {
            return leverage_short;
        }

        public String getLeverageLong() {
            return leverage_long;
        }

        public int getLeverageSlices() {
            return leverage_slices;
        }

        public String getLeverageMin() {
            return leverage_min;
        }

        public String getContractId() {
            return contract_id;
        }

        public String getLeverageMax() {
            return leverage_max;
        }

        public int getLeveragePrecision() {
            return leverage_precision;
        }

        public String getLeverageRisk() {
            return leverage_risk;
        }

        public String getContractSize() {
            return contract_size;
        }

        public String getAvailableBalance() {
            return available_balance;
        }

        public String getMarkPrice() {
            return mark_price;
        }

        public String getAssumingPriceRate() {
            return assuming_price_rate;
        }

        public String getMarginSymbol() {
            return margin_symbol;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        /**
         * Holds one tier: an int level plus string values for open_floor, open_ceil, max_leverage,
         * maintain_rate, cum and position_unit. Nothing here checks that the floor is below the
         * ceiling or that levels are unique.
         */
        public static class ItemsEntity {
            private String cum;
            private String position_unit;
            private String maintain_rate;
            private String open_floor;
            private String max_leverage;
            private int level;
            private String open_ceil;

            public String getCum() {
                return cum;
            }

            public int getLevel() {
                return level;
            }

            public String getMaxLeverage() {
                return max_leverage;
            }

            public String getOpenCeil() {
                return open_ceil;
            }

            public String getOpenFloor() {
                return open_floor;
            }

            public String getPositionUnit() {
                return position_unit;
            }

            public String getMaintainRate() {
                return maintain_rate;
            }
        }
    }
}
