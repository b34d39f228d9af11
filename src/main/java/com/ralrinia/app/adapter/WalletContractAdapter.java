/*
 * Shows a list of CoinDao entries for a contract wallet in a RecyclerView, with the row layout
 * picked from the walletType given at construction. setData supplies the coins, the
 * balance-visibility flag and the currency code, and refreshes every row. onBindViewHolder then
 * fills each row with a theme-dependent icon, a name highlighted by the current keyword, and
 * either formatted amounts or masked " ***" text. Taps and long presses are forwarded with the row
 * position to an optional ItemEventListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;

import java.util.Collections;
import java.util.List;

public class WalletContractAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty rather than null, so the count is 0 until setData runs.
     */
    private List<CoinDao> coins = Collections.emptyList();
    /**
     * When false, every amount is replaced by " ***" and the approximate marker is hidden.
     */
    private boolean showBalance;
    private ItemEventListener listener;
    /**
     * Compared with WalletType values in onCreateViewHolder to choose between the wallet and
     * perpetual row layouts.
     */
    private int walletType;
    /**
     * Passed to Currency.getInstance to get the symbol placed before the fiat value.
     */
    private String currencyCode;
    /**
     * Substring to highlight in each coin name. It is used only by rows bound after it is set.
     */
    private String keyword;

    /**
     * Wraps the matches of key in originStr in the theme's bk_bt9 colour, for showing search hits
     * in coin names.
     */
    private Spannable highlightKeyword(String key, String originStr) {
        int highlightColor = context.getResources().getColor(UiUtils.getThemeResId(context, R.attr.bk_bt9));
        return BKStringUtils.getKeyWordSpan(key, originStr, highlightColor);
    }

    public WalletContractAdapter(Context context, int walletType) {
        this.context = context;
        this.walletType = walletType;
    }

    @Override
    public int getItemCount() {
        // Guards against setData having been given a null list.
        return coins == null ? 0 : coins.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns the default type, so all rows share one type; the layout choice rests on
        // walletType alone.
        return super.getItemViewType(position);
    }


    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * No notify is issued here, so rows already on screen keep their old highlighting until they
     * are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Rebinds every row so the masked or unmasked amounts switch at once.
     */
    public void setShowBalance(boolean showBalance) {
        this.showBalance = showBalance;
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference and all rows are rebound with the new flag and currency.
     */
    public void setData(List<CoinDao> coins, boolean showBalance, String currencyCode) {
        this.coins = coins;
        this.showBalance = showBalance;
        this.currencyCode = currencyCode;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind installs fresh listeners that capture the position at bind time. If items move
        // without a rebind, the reported position is that older one.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(v, position);
                }
                return false;
            }
        });

        // The holder type follows from walletType, so only one of these branches ever runs for a
        // given adapter.
        if (holder instanceof WalletViewHolder) {
            WalletViewHolder walletHolder = (WalletViewHolder) holder;
            CoinDao coin = coins.get(position);
            // A null entry leaves the row with whatever views a recycled holder last showed, but
            // the click listeners set above are still replaced.
            if (coin == null) {
                return;
            }
            // Glide is given the application context rather than this adapter's context; the icon
            // variant follows the saved theme preference (dark icon for AppTheme.DARK).
            com.bumptech.glide.Glide.with(BtckanApplication.getAppContext())
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? coin.getBlackIcon() : coin.getIcon())
                    .into(walletHolder.mWalletIc);
            walletHolder.mWalletType.setText(highlightKeyword(keyword, coin.getName()));
            walletHolder.mWalletTitle.setText(coin.getTitle());
            // Coins flagged as top get the background5 theme background, all others background1.
            walletHolder.mRoot.setBackgroundResource(UiUtils.getThemeResId(context, coin.isTop() ? R.attr.background5 : R.attr.background1));
            if (showBalance) {
                // A negative transfer balance shows "--" with the marker hidden. Otherwise, a
                // negative total shows the symbol followed by "--" rather than a fiat figure.
                if (coin.getTransferBalance() < 0) {
                    walletHolder.approximate.setVisibility(View.INVISIBLE);
                    walletHolder.mBalanceSecond.setText("--");
                } else {
                    walletHolder.approximate.setVisibility(View.VISIBLE);
                    String symbol = Currency.getInstance(currencyCode).getSymbol();
                    walletHolder.mBalanceSecond.setText(symbol + " " + (coin.getTotal() < 0 ? "--" : (AmountFormatter.formatFiat(coin.getFiat()))));
                }
                // The check is on getBalance while the text shown comes from getAmount: a balance
                // of -1 shows "--" whatever the amount.
                if (coin.getBalance() < 0) {
                    walletHolder.mBalance.setText("--");
                } else {
                    walletHolder.mBalance.setText(AmountFormatter.formatAmount(coin.getAmount()));
                }
            } else {
                // Masked mode also hides the approximate marker, so only the two " ***" values
                // remain visible.
                walletHolder.approximate.setVisibility(View.INVISIBLE);
                walletHolder.mBalance.setText(" ***");
                walletHolder.mBalanceSecond.setText(" ***");

            }
        } else if (holder instanceof PerpetualViewHolder) {
            PerpetualViewHolder walletHolder = (PerpetualViewHolder) holder;
            CoinDao coin = coins.get(position);
            if (coin == null) {
                return;
            }
            com.bumptech.glide.Glide.with(BtckanApplication.getAppContext())
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? coin.getBlackIcon() : coin.getIcon())
                    .into(walletHolder.mWalletIc);
            walletHolder.mWalletType.setText(highlightKeyword(keyword, coin.getName()));
            // Perpetual rows have no fiat line and no negative-value checks; both fields show
            // formatAmount output or " ***".
            if (showBalance) {
                walletHolder.mTotal.setText(AmountFormatter.formatAmount(coin.getAmount()));
                walletHolder.mAvailable.setText(AmountFormatter.formatAmount(coin.getAvailable()));
            } else {
                walletHolder.mTotal.setText(" ***");
                walletHolder.mAvailable.setText(" ***");
            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        // The Binance and OKEX wallet types share one layout, and the two perpetual types share
        // the other.
        if (walletType == WalletType.CONTRACT_BINANCE_WALLET.getInt() || walletType == WalletType.CONTRACT_OKEX_WALLET.getInt()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_binance, parent, false);
            viewHolder = new WalletViewHolder(itemView);
        } else if (walletType == WalletType.CONTRACT_BINANCE_PERPETUAL.getInt() || walletType == WalletType.CONTRACT_OKEX_PERPETUAL.getInt()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_binance_perpetual, parent, false);
            viewHolder = new PerpetualViewHolder(itemView);
        }
        return viewHolder;
    }


    public class WalletViewHolder extends RecyclerView.ViewHolder {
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

        public WalletViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class PerpetualViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.wallet_ic)
        ImageView mWalletIc;
        @Bind(R.id.wallet_type)
        TextView mWalletType;
        @Bind(R.id.total)
        TextView mTotal;
        @Bind(R.id.available)
        TextView mAvailable;

        public PerpetualViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onItemLongClick's return value is passed back as the long-click result; returning true marks
     * the long press as consumed.
     */
    public interface ItemEventListener {
        void onItemClick(int position);

        boolean onItemLongClick(View view, int position);
    }
}
