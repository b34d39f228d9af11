/*
 * Common base for content list fragments: it opens the comment dialog with draft storage, sends
 * direct replies, and copies praise, vote, comment, pay and follow updates into list items.
 * Subclasses supply the item at a position through getSourceDaoFromPosition and apply follow
 * changes in changeFollowStatus. After each update this class calls notifyDataSetChanged on
 * mLoadMoreWrapper when it is set. comment() records mType, mRowId and mGid, and the dialog's @
 * and draft callbacks read those fields later, so they refer to the item chosen most recently.
 */
package com.ralrinia.app.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.db.TribeReplyDBManager;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribeAtSomeoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeCommentTask;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.FooterBarData;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.RewardRefreshDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ICommentFinishable;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 内容列表Fragment
 */
public abstract class ContentBaseFragment extends BaseLazyLoadFragment implements TextInputLightDialog.OnInputAtListener, TextInputLightDialog.DraftListener{
    /**
     * Replaced by each comment() or directReply() call; the send callbacks read this field when
     * they run, so they act on whichever dialog was created last.
     */
    protected TextInputLightDialog commentDialog;
    /**
     * Optional; comment() calls it with the item's position after a comment is posted
     * successfully.
     */
    protected ICommentFinishable mICommentFinishable = null;
    protected LoadFinishCallBack mLoadFinisCallBack;
    protected int mPage = 1;
    protected int mOffset = 10;
    protected int mRequestPage = 1;
    protected int mMaxPage = 0;
    protected LoadMoreWrapper mLoadMoreWrapper;
    protected LinearLayoutManager mLinearLayoutManager;
    protected TextView mFooterTv;
    protected TextView mUserNameTv;
    protected RoundedImageView mUserAvatar;

    /**
     * Type and row id of the item being commented on; they key the stored draft and choose the
     * post target in comment().
     */
    protected String mType;
    protected String mRowId;
    /**
     * Group id; onInputAt does nothing while it is empty, and comment() and directReply() set it
     * to at least "0".
     */
    protected String mGid;

    public void setICommentFinishable(ICommentFinishable iCommentFinishable) {
        this.mICommentFinishable = iCommentFinishable;
    }

    @Override
    public void onInputAt() {
        if (Misc.isEmptyOrNull(mGid)) {
            return;
        }
        TribeAtSomeoneActivity.startActivity(getActivity(), null, true);
    }

    /**
     * 草稿存储
     */
    @Override
    public void saveDraft(String content) {
        // Drafts are saved only after comment() has set both keys, and stored under that pair.
        if (!Misc.isEmptyOrNull(mType) && !Misc.isEmptyOrNull(mRowId)) {
            TribeReplyDBManager.getInstance().updateData(mType, mRowId, null, content);
        }
    }

    /**
     * 草稿删除
     */
    @Override
    public void deleteDraft() {
        if (!Misc.isEmptyOrNull(mType) && !Misc.isEmptyOrNull(mRowId)) {
            TribeReplyDBManager.getInstance().deleteData(mType, mRowId, null);
        }
    }

    /**
     * Returns the list item at a position, or null; the notify methods treat null as nothing to
     * update.
     */
    public abstract SourceDao getSourceDaoFromPosition(int pos);

    /**
     * 评论
     */
    protected void comment(SourceDao sourceDao, int position) {
        if (sourceDao == null) {
            return;
        }
        mType = sourceDao.getSourceType();
        mRowId = sourceDao.getSourceRowId();
        // Reset on every call so that a group id from an earlier item is not carried over.
        mGid = null;
        if ("feed".equals(sourceDao.getSourceType())) {
            mGid = sourceDao.getSourceGroup().getGid();
        } else if ("blog".equals(sourceDao.getSourceType())) {
            if (sourceDao.getSourceWidget().getWidget_group() != null) {
                mGid = sourceDao.getSourceWidget().getWidget_group().getGid();
            }
        }
        // Items without a group fall back to "0", which keeps the @ action enabled.
        if (TextUtils.isEmpty(mGid)) {
            mGid = "0";
        }
        // 他人未付费的付费内容跳详情页
        if (Config.getInstance().getUserId().equals(sourceDao.getSourceUser().getUserid()) || sourceDao.getSourceWidget() == null || !sourceDao.getSourceWidget().getWidget_need_pay() || sourceDao.getSourceWidget().getWidget_is_pay()) {
            // An item that already has comments opens its detail page with the flag set to true
            // instead of the inline dialog.
            if (sourceDao.getSourceCommentNums() > 0) { //有评论形式跳评论界面
                TribeArticleDetailActivity.startActivity(getActivity(), sourceDao, true, position);
                return;
            }

            // The login check comes after the comment count check, so a logged-out user can still
            // open an item that has comments.
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(getActivity());
                return;
            }

            commentDialog = new TextInputLightDialog(getActivity());
            commentDialog.setAtListener(ContentBaseFragment.this);
            commentDialog.setDraftListener(ContentBaseFragment.this);
            commentDialog.setConfirmListener(new TextInputLightDialog.ConfirmListener() {
                @Override
                public void send(String content) {
                    // The post uses the type and row id held in the fields when send runs, with
                    // null as the parent comment id.
                    TribeCommentTask.execute(mType, mRowId, content, null, new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
                        @Override
                        public void onTaskFinished(int retCode, String retDescription, TribeCommentTask.CommentDao data) {
                            if (Result.isFail(retCode)) { //回复失败
                                Misc.showToast(getActivity(), retDescription);
                                return;
                            }
                            if (mICommentFinishable != null) {
                                mICommentFinishable.finish(position);
                            }
                            Misc.showToast(getActivity(), R.string.msg_submit_comment_success);
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                        }
                    }, getActivity());
                }
            });

