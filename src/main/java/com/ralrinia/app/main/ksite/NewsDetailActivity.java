/*
 * Shows one news item in an activity that hosts a single fragment. The fragment loads a topic by
 * id, renders its HTML body in a WebView, and lists its comments, with replies, long/short voting,
 * tipping, sharing and an admin hide action. The startActivity overloads pack a Brief, a target
 * comment id and a share-reward flag into the intent. onCreateView reads these, binds views in
 * initViews and calls showNews, whose GetTopicTask callback stores mTopic, fills the screen and
 * then starts GetCommentsTask. The tip, vote and share handlers return early until mTopic is set,
 * and each async callback checks isAdded before touching views.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarketRecommendAdapter;
import com.ralrinia.app.customview.NewsCommentAdaptor;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.listener.ClickPicJavascriptInterface;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.dialog.TipDialog;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.ManagerOperationTask;
import com.ralrinia.app.protocol.btckan.common.dao.RecommendMarketDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.Brief;
import com.ralrinia.app.protocol.news.Comment;
import com.ralrinia.app.protocol.news.CommentResult;
import com.ralrinia.app.protocol.news.Comments;
import com.ralrinia.app.protocol.news.GetCommentsTask;
import com.ralrinia.app.protocol.news.GetTopicTask;
import com.ralrinia.app.protocol.news.LongShortCount;
import com.ralrinia.app.protocol.news.SetLongShortCountTask;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.protocol.news.SubmitCommentTask;
import com.ralrinia.app.protocol.news.Topic;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.ToggleButtonGroupCornerMarkButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only hosts PlaceholderFragment and forwards activity results; the OnInputAtListener callback has
 * an empty body.
 */
public class NewsDetailActivity extends BaseActivity implements TextInputLightDialog.OnInputAtListener {

    /**
     * The only overload that puts an image into the Brief; mBrief.thumb later becomes the
     * thumbnail handed to ShareDialog. It passes "0" as the comment id.
     */
    public static void startActivity(Context context, String id, String image, String thumb, boolean gotoShare) {
        Brief brief = new Brief();
        brief.id = id;
        brief.image = image;
        brief.thumb = image;
        startActivity(context, brief, "0",gotoShare);
    }

    /**
     * Delegates with comment id "0".
     */
    public static void startActivity(Context context, String id, boolean gotoShare) {
        startActivity(context, id, "0", gotoShare);
    }

    /**
     * Opens the item without share-reward mode.
     */
    public static void startActivity(Context context, String id, String commentId) {
        startActivity(context, id, commentId, false);
    }


    /**
     * The Brief carries only the id. The extra keys "brief", "comment_id" and "is_share" must
     * match the ones read in onCreateView. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
     * existing instance in the task, so the stack does not grow when items are opened from each
     * other.
     */
    public static void startActivity(Context context, String id, String commentId, boolean gotoShare) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        Brief brief = new Brief();
        brief.id = id;
        intent.putExtra("brief", brief);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("is_share", gotoShare);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The Brief is read back with getSerializableExtra, so it must be Serializable; any image and
     * thumb it holds survive into the fragment.
     */
    public static void startActivity(Context context, Brief brief, String commentId, boolean gotoShare) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("brief", brief);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("is_share", gotoShare);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would put two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super must run so that results of requests the fragment started, such as the tip dialog,
        // still reach PlaceholderFragment.onActivityResult.
        super.onActivityResult(requestCode, resultCode, data);

