/*
 * Lists the coins given to setCoins and mirrors each coin's show value in a switch. Each holder
 * attaches its listener once; on a flip it finds the coin at the row's current position, writes
 * the new value into that coin object and posts a CoinItem on the default EventBus.
 * getSelectedCoins returns that same list, so it already holds the changed values.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.btckan.AddMarketTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coins, each with a switch for showing it. Flipping a switch stores the new show value
 * (1 shown, 0 hidden) on the coin and posts a CoinItem event with it.
 */
public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {

    private final Context context;
    private List<AddMarketTask.CoinBean> coins = new ArrayList<>();

    /** Posted on the default EventBus when a coin's switch is flipped. */
    public static class CoinItem {
        public final AddMarketTask.CoinBean coin;

        public CoinItem(AddMarketTask.CoinBean coin) {
            this.coin = coin;
        }
    }

    public CoinAdapter(Context context) {
        this.context = context;
    }

    public void setCoins(List<AddMarketTask.CoinBean> data) {
        // Keeps the caller's list itself rather than a copy, so show values changed here are
        // visible to the caller; null becomes an empty list.
        coins = data == null ? new ArrayList<AddMarketTask.CoinBean>() : data;
        notifyDataSetChanged();
    }

    /** All coins with their current show values. */
    public List<AddMarketTask.CoinBean> getSelectedCoins() {
        // The same list object setCoins stored, hidden coins included.
        return coins;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_item_manager_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddMarketTask.CoinBean coin = coins.get(position);
        holder.title.setText(coin.getName());
        // Only a show value of exactly 1 turns the switch on; any other value shows it off.
        holder.showSwitch.setChecked(coin.getShow() == 1);
    }

    @Override
    public int getItemCount() {
        return coins.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final SwitchButton showSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_textview);
            showSwitch = itemView.findViewById(R.id.show_switch);
            showSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Read when the switch flips, so the coin matches the row's current place;
                    // NO_POSITION, for a row being removed, is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AddMarketTask.CoinBean coin = coins.get(position);
                    // The value is stored before the event is posted, so handlers of the event
                    // already see it on the coin.
                    coin.setShow(isChecked ? 1 : 0);
                    EventBus.getDefault().post(new CoinItem(coin));
                }
            });
        }
    }
}
