/*
 * Bottom sheet that lists price-type codes through PriceTypeAdapter and reports the tapped code,
 * with a matching label, to a callback. The highlighted entry comes from currentSelected, which
 * show(int) sets and show() pushes into the adapter after super.show(). A tap maps the code to a
 * string resource, updates the highlight, calls the callback and dismisses. The cancel and contact
 * views only dismiss.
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
import com.ralrinia.app.adapter.PriceTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PriceTypeDialog extends AlertDialog {
    private PriceTypeAdapter priceTypeAdapter;
    private List<Integer> list;
    /**
     * Value passed on to the adapter as its selection. It starts at 0 and changes only through
     * show(int), so a plain show() reuses the last value given.
     */
    private int currentSelected=0;
    private PriceTypeCallback callback;

    public PriceTypeDialog(@NonNull Context context,List<Integer> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);

        ListView itemsListView = (ListView) findViewById(R.id.items);
        // The adapter exists only after onCreate, which super.show() triggers on first display, so
        // selectNum must allow for it being null.
        priceTypeAdapter = new PriceTypeAdapter(getContext(),list,currentSelected);
        itemsListView.setAdapter(priceTypeAdapter);
        itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no list, the tap is only tracked and nothing is selected or reported.
                if(list==null){SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);return;}
                int num = list.get(i);

                String text;
                // Codes 1, 2 and 3 map to their string resources and any other code gets a single
                // space. For example, with list [1, 2, 3], tapping position 1 gives code 2 and the
                // futures_ask_one text.
                switch (num) {
                    case 2:
                        text = getContext().getResources().getString(R.string.futures_ask_one);
                        break;
                    case 3:
                        text = getContext().getResources().getString(R.string.futures_bid_one);
                        break;
                    case 1:
                        text = getContext().getResources().getString(R.string.futures_math_price);
                        break;
                    default:
                        text = " ";
                }
                // Passes the code value, not the row position, as the new selection.
                setSelectedResult(list.get(i), text);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    /**
     * Stores the selection first so that show() can apply it to the adapter.
     */
    public void show(int selected) {
        currentSelected = selected;
        show();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);

        }
        // Runs after super.show() so that on first display the adapter created in onCreate exists,
        // and on later displays it resets the highlight to currentSelected.
        selectNum(currentSelected);
    }

    /**
     * Does nothing before onCreate has built the adapter.
     */
    private void selectNum(int selected) {
        if(priceTypeAdapter!=null){
            priceTypeAdapter.setCurrentSelected(selected);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Updates the highlight before calling the callback, then dismisses whether or not a callback
     * is set.
     */
    private void setSelectedResult(int type, final String str) {
        selectNum(type);
        if (callback != null) {
            callback.selectedType(type, str);
        }
        dismiss();
    }

    public void setCallback(PriceTypeCallback callback) {
        this.callback = callback;
    }

    public interface PriceTypeCallback{
        void selectedType(int type,String str);
    }
}
