/*
 * Builds its content in code: a three-column grid with an add button below it. setData replaces
 * the grid with one cell per ticker, labels each cell from the locally stored market config and
 * ticks every ticker. A tap flips a ticker's flag and its cell's look. The button sends the ticked
 * tickers through GetCustomTickerTask. On success it hands the returned tickers and pre-shift
 * symbols to AddSuccess; otherwise it shows the message as a toast.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown while the watch list is empty: the recommended markets, three to a row, all ticked at
 * first and ticked or unticked by a tap, and a button that adds the ticked ones to the watch list.
 */
public class RecommendView extends LinearLayout {
    private final GridLayout grid;
    private final Button add;
    /**
     * Holds the caller's own ticker objects, so setChecked here also changes them for the caller.
     */
    private final List<CustomTicker> tickers = new ArrayList<>();
    /**
     * Set in setData and used for the request and the toast. Before setData the ticker list is
     * empty, so the button sends nothing.
     */
    private Activity activity;
    private AddSuccess addSuccess;

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridLayout(context);
        grid.setColumnCount(3);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        add = new Button(context);
        add.setText(R.string.market_add_custom);
        addView(add, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addChecked();
            }
        });
    }

    public void setAddSuccess(AddSuccess addSuccess) {
        this.addSuccess = addSuccess;
    }

    public void setData(Activity activity, List<CustomTicker> list) {
        this.activity = activity;
        tickers.clear();
        grid.removeAllViews();
        if (list == null) {
            return;
        }
        // A third of the screen width, not of this view's width; a 1080 px screen gives 360.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        for (final CustomTicker ticker : list) {
            ticker.setChecked(true);
            tickers.add(ticker);
            final TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
            // With no stored config, the cell shows the ticker id instead of "coin/currency" with
            // the name on a second line.
            MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
            cell.setText(config == null ? ticker.getId()
                    : config.getMarketCoin() + "/" + config.getMarketCurrency() + "\n" + config.getName());
            // Starts selected to match setChecked(true). Unticked cells are also dimmed to 40%
            // alpha.
            cell.setSelected(true);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ticker.setChecked(!ticker.isChecked());
                    cell.setSelected(ticker.isChecked());
                    cell.setAlpha(ticker.isChecked() ? 1f : 0.4f);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            grid.addView(cell, params);
        }
    }

    private void addChecked() {
        List<CustomTicker> checked = new ArrayList<>();
        for (CustomTicker ticker : tickers) {
            if (ticker.isChecked()) {
                checked.add(ticker);
            }
        }
        // With nothing ticked, no request is sent.
        if (checked.isEmpty()) {
            return;
        }
        GetCustomTickerTask.add_delete_customtickers(GetCustomTickerTask.TYPE_ADD, checked, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCustomTickerTask.CustomTickerDao dao) {
                // Success needs both a success code and a result. With no AddSuccess set, a
                // success is dropped. A failure is shown only if an activity was given.
                if (Result.isSuccess(code) && dao != null) {
                    if (addSuccess != null) {
                        addSuccess.success(dao.getTickers(), dao.getPreShiftSymbols());
                    }
                } else if (activity != null) {
                    Misc.showToast(activity, message);
                }
            }
        }, activity);
    }

    public interface AddSuccess {
        void success(List<CustomTicker> tickers, List<TradePair> preShiftSymbols);
    }
}
