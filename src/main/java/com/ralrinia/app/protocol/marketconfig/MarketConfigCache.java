package com.ralrinia.app.protocol.marketconfig;

/**
 * Declares no fields or methods.
 */
public class MarketConfigCache {
}
