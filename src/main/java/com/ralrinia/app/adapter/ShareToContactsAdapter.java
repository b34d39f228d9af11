/*
 * Shows contacts and narrows them by a key matched against nickname, remark and user id.
 * updateList stores the full list and reruns SearchFilter with the current key. publishResults
 * swaps the match list into mList, calls onCheckEmpty and refreshes the rows. Binding highlights
 * the key in the name and id. A row click looks up its position in mList and passes that contact
 * to OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list narrowed by a search key. mList is replaced by each filter result, while every
 * search runs over the full list last supplied by updateList.
 */
public class ShareToContactsAdapter extends RecyclerView.Adapter<ShareToContactsAdapter.ViewHolder> implements Filterable {

    /**
     * Shown rows. This is the same object as mFullList after updateList or an empty-key filter,
     * and a new list after a non-empty key.
     */
    private List<ContactsUserBean> mList;
    private List<ContactsUserBean> mFullList;
    private SearchFilter searchFilter;
    /**
     * Used as the filter input in updateList and for highlighting during bind. setSearchKey only
     * stores it, so the caller must start filtering.
     */
    private String mSearchKey;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public ShareToContactsAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<ContactsUserBean> list) {
        mFullList = list;
        mList = list;
        notifyDataSetChanged();
        // The current key is applied again. Filter work is asynchronous, so the shown list
        // narrows to the key only when publishResults runs.
        getFilter().filter(mSearchKey);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share_to_contacts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click handler reads this position back and checks it against mList, because a filter
        // result may replace mList after the bind.
        holder.itemView.setTag(position);
        ContactsUserBean user = mList.get(position);
        if (user == null) {
            return;
        }

        holder.avatar.setCircleAvatar(user.getCropAvatar(), user.getVIcon(), 15, true);
        // With a remark, the name is formatted from transfer_user_detail as nickname plus remark;
        // otherwise the nickname alone is shown. The key is highlighted in either case.
        holder.userName.setText(getKeyWordSpan(mSearchKey, Misc.isEmptyOrNull(user.getRemark()) ? user.getNickName() : String.format(mContext.getResources().getString(R.string.transfer_user_detail), user.getNickName(), user.getRemark())));
        holder.content.setText(getKeyWordSpan(mSearchKey, user.getUserId()));
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    private Spannable getKeyWordSpan(String keyword, String text) {
        // The highlight colour comes from the theme attribute bk_bt9 and is passed to
        // BKStringUtils with 0 as the last argument.
        return BKStringUtils.getKeyWordSpan(keyword, text, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)), 0);
    }

    @Override
    public Filter getFilter() {
        // Created lazily once, so every filter call goes through the same Filter instance.
        if (searchFilter == null) {
            searchFilter = new ShareToContactsAdapter.SearchFilter();
        }
        return searchFilter;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TextView userName;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (TextView) itemView.findViewById(R.id.content);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = (int) v.getTag();
                        if (position >= 0 && position < mList.size()) {
                            mOnItemClickListener.onItemClick(mList.get(position));
                        }
                    }
                }
            });
        }

    }

    public boolean isEmpty() {
        // Reflects mList after filtering, so onCheckEmpty can call this to see the new result.
        return (getItemCount() == 0);
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            List<ContactsUserBean> filterList;
            // An empty or null key keeps the whole list and turns a null mFullList into an empty one.
            if (TextUtils.isEmpty(charSequence)) {
                if (mFullList == null) {
                    mFullList = new ArrayList<ContactsUserBean>();
                }

                filterList = mFullList;
            } else {
                filterList = new ArrayList<ContactsUserBean>();
                // Matching is a case-sensitive substring test. For example, the key "an" matches
                // nickname "Dan" but not "DAN", and it also matches if the remark or the id
                // contains it.
                for (ContactsUserBean usreBean : mFullList) {
                    String u_name = usreBean.getNickName();
                    String u_remark = usreBean.getRemark();
                    String u_code = usreBean.getUserId();
                    if (((!Misc.isEmptyOrNull(u_name)) && (u_name.contains(charSequence)))
                            || ((!Misc.isEmptyOrNull(u_remark)) && (u_remark.contains(charSequence)))
                            || ((!Misc.isEmptyOrNull(u_code)) && (u_code.contains(charSequence)))) {
                        filterList.add(usreBean);
                    }
                }

            }
            filterResults.values = filterList;
            filterResults.count = filterList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // values always holds the List<ContactsUserBean> built in performFiltering.
            mList = (List<ContactsUserBean>) filterResults.values;
            if (mOnItemClickListener != null) {
                // mList is already replaced at this point, so a listener that checks isEmpty sees
                // the new count before the rows refresh.
                mOnItemClickListener.onCheckEmpty();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ContactsUserBean userBean);

        void onCheckEmpty();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever filtering shifts it.
        return position;
    }
}
