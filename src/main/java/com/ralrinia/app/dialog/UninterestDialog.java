/*
 * Lists the options of a GetUninterestTask result in a RecyclerView inside a bottom sheet and
 * passes the tapped OptionsBean to UninterestSelectedCallback. The cancel and contact buttons only
 * dismiss. An item tap leaves the dialog open, so closing it after a choice is up to the callback.
 */
package com.ralrinia.app.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.UninterestAdapter;
import com.ralrinia.app.protocol.btckan.GetUninterestTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UninterestDialog extends AlertDialog {
    private List<GetUninterestTask.Uninterest.OptionsBean> options;
    private RecyclerView recyclerView;
    private int currentSelected = -1;
    private UninterestSelectedCallback callback;

    public UninterestDialog(@NonNull Context context, List<GetUninterestTask.Uninterest.OptionsBean> options) {
        super(context, R.style.BK_BottomSheetDialog);
        this.options = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uninterest);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter gets the same list that item taps index into, so a position from the adapter
        // maps straight to options.
        UninterestAdapter adapter = new UninterestAdapter(getContext(), options);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(new UninterestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no callback set, item taps do nothing.
                if (callback != null) {
                    callback.onItemClick(options.get(position));
                }
            }
        });
        // Both buttons just dismiss and report nothing to the callback.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists and onCreate has run before its width is
        // set to full screen and it is pinned to the bottom.
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ActionBar.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            this.getWindow().setAttributes(attributes);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallback(UninterestSelectedCallback callback) {
        this.callback = callback;
    }

    public interface UninterestSelectedCallback {
        void onItemClick(GetUninterestTask.Uninterest.OptionsBean options);
    }
}
