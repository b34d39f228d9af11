/*
 * Lists coin tokens to pick for a red packet, each with icon, name and a balance line that adds a
 * fiat equivalent. The fiat currency is CNY when the preferred currency is CNY and USD otherwise,
 * with the matching rate from the token. updateList replaces the list and redraws it. Row taps go
 * to the registered OnItemClickListener along with the position captured at bind time.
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

public class RedPacketChooseCoinsAdapter extends RecyclerView.Adapter<RedPacketChooseCoinsAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as the shared immutable empty list, so the adapter shows nothing before updateList.
     */
    private List<TribeCoinTokenDao> list = Collections.EMPTY_LIST;

    /**
     * Rewritten on every bind and then used for the symbol of that same row, so it holds the code
     * of the last bound row.
     */
    private String currency;

    private OnItemClickListener mOnItemClickListener = null;

    public RedPacketChooseCoinsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void updateList(List<TribeCoinTokenDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coinIcon;
        TextView coinName, balance;

        public ViewHolder(View itemView) {
            super(itemView);
            coinIcon = itemView.findViewById(R.id.coin_icon);
            coinName = itemView.findViewById(R.id.coin_name);
            balance = itemView.findViewById(R.id.balance);
        }
    }

    @Override
    public RedPacketChooseCoinsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_choose_coins, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A fresh listener is made each bind and captures the position passed in, rather than
        // reading a tag.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });


        TribeCoinTokenDao item = list.get(position);
        double bal = 0.0;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            // The balance string is parsed with 0.0 as fallback and multiplied by the rate, e.g.
            // "2.5" at a CNY rate of 7 gives 17.5; a missing rate object gives 0.
            bal = ConvertUtils.stringToDouble(item.getBalance(), 0.0) * (item.getRate() != null ? item.getRate().getCny() : 0);
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            bal = ConvertUtils.stringToDouble(item.getBalance(), 0.0) * (item.getRate() != null ? item.getRate().getUsd() : 0);
            currency = Currency.getInstance("USD").getCurrencyCode();
        }
        // The format string takes three values: the raw balance text, the currency symbol, and the
        // converted amount formatted by formatMinDecimalDouble.
        holder.balance.setText(String.format(context.getString(R.string.tribe_payment_balance),
                item.getBalance(),
                Currency.getInstance(currency).getSymbol(),
                FormatUtils.formatMinDecimalDouble(bal)));

        holder.coinName.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        holder.coinName.setText(item.getName());

        // Glide is used only when the context is still valid for it, and only when both the light
        // and dark icon URLs are non-empty; the dark one is chosen under the dark theme.
        if (Misc.isValidContextForGlide(context)) {
            if (!item.getIcon().isEmpty() && !item.getIconDark().isEmpty()) {
                Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? item.getIconDark() : item.getIcon()).dontAnimate().into(holder.coinIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which updateList accepts, counts as empty.
        if (list == null) return 0;
        return list.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
