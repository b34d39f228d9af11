/*
 * Lists coins as selectable rows with a theme-dependent icon, name, title, an optional balance,
 * and, for types "1" and "2", a support state that can disable the row. Each bind stores the row
 * position as the itemView tag, and the click handler reads it back to find the CoinDao it passes
 * to OnItemClickListener. type and showBalance are fixed at construction and shape every row the
 * same way. update replaces the list and redraws. setList only swaps the reference, so the caller
 * must notify the adapter afterwards.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SelectMyCoinAdapter extends RecyclerView.Adapter {
    private List<CoinDao> list;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Compared with "1" and "2" in onBindViewHolder to decide whether unsupported coins are marked
     * and disabled.
     */
    private String type;
    private boolean showBalance;

    public SelectMyCoinAdapter(Context context, String type, boolean showBalance) {
        this.context = context;
        this.type = type;
        this.showBalance = showBalance;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_select_my_coin, parent, false);

        AddressSearchHolder vh = new AddressSearchHolder(view, type);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressSearchHolder vh = (AddressSearchHolder) holder;
        CoinDao coin = list.get(position);
        // The tag is rewritten on every bind, so a recycled view always carries its current
        // position for the click lookup.
        vh.itemView.setTag(position);

        // Icon loading is skipped when Misc.isValidContextForUse rejects the context. The text
        // fields are still bound either way.
        if (Misc.isValidContextForUse(context)) {
            // The DARK theme preference selects the black icon URL; any other theme uses the
            // normal icon.
            if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
                Glide.with(context)
                        .load(coin.getBlackIcon())
                        .into(vh.coin_image);
            } else {
                Glide.with(context)
                        .load(coin.getIcon())
                        .into(vh.coin_image);
            }
        }
        vh.name.setText(coin.getName());
        vh.title.setText(coin.getTitle());

        vh.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tag was set with an int and autoboxed, so this cast back to int matches
                    // what bind stored.
                    int i = (int) v.getTag();
                    mOnItemClickListener.onItemClick(list.get(i));
                }
            }
        });

        if (showBalance) {
            // The text is the FormatUtils amount, then a single space, then the coin name.
            vh.balance.setText(FormatUtils.formatBitcoinAmount(coin.balance)+ " " + coin.getName());
            vh.balance.setVisibility(View.VISIBLE);
        } else {
            vh.balance.setVisibility(View.GONE);
        }

        // Support state is only shown for types "1" and "2"
        if ("1".equals(type) || "2".equals(type)) {
            // Unsupported coins get secondary text colour, show their support tip and stop taking
            // clicks. Supported ones undo all three, because recycled rows may carry the earlier
            // state. For other types curStatus stays hidden from the holder constructor.
            if (!coin.isSupport()) {
                vh.name.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
                vh.curStatus.setVisibility(View.VISIBLE);
                vh.curStatus.setText(coin.getSupportTip());
                // This must run after setOnClickListener above, because setting a click listener
                // makes an Android view clickable again.
                vh.itemView.setClickable(false);
            } else {
                vh.name.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_normal)));
                vh.curStatus.setVisibility(View.GONE);
                vh.itemView.setClickable(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void update(List<CoinDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * No notify here, unlike update, so rows on screen keep showing the old data until the caller
     * refreshes.
     */
    public void setList(List<CoinDao> list){
        this.list = list;
    }

    public List<CoinDao> getList() {
        return list;
    }

    public interface OnItemClickListener {
        public void onItemClick(CoinDao coin);
    }

    public class AddressSearchHolder extends RecyclerView.ViewHolder {
        private LinearLayout coinArea;
        private TextView name;
        private TextView title;
        private ImageView coin_image;
        private TextView curStatus;
        private TextView balance;

        public AddressSearchHolder(View itemView, String type) {
            super(itemView);
            coinArea = (LinearLayout) itemView.findViewById(R.id.coin_area);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            coin_image = (ImageView) itemView.findViewById(R.id.coin_image);
            curStatus = (TextView) itemView.findViewById(R.id.cur_status);
            balance = (TextView) itemView.findViewById(R.id.balance);
            // Hidden by default, so it only appears when the support check in onBindViewHolder
            // turns it on.
            curStatus.setVisibility(View.GONE);
        }
    }

}
