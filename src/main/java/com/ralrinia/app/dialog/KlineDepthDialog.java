/*
 * Bottom sheet that lists integer depth values in a ListView and passes a tapped value to
 * DepthTypeCallback. It reuses the dialog_trade_type layout, with its items list and its cancel
 * and contact views. Choosing a row only reports the value and leaves the sheet open. The cancel
 * and contact views only dismiss it, without any callback.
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
import com.ralrinia.app.adapter.KLineDepthAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class KlineDepthDialog extends AlertDialog {
    /**
     * Values shown by the adapter and read back by position on each tap.
     */
    private List<Integer> list;

    private KLineDepthAdapter kLineDepthAdapter;
    private DepthTypeCallback depthTypeCallback;

    public KlineDepthDialog(@NonNull Context context, List<Integer> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);
        final ListView listView = findViewById(R.id.items);
        kLineDepthAdapter = new KLineDepthAdapter(getContext(), list);
        listView.setAdapter(kLineDepthAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (depthTypeCallback != null)
                    depthTypeCallback.selectedTradeType(list.get(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    @Override
    public void show() {
        // Bottom placement and full width are applied after super.show(), and again on every show.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallback(DepthTypeCallback callback) {
        this.depthTypeCallback = callback;
    }

    public interface DepthTypeCallback {
        void selectedTradeType(int type);
    }
}
