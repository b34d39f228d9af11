/*
 * RecyclerView adapter that lists market pair config ids and resolves each one through
 * BKMarketConfigDBManager at bind time. Each row shows the symbol, the quote currency and the
 * market name. Callers supply ids with update, set an optional highlight keyword with setKeyWord,
 * and get the clicked id back through the OnItemClick listener.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TribeMarketSearchAdapter extends RecyclerView.Adapter {

    /**
     * Only the ids are kept; the matching config is fetched again on every bind.
     */
    private List<String> ids = new ArrayList<>();
    private Context context;
    private String keywords;
    private OnItemClick listener;

    public TribeMarketSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tribe_market_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // A null config falls through to the "--" placeholders below.
        MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ids.get(position));
        if (config != null) {
            String symbol;
            // Future markets add the upper-cased currency to the symbol and hide the currency
            // column; for example, symbol "BTC" with currency "usd" shows "BTCUSD".
            boolean isFuture = "future".equals(config.getMarket().getType());
            if (isFuture) {
                symbol = config.getSymbol() + config.getMarket().getCurrency().toUpperCase();
            } else {
                symbol = config.getSymbol();
            }
            // With a keyword set, the matching part of the symbol is colored through
            // getKeyWordSpan.
            if (!Misc.isEmptyOrNull(keywords)) {
                vh.coin1.setText(getKeyWordSpan(keywords, symbol));
            } else {
                vh.coin1.setText(symbol);
            }
            if (isFuture) {
                vh.coin2.setVisibility(View.INVISIBLE);
                vh.coin2.setText("");
            } else {
                vh.coin2.setVisibility(View.VISIBLE);
                vh.coin2.setText("/" + config.getMarket().getCurrency().toUpperCase());
            }
            // This check runs after the future branch and sets coin2's visibility again: GONE for
            // the "bkindex" site with a fixed index label, otherwise VISIBLE.
            if (config.getMarketSite().equals("bkindex")) {
                vh.coin2.setVisibility(View.GONE);
                vh.market.setText(R.string.ksite_whole_network_index);
            } else {
                vh.coin2.setVisibility(View.VISIBLE);
                vh.market.setText(config.getName());
            }
        } else {
            vh.coin1.setText("--");
            vh.coin2.setText("/--");
            vh.market.setText("--");
        }
        // The top row hides its divider line.
        if (position == 0) {
            vh.line.setVisibility(View.INVISIBLE);
        } else {
            vh.line.setVisibility(View.VISIBLE);
        }
        // The click handler captures the position at bind time and reports ids.get(position) to
        // the listener, if one is set.
        vh.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    listener.onItemClick(ids.get(position));
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView coin1;
        private TextView coin2;
        private TextView market;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            coin1 = itemView.findViewById(R.id.coin1);
            coin2 = itemView.findViewById(R.id.coin2);
            market = itemView.findViewById(R.id.market);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public int getItemCount() {
        if (ids == null) return 0;
        return ids.size();
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list do not affect it.
     */
    public void update(List<String> ids) {
        if (ids == null) return;
        if (this.ids == null) {
            this.ids = new ArrayList<>();
        }
        this.ids.clear();
        this.ids.addAll(ids);
        notifyDataSetChanged();
    }

    public void clear() {
        if (ids != null) {
            ids.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Every row is redrawn so the new highlight applies to all visible rows.
     */
    public void setKeyWord(String keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    public interface OnItemClick {
        void onItemClick(String configId);
    }

    /**
     * The highlight color comes from the theme attribute bk_bt9 of the adapter's context.
     */
    private Spannable getKeyWordSpan(String keyword, String content) {
        return BKStringUtils.getKeyWordSpan(keyword, content, context.getResources().getColor(Misc.getThemeResource(context, R.attr.bk_bt9)));
    }
}
