package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A symbol that an order follower copies, with its leverage.
 */
public class SymbolLeverageDao implements Serializable {
}
