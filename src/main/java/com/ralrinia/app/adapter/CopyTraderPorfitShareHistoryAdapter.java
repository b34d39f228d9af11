/*
 * Lists a trader's profit-share history, one row per entry with a formatted time and a signed
 * amount. Tapping a row opens CopyTraderProfitShareDetailActivity for that entry's date. append
 * adds entries to mData and refresh replaces them, and either skips null input and then rebinds
 * all rows. onBindViewHolder reads each ProfitShare entry and sets its text, color and click
 * handler.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.ksite.CopyTraderProfitShareDetailActivity;
import com.ralrinia.app.protocol.btckan.GetCopyTraderProfitShareHistoryTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyTraderPorfitShareHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows until data is supplied.
     */
    private List<GetCopyTraderProfitShareHistoryTask.ProfitShare> mData = new ArrayList<>();

    public CopyTraderPorfitShareHistoryAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trader_profit_history_layout, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final GetCopyTraderProfitShareHistoryTask.ProfitShare history = mData.get(position);
        // Long.parseLong needs date to be a decimal integer string, or binding throws
        // NumberFormatException. The value is handed to BKTimeStampToDate unchanged, with no unit
        // conversion here.
        vh.timeTv.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(history.date), DateFormatUtils.simpleDateFormatYear));
        // Parsed with 0d as the default. A negative amount keeps its minus sign and uses the fall
        // color. Zero or more is prefixed with "+" and uses the rise color, so "3.2" shows as "+"
        // and the formatted 3.2.
        if (ConvertUtils.stringToDouble(history.profitShare, 0d) < 0) {
            vh.profitTv.setText(FormatUtils.formatAsset(ConvertUtils.stringToDouble(history.profitShare, 0d)));
            vh.profitTv.setTextColor(Config.getInstance().getFallColor());
        } else {
            vh.profitTv.setText("+" + FormatUtils.formatAsset(ConvertUtils.stringToDouble(history.profitShare, 0d)));
            vh.profitTv.setTextColor(Config.getInstance().getRiseColor());
        }
        // The listener is replaced on every bind, so a recycled row always opens the detail screen
        // for the entry it currently shows.
        vh.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Passes the raw date string to the detail screen, the same value the time column
                // was parsed from.
                CopyTraderProfitShareDetailActivity.startActivity(mContext, history.date);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Extends the list for paging. A null list is ignored and an empty list still rebinds.
     */
    public void append(List<GetCopyTraderProfitShareHistoryTask.ProfitShare> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh(List<GetCopyTraderProfitShareHistoryTask.ProfitShare> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Clears and refills the adapter's own list instead of adopting the caller's list.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Caches the time and profit views of one history row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView profitTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.time);
            profitTv = itemView.findViewById(R.id.profit);
        }
    }
}
