/*
 * Bottom sheet that asks where to send from a Web3 context: to the exchange account or to another
 * wallet. Each of the two choice rows closes the dialog and then passes a type constant and a user
 * ID to DialogAction; the close button only dismisses. Window position, width and background are
 * set in onCreate, once the content view is in place.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;

public class Web3SendDialog extends AppCompatDialog {
    /**
     * Type passed to onChoice for the exchange row, which is paired with the current user ID.
     */
    public final static String SEND_TO_BK = "SEND_TO_BK";
    /**
     * Type passed to onChoice for the other-wallet row, which is paired with an empty user ID.
     */
    public final static String SEND_TO_WALLET = "SEND_TO_WALLET";
    private TextView close;
    private View exchangeItemView;
    private View otherWalletItemView;
    private DialogAction dialogAction;

    public Web3SendDialog(@NonNull Context context, DialogAction action) {
        super(context);
        this.dialogAction = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web3_send_dialog_layout);
        close = findViewById(R.id.close);
        exchangeItemView = findViewById(R.id.exchange_item);
        otherWalletItemView = findViewById(R.id.other_wallet_item);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The window is docked at the bottom, full width, with height following the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(layoutParams);
        initListener();
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        exchangeItemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is dismissed first, so the callback runs with it already closing.
                dismiss();
                if (dialogAction != null) {
                    // Reads the user ID from Config at tap time rather than at construction.
                    dialogAction.onChoice(SEND_TO_BK, Config.getInstance().getUserId());
                }
            }
        });
        otherWalletItemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
                if (dialogAction != null) {
                    // No user applies to an external wallet, so an empty string is passed.
                    dialogAction.onChoice(SEND_TO_WALLET, "");
                }
            }
        });
    }

    /**
     * Receives the selected send type and the matching user ID.
     */
    public interface DialogAction {
        void onChoice(String type, String userId);
    }
}
