/*
 * Lists a coin's link entries in a RecyclerView, each row showing an image loaded by Glide and a
 * name. Clicking a row opens that entry's URL in an external browser. setLink_config replaces the
 * list and refreshes the view; until it is called, the list is empty.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetCoinDetailTask;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.List;

public class TickerMoreMessageListAdapter extends RecyclerView.Adapter<TickerMoreMessageListAdapter.ViewHolder> {
    public Context mContext;

    /**
     * Null until setLink_config is called. getItemCount treats null as zero rows, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<GetCoinDetailTask.CoinDetailDao.CoinBean.LinkConfigBean> link_config;

    public TickerMoreMessageListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_more_message, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener is built once per holder, so it relies on this tag to learn which
        // entry the row currently shows.
        holder.itemView.setTag(position);
        GetCoinDetailTask.CoinDetailDao.CoinBean.LinkConfigBean linkConfigBean;
        linkConfigBean = link_config.get(position);
        // The placeholder drawable is shown until the image arrives, so a recycled row does not
        // keep showing the previous entry's logo during the load.
        Glide.with(mContext).load(linkConfigBean.getImg()).placeholder(R.drawable.exchange_placeholder_light).into(holder.logo);
        holder.name.setText(linkConfigBean.getName());
    }

    public void setLink_config(List<GetCoinDetailTask.CoinDetailDao.CoinBean.LinkConfigBean> link_config) {
        this.link_config = link_config;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return this.link_config == null? 0 :link_config.size();
    }

    /**
     * The class is non-static so that the click handler can read link_config and mContext from the
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView)itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position =(Integer) v.getTag();
                    // The entry is read from link_config at click time, so it reflects the list
                    // from the most recent setLink_config call.
                    String url = link_config.get(position).getUrl();
                    // A null or empty URL is ignored, so rows without a link do nothing when
                    // tapped.
                    if (!Misc.isEmptyOrNull(url)) {
                        Misc.startExternalBrowser(mContext, url);
                    }
                }
            });
        }
    }
}
