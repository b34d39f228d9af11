/*
 * Lists coins for a popup window, each row showing the coin's icon and name. Row views are reused:
 * a newly inflated view gets a ViewHolder stored as its tag, and a recycled view reads that holder
 * back instead of looking up its children again. updateList swaps in the caller's list by
 * reference and refreshes the rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.bumptech.glide.Glide;

import java.util.List;

public class Popuwindow_WalletsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * Must not be null: getCount calls size() on it directly.
     */
    private List<CoinDao> mWallets;

    public Popuwindow_WalletsAdapter(Context context, List<CoinDao> list) {
        mContext = context;
        mWallets = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<CoinDao> list) {
        mWallets = list;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder as its tag, set when it was first
        // inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(
                    R.layout.list_item_wallet_popwindow, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        final CoinDao wallet = (CoinDao) getItem(position);
        // A null entry returns the view as it is, with whatever it showed before.
        if (wallet == null) {
            return view;
        }

        // Glide is tied to the application context, so the load follows the application's
        // lifecycle rather than that of mContext.
        Glide.with(BtckanApplication.getAppContext()).load(wallet.getIcon()).into(holder.mWalletIc);
        holder.mWalletType.setText(wallet.getName());

        return view;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    static class ViewHolder {
        ImageView mWalletIc;
        TextView mWalletType;

        ViewHolder(View view) {
            mWalletIc = view.findViewById(R.id.wallet_ic);
            mWalletType = view.findViewById(R.id.wallet_type);
        }
    }
}