            // The stored draft for this type and row id is loaded into the dialog once it is
            // shown.
            if (!commentDialog.isShowing()) {
                commentDialog.show();
            }
            TribeReplyDBManager.getInstance().getDraft(commentDialog, mType, mRowId);
        } else {
            TribeArticleDetailActivity.startActivity(getActivity(), sourceDao, position);
        }
    }

    /**
     * 直接回复评论
     */
    protected void directReply(ReplyDao item, String gid) {
        // The group id comes from the caller; no draft listener is set, so direct replies are
        // never saved as drafts.
        this.mGid = gid;
        if (TextUtils.isEmpty(mGid)) {
            mGid = "0";
        }

        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getActivity());
            return;
        }

        commentDialog = new TextInputLightDialog(getContext());
        commentDialog.setAtListener(this);
        commentDialog.setDraftListener(null);
        commentDialog.setHint(commentDialog.getContext().getString(R.string.public_replay) + "@" + item.getUser_info().getNickname());
        // The tag is prefixed to the text at send time: a nickname "A" and typed "hi" are sent as
        // "@A：hi".
        commentDialog.setTag("@" + item.getUser_info().getNickname() + "：");
        commentDialog.setConfirmListener(new TextInputLightDialog.ConfirmListener() {
            @Override
            public void send(String content) {
                content = commentDialog.getTag() + content;
                // Unlike comment(), this passes the target comment's id, so the reply is attached
                // to that comment.
                TribeCommentTask.execute(item.getType(), item.getRow_id(), content, item.getComment_id(), new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
                    @Override
                    public void onTaskFinished(int retCode, String retDescription, TribeCommentTask.CommentDao data) {
                        // If the fragment is detached when the result arrives, there is no
                        // context, so no toast is shown and the dialog is left alone.
                        if (getContext() == null) {
                            return;
                        }

                        if (Result.isFail(retCode)) { //回复失败
                            Misc.showToast(getContext(), retDescription);
                            return;
                        }
                        Misc.showToast(getContext(), R.string.msg_submit_comment_success);
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                    }
                }, null);
            }
        });
        commentDialog.show();
    }

    protected void notifyFooterBar(FooterBarData data) {
        // The position comes from the event, but the source id must also match, so an item that
        // moved in the list is not updated with another item's counts.
        SourceDao tribeSourceDao = getSourceDaoFromPosition(data.getPosition());
        if (tribeSourceDao == null || !data.getSourceid().equals(tribeSourceDao.getSourceRowId())) {
            return;
        }
        tribeSourceDao.setSourceIsPraise(data.getSourceIsPraise());//是否点赞：1为已经点赞，0为未点赞，默认未点赞
        tribeSourceDao.setSourcePraiseAmount(data.getSourcePraiseAmount());//被点赞数量
        tribeSourceDao.setSourceIsVoted(data.getSourceIsVoted());//是否投票：1为已经投票，0为未投票
        tribeSourceDao.setSourceUpvoteNums(data.getSourceUpvoteNums());//被投票数量
        tribeSourceDao.setSourceCommentNums(data.getSourceCommentNums());//评论数量
        tribeSourceDao.setSource_share_nums(data.getSourceShareNums());//分享数量

        tribeSourceDao.setReferrerNums(data.getReferrerNums());//阅读nums

        // The pay flags are copied only when the item has a widget to hold them.
        if (tribeSourceDao.getSourceWidget() != null) {
            tribeSourceDao.getSourceWidget().setWidget_is_pay(data.getSource_is_pay());
            tribeSourceDao.getSourceWidget().setWidget_need_pay(data.getSource_need_pay());
        }
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    protected void notifyReward(RewardRefreshDao rewardRefreshDao) {
        // Unlike notifyFooterBar, no source id is compared here; a reward marks the item at that
        // position as praised and sets its amount.
        SourceDao tribeSourceDao = getSourceDaoFromPosition(rewardRefreshDao.getPosition());
        if (tribeSourceDao == null) {
            return;
        }
        tribeSourceDao.setSourceIsPraise(1);//是否点赞：1为已经点赞，0为未点赞，默认未点赞
        tribeSourceDao.setSourcePraiseAmount(rewardRefreshDao.getAmount());//被点赞数量
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    public abstract void changeFollowStatus(int status, String userId);

    /**
     * A null event is ignored; otherwise the subclass applies the status and the whole list is
     * refreshed.
     */
    protected void notifyUserFollowStatus(FollowStatusDao followStatusDao) {
        if (followStatusDao == null) {
            return;
        }
        changeFollowStatus(followStatusDao.getStatus(), followStatusDao.getUserId());
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
    }
}
