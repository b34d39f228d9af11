/*
 * Shows one topic as a collapsing header above two tabbed lists labelled hot and latest; the
 * header holds the topic image, title, summary, counts, follow buttons and a vote. onCreate binds
 * the views, then setupViews styles the header and toolbar, setupListeners wires the follow, share
 * and add actions, and loadData fires the topic-detail and can-post requests. Request results come
 * back through OnTaskFinishedListener callbacks that fill topicDetail, imageUrl, topicName and the
 * can* flags, which later clicks read. Pull-to-refresh reloads the detail and the visible tab, and
 * scrolling the app bar switches the toolbar between a transparent style and a solid one.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.af;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VoteView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.TopicListFragment2;
import com.ralrinia.app.fragment.RefreshableFragment;
import com.ralrinia.app.fragment.FragmentCallback;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCanPostArticleTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.GetTribeTopicDetailTask;
import com.ralrinia.app.protocol.btckan.TribeTopicActionTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The implemented interface supplies method a further down, which reloads the page; setupViews
 * hands this activity to mRefreshLayout through a(this).
 */
public class HotTopicActivity extends BaseTabActivity implements com.scwang.smartrefresh.layout.f.d_2 {

    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.parallax)
    ImageView mParallax;
    @Bind(R.id.topic_title)
    TextView topicTitle;
    @Bind(R.id.topic_summary)
    TextView topicSummary;
    @Bind(R.id.show_full_icon)
    IconTextView showFullIcon;
    @Bind(R.id.fold_area)
    RelativeLayout foldArea;
    @Bind(R.id.bak_topic_summary)
    TextView bakTopicSummary;
    @Bind(R.id.read_count)
    TextView readCount;
    @Bind(R.id.follow)
    TribeFollowView follow;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.toolbar_more)
    IconTextView toolbarMore;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.viewpager)
    NewNoScrollViewPager viewpager;
    @Bind(R.id.add_fab)
    LinearLayout addFab;
    @Bind(R.id.toolbar_follow)
    TribeFollowView toolbarFollow;
    @Bind(R.id.collapsing_title)
    TextView mCollapsingTitle;
    @Bind(R.id.vote)
    VoteView vote;
    @Bind(R.id.left_arrow)
    IconTextView mLeftArrow;

    /**
     * Read from the intent in initParams. It keys every request and both list fragments, and it
     * stays null when the extra is absent.
     */
    private String topicId;
    /**
     * These six posting permissions come from the can-post request. They start false, keep their
     * last values when a request fails, and are passed unchanged to TribeMenuActivity when the add
     * button is tapped.
     */
    private boolean canBlog = false;
    private boolean canFeed = false;
    private boolean canPaidBlog = false;
    private boolean canVoting = false;
    private boolean canRedPacket = false;
    private boolean canSafeTrade = false;
    /**
     * Holds the image URL last handed to the image call in bindTopicDetail, so an unchanged header
     * image is not requested again.
     */
    private String imageUrl;
    /**
     * Set from each bound detail and forwarded to TribeMenuActivity; it is null until the first
     * detail arrives.
     */
    private String topicName;

    /**
     * Holds the last successfully bound detail. shareTopic needs it and does nothing while it is
     * still null.
     */
    private GetTribeTopicDetailTask.TribeTopicDetailDao topicDetail;

    /**
     * Both list fragments share this callback, so either one can show or hide the add button.
     */
    private FragmentCallback fragmentCallback = new FragmentCallback() {
        @Override
        public void onFabVisibilityChanged(boolean showFab) {
            setFabVisible(showFab);
        }
    };

    /**
     * The topic id goes into the extra named topicId, which initParams reads back.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent();
        intent.setClass(context, HotTopicActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before setupViews and setupListeners, because both dereference the
        // bound fields. loadData comes last so its callbacks find the views already configured.
        ButterKnife.bind(this);
        setupViews();
        setupListeners();
        loadData();
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().c(false);
        getSupportActionBar().a("");

        // The cast assumes the layout's refresh header is a ClassicsHeader; any other header type
        // throws here.
        ClassicsHeader refreshHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        refreshHeader.setTitleColor(UiUtils.getAttrResId(this, R.attr.text_normal));
        refreshHeader.setArrowColor(UiUtils.getAttrResId(this, R.attr.text_normal));
        refreshHeader.a(false);
        mRefreshLayout.f(false);
        mRefreshLayout.b(false);
        mRefreshLayout.d(50.0F);
        mRefreshLayout.a(this);

        // The light theme uses the secondary and tertiary text colours for the summary and counts,
        // and every other theme uses normal and secondary instead. Both summary views get the same
        // colour because only one of them shows at a time.
        if (AppSession.getInstance().getThemeMode().getValue() == ThemeMode.LIGHT.getValue()) {
            topicSummary.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)));
            bakTopicSummary.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)));
            readCount.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
        } else {
            topicSummary.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            bakTopicSummary.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
            readCount.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)));
        }

        // Switch the toolbar between the transparent header style and the collapsed style
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Multiplying by 1.0f makes the division below floating point. Example: with a
                // range of 400, an offset of -40 gives 0.1, which is above 0.09, so the collapsed
                // style applies; an offset of -30 gives 0.075 and brings the header style back. If
                // the range is 0, an offset of 0 gives NaN and picks the header style, while any
                // other offset gives infinity and picks the collapsed style.
                float total = appBarLayout.getTotalScrollRange() * 1.0f;
                if (Math.abs(verticalOffset) / total > 0.09) {
                    // This visibility check makes each branch do its work once per crossing of the
                    // threshold, not on every scroll callback.
                    if (title.getVisibility() != View.GONE) {
                        title.setVisibility(View.GONE);
                        toolbar.findViewById(R.id.toolbar_follow).setVisibility(View.VISIBLE);
                        mCollapsingTitle.setVisibility(View.VISIBLE);
                        // Copies the header title, including its leading '#', into the toolbar
                        // title; the text is empty if the detail has not loaded yet.
                        mCollapsingTitle.setText(topicTitle.getText());
                        mCollapsingTitle.setTextColor(getResources().getColor(UiUtils.getAttrResId(HotTopicActivity.this, R.attr.text_normal)));

                        toolbarMore.setTextColor(getResources().getColor(UiUtils.getAttrResId(HotTopicActivity.this, R.attr.text_normal)));
                        toolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(HotTopicActivity.this, R.attr.background1)));
                        mLeftArrow.setTextColor(getResources().getColor(UiUtils.getAttrResId(HotTopicActivity.this, R.attr.text_normal)));

                        // The status-bar flags change only on Lollipop and later, and only in the
                        // light theme, where the light-status-bar flag is added to match the solid
                        // toolbar.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (AppSession.getInstance().getThemeMode().getId() == ThemeMode.LIGHT.getId()) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
                        }

                    }
                } else {
                    if (title.getVisibility() != View.VISIBLE) {
                        title.setVisibility(View.VISIBLE);
                        toolbar.findViewById(R.id.toolbar_follow).setVisibility(View.GONE);
                        // Restores the generic topic label and white tinting for the transparent
                        // toolbar that sits over the header image.
                        title.setText(getResources().getString(R.string.topic));
                        mCollapsingTitle.setVisibility(View.GONE);
                        title.setTextColor(getResources().getColor(R.color.white));
                        toolbarMore.setTextColor(getResources().getColor(R.color.white));
                        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mLeftArrow.setTextColor(getResources().getColor(R.color.white));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (AppSession.getInstance().getThemeMode().getId() == ThemeMode.LIGHT.getId()) {
                                // Sets the same layout flags as the collapsed branch, but without
                                // the light-status-bar flag.
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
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
     * Neither request depends on the other's result, and each writes only its own fields.
     */
    private void loadData() {
        loadTopicDetail();
        loadCanPostStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Order matters here: index 0 is the hot list and index 1 is the latest list, matching the
     * titles that getTabTitles returns.
     */
    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        TopicListFragment2 fragment = TopicListFragment2.newInstance("hot", topicId);
        fragment.setFragmentCallback(fragmentCallback);
        list.add(fragment);
        TopicListFragment2 fragment2 = TopicListFragment2.newInstance("latest", topicId);
        fragment2.setFragmentCallback(fragmentCallback);
        list.add(fragment2);
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so the can* flags are refreshed each time the activity
        // returns to the foreground.
        loadCanPostStatus();
        StatusBarUtils.setStatusBarStyle(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_topic;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{getResources().getString(R.string.hot), getResources().getString(R.string.latest)};
    }

    @Override
    protected boolean isScrollable() {
        return false;
    }

    @Override
    protected boolean isAdjustMode() {
        return true;
    }

    @Override
    protected void initParams() {
        if (getIntent() != null) {
            topicId = getIntent().getStringExtra("topicId");
        }
        setIndicatorColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
    }

    private void setupListeners() {
        follow.setOnFollowActionListener(followListener);
        toolbarFollow.setOnFollowActionListener(followListener);
        toolbarMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareTopic();
            }
        });
        addFab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Guests are sent to login instead. Logged-in users get the menu with the can*
                // flags as last loaded, which are all still false if the can-post request has not
                // answered yet.
                if (AppSession.getInstance().isLoggedIn()) {
                    TribeMenuActivity.startWithTopic(HotTopicActivity.this, "add", "", canFeed, canBlog, canPaidBlog, canVoting, canRedPacket, canSafeTrade, true, topicId, topicName);
                } else {
                    LoginOrSignupActivity.start(HotTopicActivity.this);
                }
            }
        });
    }

    private void shareTopic() {
        GetShareUrlTask.executeShareTopic(topicId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (GetShareUrlTask.ShareMsgDao) result);
            }

            public void handleResult(int code, String message, GetShareUrlTask.ShareMsgDao result) {
                // The callback can arrive after the activity is gone, so the context is checked
                // first. The dialog appears only when a share URL came back and topicDetail has
                // loaded; otherwise the tap has no visible effect.
                if (UiUtils.isContextValid(HotTopicActivity.this)) {
                    if (result != null && topicDetail != null) {
                        // Fills the share-title template with the topic name through
                        // String.format.
                        String shareTitle = String.format(getResources().getString(R.string.tip_topic_share_pre_title), topicDetail.getTopic_name());
                        ShareDialog dialog = new ShareDialog(HotTopicActivity.this, shareTitle, topicDetail.getTopic_intro(), result.getUrl(), topicDetail.getImage(),false);
                        dialog.setOnShareConfirmListener(new ShareDialog.OnShareConfirmListener() {
                            @Override
                            public void onShareConfirm() {
                            }
                        });
                        if (!dialog.isShowing())
                            dialog.show();
                    }
                }
            }
        }, this);
    }

    private void loadTopicDetail() {
        GetTribeTopicDetailTask.execute(topicId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (GetTribeTopicDetailTask.TribeTopicDetailDao) result);
            }

            public void handleResult(int code, String message, GetTribeTopicDetailTask.TribeTopicDetailDao result) {
                if (UiUtils.isContextValid(HotTopicActivity.this)) {
                    // finishRefresh runs on success and failure alike, as long as the activity is
                    // still valid. Only a non-failing code that comes with a result updates the
                    // header.
                    finishRefresh();
                    if (!Result.isFail(code) && result != null) {
                        bindTopicDetail(result);
                    }
                }

            }
        }, null);
    }

    private void loadCanPostStatus() {
        GetCanPostArticleTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (GetCanPostArticleTask.CanPostDao) result);
            }

            public void handleResult(int code, String message, GetCanPostArticleTask.CanPostDao result) {
                // There is no context check here because only fields are written. A failed call
                // leaves the previous flags in place.
                if (!Result.isFail(code) && result != null) {
                    canBlog = result.canBlog();
                    canFeed = result.canFeed();
                    canPaidBlog = result.canPaidBlog();
                    canVoting = result.canVoting();
                    canRedPacket = result.canRedPacket();
                    canSafeTrade = result.canSafeTrade();
                }
            }
        }, null);
    }

    public void finishRefresh() {
        // The null check covers calls made while mRefreshLayout is not bound.
        if (mRefreshLayout != null)
            mRefreshLayout.g();
    }

    private void bindTopicDetail(GetTribeTopicDetailTask.TribeTopicDetailDao topicDetail) {
        if (topicDetail != null) {
            this.topicDetail = topicDetail;
            // A null image skips this block, and so does an image equal to imageUrl. A refresh
            // that returns the same image therefore does not issue the image call again.
            if (topicDetail.getImage() != null && !topicDetail.getImage().equals(imageUrl)) {
                com.bumptech.glide.l.a(HotTopicActivity.this).a(topicDetail.getImage()).c().a(com.bumptech.glide.d.b.c_2.SOURCE).a(mParallax);
                imageUrl = topicDetail.getImage();
            }
            topicName = topicDetail.getTopic_name();
            // The '#' prefix added here is carried into the collapsed toolbar title, which copies
            // this text.
            topicTitle.setText("#" + topicDetail.getTopic_name());
            topicSummary.setText(topicDetail.getTopic_intro());
            bakTopicSummary.setText(topicDetail.getTopic_intro());
            // Fills the footer template with the view count first and the content count second.
            readCount.setText(String.format(getResources().getString(R.string.topic_normal_footer), topicDetail.getView_nums(), topicDetail.getContent_nums()));
            // Both follow views get the same status so the header and toolbar buttons agree.
            follow.setCurrentFollowStatus(Integer.valueOf(topicDetail.getFollow_status()));
            toolbarFollow.setCurrentFollowStatus(Integer.valueOf(topicDetail.getFollow_status()));
            // Tapping the expand icon swaps the clipped summary for the full copy in
            // bakTopicSummary; nothing here folds it again.
            showFullIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    foldArea.setVisibility(View.GONE);
                    bakTopicSummary.setVisibility(View.VISIBLE);
                }
            });
            // Posted so it runs after the new text has been laid out. The ellipsis count on the
            // last line tells whether the summary was clipped: a summary that fits gives 0, so the
            // full copy shows and the fold area hides. With no layout yet, or zero lines, the
            // visibilities stay as they were.
            topicSummary.post(new Runnable() {
                @Override
                public void run() {
                    Layout l = topicSummary.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0) {
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                // Some text is ellipsized.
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
            // The vote view is hidden when the voting info is null, its options are null, or the
            // list is empty. setVotingInfo and both update calls still run with whatever info
            // there is, null included.
            vote.setVisibility(topicDetail.getVoting_info() == null || topicDetail.getVoting_info().getOptions() == null || topicDetail.getVoting_info().getOptions().size() == 0 ? View.GONE : View.VISIBLE);
            vote.setVotingInfo(topicDetail.getVoting_info(), this);
            vote.updateOptions();
            vote.updateVoteStatus();
        }
    }

    /**
     * Reloads the header detail, whose callback then calls finishRefresh. It also clears the
     * loaded flag on every RefreshableFragment, but only the fragment on screen, if it implements
     * IRefreshable, is told to refresh right away.
     */
    @Override
    public void a(@af com.scwang.smartrefresh.layout.a.j refreshLayout) {
        loadTopicDetail();
        List<Fragment> fragmentList = getFragmentList();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).setLoaded(false);
            }
        }
        Fragment item = getCurrentFragment();
        if (item instanceof IRefreshable) {
            ((IRefreshable) item).refresh();
        }
    }

    //region fab
    private void setFabVisible(boolean visible) {
        if (visible) {
            // A deceleration factor of 3 makes the button ease into its resting place.
            addFab.animate().translationY(0).
                    setInterpolator(new DecelerateInterpolator(3));
        } else {
            // The hide distance is the button height plus its bottom margin, so it slides fully
            // out of view. Example: a height of 56 and a margin of 16 move it down by 72.
            CoordinatorLayout.f lp = (CoordinatorLayout.f) addFab.getLayoutParams();
            addFab.animate().translationY(addFab.getHeight() + lp.bottomMargin).
                    setInterpolator(new AccelerateInterpolator(3));
        }
    }
    //endregion

    //region follow action listener
    private TribeFollowView.OnFollowActionListener followListener = new TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(final TribeFollowView view, int action) {
            // Maps the view's action to the requested status. Action 0 asks for 1, or for 0 if the
            // current status is -1; action 1 asks for 0; any other action asks for 1.
            int status;
            if (action == 0) {
                status = 1;
                if (view.getCurrentFollowStatus() == -1) {
                    status = 0;
                }
            } else if (action == 1) {
                status = 0;
            } else {
                status = 1;
            }
            // Moving to 0 from any status other than -1 first asks for confirmation, and the
            // update runs only if the confirm button is pressed. Example: action 1 on status 1
            // gives 0 and shows the dialog. Action 0 on status -1 also gives 0, but it updates
            // straight away.
            if (status == 0 && view.getCurrentFollowStatus() != -1) {
                final int newStatus = status;
                BKDialogManager.showDialog(HotTopicActivity.this, "", getString(R.string.confirm_cancel_follow_topic), new String[]{getString(R.string.confirm), getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateFollowStatus(newStatus);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }});

            } else {
                updateFollowStatus(status);
            }
            // Returns false on every path, whether or not a dialog was shown.
            return false;
        }

    };

    private void updateFollowStatus(int status) {
        TribeTopicActionTask.execute(topicId, status, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (TribeTopicActionTask.StatusDao) result);
            }


            public void handleResult(int code, String message, TribeTopicActionTask.StatusDao result) {
                // A toast appears for every outcome. A failure shows the server message, or a
                // generic retry text when that message is null.
                if (Result.isSuccess(code)) {
                    UiUtils.showToast((Context) HotTopicActivity.this, R.string.msg_success);
                } else {
                    UiUtils.showToast((Context) HotTopicActivity.this, message == null ? getResources().getString(R.string.msg_fail_and_retry_later) : message);
                }
                // Both follow views take the status the server returns rather than the requested
                // one, and then get the blacked check.
                if (!Result.isFail(code) && result != null) {
                    follow.setCurrentFollowStatus(result.getCurrentStatus());
                    toolbarFollow.setCurrentFollowStatus(result.getCurrentStatus());
                    applyBlackedState(follow);
                    applyBlackedState(toolbarFollow);
                }
            }
        }, this);
    }

    private void applyBlackedState(TribeFollowView view) {
        // Only a status of -1 marks the view with the blacked text; other statuses leave the
        // view's surface as it was.
        if (view.getCurrentFollowStatus() == -1) {
            view.setSurfaceBlacked(getString(R.string.blacked));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //endregion
}
