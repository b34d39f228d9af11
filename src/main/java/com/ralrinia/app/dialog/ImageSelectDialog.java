/*
 * Bottom sheet that lists strings from the caller in a ListView and returns the tapped one, or
 * "-1" when cancelled, through TradeTypeCallback. Call show(String) to open it with a row
 * preselected. The first show() runs onCreate, which builds the adapter, and then pushes
 * currentSelected into that adapter. Choosing a row updates the adapter's selection, reports the
 * value and dismisses.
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
import com.ralrinia.app.adapter.ImageSelectAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ImageSelectDialog extends AlertDialog {
    private List<String> list;
    /**
     * Value to mark as selected. It starts empty and is replaced by each show(String) call.
     */
    private String currentSelected = "";
    private TradeTypeCallback callback;
    private ImageSelectAdapter tradeTypeAdapter;

    public ImageSelectDialog(@NonNull Context context, List<String> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);
        final ListView listView = findViewById(R.id.items);
        // The adapter captures the selection held when the dialog is first created. Later show
        // calls update it through selectNum instead.
        tradeTypeAdapter = new ImageSelectAdapter(getContext(), list, currentSelected);
        tradeTypeAdapter.setNormol(true);
        listView.setAdapter(tradeTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the string at the tapped position. The adapter and the click therefore
                // read the same list object.
                setSelectedResult(list.get(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Both the cancel view and the contact view report "-1" and close the dialog.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    /**
     * Stores the selection before showing, so the selectNum call inside show() highlights that
     * value.
     */
    public void show(String currentSelected) {
        this.currentSelected = currentSelected;
        show();
    }

    @Override
    public void show() {
        // Window attributes are set after super.show(), on each show, to place the sheet at the
        // bottom at full width.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        selectNum(currentSelected);
    }

    /**
     * Does nothing while tradeTypeAdapter is null, which is the case until onCreate has run.
     */
    private void selectNum(String time) {
        if (tradeTypeAdapter != null) {
            tradeTypeAdapter.setCurrentSelected(time);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // "-1" is the value passed when no row was chosen. It is sent before dismiss.
        if (callback != null)
            callback.selectedTradeType("-1");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setSelectedResult(String tradeType) {
        selectNum(tradeType);
        if (callback != null)
            callback.selectedTradeType(tradeType);
        dismiss();
    }

    public void setCallback(TradeTypeCallback callback) {
        this.callback = callback;
    }

    public interface TradeTypeCallback {
        void selectedTradeType(String type);
    }
}
