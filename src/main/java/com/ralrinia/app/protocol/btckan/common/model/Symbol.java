/*
 * Serializable mutable bean for one token symbol, holding its chain, an integer precision, a token
 * key and two icon strings, each reached through a plain getter and setter pair with no checks.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

public class Symbol implements Serializable {
  private String symbol;
  private String chain;
  /**
   * Holds 0 until setPrecision is called, and no setter limits its range.
   */
  private int precision;
  private String tokenKey;
  private String icon;
  private String blackIcon;

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public String getChain() {
    return chain;
  }

  public void setChain(String chain) {
    this.chain = chain;
  }

  public int getPrecision() {
    return precision;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public String getTokenKey() {
    return tokenKey;
  }

  public void setTokenKey(String tokenKey) {
    this.tokenKey = tokenKey;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getBlackIcon() {
    return blackIcon;
  }

  public void setBlackIcon(String blackIcon) {
    this.blackIcon = blackIcon;
  }
}
