/*
 * Binds a list of Web3 transaction history entries to RecyclerView rows that all use one layout.
 * Each row is filled according to the entry's type string ("swap", "transfer_out", "transfer_in"
 * or "approve"), which sets the icons, title, address or platform line, and signed amount with its
 * colour. The historyViewWithLine flag is fixed at construction. It chooses between token icons
 * loaded through Glide and fixed action drawables, and it decides whether the divider shows. After
 * the type is handled, a "fail" status shows the fail layout and overrides the amount colour.
 * Callers supply rows through update, receive taps through an optional OnItemClickListener, and
 * can ask getGroupName for a date label per position.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.model.Web3TransactionHistoryBean;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder must cast each holder to the
 * nested ViewHolder that onCreateViewHolder creates.
 */
public class Web3TransactionHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the adapter's own list. update copies the caller's entries into it, so later changes
     * to the caller's list don't reach the rows until update is called again.
     */
    private List<Web3TransactionHistoryBean> mData = new ArrayList<>();
    /**
     * When true, rows show token icons (two for a swap) and a visible divider. When false, each
     * type shows one fixed action drawable and the divider is made INVISIBLE.
     */
    private boolean historyViewWithLine;

    /**
     * Defaults to the divider-and-token-icon style.
     */
    public Web3TransactionHistoryAdapter(Context context) {
        this.context = context;
        this.historyViewWithLine = true;
    }

    public Web3TransactionHistoryAdapter(Context context, boolean historyViewWithLine) {
        this.context = context;
        this.historyViewWithLine = historyViewWithLine;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dex_transaction_history_view_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Web3TransactionHistoryBean bean = mData.get(position);
        // A String switch calls hashCode on the value, so a null type throws NullPointerException.
        // A type outside the four cases reaches default and leaves the holder's views untouched.
        switch (bean.getType()) {
            case "swap":
                // Holders are recycled across types, so every branch sets all three image
                // visibilities explicitly instead of relying on the layout's defaults.
                if (historyViewWithLine) {
                    viewHolder.swapOrgImg.setVisibility(View.VISIBLE);
                    viewHolder.swapResImg.setVisibility(View.VISIBLE);
                    viewHolder.actionImg.setVisibility(View.GONE);

                    // The light theme uses the token's icon URL and other themes use its black
                    // icon. The same theme test picks the placeholder and error drawable, so a
                    // missing or failed image still shows a themed default.
                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? bean.getFromSymbol().getIcon() : bean.getFromSymbol().getBlackIcon())
                            .placeholder(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .error(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .centerCrop().into(viewHolder.swapOrgImg);
                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? bean.getToSymbol().getIcon() : bean.getToSymbol().getBlackIcon())
                            .placeholder(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .error(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .centerCrop().into(viewHolder.swapResImg);
                } else {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.web3_action_swap_light : R.drawable.web3_action_swap_dark).centerCrop().into(viewHolder.actionImg);
                }


                viewHolder.titleTv.setText(context.getString(R.string.web3_wallet_histroy_type_swap));
                viewHolder.addressTv.setText(bean.getSwapPlatform());
                // Amounts arrive as decimal strings. For example, "2.500" becomes "2.5" and "100"
                // becomes "100", because stripTrailingZeros gives 1E+2 and toPlainString writes it
                // without an exponent.
                viewHolder.symbolInfoTv.setText("+" + new BigDecimal(bean.getToAmount()).stripTrailingZeros().toPlainString() +  " " + bean.getToSymbol().getSymbol());
                viewHolder.symbolInfoTv.setTextColor(Config.getInstance().getRiseColor());
                // For a swap, the fee line is reused to show the spent from-amount with a minus
                // sign in the tertiary text colour, while the received to-amount above it gets the
                // rise colour.
                viewHolder.feeInfoTv.setText("-" + new BigDecimal(bean.getFromAmount()).stripTrailingZeros().toPlainString() +  " " + bean.getFromSymbol().getSymbol());
                viewHolder.feeInfoTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));

                // Must be set back to VISIBLE because the other three types hide this view, and a
                // recycled holder may come from one of them.
                viewHolder.feeInfoTv.setVisibility(View.VISIBLE);
                break;
            case "transfer_out":
                if (historyViewWithLine) {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    // Transfers and approvals have one token, so the single action image shows
                    // that token's icon and both swap images stay hidden.
                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? bean.getSymbol().getIcon() : bean.getSymbol().getBlackIcon())
                            .placeholder(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .error(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .centerCrop().into(viewHolder.actionImg);
                } else {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.web3_action_transfer_out_light : R.drawable.web3_action_transfer_out_dark).centerCrop().into(viewHolder.actionImg);
                }


                // An outgoing transfer shows the recipient address after a localized "to" prefix
                // and a minus-signed amount in the fall colour.
                viewHolder.titleTv.setText(context.getString(R.string.web3_wallet_histroy_type_withdraw));
                viewHolder.addressTv.setText( context.getString(R.string.web3_to) + " " + bean.getTo());
                viewHolder.symbolInfoTv.setText("-" + new BigDecimal(bean.getAmount()).stripTrailingZeros().toPlainString() +  " " + bean.getSymbol().getSymbol());
                viewHolder.symbolInfoTv.setTextColor(Config.getInstance().getFallColor());
                // Text is cleared as well as the view hidden, so no stale swap amount remains if
                // the view is shown again.
                viewHolder.feeInfoTv.setText("");
                viewHolder.feeInfoTv.setVisibility(View.GONE);
                break;
            case "transfer_in":
                if (historyViewWithLine) {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? bean.getSymbol().getIcon() : bean.getSymbol().getBlackIcon())
                            .placeholder(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .error(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .centerCrop().into(viewHolder.actionImg);
                } else {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.web3_action_transfer_in_light : R.drawable.web3_action_transfer_in_dark).centerCrop().into(viewHolder.actionImg);
                }

                viewHolder.titleTv.setText(context.getString(R.string.web3_wallet_histroy_type_deposit));
                // An incoming transfer mirrors the outgoing case: a "from" prefix with the sender,
                // a plus sign and the rise colour.
                viewHolder.addressTv.setText(context.getString(R.string.web3_from) + " " + bean.getFrom());
                viewHolder.symbolInfoTv.setText("+" + new BigDecimal(bean.getAmount()).stripTrailingZeros().toPlainString() +  " " + bean.getSymbol().getSymbol());
                viewHolder.symbolInfoTv.setTextColor(Config.getInstance().getRiseColor());
                viewHolder.feeInfoTv.setText("");
                viewHolder.feeInfoTv.setVisibility(View.GONE);
                break;
            case "approve":
                if (historyViewWithLine) {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? bean.getSymbol().getIcon() : bean.getSymbol().getBlackIcon())
                            .placeholder(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .error(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.coin_loading_default_light : R.drawable.coin_loading_default_dark)
                            .centerCrop().into(viewHolder.actionImg);
                } else {
                    viewHolder.swapOrgImg.setVisibility(View.GONE);
                    viewHolder.swapResImg.setVisibility(View.GONE);
                    viewHolder.actionImg.setVisibility(View.VISIBLE);

                    Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? R.drawable.web3_action_approve_light : R.drawable.web3_action_approve_dark).centerCrop().into(viewHolder.actionImg);
                }

                // The approved token's symbol is appended straight after the localized title
                // string, with no separator added here.
                viewHolder.titleTv.setText(context.getString(R.string.web3_wallet_histroy_type_approve) + bean.getSymbol().getSymbol());
                viewHolder.addressTv.setText( bean.getSwapPlatform());
                // The literal "infinite" is tested before parsing and replaced by the localized
                // unlimited label, because it is not a number BigDecimal could read. Any other
                // amount is formatted like the other cases.
                viewHolder.symbolInfoTv.setText(("infinite".equals(bean.getAmount()) ? context.getString(R.string.web3_wallet_detail_unlimited) :
                        new BigDecimal(bean.getAmount()).stripTrailingZeros().toPlainString()) + " " + bean.getSymbol().getSymbol());
                viewHolder.symbolInfoTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                viewHolder.feeInfoTv.setText("");
                viewHolder.feeInfoTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // This runs after the switch so that, for a failed entry, the normal text colour replaces
        // whatever rise or fall colour the case set on the amount.
        if ("fail".equals(bean.getStatus())) {
            viewHolder.failStatusLayout.setVisibility(View.VISIBLE);
            viewHolder.symbolInfoTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        } else {
            viewHolder.failStatusLayout.setVisibility(View.GONE);
        }

        if (historyViewWithLine) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the divider but keeps its space, so row height stays the same in
            // both styles.
            viewHolder.line.setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's position and bean. The null check at tap time lets
        // setItemClickListener be called before or after rows are bound.
        viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }


    public String getGroupName(int position) {
        // Reads the entry's transactionTime as a long and formats it through DateFormatUtils with
        // simpleDateFormatYear. A non-numeric time throws NumberFormatException, and the position
        // must be within mData.
        return DateFormatUtils.BKTimeStampToDate(Long.parseLong(mData.get(position).getTransactionTime()), DateFormatUtils.simpleDateFormatYear);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base default, so every row shares one view type and the single layout
        // inflated in onCreateViewHolder.
        return super.getItemViewType(position);
    }


    /**
     * Looks up each child view once when the holder is created, so binding only sets values on the
     * cached references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView swapOrgImg;
        ImageView swapResImg;
        ImageView actionImg;
        TextView symbolInfoTv;
        TextView feeInfoTv;
        TextView titleTv;
        TextView addressTv;
        ViewGroup failStatusLayout;
        View line;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.swapOrgImg = itemView.findViewById(R.id.swap_org_img);
            this.swapResImg = itemView.findViewById(R.id.swap_res_img);
            this.actionImg = itemView.findViewById(R.id.action_img);
            this.symbolInfoTv = itemView.findViewById(R.id.symbol_info);
            this.feeInfoTv = itemView.findViewById(R.id.fee_info);
            this.titleTv = itemView.findViewById(R.id.title);
            this.addressTv = itemView.findViewById(R.id.address);
            this.failStatusLayout = itemView.findViewById(R.id.fail_status);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * A null list is ignored and the current rows stay shown. Otherwise the contents are replaced
     * wholesale, and notifyDataSetChanged rebinds every visible row because no per-item diff is
     * computed.
     */
    public void update(List<Web3TransactionHistoryBean> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Optional. While it is null, taps on rows do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the adapter position and entry as captured when the tapped row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Web3TransactionHistoryBean bean);
    }
}
