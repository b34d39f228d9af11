/*
 * Shows a bottom-anchored, full-width list of integer trade-type codes through NewTradeTypeAdapter
 * and reports the tapped code with a localized label. show(int) stores the code to highlight, and
 * show() pushes it to the adapter once the window is open. A row tap maps codes 1 to 9 to string
 * resources, updates the highlight, passes code and label to the TradeTypeCallback and dismisses.
 * The cancel and contact views only dismiss.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.NewTradeTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NewTradeTypeDialog extends AlertDialog {
    private NewTradeTypeAdapter tradeTypeAdapter ;
    /**
     * Highlighted code; it is handed to the adapter when the adapter is built and refreshed on
     * every show().
     */
    private int currentSelected=0;
    private List<Integer> list;
    private TradeTypeCallback callback;
    public  NewTradeTypeDialog(@NonNull Context context,List<Integer> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);

        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);

        ListView listView = findViewById(R.id.items);
        // onCreate runs inside the first super.show(), so by the time show() calls selectNum the
        // adapter already exists.
        listView.setAdapter(tradeTypeAdapter=new NewTradeTypeAdapter(getContext(),list,currentSelected));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
               // With no list there is nothing to map, so the tap is only tracked and no result is
               // reported.
               if (list==null)
                {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return ;
                }
                // Codes without a case keep this single space as label; code 10 would be reported
                // as (10, " ").
                String str  =" ";
             switch (list.get(position)){
                 case 1:
                    str = getContext().getResources().getString(R.string.spot_buy_limit);
                     break;
                 case 2:
                     str = getContext().getResources().getString(R.string.spot_market_order);
                     break;
                 case 3:
                     str = getContext().getResources().getString(R.string.spot_iceberg_order);
                     break;
                 case 4:
                     str = getContext().getResources().getString(R.string.futures_Limit_price_stop_profit_loss);
                     break;
                 case 5:
                     str = getContext().getResources().getString(R.string.futures_market_price_stop_profit_loss);
                     break;
                 case 6:
                     str = getContext().getResources().getString(R.string.futures_tracking_delegation);
                     break;
                 case 7:
                     str = getContext().getResources().getString(R.string.futures_time_weighted_delegation);
                     break;
                 case 8:
                     str = getContext().getResources().getString(R.string.futures_auto_redution);
                     break;
                 case 9:
                     str = getContext().getResources().getString(R.string.futures_compulsory_close_position);
                     break;
             }
                    // Reports the code at the row, not the row index; with list [2, 5], tapping
                    // row 1 reports 5 with the futures market-price stop label.
                    setSelectedResult(list.get(position), str);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Sets the code to highlight before showing; plain show() keeps the previous value, which
     * starts at 0.
     */
    public void show(int currentSelected) {
        this.currentSelected = currentSelected;
        show();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }

        // Runs after super.show() so the adapter created in onCreate can receive the highlight.
        selectNum(currentSelected);
    }

    private void selectNum(int num) {
        if (tradeTypeAdapter != null) {
            tradeTypeAdapter.setCurrentSelected(num);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Highlights first, then notifies the callback, then closes; without a callback the dialog
     * still closes.
     */
    private void setSelectedResult(int selected, String hint) {
        selectNum(selected);
        if (callback != null) {
            callback.selectedTradeType(selected, hint);
        }
        dismiss();
    }
    public void setCallback(TradeTypeCallback feeRateCallback) {
        this.callback = feeRateCallback;
    }

    /**
     * Receives the chosen code and its label text, which is " " for unmapped codes.
     */
    public interface TradeTypeCallback{
        void selectedTradeType(int tradeType, String vo);
    }
}
