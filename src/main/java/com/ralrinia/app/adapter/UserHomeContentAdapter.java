/*
 * Adapts the shared tribe content list for the content tabs of a user's home page, chosen by a tag
 * string. At construction the tag decides whether follow buttons and author avatar clicks are
 * enabled, and on each bind it decides the row's top margin. After the parent class binds a row,
 * blog entries backed by a blog widget are adjusted for drafts.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.util.Misc;

/**
 * des   : 用户主页的内容tab的adapter
 */
public class UserHomeContentAdapter extends NewTribeContentAdapter {

    private String mType;

    public UserHomeContentAdapter(Activity context, String tag, LoadRecyclerView recyclerView) {
        super(context, recyclerView, tag);
        // The tag also goes to the parent class; this copy is kept for the per-row checks in
        // onBindViewHolder.
        this.mType = tag;
        if ("collection".equals(tag) || "purchased".equals(tag)) { // 收藏、购买的圈子列表，需要显示关注按钮，并且可以点击作者头像
            setHideFollowBtn(false);
            setAvatarCanClick(true);
        } else { // 自己、其他用户主页的动态列表，不显示关注按钮，并且不可以点击作者头像
            setHideFollowBtn(true);
            setAvatarCanClick(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams(); // 改变topMargin
        if (!"collection".equals(mType) && !"purchased".equals(mType) && 0 == position) { // 个人主页动态列表的第一条
            marginLayoutParams.topMargin = Misc.dpToPx(0);
        } else {
            marginLayoutParams.topMargin = 0;
        }
        // The layout params were changed in place, so a layout pass is requested for the new
        // margin to take effect.
        holder.itemView.requestLayout();

        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder h = (ArticleViewHolder) holder;
            Object obj = mData.get(position);
            if (obj instanceof SourceDao) {
                final SourceDao item = (SourceDao) obj;
                if ("blog".equals(item.getSourceType())) {  // blog

                    SourceDao.WidgetDao widgetDao = item.getSourceWidget();
                    if (widgetDao != null && "blog".equals(widgetDao.widget_type)) {

                        // Draft rows show the draft label in place of the time and hide the footer
                        // and operation views. Non-draft rows show both again, because a recycled
                        // holder may still carry a draft's hidden state.
                        if (widgetDao.widgetIsDraft()) {
                            h.mTime.setText(context.getResources().getString(R.string.ksite_draft));
                            h.mCommonFooterBar.setVisibility(View.GONE);
                            h.mOperate.setVisibility(View.GONE);
                        } else {
                            h.mCommonFooterBar.setVisibility(View.VISIBLE);
                            h.mOperate.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
