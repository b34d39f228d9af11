/*
 * Lists sub-accounts for selection. Each row shows the account's name and id, its balance prefixed
 * by the symbol of the currency passed to the constructor, and whether it is selected. updateList
 * replaces the list and rebinds all rows. Taps on a row are handled by the adapter itself, which
 * reads the position tag set during binding and passes it to the OnItemClickListener. The adapter
 * only displays the selection flag held on each SubAccountDao and never changes it.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SubAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until updateList is first called. getItemCount treats null as zero rows, so binding
     * never runs against it.
     */
    private List<SubAccountDao> mList;
    private Context context;
    private String mCurrency;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SubAccountAdapter(Context context, String currency) {
        this.context = context;
        mCurrency = currency;
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_sub_account, viewGroup, false);
        view.setOnClickListener(this);
        return new SubAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        holder.itemView.setTag(position);
        SubAccountViewHolder viewHolder = (SubAccountViewHolder) holder;
        final SubAccountDao item = mList.get(position);

        if (item == null) {
            return;
        }

        // The balance string is parsed with 0.0 as the fallback value, then formatted as a bitcoin
        // amount.
        double v = ConvertUtils.stringToDouble(item.getBalance(), 0.0);
        String _s = FormatUtils.formatBitcoinAmount(v);

        // The label is the nickname followed by the id in brackets: nickname "main" and id 7 give
        // "main (7)".
        viewHolder.mName.setText(String.format("%1$s (%2$s)", item.getNickName(), item.getId()));
        // A negative parsed balance shows the currency symbol followed by "--" instead of a
        // number. Zero and positive balances show the formatted amount.
        viewHolder.mBalance.setText(Currency.getInstance(mCurrency).getSymbol() + (ConvertUtils.stringToDouble(item.getBalance(), 0.0) < 0 ? "--" : _s) );
        viewHolder.itemView.setSelected(item.isSelect());
        // Both branches set the background and the check icon's visibility, because a recycled
        // view may still carry the selected look from an earlier row.
        if (item.isSelect()) {
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_selected_light));
            viewHolder.mSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.setBackground(null);
            viewHolder.mSelect.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds the position from the last bind, and the cast unboxes the Integer
            // stored by setTag.
            int position = (int) view.getTag();
            mOnItemClickListener.onItemClick(view, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public void updateList(List<SubAccountDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class SubAccountViewHolder extends RecyclerView.ViewHolder {
        TextView mName, mBalance;
        IconTextView mSelect;

        public SubAccountViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mBalance = itemView.findViewById(R.id.balance);
            mSelect = itemView.findViewById(R.id.select);
        }
    }
}
