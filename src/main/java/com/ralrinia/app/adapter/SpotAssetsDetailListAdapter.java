/*
 * Shows a spot account's balance history, one row per record. Each row has a type icon, title,
 * time, signed amount and status. Icons are chosen by record type and app theme, and the amount's
 * color and plus sign follow the sign of the parsed amount. Clicks report only the row index,
 * taken from the view tag set in onBindViewHolder.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetAccountBalanceTxTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SpotAssetsDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList;
    /**
     * Decimal places passed to formatPrice for every amount; nothing in this adapter changes it
     * from 8.
     */
    private int mDecimal = 8;

    public SpotAssetsDetailListAdapter(Context context) {
        this.mContext = context;
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void updateList(List<GetAccountBalanceTxTask.AccountBalanceBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_spot_assets_detail_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tag is read back by the click listener as the row index.
        holder.itemView.setTag(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        GetAccountBalanceTxTask.AccountBalanceBean dao = mList.get(position);
        if (dao == null) {
            return;
        }
        // The icon is set only when the context is usable; otherwise the recycled image is left as
        // it was.
        if (Misc.isValidContextForUse(mContext)) {
            boolean dark = Misc.isAppThemeDark();
            // Types other than 2, 3 and 4 keep this default icon, with dark and light variants
            // chosen by theme.
            int resImageId = dark ? R.drawable.ic_spot_other_dark : R.drawable.ic_spot_other_light;
            int type = dao.getType();
            switch (type) {
                case 2:// 充币
                    resImageId = dark ? R.drawable.ic_spot_deposit_dark : R.drawable.ic_spot_deposit_light;
                    break;
                case 3:// 提现
                    resImageId = dark ? R.drawable.ic_spot_withdraw_dark : R.drawable.ic_spot_withdraw_light;
                    break;
                case 4:// 账户划转
                    resImageId = dark ? R.drawable.ic_spot_transfer_dark : R.drawable.ic_spot_transfer_light;
                    break;
            }
            viewHolder.mImage.setImageResource(resImageId);
        }
        viewHolder.mTvTitle.setText(dao.getTitle());
        // updateTime is multiplied by 1000L into milliseconds as a long, so 60 becomes 60000.
        viewHolder.mTvTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext, dao.getUpdateTime() * 1000L));
        // A missing or unparsable amount becomes 0.0 through the default argument.
        double amount = ConvertUtils.stringToDouble(dao.amount, 0.0);
        // Only strictly positive amounts get the rise color; zero and negative amounts both get
        // the fall color.
        if (amount > 0) {
            viewHolder.mTvAmount.setTextColor(Config.getInstance().getRiseColor());
        } else {
            viewHolder.mTvAmount.setTextColor(Config.getInstance().getFallColor());
        }
        // Amount "1.5" gets a "+" prefix and is formatted with mDecimal places before
        // subZeroAndDot; "0" gets no prefix.
        viewHolder.mTvAmount.setText((amount > 0 ? "+" : "") + ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(dao.amount, 0.0), mDecimal)));
        viewHolder.mTvStatus.setText(dao.getStateTitle());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvAmount;
        TextView mTvTime;
        TextView mTvStatus;
        ImageView mImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mImage = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Index comes from the tag set in onBindViewHolder; the listener receives only
                    // the position, not the record.
                    int position = (int) itemView.getTag();
                    if (onClickListener != null) {
                        onClickListener.onClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }

}
