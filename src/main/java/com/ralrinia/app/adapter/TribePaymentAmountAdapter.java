/*
 * Lists tribe coin amounts to pick for a payment. Each tile shows the coin amount and, when the
 * user can afford it, its value in the preferred fiat currency. The constructor fixes a currency
 * code from Config, CNY or else USD. onBindViewHolder compares each item's amount with its
 * balance: it greys out and disables tiles the user cannot afford, and otherwise converts the
 * amount with the item's CNY or USD rate. Each tile's layout carries its position as a tag, which
 * the click listener reads back to notify the OnItemClickListener given to setOnItemClickListener.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class TribePaymentAmountAdapter
        extends RecyclerView.Adapter<TribePaymentAmountAdapter.ViewHolder> {
    private Context mContext;
    private List<TribeCoinDao> mList = Collections.emptyList();
    /**
     * Set once in the constructor; only the currency symbol shown before converted amounts is
     * taken from it.
     */
    private String currency;

    public TribePaymentAmountAdapter(Context c) {
        this.mContext = c;
        // Any preference other than CNY falls to USD.
        if (Config.getInstance().getPreferredCurrency()
                .equals(CurrencyType.CNY)) {
            currency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currency = Currency.getInstance("USD").getCurrencyCode();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAmount;
        TextView mMoney;
        ViewGroup mLayout;

        public ViewHolder(View view) {
            super(view);

            mAmount = (TextView) view.findViewById(R.id.amount);
            mMoney = (TextView) view.findViewById(R.id.money);
            mLayout = (ViewGroup) view.findViewById(R.id.layout);
        }
    }

    public void updateList(List<TribeCoinDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_payment_amount, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tag is set before the null check, so every tile carries its position for the click
        // handler.
        holder.mLayout.setTag(position);
        // A null entry returns here, and the tile is left as it was last bound.
        if (mList.get(position) == null) {
            return;
        }
        TribeCoinDao payDao = mList.get(position);

        // Amount and balance arrive as strings and are parsed with 0.0 as the fallback value. For
        // example, amount "5" against balance "3" compares 5 > 3, so the tile is disabled; amount
        // "3" against balance "5" leaves it enabled.
        if (ConvertUtils.stringToDouble(payDao.getAmount(), 0.0) > ConvertUtils.stringToDouble(payDao.getBalance(), 0.0)) {
            // A disabled view does not perform clicks from touch, so an amount above the balance
            // cannot be picked.
            holder.mLayout.setEnabled(false);
            holder.mLayout.setBackgroundResource(Misc.getThemeResource(mContext,
                    R.attr.background_tag_shape_unselected));
            holder.mAmount.setTextColor(mContext.getResources().getColor(
                    Misc.getThemeResource(mContext,
                            R.attr.text_tertiary)));
            holder.mMoney.setTextColor(mContext.getResources().getColor(
                    Misc.getThemeResource(mContext,
                            R.attr.text_tertiary)));
            // In place of a converted value, the money line shows the insufficient-balance tip.
            holder.mMoney.setText(mContext.getResources().getString(R.string.public_tribe_insufficient_balance_tip));
        } else {
            holder.mLayout.setEnabled(true);
            holder.mLayout.setBackgroundResource(Misc.getThemeResource(mContext,
                    R.attr.bk_border_blue_bg_1));
            holder.mAmount.setTextColor(mContext.getResources().getColor(
                            R.color.text_primary_light));
            holder.mMoney.setTextColor(mContext.getResources().getColor(
                    Misc.getThemeResource(mContext,
                            R.attr.text_secondary)));
            // Conversion needs both a coin name and a rate object; without either, the money line
            // is not touched in this bind.
            if (!Misc.isEmptyOrNull(payDao.getName())) {
                if (payDao.getRate() != null) {
                    // The preference is read again here to choose which rate field applies.
                    if (Config.getInstance().getPreferredCurrency()
                            .equals(CurrencyType.CNY)) {
                        // A zero rate leaves nothing to show, so the line is cleared and hidden.
                        // Otherwise, for example, amount "2" with a CNY rate of 6.5 gives 13.0,
                        // formatted by formatMinDecimalDouble after the currency symbol.
                        if (payDao.getRate().getCny() != 0f) {
                            holder.mMoney.setText(String.format(
                                    mContext.getString(
                                            R.string.tribe_reward_money),
                                    Currency.getInstance(currency).getSymbol(),
                                    FormatUtils.formatMinDecimalDouble(
                                            ConvertUtils.stringToDouble(
                                                    payDao.getAmount(),
                                                    0.0) * payDao.getRate().getCny())));
                            holder.mMoney.setVisibility(View.VISIBLE);
                        } else {
                            holder.mMoney.setText("");
                            holder.mMoney.setVisibility(View.GONE);
                        }
                    } else {
                        if (payDao.getRate().getUsd() != 0f) {
                            holder.mMoney.setText(String.format(
                                    mContext.getString(
                                            R.string.tribe_reward_money),
                                    Currency.getInstance(currency).getSymbol(),
                                    FormatUtils.formatMinDecimalDouble(
                                            ConvertUtils.stringToDouble(
                                                    payDao.getAmount(),
                                                    0.0) * payDao.getRate().getUsd())));
                            holder.mMoney.setVisibility(View.VISIBLE);
                        } else {
                            holder.mMoney.setText("");
                            holder.mMoney.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Runs for both affordable and unaffordable tiles and uses the raw amount string and coin
        // name.
        holder.mAmount.setText(String.format(
                mContext.getString(R.string.tribe_reward_amount),
                payDao.getAmount(), payDao.getName()));

        // A new listener is attached at each bind; it takes the position from the tag rather than
        // from the bind parameter.
        holder.mLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    int position = (int) view.getTag();
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });

        // Runs after the text is set, so the fit to 90dp is measured against the final amount
        // string.
        Misc.adjustTvTextSize(holder.mAmount, Misc.dpToPx(90.0f),
                holder.mAmount.getText().toString());
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        // Guards against a null list passed to updateList.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }
}
