/*
 * Lists coin-pair strings as checkable chips in a RecyclerView and tracks one selection by string
 * value and by position. update copies a new list in and redraws. A tap on a row records its
 * string and position, then redraws every row so only the matching one is highlighted, then
 * reports the position to the registered listener. Pairs written as "X/Y" show only one side,
 * chosen from the locale when the adapter is built. setSelected and setSelectedPos do not redraw,
 * so a later update or notify is needed to show the change.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TradeCoinsAdapter extends RecyclerView.Adapter<TradeCoinsAdapter.ViewHolder> {
    public static final String NORMAL = "normal";
    public static final String SEARCH = "search";

    private List<String> mList = new ArrayList<>();
    /**
     * Compared with equals against each row's full string, not its displayed text; the empty start
     * value highlights no row unless the list holds an empty string.
     */
    private String selected = "";
    private int selectedPos = 0;
    private Context mContext;
    private OnClickListener onClickListener;
    /**
     * Read once at construction, so a locale change needs a new adapter.
     */
    private boolean isEnglish = !Misc.isChineseEnvironment();

    public TradeCoinsAdapter(Context context, String type) {
        mContext = context;
    }

    public void update(List<String> list) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (list == null) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trade_coins, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String str = mList.get(position);
        holder.item.setTag(position);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every row,
                // so each row gets a fresh listener and the highlight moves to this string.
                selected = mList.get(position);
                selectedPos = position;
                notifyDataSetChanged();
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Example: "BTC/USDT" shows "BTC" in English and "USDT" otherwise; "BTC/" splits to one
        // element because split drops trailing empty parts, so the whole string is shown.
        if (str.contains("/")) {
            String[] arr = str.split("/");
            if (arr.length >= 2) {
                String spotPairMarketCoin = arr[0];
                String spotPairMarketCurrency = arr[1];
                if (isEnglish) {
                    holder.item.setText(spotPairMarketCoin);
                } else {
                    holder.item.setText(spotPairMarketCurrency);
                }
            } else {
                holder.item.setText(str);
            }
        } else {
            holder.item.setText(str);
        }

        if (selected.equals(str)) {
            holder.item.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.item.setChecked(true);
            holder.item.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.tradepair_select_dialog_tag_bg)));

        } else {
            holder.item.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
            holder.item.setChecked(false);
            holder.item.setBackground(null);
        }
        // Only the first row shows the leading spacer.
        if (position == 0) {
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox item;
        TextView space;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            space = itemView.findViewById(R.id.space);
            item.setLongClickable(false);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public List<String> getmList() {
        return mList;
    }
}
