/*
 * Shows one comment with its threaded replies and lets the user vote on it, reply to it, delete,
 * report or copy it. The activity is opened through the start overloads with either a serialized
 * ReplyDao or just a comment id; onCreate reads those extras and builds the views, binding the
 * header straight away when a comment object came in. loadComment, reached through reloadData,
 * fetches the comment detail, rebuilds the comment field from it, and then fetches the first page
 * of replies. Further pages load when the scroll view reaches its bottom. The reply dialog, the
 * draft store, at-user picks and delete callbacks all rely on the shared comment, type and
 * replyCount fields, so handlers that read comment assume it has already been set.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.ReplyAdapter;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.draft.DraftStore;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TribeMenuDialog;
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
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.TextFormatter;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.JsonSyntaxException;

public class CommentDetailActivity extends BaseActivity2 implements ReplyAdapter.OnReplyDeleteListener, ReplyAdapter.OnAtSomeoneListener, TextInputLightDialog.OnDraftChangeListener,
        TextInputLightDialog.OnSendListener, TextInputLightDialog.InputDismissListener{
    /**
     * Intent extra keys shared between the start overloads and readIntentExtras.
     */
    private static final String EXTRA_COMMENT = "comment";
    private static final String EXTRA_COMMENT_ID = "comment_id";
    private static final String EXTRA_SUB_COMMENT_ID = "sub_comment_id";
    private static final String EXTRA_TRIBE_ID = "tribe_id";
    private static final String EXTRA_TYPE = "type";
    @Bind(R.id.avatar)
    VipAvatarView avatar;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.label)
    ViewGroup label;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.agree)
    ImageView agree;
    @Bind(R.id.agree_num)
    TextView agreeNum;
    @Bind(R.id.agree_view)
    LinearLayout agreeView;
    @Bind(R.id.reply_tv)
    TextView replyTv;
    @Bind(R.id.title)
    TextView tvTitle;
    @Bind(R.id.replies)
    RecyclerView replies;
    @Bind(R.id.content_layout)
    NestedScrollView contentLayout;
    @Bind(R.id.layout_source_info)
    ViewGroup sourceInfoLayout;
    @Bind(R.id.simple_source_info_text)
    TextView simplezSourceInfoText;
    @Bind(R.id.name_and_vip)
    NameWithVipView mNameWithVip;
    @Bind(R.id.replies_layout)
    ViewGroup mRepliesLayout;

    /**
     * "0" means no reply to highlight; readIntentExtras overwrites it with the extra, which is
     * null when that extra is absent.
     */
    private String subCommentId = "0";
    private String commentId;
    private ReplyDao comment;
    /**
     * Number shown in both the title and the tip; it is seeded from the comment, replaced by the
     * list total, and adjusted by one on adds and by the deleted subtree size on deletes.
     */
    private int replyCount;
    private ReplyAdapter replyAdapter;
    /**
     * Last reply page loaded, 1-based; loadMoreReplies asks for page + 1.
     */
    private int page = 1;
    /**
     * Stops overlapping page requests when the bottom is hit repeatedly while one is in flight.
     */
    private boolean loadingMore;
    /**
     * The dialog most recently opened from the menu or the reply button; sendReply reads its
     * prefix, and onActivityResult inserts at-users into it.
     */
    private TextInputLightDialog replyDialog;
    @Bind(R.id.reply_count_tip)
    TextView replyCountTip;
    @Bind(R.id.comment_empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.layout_comment_content)
    ViewGroup layoutCommentDetail;
    /**
     * Author of the displayed comment, compared with the session user id to tell the menu whether
     * the viewer owns the comment.
     */
    private String commentUserId;
    private String tribeId;
    /**
     * Comment type, used for the adapter, draft keys and the reply request; loadComment overwrites
     * it with the server's type.
     */
    private String type;


    /**
     * Order matters: views must be bound before initViews touches them, and extras must be read
     * first because the adapter is built with tribeId and type, and header binding needs comment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.app_name, true, true);
        readIntentExtras();
        initViews();
    }

    /**
     * Sets up the long menu, the reply list and bottom-of-scroll paging, and fills the header if
     * the comment came in the intent.
     */
    private void initViews() {
        // One listener instance serves both the comment text and its surrounding layout, so
        // tapping either opens the same action menu.
        SafeClickListener safeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TribeMenuDialog.OnMenuItemSelectedListener listener = new TribeMenuDialog.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(String tag) {
                        // Menu tags map to actions; report, delete and reply send a logged-out
                        // user to login first and stop there.
                        switch (tag) {
                            case "report": {
                                // Reporting needs a comment id, which may come from the comment_id
                                // extra alone, so it works before the comment object has loaded.
                                if (!UiUtils.isEmpty(commentId)) {
                                    if (!AppSession.getInstance().isLoggedIn()) {
                                        LoginOrSignupActivity.start(CommentDetailActivity.this);
                                        return;
                                    }
                                    // 举报评论 回贴
                                    GetReportUrlTask.goToReport(CommentDetailActivity.this, commentId, "comment");
                                }
                            }

                            break;
                            // Deletion removes this comment itself through deleteComment, which
                            // finishes the activity on success.
                            case "delete": {
                                if (!AppSession.getInstance().isLoggedIn()) {
                                    LoginOrSignupActivity.start(CommentDetailActivity.this);
                                    return;
                                }
                                deleteComment();
                            }
                            break;
                            // Copies the visible text, which for a deleted comment is the
                            // placeholder string set in loadComment.
                            case "copy":
                                TribeMenuDialog.copyText(CommentDetailActivity.this, content.getText().toString().trim());
                                break;
                            // Same dialog setup as the reply_tv case in onViewClicked; both
                            // register this activity for draft, dismiss and send callbacks.
                            case "reply": {
                                if (!AppSession.getInstance().isLoggedIn()) {
                                    LoginOrSignupActivity.start(CommentDetailActivity.this);
                                    return;
                                }
                                replyDialog = new TextInputLightDialog(CommentDetailActivity.this);
                                replyDialog.setOnDraftChangeListener((TextInputLightDialog.OnDraftChangeListener) CommentDetailActivity.this);
                                replyDialog.setInputDismissListener((TextInputLightDialog.InputDismissListener) CommentDetailActivity.this);
                                replyDialog.setOnSendListener((TextInputLightDialog.OnSendListener) CommentDetailActivity.this);
                                replyDialog.show();
                                replyDialog.setTitleText(replyDialog.getContext().getString(R.string.reply_comment_head) + ":" + comment.getUser_info().getNickname());
                                // This prefix is kept by the dialog and prepended to the typed
                                // text in sendReply. For a nickname "Ann" it is "@Ann：".
                                replyDialog.setPrefix("@" + comment.getUser_info().getNickname() + "：");
                                // Runs after the dialog and its prefix are set up, so a saved
                                // draft for this comment fills the input.
                                loadDraftIntoDialog();
                            }


                            break;
                        }
                    }
                };
                // The owner flag is true only when the session user id equals commentUserId;
                // before the comment is known, commentUserId is null and the flag is false.
                String userId = AppSession.getInstance().getUserId();
                TribeMenuDialog.showMenu(CommentDetailActivity.this, commentUserId, "comment", userId.equals(commentUserId) , listener);
            }
        };
        content.setOnClickListener(safeClickListener);
        layoutCommentDetail.setOnClickListener(safeClickListener);
        replies.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView, so
        // paging is driven by that view's scroll listener below rather than by the RecyclerView.
        replies.setNestedScrollingEnabled(false);
        // The adapter gets tribeId and type as they are now; loadComment later updates the type
        // with setType.
        replyAdapter = new ReplyAdapter(this, tribeId, type, true);
        replyAdapter.setShowSourceInfo(false);
        replyAdapter.setInputDismissListener((TextInputLightDialog.InputDismissListener) this);
        replyAdapter.setOnReplyDeleteListener((ReplyAdapter.OnReplyDeleteListener)this);
        replyAdapter.setOnAtSomeoneListener((ReplyAdapter.OnAtSomeoneListener)this);
        replies.setAdapter(replyAdapter);

        contentLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The bottom is reached when scrollY equals the child's height minus the viewport
            // height; for a 3000 px child in a 1200 px view that is scrollY 1800. Because the
            // comparison is exact, only landing on that value triggers paging.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // reached the bottom of the scroll content
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    loadMoreReplies();
                }
            }
        });

        // Without an intent comment, the header stays empty until loadComment rebuilds comment and
        // calls bindCommentData.
        if (comment != null) {
            bindCommentData();
        }
    }

    /**
     * A comment object in the intent takes precedence: its id replaces the comment_id extra, and
     * its author fills commentUserId. tribeId may be null because every start overload marks it
     * nullable.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        comment = (ReplyDao)intent.getSerializableExtra(EXTRA_COMMENT);
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID);
        subCommentId = intent.getStringExtra(EXTRA_SUB_COMMENT_ID);
        if (comment != null) {
            commentId = comment.getComment_id();
            commentUserId = comment.getUserid();
        }
        tribeId = intent.getStringExtra(EXTRA_TRIBE_ID);
        type = intent.getStringExtra(EXTRA_TYPE);
    }

    /**
     * Puts the same replyCount into two differently formatted strings, the toolbar title and the
     * tip above the list.
     */
    private void updateReplyCountTitle() {
        tvTitle.setText(String.format(getString(R.string.title_comment_detail_format), String.valueOf(replyCount)));
        replyCountTip.setText(String.format(getString(R.string.reply_comment_num_format), String.valueOf(replyCount)));
    }

    /**
     * is_voted equal to 1 selects the highlighted icon and blue count; any other value uses the
     * theme's grey icon and tertiary text color. With fewer than 1 upvote, the agree label is
     * shown instead of a number, so 0 shows the label and 5 shows "5".
     */
    private void updateVoteView(ReplyDao comment) {
        if (comment != null) {
            if (1 == UiUtils.toInt(comment.getIs_voted())) {
                agree.setImageResource(R.drawable.icon_like_select);
                agreeNum.setTextColor(getResources().getColor(R.color.blue));
            } else {
                agree.setImageResource(UiUtils.getAttrResId(this, R.attr.icon_like_gray));
                int secondaryTextColor = getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary));
                agreeNum.setTextColor(secondaryTextColor);
            }
            agreeNum.setText(comment.getUpvote_nums() < 1 ? getResources().getString(R.string.tribe_message_title_agree) : comment.getUpvote_nums() + "");
        }
    }

    /**
     * Fills the header from the comment field. It runs from initViews, after the detail load and
     * again after the reply list load, and each run replaces the vote listener and resets
     * replyCount from reply_nums.
     */
    private void bindCommentData() {
        if (comment != null) {
            replyCount = comment.getReply_nums();
            updateReplyCountTitle();
            // The adapter needs the parent comment id for replies it creates or manages itself.
            replyAdapter.setCommentId(comment.getComment_id());
            ReplyDao.UserInfoBean userInfoBean = comment.getUser_info();
            mNameWithVip.setNameAndVip(userInfoBean.getNickname(), "", 16);
            mNameWithVip.setNameColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)));
            avatar.setAvatar(userInfoBean.getCropAvatar(), userInfoBean.getVicon(), 15, true);
            // The author id is stored as the avatar's tag; onViewClicked builds the profile from
            // comment instead.
            avatar.setTag(userInfoBean.getUserid());
            content.setText(comment.getContent());
            updateVoteView(comment);

            agreeView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!AppSession.getInstance().isLoggedIn()) {
                        LoginOrSignupActivity.start(CommentDetailActivity.this);
                        return;
                    }
                    // 0 = upvote, 1 = cancel an existing upvote
                    int work = 1 == UiUtils.toInt(comment.getIs_voted()) ? 1 : 0;
                    TribeVoteTask.execute(work, "comment", comment.getComment_id(), new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int code, String msg, Object result) {
                            onResult(code, msg, (ResultDao) result);
                        }

                        public void onResult(int code, String msg, ResultDao result) {
                            // The response can arrive after the activity is finishing, or with no
                            // comment, and then it is ignored.
                            if (isFinishing() || comment == null) {
                                return;
                            }
                            if (Result.isFail(code)) {
                                UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                            } else {
                                // The count is changed locally only after the server succeeds.
                                // Example: 4 upvotes, not voted, work 0, success, then is_voted
                                // becomes 1 and the count becomes 5.
                                if (work == 0) {
                                    comment.setIs_voted(1);
                                    comment.setUpvote_nums(comment.getUpvote_nums() + 1);
                                } else {
                                    comment.setIs_voted(0);
                                    comment.setUpvote_nums(comment.getUpvote_nums() - 1);
                                }
                                updateVoteView(comment);
                            }
                        }
                    }, null);
                }
            });

            // ctime is in seconds and formatTime takes milliseconds, hence the 1000L, which also
            // keeps the multiplication in long.
            time.setText(UiUtils.formatTime(comment.getCtime() * 1000L));
        }
    }


    /**
     * Passes the full comment so the header can be drawn before any network load.
     */
    public static void start(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull ReplyDao comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_COMMENT, comment);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The trailing commentId goes into the sub_comment_id extra and names a reply to highlight
     * once the reply list loads.
     */
    public static void start(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull ReplyDao comment, @NonNull String commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_COMMENT, comment);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SUB_COMMENT_ID, commentId);
        context.startActivity(intent);
    }

    /**
     * Only an id is passed, so the header stays empty until loadComment fills it.
     */
    public static void start(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull String commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }


    /**
     * The same as the id-only launch, plus a reply to highlight after the first reply page loads.
     */
    public static void start(@NonNull Context context, @NonNull String type, @Nullable String tribeId, @NonNull String commentId, @NonNull String subCommentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_SUB_COMMENT_ID, subCommentId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_no_operate;
    }


    /**
     * Deletes the displayed comment by comment's id, so comment must already be set. On success,
     * RESULT_OK goes to any caller that used startActivityForResult before the activity finishes.
     */
    private void deleteComment() {
        DeleteCommentTask.execute(comment.getComment_id(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                onResult(code, msg, (ResultDao) result);
            }

            public void onResult(int code, String msg, ResultDao result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                } else {
                    UiUtils.showToast((Context) CommentDetailActivity.this, R.string.msg_delete_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, null);
    }

    @Override
    public void reloadData() {
        loadComment();

    }

    @Override
    protected int[] getLoadingTargetIds() {
        return new int[]{R.id.comment};
    }

    /**
     * Two chained requests: the comment detail first, and only after it succeeds, page 1 of
     * replies, so that comment, type and the adapter flags are set before the list arrives.
     */
    public void loadComment() {
        CommentContentDetailTask.execute(commentId, new OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                onResult(code, msg, (CommentContentDetailTask.TribeCommentDao) result);
            }

            public void onResult(int code, String msg, CommentContentDetailTask.TribeCommentDao result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                    // Empty state 2 with a no-permission text is used for the permission error
                    // code; every other failure uses state 3 with the server's code and message.
                    if (code == Result.BK_ERROR_CODE_TRIBE_NO_PERMISSION_GET_COMMENT) {
                        setEmptyState(true, 2);
                        mEmptyView.setText(R.string.no_permission);
                    } else {
                        setEmptyState(true, 3);
                        mEmptyView.showError(code, msg);
                    }
                } else {
                    setEmptyState(false, 0);
                    // A deleted comment still loads, but its text is swapped for a placeholder.
                    // The reply and vote controls become INVISIBLE, keeping their layout space,
                    // and the reply section is removed entirely with GONE.
                    if (result.getIs_del() != 0) {
                        result.setContent(getString(R.string.comment_has_been_deleted));
                        replyTv.setVisibility(View.INVISIBLE);
                        agreeView.setVisibility(View.INVISIBLE);
                        mRepliesLayout.setVisibility(View.GONE);
                    }
                    // Replaces any intent-supplied comment with server data, including the
                    // placeholder content when the comment was deleted.
                    comment = new ReplyDao(result.getComment_id(), result.getType(), result.getRow_id(), result.getUserid(), result.getContent(), result.getTo_comment_id(), result.getTo_userid(), result.getCtime(), result.getIs_del(), result.getUpvote_nums(), result.getDownvote_nums(), result.getReply_nums(), result.getUser_info());
                    commentUserId = result.getUserid();
                    type = result.getType();
                    TribeMessageDao.SourceInfoBean sourceInfo = result.getSource_info();
                    sourceInfoLayout.setVisibility(sourceInfo == null ? View.GONE : View.VISIBLE);
                    if (sourceInfo != null) {
                        StringBuilder sb;
                        // For blog sources, image markup inside the content is replaced by the
                        // image placeholder string; other types keep the raw content. In both
                        // cases, one placeholder is then appended per attached image, so two
                        // images add two placeholders.
                        if ("blog".equals(sourceInfo.getSource_type())) {
                            sb = new StringBuilder(sourceInfo.getSource_user().getNickname() + ": " + TextFormatter.replaceImages(sourceInfo.getSource_content(), getString(R.string.tribe_element_image_replace)));
                            if (sourceInfo.getSource_images() != null && !sourceInfo.getSource_images().isEmpty()) {
                                for (String op : sourceInfo.getSource_images()) {
                                    sb.append(getString(R.string.tribe_element_image_replace));
                                }
                            }
                        } else {
                            sb = new StringBuilder(sourceInfo.getSource_user().getNickname() + ": " + sourceInfo.getSource_content());
                            if (sourceInfo.getSource_images() != null && !sourceInfo.getSource_images().isEmpty()) {
                                for (String op : sourceInfo.getSource_images()) {
                                    sb.append(getString(R.string.tribe_element_image_replace));
                                }
                            }
                        }

                        // A source with is_del equal to 1 shows "article deleted" for blogs or
                        // "post deleted" otherwise, instead of the built preview.
                        String txt = sourceInfo.getSource_is_del() == 1 ? getString("blog".equals(sourceInfo.getSource_type()) ? R.string.article_has_been_deleted : R.string.post_has_been_deleted) : sb
                                .toString();
                        simplezSourceInfoText.setText(txt);
                        // Disabling a deleted source stops its click listener from firing, so no
                        // detail page is opened for it.
                        sourceInfoLayout.setEnabled(sourceInfo.getSource_is_del() != 1);
                        sourceInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TribeArticleDetailActivity.start(v.getContext(), String.valueOf(sourceInfo.getSource_row_id()), sourceInfo.getSource_type());
                            }
                        });
                    }
                    replyAdapter.setType(result.getType());
                    String userId = AppSession.getInstance().getUserId();
                    // Group owner status holds only when there is a source and the session user
                    // owns its group.
                    replyAdapter.setIsGroupOwner(sourceInfo != null && userId.equals(sourceInfo.getSource_group().getUserid()));
                    bindCommentData();
                    // Replies are requested oldest first, and subCommentId is sent along with the
                    // page number 1.
                    CommentReplyListTask.execute(commentId, subCommentId, "ctime_asc", 1, new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int code, String msg, Object result) {
                            onResult(code, msg, (CommentReplyListTask.TribeCommentDao) result);
                        }

                        public void onResult(int code, String msg, CommentReplyListTask.TribeCommentDao result) {
                            hideLoading();
                            if (Result.isFail(code)) {
                                UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                            } else {
                                // A fresh first page resets paging, so the next bottom scroll asks
                                // for page 2.
                                page = 1;
                                replyCount = result.getTotal_nums();
                                updateReplyCountTitle();
                                bindCommentData();
                                replyAdapter.setData(result.getItems());
                                // The highlight is applied once and then reset to "0", so later
                                // page requests and reloads do not highlight again.
                                if (!UiUtils.isEmpty(subCommentId) && !"0".equals(subCommentId)) {
                                    replyAdapter.highlightReply(true, subCommentId);
                                    subCommentId = "0";
                                }
                            }
                        }
                    }, CommentDetailActivity.this);
                }
            }
        }, this);

    }


    /**
     * Fetches the next reply page when the scroll view hits bottom; the loadingMore flag allows
     * only one request at a time.
     */
    public void loadMoreReplies() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        CommentReplyListTask.execute(commentId, subCommentId, "ctime_asc", page + 1, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                onResult(code, msg, (CommentReplyListTask.TribeCommentDao) result);
            }

            public void onResult(int code, String msg, CommentReplyListTask.TribeCommentDao result) {
                // The flag clears on every result, failures included, so a later bottom scroll can
                // retry.
                loadingMore = false;
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                } else {
                    // page advances only when items arrive. Example: page 2 loaded, request 3
                    // returns empty, page stays 2, and the next bottom scroll asks for 3 again.
                    if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                        page++;
                        replyAdapter.addData(result.getItems());
                    }
                }
            }
        }, null);
    }


    /**
     * Avatar and name open the author's profile built from comment, while the reply view opens the
     * reply dialog.
     */
    @OnClick({R.id.avatar, R.id.reply_tv, R.id.name_and_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.name_and_vip:
                // The profile is seeded from the comment's user info with blank intro and hot
                // value, and carries tribeId as its group id.
                UserInfoDao userInfo = new UserInfoDao();
                userInfo.setGid(tribeId);
                userInfo.setAvatarUrl(comment.getUser_info().getCropAvatar());
                userInfo.setNickname(comment.getUser_info().getNickname());
                userInfo.setUserid(comment.getUser_info().getUserid());
                userInfo.setVicon(comment.getUser_info().getVicon());
                userInfo.setVinfo(comment.getUser_info().getVinfo());
                userInfo.setIntro("");
                userInfo.setHotVal("");
                UserHomeActivity.startWithUserInfo(this, userInfo);
                break;
            case R.id.reply_tv: {
                // With no comment loaded yet, there is no nickname for the title or prefix, so the
                // tap does nothing.
                if (comment == null)
                    break;
                if (!AppSession.getInstance().isLoggedIn()) {
                    LoginOrSignupActivity.start(CommentDetailActivity.this);
                    return;
                }
                replyDialog = new TextInputLightDialog(view.getContext());
                replyDialog.setOnDraftChangeListener((TextInputLightDialog.OnDraftChangeListener) this);
                replyDialog.setInputDismissListener((TextInputLightDialog.InputDismissListener) this);
                replyDialog.setOnSendListener((TextInputLightDialog.OnSendListener) this);
                replyDialog.show();
                replyDialog.setTitleText(replyDialog.getContext().getString(R.string.reply_comment_head) + ":" + comment.getUser_info().getNickname());
                replyDialog.setPrefix("@" + comment.getUser_info().getNickname() + "：");
                loadDraftIntoDialog();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void saveDraft(String content) {
        DraftStore.getInstance().saveDraft(type, comment.getRow_id(), comment.getComment_id(), content);
    }

    @Override
    public void clearDraft() {
        DraftStore.getInstance().removeDraft(type, comment.getRow_id(), comment.getComment_id());
    }

    /**
     * Fills the open dialog with the saved draft for this comment, if one exists.
     */
    private void loadDraftIntoDialog() {
        try {
            String draft = DraftStore.getInstance().getDraft(type, comment.getRow_id(), comment.getComment_id());
            if (!UiUtils.isEmpty(draft)) {
                replyDialog.setInputText((CharSequence) draft);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            DraftStore.getInstance().clearAll();
        }
    }

    @Override
    public void sendReply(String content) {
        // The "@nickname：" prefix is prepended here because the dialog's input holds only the
        // typed text.
        content = replyDialog.getPrefix() + content;
        TribeCommentTask.execute(type, comment.getRow_id(), content, comment.getComment_id(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                onResult(code, msg, (TribeCommentTask.CommentDao) result);
            }

            // On failure only a toast is shown, and the dialog stays open with its text.
            public void onResult(int code, String msg, TribeCommentTask.CommentDao result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                } else {
                    // 留言成功
                    UiUtils.showToast((Context) CommentDetailActivity.this, R.string.msg_submit_comment_success);
                    ReplyAdapter replyAdapter = CommentDetailActivity.this.replyAdapter;
                    if (replyAdapter != null) {
                        // The new reply is built from the server result, with the session user as
                        // author, and added locally without reloading the list.
                        ReplyDao replyEntity = new ReplyDao(result.getComment_id(), result.getType(), result.getRow_id(), result.getUserid(), result.getContent(), result.getTo_comment_id(), result.getTo_userid(),
                                result.getCtime(), result.getIs_del(), result.getUpvote_nums(), result.getDownvote_nums(), result.getReply_nums(),
                                new ReplyDao.UserInfoBean(AppSession.getInstance().getUserId(), AppSession.getInstance().getNickname(), AppSession.getInstance().getAvatar(), result.getCtime(), "", ""));

                        replyAdapter.addReply(replyEntity);
                    }
                    if (replyDialog != null && replyDialog.isShowing()) {
                        replyDialog.dismiss();
                    }
                    // The count goes up by one for the new reply, and both texts are refreshed.
                    replyCount++;
                    CommentDetailActivity.this.updateReplyCountTitle();
                }
            }
        }, CommentDetailActivity.this);

    }

    /**
     * Request code that onActivityResult matches to pick up the result of the at-user picker.
     */
    public static final int REQUEST_CODE_AT_USER = 2;

    @Override
    public void openAtSomeone() {
        TribeAtSomeoneActivity.startForResult(this, null, REQUEST_CODE_AT_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked name goes into the reply dialog when it is showing, otherwise into the
        // adapter's inline input if that is open. An empty name is ignored.
        if (requestCode == REQUEST_CODE_AT_USER) {
            if (resultCode == RESULT_OK) {
                String selectedUserId = data.getStringExtra("selected_user_id");
                String selectedUserName = data.getStringExtra("selected_user_name");
                if (TextUtils.isEmpty(selectedUserName)) {
                    return;
                }
                if (replyDialog != null && replyDialog.isShowing()) {
                    replyDialog.insertAtUser(selectedUserName);
                } else if (replyAdapter != null && replyAdapter.isInputShowing()) {
                    replyAdapter.insertAtUser(selectedUserId, selectedUserName);
                }
            }
        }
    }


    @Override
    public void onStop() {
        keepState = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        keepState = true;
        super.onDestroy();
    }

    /**
     * Deletes the reply at the given adapter position on the server, then removes it locally by
     * id.
     */
    @Override
    public void deleteReply(int position) {
        ReplyDao reply = replyAdapter.getItem(position);
        if (!UiUtils.isEmpty(reply.getComment_id())) {
            DeleteCommentTask.execute(reply.getComment_id(), new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String msg, Object result) {
                    onResult(code, msg, (ResultDao) result);
                }

                public void onResult(int code, String msg, ResultDao result) {
                    if (Result.isFail(code)) {
                        UiUtils.showToast((Context) CommentDetailActivity.this, msg);
                    } else {
                        UiUtils.showToast((Context) CommentDetailActivity.this, R.string.msg_delete_success);
                        replyAdapter.removeReply(reply.getComment_id());
                        // A removed reply takes its nested replies with it. Example: replyCount 10
                        // and a reply with reply_nums 2 gives 10 - 3 = 7.
                        if (replyCount > 0) {
                            replyCount -= reply.getReply_nums() + 1;
                        } else {
                            replyCount = 0;
                        }
                        updateReplyCountTitle();
                    }
                }
            }, null);
        }
    }

    @Override
    public void onReplyAdded() {
        replyCount++;
        updateReplyCountTitle();
    }

    /**
     * Switches between the empty view and the scroll content; emptyType is applied only when
     * switching to empty, and loadComment uses 2 for no permission and 3 for errors.
     */
    private void setEmptyState(boolean empty, int emptyType) {
        if (empty) {
            mEmptyView.setState(emptyType, (CharSequence) null);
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
        // Logs a page view event each time the screen resumes, named by the class's simple name.
        Analytics.onEvent(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
    }


}
