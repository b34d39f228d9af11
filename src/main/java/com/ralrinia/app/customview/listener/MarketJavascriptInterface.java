/*
 * Exposes clickMarket to web page scripts. It opens QuotesDetailActivity, with the stored context,
 * for the market string the script passes.
 */
package com.ralrinia.app.customview.listener;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralrinia.app.main.quotes.QuotesDetailActivity;

public class MarketJavascriptInterface {
  private Context context;

  public MarketJavascriptInterface(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public void clickMarket(String market) {
    QuotesDetailActivity.startActivity(context, market);
  }
}
