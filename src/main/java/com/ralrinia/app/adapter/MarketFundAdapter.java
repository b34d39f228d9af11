/*
 * Shows fund entries through data binding in item_market_fund_list rows, adding a trailing footer
 * row when type is "market". getItemCount and getItemViewType both read type, so setType has to be
 * called before the list is laid out. In "market" mode the count is the list size plus one and the
 * last position is the footer, built from the view given to setFooter. refresh replaces the
 * contents with a new copy and addRefresh appends, and both rebind everything; item clicks pass
 * the position tag to the listener when one is set and are also reported to the analytics tracker.
 */
package com.ralrinia.app.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.protocol.btckan.GetCustomFundTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MarketFundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final static int TYPE_NORMAL = 0x01;
    private final static int TYPE_FOOTER = 0x10;
    private View mFooterView;

    /**
     * Starts empty, so isEmpty and addRefresh work before the first refresh.
     */
    private List<GetCustomFundTask.CustomFund.FundBean> mList = new ArrayList<>();
    private String type;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            ViewDataBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.item_market_fund_list, parent, false);
            return new ItemViewHolder(binding);
        }
        // Every type other than TYPE_NORMAL reuses the single footer view from setFooter.
        return new FooterViewHolder(mFooterView);
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            GetCustomFundTask.CustomFund.FundBean fundBean = mList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (position == 0) {
                itemViewHolder.space.setVisibility(View.GONE);
            } else {
                itemViewHolder.space.setVisibility(View.VISIBLE);
            }
            // Coin names longer than 10 characters shrink coin to 12sp and currency to 12sp;
            // shorter names use 17sp and 13sp.
            itemViewHolder.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, fundBean.getCoin().length() <= 10 ? 17 : 12);
            itemViewHolder.currency.setTextSize(TypedValue.COMPLEX_UNIT_SP, fundBean.getCoin().length() <= 10 ? 13 : 12);
            // The click listener reads this tag as the position.
            itemViewHolder.itemView.setTag(position);
            // data-binding variable id of the fund item
            itemViewHolder.getBinding().setVariable(5, fundBean);
            // Applies the binding right away, so the row is complete before the text sizes below
            // and before it is drawn.
            itemViewHolder.getBinding().executePendingBindings();
            itemViewHolder.vol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }

    @Override
    public int getItemCount() {
        // Other types have no footer, so the count is just the list size.
        if (!type.equals("market")) {
            return mList == null ? 0 : mList.size();
        }
        if (mList == null) {
            return 0;
        } else {
            // The extra slot is the footer, counted even when the list is empty: 3 funds give 4
            // rows, and position 3 is the footer.
            return mList.size() + 1;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View v) {
            super(v);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private TextView space;
        private TextView coin;
        private AutofitTextView vol;
        private TextView currency;
        private TextView site;

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            vol = binding.getRoot().findViewById(R.id.vol);
            space = binding.getRoot().findViewById(R.id.space);
            coin = binding.getRoot().findViewById(R.id.coin);
            site = binding.getRoot().findViewById(R.id.site);
            currency = binding.getRoot().findViewById(R.id.currency);
            // Tapping a row reports its tagged position, then the click is passed to the analytics
            // tracker.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListenner != null) {
                        itemClickListenner.itemClickListenner((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }


    public void refresh(List<GetCustomFundTask.CustomFund.FundBean> list) {
        // Copies into a new list, so later changes to the caller's list don't show up here.
        mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Appends to the current list, for example when the next page arrives.
     */
    public void addRefresh(List<GetCustomFundTask.CustomFund.FundBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (!type.equals("market")) {
            return TYPE_NORMAL;
        }
        // In "market" mode the last position is always the footer slot.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    private ItemClickListenner itemClickListenner;

    public interface ItemClickListenner {
        void itemClickListenner(int pos);

    }

    public void setItemClickListenner(ItemClickListenner itemClickListenner) {
        this.itemClickListenner = itemClickListenner;
    }

    public List<GetCustomFundTask.CustomFund.FundBean> getmList() {
        return mList;
    }

    public void setFooter(View footerView){
        this.mFooterView = footerView;
        // Signals an insert at the last position, which in "market" mode is the footer slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setType(String type) {
        this.type = type;
    }
}
