/*
 * Binds a feed into a RecyclerView as three kinds of rows: a horizontal strip of hot tribes, short
 * posts with an image grid, and long articles with a title and a cover image. The caller fills
 * mSources and mHotTribes through the update methods and sets the mode flags (home content type,
 * tab type, join state, search mode). It should do this before the rows bind, because
 * onBindViewHolder reads the flags again on every bind. Each bind wires the footer-bar actions to
 * private listener factories, and each listener captures the SourceDao and the adapter position as
 * they were at bind time. Those listeners open other screens, start vote tasks, or call back to
 * the listeners the host registered. Row taps go through onClick, which reads the position stored
 * as the row's view tag.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeAgreeView;
import com.ralrinia.app.customview.TribeOnlyAgreeView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.main.ksite.PublishArticlePreviewActivity;
import com.ralrinia.app.main.ksite.PublishTranslateActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribePaymentDefaultAmountActivity;
import com.ralrinia.app.main.ksite.TribeTagSearchActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.TribeVoteTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the home feeds. RecyclerView.Adapter leaves getItemCount abstract and this
 * class does not define it, so a concrete subclass must supply it. The class is its own
 * View.OnClickListener for whole-row taps on post and article rows, and its own tag-click handler
 * for tag taps.
 */
public abstract class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, ArticleTagAdapter.TagClickListener {

    /**
     * View-type codes that onCreateViewHolder maps to layouts. Any other value makes
     * onCreateViewHolder return null instead of a holder.
     */
    protected static final int TYPE_FEED_VIEW = 1;
    protected static final int TYPE_BLOG_VIEW = 2;
    protected static final int TYPE_SCROLL_VIEW = 3;
    /**
     * Post and article rows read this list with mSources.get(position), so any position bound as a
     * post or article must be a valid index into it. A strip row bound at a position does not read
     * it.
     */
    protected List<SourceDao> mSources = new ArrayList<>();
    /**
     * The bind of the strip row hands this list to a freshly created strip adapter.
     * updateHotTribesList replaces it with the caller's list object itself, not a copy.
     */
    protected List<TribeDao> mHotTribes = new ArrayList<>();
    /**
     * Used to inflate, to start activities and to look up theme resources. The reward and share
     * flows cast it to Activity, so those paths need an Activity context.
     */
    protected Context context;
    protected OnItemClickListener mOnItemClickListener = null;
    protected OnItemMoreListener mOnItemMoreListener = null;
    protected onCommentListener mOnCommentListener = null;
    /**
     * Checked when a strip holder is created, to hide its header. Also checked on each strip bind,
     * to keep the "more" view from being shown.
     */
    protected boolean searchMode = false;
    /**
     * When false, the image grid gets no tap handler and no single-picture orientation setup, and
     * the operate button is made INVISIBLE instead of VISIBLE.
     */
    protected boolean mIsJoin = true;
    /**
     * Read at bind time and captured into each avatar listener, so a change only affects rows
     * bound afterwards.
     */
    protected boolean mAvatarCanClick = true;
    /**
     * Compared with equals on every post and article bind. A value other than these two leaves
     * both header blocks as the layout or an earlier bind left them.
     */
    private String mHomeContentType = ""; // user为 个人页 tribe为 社区页
    /**
     * The top mark is toggled only when this is "all" and the home content type is "tribe".
     */
    private String mTabType = "";
    private String mContentType = "";

