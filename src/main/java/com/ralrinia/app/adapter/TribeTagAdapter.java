/*
 * Holds an editable list of tags in a RecyclerView, each row with its own remove button. The
 * adapter keeps its own ArrayList, copied from the constructor argument. appendTags grows it,
 * refresh replaces its contents, and remove shrinks it, which is what the row button calls. An
 * optional OnTagSelectEmptyListener hears when the list turns empty, and refresh also reports when
 * it is not empty.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TribeTagAdapter extends RecyclerView.Adapter<TribeTagAdapter.ViewHolder> {
    private OnTagSelectEmptyListener emptyListener;

    /**
     * onTagSelectEmpty is called from refresh and from remove, while onTagNoEmpty is called only
     * from refresh.
     */
    public interface OnTagSelectEmptyListener {
        void onTagSelectEmpty();

        void onTagNoEmpty();
    }

    public TribeTagAdapter(@Nullable List<TagDao> tags) {
        // The given tags are copied, so later changes to the caller's list do not reach the
        // adapter. A null or empty argument gives an empty list.
        this.tagList = new ArrayList<>();
        this.tagList.clear();
        if (tags != null && tags.size() > 0) {
            this.tagList.addAll(tags);
        }
    }

    public TribeTagAdapter() {
        this(null);
    }

    /**
     * Unlike the List overload, this adds without any notify call, so new rows show only after the
     * caller notifies.
     */
    public void appendTags(TagDao... tags) {
        if (this.tagList == null) {
            this.tagList = new ArrayList<>();
        }
        if (tags != null && tags.length > 0) {
            this.tagList.addAll(Arrays.asList(tags));
        }
    }

    public void appendTags(List<TagDao> tags) {
        if (this.tagList == null) {
            this.tagList = new ArrayList<>();
        }
        // The size before adding is where the insert starts: with 3 tags and 2 appended, positions
        // 3 and 4 are reported as inserted. A null or empty argument adds and notifies nothing.
        int size = this.tagList.size();
        if (tags != null && !tags.isEmpty()) {
            this.tagList.addAll(tags);
            notifyItemRangeInserted(size, tags.size());
        }
    }

    private List<TagDao> tagList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tribe_tag, parent, false);
        return new ViewHolder(view);
    }


    /**
     * 刷新数据
     */
    public void refresh(List<TagDao> tags) {
        this.tagList.clear();
        if (tags != null) {
            this.tagList.addAll(tags);
        }
        // A full redraw comes first, then the empty or non-empty callback. With no listener set,
        // the method ends after the redraw.
        notifyDataSetChanged();

        if (emptyListener == null) {
            return;
        }

        if (getItemCount() == 0) {
            emptyListener.onTagSelectEmpty();
        } else {
            emptyListener.onTagNoEmpty();
        }
    }

    /**
     * The empty callback fires when the removal leaves the list empty. Negative or
     * out-of-range positions change nothing.
     */
    public void remove(int position) {
        // getAdapterPosition can return -1 while the row is being updated, and this check returns
        // early on that value.
        if (position < 0 || this.tagList.isEmpty() || this.tagList.size() <= position) {
            return;
        }
        this.tagList.remove(position);
        notifyItemRemoved(position);
        if (getItemCount() == 0 && emptyListener != null) {
            emptyListener.onTagSelectEmpty();
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TagDao tag = tagList.get(position);
        holder.name.setText(tag.getName());
        holder.remove.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it stays correct after
                // earlier rows were removed with notifyItemRemoved.
                remove(holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView remove;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tribe_tag_name);
            remove = view.findViewById(R.id.tribe_tag_remove);
        }
    }

    @NonNull
    public List<TagDao> getTags() {
        // Returns the live internal list, not a copy. Edits made through it skip every notify call
        // and the empty callbacks.
        return this.tagList;
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public void setEmptyListener(OnTagSelectEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }
}
