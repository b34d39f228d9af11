/*
 * Holds the Banner view found by id in a RecyclerView row, so an adapter can bind banner content
 * to it.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.youth.banner.Banner;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    Banner mBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        mBanner = (Banner)itemView.findViewById(R.id.banner);
    }
}
