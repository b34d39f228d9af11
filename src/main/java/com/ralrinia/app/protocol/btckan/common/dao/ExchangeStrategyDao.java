/*
 * Builds a pricing strategy as nested objects: price holds a reference id, a float ratio and a
 * limit, and conditions.amount holds the moreThan and lessThan bounds. The constructor creates
 * every intermediate object, so price.reference and conditions.amount are not null after
 * construction. The constructor does not set reference.name, so it stays null.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ExchangeStrategyDao {

    public static class PriceDao {

        public ReferenceDao reference;

        public String floatRatio;

        public String limit;
    }

    public static class ReferenceDao {

        public String id;

        public String name;
    }

    public static class ConditionsDao {

        public AmountDao amount;
    }

    public static class AmountDao {

        public String moreThan;

        public String lessThan;
    }

    public PriceDao price;

    public ConditionsDao conditions;

    public ExchangeStrategyDao(String id, String floatRatio, String moreThan, String lessThan, String limit) {
        this.price = new PriceDao();
        this.price.reference = new ReferenceDao();
        this.price.reference.id = id;

        this.price.floatRatio = floatRatio;

        this.conditions = new ConditionsDao();
        this.conditions.amount = new AmountDao();
        this.conditions.amount.moreThan = moreThan;
        this.conditions.amount.lessThan = lessThan;

        this.price.limit = limit;
    }
}
