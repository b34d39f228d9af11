/*
 * Bottom sheet with buy and sell options that highlights the trade type passed in and reports the
 * one the user taps. show() marks the initial type after the views exist; a tap re-marks the
 * chosen option, passes it to TradeTypeCallback and dismisses. Cancel and contact only dismiss.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;

public class OTCTradeTypeDialog extends AlertDialog {

    /**
     * The BUY default is always replaced by the constructor argument, even when that argument is
     * null.
     */
    private TradeType tradeType = TradeType.BUY;
    private TextView buy, sell, cancel;
    private TradeTypeCallback callback;

    public OTCTradeTypeDialog(@NonNull Context context, TradeType tradeType) {
        super(context, R.style.BK_BottomSheetDialog);
        this.tradeType = tradeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_trade_type);
        buy = (TextView) findViewById(R.id.buy);
        sell = (TextView) findViewById(R.id.sell);
        cancel = findViewById(R.id.cancel);
        buy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setSelectedResult(TradeType.BUY);
            }
        });

        sell.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setSelectedResult(TradeType.SELL);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.contact).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // Must follow super.show(), because buy and sell are only looked up in onCreate, which the
        // first show triggers.
        selectNum(tradeType);
    }

    /**
     * Any value other than BUY, null included, selects sell; for example, a null passed to the
     * constructor highlights sell.
     */
    private void selectNum(TradeType tradeType) {
        if (tradeType == TradeType.BUY) {
            buy.setSelected(true);
            sell.setSelected(false);
        } else {
            buy.setSelected(false);
            sell.setSelected(true);
        }

    }

    private void setSelectedResult(TradeType currentSelected) {
        selectNum(currentSelected);
        if (callback != null)
            callback.selectedTradeType(currentSelected);
        dismiss();
    }

    /**
     * Returns this so the callback can be set and show() called in one chain.
     */
    public OTCTradeTypeDialog setCallback(TradeTypeCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface TradeTypeCallback {
        void selectedTradeType(TradeType currentSelected);
    }
}
