/*
 * Shows the names of a list of OptionsBean entries as RecyclerView rows, with a divider under
 * every row except the last. Each ViewHolder sets up its click listener once, when it is created.
 * onBindViewHolder writes the current position into the item view's tag. The click handler reads
 * that position back and passes it to the OnItemClickListener, if one is set.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetUninterestTask;

import java.util.List;

public class UninterestAdapter extends RecyclerView.Adapter<UninterestAdapter.ViewHolder> {
    private List<GetUninterestTask.Uninterest.OptionsBean> options;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public UninterestAdapter(Context context, List<GetUninterestTask.Uninterest.OptionsBean> options) {
        this.context = context;
        // Stored by reference. onBindViewHolder calls options.size(), but getItemCount returns 0
        // for a null list, so no row is bound in that case.
        this.options = options;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_uninterest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // Hides the divider on the last row only, and INVISIBLE keeps its height so every row
        // stays the same size.
        if (position == options.size() -1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.content.setText(options.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * An inner (non-static) class, so the click handler reads the adapter's current
     * onItemClickListener at click time. This means setOnItemClickListener also takes effect for
     * rows that were created earlier.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            line = itemView.findViewById(R.id.line);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The tag holds the position from this row's latest bind.
                    int position = (int) view.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