        // ensure sharer callback to us
        Share.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Intentionally empty; no @-mention handling is done on this screen.
     */
    @Override
    public void onInputAt() {
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Built in the share-info callback and replaced on each share request made while it is not
         * showing.
         */
        private ShareDialog mShareDialog;
        /**
         * Taken from the intent. Its id keys the topic fetch, comment submission and the admin
         * hide call, which therefore work before mTopic arrives.
         */
        private Brief mBrief;
        /**
         * Null until GetTopicTask returns; the tip, vote, share and donor-list handlers check it
         * before acting.
         */
        private Topic mTopic;
        /**
         * The comment id to scroll to, from the intent. It is set to null after the first scroll
         * attempt so that later comment refreshes do not scroll again.
         */
        private String mGotoComment;
        private View mRootView;

        private ScrollView mContent;
        private TextView mTitle;
        private TextView mSource;
        private TextView mTime;
        private TextView mCommentCount;
        private TextView mLongCount;
        private TextView mShortCount;
        private TextView mTipDetail;
        private ToggleButtonGroupCornerMarkButton mLongCountButton;
        private ToggleButtonGroupCornerMarkButton mShortCountButton;//text with number
        private WebView mNewsContent;
        private Button mInputComment;
        private Button mTip;
        private LinearLayout mTipGroup;

        private IconTextView mShareButton;
        private TextView mShareEarnButton;
        private TextView mHide;
        private Toolbar mToolbar;

        private RecyclerView mRecommendMarketRv;
        private MarketRecommendAdapter mMarketRecommendAdapter;
        private TextView no_comment;

        /**
         * Top-level comments, each with an optional reply list. refreshComments replaces the
         * contents and appendReply extends them; the adaptor receives this list through
         * updateList.
         */
        private List<Comment> mCommentListItems;
        private NewsCommentAdaptor mCommentListAdaptor;
        private ListView mCommentListView;
        private ImageView mAd;
        /**
         * Starts from the is_share extra; showNews can switch it on when the topic has share_pay,
         * but nothing switches it back off.
         */
        private boolean mIsShareEarn;//奖励模式
        /**
         * Parent id for the next submitted comment: "0" means top level, otherwise the id of the
         * comment being replied to. It is reset to "0" after a successful submit.
         */
        private String mCommentId = "0";
        /**
         * Text last sent from the input dialog; cleared when a reply target is chosen or a submit
         * succeeds.
         */
        private String mLastComment = "";

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // A successful tip changes the tip totals and may add comments, so the topic is
            // fetched again. Only the tip area and the comments are redrawn, and the view scrolls
            // to the bottom.
            if (requestCode == TipDialog.SHOW_TIP && resultCode == RESULT_OK) {
                // Requires both the Brief and a created view, since the callback updates views
                // found from the root view.
                if (mBrief != null && mRootView != null) {
                    GetTopicTask getTopicTask = new GetTopicTask();
                    getTopicTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(Object result) {
                            if (isAdded()) {
                                if (result != null) {
                                    mTopic = (Topic) result;
                                    refreshTips(mTopic);
                                    refreshComments(mTopic, true);

                                }
                            }
                        }
                    });

                    getTopicTask.execute(mBrief.id);
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The list and adaptor are created here, before onCreateView, because initViews hands
            // mCommentListAdaptor to the ListView and registers its reply listener.
            super.onCreate(savedInstanceState);

            mCommentListItems = new ArrayList<Comment>();
            mCommentListAdaptor = new NewsCommentAdaptor(getActivity());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The share, share-earn and hide controls live in the activity toolbar rather than in
            // this fragment's layout, so they are looked up through the toolbar.
            mToolbar = Misc.initToolbar((BaseActivity) getActivity(), R.string.title_activity_news_detail, true);
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (mToolbar != null) {
                mShareEarnButton = (TextView) mToolbar.findViewById(R.id.share_earn);
                mShareButton = (IconTextView) mToolbar.findViewById(R.id.share);
                mHide = (TextView) mToolbar.findViewById(R.id.hide);
            }

            // Inflate the layout for this fragment
            mRootView = inflater.inflate(R.layout.fragment_news_detail, container, false);

            // Get data
            mBrief = (Brief) getActivity().getIntent().getSerializableExtra("brief");
            // Null when the extra is absent, which disables the delayed scroll in refreshComments.
            mGotoComment = getActivity().getIntent().getStringExtra("comment_id");
            mIsShareEarn = getActivity().getIntent().getBooleanExtra("is_share", false);

            // The initial button comes from the extra; showNews may switch to the share-earn
            // button once the topic reports share_pay.
            if (mIsShareEarn) {//有奖励模式
                showShareEarnButton();
            } else {
                showShareButton();
            }

            // Initialize views
            initViews(mRootView);

            // Show News
            showNews(mRootView, mBrief);

            return (mRootView);
        }


