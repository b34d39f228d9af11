/*
 * Lists OTC pairs for the coin picker used when creating an ad; each row shows the pair's icon and
 * coin name. update replaces the backing list and redraws it, and until update is called the list
 * is null, so the adapter reports zero rows. Each bind stores the row's position in the view tag.
 * The click handler reads that position back to pass the matching OTCPair to the listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.bumptech.glide.Glide;

import java.util.List;

public class CreateAdSelectCoinAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference from update, not copied, and may be null.
     */
    private List<OTCPair> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OTCPair otcPair);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CreateAdSelectCoinAdapter(Context c) {
        context = c;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView coin_image;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            coin_image = view.findViewById(R.id.coin_image);

            // Clicks are delivered through OnMultiClickListener's onMultiClick, not through a
            // plain onClick.
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mOnItemClickListener != null ) {
                        // The tag is the position written by onBindViewHolder. The listener
                        // receives the list's own OTCPair object.
                        int pos = (int) view.getTag();
                        mOnItemClickListener.onItemClick(list.get(pos));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search_create_ad_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OTCPair value = list.get(position);
        holder.itemView.setTag(position);

        // Loading through the application context ties the image request to the application's
        // lifecycle rather than to the screen that hosts the list.
        Glide.with(BtckanApplication.getAppContext())
                .load(value.getIcon())
                .into(viewHolder.coin_image);

        // The title shows getCoin for the pair.
        viewHolder.title.setText(value.getCoin());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void update(List<OTCPair> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
