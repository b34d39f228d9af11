package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

/**
 * A category of contract symbols.
 */
public class ContractSymbolGroupDao implements Serializable {
}
