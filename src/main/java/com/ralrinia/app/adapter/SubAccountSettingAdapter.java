/*
 * Lists sub-accounts for management, each row showing the nickname with its id and offering delete
 * and edit icons. The holder attaches click handlers to both icons once, when it is created. Those
 * handlers read the row position from the item view's tag, which onBindViewHolder writes, and
 * forward it to onItemDelete or onItemEdit on the registered listener. updateList replaces the
 * backing list and rebinds every row.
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
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class SubAccountSettingAdapter extends RecyclerView.Adapter {

    private List<SubAccountDao> mList;
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Delete and edit both receive the tapped icon view and the row position as of the last bind.
     */
    public interface OnItemClickListener {
        void onItemDelete(View view, int position);

        void onItemEdit(View view, int position);
    }

    public SubAccountSettingAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_sub_account_setting, viewGroup, false);
        return new SubAccountSettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        // Written before the null-item check, so every bound row has a tag and the icon handlers'
        // int cast finds an Integer.
        holder.itemView.setTag(position);
        SubAccountSettingViewHolder viewHolder = (SubAccountSettingViewHolder) holder;
        final SubAccountDao item = mList.get(position);

        if (item == null) {
            return;
        }

        // Shows the nickname followed by the id in brackets, for example "main (7)".
        viewHolder.mName.setText(String.format("%1$s (%2$s)", item.getNickName(), item.getId()));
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

    public class SubAccountSettingViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        IconTextView mDelete, mEdit;

        public SubAccountSettingViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mDelete = itemView.findViewById(R.id.delete);
            mEdit = itemView.findViewById(R.id.edit);
            mDelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position is read from itemView, not from v, because the tag is stored on
                    // the row while v is the delete icon itself.
                    int position = (int) itemView.getTag();
                    if (null == mOnItemClickListener)
                        return;
                    mOnItemClickListener.onItemDelete(v, position);
                }
            });
            mEdit.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Same lookup as for delete: read the row's tag, then return without action
                    // when no listener is registered.
                    int position = (int) itemView.getTag();
                    if (null == mOnItemClickListener)
                        return;
                    mOnItemClickListener.onItemEdit(v, position);
                }
            });
        }
    }
}
