/*
 * Shows contacts in a RecyclerView, each row with an avatar, a nickname, an intro that is hidden
 * when blank, and a round checkbox icon drawn from the bean's selected flag. Row clicks go to the
 * registered listener, but only for beans not already added. selectItem changes the flag on the
 * bean inside the shared list and redraws just that row. update swaps in a new list and redraws
 * every row. The beans are changed in place, so the caller's list sees the same selection state.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SelectContactsListAdapter extends RecyclerView.Adapter {
    private List<ContactsUserBean> mList;
    private LayoutInflater mLayoutInflater;

    private OnContactsBeanClickListener mOnClickListener;

    public interface OnContactsBeanClickListener {
        void onContactsBeanClicked(ContactsUserBean bean, int position);
    }

    public SelectContactsListAdapter(LayoutInflater inflater, List<ContactsUserBean> mList) {
        this.mList = mList;
        mLayoutInflater = inflater;
    }

    public void setOnContactsBeanClickListener(OnContactsBeanClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.listitem_share_contact_content, parent, false);
        return new ContactsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // item is final so the click listener below can capture it; the listener is replaced on
        // every bind, so a recycled row never reports an old bean.
        final ContactsUserBean item = mList.get(position);
        if (holder instanceof ContactsViewHolder) {
            final ContactsViewHolder h = (ContactsViewHolder) holder;
            h.itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view){
                    // Rows whose bean is already added swallow the click and give no callback, but
                    // the click is still passed to the analytics tracker below.
                    if (mOnClickListener != null && !item.isAdded()) {
                        // getAdapterPosition is read at click time because the bind-time position
                        // can be stale after items are inserted or removed.
                        mOnClickListener.onContactsBeanClicked(item, h.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            h.avatar.setCircleAvatar(item.getCropAvatar(), item.getVIcon(), 15, true);
            h.avatar.setTag(item.getUserId());

            h.userName.setText(item.getNickName());
            h.content.setText(item.getIntro());
            // An empty or null intro hides the view entirely, so the row keeps no blank line.
            h.content.setVisibility(Misc.isEmptyOrNull(item.getIntro())? View.GONE: View.VISIBLE);

            boolean selected = item.isSelected();
            // These strings are Iconify tokens in braces, which IconTextView draws as glyphs
            // instead of literal text.
            h.selectedIcon.setText(selected? "{checkbox-selected-round}" : "{checkbox-unselected-round}");
            // Primary colour only when the bean is selected and not added. For example,
            // selected=true with added=true still gets text_tertiary, so already-added contacts
            // look inactive.
            h.selectedIcon.setTextColor(h.selectedIcon.getContext().getResources().getColor(
                    Misc.getThemeResource(h.selectedIcon.getContext(),(selected &&!item.isAdded())? R.attr.text_primary:R.attr.text_tertiary)
            ));

        } else {
            // onCreateViewHolder only ever creates ContactsViewHolder, so any other holder type
            // breaks the adapter's contract.
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    public void selectItem(ContactsUserBean bean, boolean selected) {
        if (bean != null) {
            // indexOf depends on ContactsUserBean.equals and finds only the first match. A bean
            // not in the list gives -1 and is ignored.
            int i = mList.indexOf(bean);
            if (i >= 0) {
                selectItem(i, selected);
            }
        }
    }

    public void selectItem(int i, boolean selected) {
        // Guards the index. With 3 items, i=3 or i=-1 does nothing and notifies nothing.
        if (!isEmpty() && i < getItemCount() && i >= 0) {
            ContactsUserBean bean = mList.get(i);
            bean.setSelected(selected);
            notifyItemChanged(i);
        }
    }

    public void update(List<ContactsUserBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built or updated with null.
        return mList == null? 0:mList.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        IconTextView selectedIcon;
        VipAvatarView avatar;
        TextView userName;
        RichTextView content;

        ContactsViewHolder(View v) {
            super(v);
            selectedIcon = v.findViewById(R.id.selected_icon);
            avatar = v.findViewById(R.id.avatar);
            userName = v.findViewById(R.id.user_name);
            content = v.findViewById(R.id.content);
        }
    }
}
