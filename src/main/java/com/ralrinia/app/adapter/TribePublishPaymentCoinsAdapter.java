/*
 * Coin picker for publishing paid content. It applies the same affordability marking as the
 * payment coin list and adds one selected position, shown by the is_selected view. selectPos
 * starts at -1 for no selection. performSelectPos(int) moves it, refreshes only the old and new
 * rows, and reports the choice to the OnItemSelectListener given to setListener. Rows call
 * performSelectPos when tapped, and callers can preselect either by position or by a
 * TribeCoinTokenDao matched on coin and token. setPayMoney supplies the amount compared against
 * each coin's converted balance, and the outcome is written into each item through setIs_enough.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class TribePublishPaymentCoinsAdapter
        extends RecyclerView.Adapter<TribePublishPaymentCoinsAdapter.ViewHolder> {
    private List<TribeCoinTokenDao> list = Collections.emptyList();
    private Context context;
    private double payMoney;
    private String currency;
    /**
     * Null until setListener is called; the selection marker still moves without a listener.
     */
    private OnItemSelectListener listener;

    /**
     * -1 means nothing is selected; any other value is an adapter position and is not checked
     * against the list size here.
     */
    private int selectPos = -1;

    public TribePublishPaymentCoinsAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int pos, TribeCoinTokenDao tribeCoinTokenDao);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coinIcon;
        TextView coinName;
        TextView balance;
        View isSelectedView;
        /**
         * Holds the same view that is passed to super, so it refers to the inflated row just as
         * the base class field does.
         */
        private View itemView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            coinIcon = (ImageView) view.findViewById(R.id.coin_icon);
            coinName = (TextView) view.findViewById(R.id.coin_name);
            balance = (TextView) view.findViewById(R.id.balance);
            isSelectedView = (View) view
                    .findViewById(R.id.is_selected);
        }
    }

    public void updateList(List<TribeCoinTokenDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Not followed by a notify; the new amount applies to rows as they are next bound.
     */
    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_publish_choose_coins, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TribeCoinTokenDao dao = list.get(position);
        double balanceCount = 0;
        if (Config.getInstance().getPreferredCurrency()
                .equals(CurrencyType.CNY)) {
            // Fiat value of the balance; each item needs a non-null rate here.
            balanceCount = ConvertUtils.stringToDouble(dao.getBalance(),
                    0.0) * dao.getRate().getCny();
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            balanceCount = ConvertUtils.stringToDouble(dao.getBalance(),
                    0.0) * dao.getRate().getUsd();
            currency = Currency.getInstance("USD").getCurrencyCode();
        }

        // A payMoney equal to the converted balance counts as enough.
        if (payMoney > balanceCount) {
            holder.coinName.setTextColor(
                    context.getResources().getColor(Misc.getThemeResource(
                            context, R.attr.text_tertiary)));
            holder.coinName.setText(String.format(
                    context.getResources().getString(
                            R.string.tribe_insufficient_balance),
                    dao.getName()));
            holder.balance.setText(
                    String.format(context.getString(R.string.tribe_payment_balance),
                            dao.getBalance(),
                            Currency.getInstance(currency).getSymbol(),
                            FormatUtils.formatMinDecimalDouble(balanceCount)));
            holder.balance.setVisibility(View.VISIBLE);
            // The flag is only stored; the tap handler below selects a row whatever the flag says.
            dao.setIs_enough(false);
        } else {
            holder.coinName.setTextColor(
                    context.getResources().getColor(Misc.getThemeResource(
                            context, R.attr.text_normal)));
            holder.coinName.setText(dao.getName());
            holder.balance.setVisibility(View.GONE);
            dao.setIs_enough(true);
        }
        if (Misc.isValidContextForGlide(context)) {
            if (!dao.getIcon().isEmpty() && !dao.getIconDark().isEmpty()) {
                Glide.with(context)
                        .load(Config.getInstance().getThemePreference() == AppTheme.DARK
                                ? dao.getIconDark()
                                : dao.getIcon())
                        .dontAnimate().into(holder.coinIcon);
            }
        }

        // INVISIBLE rather than GONE keeps the marker's space in the layout, so the row keeps its
        // size when selection changes.
        holder.isSelectedView.setVisibility(
                position != selectPos ? View.INVISIBLE : View.VISIBLE);

        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reads the live position at click time, because the bound position can be stale
                // after inserts or removals. NO_POSITION comes back while the row is being removed
                // or a data change is still waiting for layout.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                performSelectPos(position);
            }
        });
    }

    public boolean isEmpty() {
        // Also true when the list is null, since getItemCount returns 0 then.
        return getItemCount() <= 0;
    }

    /**
     * Selects the first item that matches on both coin and token; with no match the selection and
     * listener are left untouched.
     */
    public void performSelectPos(TribeCoinTokenDao xTokenDao) {
        if (xTokenDao == null || isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TribeCoinTokenDao tribeCoinTokenDao = list.get(i);
            if (tribeCoinTokenDao.getCoin() == xTokenDao.getCoin()
                    && tribeCoinTokenDao.getToken() == xTokenDao
                            .getToken()) {
                performSelectPos(i);
                return;
            }
        }
    }

    public void performSelectPos(int pos) {
        // The old row is redrawn to hide its marker and the new row to show it. For example, going
        // from selectPos 2 to 5 refreshes rows 2 and 5 and calls the listener with 5 and item 5.
        // Selecting the current position again refreshes that row twice and calls the listener
        // again.
        int old = selectPos;
        selectPos = pos;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(pos);
        if (listener != null) {
            // pos must index the list, since list.get is called without a bounds check.
            listener.onItemSelect(pos, list.get(pos));
        }
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
