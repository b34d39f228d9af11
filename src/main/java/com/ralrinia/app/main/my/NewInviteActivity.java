/*
 * Shows an invite campaign screen. On creation it requests campaign details through DT42BaseTask,
 * which fill the countdown, the tip lines and the expected and paid totals, and it stores the
 * share texts and URL templates in fields. Two tabs switch between the user's invite list
 * (DT42MyInviteTask) and a total ranking (DT42RankTask); each tab cancels the other's request,
 * shows its cached list or empty view at once, then refreshes. The share and invite buttons
 * require login and then open ChooseShareTribeActivity for a result. onActivityResult fills the
 * stored URL templates with the returned id and the user id and opens a ShareDialog, so sharing
 * depends on the details request having finished first.
 */
package com.ralrinia.app.main.my;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InviteListAdapter;
import com.ralrinia.app.adapter.RankAdapter;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.ksite.ChooseShareTribeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DT42BaseTask;
import com.ralrinia.app.protocol.btckan.DT42MyInviteTask;
import com.ralrinia.app.protocol.btckan.DT42RankTask;
import com.ralrinia.app.protocol.btckan.TribePostShareRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.ToggleButtonGroup;
import com.ralrinia.app.util.ToggleButtonGroupButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class NewInviteActivity extends BaseActivity {

    /**
     * Key read from the returned Intent in onActivityResult; its value replaces the {gid}
     * placeholder in both share URLs.
     */
    public static final String EXTRA_GID = "extra_gid";
    private static final String KAN = "KAN";
    private static final String CURRCY = "CNY";
    /**
     * Passed to ChooseShareTribeActivity and checked again in onActivityResult; results with any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE = 0x65;
    private TextView mTitle,
            mRules,
            mTimeoutDay,
            mExpectCoinNum,
            mExpectCoin,
            mExpectMoney,
            mSuccessTotalTip,
            mExpectMoneyCoin,
            mTotalCoinNum,
            mTotalCoin,
            mTotalMoney,
            mTotalMoneyCoin,
            mInvitesRankMore,
            mTotalRankMore,
            mActivityRules, mLimitTip, mInviteTipOne, mInviteTipTwo;
    private IconTextView mShare;
    private Toolbar mToolbar;
    private Button mInviteBtn, mInviteNowBtn, mTotalNowBtn;
    private ImageView mInviteAd;
    /**
     * Cached results start as empty lists rather than null, so the tab handlers can pick the empty
     * view before any response arrives; the isEmpty checks in the callbacks use these caches to
     * decide whether visibility must flip.
     */
    private List<DT42MyInviteTask.DT42InviteDao.InviteDao> mInviteList = Collections.emptyList();
    private List<DT42RankTask.DT42RankDao.RankDao> mTotalRanks = Collections.emptyList();
    private ToggleButtonGroup mRankLabel;
    private ToggleButtonGroupButton mInvitesBtn, mTotalRankBtn;
    private LinearLayout mDeadlineLabel,
            mMyBonusLabel,
            mRankInvites,
            mTotalRank,
            mInviteListLayout,
            mActivityDetail,
            mInvitesNull,
            mTotalRankNull,
            mTotalRankListLayout;
    private RelativeLayout mInviteRankLabel, mInviteHeader;
    private ScrollView mScContent;
    private ListView mInviteListView, mTotalRankList;

    private SpannableString msp = null;
    /**
     * Rebuilt on each non-empty invite response, from the two resource strings with the registered
     * count between them.
     */
    private SpannableString mspTipSuccess = null;
    private InviteListAdapter mInviteListAdapter;
    private RankAdapter mTotalRankAdapter;

    /**
     * Set only by the details callback; until it has run these stay null and onActivityResult
     * returns without opening the share dialog.
     */
    private String mShareUrl, mShareTitle, mShareContent, mShareImage, mShareLinkUrl;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewInviteActivity.class));
    }

    public static void startActivity(Context context, String position, String userId) {
        context.startActivity(new Intent(context, NewInviteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invite);

        mTitle = (TextView) findViewById(R.id.title);
        mShare = (IconTextView) findViewById(R.id.share);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mInviteAd = (ImageView) findViewById(R.id.invite_ad);
        mInviteBtn = (Button) findViewById(R.id.invite_btn);
        mInviteHeader = (RelativeLayout) findViewById(R.id.invite_header);
        mRules = (TextView) findViewById(R.id.rules);
        mTimeoutDay = (TextView) findViewById(R.id.timeout_day);
        mDeadlineLabel = (LinearLayout) findViewById(R.id.deadline_label);
        mExpectCoinNum = (TextView) findViewById(R.id.expect_coin_num);
        mExpectCoin = (TextView) findViewById(R.id.expect_coin);
        mExpectMoney = (TextView) findViewById(R.id.expect_money);
        mExpectMoneyCoin = (TextView) findViewById(R.id.expect_money_coin);
        mTotalCoinNum = (TextView) findViewById(R.id.total_coin_num);
        mTotalCoin = (TextView) findViewById(R.id.total_coin);
        mTotalMoney = (TextView) findViewById(R.id.total_money);
        mTotalMoneyCoin = (TextView) findViewById(R.id.total_money_coin);
        mMyBonusLabel = (LinearLayout) findViewById(R.id.my_bonus_label);
        mInvitesBtn = (ToggleButtonGroupButton) findViewById(R.id.invites_btn);
        mTotalRankBtn = (ToggleButtonGroupButton) findViewById(R.id.total_rank_btn);
        mRankLabel = (ToggleButtonGroup) findViewById(R.id.rank_label);
        mInviteNowBtn = (Button) findViewById(R.id.invite_now_btn);
        mInvitesNull = (LinearLayout) findViewById(R.id.invites_null);
        mSuccessTotalTip = (TextView) findViewById(R.id.success_total_tip);
        mInviteListView = (ListView) findViewById(R.id.invite_list);
        mInvitesRankMore = (TextView) findViewById(R.id.invites_rank_more);
        mInviteListLayout = (LinearLayout) findViewById(R.id.invite_list_layout);
        mRankInvites = (LinearLayout) findViewById(R.id.rank_invites);
        mTotalNowBtn = (Button) findViewById(R.id.total_now_btn);
        mTotalRankNull = (LinearLayout) findViewById(R.id.total_rank_null);
        mTotalRankList = (ListView) findViewById(R.id.total_rank_list);
        mTotalRankMore = (TextView) findViewById(R.id.total_rank_more);
        mTotalRankListLayout = (LinearLayout) findViewById(R.id.total_rank_list_layout);
        mTotalRank = (LinearLayout) findViewById(R.id.total_rank);
        mInviteRankLabel = (RelativeLayout) findViewById(R.id.invite_rank_label);
        mActivityRules = (TextView) findViewById(R.id.activity_rules);
        mActivityDetail = (LinearLayout) findViewById(R.id.activity_detail);
        mScContent = (ScrollView) findViewById(R.id.sc_content);
        mInviteTipOne = (TextView) findViewById(R.id.invite_tip_one);
        mInviteTipTwo = (TextView) findViewById(R.id.invite_tip_two);
        mLimitTip = (TextView) findViewById(R.id.limit_tip);

        Misc.initToolbar(this, R.string.title_activity_invite, true);

        mShare.setVisibility(View.GONE);

        msp = new SpannableString(getResources().getString(R.string.new_invite_scan_rules));
        // Underlines the whole rules label so it reads as a link; clicking it scrolls down to the
        // activity detail section.
        msp.setSpan(new UnderlineSpan(), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRules.setText(msp);

        mInviteListAdapter = new InviteListAdapter(this);
        mTotalRankAdapter = new RankAdapter(this);

        mInviteListView.setAdapter(mInviteListAdapter);
        mTotalRankList.setAdapter(mTotalRankAdapter);

        // Details request: a failure shows the server message as a toast and a null result leaves
        // every view at its layout default.
        DT42BaseTask.execute(new OnTaskFinishedListener<DT42BaseTask.DT42BaseDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, DT42BaseTask.DT42BaseDao result) {
                if (Result.isFail(errCode)) {
                    Misc.showToast(NewInviteActivity.this, errMsg);
                    return;
                }
                if (result == null) {
                    return;
                }
                mTimeoutDay.setText(String.valueOf(result.getRemaining()));
                // A remaining count of zero or less is shown as 0, and all three invite buttons
                // are grayed, relabelled and marked not clickable.
                if (result.getRemaining() <= 0) {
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

                // The detail text is parsed as HTML, so tags from the server become formatting in
                // the rules view.
                mActivityRules.setText(Html.fromHtml(result.getDetail()));

                mShareUrl = result.getShare_url();
                mShareTitle = result.getShare_title();
                mShareContent = result.getShare_content();
                mShareImage = result.getShare_image();
                mShareLinkUrl = result.getShare_link_url();

                String tipOne = String.format(getResources().getString(R.string.invite_dt_42_tip_one),
                        String.valueOf(result.getAward_min_person()));
                SpannableString spTipOne = new SpannableString(tipOne);
                // Enlarges the inserted number to 20 dip, assuming it starts at character 4 of the
                // formatted tip; for example a minimum of 10 persons spans characters 4 to 6.
                spTipOne.setSpan(new AbsoluteSizeSpan(20, true), 4, String.valueOf(result.getAward_min_person()).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInviteTipOne.setText(spTipOne);

                String tipTwo = String.format(getResources().getString(R.string.invite_dt_42_tip_two),
                        String.valueOf(result.getAward()));
                SpannableString spTipTwo = new SpannableString(tipTwo);
                // Same enlargement at a fixed offset of 7; for example an award of 500 spans
                // characters 7 to 10.
                spTipTwo.setSpan(new AbsoluteSizeSpan(20, true), 7, String.valueOf(result.getAward()).length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInviteTipTwo.setText(spTipTwo);

                mExpectCoinNum.setText(String.valueOf(result.getTotal()));
                mExpectCoin.setText(KAN);
                mExpectMoney.setText(String.valueOf(result.getTotal_cny()));
                mExpectMoneyCoin.setText(CURRCY);

                mTotalCoinNum.setText(String.valueOf(result.getPayed()));
                mTotalCoin.setText(KAN);
                mTotalMoney.setText(String.valueOf(result.getPayed_cny()));
                mTotalMoneyCoin.setText(CURRCY);

                mLimitTip.setText(result.getAward_text());
            }
        }, null);

        // Only the invite tab is loaded at start; the ranking is first fetched when the total tab
        // is chosen.
        getInvites();

        initEvent();

        // One listener serves every clickable view: it dispatches by id through onClickView and
        // then reports the click to the analytics helper.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onClickView(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        findViewById(R.id.rules).setOnClickListener(l);
        findViewById(R.id.share).setOnClickListener(l);
        findViewById(R.id.invite_btn).setOnClickListener(l);
        findViewById(R.id.invite_now_btn).setOnClickListener(l);
        findViewById(R.id.total_now_btn).setOnClickListener(l);
        findViewById(R.id.total_rank_more).setOnClickListener(l);
        findViewById(R.id.invites_rank_more).setOnClickListener(l);
    }

    private void initEvent() {
        mRankLabel.setOnClickListenerForAllButtons(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The tab is identified by the view tag, "invite" or "total"; any other tag does
                // nothing.
                String tab = view.getTag().toString();
                switch (tab) {
                    case "invite":
                        // Cancelling the ranking request keeps a late ranking response from
                        // changing views while the invite tab is shown.
                        DT42RankTask.cancel();
                        if (mInviteList != null && !mInviteList.isEmpty()) {
                            mInvitesNull.setVisibility(View.GONE);
                            mRankInvites.setVisibility(View.VISIBLE);
                        } else {
                            mInvitesNull.setVisibility(View.VISIBLE);
                            mRankInvites.setVisibility(View.GONE);
                        }
                        mTotalRank.setVisibility(View.GONE);
                        mTotalRankNull.setVisibility(View.GONE);
                        getInvites();
                        break;
                    case "total":
                        // Likewise cancels the invite request, whose callback would otherwise
                        // toggle the invite views behind the ranking tab.
                        DT42MyInviteTask.cancel();

                        if (mTotalRanks != null && !mTotalRanks.isEmpty()) {
                            mTotalRank.setVisibility(View.VISIBLE);
                            mTotalRankNull.setVisibility(View.GONE);
                        } else {
                            mTotalRank.setVisibility(View.GONE);
                            mTotalRankNull.setVisibility(View.VISIBLE);
                        }
                        mInvitesNull.setVisibility(View.GONE);
                        mRankInvites.setVisibility(View.GONE);
                        getTotalRank();
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.share
                || id == R.id.invite_btn
                || id == R.id.invite_now_btn
                || id == R.id.total_now_btn) {
            // Without a login the user is sent to the login screen and no chooser opens.
            if (!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(this);
                return;
            }
            ChooseShareTribeActivity.startActivityForResult(this, REQUEST_CODE);
        } else if (id == R.id.rules) {
            // Posting defers the scroll until pending layout work has run, so getTop reflects the
            // laid-out position of the detail section.
            mScContent.post(new Runnable() {
                @Override
                public void run() {
                    mScContent.smoothScrollTo(0, mActivityDetail.getTop());
                }
            });
        } else if (id == R.id.invites_rank_more) {
            MyInvitesActivity.startActivity(this);
        } else if (id == R.id.total_rank_more) {
            RankDetailActivity.startActivity(this, true);
        }
    }

    private void getInvites() {
        // On success with items, the callback stores them, builds the count tip and resizes the
        // list; on failure it toasts and leaves the current state.
        DT42MyInviteTask.execute(1, 4, new OnTaskFinishedListener<DT42MyInviteTask.DT42InviteDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, DT42MyInviteTask.DT42InviteDao result) {
                if (Result.isFail(errCode)) {
                    Misc.showToast(NewInviteActivity.this, errMsg);
                    return;
                }
                if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                    // Visibility flips only on the change from no cached invites to some; later
                    // refreshes just replace the data.
                    if (mInviteList == null || mInviteList.isEmpty()) {
                        mInvitesNull.setVisibility(View.GONE);
                        mRankInvites.setVisibility(View.VISIBLE);
                    }
                    mInviteList = result.getItems();
                    String inviteNumStr = String.valueOf(result.getRegisted_count());
                    mspTipSuccess = new SpannableString(getResources().getString(R.string.new_invite_has_invite) + inviteNumStr + getResources().getString(R.string.new_invite_has_join_in));

                    // The count is styled only in a Chinese environment, where the fixed offset 6
                    // applies; for example a count of 15 styles characters 6 to 8 at 12 dip in the
                    // new_invite_num color.
                    if (Misc.isChineseEnvironment()) {
                        setSpannableString(mspTipSuccess,
                                12,
                                6,
                                6 + inviteNumStr.length(),
                                getResources().getColor(R.color.new_invite_num));
                    }

                    mSuccessTotalTip.setText(mspTipSuccess, TextView.BufferType.SPANNABLE);
                    // The list is resized to fit the new item count before the adapter receives
                    // the list.
                    setListViewHeightBasedOnChildren(mInviteListView, mInviteList.size());
                    mInviteListAdapter.updateList(mInviteList);
                    return;
                }
                // An empty or missing response keeps an existing list visible; the empty view
                // appears only when nothing is cached.
                if (mInviteList != null && !mInviteList.isEmpty()) {
                    return;
                }
                mInvitesNull.setVisibility(View.VISIBLE);
                mRankInvites.setVisibility(View.GONE);
            }
        }, null);
    }

    private void getTotalRank() {
        // Ranking request with argument 5; a null or empty result returns early, leaving
        // visibility as the tab handler set it.
        DT42RankTask.execute(5, new OnTaskFinishedListener<DT42RankTask.DT42RankDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, DT42RankTask.DT42RankDao result) {
                if (Result.isFail(errCode)) {
                    Misc.showToast(NewInviteActivity.this, errMsg);
                    return;
                }
                if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
                    return;
                }
                // As with the invites, visibility is switched only when moving from no cached
                // ranks to some.
                if (mTotalRanks == null || mTotalRanks.isEmpty()) {
                    mTotalRankListLayout.setVisibility(View.VISIBLE);
                    mTotalRank.setVisibility(View.VISIBLE);
                    mTotalRankNull.setVisibility(View.GONE);
                }
                mTotalRanks = result.getItems();
                setListViewHeightBasedOnChildren(mTotalRankList, mTotalRanks.size());
                mTotalRankAdapter.updateList(mTotalRanks);
            }
        }, null);
    }

    /**
     * Applies a dip-based size and a color over the same range, start inclusive and end exclusive.
     */
    private void setSpannableString(SpannableString sp, int textSize, int start, int end, int color) {
        sp.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Sets the list height to a fixed 60 dp per row; for example 4 items give four times
     * dpToPx(60) pixels, whatever the actual row heights.
     */
    private void setListViewHeightBasedOnChildren(ListView listView, int itemSize) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = Misc.dpToPx(60.0F) * itemSize;
        params.height = height;
        listView.setLayoutParams(params);
    }

    /**
     * Working copies of the share URLs, rebuilt from the stored templates on every chooser result.
     */
    private String dt42ShareUrl, dt42LinkUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String gid = data.getStringExtra(EXTRA_GID);
            // Starting from the templates each time means the placeholders are present again for a
            // different chosen id.
            dt42ShareUrl = "" + mShareUrl;
            dt42LinkUrl = "" + mShareLinkUrl;
            // If any share field is missing, no dialog is shown and nothing is reported to the
            // user.
            if (Misc.isEmptyOrNull(mShareTitle) || Misc.isEmptyOrNull(mShareContent) || Misc.isEmptyOrNull(dt42ShareUrl) || Misc.isEmptyOrNull(dt42LinkUrl) || Misc.isEmptyOrNull(mShareImage)) {
                return;
            }
            // A placeholder is replaced only when its value is non-empty; otherwise the literal
            // {gid} or {inviter} remains in the URL.
            if (!Misc.isEmptyOrNull(gid) && dt42ShareUrl.contains("{gid}")) {
                dt42ShareUrl = dt42ShareUrl.replace("{gid}", gid);
            }
            if (!Misc.isEmptyOrNull(Config.getInstance().getUserId()) && dt42ShareUrl.contains("{inviter}")) {
                dt42ShareUrl = dt42ShareUrl.replace("{inviter}", Config.getInstance().getUserId());
            }
            if (!Misc.isEmptyOrNull(gid) && dt42LinkUrl.contains("{gid}")) {
                dt42LinkUrl = dt42LinkUrl.replace("{gid}", gid);
            }
            if (!Misc.isEmptyOrNull(Config.getInstance().getUserId()) && dt42LinkUrl.contains("{inviter}")) {
                dt42LinkUrl = dt42LinkUrl.replace("{inviter}", Config.getInstance().getUserId());
            }
            // The dialog is constructed with the link URL, while the share URL is handed over
            // separately through setDt42.
            final ShareDialog dialog = new ShareDialog(this, mShareTitle, mShareContent, dt42LinkUrl, "", mShareImage, false);
            dialog.setDt42(dt42ShareUrl, true);
            dialog.setOnTribeShareListener(new ShareDialog.OnUrlShareListener() {
                @Override
                public void onShare() {
                    // When a share goes through, it is recorded for the chosen id with the type
                    // "group".
                    TribePostShareRecordTask.execute(gid, "group", dialog, NewInviteActivity.this);
                }
            });

            // The dialog is shown only if it is not already showing.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
