/*
 * Lists either coins or sites by title in a search result, choosing which by the type code given
 * to the constructor: 1 treats the raw list as MarketCoinDao entries, 2 as SiteDao entries. Every
 * method switches on that same code, so any other value gives an adapter with no rows. getView
 * reuses a row view when one is passed in, keeping its ViewHolder in the view's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.SiteDao;

import java.util.ArrayList;
import java.util.List;

public class CoinAssetSearchAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Fixed at construction; the default -1 matches no case.
     */
    private int mType = -1;

    private List<MarketCoinDao> coinList = new ArrayList<>();
    private List<SiteDao> siteList = new ArrayList<>();

    /**
     * The raw list is assigned unchecked, so its elements must match the type code, or reading a
     * title later fails with a ClassCastException.
     */
    public CoinAssetSearchAdapter(Context context, List types, int type) {
        mContext = context;
        mType = type;

        switch (type) {
            case 1:
                coinList = types;
                break;
            case 2:
                siteList = types;
                break;

        }
    }


    @Override
    public int getCount() {
        switch (mType) {
            case 1:
                return coinList.size();
            case 2:
                return siteList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        switch (mType) {
            case 1:
                return coinList.get(i);
            case 2:
                return siteList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.coin_asset_search_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        String name = "";
        switch (mType) {
            case 1:
                name = coinList.get(position).getTitle();
                break;
            case 2:
                name = siteList.get(position).getTitle();
                break;
        }
        // The text is set on every call, which overwrites whatever a reused row showed before.
        holder.name.setText(name);

        return view;
    }

    class ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.name);
        }
    }
}
