/*
 * Serializable pool entry built by PoolConfig with its id key, coin, display name and url.
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.util.CoinType;

import java.io.Serializable;

public class Pool implements Serializable {
    public String id;
    public CoinType coin;
    public String name;
    public String url;
}
