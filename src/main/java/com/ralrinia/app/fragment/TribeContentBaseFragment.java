/*
 * Backs a list screen of tribe posts held in mSources, where each entry is either a SourceDao post
 * or an ArrayList grouping TribeDao or SourceUser items. Ready-made listeners handed to the
 * adapter open a post, show a share dialog, run the not-interested flow, start a comment and reply
 * directly. Between onCreateView and onDestroyView the fragment listens on EventBus, and
 * RefreshEvent types are routed to in-place edits of mSources followed by a redraw through the
 * inherited mLoadMoreWrapper. The not-interested flow saves the list, position, post, chosen
 * option and dialog in fields that setUninterset, removeItem and the delayed handler message read
 * later.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.UninterestDialog;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetUninterestTask;
import com.ralrinia.app.protocol.btckan.SetUnintersetTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.FollowStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.FooterBarData;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ICommentFinishable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TribeContentBaseFragment extends ContentBaseFragment {
    /**
     * Mixed list: SourceDao posts sit beside ArrayList entries of TribeDao or SourceUser, so every
     * scan checks the entry type before casting.
     */
    protected List<Serializable> mSources = new ArrayList<Serializable>();
    /**
     * Opens the detail screen for the tapped row; if that row is a nested list,
     * getSourceDaoFromPosition gives null and null is passed on.
     */
    public NewTribeContentAdapter.OnItemClickListener defaultItemClickListener = (v, position) -> {
        if (mSources == null || mSources.isEmpty())
            return;
        TribeArticleDetailActivity.startActivity(getActivity(), getSourceDaoFromPosition(position), position);
    };
    /**
     * Share flow: fetch share data for the post, then build and show a ShareDialog from the reply.
     */
    public NewTribeContentAdapter.OnItemMoreListener defaultItemMoreClickListener = new NewTribeContentAdapter.OnItemMoreListener() {
        @Override
        public void onItemClick(SourceDao dao, int position) {
            if (dao == null) {
                return;
            }
            String sourceFeedId = dao.getSourceFeedId();
            final String rowId = dao.getSourceRowId();
            final String type = dao.getSourceType();
            // Feed id, row id and type are all needed by the request, so if any one is null or
            // empty the click does nothing and sends no request.
            if (Misc.isEmptyOrNull(sourceFeedId) || Misc.isEmptyOrNull(rowId) || Misc.isEmptyOrNull(type)) {
                return;
            }
            // On failure only the server message is toasted; on success the post's collection flag
            // is refreshed first so the dialog shows the current saved state.
            GetShareUrlTask.executeShareArticle(sourceFeedId, rowId, type, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
                @Override
                public void onTaskFinished(int errcode, String errmsg, GetShareUrlTask.ShareMsgDao shareMsgDao) {
                    if (Result.isFail(errcode)) {
                        Misc.showToast(getActivity(), errmsg);
                        return;
                    }
                    if (shareMsgDao != null) {
                        dao.setCollection(shareMsgDao.getIsCollection());
                        ShareInfoDao shareInfoDao = new ShareInfoDao(shareMsgDao.getTitle(), shareMsgDao.getContent(), shareMsgDao.getShareUrl(), shareMsgDao.getCopy_url());
                        final ShareDialog dialog;
                        // Only type "feed" passes true as the first flag; every other type passes
                        // false, and the second flag is true in both branches.
                        if ("feed".equals(type)) {
                            dialog = new ShareDialog(getActivity(), dao, shareMsgDao.getUrl(), shareMsgDao.getCopy_url(), shareInfoDao, true, true);
                        } else {
                            dialog = new ShareDialog(getActivity(), dao, shareMsgDao.getUrl(), shareMsgDao.getCopy_url(), shareInfoDao, false, true);
                        }
                        dialog.setCanReport(dao.canReport());

                        // When the user actually shares, the share is recorded for this row id and
                        // type.
                        dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                            @Override
                            public void onShare() {
                                TribePostShareRecordTask.execute(rowId, type, dialog, getActivity());
                            }
                        });
                        // Prevents a second show() if the same dialog is already on screen.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                }

            }, getActivity());
        }

        @Override
        public void onDeleteItem(LoadRecyclerView mLoadRecyclerView, List<Serializable> videoDaoList, int position) {
            removeItem(mLoadRecyclerView, videoDaoList, position);
        }

        @Override
        public void onUninterested(final LoadRecyclerView mLoadRecyclerView, final List<Serializable> mData, final int position) {
            // Kept in fields because setUninterset runs later from dialog callbacks and reads
            // them; starting the flow again before it finishes overwrites them.
            TribeContentBaseFragment.this.mLoadRecyclerView = mLoadRecyclerView;
            TribeContentBaseFragment.this.mData = mData;
            TribeContentBaseFragment.this.position = position;
            // position must be a valid index into mData; entries that are not SourceDao posts end
            // the flow without a request.
            Serializable serializable = TribeContentBaseFragment.this.mData.get(TribeContentBaseFragment.this.position);
            if (serializable instanceof SourceDao) {
                sourceDao = (SourceDao) serializable;
                GetUninterestTask.execute(sourceDao.getSourceFeedId(), new OnTaskFinishedListener<GetUninterestTask.Uninterest>() {
                    @Override
                    public void onTaskFinished(int errcode, String errmsg, GetUninterestTask.Uninterest dao) {
                        if (Result.isFail(errcode)) {
                            Misc.showToast(getActivity(), errmsg);
                            return;
                        }
                        if (dao == null) {
                            return;
                        }
                        // The dialog lists the options from the server and is kept in a field so
                        // setUninterset can dismiss it once the request succeeds.
                        dialog = new UninterestDialog(getActivity(), dao.getOptions());
                        dialog.setCallback(new UninterestDialog.UninterestSelectedCallback() {
                            @Override
                            public void onItemClick(GetUninterestTask.Uninterest.OptionsBean optionsBean) {
                                TribeContentBaseFragment.this.optionsBean = optionsBean;
                                // An option with no confirm message is applied at once; otherwise
                                // the option dialog closes and a confirm dialog appears, where
                                // sure applies it and cancel only closes.
                                if (Misc.isEmptyOrNull(optionsBean.getConfirm_message())) {
                                    setUninterset();
                                } else {
                                    dialog.dismiss();
                                    BKDialogManager.showBKDialog(getActivity(), "",
                                            TribeContentBaseFragment.this.optionsBean.getConfirm_message(), new String[]{getActivity().getString(R.string.public_sure),
                                                    getActivity().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(DialogInterface dialog, int which) {
                                                    setUninterset();
                                                    dialog.dismiss();
                                                    // Reports the dialog button click to the Sensors
                                                    // analytics helper.
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }
                                            }});
                                }
                            }
                        });
                        dialog.show();
                    }
                }, getActivity());
            }

        }
    };
    public NewTribeContentAdapter.onCommentListener defaultCommentListener = new NewTribeContentAdapter.onCommentListener() {
        @Override
        public void onCommentClick(SourceDao sourceDao, int position) {
            if (sourceDao == null) {
                return;
            }
            // The null check uses the post given by the adapter, but the comment is opened for the
            // post looked up by position in mSources.
            comment(getSourceDaoFromPosition(position), position);
        }
    };
    public NewTribeContentAdapter.OnDirectReplyListener defaultDirectReplyListener = new NewTribeContentAdapter.OnDirectReplyListener() {

        @Override
        public void onDirectReply(ReplyDao replyDao, String name) {
            directReply(replyDao, name);
        }
    };
    /**
     * After a comment is posted, the post at that position gets a comment count of 1 and the whole
     * list redraws; a nested-list row is ignored.
     */
    public ICommentFinishable defaultCommentFinishable = new ICommentFinishable() {
        @Override
        public void finish(int position) {
            SourceDao sourceDao = getSourceDaoFromPosition(position);
            if (sourceDao != null) {
                sourceDao.setSourceCommentNums(1);
                if (mLoadMoreWrapper != null) {
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Saved list and row of the current not-interested or removal; the delayed NOTIFY message
     * reads them to rebind rows.
     */
    private List<Serializable> mData;
    private int position;
    /**
     * Post chosen in the not-interested flow; dislikeUser compares authors against it.
     */
    private SourceDao sourceDao;
    LoadRecyclerView mLoadRecyclerView;
    private static final int NOTIFY = 100;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Option picked in UninterestDialog; setUninterset sends its dislike type and id.
     */
    GetUninterestTask.Uninterest.OptionsBean optionsBean;
    UninterestDialog dialog;

    /**
     * Keeps the given list itself by an unchecked cast, so later edits to mSources change the
     * caller's list too.
     */
    public void updateSource(List<? extends Serializable> sources) {
        mSources = (List<Serializable>) sources;
    }

    @Override
    public SourceDao getSourceDaoFromPosition(int position) {
        // Gives null when position is at or past the end, or when the entry is a nested list
        // rather than a SourceDao.
        if (mSources != null && mSources.size() > position) {
            Serializable obj = mSources.get(position);
            if (!(obj instanceof SourceDao)) {
                return null;
            }
            return (SourceDao) obj;
        } else {
            return null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Registration is skipped if already registered, because EventBus throws on a second
        // register when the view is rebuilt.
        if (checkAutoRegisterEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the check in onCreateView; a subclass whose checkAutoRegisterEventBus answer
        // changes in between would leave the fragment registered or skip unregistering.
        if (checkAutoRegisterEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Runs on the main thread so the handlers below can change the adapter; events whose refresh
     * flag is false skip the switch but still reach otherEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent needRefreshEvent) {
        if (needRefreshEvent == null) {
            return;
        }
        if (needRefreshEvent.getIsNeedRefresh()) {
            switch (needRefreshEvent.getEvent_type()) {
                case "refresh_vote":
                    changeVote(needRefreshEvent.getVoteDao());
                    break;
                case "comment":
                    // A mention is appended only when params are non-empty and the comment dialog
                    // is open; otherwise the event does nothing here.
                    if (!(Misc.isEmptyOrNull(needRefreshEvent.getEvent_params()))) {
                        if (commentDialog != null && commentDialog.isShowing()) {
                            commentDialog.appendMention(needRefreshEvent.getEvent_params());
                        }
                    }
                    break;

                case "after_reward":
                    if (needRefreshEvent.getRewardRefreshDao() != null) {
                        notifyReward(needRefreshEvent.getRewardRefreshDao());
                    }
                    break;
                case "remove_event":
                    removeItemByRowId(needRefreshEvent.getEvent_params(), needRefreshEvent.getOtherEventType());
                    break;
                case "refresh_trade_card_view":
                    changeTradecardView(needRefreshEvent.getTradeDetailDao());
                    break;
                case "footer_bar":
                    FooterBarData footerBarData = needRefreshEvent.getFooterBarData();
                    // A position of -1 means no row; a position at or past the list end returns
                    // from the method, so otherEvent is not called for that event.
                    if (footerBarData != null && footerBarData.getPosition() != -1 && mSources != null) {
                        if (mSources.size() <= footerBarData.getPosition()) {
                            return;
                        }
                        notifyFooterBar(footerBarData);
                    }
                    break;
            }


        }
        otherEvent(needRefreshEvent);
    }

    /**
     * Hook for subclasses, called after the built-in handling for each non-null event except the
     * out-of-range footer_bar case.
     */
    public void otherEvent(RefreshEvent needRefreshEvent) {

    }

    /**
     * Subclasses return false to manage EventBus registration themselves.
     */
    public boolean checkAutoRegisterEventBus() {
        return true;
    }

    /**
     * Removes every post matching both row id and type; e.g. row id "7" with type "feed" keeps a
     * post with row id "7" and another type.
     */
    protected void removeItemByRowId(String sourceRowId, String sourceType) {
        if (TextUtils.isEmpty(sourceRowId) || TextUtils.isEmpty(sourceType)) {
            return;
        }
        // Matches are collected first and removed after the loop, because removing inside a
        // for-each over mSources throws ConcurrentModificationException.
        ArrayList<Serializable> removeItems = new ArrayList<>();
        for (Serializable serializable : mSources) {
            if (serializable instanceof SourceDao) {
                SourceDao sourceDao = (SourceDao) serializable;
                if (sourceRowId.equals(sourceDao.getSourceRowId()) && sourceType.equals(sourceDao.getSourceType())) {
                    removeItems.add(serializable);
                }
            }
        }
        mSources.removeAll(removeItems);
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Updates the first other post sharing the vote id with the event's vote counts, choice and
     * options; posts without voting options are skipped.
     */
    protected void changeVote(VoteDao voteDao) {
        if (voteDao != null) {
            int needRefresItemPosition = -1;
            for (int position = 0; position < mSources.size(); position++) {
                Serializable serializable = mSources.get(position);
                if (!(serializable instanceof SourceDao)) {
                    continue;
                }
                SourceDao sourceDao = (SourceDao) serializable;
                if (sourceDao.getVotingInfo() == null || sourceDao.getVotingInfo().getOptions() == null) {
                    continue;
                }
                if (voteDao.getId().equals(sourceDao.getVotingInfo().getId())) {
                    // If the event carries the same object the post already holds, it is already
                    // current, so the loop moves on instead of stopping.
                    if (voteDao != sourceDao.getVotingInfo()) {
                        needRefresItemPosition = position;
                        sourceDao.getVotingInfo().setVotingNums(voteDao.getVotingNums());
                        sourceDao.getVotingInfo().setChoice(voteDao.getChoice());
                        sourceDao.getVotingInfo().setOptions(voteDao.getOptions());
                        break;
                    }
                }
            }
            // Redraws only when some post was updated.
            if (mLoadMoreWrapper != null && needRefresItemPosition >= 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gives the first post with a matching trade number the event's trade object; posts with no
     * trade or no trade status are skipped.
     */
    protected void changeTradecardView(TradeDetailDao tradeDetailDao) {
        if (tradeDetailDao != null) {
            int needRefresItemPosition = -1;
            for (int position = 0; position < mSources.size(); position++) {
                Serializable serializable = mSources.get(position);
                if (!(serializable instanceof SourceDao)) {
                    continue;
                }
                SourceDao sourceDao = (SourceDao) serializable;
                if (sourceDao.getSafeTrade() == null || sourceDao.getSafeTrade().getStatus() == null) {
                    continue;
                }
                if (tradeDetailDao.getTrade_no().equals(sourceDao.getSafeTrade().getTrade_no())) {
                    needRefresItemPosition = position;
                    sourceDao.setSafeTrade(tradeDetailDao);
                    break;
                }
            }
            if (mLoadMoreWrapper != null && needRefresItemPosition >= 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops every post written by the given user, e.g. after a follow status of -1; nested lists
     * are left in place.
     */
    protected void removeItemByUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        ArrayList<Serializable> removeItems = new ArrayList<>();
        for (Serializable serializable : mSources) {
            if (serializable instanceof SourceDao) {
                SourceDao sourceDao = (SourceDao) serializable;
                if (userid.equals(sourceDao.getSourceUser().getUserid())) {
                    removeItems.add(serializable);
                }
            }
        }
        mSources.removeAll(removeItems);

        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Updates the join flag of matching tribes inside nested lists whose first element is a
     * TribeDao, then redraws even if none matched.
     */
    protected void notifyRecommendTribeList(TribeStatusDao dao) {
        if (dao != null && !TextUtils.isEmpty(dao.getTribe_id())) {
            for (Serializable serializable : mSources) {
                if ((serializable instanceof ArrayList) && !((ArrayList) serializable).isEmpty()) {
                    ArrayList list = (ArrayList) serializable;
                    if (!(list.get(0) instanceof TribeDao)) {
                        continue;
                    }
                    for (Object object : list) {
                        if (object instanceof TribeDao) {
                            TribeDao tribeDao = (TribeDao) object;
                            if (dao.getTribe_id().equals(tribeDao.getGid())) {
                                tribeDao.setGroup_is_join(dao.getGroup_is_join());
                            }
                        }
                    }
                }
            }
            if (mLoadMoreWrapper != null) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Status -1 with needClear removes that user's posts; any other case, including -1 with
     * needClear false, only rewrites the follow status in place.
     */
    protected void notifyUserFollowStatus(FollowStatusDao dao, boolean needClear) {
        if (dao != null) {
            if (dao.getStatus() == -1 && needClear) {
                removeItemByUserId(dao.getUserId());
            } else {
                changeFollowStatus(dao.getStatus(), dao.getUserId());
                if (mLoadMoreWrapper != null) {
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void notifyUserFollowStatus(FollowStatusDao dao) {
        notifyUserFollowStatus(dao, true);
    }

    /**
     * 关注/取关 改变列表项中
     */
    @Override
    public void changeFollowStatus(int status, String userid) {
        // Changes both post authors and users in nested SourceUser lists but does not redraw;
        // callers such as notifyUserFollowStatus do that.
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        for (Serializable serializable : mSources) {
            if (serializable instanceof SourceDao) {
                SourceDao sourceDao = (SourceDao) serializable;
                if (userid.equals(sourceDao.getSourceUser().getUserid())) {
                    sourceDao.getSourceUser().setFollowStatus(status);
                }
            } else if ((serializable instanceof ArrayList) && !((ArrayList) serializable).isEmpty()) {
                ArrayList list = (ArrayList) serializable;
                if (!(list.get(0) instanceof SourceUser)) {
                    continue;
                }
                for (Object object : list) {
                    if (object instanceof SourceUser) {
                        SourceUser sourceUser = (SourceUser) object;
                        if (userid.equals(sourceUser.getUserid())) {
                            sourceUser.setFollowStatus(status);
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs sourceDao and optionsBean set by the not-interested flow first; the server message is
     * toasted whether the request fails or succeeds.
     */
    public void setUninterset() {
        SetUnintersetTask.execute(sourceDao.getSourceFeedId(), optionsBean.getDislike_type(), optionsBean.getDislike_id(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int errcode, String errmsg, ResultDao dao) {
                Misc.showToast(getActivity(), errmsg);
                if (Result.isFail(errcode)) {
                    return;
                }
                // Dislike type "user" removes every post by that author; any other type removes
                // just the one row, and the option dialog closes only on success.
                if (optionsBean.getDislike_type().equals("user")) {
                    dislikeUser(mLoadRecyclerView, mData, position);
                } else {
                    removeItem(mLoadRecyclerView, mData, position);
                }
                dialog.dismiss();
            }
        }, null);
    }

    /**
     * Leaves exactly one spacing decoration of height dp in the theme background color, so
     * repeated calls do not add up spacing.
     */
    protected void setItemDecoration(RecyclerView mLoadRecyclerView, int height) {
        if (mLoadRecyclerView == null) {
            return;
        }
        // remove from the end so that no decoration is skipped
        for (int i = mLoadRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            mLoadRecyclerView.removeItemDecorationAt(i);
        }
        mLoadRecyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(height), getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background4))));
    }

    /**
     * Removes the row, saves list and position for the handler, and notifies both the inner
     * adapter and the wrapper, which is offset by one row when it has a header.
     */
    public void removeItem(LoadRecyclerView mLoadRecyclerView, List<Serializable> videoDaoList, int position) {
        videoDaoList.remove(position);
        if (mLoadMoreWrapper != null) {
            this.position = position;
            this.mData = videoDaoList;
            mLoadMoreWrapper.getmInnerAdapter().notifyItemRemoved(position);
            if (mLoadMoreWrapper.hasHeader()) {
                // Example: removing data row 3 under a header notifies wrapper row 4.
                mLoadMoreWrapper.notifyItemRemoved(position + 1);
            } else {
                mLoadMoreWrapper.notifyItemRemoved(position);
            }
            // 200 ms later the remaining rows are rebound, so their bound positions match the
            // shortened list.
            mHandler.sendEmptyMessageDelayed(NOTIFY, 200);
        }
        // Refill rule: once 10 or fewer entries remain and a load-more listener exists, the next
        // page is requested at once, e.g. 11 entries minus one gives 10.
        if (videoDaoList.size() <= 10 && mLoadRecyclerView != null && mLoadRecyclerView.getLoadMoreListener() != null) {
            mLoadRecyclerView.getLoadMoreListener().loadMore();
        }
    }

    /**
     * Keeps only posts by authors other than the disliked post's author; nested-list entries are
     * dropped as well.
     */
    public void dislikeUser(LoadRecyclerView mLoadRecyclerView, List<Serializable> videoDaoList, int position) {
        if (sourceDao != null) {
            List<Serializable> serializableList = new ArrayList<>();
            for (Serializable serializable : videoDaoList) {
                if (serializable instanceof SourceDao) {
                    SourceDao sourceDao = (SourceDao) serializable;
                    if (!sourceDao.getSourceUser().getUserid().equals(TribeContentBaseFragment.this.sourceDao.getSourceUser().getUserid())) {
                        serializableList.add(sourceDao);
                    }
                }
            }
            // Contents are replaced in place so the adapter, holding the same list, sees the
            // change.
            videoDaoList.clear();
            videoDaoList.addAll(serializableList);
            if (mLoadMoreWrapper != null) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
            if (videoDaoList.size() <= 10 && mLoadRecyclerView != null && mLoadRecyclerView.getLoadMoreListener() != null) {
                mLoadRecyclerView.getLoadMoreListener().loadMore();
            }
        }
    }

    /**
     * Holds the fragment weakly so a pending delayed message does not keep a closed fragment
     * alive; a collected fragment makes the message a no-op.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TribeContentBaseFragment> priceFragmentWeakReference;

        public MyHandler(TribeContentBaseFragment tribeContentBaseFragment) {
            priceFragmentWeakReference = new WeakReference<>(tribeContentBaseFragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            TribeContentBaseFragment tribeContentBaseFragment = priceFragmentWeakReference.get();
            if (tribeContentBaseFragment == null) {
                return;
            }
            switch (msg.what) {
                case NOTIFY:
                    // Rebinds from the removed position to the end; e.g. 8 items left after
                    // removing row 3 rebinds rows 3 to 7, a count of 5.
                    tribeContentBaseFragment.mLoadMoreWrapper.getmInnerAdapter().notifyItemRangeChanged(tribeContentBaseFragment.position, tribeContentBaseFragment.mData.size() - tribeContentBaseFragment.position);
                    if (tribeContentBaseFragment.mLoadMoreWrapper.hasHeader()) {
                        // With a header the wrapper's range starts one row later, at 4 in that
                        // example, with the same count.
                        tribeContentBaseFragment.mLoadMoreWrapper.notifyItemRangeChanged(tribeContentBaseFragment.position + 1, tribeContentBaseFragment.mData.size() - tribeContentBaseFragment.position);
                    } else {
                        tribeContentBaseFragment.mLoadMoreWrapper.notifyItemRangeChanged(tribeContentBaseFragment.position, tribeContentBaseFragment.mData.size() - tribeContentBaseFragment.position);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
