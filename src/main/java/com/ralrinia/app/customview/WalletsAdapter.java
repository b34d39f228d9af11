/*
 * Shows one ListView row for each coin of a wallet, with the coin's icon, its name, its balance
 * and a second balance prefixed with a currency symbol. setData replaces the coin list, the
 * visibility flag and the currency code together, while setBalanceVisible changes only the flag.
 * Both calls trigger a redraw. When the flag is off, every balance is masked with asterisks; when
 * it is on, numeric strings are formatted and any other string is shown as it is.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.util.CoinIconKeys;
import com.ralrinia.app.util.ColorTextHelper;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberFormatter;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

public class WalletsAdapter extends BaseAdapter {
    private List<GetWalletsTask.WalletDao.CoinDao> coins = Collections.emptyList();
    private LayoutInflater inflater = null;
    /**
     * Read on every getView, so toggling it redraws the amounts as either real values or masks
     * without reloading the data.
     */
    private boolean balanceVisible;
    /**
     * A currency code that is resolved to a symbol through Currency.fromCode only when the second
     * balance is shown and is numeric.
     */
    private String currency;
    private Context context;

    public WalletsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the other adapters, this one keeps no previous list, because no price comparison is
     * done here.
     */
    public void setData(List<GetWalletsTask.WalletDao.CoinDao> coins, boolean balanceVisible, String currency) {
        this.coins = coins;
        this.balanceVisible = balanceVisible;
        this.currency = currency;
        notifyDataSetChanged();
    }

    public void setBalanceVisible(boolean balanceVisible) {
        this.balanceVisible = balanceVisible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_wallet, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // getItem returns Object, so the value is cast back to the coin type.
        GetWalletsTask.WalletDao.CoinDao coin = (GetWalletsTask.WalletDao.CoinDao) getItem(position);

        if (coin != null) {

            // The id is compared as a string. Any id not listed falls to the default branch, which
            // sets neither the icon nor the type text, so a reused row keeps the values it showed
            // before.
            switch (coin.getId()) {

                case "1":   //BTC
                    holder.mWalletIc.setTextColor(context.getResources().getColor(R.color.BTC_icon_color));
                    ColorTextHelper.setIcon(holder.mWalletIc, CoinIconKeys.bk_BTC, 30);
                    holder.mWalletType.setText(R.string.BTC);
                    break;

                case "2":   //ETH
                    holder.mWalletIc.setTextColor(context.getResources().getColor(R.color.ETH_icon_color));
                    ColorTextHelper.setIcon(holder.mWalletIc, CoinIconKeys.bk_ETH, 30);
                    holder.mWalletType.setText(R.string.ETH);
                    break;

                case "3":   //BCC
                    holder.mWalletIc.setTextColor(context.getResources().getColor(R.color.BCC_icon_color));
                    ColorTextHelper.setIcon(holder.mWalletIc, CoinIconKeys.bk_BCC, 30);
                    holder.mWalletType.setText(R.string.BCC);
                    break;

                case "4":   //DASH
                    holder.mWalletIc.setTextColor(context.getResources().getColor(R.color.DASH_icon_color));
                    ColorTextHelper.setIcon(holder.mWalletIc, CoinIconKeys.bk_DASH, 30);
                    holder.mWalletType.setText(R.string.DASH);
                    break;

                default:
                    break;

            }

            if (balanceVisible) {
                // The numeric check comes before parseDouble, so that a balance that is not a
                // number is shown as raw text instead of being parsed.
                if (ColorTextHelper.isNumeric(coin.getBalance())) {
                    holder.mBalance.setText(NumberFormatter.formatDecimal(Double.parseDouble(coin.getBalance())));
                } else {
                    holder.mBalance.setText(coin.getBalance());
                }

                if (ColorTextHelper.isNumeric(coin.getTransferBalance())) {
                    // The shown text is the symbol, a space and the formatted amount, for example
                    // the symbol of the stored currency followed by " " and the formatted transfer
                    // balance.
                    holder.mBalanceSecond.setText(Currency.fromCode(currency).getSymbol() + " " + NumberFormatter.formatAmount(Double.parseDouble(coin.getTransferBalance())));
                } else {
                    holder.mBalanceSecond.setText(coin.getTransferBalance());
                }
            }else{
                // Both fields are masked on every redraw while the flag is off, so no real amount
                // is left on a reused row.
                holder.mBalance.setText(" ***");
                holder.mBalanceSecond.setText(" ***");
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.wallet_ic)
        IconTextView mWalletIc;
        @Bind(R.id.wallet_type)
        TextView mWalletType;
        @Bind(R.id.balance)
        TextView mBalance;
        @Bind(R.id.balance_second)
        TextView mBalanceSecond;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
