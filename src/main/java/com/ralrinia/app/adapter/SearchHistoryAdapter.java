/*
 * Shows a list of search keywords, fed either with hot-keyword objects as given or with plain
 * history strings that are wrapped into keyword objects first. Each row shows the keyword text,
 * plus a fire label only for hot entries. Binding stores the keyword string as the row view's tag.
 * The click handler set up when a row is created reads that tag back and passes it to the
 * registered listener, so the listener can be set at any time before a click.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索启动页
 *
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    /**
     * Starts as an empty list so the count is 0 before any update. updateListHot may later put
     * null here, and getItemCount treats that as 0 rows.
     */
    private List<KeyWordDao> mList = new ArrayList<KeyWordDao>();
    private Context mContext;
    private float mItemHeight;

    public SearchHistoryAdapter(Context context) {
        // Converted once from 38dp to pixels. The adapter only hands this value out through
        // getItemHeight; it does not apply it to rows itself.
        mItemHeight = Misc.dpToPx(38);
        mContext = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then rebinds every row.
     */
    public void updateListHot(List<KeyWordDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, because the for-each loop would throw. Each string becomes a
     * KeyWordDao with only keywords set, and the whole wrapped list replaces the current one.
     */
    public void updateListHistrory(List<String> list) {
        List<KeyWordDao> keyWordDaoList = new ArrayList<KeyWordDao>();
        for (String keyStr : list) {
            KeyWordDao keyword = new KeyWordDao();
            keyword.keywords = keyStr;
            keyWordDaoList.add(keyword);
        }
        mList = keyWordDaoList;
        notifyDataSetChanged();
    }

    public float getItemHeight() {
        return mItemHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_search_splash, parent, false);
        // The tag is read at click time, not captured here, so a recycled view reports the keyword
        // of the row it was last bound to. A null tag produces no callback.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    String tag = (String) v.getTag();
                    if (tag != null) {
                        listener.onItemClick(tag);
                    }
                }
            }
        });
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeyWordDao item = mList.get(position);
        // Null entries are skipped without binding any field.
        if (item == null) {
            return;
        }
        holder.itemView.setTag(item.keywords);
        holder.mName.setText(item.keywords);
        // The else branch is needed because holders are reused: a row that once showed the fire
        // label must hide it again. Only is_hot == 1 counts as hot.
        if (item.is_hot == 1) {
            holder.mFire.setVisibility(View.VISIBLE);
        } else {
            holder.mFire.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Looks up the name and fire views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mFire;

        public ViewHolder(View view) {
            super(view);
            mFire = (TextView) view.findViewById(R.id.fire);
            mName = (TextView) view.findViewById(R.id.name);
        }
    }

    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(String keyword);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
