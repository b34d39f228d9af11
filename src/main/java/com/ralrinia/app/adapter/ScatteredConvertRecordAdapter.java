/*
 * Shows a list of completed small-balance conversion records, one row per record: the coin symbol,
 * a fixed "filled" status, the apply time, the converted amount and its value in the preferred
 * currency. updateList replaces the records and redraws. onCreateViewHolder inflates a row,
 * attaches one click listener to it and picks the currency label. onBindViewHolder fills the row.
 * The item view's tag carries the row position: it is set at bind time and read back on click, so
 * a listener registered once per row view reports the row that view currently shows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetScatteredConvertRecordTask;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ScatteredConvertRecordAdapter extends RecyclerView.Adapter<ScatteredConvertRecordAdapter.ViewHolder> {
    /**
     * Held by reference from updateList and read by getItemCount, isEmpty and onBindViewHolder;
     * null until the first update, which counts as zero rows.
     */
    private List<GetScatteredConvertRecordTask.ScatteredConvertRecordDao.RecordDao> mList;
    private Context context;
    /**
     * Currency code used in the valuation label. It is set in onCreateViewHolder, which runs
     * before any bind, and it follows the preferred currency as it was when the most recent row
     * view was created.
     */
    private String mCurrency;

    public ScatteredConvertRecordAdapter(Context context) {
        this.context = context;

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scattered_convert_record, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tag is the position stored by onBindViewHolder, so a recycled view
                    // reports the position of its latest bind.
                    int position = (int) v.getTag();
                    mOnItemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only a preferred currency of CNY maps to the CNY code; every other preferred currency
        // falls back to USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        GetScatteredConvertRecordTask.ScatteredConvertRecordDao.RecordDao data = mList.get(position);
        holder.mCoin.setText(data.getSymbol());
        holder.mStatus.setText(R.string.public_filled);
        holder.mConvertAmount.setText(String.format(context.getResources().getString(R.string.scattered_convert_amount), data.getSymbol()));//要转换多少个币
        holder.mConvertVaule.setText(String.format(context.getResources().getString(R.string.scattered_valuation), mCurrency));
        holder.mStatus.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
        // Stays 0 when the apply time is not a valid long, so the row then shows the time for 0
        // milliseconds instead of failing.
        long applyTime = 0;
        try {
            applyTime = Long.parseLong(data.getApplyTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Misc.logDebug(e.getClass().getName(), data.getApplyTime());
        }
        // The apply time is taken as seconds and scaled to milliseconds, e.g. 1700000000 becomes
        // 1700000000000.
        holder.mTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(holder.mTime.getContext(), applyTime * 1000));
        // The amount is parsed with 0d as the fallback and shown with up to 8 decimals, without
        // scientific notation.
        holder.mAmount.setText("" + FormatUtils.formatAmountNoScience(ConvertUtils.stringToDouble(data.getAmount(), 0d), 8));//转换的数量
        // The value is amount times rate at 2 decimals, prefixed with the symbol of the preferred
        // currency; e.g. amount "0.5" and rate "200" give 100 before formatting.
        holder.mValue.setText(Currency.getInstance(Config.getInstance().getPreferredCurrency().getCurrency()).getSymbol()
                + FormatUtils.formatOTCCurrency(ConvertUtils.mul(ConvertUtils.stringToDouble(data.getAmount(), 0d), ConvertUtils.stringToDouble(data.getRate(), 0d)), 2));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it appear
     * after the next redraw.
     */
    public void updateList(List<GetScatteredConvertRecordTask.ScatteredConvertRecordDao.RecordDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView mCoin;
        TextView mStatus;
        TextView mConvertAmount;//要转换多少个币
        TextView mConvertVaule;//货币转换单位
        TextView mAmount;
        TextView mTime;
        IconTextView mMore;
        TextView mValue;

        public ViewHolder(View view) {
            super(view);

            mCoin = view.findViewById(R.id.coin);
            mStatus = view.findViewById(R.id.status);
            mConvertAmount = view.findViewById(R.id.convert_amount);
            mConvertVaule = view.findViewById(R.id.convert_value);
            mAmount = view.findViewById(R.id.amount);
            mTime = view.findViewById(R.id.time);
            mMore = view.findViewById(R.id.more);
            mValue = view.findViewById(R.id.value);


        }
    }
}
