/*
 * Describes one account transaction whose amount is requested per currency, so a single entry can
 * carry several amounts.
 */
package com.ralrinia.app.protocol.thirdparty;

import java.util.Date;

public interface ITransaction {
    String getId();

    TransactionType getType();

    double getAmount(CurrencyType currency);

    Date getDate();
}
