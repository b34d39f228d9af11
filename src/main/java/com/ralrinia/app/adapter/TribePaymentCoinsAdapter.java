/*
 * Lists the coins a user can pay with and marks each coin whose balance, converted to the
 * preferred fiat currency, is below the amount set by setPayMoney. onBindViewHolder reads payMoney
 * at bind time and setPayMoney does not notify, so the amount must be set before rows bind, or the
 * rows refreshed afterwards. Binding also writes the result into each item through setIs_enough,
 * so holders of the same item objects can read which coins suffice once those rows have been
 * shown. Coin icons load through Glide, using the dark variant under the dark theme.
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

public class TribePaymentCoinsAdapter
        extends RecyclerView.Adapter<TribePaymentCoinsAdapter.ViewHolder> {
    private List<TribeCoinTokenDao> list = Collections.emptyList();
    private Context context;
    /**
     * The amount to pay in the preferred fiat currency. It is 0 until setPayMoney, so until then
     * any coin whose converted balance is not negative counts as enough.
     */
    private double payMoney;
    /**
     * Overwritten on every bind from the current preference; only the symbol lookup uses it.
     */
    private String currency;

    public TribePaymentCoinsAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coinIcon;
        TextView coinName;
        TextView balance;

        public ViewHolder(View view) {
            super(view);
            coinIcon = (ImageView) view.findViewById(R.id.coin_icon);
            coinName = (TextView) view.findViewById(R.id.coin_name);
            balance = (TextView) view.findViewById(R.id.balance);
        }
    }

    public void updateList(List<TribeCoinTokenDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * No notify here, so rows already on screen keep their state until they are rebound.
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
                .inflate(R.layout.item_payment_coins, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TribeCoinTokenDao dao = list.get(position);
        double balanceCount = 0;
        if (Config.getInstance().getPreferredCurrency()
                .equals(CurrencyType.CNY)) {
            // Converts the balance to fiat, for example balance "0.5" at a CNY rate of 40000 gives
            // 20000. Each item needs a non-null rate at this point.
            balanceCount = ConvertUtils.stringToDouble(dao.getBalance(),
                    0.0) * dao.getRate().getCny();
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            balanceCount = ConvertUtils.stringToDouble(dao.getBalance(),
                    0.0) * dao.getRate().getUsd();
            currency = Currency.getInstance("USD").getCurrencyCode();
        }

        // Equal values count as enough: payMoney 20000 against a balanceCount of 20000 takes the
        // else branch.
        if (payMoney > balanceCount) {
            holder.coinName.setTextColor(
                    context.getResources().getColor(Misc.getThemeResource(
                            context, R.attr.text_tertiary)));
            holder.coinName.setText(String.format(
                    context.getResources().getString(
                            R.string.tribe_insufficient_balance),
                    dao.getName()));
            // Shows the raw coin balance next to its converted value with the currency symbol.
            holder.balance.setText(
                    String.format(context.getString(R.string.tribe_payment_balance),
                            dao.getBalance(),
                            Currency.getInstance(currency).getSymbol(),
                            FormatUtils.formatMinDecimalDouble(balanceCount)));
            holder.balance.setVisibility(View.VISIBLE);
            // Stored on the item itself, so the flag reflects only rows bound so far.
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
            // The icon loads only when both the light and dark URLs are non-empty; otherwise
            // coinIcon is left unchanged.
            if (!dao.getIcon().isEmpty() && !dao.getIconDark().isEmpty()) {
                Glide.with(context)
                        .load(Config.getInstance().getThemePreference() == AppTheme.DARK
                                ? dao.getIconDark()
                                : dao.getIcon())
                        .dontAnimate().into(holder.coinIcon);
            }
        }
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        // Guards against a null list passed to updateList.
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
