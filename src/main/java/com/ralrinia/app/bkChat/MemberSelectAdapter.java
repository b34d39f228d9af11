/*
 * Drives a RecyclerView that reviews a list of invited users: position 0 is a header describing
 * the inviter from the audit info, the last position is a confirm button, and every position
 * between shows one user from mMembers. Tapping a user row flips that user's agree flag between 1
 * and 0 and redraws the list, so the footer's selected-of-total count and its enabled state follow
 * the selection. Tapping the footer passes the user ids whose flag is 1 to the registered
 * OnItemClickListener. Once the audit info reports haveAudited(), the footer and the user rows are
 * drawn disabled.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.ChatAdminAuditInfoTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectAdapter extends RecyclerView.Adapter {

    /**
     * View types used by getItemViewType. They depend only on position, so the header and footer
     * rows exist even when there are no members.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Starts as an empty result so that binding never reads a null; setBaseInfo only ever replaces
     * it with a non-null value.
     */
    private ChatAdminAuditInfoTask.AuditInfoResult mBaseInfo = new ChatAdminAuditInfoTask.AuditInfoResult();
    /**
     * Holds the caller's list itself, not a copy. changeSelected writes the agree flag straight
     * into these elements, so the caller sees each selection change.
     */
    private List<ChatAdminAuditInfoTask.AuditUserInfo> mMembers = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Read once in the constructor; only checkAdmin uses it.
     */
    private String myId = "";

    public MemberSelectAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        myId = Config.getInstance().getUserId();
    }

    /**
     * Stores the given reference and redraws every row, header and footer included.
     */
    public void updateList(List<ChatAdminAuditInfoTask.AuditUserInfo> members) {
        mMembers = members;
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the previous info, but the list is still redrawn.
     */
    public void setBaseInfo(ChatAdminAuditInfoTask.AuditInfoResult baseInfo) {
        if (baseInfo != null) {
            this.mBaseInfo = baseInfo;
        }
        notifyDataSetChanged();
    }

    public void notifyHeaderChange() {
        notifyItemChanged(0);
    }

    /**
     * The footer is always the last adapter position. With 3 members the count is 5, so position 4
     * is refreshed.
     */
    public void notifyFooterChange() {
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Example with 3 members: position 0 is the header, positions 1 to 3 are members and position
     * 4 is the footer. With no members the count is 2, so position 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            //如果是最后一项
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Click listeners are set once, when a holder is created, not on each bind. The member
     * listener finds its user through the tag that onBindViewHolder puts on the row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = layoutInflater.inflate(R.layout.audit_confirm_btn, null, false);
            FooterViewHolder holder = new FooterViewHolder(view);
            holder.mConfirmBtn.setOnClickListener(mDefaultFooterClickListener);
            return holder;
        }
        if (viewType == TYPE_HEADER) {
            View view = layoutInflater.inflate(R.layout.chat_audit_header, null, false);
            return new HeaderViewHolder(view);
        }
        View view = layoutInflater.inflate(R.layout.item_chat_select_member, null, false);
        RecyclerView.ViewHolder holder = new MemberViewHolder(view);
        holder.itemView.setOnClickListener(mDefaultUserClickListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Always adds two rows, one for the header and one for the footer, on top of the members.
        return getRealCount() + 2;
    }

    public int getRealCount() {
        if (mMembers.size() != 0) {
            return mMembers.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // A total of zero or less shows "--" and a disabled button, whatever the selection is.
            if (mBaseInfo.getCount() <= 0) {
                viewHolder.mConfirmBtn.setText("--");
                viewHolder.mConfirmBtn.setEnabled(false);
                viewHolder.mConfirmBtn.setBackgroundResource(R.drawable.button_bg_hollow_shape_primary_light_disable);
                return;
            }
            int selectedCount = getSelectedCount();
            // After the audit the button still shows the selected count against the total, but it
            // stays disabled.
            if (mBaseInfo.haveAudited()) {
                viewHolder.mConfirmBtn.setText(String.format(viewHolder.mConfirmBtn.getResources().getString(R.string.chat_invited_btn_tip), selectedCount, mBaseInfo.getCount()));
                viewHolder.mConfirmBtn.setEnabled(false);
                viewHolder.mConfirmBtn.setBackgroundResource(R.drawable.button_bg_hollow_shape_primary_light_disable);
                return;
            }
            // Example: 2 of 5 users flagged puts 2 and 5 into the format string. The button is
            // enabled only when at least one user is flagged.
            viewHolder.mConfirmBtn.setText(String.format(viewHolder.mConfirmBtn.getResources().getString(R.string.confirm_chat_invite_btn_tip), selectedCount, mBaseInfo.getCount()));
            if (selectedCount <= 0) {
                viewHolder.mConfirmBtn.setEnabled(false);
                viewHolder.mConfirmBtn.setBackgroundResource(R.drawable.button_bg_hollow_shape_primary_light_disable);
            } else {
                viewHolder.mConfirmBtn.setEnabled(true);
                viewHolder.mConfirmBtn.setBackgroundResource(R.drawable.button_bg_hollow_shape_primary_light);
            }
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.mInviterAvatar.setContext(viewHolder.itemView.getContext());
            viewHolder.mInviterAvatar.setCircleAvatar(mBaseInfo.getAvatar(), mBaseInfo.getVicon(), 20, true);
            viewHolder.mInviterAvatar.setHomeBorder();
            viewHolder.mInviterName.setText(mBaseInfo.getName());
            viewHolder.mInviteDescription.setText(String.format(viewHolder.itemView.getContext().getString(R.string.invite_many_friends_join_chat), mBaseInfo.getCount()));
            if (TextUtils.isEmpty(mBaseInfo.getReason())) {
                viewHolder.mInviteReason.setVisibility(View.GONE);
            } else {
                viewHolder.mInviteReason.setVisibility(View.VISIBLE);
                viewHolder.mInviteReason.setText(mBaseInfo.getReason());
            }
            return;
        }
        if (holder instanceof MemberViewHolder) {
            MemberViewHolder viewHolder = (MemberViewHolder) holder;
            // Removes the header offset, so adapter position 1 reads mMembers index 0.
            int realPosition = position - 1;
            final ChatAdminAuditInfoTask.AuditUserInfo member = mMembers.get(realPosition);
            // A null entry or an entry without a user id is shown blank, and its row gets no tag.
            if (member == null || TextUtils.isEmpty(member.getUserId())) {
                holder.itemView.setTag(null);
                viewHolder.mMemberName.setText("");
                viewHolder.mIcon.setVisibility(View.GONE);
                viewHolder.mAvatar.setImageDrawable(null);
                return;
            }
            // The click listener reads this tag to know which user the row shows.
            holder.itemView.setTag(member);
            // The avatar image is loaded or cleared only when the context can still be used with
            // Glide. Otherwise the image is left as it is.
            if (Misc.isValidContextForGlide(context)) {
                if (!Misc.isEmptyOrNull(member.getCropAvatar())) {
                    BKGlideHelper.loadCircleImage(context, member.getCropAvatar(), viewHolder.mAvatar);
                } else {
                    viewHolder.mAvatar.setImageDrawable(null);
                }
            }
            // A flag of 1 shows the marker icon and a blue ring behind the avatar. Any other value
            // hides the icon and uses the themed transparent border.
            if (member.getAgree() == 1) {
                viewHolder.mIcon.setVisibility(View.VISIBLE);
                viewHolder.mAvatar.setBackgroundResource(R.drawable.avatar_circle_bg_blue_hole);
            } else {
                viewHolder.mIcon.setVisibility(View.GONE);
                viewHolder.mAvatar.setBackgroundResource(Misc.getThemeResource(viewHolder.itemView.getContext(), R.attr.circle_trans_border));
            }
            viewHolder.mMemberName.setText(mMembers.get(realPosition).getName());
            // After the audit, rows are disabled, so taps no longer toggle the selection.
            viewHolder.itemView.setEnabled(!mBaseInfo.haveAudited());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup. It makes the header and footer fill a whole
        // row, while each member takes one cell.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ?
                            gridManager.getSpanCount() : getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * True when the current user's id equals the admin id in the audit info.
     */
    private boolean checkAdmin() {
        return myId.equals(mBaseInfo.getAdmin());
    }

    /**
     * Any flag value other than 1 becomes 1, and 1 becomes 0. The whole list is then redrawn,
     * which also updates the footer.
     */
    private void changeSelected(ChatAdminAuditInfoTask.AuditUserInfo member) {
        if (member.getAgree() != 1) {
            member.setAgree(1);
        } else {
            member.setAgree(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Skips null entries and entries without a user id, the same rows that are drawn blank. The
     * ids come back in list order.
     */
    public List<String> getSelectedIds() {
        List<String> selectedIds = new ArrayList<>();
        if (mMembers == null || mMembers.isEmpty()) {
            return selectedIds;
        }
        for (ChatAdminAuditInfoTask.AuditUserInfo member : mMembers) {
            if (member == null || TextUtils.isEmpty(member.getUserId())) {
                continue;
            }
            if (member.getAgree() == 1) {
                selectedIds.add(member.getUserId());
            }
        }
        return selectedIds;
    }

    /**
     * Uses the same filter as getSelectedIds, so it always equals the size of that list. The
     * footer text relies on this.
     */
    public int getSelectedCount() {
        if (mMembers == null || mMembers.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (ChatAdminAuditInfoTask.AuditUserInfo member : mMembers) {
            if (member == null || TextUtils.isEmpty(member.getUserId())) {
                continue;
            }
            if (member.getAgree() == 1) {
                count++;
            }
        }
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Receives the flagged user ids when the confirm button is tapped.
     */
    public interface OnItemClickListener {
        void onFooterClick(List<String> memberIds);
    }


    /**
     * One listener is shared by all member rows. Rows with no tag, or whose user has no id, are
     * only tracked. Every path calls SensorsDataAutoTrackHelper.trackViewOnClick before it
     * returns.
     */
    View.OnClickListener mDefaultUserClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof ChatAdminAuditInfoTask.AuditUserInfo)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ChatAdminAuditInfoTask.AuditUserInfo user = (ChatAdminAuditInfoTask.AuditUserInfo) tag;
            if (TextUtils.isEmpty(user.getUserId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            changeSelected(user);
            notifyFooterChange();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Builds the id list at the moment of the tap, so it reflects the current flags. With no
     * listener registered, the tap is only tracked.
     */
    View.OnClickListener mDefaultFooterClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (null == mOnItemClickListener) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mOnItemClickListener.onFooterClick(getSelectedIds());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView mAvatar;
        private View mIcon;
        private TextView mMemberName;

        public MemberViewHolder(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mIcon = itemView.findViewById(R.id.icon);
            mMemberName = (TextView) itemView.findViewById(R.id.name);
            // The name view is forced visible whatever the layout declares.
            mMemberName.setVisibility(View.VISIBLE);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private VipAvatarView mInviterAvatar;
        private TextView mInviterName;
        private TextView mInviteDescription;
        private TextView mInviteReason;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mInviterAvatar = itemView.findViewById(R.id.inviter_avatar);
            mInviterName = itemView.findViewById(R.id.inviter_name);
            mInviteDescription = itemView.findViewById(R.id.invite_description);
            mInviteReason = itemView.findViewById(R.id.invite_reason);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView mConfirmBtn;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mConfirmBtn = itemView.findViewById(R.id.confirm_btn);
        }
    }
}