    /**
     * Only stores the context. Lists start empty and all flags keep their field defaults until the
     * setters are called.
     */
    public HomeContentAdapter(Context context){
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemMoreListener {
        void onItemClick(SourceDao source, int position);
    }

    public interface onCommentListener {
        void onCommentClick(SourceDao source, int position);
    }

    /**
     * Copies the caller's elements into the adapter's own list, so the caller can change its list
     * later without touching the rows. A full refresh follows.
     */
    public void updateArticleList(List<SourceDao> sources){
        mSources.clear();
        mSources.addAll(sources);
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list. Only refreshes position 0, where the strip is
     * assumed to sit, and only when the list has entries. An empty or null list triggers no
     * refresh here.
     */
    public void updateHotTribesList(List<TribeDao> data){
        mHotTribes = data;
        if(mHotTribes != null && !mHotTribes.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    /**
     * Returns 0 for a null or empty list, so callers don't have to check.
     */
    public int getArticleCount(){
        if(mSources == null || mSources.isEmpty())
            return 0;
        return mSources.size();
    }

    public int getHotTribesCount(){
        if(mHotTribes == null || mHotTribes.isEmpty())
            return 0;
        return mHotTribes.size();
    }

    /**
     * Empties both lists. The later full refresh covers the earlier single-item refresh of
     * position 0.
     */
    public void clearSquareAll(){
        mHotTribes.clear();
        notifyItemChanged(0);
        mSources.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties only the articles and redraws every row. The hot-tribe list stays as it is.
     */
    public void clearContent(){
        mSources.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws only position 0, the slot the strip occupies.
     */
    public void clearHotTribes(){
        mHotTribes.clear();
        notifyItemChanged(0);
    }

    /**
     * Unlike updateArticleList, this adopts the caller's list as the backing list, so later
     * changes the caller makes to it show up on the next bind.
     */
    public void updateList(List<SourceDao> sources){
        mSources = sources;
        notifyDataSetChanged();
    }

    /**
     * Takes effect for headers only when strip holders are created afterwards. It takes effect for
     * the "more" view on the next strip bind.
     */
    public void setSearchMode(boolean mode){
        searchMode = mode;
    }

    public void setIsJoin(boolean mode){
        mIsJoin = mode;
    }

    public void setHomeContentType(String type) {
        mHomeContentType = type;
    }

    public void setAvatarCanClick(boolean isCanClick) {
        mAvatarCanClick = isCanClick;
    }

    public void setTabType(String type) {
        mTabType = type;
    }


    public void setContentType(String type) {
        mContentType = type;
    }

    /**
     * Post and article rows get this adapter as their click listener, and onClick then reads the
     * position tag set in onBindViewHolder. The search-mode header hiding happens only at
     * inflation, so a strip holder created outside search mode keeps its header.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == TYPE_SCROLL_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_scroll, parent, false);
            if (searchMode){
                v.findViewById(R.id.header).setVisibility(View.GONE);
            }
            return new ScrollViewHolder(v);
        }
        else if (viewType == TYPE_FEED_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recyclerview_item_eassy, parent, false);
            v.setOnClickListener(this);
            return new HomeEssayViewHolder(v);
        }
        else if (viewType == TYPE_BLOG_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recyclerview_item_article, parent, false);
            v.setOnClickListener(this);
            return new HomeArticleViewHolder(v);
        }
        else {
            // An unrecognized view type returns null.
            return null;
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so the subclass's type
     * mapping decides which branch runs.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Stores the bound position for onClick. Because it is written on every bind, a recycled
        // row reports its current position.
        viewHolder.itemView.setTag(position);

        if (viewHolder instanceof ScrollViewHolder) {
            final ScrollViewHolder mScrollViewHolder = (ScrollViewHolder)viewHolder;
            // A new horizontal layout manager and a new strip adapter are created on every bind of
            // this row. Change animations are turned off for the nested list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mScrollViewHolder.mRecyclerView.setLayoutManager(layoutManager);
            mScrollViewHolder.mRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator)mScrollViewHolder.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            TribeRecyclerViewAdapter mAdapter = new TribeRecyclerViewAdapter(context);
            // Taps on a tribe in the strip are given an empty handler here.
            mAdapter.setOnItemClickListener(new TribeRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });

            mScrollViewHolder.mRecyclerView.setAdapter(mAdapter);
            // The strip adapter is set on the list before it receives the data, and the item count
            // checked below is read after this update.
            mAdapter.updateList(mHotTribes);

            // With no tribes, both the list and "more" are hidden. With tribes, the list is shown,
            // but "more" is only set VISIBLE outside search mode and is never made visible on this
            // path in search mode.
            if (mAdapter.getItemCount() == 0){
                mScrollViewHolder.mRecyclerView.setVisibility(View.GONE);
                mScrollViewHolder.mMore.setVisibility(View.GONE);
            }
            else{
                mScrollViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                if(!searchMode) {
                    mScrollViewHolder.mMore.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (viewHolder instanceof HomeEssayViewHolder) {
            final HomeEssayViewHolder mHomeEssayViewHolder = (HomeEssayViewHolder)viewHolder;
            // Indexes straight into mSources with the adapter position.
            final SourceDao item = mSources.get(position);

            if(item != null) {
                // Community page: shows the author's name and avatar and marks the author as
                // manager when the author's user id equals the group's user id. Both ids must be
                // non-empty for the badge to be updated at all.
                if(mHomeContentType.equals("tribe")) {
                    mHomeEssayViewHolder.mTribeHomeInfo.setVisibility(View.VISIBLE);
                    mHomeEssayViewHolder.mUserHomeInfo.setVisibility(View.GONE);
                    // A missing user gives an empty name, and 16 is passed as the size argument.
                    mHomeEssayViewHolder.mNameWithVip.initNameAndVip(item.getSourceUser() != null ? item.getSourceUser().getNickname() : "", "", 16);
                    if (item.getSourceUser() != null && item.getSourceGroup() != null && !Misc.isEmptyOrNull(item.getSourceUser().getUserid()) && !Misc.isEmptyOrNull(item.getSourceGroup().getUserid())) {
                        mHomeEssayViewHolder.mNameWithVip.setManagerVisibilty(item.getSourceGroup().getUserid().equals(item.getSourceUser().getUserid()));
                    }
                    // Creation time is in seconds and becomes milliseconds here. The 1000L makes
                    // the product a long: for example, 2,147,484 seconds times 1000 is
                    // 2,147,484,000, which is past the int limit of 2,147,483,647.
                    mHomeEssayViewHolder.mPublishTime.setText(Misc.getTimeDiff(item.getSourceCtime() * 1000L));

                    // The avatar and its click handler are set only when both the group and the
                    // user are present.
                    if (item.getSourceGroup() != null && item.getSourceUser() != null){
                        mHomeEssayViewHolder.mAvatarView.setCircleAvatar(item.getSourceUser().getCropAvatar(), item.getSourceUser().getVicon());
                        mHomeEssayViewHolder.mAvatarView.setOnClickListener(setAvatarListener(item, mAvatarCanClick));
                    }

                } else if(mHomeContentType.equals("user")) {
                    // Personal page: shows the group name and the time in place of the author
                    // block.
                    mHomeEssayViewHolder.mUserHomeInfo.setVisibility(View.VISIBLE);
                    mHomeEssayViewHolder.mTribeHomeInfo.setVisibility(View.GONE);
                    mHomeEssayViewHolder.mSourceTribe.setText(item.getSourceGroup().getName());
                    mHomeEssayViewHolder.mSourceTime.setText(Misc.getTimeDiff(item.getSourceCtime() * 1000L));
                }

                // The fold link inside the text forwards to the content view's own click, so
                // tapping "expand" behaves exactly like tapping the content, which is handled by
                // setContentListener below.
                mHomeEssayViewHolder.mContent.setTag(position);
                mHomeEssayViewHolder.mContent.setText(item.getSourceContent());
                mHomeEssayViewHolder.mContent.setFoldClick(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        mHomeEssayViewHolder.mContent.performClick();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link color is resolved from the theme attribute at draw time, so it
                        // follows the current theme.
                        ds.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_link)));
                    }
                });

                mHomeEssayViewHolder.mContent.setOnClickListener(setContentListener(item, position));
                mHomeEssayViewHolder.mSourceFeatured.setVisibility(item.isFeatured() ? View.VISIBLE : View.GONE);

                // The top mark is only updated on the community page's "all" tab, and keeps its
                // previous visibility in other modes.
                if("all".equals(mTabType) && "tribe".equals(mHomeContentType)) {
                    mHomeEssayViewHolder.mTopMark.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
                }

                // An empty image list hides the grid. Otherwise a new grid adapter and layout
                // manager are built on each bind.
                if (item.getSourceImages().isEmpty()) {
                    mHomeEssayViewHolder.mContentPics.setVisibility(View.GONE);
                } else {
                    mHomeEssayViewHolder.mContentPics.setVisibility(View.VISIBLE);
                    mHomeEssayViewHolder.mContentPics.setHasFixedSize(true);
                    ((SimpleItemAnimator) mHomeEssayViewHolder.mContentPics.getItemAnimator()).setSupportsChangeAnimations(false);

                    // The span count of 2 is overwritten below according to the number of images:
                    // 1 image gives 1 column; 2 or 4 images give 2 columns, so 4 images form a 2×2
                    // block; any other count gives 3 columns. For example, 5 images become 3
                    // columns over two rows.
                    final GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                    final BKNineGridAdapter imgAdapter = new BKNineGridAdapter(context, item.getSourceImages());
                    imgAdapter.setIsJoined(mIsJoin);
                    if (mIsJoin) {
                        // Only joined viewers can open the picture viewer. It receives the grid
                        // view for the transition, the grid's thumbnails, the full image list and
                        // the tapped index.
                        imgAdapter.setOnItemClickListener(new BKNineGridAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                PictureViewerActivity.startActivityWithAnim(Misc.getActivity(context),
                                        mHomeEssayViewHolder.mContentPics,
                                        imgAdapter.getThumbList(),
                                        getPictureList(item.getSourceImages()),
                                        position);
                            }
                        });
                    }

                    if (imgAdapter.getItemCount() == 1) {
                        String img = item.getSourceImages().get(0);

                        // A single image whose URL contains "?" has Misc.getNineGridPicConfig
                        // applied to set the adapter's picture orientation, and only for joined
                        // viewers.
                        if(img.contains("?") && mIsJoin) {
                            imgAdapter.setPicVertical(Misc.getNineGridPicConfig(img));
                        }

                        layoutManager.setSpanCount(1);
                    } else {

                        if (imgAdapter.getItemCount() == 2 || imgAdapter.getItemCount() == 4)
                            layoutManager.setSpanCount(2);
                        else
                            layoutManager.setSpanCount(3);
                    }

                    mHomeEssayViewHolder.mContentPics.setLayoutManager(layoutManager);

                    // A recycled holder still carries the spacing decoration from its earlier
                    // bind. That decoration is removed, and the if below adds a new one only when
                    // none remain, so spacing doesn't pile up.
                    for (int i = 0; i < mHomeEssayViewHolder.mContentPics.getItemDecorationCount(); i++) {
                        mHomeEssayViewHolder.mContentPics.removeItemDecorationAt(i);
                    }

                    if (mHomeEssayViewHolder.mContentPics.getItemDecorationCount() == 0) {
                        // Spacing is 3dp converted to pixels and uses the span count just chosen,
                        // so it must be created after the span count is set.
                        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(layoutManager.getSpanCount(), Misc.dpToPx(3.0F), false);
                        mHomeEssayViewHolder.mContentPics.addItemDecoration(spaceItemDecoration);
                    }

                    // The adapter is attached last, after the layout manager and decoration are in
                    // place.
                    mHomeEssayViewHolder.mContentPics.setAdapter(imgAdapter);
                }

                // 取消显示tag
                mHomeEssayViewHolder.mTags.setVisibility(View.GONE);

                // 版本类型为102且无钱包时隐藏打赏
                if (102 == Config.getInstance().getVersionType() && Config.getInstance().getAppIsExistWallet() == 0) {
                    // Under that condition the first weight of the footer bar collapses to 0 and
                    // the second stays 3. Otherwise the weights are 1 and 3.
                    mHomeEssayViewHolder.mCommonFooterBar.resizeBarWeight(0.0F, 3.0F);
                } else {
                    mHomeEssayViewHolder.mCommonFooterBar.resizeBarWeight(1.0F, 3.0F);
                }

                // 打赏
                mHomeEssayViewHolder.mCommonFooterBar.initRewardViewAndEvent(item.getSourceIsPraise() , item.getSourcePraiseAmount(), setRewardListener(item, item.getSourcePraiseAmount(), position));

                // 电弧观点
                mHomeEssayViewHolder.mCommonFooterBar.initLikeViewAndEvent(Misc.getVoteStatus(item.getSourceIsVoted()), item.getSourceUpVoteNums(), item.getSourceDownVoteNums(), setAgreeListener(mHomeEssayViewHolder.mCommonFooterBar.getTribeOnlyAgreeView(), item));

                // 评论
                mHomeEssayViewHolder.mCommonFooterBar.initCommentViewAndEvent(item.getSourceCommentNums(), new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The comment tap is forwarded only when the host registered a listener.
                        // It passes the item and the position captured at bind time.
                        if (null != mOnCommentListener) {
                            mOnCommentListener.onCommentClick(item, position);
                        }
                    }
                });

                //转载
                if (item.canReport()) {
                    // The repost count is always shown, but only items that pass canReport get a
                    // listener. Others get null.
                    mHomeEssayViewHolder.mCommonFooterBar.initRepostViewAndEvent(item.getReferrerNums(), createRepostListener(item, position));
                } else
                    mHomeEssayViewHolder.mCommonFooterBar.initRepostViewAndEvent(item.getReferrerNums(), null);

                // The operate button reports the bound item and position to the host's "more"
                // listener, if one is set.
                mHomeEssayViewHolder.mOperate.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (null != mOnItemMoreListener) {
                            mOnItemMoreListener.onItemClick(item, position);
                        }
                    }
                });

                // INVISIBLE rather than GONE keeps the button's space, so the row layout doesn't
                // shift between joined and non-joined states.
                if(mIsJoin) {
                    mHomeEssayViewHolder.mOperate.setVisibility(View.VISIBLE);
                } else {
                    mHomeEssayViewHolder.mOperate.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if (viewHolder instanceof HomeArticleViewHolder) {
            final HomeArticleViewHolder mHomeArticleViewHolder = (HomeArticleViewHolder)viewHolder;
            final SourceDao item = mSources.get(position);

            if(item != null) {
                // An article row is filled only when the item carries a widget with a non-empty
                // id. Otherwise nothing in the holder is updated on this bind.
                SourceDao.WidgetDao mWidget = item.getSourceWidget();
                if(mWidget != null && !TextUtils.isEmpty(mWidget.getWidget_id())) {

                    if(mHomeContentType.equals("tribe")) {
                        mHomeArticleViewHolder.mTribeHomeInfo.setVisibility(View.VISIBLE);
                        mHomeArticleViewHolder.mUserHomeInfo.setVisibility(View.GONE);
                        mHomeArticleViewHolder.mNameWithVip.initNameAndVip(item.getSourceUser() != null ? item.getSourceUser().getNickname() : "", "", 16);
                        if (item.getSourceUser() != null && item.getSourceGroup() != null && !Misc.isEmptyOrNull(item.getSourceUser().getUserid()) && !Misc.isEmptyOrNull(item.getSourceGroup().getUserid())) {
                            mHomeArticleViewHolder.mNameWithVip.setManagerVisibilty(item.getSourceGroup().getUserid().equals(item.getSourceUser().getUserid()));
                        }

                        // Drafts show the draft label in place of the relative time.
                        if (1 == item.getSourceIsDraft()) {
                            mHomeArticleViewHolder.mPublishTime.setText(context.getResources().getString(R.string.ksite_draft));
                        } else {
                            mHomeArticleViewHolder.mPublishTime.setText(Misc.getTimeDiff(item.getSourceCtime() * 1000L));
                        }

                        // Unlike the post branch, the avatar here needs only the user to be
                        // present.
                        if (item.getSourceUser() != null){
                            mHomeArticleViewHolder.mAvatarView.setCircleAvatar(item.getSourceUser().getCropAvatar(), item.getSourceUser().getVicon());
                            mHomeArticleViewHolder.mAvatarView.setOnClickListener(setAvatarListener(item, mAvatarCanClick));
                        }

                        // The nested tag list is made non-focusable. A new type-tag adapter and
                        // horizontal layout manager are set when the widget has article types.
                        // With no types, the list is hidden.
                        mHomeArticleViewHolder.mArticleTypeTagRv.setFocusable(false);

                        if (mWidget.getWidget_article_type() != null && !mWidget.getWidget_article_type().isEmpty()) {
                            mHomeArticleViewHolder.mArticleTypeTagRv.setVisibility(View.VISIBLE);
                            ArticleTypeTagAdapter mTagAdapter = new ArticleTypeTagAdapter(context);
                            mHomeArticleViewHolder.mArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            ((SimpleItemAnimator) mHomeArticleViewHolder.mArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
                            mHomeArticleViewHolder.mArticleTypeTagRv.setAdapter(mTagAdapter);
                            mTagAdapter.updateList(mWidget.getWidget_article_type());
                        } else {
                            mHomeArticleViewHolder.mArticleTypeTagRv.setVisibility(View.GONE);
                        }

                    } else if(mHomeContentType.equals("user")) {

                        // Personal page: same swap as the post row, plus a separate type-tag list
                        // that the user header block uses.
                        mHomeArticleViewHolder.mUserHomeInfo.setVisibility(View.VISIBLE);
                        mHomeArticleViewHolder.mTribeHomeInfo.setVisibility(View.GONE);
                        mHomeArticleViewHolder.mSourceTribe.setText(item.getSourceGroup().getName());
                        mHomeArticleViewHolder.mSourceTime.setText(Misc.getTimeDiff(item.getSourceCtime() * 1000L));

                        mHomeArticleViewHolder.mUserArticleTypeTagRv.setFocusable(false);
                        if (mWidget.getWidget_article_type() != null && !mWidget.getWidget_article_type().isEmpty()) {
                            mHomeArticleViewHolder.mUserArticleTypeTagRv.setVisibility(View.VISIBLE);
                            ArticleTypeTagAdapter mTagAdapter = new ArticleTypeTagAdapter(context);
                            mHomeArticleViewHolder.mUserArticleTypeTagRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            ((SimpleItemAnimator) mHomeArticleViewHolder.mUserArticleTypeTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
                            mHomeArticleViewHolder.mUserArticleTypeTagRv.setAdapter(mTagAdapter);
                            mTagAdapter.updateList(mWidget.getWidget_article_type());
                        } else {
                            mHomeArticleViewHolder.mUserArticleTypeTagRv.setVisibility(View.GONE);
                        }
                    }

                    // The text is set first. Then the fold link forwards to the text view's click,
                    // as in the post row.
                    mHomeArticleViewHolder.mArticleText.setText(item.getSourceContent());

                    mHomeArticleViewHolder.mArticleText.setTag(position);
                    mHomeArticleViewHolder.mArticleText.setFoldClick(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            mHomeArticleViewHolder.mArticleText.performClick();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_link)));
                        }
                    });

                    // Here the featured mark comes from the widget, whereas the post row uses the
                    // item's own featured flag.
                    mHomeArticleViewHolder.mArticleDist.setVisibility(mWidget.isFeatured() ? View.VISIBLE : View.GONE);

                    //标题
                    mHomeArticleViewHolder.mArticleTitle.setText(mWidget.widget_title);
                    // The pay mark follows the widget's need-pay flag.
                    mHomeArticleViewHolder.mPayMark.setVisibility(mWidget.getWidget_need_pay() ? View.VISIBLE : View.GONE);
                    //标题图

                    if(Misc.isValidContextForGlide(context) && !mWidget.widget_images.isEmpty() && !Misc.isEmptyOrNull(mWidget.widget_images.get(0))) {
                        // The cover is loaded only when Glide can use the context and the first
                        // widget image is non-empty. It loads the crop URL that QiNiuUtils builds
                        // with the "-picCover" suffix. Otherwise the drawable is cleared, so a
                        // recycled row doesn't keep an old cover.
                        BKGlideHelper.loadImage(context, QiNiuUtils.getCropImageURL(mWidget.widget_images.get(0), "-picCover"), mHomeArticleViewHolder.mArticleImg);
                    } else {
                        mHomeArticleViewHolder.mArticleImg.setImageDrawable(null);
                    }

                    // Tapping the article text opens the preview for drafts or the detail screen
                    // otherwise; see setContentListener.
                    mHomeArticleViewHolder.mArticleText.setOnClickListener(setContentListener(item, position));

                    // As in the post row, the top mark is touched only on the community page's
                    // "all" tab.
                    if("all".equals(mTabType) && "tribe".equals(mHomeContentType)) {
                        mHomeArticleViewHolder.mTopMark.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
                    }

                    // 取消显示tag
                    mHomeArticleViewHolder.mTags.setVisibility(View.GONE);

                    // 版本类型为102且无钱包时隐藏打赏
                    if (102 == Config.getInstance().getVersionType() && Config.getInstance().getAppIsExistWallet() == 0) {
                        // The same weight rule as the post row: a zero first weight under the
                        // condition, and 1 otherwise.
                        mHomeArticleViewHolder.mCommonFooterBar.resizeBarWeight(0.0F, 3.0F);
                    } else {
                        mHomeArticleViewHolder.mCommonFooterBar.resizeBarWeight(1.0F, 3.0F);
                    }

                    // 打赏
                    mHomeArticleViewHolder.mCommonFooterBar.initRewardViewAndEvent(item.getSourceIsPraise() , item.getSourcePraiseAmount(), setRewardListener(item, item.getSourcePraiseAmount(), position));

                    // 电弧观点
                    mHomeArticleViewHolder.mCommonFooterBar.initLikeViewAndEvent(Misc.getVoteStatus(item.getSourceIsVoted()), item.getSourceUpVoteNums(), item.getSourceDownVoteNums(), setAgreeListener(mHomeArticleViewHolder.mCommonFooterBar.getTribeOnlyAgreeView(), item));

                    // 评论
                    mHomeArticleViewHolder.mCommonFooterBar.initCommentViewAndEvent(item.getSourceCommentNums(), new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Forwards to the host's comment listener with the position captured
                            // at this bind.
                            if (null != mOnCommentListener) {
                                mOnCommentListener.onCommentClick(item, position);
                            }
                        }
                    });

                    if (item.canReport()) {
                        // Reposting is wired only for items that pass canReport, and the count is
                        // shown either way.
                        mHomeArticleViewHolder.mCommonFooterBar.initRepostViewAndEvent(item.getReferrerNums(), createRepostListener(item, position));
                    } else
                        mHomeArticleViewHolder.mCommonFooterBar.initRepostViewAndEvent(item.getReferrerNums(), null);

                    mHomeArticleViewHolder.mOperate.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (null != mOnItemMoreListener) {
                                mOnItemMoreListener.onItemClick(item, position);
                            }
                        }
                    });

                    // The operate button is visible only to joined viewers and only for published
                    // articles. Drafts always get INVISIBLE.
                    if(mIsJoin && item.getSourceIsDraft() == 0) {
                        mHomeArticleViewHolder.mOperate.setVisibility(View.VISIBLE);
                    } else {
                        mHomeArticleViewHolder.mOperate.setVisibility(View.INVISIBLE);
                    }

                    // Drafts hide the whole footer bar and its divider line, so none of the footer
                    // actions set above can be reached.
                    if (1 == item.getSourceIsDraft()) {
                        mHomeArticleViewHolder.mCommonFooterBar.setVisibility(View.GONE);
                        mHomeArticleViewHolder.mFooterLine.setVisibility(View.GONE);
                    } else {
                        mHomeArticleViewHolder.mCommonFooterBar.setVisibility(View.VISIBLE);
                        mHomeArticleViewHolder.mFooterLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Reads the position stored as the view tag during binding. Nothing happens when no row
     * listener is registered.
     */
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            final int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * Tag taps open the tag search screen with the tapped tag name.
     */
    @Override
    public void onTagClick(String tagName) {
        TribeTagSearchActivity.startActivity(context, tagName);
    }

    /**
     * Decides what a reward tap does. For the viewer's own post, an item without a widget, a free
     * widget, or a widget already paid for, it takes the reward path. Otherwise it opens the
     * detail screen. On the reward path, an amount that ConvertUtils.replaceSeparator turns into a
     * number opens the detail screen with GO_TO_REWARD. A non-numeric amount goes through the
     * login, security-password and own-post checks before rewarding directly.
     */
    private OnMultiClickListener setRewardListener(final SourceDao sourceDao, final String amount, final int position){
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if(sourceDao == null)
                    return;

                //如果是自己的作品 或者 是公共文章 或者付费模块已经支付 调打赏页，否则进入作品详情页
                if (Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid()) || sourceDao.getSourceWidget() == null || !sourceDao.getSourceWidget().getWidget_need_pay() || sourceDao.getSourceWidget().getWidget_is_pay()){
                    if(!Misc.isNumeric(ConvertUtils.replaceSeparator(amount))) {
                        // Each check stops at the first screen it opens: the login screen first,
                        // then the password setup. Only a logged-in user who has set a security
                        // password gets further.
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(context);
                            return;
                        }
                        else if (!Config.getInstance().getSecurityPasswordSetted()) {
                            SetupSecurityPasswordActivity.startActivity(context);
                            return;
                        }
                        else {

                            // Own posts also pass the first test, so this check stops them with a
                            // toast instead of starting a payment.
                            if(Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid())) {
                                Misc.showToast(context, R.string.ksite_reward_tip);
                                return;
                            }

                            // Casts the context to Activity. The position is passed along with the
                            // item, and the two middle arguments are null.
                            TribePaymentDefaultAmountActivity.doRewardArticle((Activity)context,
                                    sourceDao, null, null, position);
                        }
                    } else {
                        TribeArticleDetailActivity.startActivity(context, sourceDao, TribeArticleDetailActivity.GO_TO_REWARD, position);
                    }
                } else {
                    // Paid widgets the viewer hasn't bought open the plain detail screen instead
                    // of the reward flow.
                    TribeArticleDetailActivity.startActivity(context, sourceDao, position);
                }
            }
        };
    }

    /**
     * Builds a share handler. It needs non-empty feed id, row id and type, then fetches the share
     * URL asynchronously. A failed request shows the returned message as a toast. A successful one
     * with a result object updates the item's collection flag and builds the dialog; a null result
     * object does nothing.
     */
    private OnMultiClickListener setShareListener(final SourceDao dao) {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(dao != null ) {
                    final String feedId = dao.getSourceFeedId();
                    final String rowId = dao.getSourceRowId();
                    final String type = dao.getSourceType();

                    if(!Misc.isEmptyOrNull(feedId) && !Misc.isEmptyOrNull(rowId) && !Misc.isEmptyOrNull(type)) {

                        GetShareUrlTask.executeShareArticle(feedId, rowId, type, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
                            @Override
                            public void onTaskFinished(int result, String message, GetShareUrlTask.ShareMsgDao resultObject) {
                                if (Result.isFail(result)) {
                                    Misc.showToast(context, message);
                                } else {
                                    if (resultObject != null) {

                                        dao.setCollection(resultObject.getIsCollection());
                                        // Packs the title, content, share URL and copy URL from
                                        // the response into the data the dialog shares.
                                        ShareInfoDao shareInfoDao = new ShareInfoDao(resultObject.getTitle(),
                                                resultObject.getContent(),
                                                resultObject.getShareUrl(),
                                                resultObject.getCopy_url());

                                        final ShareDialog mShareDialog;

                                        // The only difference between the two dialogs is the first
                                        // boolean, which is true for "feed" items and false for
                                        // every other type.
                                        if("feed".equals(type)) {
                                            mShareDialog = new ShareDialog((Activity) context,
                                                    dao,
                                                    resultObject.getUrl(),
                                                    resultObject.getCopy_url(),
                                                    shareInfoDao,
                                                    true,
                                                    true);
                                        }
                                        else {
                                            mShareDialog = new ShareDialog((Activity) context,
                                                    dao,
                                                    resultObject.getUrl(),
                                                    resultObject.getCopy_url(),
                                                    shareInfoDao,
                                                    false,
                                                    true);
                                        }

                                        // After a share completes, the row id and type are
                                        // recorded with TribePostShareRecordTask, which receives
                                        // the dialog and the context.
                                        mShareDialog.setCanReport(true);
                                        mShareDialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                                            @Override
                                            public void onShare() {
                                                // 分享成功 埋点
                                                TribePostShareRecordTask.execute(rowId, type, mShareDialog, context);
                                            }
                                        });

                                        // show the chooser dialog
                                        if (!mShareDialog.isShowing()) {
                                            mShareDialog.show();
                                        }
                                    }
                                }
                            }
                        }, context);
                    }
                }
            }
        };

    }

    /**
     * Builds a repost handler. Logged-out users are sent to login first. Logged-in users open the
     * translate-publish screen only when the item has both a row id and a type.
     */
    private OnMultiClickListener createRepostListener(final SourceDao dao, final int position) {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(context);
                    return;
                }

                if(dao != null ) {
                    //跳转到仲译发布页
                    final String rowId = dao.getSourceRowId();
                    final String type = dao.getSourceType();

                    if (!Misc.isEmptyOrNull(rowId) && !Misc.isEmptyOrNull(type)) {

                        PublishTranslateActivity.startActivity(context, dao, position);
                    }
                }
            }
        };
    }

    /**
     * Builds an avatar handler that opens the author's home page. It fills a UserInfoDao from the
     * post's user and its group id, and sets an empty hot value. The handler does nothing when
     * avatars are disabled or the item is null.
     */
    private OnMultiClickListener setAvatarListener(final SourceDao sourceDao, final boolean isCanClick) {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(sourceDao != null && isCanClick) {
                    UserInfoDao userInfo = new UserInfoDao();
                    userInfo.setGid(sourceDao.getSourceGroup().getGid());
                    userInfo.setAvatarUrl(sourceDao.getSourceUser().getCropAvatar());
                    userInfo.setNickname(sourceDao.getSourceUser().getNickname());
                    userInfo.setUserid(sourceDao.getSourceUser().getUserid());
                    userInfo.setVicon(sourceDao.getSourceUser().getVicon());
                    userInfo.setVinfo(sourceDao.getSourceUser().getVinfo());
                    // The intro is filled from the same vinfo value as the line above.
                    userInfo.setIntro(sourceDao.getSourceUser().getVinfo());
                    userInfo.setHotVal("");
                    UserHomeActivity.startActivity(context, userInfo);
                }
            }
        };
    }

    /**
     * Builds a content-tap handler. Drafts open the preview screen with the row id, title, group
     * id and the "draft" mode string. Published items open the detail screen with both flags false
     * and the bound position.
     */
    private OnMultiClickListener setContentListener(final SourceDao sourceDao, final int position) {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if(sourceDao == null) {
                    return;
                }

                if (1 == sourceDao.getSourceIsDraft()) {
                    List<TagDao> tagArrays = new ArrayList<>();
                    if (sourceDao.getSourceTags() != null) {
                        for (String tag : sourceDao.getSourceTags()) {
                            tagArrays.add(new TagDao(tag, "0"));
                        }
                    }
                    PublishArticlePreviewActivity.startActivity(context,
                            sourceDao.getSourceRowId(),
                            sourceDao.getSourceTitle(),
                            sourceDao.getSourceGroup().getGid(),
                            "draft");

                } else {
                    TribeArticleDetailActivity.startActivity(context, sourceDao, false, false, position);
                }
            }
        };
    }

    /**
     * Builds a vote handler that first updates the view and the item, then sends the vote. Action
     * 0 sets status 1, marks voted 1 and adds one upvote. Action 2 sets status 2, marks voted -1
     * and adds one downvote. Action 1 undoes an upvote and action 4 undoes a downvote, both
     * resetting to 0. Any other action only resets the view. For example, with 5 up and 2 down,
     * action 0 leaves 6 up, 2 down and voted = 1.
     */
    private TribeAgreeView.OnClickAgreeListener setAgreeListener(final TribeOnlyAgreeView view, final SourceDao dao) {
        return new TribeAgreeView.OnClickAgreeListener() {
            @Override
            public void onClickAgree(int actionType) {
                if(dao == null)
                    return;

                // change UI
                switch (actionType){
                    case 0:
                        view.setAgreeStatus(1);
                        dao.setSourceIsVoted(1);
                        dao.setSourceUpvoteNums(dao.getSourceUpVoteNums() + 1);
                        break;

                    case 2:
                        view.setAgreeStatus(2);
                        dao.setSourceIsVoted(-1);
                        dao.setSourceDownvoteNums(dao.getSourceDownVoteNums() + 1);
                        break;

                    case 1:
                        view.setAgreeStatus(0);
                        dao.setSourceIsVoted(0);
                        dao.setSourceUpvoteNums(dao.getSourceUpVoteNums() - 1);
                        break;

                    case 4:
                        view.setAgreeStatus(0);
                        dao.setSourceIsVoted(0);
                        dao.setSourceDownvoteNums(dao.getSourceDownVoteNums() - 1);
                        break;

                    default:
                        view.setAgreeStatus(0);
                        break;
                }

                String codeStr;
                // Only a type equal to "blog" is sent as "blog". Every other type, including null,
                // is sent as "feed".
                if((!"feed".equals(dao.getSourceType())) && "blog".equals(dao.getSourceType())) {
                    codeStr = "blog";
                } else {
                    codeStr = "feed";
                }
                // execute
                TribeVoteTask.execute(actionType, codeStr, dao.getSourceRowId() , new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int result, String message, ResultDao target) {

                        // A failed vote only shows the server message. The counts already changed
                        // on the SourceDao stay as set.
                        if (Result.isFail(result)) {
                            // if fail, notify
                            Misc.showToast(context, message);
                        }
                    }
                }, null);
            }
        };
    }

    /**
     * Returns a new ArrayList with the same entries, which is the list type the picture viewer
     * call receives.
     */
    private ArrayList<String> getPictureList(List<String> list) {
        ArrayList<String> result = new ArrayList<>();
        result.addAll(list);
        return result;
    }

    /**
     * May be null. onClick checks for null before each call.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * May be null. The operate-button handlers check for null before forwarding.
     */
    public void setOnItemMoreListener(OnItemMoreListener listener){
        this.mOnItemMoreListener = listener;
    }

    /**
     * May be null. The comment-button handlers check for null before forwarding.
     */
    public void setOnCommentListener(onCommentListener listener) {
        this.mOnCommentListener = listener;
    }

}
