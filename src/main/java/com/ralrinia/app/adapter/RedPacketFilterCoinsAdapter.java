/*
 * Shows a list of coin entries in a RecyclerView. Each row has an icon, a short name and a full
 * title. When the adapter is built with showBalance set, the row also shows the balance formatted
 * as an amount followed by the name. The list stays null until update supplies one, so the row
 * count is zero until then, and each update swaps in the new list and redraws every row. Tapping a
 * row passes its position to the listener set through setOnItemChangedListener, and getItemObject
 * turns that position back into the entry.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.util.FormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RedPacketFilterCoinsAdapter extends RecyclerView.Adapter {
    private List<SearchUserCoinsTask.CoinBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed at construction, this decides for every row whether the balance view is shown or
     * removed from the layout.
     */
    private boolean showBalance = false;

    public RedPacketFilterCoinsAdapter(Context context, boolean showBalance) {
        this.context = context;
        this.showBalance = showBalance;
    }
    /**
     * Same as passing false for showBalance, so rows never show a balance.
     */
    public RedPacketFilterCoinsAdapter(Context context) {
        this.context = context;
        this.showBalance = false;
    }

    public void setOnItemChangedListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_redpacket_filter_coin, parent, false);
        return new AddressSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        AddressSearchHolder addressHolder = (AddressSearchHolder) viewHolder;
        SearchUserCoinsTask.CoinBean coinDao = list.get(position);

        ImageLoader.getInstance().displayImage(coinDao.getIcon(), addressHolder.coin_image);
        addressHolder.title_textview.setText(coinDao.getName());
        addressHolder.fulltitle_textview.setText(coinDao.getTitle());
        // The else branch uses GONE rather than INVISIBLE, so a row without a balance reserves no
        // space for it.
        if(showBalance){
            addressHolder.balance_value.setText(FormatUtils.formatBitcoinAmount(coinDao.balance) + " " + coinDao.getName());
            addressHolder.balance_value.setVisibility(View.VISIBLE);
        }else{
            addressHolder.balance_value.setVisibility(View.GONE);
        }
        // The click handler captures the position at bind time, so it reports the index the row
        // had when it was last bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 0;

        return this.list.size();
    }

    /**
     * Returns null instead of throwing when no list is set or the position lies outside 0 to
     * size-1. For example, -1 or size both give null.
     */
    public SearchUserCoinsTask.CoinBean getItemObject(int position) {
        if (list == null)
            return null;

        if (position < 0 || position >= list.size())
            return null;
        return list.get(position);
    }

    /**
     * Keeps the caller's list reference and redraws all rows. Passing null empties the view,
     * because getItemCount then returns 0.
     */
    public void update(List<SearchUserCoinsTask.CoinBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class AddressSearchHolder extends RecyclerView.ViewHolder {
        private TextView fulltitle_textview;
        private TextView title_textview;
        private TextView balance_value;
        private ImageView coin_image;
        private View itemView;

        public AddressSearchHolder(View itemView) {
            super(itemView);
            title_textview = (TextView) itemView.findViewById(R.id.title_textview);
            fulltitle_textview = (TextView) itemView.findViewById(R.id.fulltitle_textview);
            coin_image = itemView.findViewById(R.id.coin_image);
            balance_value = itemView.findViewById(R.id.balance_value);
            this.itemView = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
