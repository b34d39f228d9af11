/*
 * Lists exchange sites found by a search: each row shows a site title and logo, and a tap opens
 * ExchangeActivity for the matching exchange id. sites and exchangeIds are parallel lists filled
 * together by setItems or addItems, which add nothing unless both lists are non-null. Binding
 * loads the logo with Glide only while the network is available.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.image.ImageLoadListener;
import com.ralrinia.app.main.trade.ExchangeActivity;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMarketExchangeAdapter extends RecyclerView.Adapter<SearchMarketExchangeAdapter.ViewHolder> {


    private List<SiteDao> sites = new ArrayList<>();
    /**
     * exchangeIds[n] is the id opened for sites[n], so both lists need the same length and order.
     */
    private List<String> exchangeIds = new ArrayList<>();

    public void clearItems() {
        sites.clear();
        exchangeIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sites == null ? 0 : sites.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_search_market_exchange, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Appends only when both lists are given; otherwise nothing is added, but the list is still
     * refreshed.
     */
    public void addItems(List<SiteDao> siteList, List<String> ids) {
        if (siteList != null && ids != null) {
            sites.addAll(siteList);
            exchangeIds.addAll(ids);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<SiteDao> siteList, List<String> ids) {
        sites.clear();
        exchangeIds.clear();
        if (siteList != null && ids != null) {
            sites.addAll(siteList);
            exchangeIds.addAll(ids);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final SiteDao site = sites.get(position);
        holder.rootView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The id is looked up by the holder's adapter position at tap time, not by the
                // position it was bound with.
                ExchangeActivity.startActivity(view.getContext(), exchangeIds.get(holder.getAdapterPosition()));
            }
        });
        String logo = site.getLogo();
        holder.siteName.setText(site.getTitle());
        // Without a network the load is skipped and the icon keeps what it had; with one, Glide
        // loads the logo without animation, center-cropped and then passed through
        // ImageLoadListener.
        if (UiUtils.isNetworkAvailable(holder.coinIcon.getContext()))
            com.bumptech.glide.Glide.with(holder.coinIcon.getContext())
                    .load(logo)
                    .dontAnimate()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new ImageLoadListener(holder.coinIcon.getContext()))
                    .into(holder.coinIcon);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.coin_icon)
        ImageView coinIcon;
        @Bind(R.id.site_name)
        TextView siteName;

        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
