/*
 * Shows the payment methods for an OTC trade as selectable cards with icon, name, unit price and
 * an optional KYC note, and tags the lowest price. updateList installs the list and computes that
 * lowest price before redrawing, and onBindViewHolder reads it to decide which cards get the tag.
 * The adapter is the click handler for every row view and finds the row through the position tag
 * set on bind. A tap clears every item's select flag, sets it on the tapped item, redraws and then
 * reports the item, so only that card shows as checked.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao.PaymentsDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OtcConfirmAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<PaymentsDao> mList;
    private OnConfirmItemClickListener mOnConfirmItemClickListener;
    /**
     * Overwritten with the belongTo value of each bound item and cleared on every click.
     */
    private String mLastTag = "";
    /**
     * Lowest price across the current list, recomputed by updateList; 0 means no price has been
     * taken yet.
     */
    private double mBestPrice = 0.000d;
    private String mSymbol;
    private int mDefaultPosition = 0;
    private OTCPriceDao.RemindMessageDao mRemindMessageDao;
    private Context context;


    public OtcConfirmAdapter(Context context) {
        this.context = context;
    }

    public void setOnConfirmItemClickListener(OnConfirmItemClickListener onConfirmItemClickListener) {
        mOnConfirmItemClickListener = onConfirmItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_otc_confirm, parent, false);
        // onClick relies on the position tag that onBindViewHolder sets on this same view.
        view.setOnClickListener(this);
        return new OtcCurrencyViewHolder(view);
    }

    /**
     * Context.getColor(int) exists only from API 23, hence the M requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null)
            return;
        final PaymentsDao paymentsDao = mList.get(position);
        // A null entry, or a null payment below, stops binding early, so the recycled card keeps
        // whatever it showed before.
        if (paymentsDao == null) {
            return;
        }

        holder.itemView.setTag(position);
        OtcCurrencyViewHolder currencyViewHolder = (OtcCurrencyViewHolder) holder;
        OTCPriceDao.PaymentsDao.PaymentDao paymentDao = paymentsDao.getPayment();

        if (paymentDao == null) {
            return;
        }
        mLastTag = paymentsDao.getBelongTo();
        if (Misc.isValidContextForUse(context)) {
            // The dark theme loads the item's dark-variant icon and any other theme loads the
            // normal icon; loading is skipped when the context is no longer usable.
            Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? paymentDao.getBlackIcon() : paymentDao.getIcon()).into(currencyViewHolder.mIc);
        }
        currencyViewHolder.mTitle.setText(paymentDao.getName());
        currencyViewHolder.mSecondTitle.setText(paymentDao.getTitle());
        // For example, coin BTC, price 7.1 and currency CNY give "1 BTC ≈ 7.1 CNY", with the price
        // in the default string form of a double.
        currencyViewHolder.mPriceTitle.setText("1 " + paymentsDao.getCoin() + " ≈ " + paymentsDao.getPrice() + " " + paymentsDao.getCurrency());
        // The KYC tip is hidden and its text emptied when the description is null or empty.
        currencyViewHolder.mTipTitle.setVisibility(Misc.isEmptyOrNull(paymentsDao.getKycDesc()) ? View.GONE : View.VISIBLE);
        currencyViewHolder.mTipTitle.setText(Misc.isEmptyOrNull(paymentsDao.getKycDesc()) ? "" : paymentsDao.getKycDesc());
        // Uses exact double equality with the precomputed minimum, so every item tied at the
        // lowest price shows the tag.
        currencyViewHolder.mPriceTag.setVisibility(paymentsDao.getPrice() == mBestPrice ? View.VISIBLE : View.GONE);

        if (paymentsDao.isSelect()) {
            currencyViewHolder.mItemLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_round_gray_shadow_radius4_blue));
            currencyViewHolder.mSelect.setText("{otc-check}");
            currencyViewHolder.mSelect.setTextColor(context.getColor(Misc.getThemeResource(context, R.attr.text_blue)));
            // Records the selected row. It is only updated when a selected
            // row is bound.
            mDefaultPosition = position;
        } else {
            currencyViewHolder.mItemLayout.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.bg_round_gray_shadow_radius4)));
            currencyViewHolder.mSelect.setText("{bk-square-checkbox-unselected-thin}");
            currencyViewHolder.mSelect.setTextColor(context.getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnConfirmItemClickListener != null) {
            // The tag holds the position from the last bind. All flags are cleared before the
            // tapped one is set, so only one item stays selected.
            int position = (int) v.getTag();
            mLastTag = "";
            for (PaymentsDao dao : mList) {
                if (dao != null) {
                    dao.setSelect(false);
                }
            }
            mList.get(position).setSelect(true);
            notifyDataSetChanged();
            // The listener is called after the redraw is requested and receives the tapped item.
            mOnConfirmItemClickListener.onItemClick(v, mList.get(position));
        }
        // Tracking runs for every tap, even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Keeps the caller's list by reference. The best price is computed before notifyDataSetChanged
     * so the rebound rows see the new value.
     */
    public void updateList(List<PaymentsDao> paymentsDaos, OTCPriceDao.RemindMessageDao remindMessageDao, String symbol) {
        mList = paymentsDaos;
        mRemindMessageDao = remindMessageDao;
        mSymbol = symbol;
        getBestPricePosition(paymentsDaos);
        notifyDataSetChanged();
    }

    /**
     * Keeps the smallest price while treating 0 as unset; for example, prices 7.3, 7.1 and 7.2
     * leave mBestPrice at 7.1.
     */
    private void getBestPricePosition(List<PaymentsDao> paymentsDaos) {
        mBestPrice = 0.000d;
        for (PaymentsDao dao : paymentsDaos) {
            if (mBestPrice == 0 || dao.getPrice() < mBestPrice) {
                mBestPrice = dao.getPrice();
            }
        }
    }

    public static class OtcCurrencyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIc;
        TextView mTitle;
        TextView mSecondTitle;
        TextView mPriceTitle;
        TextView mTipTitle;
        RelativeLayout mItemLayout;
        IconTextView mSelect;
        TextView mPriceTag;

        public OtcCurrencyViewHolder(View itemView) {
            super(itemView);
            mItemLayout = itemView.findViewById(R.id.item_layout);
            mIc = itemView.findViewById(R.id.ic);
            mTitle = itemView.findViewById(R.id.title);
            mSecondTitle = itemView.findViewById(R.id.second_title);
            mPriceTitle = itemView.findViewById(R.id.price_title);
            mTipTitle = itemView.findViewById(R.id.tip);
            mSelect = itemView.findViewById(R.id.select);
            mPriceTag = itemView.findViewById(R.id.price_tag);
        }
    }

    public interface OnConfirmItemClickListener {
        void onItemClick(View view, PaymentsDao paymentsDao);
    }
}
