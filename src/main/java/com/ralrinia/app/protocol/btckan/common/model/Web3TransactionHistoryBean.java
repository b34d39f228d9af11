/*
 * Holds one transaction record as plain strings and nested token beans. Nothing in the class
 * checks or converts a value, and there are no setters. Any getter returns null for a field that
 * was never filled.
 */
package com.ralrinia.app.protocol.btckan.common.model;

/**
 * One web3 wallet transaction: its type ("swap", sends, receives, approvals …), status, amounts
 * and tokens, the addresses or platform involved, its hash and time (milliseconds, as a string).
 */
public class Web3TransactionHistoryBean {
    private String type;
    private String status;
    private String txId;
    /**
     * Compare times only after parsing them to numbers. As strings, "999" sorts after "1000"
     * because the text is compared character by character.
     */
    private String transactionTime;
    private String from;
    private String to;
    private String swapPlatform;
    /**
     * Amounts are kept as text, so the decimal digits stay exactly as received until a caller
     * parses them.
     */
    private String amount;
    private SymbolBean symbol;
    private String fromAmount;
    private SymbolBean fromSymbol;
    private String toAmount;
    private SymbolBean toSymbol;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getTxId() {
        return txId;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getSwapPlatform() {
        return swapPlatform;
    }

    public String getAmount() {
        return amount;
    }

    public SymbolBean getSymbol() {
        return symbol;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public SymbolBean getFromSymbol() {
        return fromSymbol;
    }

    public String getToAmount() {
        return toAmount;
    }

    public SymbolBean getToSymbol() {
        return toSymbol;
    }

    /**
     * The token shown beside an amount: its ticker and two icon strings. A transaction has up to
     * three of these (symbol, fromSymbol, toSymbol), and each one may be null.
     */
    public static class SymbolBean {
        private String symbol;
        private String icon;
        private String blackIcon;

        public String getSymbol() {
            return symbol;
        }

        public String getIcon() {
            return icon;
        }

        public String getBlackIcon() {
            return blackIcon;
        }
    }
}
