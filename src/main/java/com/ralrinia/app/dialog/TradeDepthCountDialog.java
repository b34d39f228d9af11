/*
 * Shows a bottom-sheet list of depth levels and reports the row the user taps through
 * DepthCountSelectedCallback. The constructor fills dataList with (key, label) pairs, either the
 * numbers 1 to maxDepthLevel or the entries of a DepthMapBean list. The constructor that takes
 * only a Context adds nothing, so its list has no rows. show(int) sets which key is highlighted,
 * and a tap on a row parses its key as an int, passes it to the callback and dismisses.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.model.DepthMapBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TradeDepthCountDialog extends AlertDialog {
    private ListView mLevelList;
    /**
     * Level whose row is highlighted; it is compared as a string with each row's key.
     */
    private int currentSelected = 1;
    /**
     * Highest numbered level offered, limited to the range 1 to 6.
     */
    private int maxDepthLevel = 6;
    private List<Pair<String, String>> dataList = new ArrayList<>();
    private DepthCountSelectedCallback callback;
    public TradeDepthCountDialog(@NonNull Context context) {
        super(context, R.style.BK_BottomSheetDialog);
    }

    public TradeDepthCountDialog(@NonNull Context context, int maxDepthLevel) {
        super(context, R.style.BK_BottomSheetDialog);
        this.maxDepthLevel = maxDepthLevel;
        // Values outside 1 to 6 fall back to 6; for example, 8 or 0 both give rows "1" through
        // "6".
        if (this.maxDepthLevel > 6 || this.maxDepthLevel <= 0) {
            this.maxDepthLevel = 6;
        }
        for (int i = 1; i <= this.maxDepthLevel; i++) {
            Pair<String, String> pair = Pair.create(String.valueOf(i), String.valueOf(i));
            dataList.add(pair);
        }
    }

    public TradeDepthCountDialog(@NonNull Context context, List<DepthMapBean> maps) {
        super(context, R.style.BK_BottomSheetDialog);
        // An empty or null map list falls back to the numbered levels 1 to 6 with matching keys
        // and labels.
        if (maps == null || maps.size() == 0) {
            if (this.dataList != null) {
                this.dataList.clear();
            }
            for (int i = 1; i <= this.maxDepthLevel; i++) {
                Pair<String, String> pair = Pair.create(String.valueOf(i), String.valueOf(i));
                dataList.add(pair);
            }
        } else {
            if (this.dataList != null) {
                this.dataList.clear();
            }
            // Each bean's key becomes the pair's first value (the selection key) and its value the
            // displayed label.
            for (DepthMapBean item : maps) {
                Pair<String, String> pair = Pair.create(item.key, item.value);
                dataList.add(pair);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_depth_count);
        mLevelList = findViewById(R.id.level_list);
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        initLevelMap();
    }

    private void initLevelMap() {
        mLevelList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList == null ? 0 : dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_depth_dialog_level_layout, parent, false);
                TextView item = v.findViewById(R.id.level_value);
                item.setText(dataList.get(position).second);
                if (dataList.get(position).first.equals(String.valueOf(currentSelected))) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                v.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // A key that is not an integer throws here, and the exception is
                        // swallowed: no callback is made, but the dialog still dismisses.
                        try {
                            currentSelected = Integer.parseInt(dataList.get(position).first);
                            setSelectedResult(currentSelected, dataList.get(position).second);
                        } catch (Exception e) {
                            //ignore
                        }
                        dismiss();
                    }
                });
                return v;
            }
        });
    }

    public void show(int currentSelected) {
        this.currentSelected = currentSelected;
        show();
    }

    /**
     * The window is stretched to full width and pinned to the bottom after super.show(), so each
     * showing gets the bottom-sheet layout.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(attributes);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only levels of 1 or more are reported, and only if a callback is set.
     */
    private void setSelectedResult(int deepCount, String deeCountMark) {
        if (deepCount >= 1) {
            if (callback != null) {
                callback.selectedDeepCount(deepCount, deeCountMark);
            }
        }
    }

    public void setCallback(DepthCountSelectedCallback callback) {
        this.callback = callback;
    }


    public interface DepthCountSelectedCallback {
        void selectedDeepCount(int deepCount, String deeCountMark);
    }
}
