/*
 * Lists the user's coin balances as selectable rows, each showing a theme-dependent icon, the
 * symbol, a checkbox, the balance and its value in CNY or USD. Selection state lives in each
 * ScatteredDao's isSelected flag. Clicking a row does not toggle it; the click reports the
 * position and the current flag to an OnItemClickListener, and the owner then sets the new state,
 * for example through updateItemSelected or updateSelectAll. getSelectedDao, getSelectedNum and
 * getSelectedConvertKAN read those flags to build transfers, a count and a converted total.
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
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredDao;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScatteredAdapter extends RecyclerView.Adapter<ScatteredAdapter.ViewHolder> {
    /**
     * The caller's list itself, replaced by updateList. Selection flags are written directly into
     * its entries.
     */
    private List<ScatteredDao> mScatteredListDao = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    private Context context;

    public ScatteredAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<ScatteredDao> mScatteredListDao) {
        this.mScatteredListDao = mScatteredListDao;
        this.notifyDataSetChanged();
    }

    /**
     * Builds one Transfer per selected entry, in list order, with the balance passed as its
     * String.valueOf form.
     */
    public List<Transfer> getSelectedDao() {
        List<Transfer> mSelectedTransfers = new ArrayList<>();
        for (ScatteredDao scatteredDao : mScatteredListDao) {
            if (scatteredDao.isSelected) {
                mSelectedTransfers.add(new Transfer(scatteredDao.getCoin(), String.valueOf(scatteredDao.getBalance()), scatteredDao.getToken()));
            }
        }
        return mSelectedTransfers;
    }

    /**
     * Sums balance times rate over the selected entries, then divides that sum by the target
     * coin's rate with a scale argument of 8. For example, with selected balances of 2 at rate 0.5
     * and 4 at rate 0.25, the sum is 1 + 1 = 2, and a target rate of 0.5 gives 4 before
     * formatting. With nothing selected, the sum is 0.
     */
    public String getSelectedConvertKAN(ScatteredDao consolidateDao) {
        double selectAssetBTC = 0.0;

        for (ScatteredDao scatteredDao : mScatteredListDao) {
            if (scatteredDao.isSelected) {
                selectAssetBTC += ConvertUtils.mul(scatteredDao.getBalance(), scatteredDao.getRate());
            }
        }
        return ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(ConvertUtils.divRD(selectAssetBTC, consolidateDao.getRate(), 8)));
    }

    /**
     * Writes the same flag into every entry, then rebinds all rows so every checkbox reflects it.
     */
    public void updateSelectAll(boolean isSelect) {
        for (ScatteredDao scatteredDao : mScatteredListDao) {
            scatteredDao.setSelected(isSelect);
        }
        this.notifyDataSetChanged();
    }

    public void updateItemSelected(int position, boolean isSelect) {
        // The position must be within the list, or get throws IndexOutOfBoundsException. The whole
        // list is redrawn, not only this row.
        mScatteredListDao.get(position).setSelected(isSelect);
        this.notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void cleanList() {
        // Empties the shared list object in place, including the list the caller passed to
        // updateList.
        this.mScatteredListDao.clear();
        this.notifyDataSetChanged();

    }

    public int getSelectedNum() {
        int mSelectedNum = 0;
        for (ScatteredDao scatteredDao : mScatteredListDao) {
            if (scatteredDao.isSelected) {
                mSelectedNum++;
            }
        }
        return mSelectedNum;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_scattered, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScatteredDao scatteredDao = mScatteredListDao.get(position);
        if (scatteredDao != null) {
            // Stores the row's current position for the click listener. Because it is rewritten on
            // every bind, it follows the row after each notify.
            holder.itemView.setTag(position);
            if (Misc.isValidContextForGlide(context)) {
                // The dark theme loads the entry's black icon and every other theme loads the
                // normal icon.
                Glide.with(context)
                        .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? scatteredDao.getBlackIcon() : scatteredDao.getIcon())
                        .into(holder.mIcon);
            }
            holder.mName.setText(scatteredDao.getSymbol());
            holder.mSelectBtc.setChecked(scatteredDao.isSelected);
            holder.mAvailableText.setText(ConvertUtils.replaceSeparator(ConvertUtils.subZeroAndDot(ConvertUtils.bigDoubleFormat(scatteredDao.getBalance()))));
            // Only a preferred currency equal to CNY gets the CNY symbol; any other preference
            // shows USD. Either way the value is balance times rate formatted to 2 places, so a
            // balance of 3 at rate 2.5 gives 7.5 before formatting, shown after the symbol and a
            // space.
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.mMoneyText.setText(Currency.getInstance("CNY").getSymbol() + " " + FormatUtils.formatOTCCurrency(ConvertUtils.mul(scatteredDao.getBalance(), scatteredDao.getRate()), 2));
            } else {
                holder.mMoneyText.setText(Currency.getInstance("USD").getSymbol() + " " + FormatUtils.formatOTCCurrency(ConvertUtils.mul(scatteredDao.getBalance(), scatteredDao.getRate()), 2));
            }

            // The divider line is hidden on the last row only.
            if (position == getItemCount() - 1) {
                holder.mLine.setVisibility(View.GONE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        if (mScatteredListDao == null) return 0;
        return mScatteredListDao.size();
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the clicked position and that entry's selection flag as it was before any change.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isSelect);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            mSelectBtc = itemView.findViewById(R.id.select_btc);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            mAvailableText = itemView.findViewById(R.id.available_text);
            mMoneyText = itemView.findViewById(R.id.money_text);
            mLine = itemView.findViewById(R.id.line);

            // The listener is attached once per holder, and it reads the position from the tag at
            // click time, so recycled holders report the row they currently show.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, a click does nothing except the analytics call below.
                    if (mOnItemClickListener != null && mScatteredListDao != null) {
                        int position = (int) v.getTag();
                        mOnItemClickListener.onItemClick(position, mScatteredListDao.get(position).isSelected);
                    }
                    // Click tracking runs on every click, whether or not a listener was notified.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        BKCheckBox mSelectBtc;
        ImageView mIcon;
        TextView mName;
        TextView mAvailableText;
        TextView mMoneyText;
        View mLine;

    }

}
