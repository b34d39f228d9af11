/*
 * Shows one topic's page: a header with image, title, intro, view and content counts, follow state
 * and an optional vote, above two tabbed HotTopicFragment lists ("hot" and "latest") for the same
 * topic id. onCreate binds the views, then initView sets up pull-to-refresh and the collapsing app
 * bar, initEvent wires the follow, share and post buttons, and requestData starts the detail and
 * permission requests. The detail response is stored in lastModel, which later feeds the share
 * dialog. The permission response fills the mCan* flags that the add button passes on.
 * Pull-to-refresh reloads the detail and asks the visible list to reload.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VoteView;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.HotTopicFragment;
import com.ralrinia.app.fragment.NewBaseFragment;
import com.ralrinia.app.fragment.OnDirectionChangeListener;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTribeTopicDetailTask;
import com.ralrinia.app.protocol.btckan.TribeTopicActionTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * <p/>
 * 帖子话题
 */
public class HotTopicActivity extends NewTabActivity implements OnRefreshListener {

    /**
     * Posting permission flags, all false until requestCanPost gets a successful response; the add
     * button forwards them unchanged to TribeMenuActivity.
     */
    private boolean mCanPostArticle = false;
    private boolean mCanPostEssay = false;
    private boolean mCanPostPay = false;
    private boolean mCanVoting = false;
    private boolean mCanRedPacket = false;
    private boolean mCanSafeTrade = false;

    private ImageView mParallax;
    private SmartRefreshLayout mRefreshLayout;
    private TextView topicTitle;
    private TextView topicSummary;
    private IconTextView showFullIcon;
    private RelativeLayout foldArea;
    private TextView bakTopicSummary;
    private TextView readCount;
    private TribeFollowView follow;
    private TextView title;
    private IconTextView toolbarMore;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private MagicIndicator magicIndicator;
    private AppBarLayout appbar;
    private NewNoScrollViewPager viewpager;
    private LinearLayout addFab;
    private TribeFollowView toolbarFollow;
    /**
     * URL of the image last loaded into mParallax, so a refresh that returns the same URL does not
     * load it again.
     */
    private String lastImageUrl;
    private String topicId;
    private String topicName; //热点话题名
    /**
     * Latest topic detail from getData; doShare shows nothing while this is still null.
     */
    private GetTribeTopicDetailTask.TribeTopicDetailDao lastModel;
    private TextView mCollapsingTitle;
    private VoteView vote;
    private IconTextView mLeftArrow;


