package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.util.SimpleHttpTask;

/**
 * The Yunbi tasks: each builds its request with {@link Authentication} (against
 * YunbiTradeMarket.HOST) and parses the body into its reply class; sending is SimpleHttpTask's.
 */
public abstract class YunbiHttpTask<Params, Progress, Result> extends SimpleHttpTask<Params, Progress, Result> {
}
