/*
 * Shows CoinDao entries in RecyclerView rows with an icon, name, title and balance, and reports a
 * tap as the tapped CoinDao. Data arrives through either update overload, which replaces the list
 * and redraws all rows; the two-argument form also switches whether balances are masked. Each bind
 * stores the row position in the item tag so the click listener created in the holder constructor
 * can look up the matching entry.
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
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.List;

public class SelectCoinAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CoinDao> list;
    /**
     * When true, balances are masked as "--"; only the two-argument update changes it.
     */
    private boolean mHidePrice = false;

    private OnItemClickListener mOnItemClickListener;

    public SelectCoinAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        return new SelectCoinHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_item_select_coin, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SelectCoinHolder selectCoinHolder = (SelectCoinHolder) viewHolder;
        CoinDao coinDao = list.get(i);
        viewHolder.itemView.setTag(i);
        // The dark theme loads the coin's black icon, any other theme the normal icon; the load is
        // skipped when the context is not usable for Glide.
        if (Misc.isValidContextForGlide(context)) {
            Glide.with(context)
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ?
                            coinDao.getBlackIcon() : coinDao.getIcon())
                    .into(selectCoinHolder.mIcCoin);
        }
        selectCoinHolder.mNameTv.setText(coinDao.getName());
        selectCoinHolder.mTitleTv.setText(coinDao.getTitle());
        // Returns early, so the balance formatting and colour choice below are skipped for masked
        // rows.
        if (mHidePrice) {
            selectCoinHolder.mBalanceTv.setText("--");
            selectCoinHolder.mBalanceTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
            return;
        }
        // Formats the balance to 8 decimals without scientific notation. An exact zero is then
        // replaced with plain "0" in the tertiary colour, and any other value gets the normal
        // colour.
        selectCoinHolder.mBalanceTv.setText(FormatUtils.formatAmountNoScience(coinDao.getBalance(), 8) + "");
        if (coinDao.getBalance() == 0) {
            selectCoinHolder.mBalanceTv.setText("0");
            selectCoinHolder.mBalanceTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));

        } else {
            selectCoinHolder.mBalanceTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        }

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Leaves mHidePrice as it was.
     */
    public void update(List<CoinDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void update(List<CoinDao> list, boolean mHidePrice) {
        this.list = list;
        this.mHidePrice = mHidePrice;
        notifyDataSetChanged();
    }


    /**
     * Returns the same list reference the adapter binds from, so changes to it reach the displayed
     * rows after the next notify call.
     */
    public List<CoinDao> getList() {
        return list;
    }

    public class SelectCoinHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private TextView mTitleTv;
        private TextView mBalanceTv;
        private ImageView mIcCoin;
        private ImageView mIcHot;


        public SelectCoinHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.name_tv);
            mTitleTv = itemView.findViewById(R.id.title_tv);
            mBalanceTv = itemView.findViewById(R.id.balance_tv);
            mIcCoin = itemView.findViewById(R.id.ic_coin);
            mIcHot = itemView.findViewById(R.id.ic_coin);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = (int) v.getTag();
                        // Uses the position stored in the tag by onBindViewHolder to hand the
                        // current list's CoinDao to the listener.
                        mOnItemClickListener.onItemClick(list.get(position));
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(CoinDao coin);
    }
}
