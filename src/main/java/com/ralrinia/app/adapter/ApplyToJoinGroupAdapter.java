/*
 * Shows the users asking to join a group, one row each with avatar and nickname, and hands taps
 * back to the host through OnItemClickListener. The type given at construction picks the style of
 * every row. Type 0 shows agree and refuse buttons, and any other value hides them and shows a
 * status text. Row taps report the row's position, and the agree and refuse buttons report that
 * position plus true or false through onAgreeClick. The list is held by reference and no method
 * here replaces it, so the caller owns its contents.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.GetAuditListTask;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class ApplyToJoinGroupAdapter extends RecyclerView.Adapter<ApplyToJoinGroupAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Taken by reference from the constructor; a null list counts as zero rows.
     */
    private List<GetAuditListTask.AuditUserEntity> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Selects the row style: 0 shows the decision buttons, any other value shows the decided
     * status text.
     */
    private int mType;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ApplyToJoinGroupAdapter(Activity context, List<GetAuditListTask.AuditUserEntity> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.mType = type;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_apply_to_join_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        GetAuditListTask.AuditUserEntity auditUserEntity = mList.get(position);
        // A null entry is skipped before any view or click listener is bound for that row.
        if (auditUserEntity == null) {
            return;
        }
        // Only a non-null nickname is written to the name view.
        if (auditUserEntity.getNickName() != null) {
            holder.mName.setText(auditUserEntity.getNickName());
        }
        holder.mAvatar.setCircleAvatar(auditUserEntity.getAvatar(), "", 15, true);
        if (mType == 0) {
            holder.mIvRefuse.setVisibility(View.VISIBLE);
            holder.mIvAgree.setVisibility(View.VISIBLE);
            holder.mTvStatus.setVisibility(View.GONE);
        } else {
            holder.mIvRefuse.setVisibility(View.GONE);
            holder.mIvAgree.setVisibility(View.GONE);
            holder.mTvStatus.setVisibility(View.VISIBLE);
            // For example, isReject() true shows group_rejected and false shows group_joined.
            int resId = auditUserEntity.isReject() ? R.string.group_rejected : R.string.group_joined;
            holder.mTvStatus.setText(mContext.getResources().getString(resId));
        }
        // Each listener captures the position at bind time and is replaced on every bind, so a
        // recycled holder reports the row it now shows.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // Agree reports true and refuse reports false; these two calls do not check for a
        // listener, so one must be set before the buttons can be tapped.
        holder.mIvAgree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onItemClickListener.onAgreeClick(position, true);
            }
        });
        holder.mIvRefuse.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onItemClickListener.onAgreeClick(position, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data exists.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Finds the row's child views once when the holder is created, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mAvatar;
        TextView mName, mTvStatus;
        IconTextView mIvRefuse;
        IconTextView mIvAgree;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mIvRefuse = itemView.findViewById(R.id.iv_refuse);
            mIvAgree = itemView.findViewById(R.id.iv_agree);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Implemented by the host; in onAgreeClick, isAgree is true for agree and false for refuse.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onAgreeClick(int position, boolean isAgree);
    }
}