        /**
         * Binds every view that does not depend on the topic and attaches its listeners. Topic
         * data is filled in later by refreshContent, refreshTips and refreshButtons. The
         * long/short buttons are bound in refreshButtons, not here.
         */
        private void initViews(View rootView) {
            mContent = (ScrollView) rootView.findViewById(R.id.content);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            mSource = (TextView) rootView.findViewById(R.id.source);
            mSource.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag holds the source link set in refreshContent; before the topic loads
                    // it is null, so the click is only tracked. Every exit path of these handlers
                    // calls trackViewOnClick.
                    if (v.getTag() == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        return;
                    }
                    Misc.startExternalBrowser(getContext(), v.getTag().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            mCommentCount = (TextView) rootView.findViewById(R.id.comment_count);
            mRecommendMarketRv = rootView.findViewById(R.id.recommend_market_rv);
            no_comment = (TextView) rootView.findViewById(R.id.no_comment);
            mCommentListAdaptor.setNo_comment(no_comment);
            mCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Posted so that the scroll reads mAd.getTop() after any pending layout pass,
                    // then scrolls the outer ScrollView so the ad view's top edge is at the top of
                    // the screen.
                    mCommentListView.post(new Runnable() {
                        @Override
                        public void run() {
                            int top = mAd.getTop();
                            mContent.smoothScrollTo(0, top);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            mTime = (TextView) rootView.findViewById(R.id.time);
            mRecommendMarketRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mMarketRecommendAdapter = new MarketRecommendAdapter(getActivity());
            mRecommendMarketRv.setAdapter(mMarketRecommendAdapter);
            mNewsContent = (WebView) rootView.findViewById(R.id.webView);
            WebChromeClient wcc = new WebChromeClient();
            mNewsContent.setWebChromeClient(wcc);
            // JavaScript must be on for the script injected in onPageFinished to run. The
            // interface name "imagelistener" must match window.imagelistener in that script, so
            // that image taps reach ClickPicJavascriptInterface.openImage.
            mNewsContent.getSettings().setJavaScriptEnabled(true);
            mNewsContent.addJavascriptInterface(new ClickPicJavascriptInterface(getActivity()), "imagelistener");
            //h5支持打开Http和Https都有的网页
            if (Integer.parseInt(Build.VERSION.SDK) >= 21) {
                // setMixedContentMode exists only from API 21; the check compares the SDK level
                // parsed from Build.VERSION.SDK.
                mNewsContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            mNewsContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (getActivity() == null) {
                        return true;
                    }
                    // 自己内部的访问不用处理
                    if (Misc.doTribeActionByURL(getActivity(), url)) {
                        return true;
                    }
                    NewWebViewActivity.startActivity(getActivity(), "", url, "", "", false, false);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // attach click handlers to the page's images
                    JSHookAop.loadUrl(mNewsContent,"javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    " +
                        "objs[i].onclick=function()      " +
                        "{          " +
                        "window.imagelistener.openImage(this.src);      }  " +
                        "}" +
                        "})()");
                    mNewsContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{    " +
                            "objs[i].onclick=function()      " +
                            "{          " +
                            "window.imagelistener.openImage(this.src);      }  " +
                            "}" +
                            "})()");
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    if (handler != null) {
                        handler.cancel();// Android默认的处理方式
                    }
                }
            });

            mAd = (ImageView) rootView.findViewById(R.id.ad);
            mCommentListView = (ListView) rootView.findViewById(R.id.comment_list);
            mCommentListView.setAdapter(mCommentListAdaptor);
            mInputComment = (Button) rootView.findViewById(R.id.input_comment);
            // Commenting requires login; a plain tap opens the dialog with no reply target, so the
            // comment is posted at top level.
            mInputComment.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.showLoginPromptDialog(getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        return;
                    }

                    startInputComment(null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            mTipGroup = (LinearLayout) rootView.findViewById(R.id.tip_group);
            mTip = (Button) rootView.findViewById(R.id.tip);
            // Tipping requires login; startTip then checks the topic itself.
            mTip.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.showLoginPromptDialog(getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        return;
                    }

                    startTip();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            mTipDetail = (TextView) rootView.findViewById(R.id.tip_detail);
            mTipDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Does nothing until the topic has loaded; the donor list is opened for the
                    // topic id with the fixed arguments shown.
                    if (mTopic != null) {
                        DonorListActivity.startActivity(getActivity(), 0, mTopic.id, -1, 20);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            // Reply taps in a comment row open the input dialog targeting that comment.
            mCommentListAdaptor.setOnReplyClickListener(new NewsCommentAdaptor.OnReplyClickListener() {
                @Override
                public void onReplyClick(Comment comment) {
                    startInputComment(comment);
                }
            });


            mLongCount = (TextView) rootView.findViewById(R.id.long_count);
            mShortCount = (TextView) rootView.findViewById(R.id.short_count);

            mNewsContent.requestFocus();
            // The hide action is shown only to admins. It sends a news hide operation for
            // mBrief.id and needs an attached activity.
            if (Config.getInstance().getUserIsAdmin()) {
                mHide.setVisibility(View.VISIBLE);
                mHide.setOnClickListener(new OnMultiClickListener()  {

                    @Override
                    public void onMultiClick(View v) {
                        if (getActivity() != null){
                            ManagerOperationTask.managerOperation(mBrief.id,"news","hide","",getActivity());
                        }
                    }
                });
            } else {
                mHide.setVisibility(View.GONE);
            }
        }

        /**
         * Returns until the topic has loaded, and opens TipDialog only when the topic allows
         * tipping. The dialog's result comes back with request code SHOW_TIP to onActivityResult,
         * which refreshes the tips.
         */
        private void startTip() {
            if (mTopic == null)
                return;

            if (mTopic.canTip()) {
                TipDialog.startActivityForResultFromFragment(this, TipDialog.SHOW_TIP, mTopic.author.payment, mTopic.id);
            }
        }

        /**
         * Sets the reply target before the dialog opens, so submitComment sends to the right
         * parent. For example, replying to comment id "57" whose author has name "N" and user_id
         * "12" sets mCommentId to "57" and the hint to the reply label followed by "N(12)". A
         * comment with an empty id falls back to "0", which posts at top level.
         */
        private void startInputComment(Comment toComment) {
            String hint = "";

            if (toComment != null) {
                mCommentId = Misc.isEmptyOrNull(toComment.id) ? "0" : toComment.id;//如果为空，为最顶层。0
                hint = getString(R.string.public_replay) + toComment.name + "(" + toComment.user_id + ")";
                mLastComment = "";
            } else {
                mCommentId = "0";
            }

            final TextInputLightDialog dialog = new TextInputLightDialog(getActivity(), 1, 300, false);
            dialog.setHint(hint);
            dialog.setConfirmListener(new TextInputLightDialog.ConfirmListener() {
                @Override
                public void send(String content) {
                    // The text is read from the dialog itself rather than from the content
                    // parameter. The dialog is dismissed only after the submit task has started.
                    mLastComment = dialog.getText();
                    submitComment(mLastComment);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }

        /**
         * Blank text only shows a toast and sends nothing. The request carries the news id, the
         * current mCommentId and the text. mCommentId is read when execute is called, so a later
         * change does not alter a request already sent.
         */
        private void submitComment(final String strComment) {
            if (Misc.isEmptyOrNull(strComment)) {
                Misc.showToast(getActivity(), R.string.msg_comment_too_short);

                return;
            }
            SubmitCommentTask submitCommentTask = new SubmitCommentTask();
            submitCommentTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    if (!isAdded())
                        return;

                    CommentResult commentResult = (CommentResult) result;
                    // On success the new comment is added locally instead of reloading the list,
                    // and the target is reset to top level. On failure the server's message is
                    // shown when it has one, otherwise a generic failure string.
                    if (commentResult != null && commentResult.isSuccess()) {
                        appendReply(commentResult, strComment);
                        Misc.showToast(getActivity(), R.string.msg_submit_comment_success);
                        mCommentId = "0";
                        mLastComment = "";

                    } else {
                        if (commentResult != null && commentResult.msg != null) {
                            Misc.showToast(getActivity(), commentResult.msg);

                        } else {
                            Misc.showToast(getActivity(), R.string.msg_submit_comment_fail);
                        }
                    }
                }
            });

            submitCommentTask.execute(mBrief.id, mCommentId, strComment);
        }

        /**
         * result.comment_id is the parent the server reports. "0" appends a new top-level comment
         * at the end of the list. Otherwise the parent is searched among top-level comments and
         * then among their replies. If no comment matches, nothing is shown until the next
         * refresh.
         */
        private void appendReply(CommentResult result, String strComment) {
            if (result.comment_id.equals("0")) {//最顶层
                Comment comment = Comment.fromCommentResult(result, strComment, "0");
                mCommentListItems.add(comment);
                mCommentListAdaptor.updateList(mCommentListItems);
                return;
            }

            for (int i = 0; i < mCommentListItems.size(); ++i) {
                Comment comment = mCommentListItems.get(i);

                if (comment != null) {
                    // The parent is a top-level comment, so the reply goes into its reply list,
                    // which is created if it does not exist yet.
                    if (comment.id.equals(result.comment_id)) {
                        //在第一层
                        if (null == comment.reply) {
                            comment.reply = new ArrayList<Comment>();
                        }
                        comment.reply.add(Comment.fromCommentResult(result, strComment, comment.id));
                        mCommentListAdaptor.notifyDataSetChanged();

                        return;
                    } else {
                        if (comment.reply != null) {//回复我二级列表的 也要处理一下
                            for (int j = 0; j < comment.reply.size(); j++) {
                                Comment sub = comment.reply.get(j);
                                // The parent is itself a reply, but the new comment is added to
                                // the enclosing top-level comment's list with that comment's id as
                                // parent, so the tree stays two levels deep. For example, replying
                                // to "11" under top-level "10" appends to the replies of "10" with
                                // parent "10".
                                if (sub != null && sub.id.equals(result.comment_id)) {
                                    //在第二层
                                    comment.reply.add(Comment.fromCommentResult(result, strComment, comment.id));
                                    mCommentListAdaptor.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }


        /**
         * Reward mode: only the share-earn text is visible. Both buttons lead to startShare, which
         * handles the login check.
         */
        private void showShareEarnButton() {
            mShareButton.setVisibility(View.GONE);
            mShareEarnButton.setVisibility(View.VISIBLE);
            mShareEarnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    startShare();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }

        private void showShareButton() {
            mShareButton.setVisibility(View.VISIBLE);
            mShareEarnButton.setVisibility(View.GONE);
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    startShare();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }

        /**
         * In reward mode a logged-out user first sees a login prompt. Its negative button is
         * rewired to dismiss the prompt and open the share dialog anyway, so sharing still works
         * without login. In every other case the share dialog opens directly.
         */
        private void startShare() {
            if (mIsShareEarn) {//有奖励模式
                if (!Config.getInstance().getUserIsLogin()) {
                    final AlertDialog dialog = Misc.showLoginPromptDialog(getActivity(), R.string.msg_share_no_login_tips);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dialog.dismiss();
                            showShareDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                    return;
                } else {
                    showShareDialog();
                }
            } else {
                showShareDialog();
            }
        }
        /**
         * Skipped while a share dialog is already showing or before the topic has loaded.
         */
        private void showShareDialog() {
            if (mShareDialog == null || !mShareDialog.isShowing()) {
                if (mTopic==null){
                    return;
                }
                GetShareUrlTask.execute("news", mTopic.id, new OnTaskFinishedListener<ShareInfoDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, ShareInfoDao model) {
                        if (!isAdded()){
                            return;
                        }
                        // A failure shows the server message, but the dialog is still built if a
                        // model with a non-empty QR URL came back; without that URL nothing is
                        // shown.
                        if (Result.isFail(result)) {
                            Misc.showToast(getActivity(), msg);
                        }
                        if (model == null || Misc.isEmptyOrNull(model.getQrUrl())) {
                            return;
                        }
                        SharePictureDao sharePictureDao =
                                new SharePictureDao("news", mTopic.title, mTopic.content,
                                        mTopic.publish_time, mTopic.comment_count, mTopic.source_source_link_title,
                                        mTopic.category_logo, mTopic.id);

                        // The thumbnail comes from mBrief.thumb, which only the image-taking
                        // startActivity overload fills.
                        mShareDialog = new ShareDialog(getActivity(),
                                mTopic.title,
                                mTopic.content,
                                mTopic.getTopicShareUrl(),
                                model.getCopy_url(), mBrief.thumb, false);
                        mShareDialog.setmIsNews(true);
                        mShareDialog.setPicture(sharePictureDao, model, true);

                        if (!mShareDialog.isShowing()) {
                            mShareDialog.show();
                        }

                    }
                },getActivity());
            }

        }

        @SensorsDataInstrumented
        @Override
        public void onResume() {
            super.onResume();
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.NEWS_DETAIL, this.getClass().getSimpleName());

            try {
                // WebView.onResume is invoked by reflection; any failure is only printed, and the
                // analytics calls around it still run.
                Method onResume = mNewsContent.getClass().getMethod("onResume", null);
                onResume.invoke(mNewsContent, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentTrackHelper.trackFragmentResume(this);
        }

        /**
         * If the Brief or its id is null no request is made, and the screen keeps its empty views.
         */
        private void showNews(final View rootView, Brief brief) {
            // Get news
            GetTopicTask getTopicTask = new GetTopicTask();
            getTopicTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    if (isAdded()) {
                        if (result != null) {
                            // The callback runs in this order: the share-earn button if share_pay
                            // is set, then recommended markets, body, vote buttons, and finally
                            // the comment fetch without scrolling. It runs only once a topic is
                            // returned; a null result leaves the screen empty.
                            mTopic = (Topic) result;
                            mIsShareEarn = mTopic.share_pay;
                            if (mIsShareEarn) {
                                showShareEarnButton();
                            }
                            refreshMarketRecommend(mTopic);
                            refreshContent(mTopic);
                            refreshButtons(rootView, mTopic);
                            refreshComments(mTopic, false);
                        }
                    }
                }
            });
            if (brief != null && brief.id != null) {
                getTopicTask.execute(brief.id);
            }
        }

        /**
         * The recommended list is hidden when the topic has no markets and shown otherwise. The
         * adaptor is given the topic id and the key "headlines" for its tracking.
         */
        private void refreshMarketRecommend(Topic topic) {
            List<RecommendMarketDao> markets = topic.markets;
            if (markets == null || markets.isEmpty()) {
                mRecommendMarketRv.setVisibility(View.GONE);
                return;
            }else{
                mRecommendMarketRv.setVisibility(View.VISIBLE);
            }

            mMarketRecommendAdapter.update(topic.markets);
            mMarketRecommendAdapter.setSensorsId(topic.id);
            mMarketRecommendAdapter.setSensorsKey("headlines");
            mMarketRecommendAdapter.notifyDataSetChanged();
        }

        /**
         * Fetches the topic's comments. scrollToBottom is true only on the path after a successful
         * tip.
         */
        private void refreshComments(Topic topic, final boolean scrollToBottom) {
            GetCommentsTask getCommentsTask = new GetCommentsTask();
            getCommentsTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    if (isAdded()) {
                        if (result != null) {
                            Comments comments = (Comments) result;
                            Iterator<Comment> it = comments.iterator();
                            // The list is replaced only when at least one comment comes back; an
                            // empty result keeps the current items.
                            if (it.hasNext()) {
                                mCommentListItems.clear();
                                while (it.hasNext()) {
                                    Comment comment = it.next();
                                    mCommentListItems.add(comment);
                                }

                                mCommentListAdaptor.updateList(mCommentListItems);

                                if (scrollToBottom) {
                                    Misc.scrollToBottom(mContent);
                                }
                            }

                            // goto comment
                            if (mGotoComment != null) {
                                // gotoComment needs the target row's view to exist, so it runs
                                // after a fixed 2500 ms delay instead of right away. The target is
                                // cleared afterwards so the scroll happens only once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gotoComment(mGotoComment);
                                        mGotoComment = null;
                                    }
                                }, 2500);

                            }
                        }
                    }
                }
            });

            getCommentsTask.execute(topic.id);
        }

