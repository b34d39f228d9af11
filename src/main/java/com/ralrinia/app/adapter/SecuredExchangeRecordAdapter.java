/*
 * Binds a list of TradeDetailDao escrow trade records into RecyclerView rows, one inflated item
 * layout per row. The caller supplies rows through updateList, which swaps the list and redraws
 * everything, and getItemCount and isEmpty treat a null list as empty. onBindViewHolder stores
 * each row's adapter position in the item view's tag. The click listener attached in
 * onCreateViewHolder reads that tag back and reports the position to the OnItemClickListener. Each
 * row's labels, colours and amount fields depend on the record's status code and trade action
 * code.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SecuredExchangeRecordAdapter extends RecyclerView.Adapter<SecuredExchangeRecordAdapter.ViewHolder> {

    /**
     * Used to resolve colours, strings and themed drawables while binding rows.
     */
    private Context context;

    /**
     * Backing rows, null until updateList is first called; the adapter binds from the caller's
     * list reference directly, so later edits to that list appear only after another notify call.
     */
    private List<TradeDetailDao> mList;

    /**
     * Optional; when it is null a click is still reported to the analytics helper but no position
     * is delivered.
     */
    private OnItemClickListener mOnItemClickListener;

    public SecuredExchangeRecordAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_secured_exchange_record, viewGroup, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tag is the Integer position written by onBindViewHolder; RecyclerView
                    // binds a holder before it is shown, so the cast sees the most recent position
                    // of this row.
                    int position = (int) v.getTag();
                    mOnItemClickListener.onItemClick(v, position);
                }
                // Runs after the callback and whether or not a listener is set, so each click is
                // reported to the Sensors analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Must be rewritten on every bind because holders are recycled across positions and the
        // click listener relies on this tag.
        viewHolder.itemView.setTag(i);
        final TradeDetailDao item = mList.get(i);
        // Reset to the themed colour on each bind so a recycled row starts from the same status
        // colour.
        viewHolder.mStatus.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
        long time = 0;
        long limitTime = 0;
        // Both fields are numeric strings in seconds. If ctime fails to parse, finish_time is
        // never attempted and both values stay 0; if only finish_time fails, limitTime stays 0 and
        // the row shows the no-limit text.
        try {
            time = Long.parseLong(item.getCtime());
            limitTime = Long.parseLong(item.getFinish_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Misc.logDebug(e.getClass().getName(), item.getCtime());
        }
        // Seconds become milliseconds, for example a ctime of "1600000000" is formatted as
        // 1600000000000 ms; a ctime that failed to parse is formatted as 0 ms.
        viewHolder.mTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(viewHolder.mTime.getContext(), time * 1000));
        // A finish time of 0, whether sent that way or left over from a parse failure, is shown as
        // an escrow with no deadline.
        if (limitTime == 0) {
            viewHolder.mFinishTime.setText(R.string.msg_escrow_tip_no_limit);
        } else {
            viewHolder.mFinishTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(viewHolder.mFinishTime.getContext(), limitTime * 1000));
        }

        // Maps status codes to labels, with "4" and "-2" sharing the same expired label.
        switch (item.getStatus()) {
            case "1":
                viewHolder.mStatus.setText(R.string.msg_escrow_payed);
                break;
            case "2":
                viewHolder.mStatus.setText(R.string.public_done);
                break;
            case "3":
                viewHolder.mStatus.setText(R.string.secured_exchange_part);
                break;
            case "4":
                viewHolder.mStatus.setText(R.string.msg_escrow_secured_exchange_past);
                break;
            case "-2":
                viewHolder.mStatus.setText(R.string.msg_escrow_secured_exchange_past);
                break;
        }

        // The unit price field is filled the same way for both trade actions, formatted to 8
        // decimal places without scientific notation.
        viewHolder.mSwapOutAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getPrice()), 8) + "");
        // Action "0" is a sale and "1" a purchase. A sale shows the pair as
        // trade_symbol/pay_symbol with the trade amount as the main quantity. A purchase shows
        // pay_symbol/trade_symbol with the pay amount instead, and the two done amounts trade
        // places between the swap-in-done and total-done fields.
        switch (item.getTradeAction()) {
            case "0":
                viewHolder.mCoin.setText(item.getTrade_symbol() + "/" + item.getPay_symbol());
                viewHolder.mAction.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.mAction.setText(context.getResources().getString(R.string.msg_escrow_sale));
                viewHolder.mAction.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.background_btn_sold)));
                viewHolder.mSwapOut.setText(String.format(context.getResources().getString(R.string.sell_unit_price), item.getPrice_symbol()));
                viewHolder.mSwapIn.setText(String.format(context.getResources().getString(R.string.sell_amount), item.getTrade_symbol()));
                viewHolder.mSwapInAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getTrade_amount()), 8) + "");
                viewHolder.mSwapInDone.setText(String.format(context.getResources().getString(R.string.trade_done), item.getTrade_symbol()));
                viewHolder.mTotalAmount.setText(String.format(context.getResources().getString(R.string.pay_done_total_amount), item.getPay_symbol()));
                viewHolder.mSwapInAmountDone.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getTrade_done_amount()), 8) + "");
                viewHolder.mTotalAmountDone.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getPay_done_amount()), 8) + "");
                break;

            case "1":
                viewHolder.mCoin.setText(item.getPay_symbol() + "/" + item.getTrade_symbol());
                viewHolder.mAction.setTextColor(context.getResources().getColor(R.color.green));
                viewHolder.mAction.setText(context.getResources().getString(R.string.msg_escrow_purchase));
                viewHolder.mAction.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.background_btn_buy)));
                viewHolder.mSwapOut.setText(String.format(context.getResources().getString(R.string.purchase_unit_price), item.getPrice_symbol()));
                viewHolder.mSwapIn.setText(String.format(context.getResources().getString(R.string.purchase_amount), item.getPay_symbol()));
                viewHolder.mSwapInAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getPay_amount()), 8) + "");
                viewHolder.mSwapInDone.setText(String.format(context.getResources().getString(R.string.trade_done), item.getPay_symbol()));
                viewHolder.mTotalAmount.setText(String.format(context.getResources().getString(R.string.pay_done_total_amount), item.getTrade_symbol()));
                viewHolder.mSwapInAmountDone.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getPay_done_amount()), 8) + "");
                viewHolder.mTotalAmountDone.setText(FormatUtils.formatAmountNoScience(Double.valueOf(item.getTrade_done_amount()), 8) + "");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe so the RecyclerView can lay out before updateList is first called.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Replaces the list reference and redraws every row without diffing; the rebinding also
     * refreshes the positions stored in the row tags.
     */
    public void updateList(List<TradeDetailDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Lets callers show an empty state, counting a null list and an empty list alike.
     */
    public boolean isEmpty() {
        return (mList == null) || mList.isEmpty();
    }

    /**
     * Looks up the row's child views once per inflation so each bind can reuse them without
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCoin;
        TextView mStatus;
        TextView mSwapOut;
        TextView mSwapIn;
        TextView mSwapOutAmount;
        TextView mTime;
        IconTextView mMore;
        TextView mSwapInAmount;
        TextView mSwapInDone;
        TextView mTotalAmount;
        TextView mSwapInAmountDone;
        TextView mTotalAmountDone;
        TextView mFinishTime;
        TextView mAction;

        public ViewHolder(View itemView) {
            super(itemView);
            mCoin = (TextView) itemView.findViewById(R.id.coin);
            mStatus = (TextView) itemView.findViewById(R.id.status);
            mSwapOut = (TextView) itemView.findViewById(R.id.swap_out);
            mSwapIn = (TextView) itemView.findViewById(R.id.swap_in);
            mSwapOutAmount = (TextView) itemView.findViewById(R.id.swap_out_amount);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mMore = (IconTextView) itemView.findViewById(R.id.more);
            mSwapInAmount = (TextView) itemView.findViewById(R.id.swap_in_amount);
            mSwapInDone = (TextView) itemView.findViewById(R.id.swap_in_done);
            mTotalAmount = (TextView) itemView.findViewById(R.id.total_amount);
            mSwapInAmountDone = (TextView) itemView.findViewById(R.id.swap_in_amount_done);
            mTotalAmountDone = (TextView) itemView.findViewById(R.id.total_amount_done);
            mFinishTime = (TextView) itemView.findViewById(R.id.finish_time);
            mAction = (TextView) itemView.findViewById(R.id.action);
        }
    }

    /**
     * Receives the clicked row view and the adapter position it was last bound at.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
