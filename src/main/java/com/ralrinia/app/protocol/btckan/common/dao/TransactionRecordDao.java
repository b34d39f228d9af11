/*
 * Declares an empty type with no fields or methods.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class TransactionRecordDao {

}