        /**
         * Finds the top-level row whose own id, or one of whose replies' ids, equals comment_id,
         * and scrolls the ScrollView to the list's top plus that row's top. For example, a list
         * top of 1200 and a row top of 300 give smoothScrollTo(0, 1500). A match inside the
         * replies scrolls to its parent's row. If the row's view cannot be obtained, or nothing
         * matches, no scroll happens.
         */
        private void gotoComment(String comment_id) {
            for (int i = 0; i < mCommentListItems.size(); ++i) {
                Comment comment = mCommentListItems.get(i);

                if (comment != null) {
                    if (comment.id.equals(comment_id)) {
                        View listItemView = Misc.getListItemViewByPosition(mCommentListView, i);
                        if (listItemView != null) {
                            mContent.smoothScrollTo(0, mCommentListView.getTop() + listItemView.getTop());

                            return;
                        }
                        break;

                    } else {
                        if (comment.reply != null) {//回复我二级列表的 也要处理一下
                            for (int j = 0; j < comment.reply.size(); ++j) {
                                Comment sub = comment.reply.get(j);

                                if (sub != null && sub.id.equals(comment_id)) {
                                    View listItemView = Misc.getListItemViewByPosition(mCommentListView, i);
                                    if (listItemView != null) {
                                        mContent.smoothScrollTo(0, mCommentListView.getTop() + listItemView.getTop());

                                        return;
                                    }
                                    return;
                                }
                            }
                        }

                    }
                }
            }
        }

