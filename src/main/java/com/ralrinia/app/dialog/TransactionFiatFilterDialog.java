/*
 * A bottom-anchored filter dialog for fiat orders holds two working values. The first is a trade
 * type ("0" all, "1" buy, "2" sell). The second is an order status string picked from a grid. Both
 * are seeded by the constructor and changed by taps. Confirm hands them to `DialogAction`, reset
 * calls `onChoiceReset` instead, and close just dismisses. The grid position and status string are
 * converted in two places: the item click handler turns a position into a string, and
 * `updateStatusTextView` turns a string back into a position. The two mappings must stay in step.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.UnitTypeGridAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class TransactionFiatFilterDialog extends AppCompatDialog {
    private TextView close,reset,confirm,typeAll,typeBuy,typeSell;
    private GridView orderStatus;
    private UnitTypeGridAdapter statusAdapter;

    /**
     * Values checked by the `TradeType` annotation; `updateTradeTypeTextView` matches them against
     * the stored type.
     */
    public static final String TRADE_TYPE_ALL = "0";
    public static final String TRADE_TYPE_BUY = "1";
    public static final String TRADE_TYPE_SELL = "2";
    /**
     * Has source retention, so it only guides lint on the `updateTradeTypeTextView` parameter and
     * adds no runtime check.
     */
    @StringDef({
            TRADE_TYPE_ALL,
            TRADE_TYPE_BUY,
            TRADE_TYPE_SELL,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface TradeType{}

    /**
     * Must be non-null by the time `onCreate` runs, since a `switch` on a null String throws.
     */
    private String tradeType;
    /**
     * A null or empty value is shown as the "all" grid item; otherwise it is a number in string
     * form.
     */
    private String status;

    private DialogAction dialogAction;

    public interface DialogAction {
        void onChoiceReset();
        void onChoiceConfirm(String tradeType, String status);
    }

    /**
     * Stores the values as given without checking them; they only affect the view once `onCreate`
     * runs.
     */
    public TransactionFiatFilterDialog(@NonNull Context context, String tradeType, String status,DialogAction dialogAction) {
        super(context);
        this.tradeType = tradeType;
        this.status = status;
        this.dialogAction = dialogAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_fiat_filter_dialog_layout);
        typeAll = findViewById(R.id.type_all);
        typeBuy = findViewById(R.id.type_buy);
        typeSell = findViewById(R.id.type_sell);
        orderStatus = findViewById(R.id.order_status);
        close = findViewById(R.id.close);
        reset = findViewById(R.id.reset);
        confirm = findViewById(R.id.confirm);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Runs inside `onCreate`, where the window already exists, so `getWindow()` is not
        // null-checked here.
        refreshParams();
        initListener();
    }

    private void refreshParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A color int of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(params);
    }

    private void initListener(){
        // Close dismisses without notifying `dialogAction`, so neither value is reported.
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reset does not clear `tradeType` or `status` locally; the listener decides what
                // resetting means.
                dismiss();
                if(dialogAction!=null){
                    dialogAction.onChoiceReset();
                }
            }
        });
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reports the working values as they stand, including any taps made since the
                // dialog opened.
                dismiss();
                if(dialogAction!=null){
                    dialogAction.onChoiceConfirm(tradeType,status);
                }
            }
        });
        statusAdapter = new UnitTypeGridAdapter(orderStatus.getContext());
        // The label order fixes the grid positions: 0 is all, 1 is `WAIT_CONFIRM`, then 2 to 6 are
        // `WAIT_PAY`, `UNRELEASED`, `FINISHED`, `CANCELLED` and `ARBITRATING`. The click switch
        // and `updateStatusTextView` rely on that order.
        statusAdapter.updateUnitType(Arrays.asList(getContext().getString(R.string.public_all_upper_case),
                getContext().getString(OrderPhase.WAIT_CONFIRM.getName()),
                getContext().getString(OrderPhase.WAIT_PAY.getName()),
                getContext().getString(OrderPhase.UNRELEASED.getName()),
                getContext().getString(OrderPhase.FINISHED.getName()),
                getContext().getString(OrderPhase.CANCELLED.getName()),
                getContext().getString(OrderPhase.ARBITRATING.getName())));
        orderStatus.setAdapter(statusAdapter);
        orderStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, or any position the switch does not name, leaves "", which means
                // all.
                String tempStatus = "";
                switch (position) {
                    case 1:
                        // Position 1 is stored as "99", and `updateStatusTextView` maps 99 back to
                        // position 1.
                        tempStatus = (String.valueOf(99));
                        break;
                    case 2:
                        tempStatus = (String.valueOf(OrderPhase.WAIT_PAY.getId()));
                        break;
                    case 3:
                        tempStatus = (String.valueOf(OrderPhase.UNRELEASED.getId()));
                        break;
                    case 4:
                        // For example, tapping position 4 stores `FINISHED`'s id as a string.
                        tempStatus = (String.valueOf(OrderPhase.FINISHED.getId()));
                        break;
                    case 5:
                        tempStatus = (String.valueOf(OrderPhase.CANCELLED.getId()));
                        break;
                    case 6:
                        tempStatus = (String.valueOf(OrderPhase.ARBITRATING.getId()));
                        break;
                }
                // Only updates the working value; nothing is reported until confirm.
                TransactionFiatFilterDialog.this.status = tempStatus;
                statusAdapter.updateUnitTypeSelected(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        typeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                updateTradeTypeTextView(TRADE_TYPE_ALL);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        typeBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                updateTradeTypeTextView(TRADE_TYPE_BUY);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        typeSell.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                updateTradeTypeTextView(TRADE_TYPE_SELL);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Applies the constructor values to the buttons and grid once the views exist.
        updateTradeTypeTextView(tradeType);
        updateStatusTextView();
    }

    /**
     * Reverses the position-to-status mapping of the grid click handler.
     */
    private void updateStatusTextView() {
        if(Misc.isEmptyOrNull(status)){
            statusAdapter.updateUnitTypeSelected(0);
            return;
        }
        // A status that does not parse keeps 0 and is then compared like any other number.
        int state = 0;
        try {
            state = Integer.parseInt(status);
        }catch (Exception e){
        }
        // For example, "99" selects position 1; a number matching no branch falls to position 0.
        if(state == 99){
            statusAdapter.updateUnitTypeSelected(1);
        }else if(state == OrderPhase.WAIT_PAY.getId()){
            statusAdapter.updateUnitTypeSelected(2);
        }else if(state == OrderPhase.UNRELEASED.getId()){
            statusAdapter.updateUnitTypeSelected(3);
        }else if(state == OrderPhase.FINISHED.getId()){
            statusAdapter.updateUnitTypeSelected(4);
        }else if(state == OrderPhase.CANCELLED.getId()){
            statusAdapter.updateUnitTypeSelected(5);
        }else if(state == OrderPhase.ARBITRATING.getId()){
            statusAdapter.updateUnitTypeSelected(6);
        }else{
            statusAdapter.updateUnitTypeSelected(0);
        }
    }

    /**
     * Stores the type first, then resets all three buttons to the theme's unselected style before
     * highlighting the match. A value other than the three constants leaves every button
     * unselected.
     */
    private void updateTradeTypeTextView(@TradeType String type) {
        tradeType = type;
        typeAll.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.coin_filter_btn_unselected));
        typeAll.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        typeBuy.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.coin_filter_btn_unselected));
        typeBuy.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        typeSell.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.coin_filter_btn_unselected));
        typeSell.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        switch (tradeType) {
            case TRADE_TYPE_ALL:
                typeAll.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                typeAll.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case TRADE_TYPE_BUY:
                typeBuy.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                typeBuy.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case TRADE_TYPE_SELL:
                typeSell.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                typeSell.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
        }
    }
}