    /**
     * The extra key "topicId" must match the one initData reads back, or topicId stays null for
     * the requests and both fragments.
     */
    public static void startActivity(Context context, String topicId) {
        Intent intent = new Intent();
        intent.setClass(context, HotTopicActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParallax = findViewById(R.id.parallax);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        topicTitle = findViewById(R.id.topic_title);
        topicSummary = findViewById(R.id.topic_summary);
        showFullIcon = findViewById(R.id.show_full_icon);
        foldArea = findViewById(R.id.fold_area);
        bakTopicSummary = findViewById(R.id.bak_topic_summary);
        readCount = findViewById(R.id.read_count);
        follow = findViewById(R.id.follow);
        title = findViewById(R.id.title);
        toolbarMore = findViewById(R.id.toolbar_more);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        magicIndicator = findViewById(R.id.magic_indicator);
        appbar = findViewById(R.id.appbar);
        viewpager = findViewById(R.id.viewpager);
        addFab = findViewById(R.id.add_fab);
        toolbarFollow = findViewById(R.id.toolbar_follow);
        mCollapsingTitle = findViewById(R.id.collapsing_title);
        vote = findViewById(R.id.vote);
        mLeftArrow = findViewById(R.id.left_arrow);
        // Views must all be bound first, because initView, initEvent and the request callbacks use
        // these fields.
        initView();
        initEvent();
        requestData();
    }

    private void initView() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");

        // The cast assumes the layout's refresh header is a ClassicsHeader; any other header type
        // would throw here.
        ClassicsHeader refreshHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        refreshHeader.setTitleColor(Misc.getThemeResource(this, R.attr.text_normal));
        refreshHeader.setArrowColor(Misc.getThemeResource(this, R.attr.text_normal));
        refreshHeader.setEnableLastTime(false);

        //取消 RecyclerView 滑到底部自动加载
        mRefreshLayout.setEnableAutoLoadMore(false);
        // Only pull-down refresh is used; the lists below handle their own loading.
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setHeaderHeight(50);

        mRefreshLayout.setOnRefreshListener(this);

        // The light theme uses the secondary and tertiary text colors for the summaries and
        // counts; any other theme uses normal and secondary.
        if (Config.getInstance().getThemePreference().getTag() == AppTheme.LIGHT.getTag()) {
            topicSummary.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            bakTopicSummary.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            readCount.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
        } else {
            topicSummary.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            bakTopicSummary.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            readCount.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
        }

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //计算的偏移比例区间[0-1]
                float ratio = Math.abs(verticalOffset) / (appBarLayout.getTotalScrollRange() * 1.0f);

                //进入折叠状态
                if (ratio > 0.09) {
                    // This listener fires on every scroll step. The title's visibility acts as a
                    // one-shot guard, so colors and flags are switched only once per transition,
                    // not on every frame.
                    if (title.getVisibility() != View.GONE) {
                        title.setVisibility(View.GONE);
                        // When collapsed, the toolbar shows the topic title, its own follow button
                        // and a solid background. Its text switches from white to the theme's
                        // normal color so it stays readable on that background.
                        toolbar.findViewById(R.id.toolbar_follow).setVisibility(View.VISIBLE);
                        mCollapsingTitle.setVisibility(View.VISIBLE);
                        mCollapsingTitle.setText(topicTitle.getText());
                        mCollapsingTitle.setTextColor(getResources()
                                .getColor(Misc.getThemeResource(HotTopicActivity.this, R.attr.text_normal)));
                        toolbarMore.setTextColor(getResources()
                                .getColor(Misc.getThemeResource(HotTopicActivity.this, R.attr.text_normal)));
                        toolbar.setBackgroundColor(
                                getResources().getColor(Misc.getThemeResource(HotTopicActivity.this, R.attr.background1)));
                        mLeftArrow.setTextColor(getResources()
                                .getColor(Misc.getThemeResource(HotTopicActivity.this, R.attr.text_normal)));
                        // Dark status bar icons are requested only under the light theme. The
                        // expanded branch drops the flag again so the icons stay visible over the
                        // header image.
                        if(Config.getInstance().getThemePreference().getTheme() == AppTheme.LIGHT.getTheme()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                } else {
                    //退出完全折叠状态
                    if (title.getVisibility() != View.VISIBLE) {
                        title.setVisibility(View.VISIBLE);
                        toolbar.findViewById(R.id.toolbar_follow).setVisibility(View.GONE);
                        title.setText(getResources().getString(R.string.ksite_tribe_topic));
                        mCollapsingTitle.setVisibility(View.GONE);
                        title.setTextColor(getResources().getColor(R.color.white));
                        toolbarMore.setTextColor(getResources().getColor(R.color.white));
                        // When expanded, the toolbar is made transparent so the parallax image
                        // shows through behind the white title and icons.
                        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mLeftArrow.setTextColor(getResources().getColor(R.color.white));
                        if(Config.getInstance().getThemePreference().getTheme() == AppTheme.LIGHT.getTheme()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                }

            }
        });

        mLeftArrow.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
    }

    /**
     * The two requests run independently; neither waits for the other.
     */
    private void requestData() {
        getData();
        requestCanPost();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments are built with topicId, so initData must already have set it. Their
        // order, hot then latest, matches the order of getTitles.
        HotTopicFragment hotFragment = HotTopicFragment.newInstance("hot", topicId);
        // Both lists report scroll direction to the same listener, which slides the add button in
        // or out.
        hotFragment.setOnDirectionChangeListener(defaultDirectionChangeListener);
        fragments.add(hotFragment);
        HotTopicFragment latestFragment = HotTopicFragment.newInstance("latest", topicId);
        latestFragment.setOnDirectionChangeListener(defaultDirectionChangeListener);
        fragments.add(latestFragment);
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are fetched again on each resume, for example after coming back from another
        // screen. On first start this means a second call after the one from requestData.
        requestCanPost();
        StatusBarCompat.translucentStatusBar(HotTopicActivity.this, true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_topic;
    }


    @Override
    protected String[] getTitles() {
        // Tab labels are given in the same order as the fragments from initFragments.
        return new String[]{getResources().getString(R.string.public_hot), getResources().getString(R.string.public_latest)};
    }


    @Override
    protected void initData() {
        if (getIntent() != null) {
            // topicId stays null if there is no intent or no "topicId" extra, and that null is
            // passed to every request.
            topicId = getIntent().getStringExtra("topicId");
        }
        setNormalColor(
                getResources().getColor(Misc.getThemeResource(HotTopicActivity.this, R.attr.text_normal)));
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }


    private void initEvent() {

        // Both follow buttons, in the header and in the toolbar, share one listener, so they
        // always trigger the same action logic.
        follow.setOnFollowActionListener(followActionListener);
        toolbarFollow.setOnFollowActionListener(followActionListener);

        toolbarMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                doShare();
            }
        });

