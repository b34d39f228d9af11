package com.ralrinia.app.adapter;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;

import java.util.List;

/**
 * Adds two view types chosen by sourceType on top of HomeContentAdapter.
 */
public class TribeHomeAdapter extends HomeContentAdapter {

    public TribeHomeAdapter(Context context) {
        super(context);
    }

    /**
     * sourceType "feed" maps to view type 1, "blog" to view type 2,
     * any other type falls back to the parent adapter.
     */
    @Override
    public int getItemViewType(int position) {
        // Every source must have a non-null sourceType, because equals is called on it directly.
        if (mSources.get(position).getSourceType().equals("feed")) {
            return 1;
        } else if (mSources.get(position).getSourceType().equals("blog")) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null mSources reads as zero rows.
        if (mSources == null) {
            return 0;
        } else {
            return mSources.size();
        }
    }
}
