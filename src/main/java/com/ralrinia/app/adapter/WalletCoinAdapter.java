/*
 * Shows a list of CoinRecordDao entries as transaction rows in a RecyclerView. It uses one row
 * layout for the whole list, chosen by the viewType given at construction. setRecords stores the
 * list and refreshes every row. onBindViewHolder then fills title, signed amount, local time and a
 * coloured state label, going through bindStrategy for strategy rows. Each row view carries its
 * position as a tag, so the shared onClick can report the tapped position to an optional
 * ItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class WalletCoinAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    // 1-3 use the cash record layout, 4 the strategy record layout
    private int viewType = 1;
    /**
     * Optional; when it is null, taps are only passed to the analytics click tracker.
     */
    private ItemClickListener listener;
    /**
     * When non-blank, this replaces each record's reason, so every row shows the same title.
     */
    private String title;
    private List<CoinRecordDao> records;

    public WalletCoinAdapter(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before setRecords is
        // called.
        return records == null ? 0 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, taken from the field, so a list never mixes cash and
        // strategy rows.
        return viewType;
    }

    /**
     * The list is kept by reference and all rows are rebound. Changing the list afterwards without
     * calling this again leaves the rows out of date.
     */
    public void setRecords(List<CoinRecordDao> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null) {
            return;
        }

        // onClick reads this tag back to learn which position was tapped. Rebinding a recycled
        // view overwrites the tag with its new position.
        holder.itemView.setTag(position);

        // Strategy rows have no price views, so they take a separate path and return before the
        // cash-specific code.
        if (holder instanceof StrategyViewHolder) {
            bindStrategy((StrategyViewHolder) holder, records.get(position));
            return;
        }
        CashViewHolder cashViewHolder = (CashViewHolder) holder;
        CoinRecordDao record = records.get(position);

        // The "+" is prepended only for zero and positive amounts, so 0 shows as "+" followed by
        // the formatted zero, and negative amounts get no prefix here.
        String amount = AmountFormatter.formatAmount(record.getAmount());
        if(!UiUtils.isBlank(title)) {
            cashViewHolder.mTitle.setText(title);
        } else {
            cashViewHolder.mTitle.setText(record.getReason());
        }
        if (record.getAmount() >= 0) {
            amount = "+" + amount;
        }
        cashViewHolder.mAmount.setText(amount);
        // Record time is in seconds and Date expects milliseconds: a time of 90 becomes new
        // Date(90000).
        cashViewHolder.mTime.setText(ConvertUtils.dateToLocalString(new Date(record.getTime() * 1000L)));
        // Only state 3 gets the text_down colour. States 1, 2, 5, 9 and any other value all get
        // text_secondary.
        switch (record.getState()) {
            case 1:
            case 2:
                cashViewHolder.mState.setTextColor(context.getResources().getColor(UiUtils.getThemeResId(context, R.attr.text_secondary)));
                break;
            case 3:
                cashViewHolder.mState.setTextColor(context.getResources().getColor(UiUtils.getThemeResId(context, R.attr.text_down)));
                break;
            case 5:
                cashViewHolder.mState.setTextColor(context.getResources().getColor(UiUtils.getThemeResId(context, R.attr.text_secondary)));
                break;
            case 9:
                cashViewHolder.mState.setTextColor(context.getResources().getColor(UiUtils.getThemeResId(context, R.attr.text_secondary)));
                break;
            default:
                cashViewHolder.mState.setTextColor(context.getResources().getColor(UiUtils.getThemeResId(context, R.attr.text_secondary)));
                break;
        }
        cashViewHolder.mState.setText(record.getStateTitle());
    }

    /**
     * Applies the same title, sign, time and state rules as the cash path, leaving out the price
     * fields that this layout lacks.
     */
    private void bindStrategy(StrategyViewHolder strategyViewHolder, CoinRecordDao record) {
        String amount = AmountFormatter.formatAmount(record.getAmount());
        if(!UiUtils.isBlank(title)) {
            strategyViewHolder.mTitle.setText(title);
        } else {
            strategyViewHolder.mTitle.setText(record.getReason());
        }
        if (record.getAmount() >= 0) {
            amount = "+" + amount;
        }
        strategyViewHolder.mAmount.setText(amount);
        strategyViewHolder.mTime.setText(ConvertUtils.dateToLocalString(new Date(record.getTime() * 1000L)));
        // Same colour mapping as the cash switch: state 3 uses text_down and everything else uses
        // text_secondary.
        int colorAttr = record.getState() == 3 ? R.attr.text_down : R.attr.text_secondary;
        strategyViewHolder.mState.setTextColor(context.getResources().getColor(UiUtils.getThemeResId(context, colorAttr)));
        strategyViewHolder.mState.setText(record.getStateTitle());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (listener != null) {
            // The tag is the Integer position stored in onBindViewHolder. It is what reaches
            // onItemClick as its second argument.
            int position = (int) view.getTag();
            listener.onItemClick(view, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // The switch reads the field rather than the parameter; the two always match because
        // getItemViewType returns this field. Each inflated row gets this adapter as its click
        // listener.
        switch (this.viewType) {
            case 1:
            case 2:
            case 3:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_asset_tx, parent, false);
                itemView.setOnClickListener(this);
                holder = new CashViewHolder(itemView);
                break;
            case 4:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_strategy_tx, parent, false);
                itemView.setOnClickListener(this);
                holder = new StrategyViewHolder(itemView);
                break;
        }
        return holder;
    }

    public class CashViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.state)
        TextView mState;
        @Bind(R.id.amount)
        TextView mAmount;
        @Bind(R.id.title_price)
        TextView mTitlePrice;
        @Bind(R.id.price)
        TextView mPrice;
        @Bind(R.id.time)
        TextView mTime;

        public CashViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class StrategyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.state)
        TextView mState;
        @Bind(R.id.amount)
        TextView mAmount;
        @Bind(R.id.time)
        TextView mTime;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sets the row layout through viewType (see the field for the values); title stays null, so
     * rows show each record's reason.
     */
    public WalletCoinAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * Keeps viewType at 1 (cash layout) and gives every row the same fixed title.
     */
    public WalletCoinAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public interface ItemClickListener {
        /**
         * The second argument receives the adapter position taken from the row's tag.
         */
        void onItemClick(View view, int recordId);
    }
}
