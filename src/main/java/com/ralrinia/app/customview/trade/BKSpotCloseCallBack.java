/*
 * Callbacks that report a close, a switch to CTC trading, a finished order and a close from
 * positions.
 */
package com.ralrinia.app.customview.trade;

public interface BKSpotCloseCallBack {
    /**
     * 关闭
     */
    void dismiss();

    /**
     * 转CTC交易
     */
    void goCTC();

    /**
     * 下单成功
     */
    void orderFinish();

    /**
     * 持仓
     */
    void positionDismiss();
}
