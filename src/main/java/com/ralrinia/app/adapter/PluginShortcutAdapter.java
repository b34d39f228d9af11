/*
 * Shows group-chat plugin entries as shortcut rows, each with an optional icon and a title.
 * updateList swaps in the caller's list and rebinds all rows. Tapping a row runs its action:
 * "chat_insert_msg" and "chat_send_msg" go to the IChatExtensions callback when one is set. All
 * other cases go to Misc.doMainActionByType, with two empty strings as its last arguments.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PluginShortcutAdapter extends RecyclerView.Adapter<PluginShortcutAdapter.ViewHolder> {

    /**
     * Replaced by reference in updateList and may become null; getItemCount then returns 0.
     */
    private List<GroupChatPluginDao> mList = new ArrayList<>();
    private Context mContext;
    private float mItemHeight = Misc.dpToPx(38);
    private onItemClickListener listener;
    private IChatExtensions mIChatExtensions;

    public PluginShortcutAdapter(Context context) {
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<GroupChatPluginDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_plugin_shortcut, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupChatPluginDao data = mList.get(position);
        if (data == null) {
            return;
        }

        // The icon view is hidden when the icon string is null or empty. The Glide request below
        // still runs whenever the context passes the check.
        holder.mIcon.setVisibility(Misc.isEmptyOrNull(data.getIcon()) ? View.GONE : View.VISIBLE);
        if (Misc.isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(data.getIcon()).dontAnimate().into(holder.mIcon);
        }
        holder.itemView.setTag(position);
        // The title is set as it comes, with no placeholder for null or empty values.
        holder.mTitle.setText(data.getTitle());
        // Rebound on every bind so the handler always captures the entry now shown in this row.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (data.getAction() == null) {
                    return;
                }
                // A chat type with no callback set falls through to Misc.doMainActionByType, the
                // same as any other type.
                if (mIChatExtensions != null && !Misc.isEmptyOrNull(data.getAction().type) && ("chat_insert_msg".equals(data.getAction().type) || "chat_send_msg".equals(data.getAction().type))) {
                    mIChatExtensions.clickExtensions(data.getAction().type, data.getAction().param_id, data.getAction().param);
                } else {
                    Misc.doMainActionByType(mContext, data.getAction().type, data.getAction().param_id, data.getAction().param, "", "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(String id);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Read at click time, so it may be set after rows are bound.
     */
    public void setIChatExtensions(IChatExtensions iChatExtensions) {
        mIChatExtensions = iChatExtensions;
    }

}
