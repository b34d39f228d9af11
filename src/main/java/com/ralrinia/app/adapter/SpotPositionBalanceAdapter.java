/*
 * Fills a ListView with one row per coin balance, showing an icon, a symbol, a total converted
 * into the chosen currency, and the total, available and frozen coin amounts. updateList replaces
 * the coin list and the currency code together, then asks the view to redraw. getView reuses
 * recycled rows through a view holder kept in each row's tag, then fills it from the CoinDao at
 * that position.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class SpotPositionBalanceAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 until updateList is first called.
     */
    private List<CoinDao> mWallets = Collections.emptyList();
    private LayoutInflater mInflater = null;
    private Context mContext;
    private String mCurrency;

    public SpotPositionBalanceAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list reference is stored as passed, not copied. cy is later given to
     * Currency.getInstance to get the symbol placed before each converted total.
     */
    public void updateList(List<CoinDao> action,String cy) {
        mWallets = action;
        mCurrency = cy;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWallets.size();
    }

    @Override
    public Object getItem(int position) {
        return mWallets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the row's child views, looked up once when the row is inflated, so recycled rows skip
     * findViewById.
     */
    static class siteViewHolder {
        ImageView mWalletIc;
        TextView mWalletType;
        TextView approximate;//约
        TextView mBalance;
        TextView mBalanceSecond;
        TextView mAvailable;
        TextView mFrozen;
        ViewGroup mRoot;

        siteViewHolder(View view) {
            mWalletIc = (ImageView) view.findViewById(R.id.wallet_ic);
            mWalletType = (TextView) view.findViewById(R.id.wallet_type);
            mBalance = (TextView) view.findViewById(R.id.balance);
            mBalanceSecond = (TextView) view.findViewById(R.id.balance_second);
            approximate = (TextView) view.findViewById(R.id.approximate);
            mAvailable = (TextView) view.findViewById(R.id.available);
            mFrozen = (TextView) view.findViewById(R.id.frozen);
            mRoot = (ViewGroup) view.findViewById(R.id.root);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        siteViewHolder holder;
        // A recycled row already carries its holder as a tag, set in the else branch the first
        // time that row was inflated.
        if (convertView != null) {
            holder = (siteViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_wallet_site, parent, false);
            holder = new siteViewHolder(convertView);
            convertView.setTag(holder);
        }

        CoinDao walletBalance = (CoinDao) getItem(position);
        // A null element returns the row unchanged, so a recycled row keeps the content of the row
        // it last showed.
        if (walletBalance == null) {
            return convertView;
        }

        // The icon loads only when Misc.isValidContextForGlide approves the context; the dark
        // theme uses the black icon variant.
        if (Misc.isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK?walletBalance.getBlackIcon(): walletBalance.getIcon()).into(holder.mWalletIc);
        }

        holder.mWalletType.setText(walletBalance.getSymbol());
        holder.approximate.setVisibility(View.VISIBLE);
        // A negative total is shown as a placeholder; for example a symbol "$" and a total of -1
        // give "$ --".
        holder.mBalanceSecond.setText(Currency.getInstance(mCurrency).getSymbol()
                + " " + (walletBalance.getBalanceTotal() < 0 ? "--" : FormatUtils.formatAsset(walletBalance.getBalanceTotal())));
        holder.mBalance.setText(FormatUtils.formatBitcoinAmount(walletBalance.getTotalCoin()));
        holder.mAvailable.setText(FormatUtils.formatBitcoinAmount(walletBalance.getAvailable()));
        holder.mFrozen.setText(FormatUtils.formatBitcoinAmount(walletBalance.getFrozen()));
        return convertView;
    }
}
