/*
 * Lists guaranteed-trade detail items; each row shows the payer's avatar and nickname, signed pay
 * and trade amounts, a relative time and a divider. refresh copies a new item list in and redraws.
 * setmAction must be called first because binding switches on mAction. Tapping a row opens
 * FlashConvertDetailActivity for that item's order number.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.swap.FlashConvertDetailActivity;
import com.ralrinia.app.protocol.btckan.GetGuaranteeTradeListDetailTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GuaranteeTradeDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetGuaranteeTradeListDetailTask.Item> mData = new ArrayList<>();
    private String mAction;

    /**
     * Sets the action string read during every bind; only "0" and "1" fill in the amounts.
     */
    public void setmAction(String mAction) {
        this.mAction = mAction;
    }

    public GuaranteeTradeDetailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guarantee_detail_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // Only the payer's data feeds the avatar and name; the avatar is loaded through
        // BKGlideHelper.loadRoundImage with the value 55.
        GetGuaranteeTradeListDetailTask.Item.PayUserBean mItem = mData.get(position).getPay_user();
        BKGlideHelper.loadRoundImage(context, mItem.getAvatar(), 55, mHolder.avatar);
        mHolder.traderName.setText(mItem.getNickname());

        // A null mAction throws NullPointerException here, as switching on a null String does in
        // Java. Any other value leaves both amount views untouched, so a recycled row keeps its
        // previous text.
        switch (mAction) {
            case "0":
                // Amounts arrive as strings and go through Double.valueOf, so a non-numeric value
                // throws NumberFormatException. The pay amount gets "+" and the trade amount "-",
                // each formatted with 8 as the scale argument and followed by its symbol.
                mHolder.outVol.setText("+" + FormatUtils.formatAmountNoScience(Double.valueOf(mData.get(position).getPay_amount()), 8) + " " + mData.get(position).getPay_symbol());
                mHolder.inVol.setText("-" + FormatUtils.formatAmountNoScience(Double.valueOf(mData.get(position).getTrade_amount()), 8) + " " + mData.get(position).getTrade_symbol());
                break;
            case "1":
                mHolder.outVol.setText("+" + FormatUtils.formatAmountNoScience(Double.valueOf(mData.get(position).getPay_amount()), 8) + " " + mData.get(position).getPay_symbol());
                mHolder.inVol.setText("-" + FormatUtils.formatAmountNoScience(Double.valueOf(mData.get(position).getTrade_amount()), 8) + " " + mData.get(position).getTrade_symbol());
                break;
        }

        // ctime is in seconds and is scaled to milliseconds for Misc.getTimeDiff, e.g. 1000
        // becomes 1000000.
        mHolder.orderTime.setText(Misc.getTimeDiff(Long.valueOf(mData.get(position).getCtime()) * 1000));

        // The divider is hidden only under the last row and is shown again otherwise, because a
        // recycled holder may have had it hidden.
        if (position == mData.size() - 1) {
            mHolder.line.setVisibility(View.GONE);
        } else {
            mHolder.line.setVisibility(View.VISIBLE);
        }

        // 点击事件
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to fetch the order number, and passes
                // "type_secured" and false.
                FlashConvertDetailActivity.startActivity(context, mData.get(position).getOrder_no(), "type_secured",false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }

        return mData.size();
    }

    /**
     * A null list is ignored. Otherwise the existing rows are cleared and the new items copied in.
     */
    public void refresh(List<GetGuaranteeTradeListDetailTask.Item> data) {
        if (data == null) {
            return;
        }

        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView traderName;
        TextView orderTime;
        TextView outVol;
        TextView inVol;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            traderName = (TextView) itemView.findViewById(R.id.trader_name);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            outVol = (TextView) itemView.findViewById(R.id.out_vol);
            inVol = (TextView) itemView.findViewById(R.id.in_vol);
            line = itemView.findViewById(R.id.line);
        }
    }
}
