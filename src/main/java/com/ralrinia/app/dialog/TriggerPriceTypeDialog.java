/*
 * Shows a bottom sheet listing the caller's trigger price type codes. Tapping a row maps its code
 * to a label, marks it selected in TriggerPriceTypeAdapter, reports code and label to
 * TriggerPriceTypeCallback, and dismisses. currentSelected goes to the adapter when onCreate
 * builds it and again on every show(), so show(int) sets the highlighted row before display.
 */
package com.ralrinia.app.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TriggerPriceTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TriggerPriceTypeDialog extends AlertDialog {
    private List<Integer> list;
    private TriggerPriceTypeAdapter tradeTypeAdapter;
    /**
     * Starts at 0, and the adapter is built with it before any show(int) value reaches it.
     */
    private int currentSelected = 0;
    private TriggerPriceTypeCallback callback;

    public TriggerPriceTypeDialog(@NonNull Context context, List<Integer> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);

        // Both buttons only dismiss; neither one reports a selection.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);

        ListView lv = (ListView) findViewById(R.id.items);
        tradeTypeAdapter = new TriggerPriceTypeAdapter(getContext(), list, currentSelected);
        lv.setAdapter(tradeTypeAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // With no list the tap is only recorded: nothing is selected and the dialog stays
            // open.
            if (list == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            String priceType = null;
            // Code 2 maps to the mark price label, code 1 to the last price label, and any other
            // code to a single space. Example: a list of [1, 2] with row 1 tapped reports (2, mark
            // price label).
            switch (list.get(position)) {
                case 2:
                    priceType = getContext().getResources().getString(R.string.futures_mark_price);
                    break;
                case 1:
                    priceType = getContext().getResources().getString(R.string.public_last_price);
                    break;
                default:
                    priceType = " ";
                    break;
            }
            setSelectedResult(list.get(position), priceType);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
    }

    /**
     * Stores the value before show() so the selectNum call inside show() applies it.
     */
    public void show(int currentSelected) {
        this.currentSelected = currentSelected;
        show();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ActionBar.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            this.getWindow().setAttributes(attributes);
        }
        // selectNum skips when the adapter is null. It is not null here, because super.show() has
        // already run onCreate on the first call.
        selectNum(currentSelected);
    }

    private void selectNum(int currentSelected) {
        if (tradeTypeAdapter != null) {
            tradeTypeAdapter.setCurrentSelected(currentSelected);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setSelectedResult(int type, String value) {
        // selectNum gets the type code taken from the list, not the row position.
        selectNum(type);
        if (callback != null) {
            callback.selectedTriggerPriceType(type, value);
        }
        this.dismiss();
    }
    public void setCallback(TriggerPriceTypeCallback callback) {
        this.callback = callback;
    }

    public interface TriggerPriceTypeCallback {
        void selectedTriggerPriceType(int type, String value);
    }
}
