/*
 * Shows a list of chat sessions, group or one-to-one, in a RecyclerView and lets the user narrow
 * it by a search key. Callers fill the list through refresh or load. In stick-sort mode refresh
 * sorts pinned sessions first and then reruns the search filter, whose results replace the
 * adapter's list and trigger a redraw. Binding writes each row's position into its view tag, and
 * the click handler reads it back to report the tapped session. The list mutators and the filter's
 * snapshot share the adapter's monitor, while the filtering itself runs off the UI thread.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SimpleSessionAdapter extends RecyclerView.Adapter<SimpleSessionAdapter.ViewHolder> implements Filterable {

    /**
     * onItemClick gets the session under the tapped row; onCheckEmpty fires after every published
     * filter result, before the redraw is requested.
     */
    public interface OnItemClickListener {
        void onItemClick(SessionInfoDao info);
        void onCheckEmpty();
    }

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Backing rows; after a filter runs it holds only the matching sessions, so later calls to
     * getDataList, isEmpty and click lookups see the filtered set.
     */
    private List<SessionInfoDao> mList = new ArrayList<>();
    /**
     * Used both to mark matching text in names and user IDs when binding and as the constraint
     * whenever sortData reruns the filter.
     */
    private String mSearchKey;
    /**
     * When true, pinned sessions get the background2 theme color and refresh sorts them before the
     * rest.
     */
    private boolean mStickSessionSort;
    /**
     * Created lazily in getFilter and reused, so every filter request goes through one instance.
     */
    private SearchFilter searchFilter;

    public SimpleSessionAdapter() {
        mStickSessionSort = false;
    }

    public SimpleSessionAdapter(boolean stickSessionSort) {
        mStickSessionSort = stickSessionSort;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_session_item_layout, parent, false));
        // The position is read from the row's tag, which onBindViewHolder sets; the bounds check
        // drops clicks on a row that was bound before the list shrank.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null == mOnItemClickListener) {
                    return;
                }
                Object tag = v.getTag();
                int position = (int) tag;
                if (position < 0 || position >= mList.size()) {
                    return;
                }
                mOnItemClickListener.onItemClick(mList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored for the click handler in onCreateViewHolder, which has no position of its own.
        holder.itemView.setTag(position);
        SessionInfoDao info = mList.get(position);
        if (mStickSessionSort) {
            holder.mContainer.setBackgroundResource(Misc.getThemeResource(holder.mContainer.getContext(), info.getIs_stick() == 0 ? R.attr.background1 : R.attr.background2));
        } else {
            holder.mContainer.setBackgroundResource(Misc.getThemeResource(holder.mContainer.getContext(), R.attr.background1));
        }
        // Group sessions hide the user-ID line and use setRoundAvatar on the URL that QiNiuUtils
        // builds with the -size400 suffix; one-to-one sessions show a circular avatar and the user
        // ID.
        if (info.getIs_group() == 1) {
            holder.mLlUserId.setVisibility(View.GONE);
            String avatar = QiNiuUtils.getCropImageURL(info.getAvatar(), "-size400");
            holder.avatar.setRoundAvatar(avatar, info.getVicon(), 5, 15, null, null, true);
            // A group with no session title falls back to its nick name, the same choice the
            // filter makes when matching.
            if (TextUtils.isEmpty(info.getSession_title())) {
                holder.name.setText(getKeyWordSpan(mSearchKey, info.getNick_name(), holder.name.getContext()));
            } else {
                holder.name.setText(getKeyWordSpan(mSearchKey, info.getSession_title(), holder.name.getContext()));
            }
            // The copy-trading tag is visible only when my_copytrading is 1.
            holder.copytradingTagView.setVisibility(info.getMy_copytrading() == 1 ? View.VISIBLE : View.GONE);
        } else {
            holder.mLlUserId.setVisibility(View.VISIBLE);
            holder.avatar.setCircleAvatar(info.getAvatar(), info.getVicon(), 15, true);
            String name;
            // With a remark, the shown name is the transfer_user_detail string formatted with the
            // real nick name and the remark; otherwise it is the real nick name alone.
            if (Misc.isEmptyOrNull(info.getRemark())) {
                name = info.getRealNickName();
            } else {
                name = String.format(holder.name.getContext().getResources().getString(R.string.transfer_user_detail), info.getRealNickName(), info.getRemark());
            }
            holder.name.setText(getKeyWordSpan(mSearchKey, name, holder.name.getContext()));
            holder.mTvUserId.setText(getKeyWordSpan(mSearchKey, info.getUser_id(), holder.mTvUserId.getContext()));
        }
    }

    /**
     * Only stores the key; it takes effect on the next bind or filter run, so callers still need
     * to filter or refresh.
     */
    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    /**
     * Resolves the bk_bt9 theme attribute to a color and hands it, with the keyword and a normal
     * typeface, to BKStringUtils, which builds the span for the source text.
     */
    private Spannable getKeyWordSpan(String keyword, String source, @NonNull Context context) {
        int colorBA1 = context.getResources().getColor(Misc.getThemeResource(context, R.attr.bk_bt9));
        return BKStringUtils.getKeyWordSpan(keyword, source, colorBA1, Typeface.NORMAL);
    }

    /**
     * Replaces the whole list; a null list leaves it empty.
     */
    public synchronized void refresh(final List<? extends SessionInfoDao> list) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        // In stick mode the redraw comes from the filter's publishResults after sorting, not from
        // here.
        if (mStickSessionSort) {
            sortData();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without sorting or filtering, so in stick mode the appended rows keep the caller's
     * order until the next refresh.
     */
    public synchronized void load(List<? extends SessionInfoDao> list) {
        if (null != list) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row with a matching session ID, not just the first; an empty or null ID does
     * nothing.
     */
    public synchronized void remove(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        Iterator<SessionInfoDao> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (sessionId.equals(iterator.next().getSession_id())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    private void sortData() {
        // Even an empty list still runs the filter, so onCheckEmpty and the redraw still happen.
        if (null == mList || mList.isEmpty()) {
            getFilter().filter(mSearchKey);
            return;
        }
        // Pinned rows (is_stick 1) come first, then a newer last_msg_time first. Example: A pinned
        // at time 5, B unpinned at 9 and C unpinned at 3 sort as A, B, C; two rows with the same
        // stick state and time compare as 0.
        Collections.sort(mList, new Comparator<SessionInfoDao>() {
            @Override
            public int compare(SessionInfoDao o1, SessionInfoDao o2) {
                if (o1.getIs_stick() == 1 && o2.getIs_stick() != 1) {
                    return -1;
                } else if (o1.getIs_stick() != 1 && o2.getIs_stick() == 1) {
                    return 1;
                } else {
                    if (o1.getLast_msg_time() < o2.getLast_msg_time()) {
                        return 1;
                    } else if (o1.getLast_msg_time() == o2.getLast_msg_time()) {
                        return 0;
                    }
                }
                return -1;
            }
        });
        // Sorting happens in place on mList before the filter snapshots it, so the filtered
        // results keep this order.
        getFilter().filter(mSearchKey);
    }

    @Override
    public Filter getFilter() {
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }
        return searchFilter;
    }

    private class SearchFilter extends Filter {

        /**
         * Runs on a background thread. An empty constraint returns the current list object itself
         * rather than a copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<SessionInfoDao> filterList;
            if (TextUtils.isEmpty(constraint)) {
                if (null == mList) {
                    mList = new ArrayList<>();
                }
                filterList = mList;
            } else {
                filterList = new ArrayList<>();
                String nickName, remark, shortUId;
                List<SessionInfoDao> snapshot;
                // Copies under the adapter's monitor, the same lock the synchronized mutators
                // hold, so the loop does not iterate a list that is being changed.
                synchronized (SimpleSessionAdapter.this) {
                    snapshot = new ArrayList<>(mList);
                }
                for (SessionInfoDao item : snapshot) {
                    // Groups match only on their title or nick name; one-to-one sessions also
                    // match on remark and user ID.
                    if (item.getIs_group() == 1) {
                        if (TextUtils.isEmpty(item.getSession_title())) {
                            nickName = item.getNick_name();
                        } else {
                            nickName = item.getSession_title();
                        }
                        remark = null;
                        shortUId = null;
                    } else {
                        nickName = item.getRealNickName();
                        remark = item.getRemark();
                        shortUId = item.getUser_id();
                    }
                    // Matching uses String.contains, so it is case-sensitive and a row matches
                    // when any field holds the constraint as a substring; for example, "12"
                    // matches user ID "81234".
                    if ((!Misc.isEmptyOrNull(nickName) && nickName.contains(constraint))
                            || (!Misc.isEmptyOrNull(remark) && remark.contains(constraint))
                            || (!Misc.isEmptyOrNull(shortUId) && shortUId.contains(constraint))) {
                        filterList.add(item);
                    }
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread and swaps the list reference, so the rows filtered out are no
            // longer held by the adapter until refresh supplies them again.
            mList = (List<SessionInfoDao>) filterResults.values;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCheckEmpty();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so a caller's changes affect the adapter directly.
     */
    public List<SessionInfoDao> getDataList() {
        return mList;
    }

    /**
     * After a search this reflects the filtered list.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    /**
     * Holds the views looked up once from simple_session_item_layout, so binding does not search
     * the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mContainer;
        VipAvatarView avatar;
        TextView name;
        ViewGroup mLlUserId;
        TextView mTvUserId;
        View copytradingTagView;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            mLlUserId = itemView.findViewById(R.id.ll_user_id);
            mTvUserId = itemView.findViewById(R.id.tv_user_id);
            copytradingTagView = itemView.findViewById(R.id.copytrading_tag);
        }
    }
}
