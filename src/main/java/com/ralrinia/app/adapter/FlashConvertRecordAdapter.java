/*
 * Shows swap records in a RecyclerView, one row per record, with both coin symbols, a status label
 * and colour, the apply time, both amounts and the exchange icon and name. The list arrives
 * through updateList, which swaps the reference and rebinds every row; until then getItemCount
 * reports zero. Each created row view gets one click listener. onBindViewHolder refreshes the
 * row's position tag on every bind, and the listener reads that tag to pass the current position
 * to OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FlashConvertRecordAdapter extends RecyclerView.Adapter<FlashConvertRecordAdapter.ViewHolder> {

    /**
     * Supplied by the constructor and used for resource strings, theme colours and the Glide image
     * load.
     */
    private Context context;

    /**
     * Held by reference, not copied, and null until updateList is first called.
     */
    private List<SwapDao> mList;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public FlashConvertRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_convert_record, parent, false);
        // Attached once per created view rather than on every bind, so a recycled view keeps this
        // listener and relies on the position tag being updated in onBindViewHolder.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    // The tag is the Integer position stored during binding; it is unboxed here,
                    // so the view must have been bound before it can be clicked.
                    int position = (int)v.getTag();
                    mOnItemClickListener.onItemClick(v, position);
                }
                // Runs whether or not a listener is registered.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Refreshed on every bind because holders are reused for other positions, and the click
        // listener reads this value.
        holder.itemView.setTag(position);
        SwapDao obj = mList.get(position);
        holder.mCoin.setText(obj.getSymbol());
        holder.mStdCoin.setText(obj.getStdSymbol());
        holder.mConvertCoin.setText(String.format(context.getResources().getString(R.string.flash_convert_from), obj.getSymbol()));
        holder.mConvertStdCoin.setText(String.format(context.getResources().getString(R.string.flash_convert_to), obj.getStdSymbol()));
        // The raw status string is shown first; the switch below replaces it only for codes "2",
        // "3", "5" and "6", and for any other code no colour is set here.
        holder.mStatus.setText(obj.getStatus());

        if (obj.getStatus() != null) {
            // "2" and "3" both map to the in-progress text, "5" maps to success, all in light
            // blue; "6" maps to failure in orange. The status text and the more icon always get
            // the same colour.
            switch (obj.getStatus()) {
                case "2":
                    holder.mStatus.setText(R.string.swap_deal_ing);
                    holder.mStatus.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                    holder.mMore.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                    break;
                case "3":
                    holder.mStatus.setText(R.string.swap_deal_ing);
                    holder.mStatus.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                    holder.mMore.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                    break;
                case "5":
                    holder.mStatus.setText(R.string.swap_success);
                    holder.mStatus.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                    holder.mMore.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                    break;
                case "6":
                    holder.mStatus.setText(R.string.swap_fail);
                    holder.mStatus.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_orange)));
                    holder.mMore.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_orange)));
                    break;
            }
        }

        // Stays 0 if the apply time is not a number; Long.parseLong also throws
        // NumberFormatException for null, so a missing time ends up here too.
        long timeSeconds = 0L;
        try {
            timeSeconds = Long.parseLong(obj.getApplyTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Misc.logDebug(e.getClass().getName(), obj.getApplyTime());
        }
        // The apply time is in seconds and the formatter takes milliseconds, so "1600000000"
        // becomes 1600000000000.
        holder.mTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(holder.mTime.getContext(), timeSeconds * 1000));

        // An amount that cannot be converted falls back to 0.0 and is formatted with a precision
        // argument of 8; the empty-string prefix turns the result into a String.
        holder.mConvertAmount.setText("" + FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(obj.getAmount(), 0.0).doubleValue(), 8));
        holder.mConvertStdAmount.setText("" + FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(obj.getStdAmount(), 0.0).doubleValue(), 8));
        // The icon view is hidden when there is no icon URL or the context cannot be used by
        // Glide, so a recycled row never keeps the previous record's icon visible.
        if (Misc.isValidContextForGlide(context) && !Misc.isEmptyOrNull(obj.getIcon())) {
            holder.mExchangeIc.setVisibility(View.VISIBLE);
            Glide.with(context).load(obj.getIcon()).into(holder.mExchangeIc);
        } else {
            holder.mExchangeIc.setVisibility(View.GONE);
        }
        holder.mExchangeName.setText(obj.getExchange());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before updateList is
        // called.
        if (null == mList) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Replaces the list reference without copying it and rebinds all rows; later changes to the
     * caller's list appear only after another notify.
     */
    public void updateList(List<SwapDao> list){
        mList = list;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // True for both a null list and an empty one.
        return mList == null || mList.isEmpty();
    }


    /**
     * Finds each child view once when the holder is created, so binding only sets values. mMore
     * only has its colour set, never its text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mExchangeIc;
        TextView mExchangeName;
        TextView mCoin;
        TextView mStdCoin;
        TextView mStatus;
        TextView mConvertCoin;
        TextView mConvertStdCoin;
        TextView mConvertAmount;
        TextView mConvertStdAmount;
        TextView mTime;
        IconTextView mMore;

        public ViewHolder(View v) {
            super(v);
            mCoin = (TextView) v.findViewById(R.id.coin);
            mStdCoin = (TextView) v.findViewById(R.id.std_coin);
            mStatus = (TextView) v.findViewById(R.id.status);
            mConvertCoin = (TextView) v.findViewById(R.id.convert_coin);
            mConvertStdCoin = (TextView) v.findViewById(R.id.convert_std_coin);
            mConvertAmount = (TextView) v.findViewById(R.id.convert_amount);
            mConvertStdAmount = (TextView) v.findViewById(R.id.convert_std_amount);
            mTime = (TextView) v.findViewById(R.id.time);
            mMore = (IconTextView) v.findViewById(R.id.more);
            mExchangeIc = v.findViewById(R.id.exchange_ic);
            mExchangeName = v.findViewById(R.id.exchange_name);

        }
    }

    /**
     * The position given is the one stored in the row's tag at its last bind.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
