/*
 * Declares an empty class with no fields, methods or request logic.
 */
package com.ralrinia.app.protocol.btckan;

public class GetCopyTradingTraderStatusTask {
}
