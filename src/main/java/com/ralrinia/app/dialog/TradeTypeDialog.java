/*
 * A bottom-anchored dialog lists trade type codes supplied by the caller and lets the user pick
 * one. A click maps the code to a localized name and passes both to the registered callback, then
 * closes. `show(String)` records the code to highlight. `show()` forwards it to the adapter, which
 * exists only after `onCreate` has run. The cancel and contact buttons only dismiss.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TradeTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TradeTypeDialog extends AlertDialog {


    /**
     * Receives the raw code taken from the list (for example "2") and the localized label chosen
     * for it in the click handler.
     */
    public interface TradeTypeCallback {

        void selectedTradeType(String type,String str);
    }


    private TradeTypeCallback callback;

    private List<String> list;
    /**
     * The list must be non-null, because `isEmpty()` is called on it. `remove("5")` changes the
     * caller's own list and drops only the first "5" it finds.
     */
    public TradeTypeDialog(@NonNull Context context,List<String> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
        if(!list.isEmpty()){
            list.remove("5");
        }
    }

    /**
     * Starts as "" and is read once by `onCreate` when the adapter is built; later changes reach
     * the adapter through `selectNum`.
     */
    private String currentSelected = "";
    private TradeTypeAdapter tradeTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);

        ListView listView = findViewById(R.id.items);
        tradeTypeAdapter = new TradeTypeAdapter(getContext(),list,currentSelected);
        listView.setAdapter(tradeTypeAdapter);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null list cannot reach this point, since the constructor would already have
                // thrown on it; the click is still tracked below either way.
                if(list==null){

                } else {
                    String clickTradeType = list.get(position);
                    // The limit-order label is the default, so any code not named in the switch is
                    // reported with that label. For example, a leftover "5" yields (`"5"`, limit
                    // label).
                    String clickTradeTypeName = getContext().getResources().getString(R.string.spot_buy_limit);
                    switch (clickTradeType){
                        case "1"://"限价单"
                            clickTradeTypeName = getContext().getResources().getString(R.string.spot_buy_limit);
                            break;
                        case "2"://"市价单":
                            clickTradeTypeName = getContext().getResources().getString(R.string.spot_buy_market);
                            break;
                        case "3"://"冰山单":
                            clickTradeTypeName = getContext().getResources().getString(R.string.spot_iceberg_order);
                            break;
                        case "4":
                            clickTradeTypeName = getContext().getResources().getString(R.string.spot_plan_entrust);
                            break;
                        case "6"://"TWAP":
                            clickTradeTypeName = getContext().getResources().getString(R.string.spot_twap);
                            break;
                        case "7"://"新币抢认购":
                            clickTradeTypeName = getContext().getResources().getString(R.string.spot_buy_new);
                            break;
                    }
                    // Passes the raw code, not the label, as the value the adapter highlights.
                    setSelectedResult(list.get(position),clickTradeTypeName);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            ;
        };
        listView.setOnItemClickListener(itemClickListener);
        //取消
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        //联系我们
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }


    /**
     * Stores the code before showing, so `show()` can pass it to the adapter after creation.
     */
    public void show(String selected) {
        this.currentSelected = selected;
        show();
    }

    @Override
    public void show() {
        // `super.show()` runs first so that on the first call `onCreate` has built the views and
        // adapter before the window attributes and selection are applied.
        super.show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }

        selectNum(currentSelected);
    }


    /**
     * Does nothing while the adapter is null, which is the case before the first `show()`.
     */
    private void selectNum(String selected) {
        if (tradeTypeAdapter != null) {
            tradeTypeAdapter.setCurrentSelected(selected);
        }
    }

    /**
     * Bound to both cancel and contact; each only closes the dialog and never calls the callback.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Updates the highlight, then notifies the callback, then dismisses. The callback therefore
     * runs while the dialog is still showing.
     */
    private void setSelectedResult(String type,String str) {
        selectNum(type);

        if (callback != null) {
            callback.selectedTradeType(type,str);
        }
        dismiss();
    }


    public void setCallback(TradeTypeCallback callback) {
        this.callback = callback;
    }
}
