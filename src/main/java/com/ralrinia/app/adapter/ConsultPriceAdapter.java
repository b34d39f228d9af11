/*
 * Lists price quotes from several exchanges, one row per ConsultPriceDao. Each row shows the
 * exchange icon and name, the amount being quoted in the row's symbol, and the equivalent amount
 * in the row's standard symbol. The amount text mUnit is shared by every row and is set together
 * with the list in updateList.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ConsultPriceDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ConsultPriceAdapter extends RecyclerView.Adapter<ConsultPriceAdapter.ViewHolder> {
    private List<ConsultPriceDao> mPriceDao = new ArrayList<ConsultPriceDao>();
    private String mUnit;
    private Context context;

    public ConsultPriceAdapter(Context context) {
        this.context = context;
    }

    public ConsultPriceAdapter(Context context, List<ConsultPriceDao> pricedao) {
        this.context = context;
        // Keeps the caller's list itself, so a later cleanList empties that same list.
        this.mPriceDao = pricedao;
    }

    public void updateList(List<ConsultPriceDao> list, String unit) {
        // Replaces the reference without copying, and mUnit changes at the same time.
        this.mPriceDao = list;
        this.mUnit = unit;
        notifyDataSetChanged();
    }

    public void cleanList() {
        // Clears in place, which mutates whatever list object was last handed to the adapter.
        mPriceDao.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_consult_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ConsultPriceDao dao = mPriceDao.get(position);
        if (dao != null) {
            // The icon is loaded only when Misc.isValidContextForGlide accepts the context;
            // otherwise the image view is left as it was.
            if (Misc.isValidContextForGlide(context)) {
                Glide.with(context).load(dao.getIcon()).into(holder.mIcon);
            }
            holder.mName.setText(dao.getExchange());
            // mUnit is parsed with 0.00 as the default argument and formatted with precision 8.
            // The result is followed by a space and the row's symbol.
            String symbolCurrency = FormatUtils.formatAmountNoScience(ConvertUtils
                    .stringToDouble(mUnit, 0.00d),  8) + " " + dao.getSymbol();
            holder.mSymbol.setText(symbolCurrency);
            // The standard amount comes from the row itself, not from mUnit, and is formatted the
            // same way before its standard symbol.
            String stdCurrency = FormatUtils.formatAmountNoScience(ConvertUtils
                    .stringToDouble(dao.getStdAmount(), 0.00d), 8) + " " + dao.getStdSymbol();
            holder.mStdSymbol.setText(stdCurrency);
        }
    }

    @Override
    public int getItemCount() {
        if (mPriceDao == null) {
            return 0;
        } else {
            return mPriceDao.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mSymbol;
        TextView mStdSymbol;

        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.icon);
            mName = view.findViewById(R.id.name);
            mSymbol = view.findViewById(R.id.symbol);
            mStdSymbol = view.findViewById(R.id.std_symbol);
        }

    }
}
