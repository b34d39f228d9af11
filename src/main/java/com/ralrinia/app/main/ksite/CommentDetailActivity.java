/*
 * Shows one comment with its replies and lets the user vote on it, reply to it, delete, report or
 * copy it, and page through its replies. initData reads the intent into commentDao and commentId.
 * initView builds the reply adapter and draws the header right away when a ReplyDao was passed in.
 * doRefresh runs refreshComment, which fetches the comment detail and then the first page of
 * replies, while loadMore fetches later pages as the scroll view reaches its bottom. commentDao,
 * replyNum, currentPage, subCommentId and the current input dialog are shared by the callbacks,
 * and reply drafts are stored through TribeReplyDBManager keyed by type, row id and comment id.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ReplyAdapter;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.db.TribeReplyDBManager;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CommentContentDetailTask;
import com.ralrinia.app.protocol.btckan.CommentReplyListTask;
import com.ralrinia.app.protocol.btckan.DeleteCommentTask;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.TribeCommentTask;
import com.ralrinia.app.protocol.btckan.TribeVoteTask;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StringUtils;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentDetailActivity extends BaseRefreshActivity implements TextInputLightDialog.ConfirmListener,
        TextInputLightDialog.OnInputAtListener, TextInputLightDialog.DraftListener, ReplyAdapter.OnItemDeleteListener,
        ReplyAdapter.OnReplySuccessListener {

    /**
     * Intent extra keys written by the startActivity overloads and read back in initData.
     */
    private static final String TRIBE_ID = "tribe_id";
    private static final String TYPE = "type";
    private static final String COMMENT = "comment";
    private static final String COMMENT_ID = "comment_id";
    private static final String SUB_COMMENT_ID = "sub_comment_id";
    /**
     * Request code for the mention picker; onActivityResult matches it to route the chosen user.
     */
    public static final int REQUEST_AT_USER = 2;

    private TextView tvTitle;
    private NestedScrollView contentLayout;

    private VipAvatarView avatar;
    private NameWithVipView mNameWithVip;
    private TextView content;
    private TextView time;
    private TextView replyTv;
    private LinearLayout agreeView;
    private ImageView agree;
    private TextView agreeNum;
    private ViewGroup label;
    private RecyclerView replies;
    private ViewGroup layoutCommentDetail;
    private TextView replyCountTip;

    /**
     * Comment shown in the header; it stays null when the screen is opened with only an id, until
     * refreshComment builds it from the detail response.
     */
    private ReplyDao commentDao;
    /**
     * Reply count shown in the title and the count tip; sends, inline replies and deletes adjust
     * it locally, and updateView resets it from commentDao.
     */
    private int replyNum;
    private ReplyAdapter mReplyAdapter;
    private TribeEmptyView mEmptyView;
    private String tribeId;
    private String type;
    private String commentId;
    /**
     * Reply to scroll to after the first page loads; "0" or empty means no jump target.
     */
    private String subCommentId;
    private String userId;
    /**
     * Most recent reply dialog; send reads its tag and getDraft fills its text.
     */
    private TextInputLightDialog dialog;
    /**
     * Last reply page added to the adapter; loadMore asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Set while a loadMore request is in flight, so repeated scroll events at the bottom do not
     * send duplicate page requests.
     */
    private boolean loadingMore;
    private ViewGroup mRepliesLayout;
    private ViewGroup sourceInfoLayout;
    private TextView simplezSourceInfoText;

    /**
     * Default for subCommentId; initData replaces it with the intent extra.
     */
    public CommentDetailActivity() {
        subCommentId = "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.app_name, true, true);
        tvTitle = (TextView) findViewById(R.id.title);
        contentLayout = findViewById(R.id.content_layout);
        sourceInfoLayout = findViewById(R.id.layout_source_info);
        simplezSourceInfoText = findViewById(R.id.simple_source_info_text);
        avatar = (VipAvatarView) findViewById(R.id.avatar);
        mNameWithVip = findViewById(R.id.name_and_vip);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        replyTv = (TextView) findViewById(R.id.reply_tv);
        agreeView = (LinearLayout) findViewById(R.id.agree_view);
        agree = (ImageView) findViewById(R.id.agree);
        agreeNum = (TextView) findViewById(R.id.agree_num);
        label = (ViewGroup) findViewById(R.id.label);
        replies = (RecyclerView) findViewById(R.id.replies);
        layoutCommentDetail = findViewById(R.id.layout_comment_content);
        replyCountTip = findViewById(R.id.reply_count_tip);
        mEmptyView = findViewById(R.id.comment_empty_view);
        mRepliesLayout = findViewById(R.id.replies_layout);

        // initData must run before initView, because the adapter is built with tribeId and type
        // and the header is drawn from commentDao.
        initData();
        initView();
        // The name, avatar and reply button all go to onViewClicked, which dispatches on the view
        // id.
        mNameWithVip.setOnClickListener(this::onViewClicked);
        avatar.setOnClickListener(this::onViewClicked);
        replyTv.setOnClickListener(this::onViewClicked);
    }

    /**
     * Builds one menu listener shared by the comment text and the comment layout, sets up the
     * reply list inside the scroll view, and drives paging from scroll position.
     */
    private void initView() {
        OnMultiClickListener listener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TribeMenuDialog.OnChoiceClickListener choiceClickListener = new TribeMenuDialog.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String type) {
                        // Choice strings come from TribeMenuDialog; delete, reply and report
                        // require a signed-in user and send others to the login screen.
                        switch (type) {
                            case "delete":
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(CommentDetailActivity.this);
                                } else {
                                    deleteComment();
                                }
                                break;
                            case "reply":
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(CommentDetailActivity.this);
                                } else {
                                    // Reply path is the same as the reply button in onViewClicked:
                                    // a new dialog wired to this activity's confirm, mention and
                                    // draft callbacks.
                                    dialog = new TextInputLightDialog(CommentDetailActivity.this);
                                    dialog.setConfirmListener(CommentDetailActivity.this);
                                    dialog.setAtListener(CommentDetailActivity.this);
                                    dialog.setDraftListener(CommentDetailActivity.this);
                                    dialog.show();
                                    dialog.setHint(dialog.getContext().getString(R.string.public_replay) + ":" + commentDao.getUser_info().getNickname());
                                    // The tag is not part of the typed text; send prepends it to
                                    // the submitted reply.
                                    dialog.setTag("@" + commentDao.getUser_info().getNickname() + "：");
                                    // Runs after the dialog exists, because getDraft writes the
                                    // saved draft into it.
                                    getDraft();
                                }
                                break;
                            case "report":
                                // Reporting needs a known comment id and does nothing without one.
                                if (!Misc.isEmptyOrNull(commentId)) {
                                    if (!Config.getInstance().getUserIsLogin()) {
                                        Misc.goLoginScreen(CommentDetailActivity.this);
                                    } else {
                                        GetReportUrlTask.goToReport(CommentDetailActivity.this, commentId, "comment");
                                    }
                                }
                                break;
                            case "copy":
                                TribeMenuDialog.copySomething(CommentDetailActivity.this, content.getText().toString().trim());
                                break;
                        }
                    }
                };
                // This local is the signed-in user; comparing it with the field userId tells the
                // menu whether the comment belongs to the viewer.
                String userId = Config.getInstance().getUserId();
                TribeMenuDialog.show(CommentDetailActivity.this, CommentDetailActivity.this.userId, "comment", userId.equals(CommentDetailActivity.this.userId), choiceClickListener);
            }
        };
        content.setOnClickListener(listener);
        layoutCommentDetail.setOnClickListener(listener);
        replies.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling, and its
        // scroll listener, not the RecyclerView, triggers paging.
        replies.setNestedScrollingEnabled(false);
        mReplyAdapter = new ReplyAdapter(this, tribeId, type, true);
        mReplyAdapter.setShowChildComment(false);
        mReplyAdapter.setAtListener(this);
        mReplyAdapter.setOnItemDeleteListener(this);
        mReplyAdapter.setOnReplySuccessListener(this);
        replies.setAdapter(mReplyAdapter);
        contentLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page of replies once scrolled to the bottom
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Example: child height 2000 and viewport 800 means the next page loads when
                    // scrollY reaches exactly 1200.
                    loadMore();
                }
            }
        });
        // When launched with a ReplyDao, the header is drawn at once, before any network refresh.
        if (commentDao != null) {
            updateView();
        }
    }

    /**
     * When a ReplyDao extra is present, its comment id and author replace the COMMENT_ID extra, so
     * the object wins over the plain id.
     */
    private void initData() {
        Intent intent = getIntent();
        commentDao = (ReplyDao) intent.getSerializableExtra(COMMENT);
        commentId = intent.getStringExtra(COMMENT_ID);
        subCommentId = intent.getStringExtra(SUB_COMMENT_ID);
        if (commentDao != null) {
            commentId = commentDao.getComment_id();
            userId = commentDao.getUserid();
        }
        tribeId = intent.getStringExtra(TRIBE_ID);
        type = intent.getStringExtra(TYPE);
    }

    /**
     * Writes replyNum into both the toolbar title and the count tip through format strings.
     */
    private void updateReplyNum() {
        tvTitle.setText(String.format(getString(R.string.title_comment_detail_format), String.valueOf(replyNum)));
        replyCountTip.setText(String.format(getString(R.string.reply_comment_num_format), String.valueOf(replyNum)));
    }

    /**
     * Takes the comment as a parameter, so the vote callback can redraw after changing the shared
     * object.
     */
    private void updateAgreeStatus(ReplyDao commentDao) {
        if (commentDao == null) {
            return;
        }
        // Misc.getVoteStatus returning 1 means the viewer already voted, shown by the selected
        // icon and blue count.
        if (1 == Misc.getVoteStatus(commentDao.getIs_voted())) {
            agree.setImageResource(R.drawable.icon_like_select);
            agreeNum.setTextColor(getResources().getColor(R.color.blue));
        } else {
            agree.setImageResource(Misc.getThemeResource(this, R.attr.icon_like_gray));
            agreeNum.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
        }
        // Example: 0 upvotes shows the likes label in place of a number, and 3 shows "3"; the
        // leading "" turns either branch into a String.
        agreeNum.setText("" + (commentDao.getUpvote_nums() < 1 ? getResources().getString(R.string.ksite_tribe_likes) : commentDao.getUpvote_nums()));
    }

    /**
     * Draws the header from commentDao and resets replyNum from its reply count. It is called at
     * start, after the detail fetch and after the first reply page.
     */
    private void updateView() {
        if (commentDao == null) {
            return;
        }
        replyNum = commentDao.getReply_nums();
        updateReplyNum();
        // Tells the adapter which comment its replies hang under.
        mReplyAdapter.setCurrCommentId(commentDao.getComment_id());

        ReplyDao.UserInfoBean user = commentDao.getUser_info();
        mNameWithVip.initNameAndVip(user.getNickname(), "", 16);
        mNameWithVip.setNameColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
        avatar.setCircleAvatar(user.getCropAvatar(), user.getVicon(), 15, true);
        // The avatar carries the author's user id as its tag.
        avatar.setTag(user.getUserid());

        content.setText(commentDao.getContent());
        updateAgreeStatus(commentDao);
        agreeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(CommentDetailActivity.this);
                } else {
                    // 1 cancels an existing vote, 0 casts a new one
                    int voteAction = 1;
                    if (1 != Misc.getVoteStatus(commentDao.getIs_voted())) {
                        voteAction = 0;
                    }
                    // Final copy so the anonymous callback can tell a cast from a cancel.
                    final int actionType = voteAction;

                    TribeVoteTask.execute(actionType, "comment", commentDao.getComment_id(), new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int code, String error, ResultDao result) {
                            // Ignores results that arrive after the activity started finishing.
                            if (isFinishing() || commentDao == null) {
                                return;
                            }
                            if (Result.isFail(code)) {
                                Misc.showToast(CommentDetailActivity.this, error);
                                return;
                            }
                            // Updates the count locally, with no refetch. Example: 4 votes and not
                            // yet voted, then a cast, gives is_voted 1 and 5 votes; cancelling
                            // from there gives 0 and 4.
                            if (actionType == 0) {
                                commentDao.setIs_voted(1);
                                commentDao.setUpvote_nums(commentDao.getUpvote_nums() + 1);
                            } else {
                                commentDao.setIs_voted(0);
                                commentDao.setUpvote_nums(commentDao.getUpvote_nums() - 1);
                            }
                            updateAgreeStatus(commentDao);
                        }
                    }, null);
                }
            }
        });
        // ctime is in seconds, so it is scaled to milliseconds before computing the relative time.
        time.setText(Misc.getTimeDiff(commentDao.getCtime() * 1000L));

    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_no_operate;
    }

    /**
     * Deletes the header comment; on success it returns RESULT_OK and closes, so the caller can
     * drop the comment from its own list.
     */
    private void deleteComment() {
        DeleteCommentTask.execute(commentDao.getComment_id(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String error, ResultDao dao) {
                if (Result.isFail(code)) {
                    Misc.showToast(CommentDetailActivity.this, error);
                } else {
                    Misc.showToast(CommentDetailActivity.this, R.string.msg_delete_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }, null);
    }

    /**
     * Called by BaseRefreshActivity to reload; all loading goes through refreshComment.
     */
    @Override
    public void doRefresh() {
        refreshComment();
    }

    @Override
    protected int[] getRefreshChildren() {
        // Child view ids passed to the base refresh handling.
        return new int[]{R.id.comment};
    }

    /**
     * Opens with a ReplyDao already in hand, so the header shows before the network returns.
     */
    public static void startActivity(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull ReplyDao comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(COMMENT, comment);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Same as above, plus a reply id to scroll to after the first page loads.
     */
    public static void startActivity(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull ReplyDao comment, @NonNull String subCommentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(COMMENT, comment);
        intent.putExtra(TYPE, type);
        intent.putExtra(SUB_COMMENT_ID, subCommentId);
        context.startActivity(intent);
    }

    /**
     * Opens with only a comment id; the header stays empty until refreshComment fills commentDao.
     */
    public static void startActivity(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull String commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(COMMENT_ID, commentId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Id-only launch with a reply to jump to.
     */
    public static void startActivity(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull String commentId, @NonNull String subCommentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(COMMENT_ID, commentId);
        intent.putExtra(SUB_COMMENT_ID, subCommentId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Two-step chain: fetch the comment detail, then, only if that succeeds, fetch reply page 1.
     * The refresh indicator stops on a detail failure or when the reply call finishes.
     */
    public void refreshComment() {
        CommentContentDetailTask.execute(commentId, new OnTaskFinishedListener<CommentContentDetailTask.TribeCommentDao>() {
            @Override
            public void onTaskFinished(int code, String error, CommentContentDetailTask.TribeCommentDao dao) {
                if (Result.isFail(code)) {
                    stopRefreshing();
                    Misc.showToast(CommentDetailActivity.this, error);
                    // A permission error gets its own empty state and message; every other failure
                    // shows the network empty state with the server's code and message.
                    if (code == Result.BK_ERROR_CODE_TRIBE_NO_PERMISSION_GET_COMMENT) {
                        showEmptyView(true, TribeEmptyView.NO_TRIBE);
                        mEmptyView.setText(R.string.no_permission);
                    } else {
                        showEmptyView(true, TribeEmptyView.NO_NET);
                        mEmptyView.setText(code, error);
                    }
                    return;
                }
                showEmptyView(false, 0);
                // A deleted comment keeps its header with placeholder text, but reply, voting and
                // the reply list are hidden.
                if (dao.getIs_del() != 0) {
                    dao.setContent(getString(R.string.ksite_comment_has_deleted));
                    replyTv.setVisibility(View.INVISIBLE);
                    agreeView.setVisibility(View.INVISIBLE);
                    mRepliesLayout.setVisibility(View.GONE);
                }
                // Rebuilds a ReplyDao from the detail response, so the header, drafts and replies
                // all use the same object as a ReplyDao launch.
                commentDao = new ReplyDao(dao.getComment_id(), dao.getType(), dao.getRow_id(), dao.getUserid(), dao.getContent(),
                        dao.getTo_comment_id(), dao.getTo_userid(), dao.getCtime(), dao.getIs_del(), dao.getUpvote_nums(), dao.getDownvote_nums(),
                        dao.getReply_nums(), dao.getUser_info());
                userId = dao.getUserid();
                // Server type replaces the intent type; drafts and send both key on it.
                type = dao.getType();

                TribeMessageDao.SourceInfoBean sourceInfo = dao.getSource_info();
                // The source block shows only when the response carries source info.
                sourceInfoLayout.setVisibility(sourceInfo == null ? View.GONE : View.VISIBLE);
                if (null != sourceInfo) {
                    StringBuilder sourceInfoText;
                    // Blog sources have image elements in the text replaced by the placeholder
                    // string; other sources use the raw text. Both then add one placeholder per
                    // attached image, for example two images give "nick: text" plus two
                    // placeholders.
                    if ("blog".equals(sourceInfo.getSource_type())) {
                        sourceInfoText = new StringBuilder(sourceInfo.getSource_user().getNickname()
                                + ": " + StringUtils.replaceImageElements(sourceInfo.getSource_content(), getString(R.string.tribe_element_image_replace)));
                        if (sourceInfo.getSource_images() != null && !sourceInfo.getSource_images().isEmpty()) {
                            for (String image : sourceInfo.getSource_images()) {
                                sourceInfoText.append(getString(R.string.tribe_element_image_replace));
                            }
                        }
                    } else {
                        sourceInfoText = new StringBuilder(sourceInfo.getSource_user().getNickname()
                                + ": " + sourceInfo.getSource_content());
                        if (sourceInfo.getSource_images() != null && !sourceInfo.getSource_images().isEmpty()) {
                            for (String image : sourceInfo.getSource_images()) {
                                sourceInfoText.append(getString(R.string.tribe_element_image_replace));
                            }
                        }
                    }
                    // A deleted source shows a deleted-article or deleted-post message chosen by
                    // source type, in place of the built text.
                    simplezSourceInfoText.setText((sourceInfo.getSource_is_del() == 1 ?
                            getString("blog".equals(sourceInfo.getSource_type()) ? R.string.ksite_article_has_deleted :
                                    R.string.ksite_post_has_been_deleted) : sourceInfoText.toString()));
                    // Disabled when the source is deleted, so its click listener does not open it.
                    sourceInfoLayout.setEnabled(sourceInfo.getSource_is_del() == 1 ? false : true);
                    sourceInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            TribeArticleDetailActivity.startActivity(v.getContext(), String.valueOf(sourceInfo.getSource_row_id()), sourceInfo.getSource_type());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }


                mReplyAdapter.setType(dao.getType());
                // Replies can be deleted only when a source exists and the signed-in user is the
                // owner of the source's group.
                mReplyAdapter.setCanDelete(sourceInfo != null && Config.getInstance().getUserId().equals(sourceInfo.getSource_group().getUserid()));

                // Draws the header before requesting replies, so it shows even if the reply fetch
                // fails.
                updateView();
                // Always asks for page 1 in ascending time order, passing the jump target.
                CommentReplyListTask.execute(commentId, subCommentId, "ctime_asc",
                        1, new OnTaskFinishedListener<CommentReplyListTask.TribeCommentDao>() {
                            @Override
                            public void onTaskFinished(int code, String error, CommentReplyListTask.TribeCommentDao dao) {
                                stopRefreshing();
                                if (Result.isFail(code)) {
                                    Misc.showToast(CommentDetailActivity.this, error);
                                } else {
                                    // Resets paging, so the next loadMore asks for page 2.
                                    currentPage = 1;
                                    replyNum = dao.getTotal_nums();
                                    updateReplyNum();
                                    updateView();
                                    // Replaces the adapter's whole list with page 1.
                                    mReplyAdapter.refresh(dao.getItems());
                                    // Jumps to the target reply once, then clears it to "0", so
                                    // later refreshes do not jump again.
                                    if (!Misc.isEmptyOrNull(subCommentId) && !"0".equals(subCommentId)) {
                                        mReplyAdapter.setJumpComment(true, subCommentId);
                                        subCommentId = "0";
                                    }
                                }
                            }
                        }, CommentDetailActivity.this);
            }
        }, this);

    }

    /**
     * Appends the next page of replies. The loadingMore flag drops calls made while a request is
     * pending.
     */
    public void loadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        CommentReplyListTask.execute(commentId, subCommentId, "ctime_asc",
                currentPage + 1, new OnTaskFinishedListener<CommentReplyListTask.TribeCommentDao>() {
                    @Override
                    public void onTaskFinished(int code, String error, CommentReplyListTask.TribeCommentDao dao) {
                        // Clears the guard on success and failure alike, so a failed page can be
                        // requested again.
                        loadingMore = false;
                        if (Result.isFail(code)) {
                            Misc.showToast(CommentDetailActivity.this, error);
                        } else {
                            // currentPage moves only on a non-empty page, so an empty result asks
                            // for the same page again at the next bottom scroll.
                            if (dao != null && dao.getItems() != null && !dao.getItems().isEmpty()) {
                                currentPage++;
                                mReplyAdapter.loadMore(dao.getItems());
                            }
                        }
                    }
                }, null);
    }

    /**
     * Name and avatar open the author's profile from the comment's user info, with intro and hot
     * value set to empty. The reply button opens a reply dialog for signed-in users.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.name_and_vip || id == R.id.avatar) {
            if (commentDao != null && commentDao.getUser_info() != null) {
                UserInfoDao userInfo = new UserInfoDao();
                userInfo.setGid(tribeId);
                userInfo.setAvatarUrl(commentDao.getUser_info().getCropAvatar());
                userInfo.setNickname(commentDao.getUser_info().getNickname());
                userInfo.setUserid(commentDao.getUser_info().getUserid());
                userInfo.setVicon(commentDao.getUser_info().getVicon());
                userInfo.setVinfo(commentDao.getUser_info().getVinfo());
                userInfo.setIntro("");
                userInfo.setHotVal("");
                UserHomeActivity.startActivity(this, userInfo);
            }
        } else if (id == R.id.reply_tv && commentDao != null) {
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(CommentDetailActivity.this);
            } else {
                // Same dialog setup as the menu's reply choice, with the hint naming the comment
                // author.
                dialog = new TextInputLightDialog(view.getContext());
                dialog.setConfirmListener(this);
                dialog.setAtListener(this);
                dialog.setDraftListener(this);
                dialog.show();
                dialog.setHint(dialog.getContext().getString(R.string.public_replay) + ":" + commentDao
                        .getUser_info().getNickname());
                dialog.setTag("@" + commentDao.getUser_info().getNickname() + "：");
                getDraft();
            }
        }
        // The analytics click is tracked for every id, including ones that did nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Drafts are stored per type, row id and comment id, so each comment keeps its own unsent
     * reply.
     */
    @Override
    public void saveDraft(String content) {
        TribeReplyDBManager.getInstance().updateData(type, commentDao.getRow_id(), commentDao.getComment_id(), content);
    }

    @Override
    public void deleteDraft() {
        TribeReplyDBManager.getInstance().deleteData(type, commentDao.getRow_id(), commentDao.getComment_id());
    }

    /**
     * Fills the open dialog with any saved draft. If the stored data fails to parse as JSON, the
     * whole draft store is cleared.
     */
    private void getDraft() {
        try {
            String content = TribeReplyDBManager.getInstance().getData(type, commentDao.getRow_id(),
                    commentDao.getComment_id());
            if (!Misc.isEmptyOrNull(content)) {
                dialog.setText(content);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            TribeReplyDBManager.getInstance().clearData();
        }
    }

    @Override
    public void send(String data) {

        data = dialog.getTag() + data;
        TribeCommentTask.execute(type, commentDao.getRow_id(), data, commentDao.getComment_id(), new OnTaskFinishedListener<TribeCommentTask.CommentDao>() {
            // The callback parameter is named commentDao and hides the field, so inside this
            // callback the name means the server response.
            @Override
            public void onTaskFinished(int code, String error, TribeCommentTask.CommentDao commentDao) {
                if (Result.isFail(code)) {
                    Misc.showToast(CommentDetailActivity.this, error);
                } else {
                    Misc.showToast(CommentDetailActivity.this, R.string.msg_submit_comment_success);
                    if (mReplyAdapter != null) {
                        // The new reply goes at the top of the list, with user info built from the
                        // signed-in account, so no refetch is needed.
                        mReplyAdapter.appendToTop(new ReplyDao(commentDao.getComment_id(), commentDao.getType(), commentDao.getRow_id(),
                                commentDao.getUserid(), commentDao.getContent(),
                                commentDao.getTo_comment_id(), commentDao.getTo_userid(), commentDao.getCtime(), commentDao.getIs_del(),
                                commentDao.getUpvote_nums(), commentDao.getDownvote_nums(), commentDao.getReply_nums(),
                                new ReplyDao.UserInfoBean(Config.getInstance().getUserId(),
                                        Config.getInstance().getUserName(), Config.getInstance().getUserAvatarUrl(),
                                        commentDao.getCtime(), "", "")));
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Counts the reply locally and updates the title and tip.
                    replyNum = replyNum + 1;
                    updateReplyNum();
                }
            }
        }, this);
    }

    /**
     * Opens the mention picker; its result comes back through onActivityResult with
     * REQUEST_AT_USER.
     */
    @Override
    public void onInputAt() {
        TribeAtSomeoneActivity.startActivityForResult(this, null, REQUEST_AT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked name goes to the reply dialog if it is showing, otherwise to the adapter's
        // inline input if that is open, and is dropped if neither is.
        if (requestCode == REQUEST_AT_USER && resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra("selected_user_id");
            String userName = data.getStringExtra("selected_user_name");
            if (!TextUtils.isEmpty(userName)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.appendMention(userName);
                } else if (mReplyAdapter != null && mReplyAdapter.inputIsShowing()) {
                    mReplyAdapter.appendMentionToInput(userId, userName);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Clears the base class's mNeedRefresh flag when the screen stops.
        mNeedRefresh = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Sets mNeedRefresh back before the base destroy handling runs.
        mNeedRefresh = true;
        super.onDestroy();
    }

    /**
     * Deletes a reply chosen in the adapter. Replies with an empty id are skipped.
     */
    @Override
    public void onItemDelete(int position) {
        final ReplyDao replyDao = mReplyAdapter.getItem(position);
        if (Misc.isEmptyOrNull(replyDao.getComment_id())) {
            return;
        }
        DeleteCommentTask.execute(replyDao.getComment_id(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String error, ResultDao dao) {
                if (Result.isFail(code)) {
                    Misc.showToast(CommentDetailActivity.this, error);
                } else {
                    Misc.showToast(CommentDetailActivity.this, R.string.msg_delete_success);
                    mReplyAdapter.remove(replyDao.getComment_id());
                    if (replyNum > 0) {
                        // Removes the reply and its nested replies from the count. Example: 10
                        // with a reply that has 2 replies gives 7; a count already at 0 stays 0.
                        replyNum = replyNum - replyDao.getReply_nums() - 1;
                    } else {
                        replyNum = 0;
                    }
                    updateReplyNum();
                }
            }
        }, null);
    }

    /**
     * Raised by the adapter after an inline reply to a reply succeeds.
     */
    @Override
    public void onItemReplySuccess() {
        replyNum = replyNum + 1;
        updateReplyNum();
    }

    /**
     * Shows either the empty view of the given type or the comment content, never both; type is
     * ignored when hiding.
     */
    private void showEmptyView(boolean isEmpty, int type) {
        if (isEmpty) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view event under this class's simple name each time the screen resumes.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_ENTER_COMMENT, this.getClass().getSimpleName());
    }
}
