/*
 * Shows a bottom-aligned, full-width dialog offering quick buy and quick sell. onCreate inflates
 * the layout, sets up the window and attaches the click handlers. Each action first dismisses the
 * dialog and then forwards to the optional DialogAction; close only dismisses.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;

public class QuotesSpeedTradeDialog extends AppCompatDialog {

    /**
     * May stay null; the buttons still dismiss the dialog without a callback.
     */
    private DialogAction dialogAction;

    private ViewGroup quickBuy;
    private ViewGroup quickSell;

    private View close;

    public QuotesSpeedTradeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes_speed_trade_dialog_layout);
        quickBuy = findViewById(R.id.quick_buy);
        quickSell = findViewById(R.id.quick_sell);
        close = findViewById(R.id.close);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The window attributes are changed after setContentView, when the window exists. A
        // ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(layoutParams);
        initListener();
    }

    /**
     * In both trade handlers dismiss runs before the callback.
     */
    private void initListener(){
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        quickBuy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
                if(dialogAction != null){
                    dialogAction.quickBuyClick();
                }
            }
        });
        quickSell.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
                if(dialogAction != null){
                    dialogAction.quickSellClick();
                }
            }
        });
    }

    public void setDialogAction(DialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }

    /**
     * Implemented by the caller and given through setDialogAction.
     */
    public interface DialogAction {
        void quickBuyClick();

        void quickSellClick();
    }

}
