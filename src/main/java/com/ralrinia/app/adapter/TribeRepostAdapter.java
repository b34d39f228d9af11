/*
 * Lists the reposts of a tribe post, one row per SourceDao, with the reposting user's avatar, name
 * and level, the repost text and a relative time. update copies the given entries into the
 * adapter's own list but does not notify the RecyclerView, so the caller must call a notify method
 * afterwards for the rows to change. Tapping the avatar, the name or anywhere on the row opens the
 * reposting user's home page.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TribeRepostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    // 转发信息
    private List<SourceDao> replyList;

    /**
     * The list is created here so that isEmpty, getItem and getItemCount work before the first
     * update.
     */
    public TribeRepostAdapter(Context context) {
        this.context = context;
        replyList = new ArrayList<>();
    }

    public boolean isEmpty() {
        return replyList == null || replyList.isEmpty();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_repost,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderTrans, int position) {
        ViewHolder holder = (ViewHolder) holderTrans;
        // getSourceUser is used without a null check, so each entry must carry a source user.
        final SourceDao dao = replyList.get(position);
        final SourceUser userInfo = dao.getSourceUser();
        // One listener is shared by the avatar and the name. It captures this row's user, so a
        // recycled holder opens the user it was last bound to.
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserHomeActivity.startActivity(v.getContext(), userInfo.getUserid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // avatar
        holder.avatar.setCircleAvatar(userInfo.getAvatar(), userInfo.getVicon(), 14, true);
        holder.avatar.setOnClickListener(userClickListener);

        // nickname & vip
        holder.mNameWithVip.setNameColor(context.getResources().getColor(
                Misc.getThemeResource(context, R.attr.text_secondary)));
        holder.mNameWithVip.setOnClickListener(userClickListener);
        holder.mNameWithVip.initNameAndVip(userInfo.getNickname(), null, 16);

        // user level
        holder.mUserLevel.setUserSiteLevel(new UserLevelDao(
                4, userInfo.getTradeLevel(),
                userInfo.getHideTradeLevel(), userInfo.getUserid(), userInfo.getNickname(), "ksite"));

        // divider
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // content
        holder.content.setMovementMethod(CustomLinkMovementMethod.getInstance());
        holder.content.setText(dao.getSourceContent());

        // time
        holder.time.setText(Misc.getTimeDiff(dao.getSourceCtime() * 1000L));

        // click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserHomeActivity.startActivity(v.getContext(), userInfo.getUserid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 往adapter里填充信息
    public void update(List<SourceDao> replyList) {
        // A null list is ignored and the current entries stay. An empty list clears them.
        if (replyList == null) {
            return;
        }

        if (this.replyList == null) {
            this.replyList = new ArrayList<>();
        }
        // Clearing and then copying keeps the adapter's own list instance, so the caller's list
        // can change later without touching the rows.
        this.replyList.clear();
        this.replyList.addAll(replyList);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public SourceDao getItem(@IntRange(from = 0) int position) {
        return replyList.get(position);
    }

    @Override
    public int getItemCount() {
        if (replyList == null) {
            return 0;
        }
        return replyList.size();
    }

    /**
     * This holder is not static, so each one keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        VipAvatarView avatar;
        NameWithVipView mNameWithVip;
        KLevelView mUserLevel;
        RichTextView content;
        TextView time;
        LinearLayout label;
        LinearLayout contentLayout;
        View divider;
        RelativeLayout commentLayout;

        public ViewHolder(View convertView) {
            super(convertView);
            avatar = (VipAvatarView) convertView.findViewById(R.id.avatar);
            mNameWithVip = (NameWithVipView) convertView.findViewById(R.id.name_and_vip);
            content = (RichTextView) convertView.findViewById(R.id.content);
            time = (TextView) convertView.findViewById(R.id.time);
            label = (LinearLayout) convertView.findViewById(R.id.label);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            divider = convertView.findViewById(R.id.divider_line);
            commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
            mUserLevel = (KLevelView) convertView.findViewById(R.id.user_level);
        }
    }
}
