/*
 * Shows one news article and its discussion in a single hosted fragment. Static launchers put a
 * NewsBrief, a comment id and a share flag into the intent. The fragment reads them in
 * onCreateView, then bindViews wires every listener before loadNewsDetail fetches the article.
 * That fetch's callback fills in the text, the vote buttons and the share mode, and only then
 * starts loadComments, because the comment request needs the loaded detail's id. The fields
 * newsDetail, comments and commentId are shared between these callbacks. Most actions return early
 * while newsDetail is still null. showReplyDialog must set commentId before submitComment sends
 * it.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.customview.NewsCommentAdaptor;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.WebImageSupport;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TipDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.ManagerOperationTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.CommentList;
import com.ralrinia.app.protocol.news.CommentResult;
import com.ralrinia.app.protocol.news.NewsBrief;
import com.ralrinia.app.protocol.news.NewsComment;
import com.ralrinia.app.protocol.news.NewsCommentsTask;
import com.ralrinia.app.protocol.news.NewsDetail;
import com.ralrinia.app.protocol.news.NewsDetailTask;
import com.ralrinia.app.protocol.news.NewsShareDao;
import com.ralrinia.app.protocol.news.SubmitCommentTask;
import com.ralrinia.app.protocol.news.VoteResult;
import com.ralrinia.app.protocol.news.VoteTask;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.ToggleButtonGroupCornerMarkButton;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * News detail activity
 */
public class NewsDetailActivity extends BaseActivity implements TextInputLightDialog.InputDismissListener {

    /**
     * Launch the news detail page with a brief built from the given values
     *
     * @param context The context which page jump from
     * @param uuid    The uuid of the news
     * @param title   Used as the brief's title and share text
     * @param source  Unused
     * @param isShare Should this page support shareIcon earning mode
     */
    public static void startNewsDetailWithBrief(final Context context, final String uuid, final String title, final String source, boolean isShare) {
        // Builds a brief that holds only the id and the title, reusing the title as shareText; the
        // source argument is never read.
        NewsBrief newsBrief = new NewsBrief();
        newsBrief.id = uuid;
        newsBrief.title = title;
        newsBrief.shareText = title;
        // Passes "0" as the comment id. The fragment treats any non-null id as a scroll target, so
        // this still schedules a scroll that moves only if a loaded comment has id "0".
        launchNewsDetail(context, newsBrief, "0", isShare);
    }

    /**
     * Launch the news detail page by news id
     *
     * @param context The context which page jump from
     * @param id      The id of the news
     * @param isShare Should this page support shareIcon earning mode
     */
    public static void startNewsDetail(final Context context, final String id, boolean isShare) {
        // "0" means no particular comment to scroll to. The brief built downstream carries only
        // the id, so the title and shareText stay unset.
        startNewsDetailFromId(context, id, "0", isShare);
    }

    /**
     * Launch the news detail page by news id
     *
     * @param context The context which page jump from
     * @param id      The id of the news
     * @param commentId scroll list view to the comment id position
     */
    public static void startNewsDetailWithComment(final Context context, final String id, final String commentId) {
        // Share-earn mode is off here. The comment id is used about 2.5 seconds after the comments
        // load, to scroll the page to that comment.
        startNewsDetailFromId(context, id, commentId, false);
    }

