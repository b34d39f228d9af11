/*
 * Lists copy-trading custom groups. Each row shows a title, a key, an amount formatted to two
 * places and a rate as a signed percentage on a colored badge. updateData copies in a new list,
 * and delItem removes one entry by id with an item-removed notification. The click and long-click
 * handlers are attached once per holder. They look up the row by adapter position when tapped and
 * report position and id to the listeners; a long press also vibrates.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetCopytradingCustomListTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选分组 adapter
 */
public class PortfolioGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * The adapter fills this list itself, but getDataList hands it out directly, so callers can
     * change rows without any notify.
     */
    private List<GetCopytradingCustomListTask.CopytradingCustomBean> mData = new ArrayList<>();
    private Activity context;

    public PortfolioGroupAdapter(Activity context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_portfolio_group, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        // The position at bind time. The click handlers in ItemViewHolder don't read it: rows
        // removed since then would make it stale.
        itemViewHolder.itemView.setTag(i);

        // The spacer is hidden on the first row only and shown on every other row.
        if (i == 0) {
            itemViewHolder.space.setVisibility(View.GONE);
        } else {
            itemViewHolder.space.setVisibility(View.VISIBLE);
        }

        GetCopytradingCustomListTask.CopytradingCustomBean bean = mData.get(i);

        itemViewHolder.portfolioGroupNameTv.setText(bean.title);

        itemViewHolder.portfolioGroupIdTv.setText(bean.key);

        itemViewHolder.portfolioPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(bean.amount, 0d), 2));

        // 格式化这个字符串
        String diff = Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(bean.rate, 0d), 2);

        itemViewHolder.diffTv.setText(diff);

        // The badge depends on the sign in the formatted text. With green-rise colors on, "+" gets
        // layout_up and "-" gets layout_down; with them off, the two are swapped. "+" is checked
        // first, so text containing both signs counts as a rise. Text with neither sign gets the
        // theme's neutral layout_normal.
        if (diff.contains("+")) {
            if (Config.getInstance().isGreenRiseColor()) {
                itemViewHolder.diffTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            } else {
                itemViewHolder.diffTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }
        } else if (diff.contains("-")) {
            if (Config.getInstance().isGreenRiseColor()) {
                itemViewHolder.diffTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            } else {
                itemViewHolder.diffTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }
        } else {
            itemViewHolder.diffTv.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
        }
    }


    public void updateData(List<GetCopytradingCustomListTask.CopytradingCustomBean> data) {
        // A null list is ignored and the current rows stay.
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Copies the entries, so later edits to the caller's list don't reach the adapter.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView portfolioGroupNameTv;
        TextView portfolioGroupIdTv;
        TextView portfolioPriceTv;
        TextView diffTv;
        View space;


        public ItemViewHolder(View itemView) {
            super(itemView);
            portfolioGroupNameTv = itemView.findViewById(R.id.portfolio_group_name);
            portfolioGroupIdTv = itemView.findViewById(R.id.portfolio_group_id);
            portfolioPriceTv = itemView.findViewById(R.id.portfolio_price);
            diffTv = itemView.findViewById(R.id.diff);
            space = itemView.findViewById(R.id.space);

            // Attached once when the holder is created rather than on every bind, so the handler
            // must work out its row when the tap happens.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The holder's adapter position at click time, so it follows rows removed
                    // since the last bind. NO_POSITION means the row is being removed.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        // The id comes from mData at the current position, matching the row after
                        // earlier removals.
                        onItemClickListener.onItemClick(position, mData.get(position).id);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemLongClickListener.onItemLongClick(position, mData.get(position).id, v);
                    }
                    ((Vibrator) context.getSystemService(context.VIBRATOR_SERVICE)).vibrate(200);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * A null or empty id is ignored. The loop keeps the last matching index, so if two entries
     * share an id only the later one is removed. For example, ids [a, b, a] with "a" remove index
     * 2.
     */
    public void delItem(String id) {
        if (Misc.isEmptyOrNull(id)) return;
        if (mData != null) {

            int rmv = -1;
            for (int i = 0; i < mData.size(); i++) {
                if (id.equals(mData.get(i).id)) {
                    rmv = i;
                }
            }
            if (rmv != -1) {
                mData.remove(rmv);
                // notifyItemRemoved lets the rows below shift up without a full rebind; their
                // handlers still find the new positions through getAdapterPosition.
                notifyItemRemoved(rmv);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GetCopytradingCustomListTask.CopytradingCustomBean> getDataList() {
        return this.mData;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, String id, View v);
    }


    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String id);
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
