/*
 * Process-wide holder for one error string, where the last setErrorData call wins and the value
 * stays until it is replaced.
 */
package com.ralrinia.app.protocol.btckan.utils;

public class OnTaskErrorDataManager {
  private String errorData;

  private static OnTaskErrorDataManager mInstance;

  /**
   * synchronized keeps two threads from each creating an instance on first use.
   */
  public static synchronized OnTaskErrorDataManager getInstance() {
    if (mInstance == null) {
      mInstance = new OnTaskErrorDataManager();
    }
    return mInstance;
  }

  public String getErrorData() {
    return errorData;
  }

  public void setErrorData(String errorData) {
    this.errorData = errorData;
  }
}
