/*
 * Static, stateless arithmetic for perpetual contracts: how much can be opened, what an order
 * costs in margin, the liquidation price, the margin needed to change leverage, and return and
 * profit on a position. contractType 1 is priced linearly, while contractType 2 is inverted, with
 * prices replaced by contractSize / price. One group of methods takes limit and balance DAOs plus
 * mark, ask and bid prices and mode strings such as "single", "isolated", "cont" and "coin". The
 * other group works from an available balance, leverage, fee rate and contract value. Public entry
 * points funnel into the private simple* and getConvertMaxOpen helpers, so none of them needs any
 * call order.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.protocol.btckan.GetContractLeverageBracketTask;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;

public class ContractCalculateUtils {

    /**
     * Returns the largest order amount the account can place, in the unit chosen by contractType
     * and marginUnit, or 0 when the derived order price or the mark price is not positive. It
     * first picks an order price, then divides free margin by per-unit cost, caps the result by
     * the notional limit, and converts the result last.
     */
    public static double calculateBinanceCanOpen(TradeType tradeType, String symbol, double price, int orderMode,
            ContractConfigDao.LimitDao limitDao, ContractConfigDao.BalanceDao balanceDao,
            ContractConfigDao.LimitDao positionLimitDao, int positionSide, double uncleared, String positionMode,
            double marginAvailable, double walletBalance, String marginType, double leverage, double short0,
            double slippageRate, double markPrice, double askPrice, double bidPrice, int contractType,
            double contractSize, String marginUnit) {
        // In "single" mode both the cap and the held amount come from getB. Otherwise, a buy reads
        // getL and anything else reads getS, from positionLimitDao and limitDao respectively.
        double maxNotional;
        double positionAmount;
        if ("single".equals(positionMode)) {
            maxNotional = ConvertUtils.stringToDouble(positionLimitDao.getB(), 0.0);
            positionAmount = ConvertUtils.stringToDouble(limitDao.getB(), 0.0);
        } else if (TradeType.BUY == tradeType) {
            maxNotional = ConvertUtils.stringToDouble(positionLimitDao.getL(), 0.0);
            positionAmount = ConvertUtils.stringToDouble(limitDao.getL(), 0.0);
        } else {
            maxNotional = ConvertUtils.stringToDouble(positionLimitDao.getS(), 0.0);
            positionAmount = ConvertUtils.stringToDouble(limitDao.getS(), 0.0);
        }
        boolean isBuy = TradeType.BUY == tradeType;
        int sign = isBuy ? 1 : -1;
        // Initial margin rate (1 / leverage), rounded up to four decimals
        double marginRate = Math.ceil(Math.pow(10.0, 4.0) / leverage) / Math.pow(10.0, 4.0);
        // Order price selection: a positive price is a limit order, and the price is clamped to
        // the less favourable of bid or ask and mark on one side only. For example, a linear sell
        // at 100 with bid 101 and mark 99 prices at 101. A market order adds slippage to ask for
        // linear buys, keeps bidPrice for linear sells, uses ask for inverse buys and discounts
        // bid by slippage for inverse sells.
        double orderPrice = bidPrice;
        if (price > 0.0) {
            if (1 == contractType) {
                if (!isBuy) {
                    orderPrice = Math.max(bidPrice, Math.max(markPrice, price));
                } else {
                    orderPrice = price;
                }
            } else if (isBuy) {
                orderPrice = Math.min(askPrice, Math.min(markPrice, price));
            } else {
                orderPrice = price;
            }
        } else if (1 == contractType) {
            if (isBuy) {
                orderPrice = (slippageRate + 1.0) * askPrice;
            }
        } else if (isBuy) {
            orderPrice = askPrice;
        } else {
            orderPrice = (1.0 - slippageRate) * bidPrice;
        }
        if (!(orderPrice <= 0.0) && !(markPrice <= 0.0)) {
            // A market order has no price of its own, so the derived order price stands in for it
            // before the loss term below is computed.
            if (price <= 0.0) {
                price = orderPrice;
            }
            double directionSign = sign;
            // Coin-margined contracts work with inverted prices
            if (2 == contractType) {
                orderPrice = contractSize / orderPrice;
                markPrice = contractSize / markPrice;
                price = contractSize / price;
                directionSign = -sign;
            }
            // The order is on the opposite side to the existing position when a side-1 position
            // sells or any other side buys.
            boolean closing = positionSide == 1 && !isBuy || positionSide != 1 && isBuy;
            // orderMode 1 skips all margin checks. It converts only the current position amount
            // when the order is opposite to it, and 0 otherwise.
            if (orderMode == 1) {
                return getConvertMaxOpen(contractType, contractSize, marginUnit, closing ? positionAmount : 0.0,
                        orderPrice);
            }
            // Immediate loss per unit is the price gap to mark, counted only when it is against
            // the order. A gain in favour of the order contributes 0.
            double priceLoss = Math.abs(Math.min(0.0, directionSign * (markPrice - price)));
            double marginPerUnit = orderPrice * marginRate;
            double costPerUnit = marginPerUnit + priceLoss;
            // The position value is signed: it is positive for positionSide 1 and negated for any
            // other side.
            double positionValue = positionAmount * markPrice;
            if (positionSide != 1) {
                positionValue *= -1.0;
            }
            double available;
            // Only isolated margin uses the lower of marginAvailable and
            // walletBalance. Every other marginType uses the whole wallet. Uncleared is added in
            // both cases.
            if (!"isolated".equals(marginType)) {
                available = walletBalance + uncleared;
            } else {
                available = Math.min(marginAvailable, walletBalance) + uncleared;
            }
            double openOrderValue;
            if (isBuy) {
                openOrderValue = positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0);
            } else {
                openOrderValue = ConvertUtils.stringToDouble(balanceDao.getA(), 0.0) - positionValue;
            }
            // The margin already committed by the existing position together with the pending
            // order values read from balanceDao.
            double openOrderMargin = openOrderValue * marginRate;
            double amount;
            if ("single".equals(positionMode)) {
                // Example: available 1000, openOrderMargin 100, marginPerUnit 5 and priceLoss 0
                // gives 900 / 5 = 180. Negative free margin yields 0 rather than a negative
                // amount.
                double freeMargin = available - openOrderMargin;
                amount = Math.max(0.0, freeMargin) / costPerUnit;
                // An opposite order can partly close the position first, so the amount is redone.
                // If the exposure shrinks and the amount covers the whole position, the formula
                // adds positionAmount * priceLoss back and divides by priceLoss alone. If the
                // amount is smaller than the position, the loss term is dropped and only
                // marginPerUnit is charged.
                if (closing) {
                    double addedValue = amount * orderPrice;
                    if ((isBuy
                            ? Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue() + addedValue)
                            < Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue())
                            : Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue())
                            > Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue() - addedValue))
                            && amount >= positionAmount && priceLoss > 0.0) {
                        amount = Math.max(0.0, freeMargin + positionAmount * priceLoss) / priceLoss;
                    } else if (amount < positionAmount) {
                        amount = Math.max(0.0, freeMargin) / marginPerUnit;
                    }
                }
            } else {
                // Dual mode divides the full wallet balance by the per-unit cost and ignores the
                // available figure and the open order margin computed above.
                amount = walletBalance / costPerUnit;
            }
            double orderValue = orderPrice * amount;
            double maxValue;
            double otherValue;
            // Notional after the order is the larger absolute exposure on the buy side or the sell
            // side, with this order added to its own side. In dual mode, the opposite side's
            // exposure without the order is added as well.
            double notional;
            if (isBuy) {
                if ("single".equals(positionMode)) {
                    notional = Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue() + orderValue),
                            Math.abs(positionValue - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue()));
                } else {
                    maxValue = Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue() + orderValue),
                            Math.abs(positionValue - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue()));
                    otherValue = Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue()),
                            Math.abs(positionValue - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue()));
                    notional = maxValue + otherValue;
                }
            } else if ("single".equals(positionMode)) {
                notional = Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue()),
                        Math.abs(positionValue - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue() - orderValue));
            } else {
                maxValue = Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue()),
                        Math.abs(positionValue - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue()));
                otherValue = Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue()),
                        Math.abs(positionValue - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue() - orderValue));
                notional = maxValue + otherValue;
            }
            // Cap the amount by the position notional limit
            if (notional > maxNotional) {
                // Example in single mode for a buy: maxNotional 10000, positionValue 2000, getB
                // 1000 and orderPrice 100 give (8000 - 1000) / 100 = 70. In dual mode, the used
                // notional is rebuilt from both getL and getS at mark price.
                double usedNotional;
                if ("single".equals(positionMode)) {
                    if (isBuy) {
                        maxNotional -= positionValue;
                        usedNotional = ConvertUtils.stringToDouble(balanceDao.getB(), 0.0);
                    } else {
                        maxNotional += positionValue;
                        usedNotional = ConvertUtils.stringToDouble(balanceDao.getA(), 0.0);
                    }
                } else {
                    usedNotional = Math.max(Math.abs(ConvertUtils.stringToDouble(limitDao.getL(), 0.0).doubleValue() * markPrice
                            + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue()),
                            Math.abs(ConvertUtils.stringToDouble(limitDao.getL(), 0.0).doubleValue() * markPrice
                            - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue()))
                            + Math.max(Math.abs(-ConvertUtils.stringToDouble(limitDao.getS(), 0.0).doubleValue() * markPrice
                            + ConvertUtils.stringToDouble(balanceDao.getB(), 0.0).doubleValue()),
                            Math.abs(-ConvertUtils.stringToDouble(limitDao.getS(), 0.0).doubleValue() * markPrice
                            - ConvertUtils.stringToDouble(balanceDao.getA(), 0.0).doubleValue()));
                }
                amount = (maxNotional - usedNotional) / orderPrice;
            }
            // The cap can go below zero when existing exposure already exceeds the limit, so the
            // amount is clamped to 0.
            if (amount < 0.0) {
                amount = 0.0;
            }
            // Inverted contracts trade in whole contracts, so the amount is floored before
            // conversion.
            return getConvertMaxOpen(contractType, contractSize, marginUnit,
                    2 == contractType ? Math.floor(amount) : amount, orderPrice);
        }
        return 0.0;
    }

    /**
     * For linear "cont" the amount is divided by contractSize at scale 2 with ConvertUtils.div and
     * then floored. For example, 2.5 / 0.01 gives 250. A zero contractSize returns 0. For inverted
     * "coin", the contract count is multiplied by the supplied price, which here is the already
     * inverted order price. Every other combination returns the amount unchanged.
     */
    private static double getConvertMaxOpen(int contractType, double contractSize, String marginUnit, double amount,
            double price) {
        if (1 == contractType && "cont".equals(marginUnit)) {
            if (contractSize == 0.0) {
                return 0.0;
            }
            return Math.floor(ConvertUtils.div(amount, contractSize, 2));
        }
        return 2 == contractType && "coin".equals(marginUnit) ? amount * price : amount;
    }

    /**
     * The long or short leverage is used only in "dual" mode with "isolated" margin. The choice is
     * long only when positionSide is exactly "long". Every other combination uses the shared
     * leverage.
     */
    public static double calculateOKexUCanOpen(String positionSide, String marginMode, double available,
            double leverage, double longLeverage, double shortLeverage, double price, double feeRate,
            String positionMode) {
        double actualLeverage = "dual".equals(positionMode) && "isolated".equals(marginMode)
                ? ("long".equals(positionSide) ? longLeverage : shortLeverage)
                : leverage;
        return simpleCalculateOKexUCanOpen(available, actualLeverage, price, feeRate);
    }

    public static double calculateOKexCCanOpen(String positionSide, String marginMode, String unit,
            double contractValue, double available, double leverage, double longLeverage, double shortLeverage,
            double price, double feeRate, String positionMode) {
        // Unlike the linear variant, the per-side leverage is chosen only when the shared leverage
        // is also 0.
        double actualLeverage = "dual".equals(positionMode) && "isolated".equals(marginMode) && leverage == 0.0
                ? ("long".equals(positionSide) ? longLeverage : shortLeverage)
                : leverage;
        return simpleCalculateOKexCCanOpen(unit, contractValue, available, actualLeverage, price, feeRate);
    }

    private static double simpleCalculateOKexCCanOpen(String unit, double contractValue, double available,
            double leverage, double price, double feeRate) {
        // Example: available 1, price 50000, leverage 10, feeRate 0.0005 and contractValue 100
        // give 500000 / 1.005 / 100 = 4975.12, floored to 4975 contracts. Any unit other than
        // "cont" converts that to 4975 * 100 / 50000 = 9.95.
        double contracts = Math.floor(available * price * leverage / (feeRate * leverage + 1.0) / contractValue);
        switch (unit) {
            case "cont":
                return contracts;
            default:
                return contracts * contractValue / price;
        }
    }

    /**
     * Returns the margin plus the immediate mark-price loss needed to place an order of the given
     * quantity. It returns 0 for source 1, and also when the order price or the mark price is not
     * positive. Price selection matches calculateBinanceCanOpen, except that the market sell on
     * inverted contracts discounts bidPrice in place.
     */
    public static double calculateCost(int source, TradeType side, String orderType, double price, double quantity,
            ContractConfigDao.LimitDao limit, ContractConfigDao.BalanceDao balance, int direction,
            String positionMode, double leverage, double quantityUnit, double slippageRate, double markPrice,
            double askPrice, double bidPrice, double contractSize, String marginUnit, int contractType) {
        double positionAmount;
        if ("single".equals(positionMode)) {
            positionAmount = ConvertUtils.stringToDouble(limit.getB(), 0.0);
        } else if (TradeType.BUY == side) {
            positionAmount = ConvertUtils.stringToDouble(limit.getL(), 0.0);
        } else {
            positionAmount = ConvertUtils.stringToDouble(limit.getS(), 0.0);
        }
        boolean isBuy = TradeType.BUY == side;
        int sign = isBuy ? 1 : -1;
        // Initial margin rate (1 / leverage), rounded up to four decimals
        double marginRate = Math.ceil(Math.pow(10.0, 4.0) * 1.0 / leverage) / Math.pow(10.0, 4.0);
        if (source == 1) {
            return 0.0;
        }
        double orderPrice = bidPrice;
        if (price > 0.0) {
            if (1 == contractType) {
                if (!isBuy) {
                    orderPrice = Math.max(bidPrice, Math.max(markPrice, price));
                } else {
                    orderPrice = price;
                }
            } else if (isBuy) {
                orderPrice = Math.min(askPrice, Math.min(markPrice, price));
            } else {
                orderPrice = price;
            }
        } else if (1 == contractType) {
            if (isBuy) {
                orderPrice = (slippageRate + 1.0) * askPrice;
            }
        } else if (isBuy) {
            orderPrice = askPrice;
        } else {
            orderPrice *= 1.0 - slippageRate;
        }
        // The price is filled before inversion. The quantity conversion below therefore uses the
        // real price, while the loss term uses convertedPrice.
        if (price <= 0.0) {
            price = orderPrice;
        }
        if (!(orderPrice <= 0.0) && !(markPrice <= 0.0)) {
            double directionSign = sign;
            double convertedPrice;
            // Coin-margined contracts work with inverted prices
            if (2 == contractType) {
                orderPrice = contractSize / orderPrice;
                markPrice = contractSize / markPrice;
                convertedPrice = contractSize / price;
                directionSign = -sign;
            } else {
                convertedPrice = price;
            }
            double positionValue = positionAmount * markPrice;
            if (direction != 1) {
                positionValue *= -1.0;
            }
            // The quantity is turned into the internal amount. For linear "cont", contracts are
            // multiplied by contractSize. For inverted "coin", the amount is rounded up to whole
            // contracts. For example, 0.5 at price 40000 with contractSize 100 gives ceil(200) =
            // 200.
            if (1 == contractType && "cont".equals(marginUnit)) {
                quantity *= contractSize;
            } else if (2 == contractType && "coin".equals(marginUnit)) {
                quantity = Math.ceil(quantity * price / contractSize);
            }
            double margin;
            if ("single".equals(positionMode)) {
                double buyValue = orderPrice * quantityUnit * quantity;
                double sellValue;
                if (isBuy) {
                    sellValue = 0.0;
                } else {
                    sellValue = buyValue;
                    buyValue = 0.0;
                }
                // Single-mode margin is the increase in the larger side's absolute exposure caused
                // by this order, times marginRate. It is floored at 0, so an order that reduces
                // exposure costs no margin.
                margin = Math.max(Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balance.getB(), 0.0).doubleValue() + buyValue),
                        Math.abs(positionValue - ConvertUtils.stringToDouble(balance.getA(), 0.0).doubleValue() - sellValue)) * marginRate
                        - Math.max(Math.abs(positionValue + ConvertUtils.stringToDouble(balance.getB(), 0.0).doubleValue()),
                        Math.abs(positionValue - ConvertUtils.stringToDouble(balance.getA(), 0.0).doubleValue())) * marginRate, 0.0);
                // For an order opposite to the position, only the part beyond the held amount
                // counts toward the loss term returned next.
                if (direction == 1 && !isBuy || direction != 1 && isBuy) {
                    quantity = Math.max(0.0, quantity - positionAmount);
                }
            } else {
                margin = orderPrice * quantity * marginRate;
            }
            // The loss term mirrors calculateBinanceCanOpen: per-unit adverse gap to mark, times
            // quantity and quantityUnit.
            return margin + quantity * quantityUnit * Math.abs(Math.min(0.0, directionSign * (markPrice - convertedPrice)));
        }
        return 0.0;
    }

    /**
     * Margin for an order sized by leverage. For linear contracts the cost is quantity *
     * contractValue * price / leverage. For inverted contracts it is contractValue / (leverage *
     * price) per unit, and non-"cont" quantities are floored to whole units first.
     */
    public static double calculateOKCost(TradeType side, String positionSide, double price, double quantity,
            double leverage, double longLeverage, double shortLeverage, double askPrice, double bidPrice,
            String unit, int contractType, double contractValue, String positionMode, String marginMode) {
        // Starts from longLeverage. It switches to shortLeverage only in "dual" "isolated" mode
        // with a zero shared leverage and a non-"long" side. Otherwise it falls back to the shared
        // leverage.
        double actualLeverage = longLeverage;
        if ("dual".equals(positionMode) && "isolated".equals(marginMode) && leverage == 0.0) {
            if (!"long".equals(positionSide)) {
                actualLeverage = shortLeverage;
            }
        } else {
            actualLeverage = leverage;
        }
        double costPrice;
        // Inverted limit orders are priced at the better of the limit and the touch price: min
        // with ask for a buy, max with bid for a sell. Market orders use ask for a buy and bid
        // otherwise, and that price replaces price too.
        if (price > 0.0) {
            if (1 != contractType) {
                if (TradeType.BUY == side) {
                    costPrice = Math.min(askPrice, price);
                } else {
                    costPrice = Math.max(bidPrice, price);
                }
            } else {
                costPrice = price;
            }
        } else {
            costPrice = TradeType.BUY != side ? bidPrice : askPrice;
            price = costPrice;
        }
        switch (unit) {
            case "cont":
                if (1 == contractType) {
                    return quantity * contractValue * costPrice / actualLeverage;
                }
                return quantity * contractValue / (actualLeverage * costPrice);
            default:
                if (1 == contractType) {
                    return quantity * contractValue * price / actualLeverage;
                }
                return Math.floor(quantity) * contractValue / (actualLeverage * costPrice);
        }
    }

    /**
     * Returns the maximum open size, never below 0. Linear contracts use the
     * balance-times-leverage quantity, which "cont" divides by contractValue at the given scale.
     * Other units with contractValue of at least 1 truncate to a whole multiple of contractValue.
     * For example, 99.5 with contractValue 10 gives 9 * 10 = 90.
     */
    public static double getMaxOpenOkex(int contractType, String unit, double contractValue, int scale,
            double available, double leverage, double price, double feeRate) {
        double maxOpen;
        if (contractType == 1) {
            maxOpen = simpleCalculateOKexUCanOpen(available, leverage, price, feeRate);
            switch (unit) {
                case "cont":
                    if (contractValue == 0.0) {
                        maxOpen = 0.0;
                    } else {
                        maxOpen = ConvertUtils.div(maxOpen, contractValue, scale);
                    }
                    break;
                default:
                    if (contractValue >= 1.0) {
                        maxOpen = Double.valueOf(maxOpen / contractValue).intValue() * contractValue;
                    }
                    break;
            }
        } else {
            maxOpen = simpleCalculateOKexCCanOpen(unit, contractValue, available, leverage, price, feeRate);
        }
        if (maxOpen <= 0.0) {
            return 0.0;
        }
        return maxOpen;
    }

    /**
     * Quantity in base units after setting aside fees on the leveraged notional. For example,
     * available 1000, leverage 10, feeRate 0.0005 and price 100 give 10000 / 1.005 / 100 = 99.50.
     */
    private static double simpleCalculateOKexUCanOpen(double available, double leverage, double price,
            double feeRate) {
        return available * leverage / (feeRate * leverage + 1.0) / price;
    }

    /**
     * Dispatches on position.getDirection(): 1 goes to the linear formula and anything else to the
     * inverted one. A null position or bracket, or a non-positive result, yields 0.
     */
    public static double getForcePriceOkex(double extraMargin, ContractCommonDao position,
            GetContractLeverageBracketTask.ContractLeverageBracketDao bracket, String marginMode,
            double extraBalance) {
        if (position != null && bracket != null) {
            double forcePrice;
            if (position.getDirection() == 1) {
                forcePrice = getForcePriceU(extraMargin, position, bracket, marginMode, extraBalance);
            } else {
                forcePrice = getForcePriceC(extraMargin, position, bracket, marginMode, extraBalance);
            }
            if (forcePrice <= 0.0) {
                return 0.0;
            }
            return forcePrice;
        }
        return 0.0;
    }

    /**
     * Linear liquidation price. It solves margin + s * amount * (cost - P) = (mmr / 100 +
     * assumingPriceRate) * amount * P for P, where s is -1 for current_position_side 1 and +1
     * otherwise. Example: s = -1, margin 100, amount 1, cost 1000 and mmr 0.5 give -900 / -0.995 =
     * 904.5226, which rounds up at two decimals to 904.53.
     */
    public static double getForcePriceU(double extraMargin, ContractCommonDao positionData,
            GetContractLeverageBracketTask.ContractLeverageBracketDao lowestTier, String marginMode,
            double extraBalance) {
        double forcePrice = 0.0;
        if (positionData != null && lowestTier != null) {
            double margin = ConvertUtils.stringToDouble(positionData.getMargin_balance(), 0.0) + extraMargin + extraBalance;
            int posSign = positionData.getCurrent_position_side() == 1 ? -1 : 1;
            double amount = ConvertUtils.stringToDouble(positionData.getPosition_amount(), 0.0);
            double mmr = ConvertUtils.stringToDouble(positionData.getMaintain_margin_rate(), 0.0);
            double assumingPriceRate = ConvertUtils.stringToDouble(lowestTier.getAssumingPriceRate(), 0.0);
            double costPrice = ConvertUtils.stringToDouble(positionData.getCost_price(), 0.0);
            double sign = posSign;
            // A zero amount, or rates that cancel the sign, make the denominator 0, so the method
            // returns 0 instead of dividing.
            double denominator = (mmr / 100.0 + assumingPriceRate + sign) * amount;
            if (denominator == 0.0) {
                return 0.0;
            }
            double price = (margin + sign * amount * costPrice) / denominator;
            double precision = Math.pow(10.0, positionData.getPrice_precision());
            if (precision == 0.0) {
                return 0.0;
            }
            // The price is rounded up to price_precision decimals rather than to the nearest
            // value.
            forcePrice = Math.ceil(ConvertUtils.mul(price, Math.pow(10.0, positionData.getPrice_precision()))) / precision;
        }
        return forcePrice;
    }

    /**
     * Inverted liquidation price: P = amount * contractSize * (mmr / 100 + assumingPriceRate - s)
     * / (margin - s * amount * contractSize / cost). Example: s = -1, amount 10, contractSize 100,
     * mmr 0.5, margin 0.1 and cost 50000 give 1005 / 0.12 = 8375. A zero numerator or cost price
     * returns 0.
     */
    public static double getForcePriceC(double extraMargin, ContractCommonDao positionData,
            GetContractLeverageBracketTask.ContractLeverageBracketDao lowestTier, String marginMode,
            double extraBalance) {
        double forcePrice = 0.0;
        if (positionData != null && lowestTier != null) {
            double margin = ConvertUtils.stringToDouble(positionData.getMargin_balance(), 0.0) + extraMargin + extraBalance;
            int posSign = positionData.getCurrent_position_side() == 1 ? -1 : 1;
            double amount = ConvertUtils.stringToDouble(positionData.getPosition_amount(), 0.0);
            double contractSize = ConvertUtils.stringToDouble(positionData.getContract_size(), 0.0);
            double mmr = ConvertUtils.stringToDouble(positionData.getMaintain_margin_rate(), 0.0);
            double assumingPriceRate = ConvertUtils.stringToDouble(lowestTier.getAssumingPriceRate(), 0.0);
            double costPrice = ConvertUtils.stringToDouble(positionData.getCost_price(), 0.0);
            double sign = posSign;
            double numerator = amount * contractSize * (mmr / 100.0 + assumingPriceRate - sign);
            if (numerator != 0.0 && costPrice != 0.0) {
                double denominator = margin - sign * amount * contractSize / costPrice;
                if (denominator == 0.0) {
                    return 0.0;
                }
                double price = numerator / denominator;
                double precision = Math.pow(10.0, positionData.getPrice_precision());
                if (precision == 0.0) {
                    return 0.0;
                }
                forcePrice = Math.ceil(ConvertUtils.mul(price, precision)) / precision;
            }
        }
        return forcePrice;
    }

    /**
     * With targetLeverage 0, it returns the margin the position needs at the current leverage.
     * Otherwise it returns the unrealised loss plus the change in required margin when going from
     * leverage to targetLeverage. Isolated margin values the position at cost price and other
     * modes at mark price.
     */
    public static double getCashDepositOkex(int contractType, double leverage, double targetLeverage,
            ContractCommonDao position, GetContractLeverageBracketTask.ContractLeverageBracketDao bracket,
            String marginMode) {
        if (position != null && leverage != 0.0 && bracket != null) {
            double price;
            if ("isolated".equals(marginMode)) {
                price = ConvertUtils.stringToDouble(position.getCost_price(), 0.0);
            } else {
                price = ConvertUtils.stringToDouble(position.getMark_price(), 0.0);
            }
            // Only a negative unrealized PnL counts, as a positive loss. Gains add nothing.
            double loss = position.getUnrealized_pnl() < 0.0 ? position.getUnrealized_pnl() * -1.0 : 0.0;
            double amount = ConvertUtils.stringToDouble(position.getPosition_amount(), 0.0);
            double contractSize = ConvertUtils.stringToDouble(bracket.getContractSize(), 0.0);
            if (targetLeverage == 0.0) {
                if (contractType == 1) {
                    return amount * price / leverage;
                }
                if (price == 0.0) {
                    return 0.0;
                }
                return amount * contractSize / (leverage * price);
            }
            if (leverage == 0.0) {
                return 0.0;
            }
            double value;
            double targetRate;
            double currentRate;
            if (contractType == 1) {
                value = amount * price;
                targetRate = 1.0 / targetLeverage;
                currentRate = 1.0 / leverage;
            } else {
                if (price == 0.0) {
                    return 0.0;
                }
                value = amount * contractSize;
                targetRate = 1.0 / (targetLeverage * price);
                currentRate = 1.0 / (leverage * price);
            }
            // Example for a linear position: amount 2, price 100, leverage 10, target 5 and PnL -3
            // give 3 + 200 * (0.2 - 0.1) = 23. Raising leverage makes the second term negative.
            return loss + value * (targetRate - currentRate);
        }
        return 0.0;
    }

    /**
     * The return is divided by exit price when exchange equals "binance" and by entry price
     * otherwise. Example for a linear long: quantity 1, entry 100 and exit 110 on entry base give
     * 10 * 1 / 100 = 0.1. The inverted formula uses the reciprocal price difference times the base
     * price.
     */
    public static double calculateROE(String exchange, int contractType, double quantity, double priceJump,
            double exitPrice, double entryPrice, int direction, double feeRate) {
        double basePrice;
        if ("binance".equals(exchange)) {
            basePrice = exitPrice;
        } else {
            basePrice = entryPrice;
        }
        if (1 == contractType) {
            return (exitPrice - entryPrice) * (direction == 1 ? 1 : -1) * quantity / basePrice;
        }
        return (1.0 / entryPrice - 1.0 / exitPrice) * (direction == 1 ? 1 : -1) * quantity * basePrice;
    }

    /**
     * The result is positive when the price moves in favour of a direction 1 position and is
     * negated for any other direction. Example for an inverted long: quantity 10, contractSize
     * 100, entry 50000 and exit 55000 give 1000 * (1/50000 - 1/55000) ≈ 0.00182.
     */
    public static double calculateUnrealizedProfit(int contractType, double quantity, double exitPrice,
            double entryPrice, int direction, double contractSize) {
        double profit;
        if (1 == contractType) {
            profit = quantity * (exitPrice - entryPrice);
        } else {
            profit = quantity * contractSize * (1.0 / entryPrice - 1.0 / exitPrice);
        }
        return profit * (direction == 1 ? 1 : -1);
    }
}
