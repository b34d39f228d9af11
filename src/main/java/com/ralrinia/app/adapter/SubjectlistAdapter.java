/*
 * Binds subject items to a data-bound row layout and controls a divider line between rows of the
 * same group. Each row has two click targets, the whole row and a detail view. Both are set up
 * once in ItemViewHolder, and both report the position tag written during binding to an
 * ItemClickListenner. Items with an empty id act as placeholders: their rows are made invisible
 * and their views get no fresh tag. refresh swaps in a new list by reference and rebinds
 * everything.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetSubjectTask;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SubjectlistAdapter extends RecyclerView.Adapter<SubjectlistAdapter.ItemViewHolder> {

    /**
     * Starts as an empty mutable list. refresh may replace it with null, which getItemCount and
     * isEmpty both treat as empty.
     */
    private List<GetSubjectTask.Subject.ItemsBean> mList = new ArrayList<>();
    private ItemClickListenner itemClickListenner;
    private Context mContext;

    public SubjectlistAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        ViewDataBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.item_subject, viewGroup, false);
        return new ItemViewHolder(binding);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the default view type is used, so every row shares the same layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder( ItemViewHolder rvHolder, int i) {
        final GetSubjectTask.Subject.ItemsBean item = mList.get(i);
        // empty data
        if (Misc.isEmptyOrNull(item.getId())) {
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
            rvHolder.line.setVisibility(View.INVISIBLE);
            rvHolder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // The row and its line are made visible again here because a recycled holder may last have
        // shown a placeholder.
        rvHolder.line.setVisibility(View.VISIBLE);
        rvHolder.itemView.setVisibility(View.VISIBLE);
        rvHolder.itemView.setTag(i);
        rvHolder.detail.setTag(i);
        // data binding variable id of the subject item
        rvHolder.getBinding().setVariable(16, item);
        rvHolder.getBinding().executePendingBindings();
        // The last row never draws a divider, and returning here also keeps i + 1 below within
        // bounds.
        if (i == mList.size() - 1) {
            rvHolder.line.setVisibility(View.INVISIBLE);
            return;
        }

        // The divider shows only when the next group name is non-empty and equal to this one. This
        // row's group name may be null.
        if (!Misc.isEmptyOrNull(mList.get(i + 1).getGroup_name()) &&
                mList.get(i + 1).getGroup_name().equals(mList.get(i).getGroup_name())) {
            rvHolder.line.setVisibility(View.VISIBLE);
        } else {
            rvHolder.line.setVisibility(View.INVISIBLE);
        }

        // Even when the groups match, the divider is hidden if the next row is a placeholder. For
        // groups A, A, B, only row 0 shows a line: row 1's next group differs, and row 2 is last.
        if (Misc.isEmptyOrNull(mList.get(i + 1).getId())) {
            rvHolder.line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (mList == null)?0:mList.size();
    }


    public boolean isEmpty() {
        return (mList == null || mList.isEmpty());
    }

    public void refresh(List<GetSubjectTask.Subject.ItemsBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private View line;
        private TextView detail;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            line = binding.getRoot().findViewById(R.id.line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position comes from the itemView tag set in onBindViewHolder. Analytics
                    // tracking runs afterwards whether or not a listener is set.
                    if (itemClickListenner != null) {
                        itemClickListenner.itemClickListenner((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            detail = binding.getRoot().findViewById(R.id.detail);
            detail.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (itemClickListenner != null) {
                        // The detail view carries its own tag, also the row position, because v
                        // here is the detail view rather than the row.
                        itemClickListenner.itemDetailClickListenner((Integer) v.getTag());
                    }
                }
            });

        }
        
        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    public interface ItemClickListenner {
        void itemClickListenner(int position);

        void itemDetailClickListenner(int position);
    }

    public void setItemClickListenner(ItemClickListenner listenner) {
        this.itemClickListenner = listenner;
    }

    /**
     * Returns the adapter's own list reference. Changes made through it reach the RecyclerView
     * only after refresh or a notify call.
     */
    public List<GetSubjectTask.Subject.ItemsBean> getmList() {
        return mList;
    }
}
