/*
 * Two no-argument callbacks, bindWss and unBindWss, that implementers pair as bind and unbind.
 */
package com.ralrinia.app.customview.trade;

public interface BKSpotOrderWssBack {
    void bindWss();

    void unBindWss();
}
