/*
 * Backs a RecyclerView of copy-trading symbols. Each row shows an icon that depends on the theme,
 * a name, and a checkbox that mirrors the symbol's active flag, where 1 means checked. The caller
 * supplies the list through updateList and changes selection through updateSelectAll or
 * updateItemSelected; each writes active on the list's objects and then rebinds every row. A row
 * click only reports the position and the current active value to the listener, because the click
 * handler never changes active itself. getSelectedNum counts the rows whose active is exactly 1.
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
import com.ralrinia.app.customview.BKCheckBox;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingSymbolDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CopyTradingSymbolAdapter extends RecyclerView.Adapter<CopyTradingSymbolAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getSelectedNum and updateSelectAll work before any data arrives.
     * updateList then replaces it with the caller's own list object, so selection changes also
     * land on the caller's elements.
     */
    private List<CopyTradingSymbolDao> mCopyTradingSymbolDao = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CopyTradingSymbolAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<CopyTradingSymbolDao> selectCopyTradingSymbolDao) {
        // refresh list
        this.mCopyTradingSymbolDao = selectCopyTradingSymbolDao;
        notifyDataSetChanged();
    }

    /**
     * Writes the same active value on every symbol, for example 1 to check all rows or 0 to clear
     * them, then rebinds the whole list.
     */
    public void updateSelectAll(int active) {
        for (CopyTradingSymbolDao symbolDao : mCopyTradingSymbolDao) {
            symbolDao.setActive(active);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into the current list, or get throws. All rows are
     * rebound rather than just the one that changed.
     */
    public void updateItemSelected(int position, int active) {
        mCopyTradingSymbolDao.get(position).setActive(active);
        notifyDataSetChanged();
    }

    public void cleanList() {
        mCopyTradingSymbolDao.clear();
        notifyDataSetChanged();
    }

    public List<CopyTradingSymbolDao> getCopyTradingSymbolDao() {
        return mCopyTradingSymbolDao;
    }

    /**
     * Only an active value of exactly 1 counts. With actives 1, 0, 1 the result is 2, and an empty
     * list gives 0.
     */
    public int getSelectedNum() {
        int selected = 0;
        for (CopyTradingSymbolDao symbolDao : mCopyTradingSymbolDao) {
            if (symbolDao.active == 1) {
                selected ++;
            }
        }
        return selected;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int active);
    }

    public void setOnItemClickListener(CopyTradingSymbolAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_copy_trading_symbol, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CopyTradingSymbolDao symbolDao = mCopyTradingSymbolDao.get(position);
        if (symbolDao != null) {
            // Stores the bound position as the row's tag, so the click handler in ViewHolder can
            // look the symbol up again.
            holder.itemView.setTag(position);

            // Glide is called only when Misc.isValidContextForGlide accepts the context. Otherwise
            // the icon view is left as it was.
            if (Misc.isValidContextForGlide(context)) {
                // The dark theme loads getBlackIcon; any other theme loads getIcon.
                Glide.with(context).load(Config.getInstance().getThemePreference() == AppTheme.DARK ? symbolDao.getBlackIcon() : symbolDao.getIcon()).into(holder.mIcon);
            }
            holder.mName.setText(symbolDao.getName());
            holder.mSelectBtc.setChecked(symbolDao.active == 1);
        }
    }

    @Override
    public int getItemCount() {
        // updateList accepts whatever list it is given, so a null list is reported as zero rows.
        if (mCopyTradingSymbolDao == null) {
            return 0;
        } else {
            return mCopyTradingSymbolDao.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;
        BKCheckBox mSelectBtc;

        public ViewHolder(View itemView) {
            super(itemView);
            mSelectBtc = itemView.findViewById(R.id.select_btc);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                        if (mOnItemClickListener != null && mCopyTradingSymbolDao != null) {
                            // The tag holds the position that onBindViewHolder last wrote for this
                            // view.
                            int pos = (int) v.getTag();
                            mOnItemClickListener.onItemClick(pos, mCopyTradingSymbolDao.get(pos).active);
                        }
                        // Analytics tracking runs on every click, whether or not a listener is
                        // set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
            );
        }
    }
}
