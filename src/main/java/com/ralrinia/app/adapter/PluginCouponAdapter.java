/*
 * Shows group-chat plugin entries as coupon rows in one of two layouts, chosen for the whole list
 * by setType. The detail layout shows title, description and an alternating background; the simple
 * layout shows icon, title and button text. updateList and setType both rebind everything. Tapping
 * a row runs the entry's action: the two chat action types go to the IChatExtensions callback when
 * one is set, and every other case goes to Misc.doActionNewMain.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PluginCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. updateList replaces it with the caller's list, which may be null;
     * getItemCount then reports 0.
     */
    private List<GroupChatPluginDao> mList = new ArrayList<>();
    private Context mContext;
    private onItemClickListener listener;
    private IChatExtensions mIChatExtensions;

    public static int TYPE_DETAIL = 1;
    public static int TYPE_SIMPLE = 2;
    /**
     * Defaults to the detail layout until setType is called.
     */
    private int mType = TYPE_DETAIL;

    public PluginCouponAdapter(Context context) {
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<GroupChatPluginDao> list) {
        // Stores the caller's list itself rather than a copy, so edits the caller makes to it show
        // up at the next rebind.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one layout at a time.
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_DETAIL, not only TYPE_SIMPLE, gets the simple layout.
        if (viewType == TYPE_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_plugin_coupon, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_plugin_coupon_simple, parent, false);
            return new ViewHolderSimple(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        final GroupChatPluginDao data = mList.get(position);
        if (data == null) {
            return;
        }

        if (viewholder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewholder;
            // Backgrounds alternate by position: 0 and 2 get the light blue theme attribute, 1 and
            // 3 the light red one. Both are resolved through the current theme by
            // Misc.getThemeResource.
            holder.mRoot.setBackgroundResource(
                    position % 2 == 0 ? Misc.getThemeResource(mContext, R.attr.block_radius8_light_blue)
                            : Misc.getThemeResource(mContext, R.attr.block_radius8_light_red));
            // A null or empty title or description is shown as "--".
            holder.mTitle.setText(Misc.isEmptyOrNull(data.getTitle()) ? "--" : data.getTitle());
            holder.mDesc.setText(Misc.isEmptyOrNull(data.getDesc()) ? "--" : data.getDesc());
        } else if (viewholder instanceof ViewHolderSimple) {
            // In the simple layout only the row at position 0 has its title, button text and icon
            // filled in here.
            if (position == 0) {
                ViewHolderSimple holder = (ViewHolderSimple) viewholder;
                holder.mTitle.setText(Misc.isEmptyOrNull(data.getTitle()) ? "--" : data.getTitle());
                holder.mBtn.setText(Misc.isEmptyOrNull(data.getActionTitle()) ? "--" : data.getActionTitle());
                // The icon is only requested when Misc.isValidContextForGlide accepts mContext;
                // otherwise the image view keeps what it had.
                if (Misc.isValidContextForGlide(mContext)) {
                    Glide.with(mContext).load(data.getIcon()).dontAnimate().into(holder.mIcon);
                }
            }
        }

        // The tag records the position at bind time; the click handler below uses the captured
        // data instead.
        viewholder.itemView.setTag(position);
        // A new listener is set on each bind, capturing this bind's entry, so a recycled row
        // always acts on its latest data.
        viewholder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // An entry without an action makes the tap do nothing.
                if (data.getAction() == null) {
                    return;
                }
                // Only "chat_insert_msg" and "chat_send_msg" go to the chat callback, and only
                // while one is set. For example, "chat_send_msg" with no callback falls through to
                // Misc.doActionNewMain.
                if (mIChatExtensions != null && !Misc.isEmptyOrNull(data.getAction().type) && ("chat_insert_msg".equals(data.getAction().type) || "chat_send_msg".equals(data.getAction().type))) {
                    mIChatExtensions.clickExtensions(data.getAction().type, data.getAction().param_id, data.getAction().param);
                } else {
                    Misc.doActionNewMain(mContext,
                            data.getAction().type, data.getAction().param_id, data.getAction().param);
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

    @SuppressLint("NotifyDataSetChanged")
    public void setType(int type) {
        // Changing the type changes getItemViewType for every row, so after this rebind
        // RecyclerView creates holders of the new kind.
        mType = type;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRoot;
        TextView mDesc;
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mDesc = itemView.findViewById(R.id.desc);
            mTitle = itemView.findViewById(R.id.title);

        }
    }

    public static class ViewHolderSimple extends RecyclerView.ViewHolder {
        RelativeLayout mRoot;
        ImageView mIcon;
        TextView mTitle;
        TextView mBtn;

        public ViewHolderSimple(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
            mBtn = itemView.findViewById(R.id.btn);
        }
    }

    /**
     * The click handler reads this field when the tap happens, so setting it after rows are bound
     * still takes effect.
     */
    public void setIChatExtensions(IChatExtensions iChatExtensions) {
        mIChatExtensions = iChatExtensions;
    }

}
