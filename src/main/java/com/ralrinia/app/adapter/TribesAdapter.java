/*
 * Binds a list of TribeDao entries to RecyclerView rows, each showing an avatar, an unread marker,
 * the name, the latest title and the creator. Rows are inflated in onCreateViewHolder with the
 * adapter itself as the click listener. onBindViewHolder stores each row's position in the item
 * view's tag, and onClick passes that position to the registered OnItemClickListener. updateList
 * swaps the list and clearAll empties it, and each is followed by a full refresh.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AuthorInfoView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TribesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount and clearAll work before updateList is ever called.
     */
    private List<TribeDao> mTribeDaos = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    //创建ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mVipAvatar;
        RelativeLayout mVipAvatarLayout;
        View mUnReadView;
        TextView mName;
        TextView mManager;
        AuthorInfoView mCreatorView;
        RichTextView mLastContent;
        public ViewHolder(View view) {
            super(view);
            mVipAvatar = (VipAvatarView) view.findViewById(R.id.vip_avatar);
            mUnReadView = view.findViewById(R.id.un_read_view);
            mVipAvatarLayout = (RelativeLayout)view.findViewById(R.id.vip_avatar_layout);
            mName = (TextView)view.findViewById(R.id.name);
            mManager = (TextView)view.findViewById(R.id.manager);
            mCreatorView = (AuthorInfoView)view.findViewById(R.id.creator_view);
            mLastContent = (RichTextView) view.findViewById(R.id.last_content);
        }
    }
    //初始化
    public TribesAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<TribeDao> list){
        // Keeps the caller's list by reference, not a copy, so clearAll later empties that same
        // list object.
        mTribeDaos = list;
        notifyDataSetChanged();
    }
    public void clearAll(){
        mTribeDaos.clear();
        notifyDataSetChanged();
    }

    //************************** 事件部分
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //如果OnItemClickListener不为空的话，再调用相对用的方法
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取position
            int position = (Integer) v.getTag();

            // The position is the tag written at this row's latest bind, so it matches the data
            // the row currently shows.
            mOnItemClickListener.onItemClick(v, position);
        }
        // The analytics click is recorded whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    //定义一个回调接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    //设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_tribes, parent, false);
        // One listener serves all rows, and the clicked row is told apart only by its position
        // tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored for onClick, which reads it back as an Integer.
        holder.itemView.setTag(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        TribeDao dao = mTribeDaos.get(position);
        if (dao != null) {
            viewHolder.mVipAvatar.setRoundAvatar(dao.getCropAvatarUrl(), dao.getVicon(), 5/*radius*/,18, dao.getDefaultBadgeTitle(), dao.getDefaultBadgeIcon(),true);
            viewHolder.mVipAvatar.setTribeBadgeSize(20);
            String  newInfo = "";
            // A positive count shows the unread marker, but the count text is built only for more
            // than one new item, so a count of 1 shows the marker alone. For example, a count of 3
            // formats the tip string with "3", and that text is later put in front of the last
            // title.
            if (dao.getNewContents() > 0){
                viewHolder.mUnReadView.setVisibility(View.VISIBLE);
                if (dao.getNewContents() > 1){
                    newInfo = String.format(mContext.getResources().getString(R.string.tribe_new_info_tip), String.valueOf(dao.getNewContents()));
                }
            }else {
                viewHolder.mUnReadView.setVisibility(View.INVISIBLE);
            }
            viewHolder.mName.setText(dao.name);
            // With an empty or null title the view is hidden but keeps its space, and its text is
            // cleared so a recycled row does not show an older title. The unread prefix is dropped
            // in this case as well.
            if (Misc.isEmptyOrNull(dao.getLastTitle())) {
                viewHolder.mLastContent.setVisibility(View.INVISIBLE);
                viewHolder.mLastContent.setText("");
            }else {
                viewHolder.mLastContent.setVisibility(View.VISIBLE);
                viewHolder.mLastContent.setText(newInfo + dao.getLastTitle());
            }

            // Without user info the creator view is set INVISIBLE rather than GONE, so the row
            // layout keeps its place.
            if (dao.getUserInfo() != null) {
                viewHolder.mCreatorView.setVisibility(View.VISIBLE);
                viewHolder.mCreatorView.setTextSize(14);
                viewHolder.mCreatorView.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                viewHolder.mCreatorView.setAvatarSize(20);
                viewHolder.mCreatorView.setInfo(dao.getUserInfo().getAvatar(), dao.getUserInfo().getNickname(), "", "");
            }else{
                viewHolder.mCreatorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, because updateList can store null.
        return mTribeDaos == null ? 0 : mTribeDaos.size();
    }

}
