/*
 * Binds a coin list handed to update into RecyclerView rows: an icon that follows the theme, the
 * coin name, its title and a show switch. The list field is shared. onBindViewHolder reads it to
 * draw each row, and each holder's switch listener writes the new show value back into the same
 * objects before telling the optional listener the position. Nothing appears until update is
 * called, since the count stays 0 while the list is null.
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
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.btckan.GetUserCoinsTask;
import com.ralrinia.app.util.AppTheme;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The user's coins, each with a switch for showing it in the wallet. Flipping a switch stores
 * the new show value (1 shown, 0 hidden) on the coin and reports the coin's position.
 */
public class ManagerCoinsAdapter extends RecyclerView.Adapter<ManagerCoinsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Null until update runs; getItemCount then gives 0 and switch flips are dropped.
     */
    private List<GetUserCoinsTask.CoinBean> list;
    /**
     * Optional; when null, a flip is still stored on the coin but nobody is told.
     */
    private OnItemChangedListener mOnItemChangedListener;

    public interface OnItemChangedListener {
        void onItemChanged(int position);
    }

    public ManagerCoinsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListener = listener;
    }

    /**
     * Keeps the list by reference; positions reported later index into it.
     */
    public void update(List<GetUserCoinsTask.CoinBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_item_manager_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetUserCoinsTask.CoinBean coin = list.get(position);
        // The dark theme takes the black icon, and any other theme takes the normal one.
        ImageLoader.getInstance().displayImage(AppTheme.DARK == Config.getInstance().getThemePreference()
                ? coin.getBlackIcon() : coin.getIcon(), holder.coinImage);
        holder.title.setText(coin.getName());
        holder.fullTitle.setText(coin.getTitle());
        // Any non-zero show value checks the switch, while a flip writes back only 1 or 0.
        holder.showSwitch.setChecked(coin.getShow() != 0);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView coinImage;
        final TextView title;
        final TextView fullTitle;
        final SwitchButton showSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            coinImage = itemView.findViewById(R.id.coin_image);
            title = itemView.findViewById(R.id.title_textview);
            fullTitle = itemView.findViewById(R.id.fulltitle_textview);
            showSwitch = itemView.findViewById(R.id.show_switch);
            // The listener is set once per holder, so the position is read at flip time with
            // getAdapterPosition rather than fixed at bind time; a recycled holder reports the row
            // it shows now.
            showSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes when the holder no longer has a place in the adapter, for
                    // example after its row was removed; returning here keeps list.get from being
                    // called with -1.
                    if (position == RecyclerView.NO_POSITION || list == null) {
                        return;
                    }
                    list.get(position).setShow(isChecked ? 1 : 0);
                    if (mOnItemChangedListener != null) {
                        mOnItemChangedListener.onItemChanged(position);
                    }
                }
            });
        }
    }
}
