/*
 * Shows a ticker's top messages as a vertical list and hides itself when there are none. After
 * every refresh, and whenever the adapter removes a row, it notifies
 * OnHeaderHeightChangedListener. A listener can then read getTopMessagesHeight, which estimates
 * the list height from the row count.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.QuotesAlertViewAdapter;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;

public class QuotesAlertView extends LinearLayout {
    private RecyclerView recyclerView;
    private QuotesAlertViewAdapter adapter;
    private OnHeaderHeightChangedListener onHeaderHeightChangedListener;

    public QuotesAlertView(Context context) {
        this(context, null);
    }

    public QuotesAlertView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesAlertView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without attaching it and then added as a child, which gives the
        // same single child as attaching directly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quotes_alert_view_layout, this, false);
        this.addView(view);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        adapter = new QuotesAlertViewAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        // Removing a message shrinks the list, so the header height has to be measured again.
        adapter.setItemRemoveListener(new QuotesAlertViewAdapter.ItemRemoveListener() {
            @Override
            public void onRemove() {
                if(onHeaderHeightChangedListener != null){
                    onHeaderHeightChangedListener.onChanged();
                }
            }
        });
    }

    public void refreshData(Ticker ticker, MarketPairConfig marketPairConfig){
        if(adapter == null) return;
        // A missing ticker or an empty message list hides the whole view; the adapter keeps its
        // old rows.
        if(ticker == null
                || ticker.top_messages == null
                || ticker.top_messages.size() == 0){
            this.setVisibility(View.GONE);
        }else {
            this.setVisibility(View.VISIBLE);

            // marketPairConfig must not be null here, because it supplies the market id for the
            // CNY and USD rates and the price precision.
            String marketId = marketPairConfig.getMarketId();
            double realCnyRate = RateUtil.getRate(marketId);
            double realUsdRate = RateUtil.getRate_USD(marketId);
            adapter.setRate(realCnyRate,realUsdRate);
            adapter.setPrecison(marketPairConfig.getOriginalPrecision());
            adapter.refreshMessages(ticker.top_messages,marketId);
        }
        // The listener fires on every refresh, whether the view ended up visible or hidden.
        if(onHeaderHeightChangedListener != null){
            onHeaderHeightChangedListener.onChanged();
        }
    }

    public int getTopMessagesHeight(){
        // A view that is hidden or empty adds no height.
        if(adapter == null || getVisibility() != View.VISIBLE || adapter.getItemCount() == 0){
            return 0;
        }
        // The estimate is 38dp per row plus 8dp of padding. For example, 3 rows give the pixel
        // values of 3×38dp plus 8dp, each converted on its own.
        int itemHeight = Misc.dpToPx(38f)*adapter.getItemCount();
        itemHeight += Misc.dpToPx(8f);
        return itemHeight;
    }

    public void setOnHeaderHeightChangedListener(OnHeaderHeightChangedListener onHeaderHeightChangedListener) {
        this.onHeaderHeightChangedListener = onHeaderHeightChangedListener;
    }
}