        addFab.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Users who are not logged in are sent to the login screen instead of the post
                // menu. The flags passed for logged-in users may still be false if the permission
                // request has not returned yet.
                if (Config.getInstance().getUserIsLogin()) {
                    TribeMenuActivity.startActivity(HotTopicActivity.this, "add", "",
                            mCanPostEssay, mCanPostArticle, mCanPostPay, mCanVoting, mCanRedPacket, mCanSafeTrade,
                            true, topicId, topicName);
                } else {
                    Misc.goLoginScreen(HotTopicActivity.this);
                }
            }
        });
    }

    private void doShare() {
        GetShareUrlTask.executeShareTopic(topicId, new OnTaskFinishedListener<GetShareUrlTask.ShareMsgDao>() {
            @Override
            public void onTaskFinished(int statusCode, String detailedStatus, GetShareUrlTask.ShareMsgDao result) {
                // The callback may arrive after the activity is gone, so the UI is touched only
                // while the context is still usable.
                if (!Misc.isValidContextForUse(HotTopicActivity.this)) {
                    return;
                }
                // A dialog is shown only when both the share URL and the topic detail are
                // available. It combines the server URL with the cached topic name, intro and
                // image.
                if (result != null && lastModel != null) {
                    String title = String.format(getResources().getString(R.string.tip_topic_share_pre_title), lastModel.getTopic_name());
                    ShareDialog dialog = new ShareDialog(HotTopicActivity.this, title,
                            lastModel.getTopic_intro(), result.getUrl(), result.getCopy_url(), lastModel.getImage(), false);
                    dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                        @Override
                        public void onShare() {

                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }, HotTopicActivity.this);
    }


    private void getData() {
        GetTribeTopicDetailTask.execute(topicId, new OnTaskFinishedListener<GetTribeTopicDetailTask.TribeTopicDetailDao>() {
            @Override
            public void onTaskFinished(int statusCode, String detailedStatus, GetTribeTopicDetailTask.TribeTopicDetailDao result) {
                if (!Misc.isValidContextForUse(HotTopicActivity.this)) {
                    return;
                }
                // The refresh spinner is stopped on every response, failures included, so a failed
                // pull-to-refresh does not spin forever.
                stopRefreshing();
                if (!Result.isFail(statusCode) && result != null) {
                    updateView(result);
                }
            }
        }, null);
    }


    //异步检查当前用户的发布权限
    private void requestCanPost() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener<GetCanPostArticleTask.CanPostDao>() {
            @Override
            public void onTaskFinished(int statusCode, String detailedStatus, GetCanPostArticleTask.CanPostDao result) {
                // On failure the flags keep their earlier values, so a single failed call does not
                // revoke permissions that were granted before.
                if (Result.isFail(statusCode) || result == null) {
                    return;
                }
                mCanPostArticle = result.canBlog();
                mCanPostEssay = result.canFeed();
                mCanPostPay = result.canPaidBlog();
                mCanVoting = result.canVoting();
                mCanRedPacket = result.canRedPacket();
                mCanSafeTrade = result.canSafeTrade();
            }
        }, null);
    }


    /**
     * Public and null-guarded, because it is called from an async callback.
     */
    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }


    private void updateView(final GetTribeTopicDetailTask.TribeTopicDetailDao model) {
        if (model == null) {
            return;
        }

        lastModel = model;

        // A null image URL leaves the old image in place. A new URL loads the image once and is
        // cached in lastImageUrl.
        if (model.getImage() != null && !model.getImage().equals(lastImageUrl)) {
            BKGlideHelper.loadImage(this, model.getImage(), mParallax);
            lastImageUrl = model.getImage();
        }
        // topicName is saved for the add button, which passes it to the post menu.
        topicName = model.getTopic_name();
        topicTitle.setText("#" + model.getTopic_name());
        topicSummary.setText(model.getTopic_intro());
        // The same intro goes into two views: topicSummary is the folded, possibly ellipsized
        // copy, and bakTopicSummary is the full copy shown when expanded.
        bakTopicSummary.setText(model.getTopic_intro());
        readCount.setText(String.format(getResources().getString(R.string.topic_normal_footer), model.getView_nums(), model.getContent_nums()));

        //先更新UI
        follow.setCurrentFollowStatus(Integer.valueOf(model.getFollow_status()));
        toolbarFollow.setCurrentFollowStatus(Integer.valueOf(model.getFollow_status()));

        // 默认折叠，点击显示完整
        showFullIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding only swaps the visible views; nothing restores the folded state until
                // the next layout check below.
                foldArea.setVisibility(View.GONE);
                bakTopicSummary.setVisibility(View.VISIBLE);
            }
        });

        //动态设置是否显示展开
        topicSummary.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = topicSummary.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    int ellipsisCount = 0;
                    if (lines > 0) {
                        // A non-zero ellipsis count on the last line means the intro was cut off.
                        // The fold area with its expand icon is then shown and the full copy
                        // hidden; otherwise the full copy is shown. If there are no lines,
                        // visibility is left unchanged.
                        ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            foldArea.setVisibility(View.VISIBLE);
                            bakTopicSummary.setVisibility(View.GONE);
                        } else {
                            foldArea.setVisibility(View.GONE);
                            bakTopicSummary.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The vote view is hidden when there is no voting info or it has no options. refreshData
        // is still called either way with whatever the model holds.
        if (model.getVoting_info() == null || model.getVoting_info().getOptions() == null || model.getVoting_info().getOptions().size() == 0) {
            vote.setVisibility(View.GONE);
        } else {
            vote.setVisibility(View.VISIBLE);
        }
        vote.refreshData(model.getVoting_info(), this);
        vote.hideAuthor();
        vote.showHint();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getData();
        // Every NewBaseFragment gets setLoaded(false), but only the current fragment is refreshed
        // directly, and only if it implements IRefreshable.
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof NewBaseFragment) {
                ((NewBaseFragment) fragment).setLoaded(false);
            }
        }

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }

    private void fabAnimate(boolean isShow) {
        if (isShow) {
            // Showing returns the button to its resting position, with deceleration.
            addFab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(3));
        } else {
            // Hiding moves the button down by its height plus its bottom margin, so it ends up
            // fully below its resting edge. For example, a height of 56 and a margin of 16 give a
            // translation of 72.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) addFab.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            addFab.animate().translationY(addFab.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(3));
        }
    }


    //默认关注事件处理，关注状态 -1 表示已拉黑
    private TribeFollowView.OnFollowActionListener followActionListener = new TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(TribeFollowView tribeContainer, int action) {
            // The requested action is turned into 0 or 1. An incoming 1 becomes 0, and an incoming
            // 0 becomes 0 only when the status is -1, otherwise 1. Any other non-zero value
            // becomes 1. For example, action 1 with status 1 gives 0, and action 0 with status -1
            // gives 0.
            if (action != 0 ? action == 1 : tribeContainer.getCurrentFollowStatus() == -1) {
                action = 0;
            } else {
                action = 1;
            }
            // A resulting 0 asks for confirmation unless the topic is blacklisted (-1); in that
            // case the action is sent straight away.
            if (action == 0 && tribeContainer.getCurrentFollowStatus() != -1) {
                Context context = HotTopicActivity.this;
                final int followAction = action;
                BKDialogManager.showBKDialog(context, "", getString(R.string.confirm_cancel_follow_topic), new String[]{getString(R.string.public_sure),
                                getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The chosen action is copied into a final local because the
                                // dialog callback runs later and needs a fixed value.
                                doAction(followAction);
                                dialogInterface.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }});
            } else {
                doAction(action);
            }
            // The listener always returns false. Both buttons are updated only from the server's
            // reply in doAction.
            return false;
        }
    };

    private void doAction(final int action) {
        TribeTopicActionTask.execute(topicId, action, new OnTaskFinishedListener<TribeTopicActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int statusCode, String detailedStatus, TribeTopicActionTask.StatusDao result) {
                // A toast is shown for both outcomes. On failure it shows the server's message, or
                // a generic retry message if there is none.
                if (Result.isSuccess(statusCode)) {
                    Misc.showToast(HotTopicActivity.this, R.string.msg_success);
                } else {
                    Misc.showToast(HotTopicActivity.this,
                            detailedStatus == null ? getResources().getString(R.string.msg_fail_and_retry_later) : detailedStatus);
                }
                if (Result.isFail(statusCode)) {
                    return;
                }
                // Both buttons are set from the server's returned status, not from the requested
                // action, so they stay in sync with each other.
                follow.setCurrentFollowStatus(result.getCurrentStatus());
                toolbarFollow.setCurrentFollowStatus(result.getCurrentStatus());
                freshFollowText(follow);
                freshFollowText(toolbarFollow);
            }
        }, HotTopicActivity.this);
    }


    private void freshFollowText(TribeFollowView container) {
        // Only the blacklisted status (-1) changes the text; other statuses keep the button's own
        // text.
        if (container.getCurrentFollowStatus() == -1) {
            container.setSurfaceBlacked(getString(R.string.ksite_tribe_blacked));
        }
    }


    /**
     * A true direction shows the add button and false hides it, as passed through to fabAnimate.
     */
    private OnDirectionChangeListener defaultDirectionChangeListener = new OnDirectionChangeListener() {
        @Override
        public void direction(boolean control) {
            fabAnimate(control);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
