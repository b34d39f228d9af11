/*
 * Places contract orders. The full execute overload first adds a fixed set of order fields to an
 * EntryList. It then appends optional fields only when they hold a value and signs the list into a
 * request body. Finally it sends the body to either the copy-trading order endpoint or the normal
 * one. Every other entry point calls that overload and switches off the features its caller lacks
 * with null, "", 0 or false: client order id, take-profit/stop-loss prices or secondary stops. The
 * reply arrives unchanged as a ContractOrderSuccessDao holding the order.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ContractOrderTask {
    /**
     * This overload has no client order id. It forwards every argument in the same position and
     * passes null for clientOrderId, so the request never includes client_order_id.
     */
    public static void execute (String token,
                                String strategyType,
                                String secretKey,
                                java.security.Signature signature,
                                String contractId,
                                String relatedOrderId,

                                int orderSide,
                                int positionSide,
                                int orderType,
                                int orderWay,
                                int reduceOnly,
                                String amount,
                                String price,
                                String stopPrice,
                                int closePosition,
                                String activationPrice,
                                String  callbackRate,
                                int priceType,
                                int stopLossPriceType,
                                int takeProfitPriceType,
                                int matchPrice,
                                int stopType,
                                String marginMode,

                                String stopLossTriggerPrice,
                                String stopLossPrice,
                                String takeProfitTriggerPrice,
                                String takeProfitPrice,

                                boolean isSecondaryStopSet,
                                int secondaryStopProfitType,
                                String secondaryStopProfitTriggerPrice,
                                String secondaryStopProfitPrice,

                                int secondaryStopLossType,
                                String secondaryStopLossTriggerPrice,
                                String secondaryStopLossPrice,
                                final OnTaskFinishedListener<ContractOrderSuccessDao> finishedListener,
                                Context context
    ) {
        execute(token, strategyType, secretKey, signature, contractId, relatedOrderId,
                null,
                orderSide, positionSide,
                orderType, orderWay, reduceOnly, amount, price, stopPrice,
                closePosition, activationPrice, callbackRate, priceType, stopLossPriceType, takeProfitPriceType,
                matchPrice, stopType, marginMode,
                stopLossTriggerPrice, stopLossPrice, takeProfitTriggerPrice, takeProfitPrice,
                isSecondaryStopSet, secondaryStopProfitType, secondaryStopProfitTriggerPrice, secondaryStopProfitPrice,
                secondaryStopLossType, secondaryStopLossTriggerPrice, secondaryStopLossPrice,
                finishedListener, context);
    }

    /**
     * This is the builder every other overload reaches. String options count as absent when
     * Misc.isEmptyOrNull is true, and the optional int flags count as absent at zero or below.
     * That is why the wrappers pass "" and 0 to switch a feature off. A non-null signature takes
     * priority over secretKey when signing.
     */
    public static void execute (String token,
                                String strategyType,
                                String secretKey,
                                java.security.Signature signature,
                                String contractId,
                                String relatedOrderId,
                                String clientOrderId,

                                int orderSide,
                                int positionSide,
                                int orderType,
                                int orderWay,
                                int reduceOnly,
                                String amount,
                                String price,
                                String stopPrice,
                                int closePosition,
                                String activationPrice,
                                String  callbackRate,
                                int priceType,
                                int stopLossPriceType,
                                int takeProfitPriceType,
                                int matchPrice,
                                int stopType,
                                String marginMode,

                                String stopLossTriggerPrice,
                                String stopLossPrice,
                                String takeProfitTriggerPrice,
                                String takeProfitPrice,

                                boolean isSecondaryStopSet,
                                int secondaryStopProfitType,
                                String secondaryStopProfitTriggerPrice,
                                String secondaryStopProfitPrice,

                                int secondaryStopLossType,
                                String secondaryStopLossTriggerPrice,
                                String secondaryStopLossPrice,
                                final OnTaskFinishedListener<ContractOrderSuccessDao> finishedListener,
                                Context context
    ) {
        // These ten keys are added on every order without any check on their values. The optional
        // keys below are appended after them, in the order they are tested.
        EntryList postData = new EntryList()
                .add("contract_id", contractId)
                .add("order_side", orderSide)
                .add("position_side", positionSide)
                .add("order_type", orderType)
                .add("order_way", orderWay)
                .add("reduce_only", reduceOnly)
                .add("quantity", amount)
                .add("margin_mode", marginMode)
                .add("price", price)
                ;
        // The key is skipped for a null or empty id. Only executeForPanel and direct callers of
        // this overload can supply one; the other wrappers pass null or "".
        if (!Misc.isEmptyOrNull(clientOrderId)) {
            postData.add("client_order_id", clientOrderId);
        }
        // strategy_type and related_order_id are each sent only when non-empty. Together, the same
        // two values also choose the endpoint at the end of this method.
        if (!Misc.isEmptyOrNull(strategyType)) {
            postData.add("strategy_type", strategyType);
        }
        if (!Misc.isEmptyOrNull(relatedOrderId)) {
            postData.add("related_order_id", relatedOrderId);
        }

        // stop_price is added only when a stop price is given, so orders without one carry no
        // stop_price key.
        if (!Misc.isEmptyOrNull(stopPrice)) {
            postData.add("stop_price", stopPrice);
        }

        // closePosition, priceType, matchPrice and stopType below count as unset at 0 or less. For
        // example, closePosition 1 adds close_position=1, while closePosition 0 adds nothing.
        if (closePosition > 0) {
            postData.add("close_position", closePosition);
        }

        if (!Misc.isEmptyOrNull(stopPrice)) {
            postData.add("activation_price", activationPrice);
        }

        if (!Misc.isEmptyOrNull(stopPrice)) {
            postData.add("callback_rate", callbackRate);
        }

        if (priceType > 0) {
            postData.add("price_type", priceType);
        }

        if (matchPrice > 0) {
            postData.add("match_price", matchPrice);
        }

        // Any positive stopType is sent. Only the value 3 also triggers the block just below,
        // which attaches the stop-loss and take-profit prices.
        if (stopType > 0) {
            postData.add("stop_type", stopType);
        }

        // With stopType 3, the four price strings are added without an emptiness check. Each
        // price-type int is added only when positive; for example, stopLossPriceType 0 leaves
        // stop_loss_price_type out while the prices still go in.
        if (stopType == 3) {
            postData.add("stop_loss_trigger_price", stopLossTriggerPrice);
            postData.add("stop_loss_price", stopLossPrice);
            postData.add("take_profit_trigger_price", takeProfitTriggerPrice);
            postData.add("take_profit_price", takeProfitPrice);
            if (stopLossPriceType > 0) {
                postData.add("stop_loss_price_type", stopLossPriceType);
            }
            if (takeProfitPriceType > 0) {
                postData.add("take_profit_price_type", takeProfitPriceType);
            }
        }

        // 合约设置二次止盈止损
        if (isSecondaryStopSet) {
            // Once the flag is true, add is called for all six secondary values with no emptiness
            // or positivity check. A secondary type of 0 is therefore still passed to the list.
            postData.add("stop_loss_trigger_price", secondaryStopLossTriggerPrice);
            postData.add("stop_loss_price", secondaryStopLossPrice);
            postData.add("stop_loss_price_type", secondaryStopLossType);
            postData.add("take_profit_trigger_price", secondaryStopProfitTriggerPrice);
            postData.add("take_profit_price", secondaryStopProfitPrice);
            postData.add("take_profit_price_type", secondaryStopProfitType);
        }
        // A non-null Signature selects SecurityUtils.makeFingerSignedRequestBody, and secretKey is
        // then ignored. Otherwise makeSignedRequestBody signs the list with secretKey. Signing
        // runs after the last key is added, so any new field must be added above this point to be
        // part of the signed body.
        RequestBody body;
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(postData, signature);
        } else {
            body = SecurityUtils.makeSignedRequestBody(postData, secretKey);
        }

        // copyTradingContractOrder is used only when both strategyType and relatedOrderId are
        // non-empty. For example, a related order id with an empty strategy type still goes to
        // contractOrder. Both calls take the same token and signed body.
        BtckanClient.enqueue( !Misc.isEmptyOrNull(strategyType) && !Misc.isEmptyOrNull(relatedOrderId) ?
                        BtckanClient.getInstance().getApi().copyTradingContractOrder(token, body) :
                        BtckanClient.getInstance().getApi().contractOrder(token, body)
                ,
                finishedListener,
                context,
                new DaoConverter<ContractOrderSuccessDao, ContractOrderSuccessDao>() {
                    @Override
                    public ContractOrderSuccessDao convert(ContractOrderSuccessDao data) throws Exception {
                        return data;
                    }
                }
        );
    }

    /**
     * 合约下单面板, 不支持跟单，不支持下止盈止损单
     */
    public static void executeForPanel (String token,
                                        String secretKey,
                                        java.security.Signature signature,
                                        String contractId,
                                        String clientOrderId,

                                        int orderSide,
                                        int positionSide,
                                        int orderType,
                                        int orderWay,
                                        int reduceOnly,
                                        String amount,
                                        String price,
                                        String stopPrice,
                                        int closePosition,
                                        String activationPrice,
                                        String  callbackRate,
                                        int priceType,
                                        int matchPrice,
                                        int stopType,
                                        String marginMode,

                                        boolean isSecondaryStopSet,
                                        int secondaryStopProfitType,
                                        String secondaryStopProfitTriggerPrice,
                                        String secondaryStopProfitPrice,

                                        int secondaryStopLossType,
                                        String secondaryStopLossTriggerPrice,
                                        String secondaryStopLossPrice,
                                        final OnTaskFinishedListener<ContractOrderSuccessDao> finishedListener,
                                        Context context
    ) {
        // The panel passes "" for strategy type and related order id, so the request always goes
        // to contractOrder. It also passes zero price types and empty first-level
        // stop-loss/take-profit prices. Only the client order id and the secondary stop settings
        // come from the caller beyond the base order fields.
        execute(token, "", secretKey, signature, contractId, "",
                clientOrderId,
                orderSide, positionSide,
                orderType, orderWay, reduceOnly, amount, price, stopPrice,
                closePosition, activationPrice, callbackRate, priceType, 0, 0,
                matchPrice, stopType, marginMode,
                "", "", "", "",
                isSecondaryStopSet, secondaryStopProfitType, secondaryStopProfitTriggerPrice, secondaryStopProfitPrice,
                secondaryStopLossType, secondaryStopLossTriggerPrice, secondaryStopLossPrice,
                finishedListener, context);
    }

    /**
     * 持仓列表止盈止损下单， 不支持二次止盈止损下单
     */
    public static void executeForPositionTakeStop(String token,
                                                  String strategyType,
                                                  String secretKey,
                                                  java.security.Signature signature,
                                                  String contractId,
                                                  String relatedOrderId,

                                                  int orderSide,
                                                  int positionSide,
                                                  int orderType,
                                                  int orderWay,
                                                  int reduceOnly,
                                                  String amount,
                                                  String price,
                                                  String stopPrice,
                                                  int closePosition,
                                                  String activationPrice,
                                                  String  callbackRate,
                                                  int priceType,
                                                  int stopLossPriceType,
                                                  int takeProfitPriceType,
                                                  int matchPrice,
                                                  int stopType,
                                                  String marginMode,

                                                  String stopLossTriggerPrice,
                                                  String stopLossPrice,
                                                  String takeProfitTriggerPrice,
                                                  String takeProfitPrice,

                                                  final OnTaskFinishedListener<ContractOrderSuccessDao> finishedListener,
                                                  Context context
    ) {
        // This wrapper keeps the strategy type, related order id and first-level
        // stop-loss/take-profit prices and types. It passes false with zero and empty values for
        // the secondary block, and "" as the client order id, so no client_order_id is sent.
        execute(token, strategyType, secretKey, signature, contractId, relatedOrderId,
                "",
                orderSide, positionSide,
                orderType, orderWay, reduceOnly, amount, price, stopPrice,
                closePosition, activationPrice, callbackRate, priceType, stopLossPriceType, takeProfitPriceType,
                matchPrice, stopType, marginMode,
                stopLossTriggerPrice, stopLossPrice, takeProfitTriggerPrice, takeProfitPrice,
                false, 0, "", "",
                0, "", "",
                finishedListener, context);
    }

    /**
     * 持仓列表平仓下单
     */
    public static void executeForClosePosition(String token,
                                                  String strategyType,
                                                  String secretKey,
                                                  java.security.Signature signature,
                                                  String contractId,
                                                  String relatedOrderId,

                                                  int orderSide,
                                                  int positionSide,
                                                  int orderType,
                                                  int orderWay,
                                                  int reduceOnly,
                                                  String amount,
                                                  String price,
                                                  String stopPrice,
                                                  int closePosition,
                                                  String activationPrice,
                                                  String  callbackRate,
                                                  int priceType,
                                                  int matchPrice,
                                                  int stopType,
                                                  String marginMode,

                                                  final OnTaskFinishedListener<ContractOrderSuccessDao> finishedListener,
                                                  Context context
    ) {
        // Only the base order fields plus strategy type and related order id are forwarded. A
        // non-empty pair of both still routes to copyTradingContractOrder. All
        // stop-loss/take-profit inputs, both first-level and secondary, are blanked.
        execute(token, strategyType, secretKey, signature, contractId, relatedOrderId,
                "",
                orderSide, positionSide,
                orderType, orderWay, reduceOnly, amount, price, stopPrice,
                closePosition, activationPrice, callbackRate, priceType, 0, 0,
                matchPrice, stopType, marginMode,
                "", "", "", "",
                false, 0, "", "",
                0, "", "",
                finishedListener, context);
    }

    /**
     * 下止盈止损订单， 调用主下单接口。
     */
    public static void executeForStopProfitLossFragment(String token,
                                               String secretKey,
                                               java.security.Signature signature,
                                               String contractId,
                                               String relatedOrderId,
                                               int orderSide,
                                               int positionSide,
                                               int orderType,
                                               int orderWay,
                                               int reduceOnly,
                                               String amount,
                                               String price,
                                               String stopPrice,
                                               int closePosition,
                                               String activationPrice,
                                               String  callbackRate,
                                               int priceType,
                                               int matchPrice,
                                               int stopType,
                                               String marginMode,

                                               final OnTaskFinishedListener<ContractOrderSuccessDao> finishedListener,
                                               Context context) {
        // An empty strategy type is passed, so even with a relatedOrderId the order goes to
        // contractOrder. relatedOrderId is still sent as related_order_id when non-empty.
        execute(token, "", secretKey, signature, contractId, relatedOrderId,
                "",
                orderSide, positionSide,
                orderType, orderWay, reduceOnly, amount, price, stopPrice,
                closePosition, activationPrice, callbackRate, priceType, 0, 0,
                matchPrice, stopType, marginMode,
                "", "", "", "",
                false, 0, "", "",
                0, "", "",
                finishedListener, context);
    }


    /**
     * Every order entry point in this class delivers this type to its listener. order is public
     * and also has a getter and setter, so it can be read or replaced either way. It is null when
     * the reply has no order.
     */
    public static class ContractOrderSuccessDao extends ResultDao {
        public ContractOrderDao order;

        public ContractOrderDao getOrder() {
            return order;
        }

        public void setOrder(ContractOrderDao order) {
            this.order = order;
        }
    }

}
