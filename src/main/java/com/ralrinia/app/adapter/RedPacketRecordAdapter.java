/*
 * Lists the winners of a red packet, one row per WinnerUserInfo, with the nickname, the amount
 * followed by the coin name, and a marker shown only for entries flagged as best. A flag fixed at
 * construction picks between two row styles. The own-record style hides the avatar and shows a
 * reward time, and the other style shows a circular avatar and hides the time. Row taps go to an
 * optional listener along with the tapped view and position.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.WinnerUserInfo;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class RedPacketRecordAdapter extends RecyclerView.Adapter<RedPacketRecordAdapter.ViewHolder> {

    /**
     * Starts as an empty list so that counting and binding work before updateList is first called.
     */
    private List<WinnerUserInfo> list = Collections.emptyList();

    private boolean isMyRedPacketRecord;

    public RedPacketRecordAdapter(boolean isMyRedPacketRecord) {
        this.isMyRedPacketRecord = isMyRedPacketRecord;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the whole list and rebinds every row. A null list is tolerated by getItemCount,
     * which then returns 0.
     */
    public void updateList(List<WinnerUserInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_red_packet_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WinnerUserInfo winnerUserInfo = list.get(position);

        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The listener is optional, so without one taps are simply ignored.
                if(mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, position);
            }
        });

        if(isMyRedPacketRecord) {
            holder.avatar.setVisibility(View.GONE);
            // Reward time arrives in seconds. Multiplying by 1000L produces milliseconds as a
            // long, so 1 becomes 1000.
            long timeMillis = winnerUserInfo.getRewardTime() * 1000L;
            holder.time.setText(Misc.getTimeDiffRedPacket(timeMillis));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets visibility on both the avatar and the time views, so a recycled
            // holder never keeps the other style's state.
            holder.avatar.setCircleAvatar(winnerUserInfo.getAvatar(), winnerUserInfo.getVicon(), 15, true);
            holder.time.setVisibility(View.GONE);
        }
        holder.name.setText(winnerUserInfo.getNickname());
        // Amount and coin name are joined with no separator, so an amount of 5 with coin name X
        // reads "5X".
        holder.mAmount.setText(winnerUserInfo.getAmount() + winnerUserInfo.getCoinName());
        // INVISIBLE keeps the marker's space so rows line up whether or not the entry is best. Any
        // non-zero is_best value shows the marker.
        holder.winner.setVisibility(winnerUserInfo.getIs_best() == 0? View.INVISIBLE: View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if(list == null)
            return 0;
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TextView name;
        TextView mAmount;
        TextView time;
        View winner;

        /**
         * Views are looked up once per inflated row and reused each time the holder is bound.
         */
        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            mAmount = view.findViewById(R.id.amount);
            time = view.findViewById(R.id.time);
            winner = view.findViewById(R.id.winner);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
