/*
 * Bottom-sheet picker that lists the given strings and reports the one the user taps. A selection
 * string passed to show(String) reaches the adapter when it is built in onCreate and again after
 * the window is shown. A row tap marks the new item, passes the list element to TradeTypeCallback
 * and closes the sheet. The isForSecuredExchange flag, which is always false with the Context
 * constructor, switches the adapter between its secured-exchange and normal modes.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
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

import java.util.List;

public class OTCPhoneLimitDialog extends AlertDialog {


    private List<String> list;
    private TradeTypeCallback callback;
    private TradeTypeAdapter tradeTypeAdapter;
    /**
     * Starts as an empty string and is handed to the adapter when it is created; later values come
     * through show(String).
     */
    private String currentSelected = "";
    /**
     * Stays null with the Context constructor, so getActivity then returns null.
     */
    private Activity activity;
    private boolean isForSecuredExchange;

    public OTCPhoneLimitDialog(@NonNull Activity activity, List<String> list,boolean isForSecuredExchange) {
        super(activity, R.style.BK_BottomSheetDialog);
        this.activity = activity;
        this.list = list;
        this.isForSecuredExchange=isForSecuredExchange;
    }

    public OTCPhoneLimitDialog(@NonNull Context context, List<String> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
        this.isForSecuredExchange=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);
        ListView items = (ListView) findViewById(R.id.items);
        tradeTypeAdapter = new TradeTypeAdapter(getContext(), list, currentSelected);
        tradeTypeAdapter.setForSecuredExchange(isForSecuredExchange);
        // The normal flag is the inverse of the secured flag, so exactly one of the two modes is
        // on.
        tradeTypeAdapter.setNormol(!isForSecuredExchange);
        items.setAdapter(tradeTypeAdapter);
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter was given, so the row and the
                // reported string match.
                setSelectedResult(list.get(position));
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    /**
     * The selection is stored before show(); on the first show, onCreate runs inside super.show()
     * and builds the adapter with it, and selectNum then pushes it again.
     */
    public void show(String currentSelected) {
        this.currentSelected = currentSelected;
        this.show();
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
        selectNum(currentSelected);
    }

    /**
     * The adapter only exists after onCreate, so calls made before the first show are ignored.
     */
    private void selectNum(String currentSelected) {
        if (tradeTypeAdapter != null)
            tradeTypeAdapter.setCurrentSelected(currentSelected);
    }

    public void onViewClicked(View view) {
        dismiss();
    }

    private void setSelectedResult(String currentSelected) {
        selectNum(currentSelected);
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

    public Activity getActivity() {
        return this.activity;
    }
}