        private void refreshContent(Topic topic) {
            mTitle.setText(topic.title);
            mSource.setText(topic.source_source_link_title);
            mSource.setTag(topic.source_source_link);
            // For example, a topic with comment_count 8 shows the comment label followed by "
            // (8)".
            mCommentCount.setText(getString(R.string.ksite_comment) + " (" + String.valueOf(topic.comment_count) + ")");
            mTime.setText(DateFormatUtils.BKTimeStampToDate(topic.publishTimeStamp, DateFormatUtils.diffYearSdf));

            // Wraps the topic's HTML in a page styled from the current theme: link colour,
            // background and text colour. The font size comes from Config as a percentage, so a
            // setting of 100 gives "font-size:100%".
            String data = "<!DOCTYPE html><html><head><style>a{color:" + Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.text_link)) + ";text-decoration:underline; } </style></head><body style='line-height:180%;font-weight:0;padding:0;margin:0;background:" + Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1)) + ";color:" + Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.text_normal)) + ";font-size:" + Config.getInstance().getNewsContentFontSize() + "%;'>"
                    + topic.content + "</body></html>";

            // The page is loaded with a null base URL, so relative links in the content have no
            // site to resolve against.
            JSHookAop.loadDataWithBaseURL(mNewsContent,null, data, "text/html", "utf-8",null);
            mNewsContent.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
            // The ad is wired only when the topic has one; without it mAd keeps no click listener.
            if (topic.ad != null) {
                // Show the ad image
                ImageLoader.getInstance().displayImage(topic.ad.img, mAd);

                // Handle the click event
                final String link = topic.ad.link;
                mAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // App links are handled directly. Any other link requires login before it
                        // opens in NewWebViewActivity, and a logged-out tap returns before the
                        // analytics event is sent.
                        if (Misc.doTribeActionByURL(getActivity(), link)) {//处理内部跳转
                            //直接跳转

                        } else {
                            if (!Config.getInstance().getUserIsLogin()) {
                                Misc.goLoginScreen(getActivity());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                return;
                            }
                            NewWebViewActivity.startActivity(getActivity(), "", link, "", "", false, false);
                        }

                        if (!Misc.isEmptyOrNull(link)) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_CLICK_AD, link);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }

            // Tips are refreshed last, after the body and ad are in place.
            refreshTips(topic);
        }

        /**
         * The tip group is only ever made visible, never hidden, so it stays shown once a topic
         * that allows tipping has been displayed. The author's name is formatted into the
         * fmt_author string.
         */
        private void refreshTips(Topic topic) {
            if (topic.canTip()) {
                mTipGroup.setVisibility(View.VISIBLE);

                TextView tipText = (TextView) mTipGroup.findViewById(R.id.tip_text);
                tipText.setText(String.format(getString(R.string.fmt_author), topic.author.name));

                TextView tipDetail = (TextView) mTipGroup.findViewById(R.id.tip_detail);
                Misc.makeTextViewUnderline(tipDetail);
            }
        }

        /**
         * The vote buttons are bound here, not in initViews, so they stay null until the topic has
         * loaded. The voting code is guarded by mTopic for the same reason.
         */
        private void refreshButtons(View rootView, Topic topic) {
            mLongCountButton = (ToggleButtonGroupCornerMarkButton) rootView.findViewById(R.id.btnLongCount);
            mShortCountButton = (ToggleButtonGroupCornerMarkButton) rootView.findViewById(R.id.btnShortCount);
            setLongShortCount(topic.long_count, topic.short_count);
            // long_or_short is the user's current vote: 0 none, 1 long, 2 short. Any other value
            // leaves both buttons in their current state.
            switch (topic.long_or_short) {
                case 0:
                    mLongCountButton.setChecked(false);
                    mShortCountButton.setChecked(false);
                    break;
                case 1:
                    mLongCountButton.setChecked(true);
                    mShortCountButton.setChecked(false);
                    break;
                case 2:
                    mLongCountButton.setChecked(false);
                    mShortCountButton.setChecked(true);
                    break;
            }

            // The colours are set explicitly here because the checked-change listeners are
            // attached below, after the switch has already changed the state.
            if (mLongCountButton.isChecked()) {
                mLongCountButton.setTextColor(Config.getInstance().getRiseColor());

            } else {
                // Set color
                mLongCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
            }

            if (mShortCountButton.isChecked()) {
                mShortCountButton.setTextColor(Config.getInstance().getFallColor());

            } else {
                // Set color
                mShortCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
            }

            mLongCountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A logged-out tap is undone by unchecking the button before the login prompt,
                    // so no vote appears to be cast.
                    if (!Config.getInstance().getUserIsLogin()) {
                        mLongCountButton.setChecked(false);
                        Misc.showLoginPromptDialog(getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        return;
                    }
                    // 1 means a long vote and 2 a short vote, the same coding as long_or_short.
                    setLongShortCountTask(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            mShortCountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!Config.getInstance().getUserIsLogin()) {
                        mShortCountButton.setChecked(false);
                        Misc.showLoginPromptDialog(getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        return;
                    }
                    setLongShortCountTask(2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            // Keeps each button's colour in step with its checked state after later toggles: the
            // rise colour for long, the fall colour for short, and the secondary colour when
            // unchecked.
            mLongCountButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mLongCountButton.setTextColor(Config.getInstance().getRiseColor());
                    } else {
                        mLongCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                }
            });

            mShortCountButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mShortCountButton.setTextColor(Config.getInstance().getFallColor());
                    } else {
                        mShortCountButton.setTextColor(getResources().getColor(R.color.text_secondary_light));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                }
            });
        }

        /**
         * Both counts appear as corner marks on the buttons.
         */
        private void setLongShortCount(int longCount, int shortCount) {
            mLongCountButton.setCornerMark(longCount);
            mShortCountButton.setCornerMark(shortCount);
        }

        /**
         * Does nothing before the topic loads or for 0. The task receives true for a long vote and
         * false for a short one.
         */
        private void setLongShortCountTask(int longShort) {
            if (mTopic == null || longShort == 0)
                return;

            SetLongShortCountTask task = new SetLongShortCountTask(longShort == 1, mTopic.id);
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    if (isAdded()) {
                        LongShortCount count = (LongShortCount) result;
                        // Only a successful reply updates the counts from the server's totals.
                        // Failure leaves the counts unchanged, and the checked state is never
                        // taken from the result.
                        if (count == null || !count.isSuccess()) {
                            return;

                        } else {
                            setLongShortCount(count.long_count, count.short_count);
                        }
                    }
                }
            });

            task.execute();
        }

        @SensorsDataInstrumented
        @Override
        public void onPause() {
            super.onPause();
            // Pauses the WebView's work while the fragment is in the background; errors from the
            // reflective call are only printed.
            mNewsContent.onPause();
            try
            {
                Method onPause = mNewsContent.getClass().getMethod("onPause", null);
                onPause.invoke(mNewsContent, null);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            FragmentTrackHelper.trackFragmentPause(this);
        }

        /**
         * These lifecycle hooks call super and then report the event to FragmentTrackHelper for
         * analytics.
         */
        @SensorsDataInstrumented
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @SensorsDataInstrumented
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @SensorsDataInstrumented
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

}
