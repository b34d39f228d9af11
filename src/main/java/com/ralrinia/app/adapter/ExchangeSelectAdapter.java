/*
 * Shows exchanges as a multi-select list in which tapping a row toggles its checkmark. The
 * selection lives in a map keyed by each ExchangeDao's key; setData seeds it and
 * getSelectedOptions reads it back. Each tap flips that key's entry, redraws every row so the
 * checkmarks match the map, and then notifies the registered OnOptionChangedListener.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.util.AppTheme;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeSelectAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ExchangeDao> demoList;
    /**
     * The map is keyed by ExchangeDao.getKey(). A row shows its checkmark exactly when its key is
     * present, so items that share a key toggle together.
     */
    private Map<String, ExchangeDao> selectdOptions = new HashMap<>();
    private OnOptionChangedListener onOptionChangedListener;

    public ExchangeSelectAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_select_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ExchangeDao bean = demoList.get(position);
        // The name and logo come from the market-config site record for the item's site_key; when
        // no record exists, neither is set in this bind.
        SiteDao siteDao = BKMarketConfigDBManager.getInstance().getSite(bean.getSite_key());
        if (siteDao != null) {
            viewHolder.mName.setText(siteDao.getNameEn());

            // The light theme loads the site's logo; any other theme loads its black_logo.
            Glide.with(mContext).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? siteDao.getLogo() : siteDao.getBlack_logo()).centerCrop().into(viewHolder.mIcon);
        }


        // A new listener is set on every bind, capturing this position's bean, so a toggle always
        // acts on the item currently shown in the row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectdOptions.containsKey(bean.getKey())) {
                    selectdOptions.remove(bean.getKey());
                } else {
                    selectdOptions.put(bean.getKey(), bean);
                }

                // A full refresh, rather than a single-item update, brings every visible checkmark
                // in line with the map before the listener is told.
                notifyDataSetChanged();

                if (onOptionChangedListener != null) {
                    onOptionChangedListener.onOptionChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (selectdOptions.containsKey(bean.getKey())) {
            viewHolder.mCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return demoList == null ? 0 : demoList.size();
    }


    /**
     * Returns the live internal map, not a copy, so changes made by the caller alter what the rows
     * show.
     */
    public Map getSelectedOptions() {
        return selectdOptions;
    }


    /**
     * A null list leaves both data and selection untouched. Otherwise the given selection is
     * copied entry by entry into the internal map, so later edits to the argument do not reach the
     * adapter. selectedOptions must be non-null, because putAll on null throws.
     */
    public void setData(List<ExchangeDao> exchangeList, Map<String, ExchangeDao> selectedOptions) {
        if (exchangeList == null) {
            return;
        }
        demoList = exchangeList;
        selectdOptions.clear();
        selectdOptions.putAll(selectedOptions);
        notifyDataSetChanged();
    }

    public void setOnOptionChangedListener(OnOptionChangedListener listener) {
        onOptionChangedListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View mCheck;
        private ImageView mIcon;
        private TextView mName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.exchange_icon);
            mName = itemView.findViewById(R.id.exchange_name);
            mCheck = itemView.findViewById(R.id.check_icon);
        }
    }

    public interface OnOptionChangedListener {
        void onOptionChanged();
    }
}
