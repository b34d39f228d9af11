/*
 * Shows a time-limited invite campaign screen: remaining days, rules, expected and paid rewards in
 * coins and money, and two switchable lists, the user's own invites and a total ranking. onCreate
 * binds views, starts the campaign request, then the invite list request, and wires the tab group;
 * each async callback fills views and toggles which empty or list panel is visible. All share
 * buttons funnel through onClick into a login check and then a tribe picker, whose result in
 * onActivityResult fills the {gid} and {inviter} placeholders of the share URLs stored from the
 * campaign response and opens a ShareDialog.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.InviteListAdapter;
import com.ralrinia.app.adapter.RankAdapter;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DT42BaseTask;
import com.ralrinia.app.protocol.btckan.DT42MyInviteTask;
import com.ralrinia.app.protocol.btckan.DT42RankTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ToggleButtonGroup;
import com.ralrinia.app.util.ToggleButtonGroupButton;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the last invite and rank results in fields so that switching tabs can show the cached
 * state at once while a fresh request runs.
 */
public class NewInviteActivity extends BaseActivity {
    /**
     * Request code used both to launch the tribe picker and to recognise its result.
     */
    private static final int REQUEST_CODE_SHARE_TRIBE = 101;
    private static final String CURRENCY_SYMBOL = "CNY";
    private static final String COIN_SYMBOL = "KAN";
    /**
     * Key under which the tribe picker's result carries the chosen tribe id.
     */
    public static final String EXTRA_GID = "extra_gid";

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.share)
    IconTextView mShare;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.invite_ad)
    ImageView mInviteAd;
    @Bind(R.id.invite_btn)
    Button mInviteBtn;
    @Bind(R.id.invite_header)
    RelativeLayout mInviteHeader;
    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.timeout_day)
    TextView mTimeoutDay;
    @Bind(R.id.deadline_label)
    LinearLayout mDeadlineLabel;
    @Bind(R.id.expect_coin_num)
    TextView mExpectCoinNum;
    @Bind(R.id.expect_coin)
    TextView mExpectCoin;
    @Bind(R.id.expect_money)
    TextView mExpectMoney;
    @Bind(R.id.expect_money_coin)
    TextView mExpectMoneyCoin;
    @Bind(R.id.total_coin_num)
    TextView mTotalCoinNum;
    @Bind(R.id.total_coin)
    TextView mTotalCoin;
    @Bind(R.id.total_money)
    TextView mTotalMoney;
    @Bind(R.id.total_money_coin)
    TextView mTotalMoneyCoin;
    @Bind(R.id.my_bonus_label)
    LinearLayout mMyBonusLabel;
    @Bind(R.id.invites_btn)
    ToggleButtonGroupButton mInvitesBtn;
    @Bind(R.id.total_rank_btn)
    ToggleButtonGroupButton mTotalRankBtn;
    @Bind(R.id.rank_label)
    ToggleButtonGroup mRankLabel;
    @Bind(R.id.invite_now_btn)
    Button mInviteNowBtn;
    @Bind(R.id.invites_null)
    LinearLayout mInvitesNull;
    @Bind(R.id.success_total_tip)
    TextView mSuccessTotalTip;
    @Bind(R.id.invite_list)
    ListView mInviteListView;
    @Bind(R.id.invites_rank_more)
    TextView mInvitesRankMore;
    @Bind(R.id.invite_list_layout)
    LinearLayout mInviteListLayout;
    @Bind(R.id.rank_invites)
    LinearLayout mRankInvites;
    @Bind(R.id.total_now_btn)
    Button mTotalNowBtn;
    @Bind(R.id.total_rank_null)
    LinearLayout mTotalRankNull;
    @Bind(R.id.total_rank_list)
    ListView mTotalRankList;
    @Bind(R.id.total_rank_more)
    TextView mTotalRankMore;
    @Bind(R.id.total_rank_list_layout)
    LinearLayout mTotalRankListLayout;
    @Bind(R.id.total_rank)
    LinearLayout mTotalRank;
    @Bind(R.id.invite_rank_label)
    RelativeLayout mInviteRankLabel;
    @Bind(R.id.activity_rules)
    TextView mActivityRules;
    @Bind(R.id.activity_detail)
    LinearLayout mActivityDetail;
    @Bind(R.id.sc_content)
    ScrollView mScContent;
    @Bind(R.id.invite_tip_one)
    TextView mInviteTipOne;
    @Bind(R.id.invite_tip_two)
    TextView mInviteTipTwo;
    @Bind(R.id.limit_tip)
    TextView mLimitTip;

    /**
     * Built once in onCreate so the underline span stays attached to the rules label.
     */
    private SpannableString rulesText = null;
    private InviteListAdapter inviteAdapter;
    private RankAdapter rankAdapter;

    /**
     * Starts as an empty list rather than null, so the empty checks show the empty panel until the
     * first non-empty reply arrives.
     */
    private List<DT42MyInviteTask.DT42InviteDao.InviteDao> invites = Collections
            .emptyList();
    private List<DT42RankTask.DT42RankDao.RankDao> rankItems = Collections
            .emptyList();

    /**
     * Rebuilt on every successful invites reply so the count inside it stays current.
     */
    private SpannableString successTipText = null;

    /**
     * URLs after placeholder substitution; kept apart from the templates so each share starts
     * again from the unfilled server values.
     */
    private String shareUrlResolved, shareLinkResolved;

    /**
     * Share templates and texts copied from the campaign response; they remain null until
     * handleBaseResult succeeds.
     */
    private String shareUrl, shareLinkUrl, shareTitle, shareContent, shareImage;


    /**
     * Launches the screen with no extras; everything shown is fetched after creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewInviteActivity.class);
        context.startActivity(intent);
    }

    public static void startWithExtras(Context context, String gid, String raId) {
        Intent intent = new Intent(context, NewInviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binding must come right after setContentView, since every later step touches the bound
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invite);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_activity_invite, true);

        // The toolbar share icon is hidden, leaving the invite buttons as the visible entries into
        // the share flow.
        mShare.setVisibility(View.GONE);

        // The underline spans the whole string (0 to its length), marking the rules text as
        // tappable.
        rulesText = new SpannableString(getResources().getString(R.string.new_invite_scan_rules));
        rulesText.setSpan(new UnderlineSpan(), 0, rulesText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRules.setText(rulesText);

        inviteAdapter = new InviteListAdapter(this);
        rankAdapter = new RankAdapter(this);

        // Adapters are attached before any request starts, so replies only have to call setItems.
        mInviteListView.setAdapter(inviteAdapter);
        mTotalRankList.setAdapter(rankAdapter);

        // Fetches campaign details; the reply fills remaining days, rules, tips, reward totals and
        // the share templates.
        DT42BaseTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object data) {
                DT42BaseTask.DT42BaseDao dao = (DT42BaseTask.DT42BaseDao) data;
                handleBaseResult(code, message, dao);
            }
        }, null);

        // The invites tab is the one loaded at start, so only the invite list is requested here;
        // the ranking waits for its tab.
        loadInvites();

        setupRankLabel();

    }

    /**
     * Each tab button in the group carries a tag, "invite" or "total", which picks the branch
     * below.
     */
    private void setupRankLabel() {
        mRankLabel.setOnClickListenerForAllButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button without one of these two tags falls through the switch and does
                // nothing.
                switch (v.getTag().toString()) {
                    case "invite":
                        // Cancels the ranking request first so a late rank reply cannot change the
                        // panels after the user has switched away.
                        DT42RankTask.cancel();
                        // Shows the cached state at once: the empty panel when no invites are held
                        // yet, otherwise the list, before the reload below returns.
                        if (invites == null || invites.isEmpty()) {
                            mInvitesNull.setVisibility(View.VISIBLE);
                            mRankInvites.setVisibility(View.GONE);
                        } else {
                            mInvitesNull.setVisibility(View.GONE);
                            mRankInvites.setVisibility(View.VISIBLE);
                        }
                        mTotalRank.setVisibility(View.GONE);
                        mTotalRankNull.setVisibility(View.GONE);
                        // Always reloads, so each tap on the tab refreshes the list even if it is
                        // already shown.
                        loadInvites();
                        break;
                    case "total":
                        // Mirror of the invite branch: the pending invites request is cancelled
                        // before the ranking is shown and reloaded.
                        DT42MyInviteTask.cancel();
                        if (rankItems == null || rankItems.isEmpty()) {
                            mTotalRank.setVisibility(View.GONE);
                            mTotalRankNull.setVisibility(View.VISIBLE);
                        } else {
                            mTotalRank.setVisibility(View.VISIBLE);
                            mTotalRankNull.setVisibility(View.GONE);
                        }
                        mInvitesNull.setVisibility(View.GONE);
                        mRankInvites.setVisibility(View.GONE);
                        // The first ranking request is only sent when this tab is tapped.
                        loadTotalRank();
                        break;
                }
            }
        });
    }

    /**
     * Callback for the campaign request started in onCreate; a failed code shows only a toast and
     * leaves every view as laid out.
     */
    private void handleBaseResult(int code, String message, DT42BaseTask.DT42BaseDao dao) {
        if (Result.isFail(code)) {
            UiUtils.showToast(this, message);
        } else {
            if (dao != null) {
                mTimeoutDay.setText(String.valueOf(dao.getRemaining()));
                // Zero or negative days left turns the three invite buttons gray, relabels them
                // and stops their clicks; since their listeners were already set at bind time,
                // setClickable(false) keeps them from firing.
                if (dao.getRemaining() <= 0) {
                    // A negative remaining value is shown as 0 rather than the raw number.
                    mTimeoutDay.setText("0");
                    mInviteBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_gray));
                    mInviteBtn.setText(getResources().getString(R.string.new_invite_not_do));
                    mInviteNowBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_gray_little_corners));
                    mInviteNowBtn.setText(getResources().getString(R.string.new_invite_not_do));
                    mTotalNowBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_gray_little_corners));
                    mTotalNowBtn.setText(getResources().getString(R.string.new_invite_not_do));
                    mInviteBtn.setClickable(false);
                    mInviteNowBtn.setClickable(false);
                    mTotalNowBtn.setClickable(false);
                }
                // The rules detail arrives as HTML and is rendered into the label the rules link
                // scrolls to.
                mActivityRules.setText(Html.fromHtml(dao.getDetail()));
                // These values are only stored here; they are used later in onActivityResult when
                // a tribe is chosen.
                shareUrl = dao.getShare_url();
                shareTitle = dao.getShare_title();
                shareContent = dao.getShare_content();
                shareImage = dao.getShare_image();
                shareLinkUrl = dao.getShare_link_url();

                // The minimum person count is inserted into the tip text through a format string
                // resource.
                String tipOne = String.format(getResources().getString(R.string.invite_dt_42_tip_one), String.valueOf(dao.getAward_min_person()));
                SpannableString tipOneText = new SpannableString(tipOne);
                // The enlarged span starts at index 4 of the formatted text, so the resource must
                // place the number there; with a count of 10 the span covers characters 4 to 6.
                tipOneText.setSpan(new AbsoluteSizeSpan(20, true), 4, 4 + String.valueOf(dao.getAward_min_person()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInviteTipOne.setText(tipOneText);

                String tipTwo = String.format(getResources().getString(R.string.invite_dt_42_tip_two), String.valueOf(dao.getAward()));
                SpannableString tipTwoText = new SpannableString(tipTwo);
                // Same pattern as tip one, with the award number expected at index 7; an award of
                // 500 enlarges characters 7 to 10.
                tipTwoText.setSpan(new AbsoluteSizeSpan(20, true), 7, 7 + String.valueOf(dao.getAward()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInviteTipTwo.setText(tipTwoText);

                // Expected and already paid rewards are each shown twice, as a coin amount with
                // the coin symbol and as a money amount with the currency symbol.
                mExpectCoinNum.setText(String.valueOf(dao.getTotal()));
                mExpectCoin.setText(COIN_SYMBOL);
                mExpectMoney.setText(String.valueOf(dao.getTotal_cny()));
                mExpectMoneyCoin.setText(CURRENCY_SYMBOL);
                mTotalCoinNum.setText(String.valueOf(dao.getPayed()));
                mTotalCoin.setText(COIN_SYMBOL);
                mTotalMoney.setText(String.valueOf(dao.getPayed_cny()));
                mTotalMoneyCoin.setText(CURRENCY_SYMBOL);
                mLimitTip.setText(dao.getAward_text());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the tribe picker's successful result; a cancelled pick or missing data
        // leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_SHARE_TRIBE && resultCode == RESULT_OK && data != null) {
            final String gid = data.getStringExtra(EXTRA_GID);
            // Each share starts from the stored templates, so a previous tribe's id never carries
            // over into a new share.
            shareUrlResolved = "" + shareUrl;
            shareLinkResolved = "" + shareLinkUrl;

            // Without every share text and image, no dialog is shown.
            if (UiUtils.isEmpty(shareTitle) || UiUtils.isEmpty(shareContent)
                    || UiUtils.isEmpty(shareUrlResolved)
                    || UiUtils.isEmpty(shareLinkResolved)
                    || UiUtils.isEmpty(shareImage))
                return;
            // Fill the share templates with the chosen tribe and the current user
            if (!UiUtils.isEmpty(gid) && shareUrlResolved.contains("{gid}")) {
                // For example, a template path "/t/{gid}/{inviter}" with gid "7" and user id "42"
                // becomes "/t/7/42" after this and the next step.
                shareUrlResolved = shareUrlResolved.replace("{gid}", gid);
            }
            // The inviter placeholder is filled only when a user id is available; otherwise the
            // placeholder text stays in the URL.
            if (!UiUtils.isEmpty(AppSession.getInstance().getUserId()) && shareUrlResolved.contains("{inviter}")) {
                shareUrlResolved = shareUrlResolved.replace("{inviter}", AppSession.getInstance().getUserId());
            }
            if (!UiUtils.isEmpty(gid) && shareLinkResolved.contains("{gid}")) {
                shareLinkResolved = shareLinkResolved.replace("{gid}", gid);
            }
            if (!UiUtils.isEmpty(AppSession.getInstance().getUserId()) && shareLinkResolved.contains("{inviter}")) {
                shareLinkResolved = shareLinkResolved.replace("{inviter}", AppSession.getInstance().getUserId());
            }

            // The link URL goes into the constructor while the share URL is set separately below,
            // so both resolved values reach the dialog.
            final ShareDialog shareDialog = new ShareDialog(
                    NewInviteActivity.this, shareTitle,
                    shareContent, shareLinkResolved, shareImage, false);
            shareDialog.setShareUrl(shareUrlResolved, true);
            // When the user confirms in the dialog, the share is recorded against the chosen tribe
            // id with the literal "group".
            shareDialog.setOnShareConfirmListener(new ShareDialog.OnShareConfirmListener() {
                @Override
                public void onShareConfirm() {
                    TribePostShareRecordTask.execute(gid, "group", shareDialog, NewInviteActivity.this);
                }
            });
            // The check keeps a dialog that is already showing from being shown a second time.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * The ids listed here match the views given click listeners at bind time; other ids reach the
     * default branch and do nothing.
     */
    @OnClick({R.id.share, R.id.rules, R.id.invite_btn, R.id.invite_now_btn, R.id.total_now_btn, R.id.invites_rank_more, R.id.total_rank_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rules:
                // Posting defers the scroll until the view's queued work, including a pending
                // layout, has run, so getTop gives the laid-out position.
                mScContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // The detail section's top offset is used as the scroll position, which
                        // lines it up at the top of the scroll view when it is a direct child of
                        // the scroll content.
                        mScContent.smoothScrollTo(0, mActivityDetail.getTop());
                    }
                });
                break;
            case R.id.share:
            case R.id.invite_btn:
            case R.id.invite_now_btn:
            case R.id.total_now_btn:
                // A user who is not logged in is sent to sign in instead; the tap has to be
                // repeated afterwards to reach the picker.
                if (!AppSession.getInstance().isLoggedIn()) {
                    LoginOrSignupActivity.start(this);
                } else {
                    // Started for a result with the share request code, which onActivityResult
                    // checks before sharing.
                    ChooseShareTribeActivity.start(this, REQUEST_CODE_SHARE_TRIBE);
                }
                break;
            case R.id.total_rank_more:
                // Opens the full ranking with true as its flag, while invites_rank_more opens the
                // user's own invite list.
                RankDetailActivity.start(this, true);
                break;
            case R.id.invites_rank_more:
                MyInvitesActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the invite list, passing 1 and 4 to the task; the reply goes to
     * handleInvitesResult.
     */
    private void loadInvites() {
        DT42MyInviteTask.execute(1, 4, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object data) {
                DT42MyInviteTask.DT42InviteDao dao = (DT42MyInviteTask.DT42InviteDao) data;
                handleInvitesResult(code, message, dao);
            }
        }, null);
    }

    /**
     * Requests the ranking, passing 5; the reply goes to handleRankResult.
     */
    private void loadTotalRank() {
        DT42RankTask.execute(5, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object data) {
                DT42RankTask.DT42RankDao dao = (DT42RankTask.DT42RankDao) data;
                handleRankResult(code, message, dao);
            }
        }, null);
    }

    /**
     * A success with no items leaves the previous ranking and panels untouched, so an empty reply
     * never clears a list that is shown.
     */
    private void handleRankResult(int code, String message, DT42RankTask.DT42RankDao dao) {
        if (Result.isFail(code)) {
            UiUtils.showToast(this, message);
        } else {
            if (dao != null && dao.getItems() != null && !dao.getItems().isEmpty()) {
                // The panels are switched only when going from no items to some; later replies
                // just replace the data.
                if (this.rankItems == null || this.rankItems.isEmpty()) {
                    mTotalRankListLayout.setVisibility(View.VISIBLE);
                    mTotalRank.setVisibility(View.VISIBLE);
                    mTotalRankNull.setVisibility(View.GONE);
                }
                this.rankItems = dao.getItems();
                // Sizes the list to all rows before updating the adapter, because the list sits
                // inside a scroll view and must show every row itself.
                setListHeight(mTotalRankList, this.rankItems.size());
                rankAdapter.setItems(this.rankItems);
            }
        }
    }

    /**
     * A failed code gives a toast; an empty success shows the empty panel only if nothing was held
     * before.
     */
    private void handleInvitesResult(int code, String message,
                                     DT42MyInviteTask.DT42InviteDao dao) {
        if (Result.isFail(code)) {
            UiUtils.showToast(this, message);
        } else {
            if (dao != null && dao.getItems() != null && !dao.getItems().isEmpty()) {
                // True on the first non-empty reply, which is when the empty panel must give way
                // to the list.
                boolean loadNew = invites == null || invites.isEmpty();
                if (loadNew) {
                    mInvitesNull.setVisibility(View.GONE);
                    mRankInvites.setVisibility(View.VISIBLE);
                }
                this.invites = dao.getItems();
                // The registered count comes from the reply, not from the number of items, and is
                // placed between two string resources.
                String registeredCount = String.valueOf(dao.getRegisted_count());
                successTipText = new SpannableString(getResources().getString(R.string.new_invite_has_invite) + registeredCount + getResources().getString(R.string.new_invite_has_join_in));
                if (UiUtils.isChineseLocale()) {
                    // Only under a Chinese locale is the count enlarged to 12 and coloured,
                    // starting at index 6; a count of 25 is styled over characters 6 to 8.
                    applyHighlight(successTipText, 12, 6, 6 + registeredCount.length(), getResources().getColor(R.color.new_invite_num));
                }
                // SPANNABLE buffer type keeps the size and colour spans on the displayed text.
                mSuccessTotalTip.setText(successTipText, TextView.BufferType.SPANNABLE);
                setListHeight(mInviteListView, this.invites.size());
                inviteAdapter.setItems(this.invites);
            } else {
                // An empty reply keeps a list that is already shown instead of replacing it with
                // the empty panel.
                if (invites == null || invites.isEmpty()) {
                    mInvitesNull.setVisibility(View.VISIBLE);
                    mRankInvites.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies a size and a colour span over the same half-open range start to end, in dp because
     * of the true flag.
     */
    private void applyHighlight(SpannableString text, int textSize, int start, int end, int mColor) {
        text.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(mColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Fixes the list height to the row count times 60 dp; with 4 rows that is 240 dp in pixels, so
     * rows taller than 60 dp would be cut off.
     */
    private void setListHeight(ListView list, int size) {
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        layoutParams.height = UiUtils.dpToPx(60.0F) * size;
        list.setLayoutParams(layoutParams);
    }
}
