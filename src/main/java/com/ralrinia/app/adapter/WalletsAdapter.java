/*
 * Feeds a list of coins to an Android list view, in one of two row styles picked by the wallet
 * mode given at construction. For the MINE mode, each row shows an icon, a name, a title, a coin
 * balance and a fiat value. For any other mode, each row shows totals plus available and frozen
 * amounts. setData replaces the rows and the display settings, then asks the list to redraw.
 * getView reuses recycled rows through a holder stored in each view's tag, and blanks every amount
 * with " ***" while balances are hidden.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;

import java.util.Collections;
import java.util.List;

public class WalletsAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setData is first called. setData later
     * stores the caller's list as given.
     */
    private List<CoinDao> items = Collections.emptyList();
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Text to highlight inside each coin name. setKeyword does not trigger a redraw, so a new
     * keyword shows up only on the next redraw.
     */
    private String keyword;
    /**
     * Compared with WalletType.MINE.getInt() in getView to choose the row layout. Because it never
     * changes after construction, each recycled view always carries the holder type that matches
     * the branch reading it.
     */
    private int walletMode;
    /**
     * When false, every amount text is replaced by " ***" and the approximate marker is hidden.
     */
    private boolean showBalance;
    /**
     * Passed to Currency.getInstance so the fiat value can be prefixed with that currency's
     * display name.
     */
    private String currencyCode;

    public WalletsAdapter(Context context, int walletMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.walletMode = walletMode;
    }

    /**
     * Builds a span of target with keyword marked in the colour that the bk_bt9 theme attribute
     * resolves to in the current context.
     */
    private Spannable highlightText(String keyword, String target) {
        return BKStringUtils.getKeyWordSpan(keyword, target, context.getResources().getColor(UiUtils.getAttrResourceId(context, R.attr.bk_bt9)));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Unlike setKeyword, this redraws at once, so toggling the visibility of balances takes effect
     * immediately.
     */
    public void setShowBalance(boolean showBalance) {
        this.showBalance = showBalance;
        this.notifyDataSetChanged();
    }


    /**
     * Sets the rows, the balance visibility and the fiat currency together, then redraws once.
     */
    public void setData(List<CoinDao> items, boolean showBalance, String currencyCode) {
        this.items = items;
        this.showBalance = showBalance;
        this.currencyCode = currencyCode;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an item when the list is replaced or
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup vg) {
        if (walletMode == WalletType.MINE.getInt()) {
            ViewHolder holder;
            // A non-null view is a recycled row whose tag holds the holder created for it when it
            // was inflated. Every field is set again below, so no value carries over from the
            // row's previous item.
            if (contentView != null) {
                holder = (ViewHolder) contentView.getTag();
            } else {
                contentView = inflater.inflate(R.layout.list_item_wallet, vg, false);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            }
            CoinDao coinSymbol = (CoinDao) getItem(i);

            // A null entry leaves the recycled row as it was, still showing whatever item it last
            // displayed.
            if (coinSymbol == null) {
                return contentView;
            }

            // Glide is given the application context rather than the adapter's context. The icon
            // variant follows the theme preference, so a dark theme loads the black icon.
            com.bumptech.glide.Glide.with(BtckanApplication.getAppContext())
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? coinSymbol.getBlackIcon() : coinSymbol.getIcon())
                    .into(holder.mWalletIc);
            holder.mWalletType.setText(highlightText(keyword, coinSymbol.getName()));
            holder.mWalletTitle.setText(coinSymbol.getTitle());
            // Pinned coins, where isTop is true, get the background5 theme background, and all
            // other coins get background1. The background must be set both ways because rows are
            // recycled.
            holder.mRoot.setBackgroundResource(UiUtils.getAttrResourceId(context, coinSymbol.isTop() ? R.attr.background5 : R.attr.background1));

            //设置余额
            if (showBalance) {
                //设置其他余额信息
                if (coinSymbol.getTransferBalance() < .0) {
                    // A negative transfer balance is treated as unknown. In that case the
                    // approximate marker is hidden and the second line shows "--", with no
                    // currency name.
                    holder.approximate.setVisibility(View.INVISIBLE);
                    holder.mBalanceSecond.setText("--");
                } else {
                    holder.approximate.setVisibility(View.VISIBLE);
                    // The fiat line is the currency display name, a space, then the formatted
                    // transfer balance. If getTotal is negative, the amount is shown as "--"
                    // instead.
                    holder.mBalanceSecond.setText(Currency.getInstance(currencyCode).getDisplayName() +
                            " " +
                            ((coinSymbol.getTotal() < .0) ? "--" : AmountFormatter.formatFiatAmount(coinSymbol.getTransferBalance())));
                }
                if (coinSymbol.getBalance() < .0) {
                    holder.mBalance.setText("--");
                } else {
                    // The coin balance follows the same rule: -1.0 shows "--", and 0.5 is passed
                    // to formatCoinAmount.
                    holder.mBalance.setText(AmountFormatter.formatCoinAmount(coinSymbol.getBalance()));
                }
            } else {
                // In hidden mode both amount lines show " ***" and the approximate marker is
                // hidden. Setting the marker here matters because a recycled row may have had it
                // visible.
                holder.approximate.setVisibility(View.INVISIBLE);
                holder.mBalance.setText(" ***");
                holder.mBalanceSecond.setText(" ***");
            }
        } else {

            siteViewHolder holder;
            if (contentView != null) {
                holder = (siteViewHolder) contentView.getTag();
            } else {
                // Site rows use their own layout and holder. Their layout has no wallet title, so
                // no title is set in this branch.
                contentView = inflater.inflate(R.layout.list_item_wallet_site, vg, false);
                holder = new siteViewHolder(contentView);
                contentView.setTag(holder);
            }
            CoinDao coinSymbol = (CoinDao) getItem(i);

            if (coinSymbol == null) {
                return contentView;
            }

            com.bumptech.glide.Glide.with(BtckanApplication.getAppContext())
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? coinSymbol.getBlackIcon() : coinSymbol.getIcon())
                    .into(holder.mWalletIc);
            holder.mWalletType.setText(highlightText(keyword, coinSymbol.getName()));
            holder.mRoot.setBackgroundResource(UiUtils.getAttrResourceId(context, coinSymbol.isTop() ? R.attr.background5 : R.attr.background1));
            //设置余额
            if (showBalance) {
                // In the site branch the marker is always shown, and the fiat value is getTotal
                // formatted as fiat. A negative total shows "--" after the currency name.
                holder.approximate.setVisibility(View.VISIBLE);
                holder.mBalanceSecond.setText(Currency.getInstance(currencyCode).getDisplayName() +
                        " " +
                        ((coinSymbol.getTotal() < .0) ? "--" : AmountFormatter.formatFiatAmount(coinSymbol.getTotal())));
                // These three coin amounts are formatted without any negative check, unlike the
                // fiat line above.
                holder.mBalance.setText(AmountFormatter.formatCoinAmount(coinSymbol.getTotalCoin()));
                holder.mAvailable.setText(AmountFormatter.formatCoinAmount(coinSymbol.getAvailable()));
                holder.mFrozen.setText(AmountFormatter.formatCoinAmount(coinSymbol.getFrozen()));
            } else {
                // All four amount views are masked, so no figure from a previously shown item
                // stays visible in a recycled row.
                holder.approximate.setVisibility(View.INVISIBLE);
                holder.mBalance.setText(" ***");
                holder.mBalanceSecond.setText(" ***");
                holder.mAvailable.setText(" ***");
                holder.mFrozen.setText(" ***");
            }

        }

        return contentView;
    }

    /**
     * Each field is filled by the ViewBinder for this class when the constructor calls
     * ButterKnife.bind.
     */
    static class ViewHolder {

        @Bind(R.id.wallet_ic)
        ImageView mWalletIc;
        @Bind(R.id.wallet_type)
        TextView mWalletType;
        @Bind(R.id.balance)
        TextView mBalance;
        @Bind(R.id.balance_second)
        TextView mBalanceSecond;
        @Bind(R.id.approximate)
        TextView approximate;
        @Bind(R.id.wallet_title)
        TextView mWalletTitle;
        @Bind(R.id.root)
        ViewGroup mRoot;

        ViewHolder(View view) {
            butterknife.ButterKnife.bind(this, view);
        }
    }

    static class siteViewHolder {


        @Bind(R.id.wallet_ic)
        ImageView mWalletIc;
        @Bind(R.id.wallet_type)
        TextView mWalletType;
        @Bind(R.id.balance)
        TextView mBalance;
        @Bind(R.id.balance_second)
        TextView mBalanceSecond;
        @Bind(R.id.approximate)
        TextView approximate;
        @Bind(R.id.available)
        TextView mAvailable;
        @Bind(R.id.frozen)
        TextView mFrozen;
        @Bind(R.id.root)
        ViewGroup mRoot;

        siteViewHolder(View view) {
            butterknife.ButterKnife.bind(this, view);
        }
    }
}
