/*
 * Renders a RecyclerView list whose first row is a fixed header and whose later rows each show one
 * transaction history item from mList, offset by one. updateList and updateAssetHide store new
 * state and rebind every row. On each bind, mIsHide decides whether a content row shows a signed
 * amount and converted value or masked " ***" text. A header click reads the bound position back
 * from the view tag and forwards it to the registered OnClickListener.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TransactionHistoryItemDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class AssetsOverviewConfirmationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes: getItemViewType returns TYPE_HEADER for position 0 and TYPE_CONTENT for
     * every other position, and onCreateViewHolder picks the layout by these values.
     */
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_CONTENT = 2;

    private Context mContext;
    private List<TransactionHistoryItemDao> mList;
    /**
     * When true, content rows mask amount and value. It is read on every bind, so a change only
     * shows after a rebind, which updateAssetHide triggers.
     */
    private boolean mIsHide;
    /**
     * Currency code handed to Currency.getInstance to get the symbol placed before converted
     * values.
     */
    private String mCurrency;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public AssetsOverviewConfirmationsAdapter(Context context, String currency) {
        mContext = context;
        this.mCurrency = currency;
    }

    /**
     * Keeps the given list reference and rebinds all rows. A null list leaves only the header row.
     */
    public void updateList(List<TransactionHistoryItemDao> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void updateAssetHide(boolean isHide) {
        this.mIsHide = isHide;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_assets_overview_confirmations_header, viewGroup, false);
            return new ViewHolderHeader(mView);
        } else if (viewType == TYPE_CONTENT) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_assets_overview_confirmations, viewGroup, false);
            return new ViewHolderContent(mView);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
            // The tag lets the click listener in ViewHolderHeader read the position back; with the
            // header fixed at position 0 it is always 0.
            viewHolderHeader.itemView.setTag(position);
        } else if (holder instanceof ViewHolderContent) {
            ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
            // position 0 is the header
            int content_position = viewHolderContent.getAdapterPosition() - 1;
            // A null entry returns before any view is set, so the row keeps whatever text its
            // holder showed at its previous binding.
            TransactionHistoryItemDao data = mList.get(content_position);
            if (data == null)
                return;

            viewHolderContent.mTvTitle.setText(data.getTypeName());
            // getCreatedAt is a string parsed as epoch milliseconds; a non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            viewHolderContent.mTvTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext, Long.parseLong(data.getCreatedAt())));

            if (mIsHide == false) {
                double amountDouble = ConvertUtils.stringToDouble(data.getAmount(), 0.0);
                // Direction 0 gets "-" and the fall colour, any other value gets "+" and the rise
                // colour. An unparseable amount falls back to 0.0. For example, amount "12.5",
                // direction 1 and symbol "BTC" give "+" + formatPrice(12.5, 0) + " BTC".
                viewHolderContent.mTvAmount.setText((data.getDirection() == 0 ? "-" : "+") + FormatUtils.formatPrice(amountDouble, 0) + " " + data.getSymbol());
                viewHolderContent.mTvAmount.setTextColor(data.getDirection() == 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());

                // Without a rate the value line is cleared. With one, value = amount ×
                // getRateFormCurrency, placed with the currency symbol into tribe_income_info; for
                // example, amount 2 and rate 30 give formatAsset(60).
                if (data.getRate() == null) {
                    viewHolderContent.mTvProfit.setText("");
                } else {
                    viewHolderContent.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info),
                            Currency.getInstance(mCurrency).getSymbol(),
                            FormatUtils.formatAsset(ConvertUtils.mul(ConvertUtils.stringToDouble(data.getAmount(), 0.0), data.getRate().getRateFormCurrency()))));
                }

            } else {
                // The amount colour is reset to the theme's text_normal so a recycled row does not
                // keep a rise or fall colour while masked.
                viewHolderContent.mTvAmount.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                viewHolderContent.mTvAmount.setText(" ***");
                viewHolderContent.mTvProfit.setText(" ***");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so one row remains even when mList is null.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_CONTENT;
        }
    }

    public class ViewHolderContent extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvAmount;
        TextView mTvTime;
        TextView mTvProfit;

        public ViewHolderContent(@NonNull View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        public ViewHolderHeader(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = (int) v.getTag();
                    if (onClickListener != null) {
                        onClickListener.onClick(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the header's bound position when the header is clicked.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

}
