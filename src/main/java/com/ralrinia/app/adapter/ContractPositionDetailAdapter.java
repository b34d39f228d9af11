/*
 * Shows position history records in a RecyclerView, one row each with an action label, time,
 * price, profit and amount. Callers fill the list through refresh, which replaces it, or add,
 * which appends to it, and both redraw every row. onBindViewHolder reads the record at the row
 * position and picks the label text and its themed background from the action code. Codes 1 and 2
 * get one background and codes 3 and 4 the opposite one, and both flip with the rise-color
 * setting. A missing price, profit or amount shows as "--".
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
import com.ralrinia.app.protocol.btckan.common.dao.contract.PositionHistoryItemDao;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ContractPositionDetailAdapter extends RecyclerView.Adapter{
    /**
     * Starts empty. refresh and add recreate it if it is ever null, and getItemCount treats null
     * as zero rows.
     */
    private List<PositionHistoryItemDao> mData = new ArrayList<>();
    private Context mContext;

    public ContractPositionDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params while leaving
        // RecyclerView to attach it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contract_position_detail,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder position_holder = (Holder)holder;
        PositionHistoryItemDao item = mData.get(position);

        String position_action;
        // With green-rise on, codes 1 and 2 use the buy background and codes 3 and 4 the sell one;
        // with it off the two swap. Any other code sets an empty label and sets no color or
        // background, so a recycled holder keeps the styling of the row it showed before.
        switch (item.getPosition_action()){
            case  1:
                position_action = mContext.getString(R.string.future_position_detail_open);
                position_holder.longOrShort.setTextColor(mContext.getResources().getColor(R.color.white));
                position_holder.longOrShort.setBackgroundResource( Misc.getThemeResource(mContext,
                        ((Config.getInstance().isGreenRiseColor( )? R.attr.background_btn_buy_solid
                                :R.attr.background_btn_sold_solid)))
                );
                break;
            case  2:
                position_action = mContext.getString(R.string.futures_plus);
                position_holder.longOrShort.setTextColor(mContext.getResources().getColor(R.color.white));
                position_holder.longOrShort.setBackgroundResource(Misc.getThemeResource(mContext,
                        (Config.getInstance().isGreenRiseColor( )? R.attr.background_btn_buy_solid :
                                R.attr.background_btn_sold_solid)
                        )
                );
                break;
            case  3:
                position_action = mContext.getString(R.string.futures_minus);
                position_holder.longOrShort.setTextColor(mContext.getResources().getColor(R.color.white));
                position_holder.longOrShort.setBackgroundResource( Misc.getThemeResource(mContext,

                        (Config.getInstance().isGreenRiseColor( )? R.attr.background_btn_sold_solid:
                                R.attr.background_btn_buy_solid)));
                break;
            case  4:
                position_action = mContext.getString(R.string.futures_status_closeout);
                position_holder.longOrShort.setTextColor(mContext.getResources().getColor(R.color.white));
                position_holder.longOrShort.setBackgroundResource( Misc.getThemeResource(mContext,
                        (Config.getInstance().isGreenRiseColor( )? R.attr.background_btn_sold_solid:
                                R.attr.background_btn_buy_solid)));
                break;
            default:
                position_action = "";
        }

        position_holder.longOrShort.setText(position_action);
        // created_at is in seconds. The 1000L makes the product a long, so 1,700,000,000 seconds
        // gives 1,700,000,000,000 ms, which is beyond the int range.
        position_holder.time.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType5(null, item.getCreated_at()*1000L));
        String price = item.getPrice();
        // A null or empty price shows "--" and skips formatting.
        price = Misc.isEmptyOrNull(price)?"--": FormatUtils.formatTsOnly(price);
        position_holder.price.setText(price);
        String profit = Misc.isEmptyOrNull(item.getProfit())?"--": FormatUtils.formatTsOnly(item.getProfit());
        position_holder.profit.setText(profit);
        // Only a null, empty or exactly "0" profit gets the neutral color. "0.00" falls to the
        // else branch, parses to 0.0, is not greater than 0 and so gets the fall color. A
        // non-numeric profit makes Double.parseDouble throw NumberFormatException.
        if(Misc.isEmptyOrNull(item.getProfit())||"0".equals(item.getProfit()))
            position_holder.profit.setTextColor((mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_normal))));
        else{
            if (Double.parseDouble(item.getProfit()) > 0)
                position_holder.profit.setTextColor(Config.getInstance().getRiseColor());
            else
                position_holder.profit.setTextColor(Config.getInstance().getFallColor());
        }
        String amount = item.getAmount_display();
        amount = Misc.isEmptyOrNull(amount)?"--":FormatUtils.formatTsOnly(amount);
        position_holder.amount.setText(amount);
    }

    @Override
    public int getItemCount() {
        // Guards against mData being null, though the field initializer and refresh/add keep it
        // non-null.
        return mData==null?0:mData.size();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the elements are copied into the
     * adapter's own list, so later changes to the caller's list do not change the rows until the
     * next call.
     */
    public void refresh(List<PositionHistoryItemDao> list){
        if(list==null)
            return;
        if(mData==null)
            mData = new ArrayList<>();


        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates and redraws the whole list rather than only the new
     * range.
     */
    public void add(List<PositionHistoryItemDao> list){
        if(list==null)
            return;
        if(mData==null)
            mData = new ArrayList<>();
        mData.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Looks up the five TextViews once per inflated row so binding does no view searches.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView longOrShort;
        TextView time;
        TextView price;
        TextView profit;
        TextView amount;

        public Holder(@NonNull View itemView) {
            super(itemView);
            longOrShort = itemView.findViewById(R.id.long_or_short);
            time = itemView.findViewById(R.id.time);
            price = itemView.findViewById(R.id.price);
            profit = itemView.findViewById(R.id.profit);
            amount = itemView.findViewById(R.id.amount);
        }
    }

}