    /**
     * Only the id goes into the brief; everything shown on the page comes from the detail fetched
     * by that id.
     */
    public static void startNewsDetailFromId(final Context context, final String id, final String commentId, boolean isShare) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        NewsBrief newsBrief = new NewsBrief();
        newsBrief.id = id;
        // The fragment reads the extras back under exactly these keys ("brief", "comment_id",
        // "is_share"), so the keys must stay in sync with onCreateView.
        intent.putExtra("brief", newsBrief);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("is_share", isShare);
        // setFlags replaces any existing flags with CLEAR_TOP alone. If a NewsDetailActivity is
        // already in the task, the activities above it are finished. No new-task flag is added, so
        // the caller's context is expected to be an Activity.
        intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Launch the news detail page with a news brief
     *
     * @param context   The context which page jump from
     * @param brief     The brief of the news
     * @param commentId scroll list view to the comment id position
     * @param isShare   Should this page support shareIcon earning mode
     */
    public static void launchNewsDetail(final Context context, final NewsBrief brief, final String commentId, boolean isShare) {
        // The brief travels as a Serializable extra and is read back with getSerializableExtra, so
        // NewsBrief must stay serializable.
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("brief", brief);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("is_share", isShare);
        // Same flag handling as startNewsDetailFromId: CLEAR_TOP replaces all other intent flags.
        intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // A new NewsDetailFragment is passed to the container only on a fresh start. When the
        // activity is re-created with saved state, this step is skipped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a().a(R.id.container, new NewsDetailFragment()).i();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to ShareHelper, so share flows started from this screen can
        // complete.
        ShareHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Nothing needs doing on dismissal, because the fragment's draft listener already submits and
     * closes the reply dialog.
     */
    @Override
    public void onInputDismissed() {
    }

    /**
     * Shows the news content, votes, tips and comments.
     */
    public static class NewsDetailFragment extends Fragment {
        private TextView commentCountView;
        private TextView titleView;
        private TextView noCommentView;
        private TextView sourceView;
        private TextView timeView;
        private WebView webView;
        private ImageView adImageView;
        private ListView commentListView;
        private NewsCommentAdaptor commentAdapter;
        /**
         * The fragment owns this list and passes it to the adapter through setComments. Loads and
         * local inserts change it in place.
         */
        private List<NewsComment> comments;
        private Button inputCommentButton;
        private LinearLayout tipGroup;
        private Button tipButton;
        private IconTextView shareIcon;
        private TextView shareEarnView;
        private TextView tipDetailView;
        private ToggleButtonGroupCornerMarkButton longCountButton;
        private ToggleButtonGroupCornerMarkButton shortCountButton;
        private ShareDialog shareDialog;
        /**
         * Parent id for the next submitted comment: "0" means a top-level post, otherwise it is
         * the id of the comment being replied to.
         */
        private String commentId = "0";
        private NewsBrief brief;
        private String replyText = "";
        /**
         * Null until the first detail fetch succeeds. Tips, donor list, sharing and voting all
         * return early while it is null.
         */
        private NewsDetail newsDetail;
        /**
         * Starts from the intent extra, then is overwritten by the server's value once the detail
         * loads.
         */
        private boolean isShare;
        private TextView longCountView, shortCountView;
        private Toolbar toolbar;
        private ScrollView scrollView;
        private View rootView;
        /**
         * Comment id from the intent. It is cleared after the first delayed scroll, so later
         * reloads do not scroll again.
         */
        private String commentIdToScroll;
        private TextView hideView;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // After a successful tip, the detail is fetched again so the author tip block reflects
            // it. The comments are then reloaded with append set, which scrolls to the end. Title,
            // counts and vote buttons are not re-bound here.
            if (requestCode == TipDialog.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (brief != null && rootView != null) {
                    NewsDetailTask task = new NewsDetailTask();
                    task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(Object result) {
                            // The request can finish after the fragment is detached, when
                            // getActivity() would be null; such results are dropped.
                            if (!isAdded()) return;
                            if (result != null) {
                                newsDetail = (NewsDetail) result;
                                showAuthorTip(newsDetail);
                                loadComments(newsDetail, true);
                            }
                        }
                    });
                    task.execute(brief.id);
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // List and adapter are created here, before onCreateView, because bindViews attaches
            // views to the adapter and the list view.
            comments = new ArrayList<>();
            commentAdapter = new NewsCommentAdaptor(getActivity());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            toolbar = UiUtils.setupToolbar((BaseActivity) getActivity(), R.string.title_activity_news_detail, true);
            ((BaseActivity) getActivity()).getSupportActionBar().d(false);
            if (toolbar != null) {
                // These toolbar views are used by the share-mode and manager-hide setup below.
                shareEarnView = (TextView) toolbar.findViewById(R.id.share_earn);
                shareIcon = (IconTextView) toolbar.findViewById(R.id.share);
                hideView = (TextView) toolbar.findViewById(R.id.hide);
            }

            rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            // All three values come from the hosting activity's intent. The share flag defaults to
            // false when absent.
            brief = (NewsBrief) getActivity().getIntent().getSerializableExtra("brief");
            commentIdToScroll = getActivity().getIntent().getStringExtra("comment_id");
            isShare = getActivity().getIntent().getBooleanExtra("is_share", false);
            // Picks the initial share control from the intent. loadNewsDetail can later switch to
            // earn mode if the server says so, but nothing switches back to icon mode.
            if (isShare) {
                showShareEarnMode();
            } else {
                showShareIconMode();
            }
            // Views and listeners must exist before loadNewsDetail, whose callback writes into
            // them.
            bindViews(rootView);
            loadNewsDetail(rootView, brief);

            return rootView;
        }

        private void bindViews(View rootView) {
            scrollView = (ScrollView) rootView.findViewById(R.id.content);
            titleView = (TextView) rootView.findViewById(R.id.title);
            sourceView = (TextView) rootView.findViewById(R.id.source);
            sourceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the source URL set in bindNewsDetail. Before the detail loads,
                    // or when there is no URL, the click does nothing.
                    if (v.getTag() == null) return;
                    UiUtils.openUrl(getContext(), v.getTag().toString());
                }
            });
            commentCountView = (TextView) rootView.findViewById(R.id.comment_count);
            noCommentView = (TextView) rootView.findViewById(R.id.no_comment);
            commentAdapter.setNoCommentView(noCommentView);
            commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting defers the read until after layout, so the ad image's top is current
                    // when the outer ScrollView scrolls to it.
                    commentListView.post(new Runnable() {
                        @Override
                        public void run() {
                            int adTop = adImageView.getTop();
                            scrollView.smoothScrollTo(0, adTop);
                        }
                    });
                }
            });
            timeView = (TextView) rootView.findViewById(R.id.time);
            webView = (WebView) rootView.findViewById(R.id.webView);
            webView.setWebChromeClient(new WebChromeClient());
            // JavaScript must be on for the image-click script injected in onPageFinished to run.
            webView.getSettings().setJavaScriptEnabled(true);
            /**
             * 通过webview对图片加载的方法进行重写
             */
            webView.addJavascriptInterface(new WebImageSupport.ImageListener(getActivity()), "imagelistener");
            // setMixedContentMode exists only from API 21, hence the version checks around it.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 21) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    webView.getSettings().setMixedContentMode(
                            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true while detached stops the WebView from navigating on its own.
                    if (getActivity() == null) return true;
                    // Links the app recognises are handled in place. Any other URL opens in
                    // WebViewActivity, so the article view never leaves its own content.
                    boolean isLocalLink = UiUtils.handleAppLink(getActivity(), url);
                    //not goto local app
                    if (!isLocalLink) {
                        WebViewActivity.start(getActivity(), url);
                    }
                    //whether is or not,always return true.if return false,will goto default web browser.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Runs after each page load. It attaches a click handler to every img element,
                    // and the handler passes the image's src to the Java interface registered
                    // above.
                    webView.loadUrl("javascript:(function(){"
                            + "var objs = document.getElementsByTagName(\"img\"); "
                            + "for(var i=0;i<objs.length;i++)  " + "{"
                            + "    objs[i].onclick=function() " + "     { "
                            + "         window.imagelistener.openImage(this.src); " + "     }"
                            + "  }" + "})()");
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // Any page load that hits a certificate error is cancelled rather than
                    // continued.
                    if (handler != null) {
                        handler.cancel();
                    }
                }
            });


            adImageView = (ImageView) rootView.findViewById(R.id.ad);
            commentListView = (ListView) rootView.findViewById(R.id.comment_list);
            // The list shows whatever the adapter was last given through setComments, or through
            // notifyDataSetChanged after in-place changes.
            commentListView.setAdapter(commentAdapter);

            inputCommentButton = (Button) rootView.findViewById(R.id.input_comment);
            inputCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commenting requires login. Passing null opens the dialog for a top-level
                    // post, which resets commentId to "0".
                    if (!AppSession.getInstance().isLoggedIn()) {
                        UiUtils.promptLogin(getActivity());
                        return;
                    }
                    showReplyDialog(null);
                }
            });
            tipGroup = (LinearLayout) rootView.findViewById(R.id.tip_group);

            tipButton = (Button) rootView.findViewById(R.id.tip);
            tipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tipping also requires login. showTipDialog adds its own checks that the
                    // detail is loaded and tippable.
                    if (!AppSession.getInstance().isLoggedIn()) {
                        UiUtils.promptLogin(getActivity());
                        return;
                    }
                    showTipDialog();

                }
            });
            tipDetailView = (TextView) rootView.findViewById(R.id.tip_detail);
            tipDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the donor list for this article, but only after the detail has loaded.
                    if (newsDetail == null) return;
                    DonorListActivity.launch(getActivity(), 0, newsDetail.id, -1, 20);
                }
            });
            // Replying from a row passes that comment along, so the next submission is sent with
            // its id as the parent.
            commentAdapter.setOnReplyClickListener(new NewsCommentAdaptor.OnReplyClickListener() {
                @Override
                public void onReplyClick(NewsComment comment) {
                    showReplyDialog(comment);
                }
            });
            longCountView = (TextView) rootView.findViewById(R.id.long_count);
            shortCountView = (TextView) rootView.findViewById(R.id.short_count);

            webView.requestFocus();
            // Only managers see the hide action. It sends a "hide" operation on type "news" for
            // the current brief's id.
            if (AppSession.getInstance().isManager()) {
                hideView.setVisibility(View.VISIBLE);
                hideView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (getActivity() != null) {
                            ManagerOperationTask.managerOperation(brief.id, "news", "hide", "", getActivity());
                        }
                    }
                });
            } else {
                hideView.setVisibility(View.GONE);
            }
        }

        private void showTipDialog() {
            if (newsDetail == null) return;
            // canTip() gates the dialog. The tip dialog is started for a result on this fragment,
            // so TipDialog.REQUEST_CODE comes back to this fragment's onActivityResult.
            if (!newsDetail.canTip()) return;
            TipDialog.showForResult(this,
                    TipDialog.REQUEST_CODE, newsDetail.author.id, newsDetail.id);

        }

        private void showReplyDialog(NewsComment comment) {
            String label = "";
            if (comment != null) {
                // commentId is set to the comment when replying to it. A new top-level post resets
                // it to "0".
                commentId = UiUtils.isEmpty(comment.id) ? "0" : comment.id;
                // The hint reads as the reply string followed by name(userId), showing whom the
                // reply targets.
                label = getString(R.string.replay) + comment.userName + "(" + comment.userId + ")";
                replyText = "";
            } else {
                commentId = "0";
            }
            // One dialog is made per open. The listener below submits and dismisses it when the
            // draft is reported.
            final TextInputLightDialog dialog = new TextInputLightDialog(getActivity(), 1, 300, false);
            dialog.setHint(label);
            dialog.setOnDraftChangeListener(new TextInputLightDialog.OnDraftChangeListener() {
                @Override
                public void onDraftChanged(String text) {
                    // Submits the dialog's current text, read with getText(), rather than the
                    // callback's argument, then closes the dialog.
                    replyText = dialog.getText();
                    submitComment(replyText);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }

        private void submitComment(final String content) {
            // Empty text sends nothing and only shows a message. commentId keeps its value until
            // showReplyDialog sets it again.
            if (UiUtils.isEmpty(content)) {
                UiUtils.showMessage(getActivity(), R.string.msg_comment_too_short);
                return;
            }

            SubmitCommentTask task = new SubmitCommentTask();
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    // Drop results that arrive after the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }
                    // Any result other than a CommentResult would fail this cast, so
                    // SubmitCommentTask must deliver that type or null.
                    CommentResult commentResult = (CommentResult) result;
                    if (commentResult != null && commentResult.isSuccess()) {
                        // A successful post is added to the list locally without a reload.
                        // commentId and replyText then reset, so the next post defaults to top
                        // level.
                        addCommentToList(commentResult, content);
                        UiUtils.showMessage(getActivity(), R.string.msg_submit_comment_success);
                        commentId = "0";
                        replyText = "";
                    } else if (commentResult != null && commentResult.message != null) {
                        UiUtils.showMessageText(getActivity(), commentResult.message);
                    } else {
                        UiUtils.showMessage(getActivity(), R.string.msg_submit_comment_fail);
                    }
                }
            });
            // commentId is read when the task starts, so it holds whatever the last
            // showReplyDialog call set.
            task.execute(brief.id, commentId, content);
        }

        private void addCommentToList(CommentResult commentResult, String fallbackContent) {
            // parentId "0" means a top-level comment, which is appended to the end of the list.
            // parentId and every comment id must be non-null for these equals calls.
            if (commentResult.parentId.equals("0")) {
                NewsComment comment = NewsComment.fromResult(commentResult, fallbackContent, "0");
                comments.add(comment);
                commentAdapter.setComments(comments);
            } else {
                for (int i = 0; i < comments.size(); i++) {
                    NewsComment comment = comments.get(i);
                    if (comment != null) {
                        if (comment.id.equals(commentResult.parentId)) {
                            if (comment.replies == null) {
                                comment.replies = new ArrayList<>();
                            }
                            // Replies change a nested list, so the adapter is notified instead of
                            // being given a new list.
                            comment.replies.add(NewsComment.fromResult(commentResult, fallbackContent, comment.id));
                            commentAdapter.notifyDataSetChanged();
                            return;
                        } else if (comment.replies != null) {
                            for (int j = 0; j < comment.replies.size(); j++) {
                                NewsComment child = comment.replies.get(j);
                                if (child != null && child.id.equals(commentResult.parentId)) {
                                    comment.replies.add(NewsComment.fromResult(commentResult, fallbackContent, comment.id));
                                    commentAdapter.notifyDataSetChanged();
                                    return;

                                }
                            }
                        }
                    }
                }
            }
        }


        private void showShareEarnMode() {
            // Earn mode hides the plain share icon and shows the earn label. Both controls lead to
            // the same onShareClicked.
            shareIcon.setVisibility(View.GONE);
            shareEarnView.setVisibility(View.VISIBLE);
            shareEarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClicked();
                }
            });
        }

        private void showShareIconMode() {
            shareIcon.setVisibility(View.VISIBLE);
            shareEarnView.setVisibility(View.GONE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClicked();
                }
            });
        }


        /**
         * In earn mode a guest first sees a login tip. The dialog's negative button dismisses it
         * and still goes on to share. Logged-in users and plain share mode share directly.
         */
        private void onShareClicked() {
            if (isShare) {
                if (!AppSession.getInstance().isLoggedIn()) {
                    final AlertDialog dialog = UiUtils.showAlert(getActivity(), R.string.msg_share_no_login_tips);
                    Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            requestShare();
                        }
                    });
                } else {
                    requestShare();
                }
            } else {
                requestShare();
            }
        }

        private void requestShare() {
            // Stops a second share dialog from opening while one is showing. Sharing also needs
            // the loaded detail.
            if (shareDialog != null && shareDialog.isShowing()) {
                return;
            }
            if (newsDetail == null) return;
            // Asks the server for "news" share info. The answer, including the QR url, decides
            // whether the dialog appears at all.
            GetShareUrlTask.execute("news", new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int responseStatus, String errorMessage, Object result) {
                    handleShareInfo(responseStatus, errorMessage, (ShareInfoDao) result);
                }

                public void handleShareInfo(int responseStatus, String errorMessage, ShareInfoDao shareInfoDao) {
                    if (!isAdded()) return;
                    // A failure shows the error text, but a non-null result is still used if the
                    // server sent one.
                    if (Result.isFail(responseStatus)) {
                        UiUtils.showMessageText(getActivity(), errorMessage);
                    }
                    if (shareInfoDao == null) return;
                    // without a QR code url the share dialog is not shown
                    if (UiUtils.isEmpty(shareInfoDao.getQrUrl())) {
                        return;
                    }
                    // Share content is built from the loaded detail's fields. The dialog also gets
                    // the brief's shareText, which is set only when the page was opened through
                    // startNewsDetailWithBrief or a brief that carried it.
                    NewsShareDao newsShareDao = new NewsShareDao("news",
                            newsDetail.title, newsDetail.content, newsDetail.time, newsDetail.commentCount,
                            newsDetail.source, newsDetail.coverImage, newsDetail.id);
                    shareDialog = new ShareDialog(getActivity(), newsDetail.title, newsDetail.content, newsDetail.getShareUrl(), brief.shareText, false);
                    shareDialog.setShowQrCode(true);
                    shareDialog.setShareContent(newsShareDao, shareInfoDao, true);

                    // The new dialog is shown only if it is not already showing.
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }

                }
            }, getActivity());

        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs the screen under this fragment's simple class name.
            Analytics.trackScreen(getActivity(), Analytics.SCREEN_NAME, this
                    .getClass().getSimpleName());

            // Resumes the WebView through a reflective call. Any lookup or invocation failure is
            // printed and ignored, so the fragment's resume still completes.
            try {
                webView.getClass()
                        .getMethod("onResume")
                        .invoke(webView, (Object[]) null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void loadNewsDetail(final View rootView, NewsBrief brief) {
            NewsDetailTask task = new NewsDetailTask();
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    // Drop late results after detach.
                    if (!isAdded()) return;
                    if (result != null) {
                        newsDetail = (NewsDetail) result;
                        // The server's share flag replaces the intent's. A true value switches the
                        // toolbar to earn mode.
                        isShare = newsDetail.isShare;
                        if (isShare) {
                            showShareEarnMode();
                        }
                        // Order matters: text and HTML first, then vote buttons, then comments.
                        // loadComments needs this newsDetail's id.
                        bindNewsDetail(newsDetail);
                        bindCountButtons(rootView, newsDetail);
                        loadComments(newsDetail, false);
                    }
                }
            });
            // With no brief or id no request is made, so the page keeps its bound but empty views.
            if (brief != null && brief.id != null) {
                task.execute(brief.id);
            }

        }


        private void loadComments(NewsDetail newsDetail, final boolean isAppend) {
            NewsCommentsTask task = new NewsCommentsTask();

            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    // Drop late results after detach.
                    if (!isAdded()) return;
                    if (result != null) {
                        CommentList list = (CommentList) result;
                        Iterator<NewsComment> iterator = list.iterator();
                        //if load new comments,clear old list avoiding duplicated.
                        if (iterator.hasNext()) {
                            comments.clear();
                            while (iterator.hasNext()) {
                                NewsComment comment = iterator.next();
                                comments.add(comment);
                            }
                            commentAdapter.setComments(comments);
                            // Set only on the reload after a tip. It brings the end of the page
                            // into view.
                            if (isAppend) {
                                UiUtils.scrollToEnd(scrollView);
                            }
                        }
                        //if open comment detail view,scroll to the comment after comment list loaded!
                        if (commentIdToScroll != null) {
                            // The 2.5 second delay lets the list lay out its rows before their
                            // positions are read. The target is then cleared so this happens once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToComment(commentIdToScroll);
                                    commentIdToScroll = null;
                                }
                            }, 2500);

                        }
                    }
                }
            });
            // Requested by the detail's id, not the brief's, so this runs only after a successful
            // detail load.
            task.execute(newsDetail.id);
        }

        /**
         * Searches top-level comments and then each one's replies. A match among the replies
         * scrolls to the row of the top-level comment that holds it. The offset is the list's top
         * plus the row's top: for example, a list at 1200 px and a row at 340 px scroll the page
         * to 1540. The search stops at the first match, and no scroll happens if the row view is
         * null.
         */
        private void scrollToComment(String commentId) {
            for (int i = 0; i < comments.size(); i++) {
                NewsComment comment = comments.get(i);
                if (comment != null && comment.id.equals(commentId)) {
                    View view = UiUtils.getViewByPosition(commentListView, i);
                    if (view != null) {
                        scrollView.smoothScrollTo(0, commentListView.getTop() + view.getTop());
                    }
                    return;
                } else if (comment != null && comment.replies != null) {
                    for (int j = 0; j < comment.replies.size(); j++) {
                        NewsComment c = comment.replies.get(j);
                        if (c != null && c.id.equals(commentId)) {
                            View view = UiUtils.getViewByPosition(commentListView, i);
                            if (view != null) {
                                scrollView.smoothScrollTo(0, commentListView.getTop() + view.getTop());
                            }
                            return;
                        }
                    }
                }
            }
        }

        private void bindNewsDetail(NewsDetail newsDetail) {
            titleView.setText(newsDetail.title);
            sourceView.setText(newsDetail.source);
            sourceView.setTag(newsDetail.sourceUrl);
            // Shown as the comment string followed by the count in parentheses, for example "(12)"
            // for 12 comments.
            commentCountView.setText(getString(R.string.comment) + " (" + String.valueOf(newsDetail.commentCount) + ")");
            timeView.setText(NumberUtils.formatTime(newsDetail.time));

            /**
             * 通过webview新闻内容
             */
            String dataStr = "<!DOCTYPE html>"
                    + "<html><head>"
                    + "<style>a{color:" + UiUtils.colorToHex(UiUtils.getAttrColor(getActivity(), R.attr.text_link)) + ";text-decoration:underline; } </style>"
                    + "</head>"
                    + "<body style='line-height:180%;font-weight:0;padding:0;margin:0;background:"
                    + UiUtils.colorToHex(UiUtils.getAttrColor(getActivity(), R.attr.background1))
                    + ";color:"
                    + UiUtils.colorToHex(UiUtils.getAttrColor(getActivity(), R.attr.text_normal))
                    + ";font-size:"
                    + AppSession.getInstance().getFontSizePercent()
                    + "%;'>"
                    + newsDetail.content
                    + "</body>"
                    + "</html>";
            // The article body is wrapped in a page whose link, background and text colours come
            // from theme attributes converted to hex. The font size is the session's percent, so
            // 120 gives font-size:120%. The content is inserted as HTML with a null base URL.
            webView.loadDataWithBaseURL(null, dataStr, "text/html", "utf-8", null);


            // The ad block is wired only when the detail carries an ad.
            if (newsDetail.ad != null) {
                ImageLoader.getInstance().displayImage(newsDetail.ad.imageUrl, adImageView);
                final String adUrl = newsDetail.ad.link;
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // App links are handled directly. Other ad links need login and then open
                        // in NewWebViewActivity. A guest returns before the analytics event, so
                        // only handled or opened clicks with a non-empty url are tracked.
                        boolean isCaught = UiUtils.handleAppLink(getActivity(), adUrl);
                        if (!isCaught) {
                            if (!AppSession.getInstance().isLoggedIn()) {
                                LoginOrSignupActivity.start(getActivity());
                                return;
                            }
                            NewWebViewActivity.startWebViewShare(getActivity(), "", adUrl, "", "", false, false);
                        }
                        if (!UiUtils.isEmpty(adUrl)) {
                            Analytics.trackEvent(Analytics.CATEGORY_AD, Analytics.ACTION_CLICK, adUrl);
                        }
                    }
                });
            }
            // Also called after a tip result, with the re-fetched detail.
            showAuthorTip(newsDetail);


        }

        private void showAuthorTip(NewsDetail newsDetail) {
            // The tip group is only ever made visible here, never hidden, so once shown it stays
            // for this view.
            if (newsDetail.canTip()) {
                tipGroup.setVisibility(View.VISIBLE);
                TextView textView = (TextView) tipGroup.findViewById(R.id.tip_text);
                textView.setText(String.format(getString(R.string.fmt_author), newsDetail.author.name));
                // This is the same donor-list link bound in bindViews, looked up inside the tip
                // group and underlined.
                TextView tipDetailView = (TextView) tipGroup.findViewById(R.id.tip_detail);
                UiUtils.underlineText(tipDetailView);
            }
        }

        private void bindCountButtons(View rootVew, NewsDetail newsDetail) {
            longCountButton = (ToggleButtonGroupCornerMarkButton) rootVew.findViewById(R.id.btnLongCount);
            shortCountButton = (ToggleButtonGroupCornerMarkButton) rootVew.findViewById(R.id.btnShortCount);
            // Corner marks show the long and short totals from the detail.
            setCornerMarks(newsDetail.longCount, newsDetail.shortCount);

            // vote state: 0 none, 1 long, 2 short
            switch (newsDetail.voteState) {
                case 0:
                    longCountButton.setChecked(false);
                    shortCountButton.setChecked(false);
                    break;
                case 1:
                    longCountButton.setChecked(true);
                    shortCountButton.setChecked(false);
                    break;
                case 2:
                    longCountButton.setChecked(false);
                    shortCountButton.setChecked(true);
                    break;
            }
            // Initial colours are set by hand because the checked-change listeners are attached
            // only further down. Checked buttons use the session's long or short colour; unchecked
            // ones use the secondary text colour.
            if (longCountButton.isChecked()) {
                longCountButton.setTextColor(AppSession.getInstance().getLongColor());
            } else {
                longCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
            }

            if (shortCountButton.isChecked()) {
                shortCountButton.setTextColor(AppSession.getInstance().getShortColor());
            } else {
                shortCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
            }
            longCountButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A guest's click is undone by unchecking, and a login prompt is shown instead
                    // of a vote.
                    if (!AppSession.getInstance().isLoggedIn()) {
                        longCountButton.setChecked(false);
                        UiUtils.promptLogin(getActivity());
                        return;
                    }
                    // 1 votes long; the short button below sends 2.
                    submitVote(1);
                }
            });
            shortCountButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!AppSession.getInstance().isLoggedIn()) {
                        shortCountButton.setChecked(false);
                        UiUtils.promptLogin(getActivity());
                        return;
                    }
                    submitVote(2);
                }
            });
            // From here on, the colours follow every change to the checked state, including the
            // unchecking done for guests.
            longCountButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        longCountButton.setTextColor(AppSession.getInstance().getLongColor());
                    } else {
                        longCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
                    }
                }
            });
            shortCountButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        shortCountButton.setTextColor(AppSession.getInstance().getShortColor());
                    } else {
                        shortCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
                    }
                }
            });

        }

        private void setCornerMarks(int longCount, int shortCount) {
            longCountButton.setCornerMark(longCount);
            shortCountButton.setCornerMark(shortCount);
        }

        /**
         * Returns without voting until the detail has loaded. Type 0 is ignored. Type 1 sends a
         * long vote, and any other non-zero type sends a short one.
         */
        private void submitVote(int type) {
            if (newsDetail == null) {
                return;
            }
            if (type == 0) {
                return;
            }
            VoteTask voteTask = new VoteTask(type == 1, newsDetail.id);
            voteTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    if (!isAdded()) {
                        return;
                    }
                    VoteResult voteResult = (VoteResult) result;
                    // Only the corner counts are updated from the server's totals. The buttons'
                    // checked state stays as the click left it.
                    if (voteResult != null && voteResult.isSuccess()) {

                        setCornerMarks(voteResult.longCount, voteResult.shortCount);
                    }
                }
            });
            voteTask.execute();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Pauses the WebView along with the fragment. The reflective call after it prints and
            // ignores any failure, so the fragment's pause still completes.
            webView.onPause();
            try {
                webView.getClass()
                        .getMethod("onPause")
                        .invoke(webView, (Object[]) null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
