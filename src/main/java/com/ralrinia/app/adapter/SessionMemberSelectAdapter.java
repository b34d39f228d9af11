/*
 * Lets the user pick one member, or several, from a list of BaseUserInfo rows. Each bind stores
 * the row's user in the item view's tag. A click reads that tag back, toggles the user in the
 * shared mSelectedUsers list through setSelected, and reports the new state to
 * OnMemberClickListener. Single mode keeps at most one user selected, while multi mode toggles
 * each user independently. Rows with a missing id, and admins or the current user when the
 * matching hide flag is set, are collapsed. fresh must supply a non-null list before append or
 * clear is called.
 */
package com.ralrinia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SessionMemberSelectAdapter extends RecyclerView.Adapter {
    /**
     * Rows being shown; null until fresh is called. append and clear change this list object
     * directly, so they also change the list the caller passed to fresh.
     */
    private List<BaseUserInfo> mData;
    /**
     * Current selection. Membership is tested with List.contains, so BaseUserInfo equality decides
     * whether two entries count as the same user.
     */
    private List<BaseUserInfo> mSelectedUsers = new ArrayList<BaseUserInfo>();
    private boolean mSingle, mHideMe, mHideAdmin;
    private LayoutInflater mLayoutInflater;
    /**
     * Filled from Config at construction and compared with each row id when mHideMe is set.
     */
    private String myId = "";
    private OnMemberClickListener mOnClickListener;
    /**
     * Only the value 1014 turns on the posting check in isUserBan.
     */
    private int mRequestCode;

    public SessionMemberSelectAdapter(LayoutInflater layoutInflater, boolean single, boolean hideMe, boolean hideAdmin, int requestCode) {
    	mSingle = single;
        mHideMe = hideMe;
        mHideAdmin = hideAdmin;
    	mLayoutInflater = layoutInflater;
        myId = Config.getInstance().getUserId();
        mRequestCode = requestCode;
    }

    public void fresh(List<BaseUserInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void append(List<BaseUserInfo> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once per holder. The user it acts on comes from the tag set at
        // bind time, so a recycled holder always acts on the user it currently shows.
        RecyclerView.ViewHolder holder = new MemberViewHolder(mLayoutInflater.inflate(R.layout.listitem_share_contact_content, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Object tag = view.getTag();
                if (null != tag && tag instanceof BaseUserInfo) {
                    BaseUserInfo info = (BaseUserInfo) tag;
                    // A user with an empty id cannot be selected; the click is only tracked.
                    if (TextUtils.isEmpty(info.getId())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The selection toggles even for a user that isUserBan reports, but the
                    // listener hears only about users it does not report.
                    boolean selected = setSelected(info);
                    if (mOnClickListener != null && !isUserBan(info)) {
                        mOnClickListener.onMemberClicked(selected, info);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseUserInfo info = mData.get(position);
        // A null or id-less entry gets a null tag, so clicks on it do nothing, and its row is
        // collapsed.
        if (null == info || TextUtils.isEmpty(info.getId())) {
            holder.itemView.setTag(null);
            if (holder instanceof MemberViewHolder) {
                ((MemberViewHolder) holder).hideThisMsg(true);
            }
            return;
        }

        holder.itemView.setTag(info);

        if (holder instanceof MemberViewHolder) {
            MemberViewHolder subHolder = (MemberViewHolder) holder;
            // hide admins or the current user when requested
            boolean isAdmin = ((mHideAdmin && info.is_admin == 1) || (mHideMe && myId.equals(info.getId())));
            subHolder.hideThisMsg(isAdmin);
            subHolder.avatar.setCircleAvatar(info.getCropAvatar(), info.getVicon(), 15, true);
            subHolder.userName.setText(info.getName());
            subHolder.content.setVisibility(View.GONE);
            boolean isSelected = checkSelected(info);
            // A reported user always shows a checked box. The primary colour is used only for a
            // selected user that is not reported; every other case uses the tertiary colour.
            subHolder.selectedIcon.setText(isSelected || isUserBan(info) ? "{checkbox-selected-round}" : "{checkbox-unselected-round}");
            subHolder.selectedIcon.setTextColor(subHolder.selectedIcon.getContext().getResources().getColor(Misc.getThemeResource(subHolder.selectedIcon.getContext(), (isSelected && !isUserBan(info)) ? R.attr.text_primary : R.attr.text_tertiary)));
        } else {
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    private boolean isUserBan(BaseUserInfo info) {
        // True only when the request code is 1014, the info is non-null and getCanPost() returns
        // 0.
        return (mRequestCode == 1014 && null != info && info.getCanPost() == 0);
    }

    public List<BaseUserInfo> getSelectedUsers() { return mSelectedUsers; }
    public boolean setSelected(ContactsUserBean user) {
        if(user == null) {
            return false;
        }
        // Wraps the contact in a new BaseUserInfo with 0L as the last argument. Whether this
        // matches an entry already selected depends on BaseUserInfo equality.
        return setSelected(new BaseUserInfo(user.getUserId(),user.getNickName(),user.getVIcon(),user.getAvatar(),0L));
    }
    public boolean setSelected(BaseUserInfo user) {
        if (mSingle) {
            return setSingleSelected(user);
        } else {
            return setMultiSelected(user);
        }
    }

	/**
	 * Returns true when the user becomes the only selection, and false when the user was already
	 * selected and the selection is emptied. For example, with A selected, clicking B gives [B]
	 * and true; clicking B again gives [] and false.
	 */
	private boolean setSingleSelected(BaseUserInfo user) {
		boolean result;
		if (!checkSelected(user)) {
			result = true;
			mSelectedUsers.clear();
			mSelectedUsers.add(user);
		} else {
			result = false;
			mSelectedUsers.clear();
		}
		// A full refresh is needed because the row that was checked before may be anywhere in the
		// list.
		notifyDataSetChanged();
		return result;
	}

	/**
	 * Adds the user and returns true if absent; otherwise removes the user and returns false.
	 */
	private boolean setMultiSelected(BaseUserInfo user) {
		boolean result;
		if (!checkSelected(user)) {
			result = true;
			mSelectedUsers.add(user);
		} else {
			result = false;
			mSelectedUsers.remove(user);
		}
		notifyDataSetChanged();
		return result;
	}

	private boolean checkSelected(BaseUserInfo user) {
		if (mSelectedUsers.isEmpty()) {
			return false;
		}
		return mSelectedUsers.contains(user);
	}

	public class MemberViewHolder extends RecyclerView.ViewHolder {
		IconTextView selectedIcon;
		VipAvatarView avatar;
		TextView userName;
		RichTextView content;

		MemberViewHolder(View itemView) {
			super(itemView);
			selectedIcon = (IconTextView) itemView.findViewById(R.id.selected_icon);
			avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
			userName = (TextView) itemView.findViewById(R.id.user_name);
			content = (RichTextView) itemView.findViewById(R.id.content);
		}

        /**
         * Both branches set enabled state, size and visibility. Holders are recycled between
         * collapsed and shown rows, so each bind has to restore every property the other branch
         * changed.
         */
        protected void hideThisMsg(boolean isHide) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(isHide) {
                itemView.setEnabled(false);
                itemView.setVisibility(View.GONE);
                params.height = 1;
                params.width = 0;
            } else {
                itemView.setEnabled(true);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the selection state after the toggle together with the clicked user.
     */
    public interface OnMemberClickListener {
		void onMemberClicked(boolean selected, BaseUserInfo user);
	}

	public void setOnClickListener(OnMemberClickListener listener) {
		mOnClickListener = listener;
	}


}
