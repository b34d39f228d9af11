/*
 * Bottom-sheet list of the given strings that reports a tapped row by its index as text rather
 * than by its content: a tap on the row at position 2 reaches the callback as "2". A row tap,
 * cancel or contact each close the sheet, and only a row tap notifies the callback, if one is set.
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
import com.ralrinia.app.adapter.TypeAdapter;

import java.util.List;

public class OTCRemoveBlacklistDialog extends AlertDialog {


    private List<String> list;
    private TradeTypeCallback callback;
    private TypeAdapter tradeTypeAdapter;

    public OTCRemoveBlacklistDialog(@NonNull Context context, List<String> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the trade-type layout, so the items, cancel and contact ids it looks up must exist
        // there.
        setContentView(R.layout.dialog_trade_type);
        ListView items = (ListView) findViewById(R.id.items);
        tradeTypeAdapter = new TypeAdapter(getContext(), list);
        items.setAdapter(tradeTypeAdapter);
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback gets only the index, so callers must map it back to their own list.
                setSelectedResult(position + "");
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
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
    }

    public void onViewClicked(View view) {
        dismiss();
    }

    private void setSelectedResult(String currentSelected) {
        // With no callback, the row tap just closes the sheet.
        if (callback != null)
            callback.selectedTradeType(currentSelected);
        dismiss();
    }

    public void setCallback(TradeTypeCallback callback) {
        this.callback = callback;
    }

    public interface TradeTypeCallback {
        void selectedTradeType(String currentSelected);
    }
}
