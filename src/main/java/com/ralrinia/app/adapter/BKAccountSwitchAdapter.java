/*
 * Shows a list of accounts and lets the user either pick one or, in edit mode, open an account's
 * edit page. A caller fills the list with update, optionally switches modes with setEditableMode,
 * and receives picks through the OnItemClickListener. In selection mode onBindViewHolder
 * highlights the row whose traderId matches the trader id given to the constructor, and a tap
 * reports the row's account to the listener. In edit mode rows show an arrow, and a tap on a
 * non-main account opens its edit page in a web view. Every tap is passed to the analytics click
 * tracker.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BKAccountSwitchAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Private copy filled by update; it starts empty, so getItemCount returns 0 before the first
     * update.
     */
    private List<PortfolioDao> mData = new ArrayList<>();

    /**
     * Trader id of the current account, compared with each row's traderId to choose the
     * highlighted row; it is never null after construction.
     */
    private String selectTraderId;

    private OnItemClickListener onItemClickListener;
    private boolean editableMode = false;

    public BKAccountSwitchAdapter(Context context, String currentTraderId) {
        mContext = context;
        selectTraderId = currentTraderId;
        // Mapping null to an empty string lets onBindViewHolder call equals on it without a null
        // check.
        if (selectTraderId == null) {
            selectTraderId = "";
        }
    }

    /**
     * Only stores the flag. Rows already on screen keep their old look and click behaviour until
     * they are rebound, for example by update.
     */
    public void setEditableMode(boolean editableMode) {
        this.editableMode = editableMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bk_account_switch_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PortfolioDao bean = mData.get(position);
        viewHolder.accountNameTv.setText(bean.title);
        // The second line is the main or sub account label, a middle dot, then the id; for
        // example, type "main" with id 42 gives the main-account label followed by " · 42".
        viewHolder.accountTipTv.setText(String.format("%s · %s", bean.type.equals("main")? mContext.getResources().getString(R.string.chat_main_account) : mContext.getResources().getString(R.string.chat_sub_account), bean.id));

        // Selection mode shows no arrow, and only the row whose traderId equals selectTraderId
        // gets the highlighted background.
        if (!editableMode) {
            viewHolder.arrowView.setVisibility(View.GONE);
            if (selectTraderId.equals(bean.traderId)) {
                viewHolder.mainItem.setBackgroundResource(R.drawable.badger_item_select_bg);
            } else {
                viewHolder.mainItem.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.corner6_solid_gray_bg));
            }
        } else {
            // In edit mode the arrow is hidden on the main account, which cannot be opened for
            // editing, and every row uses the plain themed background.
            if (bean.type.equals("main")) {
                viewHolder.arrowView.setVisibility(View.GONE);
            } else {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }
            viewHolder.mainItem.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.corner6_solid_gray_bg));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A main-account tap is only tracked; the early return skips the shared tracking
                // call below, so the tap is counted once.
                if (editableMode) {
                    if (bean.type.equals("main")) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The edit page gets the row's traderId as its id query parameter.
                    String url = Config.getInstance().getEditPortfolioUrl() + "?id=" + bean.traderId;
                    NewWebViewActivity.startActivity(mContext, url, true);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the contents are copied into mData,
     * so later changes to the caller's list do not reach the adapter.
     */
    public void update(List<PortfolioDao> list) {
        if (list == null) return;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped account in selection mode only; edit-mode taps never call it.
     */
    public interface OnItemClickListener {
        void onItemClick(PortfolioDao bean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView accountNameTv;
        TextView accountTipTv;
        View mainItem;
        View arrowView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            accountNameTv = itemView.findViewById(R.id.account_name);
            accountTipTv = itemView.findViewById(R.id.account_tip);
            mainItem = itemView.findViewById(R.id.main_item);
            arrowView = itemView.findViewById(R.id.arrow);
        }
    }
}
