/*
 * Shows an introduction page for one tribe that the user can join, and its join button. The
 * tribe's name and avatar first come from the launching intent. A network fetch then fills in
 * stats, owner details, the slogan, up to fourteen members, a content preview and a footer button
 * whose label and action depend on membership, pay and audit settings. onCreate binds the views,
 * renders any passed TribeDao, wires the header fade to the collapsing app bar and starts
 * loadTribeInfo. Its callback stores the result in tribeInfo and calls showTribeInfo, which also
 * installs the footer click handler. That handler routes to login, the tribe home, joinTribe, the
 * audit request screen, security setup or launchJoinPayment.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.main.ksite.TribeNeedAuditToJoinActivity;
import com.ralrinia.app.main.ksite.TribePaymentActivity;
import com.ralrinia.app.adapter.HomeContentAdapter;
import com.ralrinia.app.adapter.MemberAdapter;
import com.ralrinia.app.adapter.TribeHomeAdapter;
import com.ralrinia.app.customview.CustomGridLayoutManager;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.NameWithVipView;
import com.ralrinia.app.customview.SpacingItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.TribeJoinTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.btckan.GetReportUrlTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.common.TribeJoinStatusType;
import com.ralrinia.app.protocol.common.TribeJoinType;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.protocol.common.TribePaySourceType;
import com.ralrinia.app.protocol.common.TribePayReason;
import com.ralrinia.app.protocol.common.TribePayToType;
import com.ralrinia.app.protocol.common.TribePayType;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.QiNiuUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TribeIntroductionActivity extends BaseActivity {


    /**
     * These are intent extra keys read back in onCreate. startWithId and startWithTribe each set
     * only one of them.
     */
    public static final String  tribeIdExtra    = "tribe_id";
    public static final String  tribeExtra      = "tribe";
    /**
     * This id is used for the info fetch, for joining and for the audit screen. It comes from the
     * id extra, or from the passed tribe's gid when that extra is empty.
     */
    private             String  tribeId;
    private             String  tribeName;

    private TribeHomeAdapter      contentAdapter;
    private LinearLayoutManager   contentLayoutManager;
    private TribeDao              tribe;
    /**
     * Holds the last successful fetch result. joinTribe's callback reads this field, which works
     * because joinTribe is reachable only from the footer handler that showTribeInfo installs
     * after this field is set.
     */
    private GetTribeInfoTask.TribeInfoDao tribeInfo;
    /**
     * The currency code for the preferred display currency: CNY when that preference is CNY,
     * otherwise USD. It is passed to the balance fetch and carried into the payment record.
     */
    private String                coinUnit;
    @Bind(R.id.img_item_bg)
    ImageView                     mImgItemBg;
    @Bind(R.id.avatar)
    VipAvatarView                 mAvatar;
    @Bind(R.id.name)
    TextView                      mName;
    @Bind(R.id.create_time)
    TextView                      mCreateTime;
    @Bind(R.id.ll_one_item)
    LinearLayout                  mLlOneItem;
    @Bind(R.id.toolbar)
    Toolbar                       mToolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout       mCollapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout                  mAppbar;
    @Bind(R.id.hot)
    TextView                      mHot;
    @Bind(R.id.member)
    TextView                      mMember;
    @Bind(R.id.dist)
    TextView                      mDist;
    @Bind(R.id.owner_avatar)
    RoundedImageView              mOwnerAvatar;
    @Bind(R.id.name_and_vip)
    NameWithVipView               mNameWithVip;
    @Bind(R.id.owner_intro)
    TextView                      mOwnerIntro;
    @Bind(R.id.owner_layout)
    LinearLayout                  mOwnerLayout;
    @Bind(R.id.slogan)
    TextView                      mSlogan;
    @Bind(R.id.slogan_layout)
    LinearLayout                  mSloganLayout;
    @Bind(R.id.member_count)
    TextView                      mMemberCount;
    @Bind(R.id.member_re)
    RecyclerView                  mMemberRe;
    @Bind(R.id.member_layout)
    LinearLayout                  mMemberLayout;
    @Bind(R.id.content_re)
    LoadRecyclerView              mContentRe;
    @Bind(R.id.content_layout)
    LinearLayout                  mContentLayout;
    @Bind(R.id.tip)
    LinearLayout                  mTip;
    @Bind(R.id.content_preview)
    LinearLayout                  mContentPreview;
    @Bind(R.id.nsv_scrollview)
    NestedScrollView              mNsvScrollview;
    @Bind(R.id.status_text)
    TextView                      mStatusText;
    @Bind(R.id.footer_status)
    LinearLayout                  mFooterStatus;
    @Bind(R.id.main_content)
    CoordinatorLayout             mMainContent;
    @Bind(R.id.tribe_introduction_empty)
    TribeEmptyView mEmptyView;

    @Bind(R.id.title)
    TextView      mTitle;
    @Bind(R.id.status_icon)
    IconTextView mStatusIcon;

    /**
     * The caller supplies only an id. The page then shows no name or avatar until the fetch
     * returns.
     */
    public static void startWithId(Context context, String tribeId) {
        Intent starter = new Intent(context, TribeIntroductionActivity.class);
        starter.putExtra(tribeIdExtra, tribeId);
        context.startActivity(starter);
    }

    /**
     * The whole TribeDao travels as a Serializable extra, so showTribeBasics can draw the name and
     * avatar before any network reply.
     */
    public static void startWithTribe(Context context, TribeDao tribe) {
        Intent starter = new Intent(context, TribeIntroductionActivity.class);
        starter.putExtra(tribeExtra, tribe);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be inflated before ButterKnife.bind looks up views,
        // and binding must happen before the toolbar or any m* field is used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_introduction);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.app_name, true, true);
        // The toolbar's own title stays blank. mTitle acts as the title instead and is faded in by
        // the app bar listener.
        UiUtils.setToolbarTitle(this, "");
        tribe = (TribeDao) getIntent().getSerializableExtra(tribeExtra);
        tribeId = getIntent().getStringExtra(tribeIdExtra);
        // When only the tribe extra was given, the id falls back to that tribe's gid.
        if (UiUtils.isEmpty(tribeId)) {
            tribeId = tribe.gid;
        }
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            coinUnit = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            coinUnit = Currency.getInstance("USD").getCurrencyCode();
        }
        // The two lists are made non-focusable so they do not take focus when they are filled.
        mMemberRe.setFocusable(false);
        mContentRe.setFocusable(false);

        // Renders whatever came in the intent right away; the fetched data later overwrites the
        // same views.
        showTribeBasics(tribe);

        // With nested scrolling off, the lists lay out inside the NestedScrollView and scroll with
        // it rather than on their own.
        mMemberRe.setNestedScrollingEnabled(false);
        mContentRe.setNestedScrollingEnabled(false);
        setupAppBarListener();
        loadTribeInfo();
    }

    /**
     * A null tribe only gets the avatar border. The avatar image is set only when the tribe has a
     * non-empty avatar URL.
     */
    private void showTribeBasics(TribeDao tribe) {

        mAvatar.setRoundHomeWhiteBorder();
        if (tribe != null) {
            tribeName = tribe.name;
            mTitle.setText(tribeName);
            if (!UiUtils.isEmpty(tribe.avatar_url)) {
                mAvatar.setRoundAvatar(tribe.avatar_url, tribe.getVicon(), 5, 18, null, null, false);
            }
            mName.setText(tribe.name);
        }
    }

    // 折叠时淡出头部信息，并淡入标题
    private void setupAppBarListener() {
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mLlOneItem.setAlpha(((appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset * 1.0f)) / 100.0f));
                // ratio is how far the app bar has collapsed, from 0 (open) to 1 (fully
                // collapsed). For example, with a scroll range of 200 and an offset of -150, ratio
                // is 0.75, so the title alpha is 0.5 and the header is hidden. At an offset of
                // -50, ratio is 0.25, so the title is hidden and the header alpha is 0.5.
                float ratio = Math.abs(verticalOffset * 1.0f) / (appBarLayout.getTotalScrollRange() * 1.0f);
                // The crossover sits at the midpoint: the header fades out over the first half of
                // the collapse and the title fades in over the second, so both are never partly
                // visible at once.
                if (ratio > 0.5) {
                    mTitle.setAlpha((ratio - 0.5f) * 2);
                    mLlOneItem.setAlpha(0f);
                } else {
                    mTitle.setAlpha(0f);
                    mLlOneItem.setAlpha(1f - (ratio * 2));
                }
            }
        });
    }

    /**
     * When no tribe id is available, nothing is fetched, and the page keeps only the basics from
     * the intent.
     */
    private void loadTribeInfo() {
        if (!UiUtils.isEmpty(tribeId)) {
            com.ralrinia.app.protocol.btckan.GetTribeInfoTask.execute(tribeId, GetTribeInfoTask.NEED_SHOW_MEMBER, GetTribeInfoTask.NEED_SHOW_MEMBER_LIST, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String info, Object result) {
                    // The result is cast without a check. On failure it may be null, and
                    // handleResult copes with that.
                    GetTribeInfoTask.TribeInfoDao tribeInfo = (GetTribeInfoTask.TribeInfoDao) result;
                    handleResult(code, info, tribeInfo);
                }

                public void handleResult(int code, String msg, GetTribeInfoTask.TribeInfoDao info) {
                    // On failure the user sees a toast, then the empty view in mode 3 with the
                    // server's code and message, and the footer is hidden.
                    if (Result.isFail(code)) {
                        UiUtils.showToast(com.ralrinia.app.TribeIntroductionActivity.this, msg);
                        //没有数据的时候需要显示没有数据的提示
                        setEmptyMode(true, 3);
                        mEmptyView.setText(code, msg);
                        return;
                    } else {
                        // Success with a null payload leaves the page as it is.
                        if (info != null) {
                            // The field is set before showTribeInfo runs, so the footer handler
                            // and joinTribe's callback see the same object.
                            tribeInfo = info;
                            showTribeInfo(tribeInfo);

                        }
                    }
                }
            }, null);
        }
    }

    /**
     * A deleted tribe switches to empty mode 2 and stops there. In that case the footer gets no
     * click handler.
     */
    private void showTribeInfo(GetTribeInfoTask.TribeInfoDao tribeInfoDao) {
        if (tribeInfoDao.isDel()) {
            setEmptyMode(true, 2);
        } else {

            setEmptyMode(false, 0);
            tribeName = tribeInfoDao.getTribeName();

            if (!UiUtils.isEmpty(tribeInfoDao.getThemeColor())) {
                // The theme color string passes through QiNiuUtils.getColor and then
                // Color.parseColor. parseColor throws IllegalArgumentException for any string it
                // cannot read.
                mImgItemBg.setBackgroundColor(Color.parseColor(QiNiuUtils.getColor(tribeInfoDao.getThemeColor())));
            }
            if (!UiUtils.isEmpty(tribeInfoDao.getAvatarUrl())) {
                mAvatar.setRoundAvatar(tribeInfoDao.getAvatarUrl(), tribeInfoDao.getVicon(), 5, 18, null, null, false);
            }
            mName.setText(tribeInfoDao.getTribeName());
            // The intro line shows the hot value and the member count, filled into the
            // tribe_property_intro format in that order.
            mCreateTime.setText(String.format(getString(R.string.tribe_property_intro), tribeInfoDao.getHotVal(), tribeInfoDao.getMemberCount()));
            mHot.setText(String.valueOf(tribeInfoDao.getHotVal()));
            mMember.setText(String.valueOf(tribeInfoDao.getMemberCount()));
            mDist.setText(String.valueOf(tribeInfoDao.getDistCount()));

            //圈主信息
             //頭像
            if (UiUtils.isContextValid(this)) {
                if (!UiUtils.isEmpty(tribeInfoDao.getCropCreatorAvatar())) {
                    Glide.with(this).load(tribeInfoDao.getCropCreatorAvatar()).transform(new CircleCrop()).into(mOwnerAvatar);
                }
            }
            //圈主名
            mNameWithVip.initNameAndVip(tribeInfo.getCreatorName(), tribeInfo.getCreatorVicon(), 14);
            // 加入时间
            String create_time;
            // Without a creator intro, the first format slot gets an empty string; otherwise it
            // gets the intro followed by a " · " separator. The L suffix runs the multiplication
            // in long, so a creation time of 1,600,000,000 seconds becomes 1,600,000,000,000 ms
            // without int overflow.
            if (UiUtils.isEmpty(tribeInfoDao.getCreatorIntro())) {
                create_time = String.format(getString(R.string.tribe_creator_intro),"",UiUtils.formatTime("yyyy-MM-dd", tribeInfoDao.getCreatorCtime() * 1000L), tribeInfoDao.getCreatorHotVal());
            } else {
                create_time = String.format(getString(R.string.tribe_creator_intro), tribeInfoDao.getCreatorIntro() + " · ", UiUtils.formatTime("yyyy-MM-dd", tribeInfoDao.getCreatorCtime() * 1000L), tribeInfoDao.getCreatorHotVal());
            }
            mOwnerIntro.setText(create_time);

            //圈子公告
            mSlogan.setText(tribeInfoDao.getIntro());


            //圈子人数
            mMemberCount.setText(String.format(getString(R.string.tribe_member_count_format), String.valueOf(tribeInfoDao.getMemberCount())));

            //圈子成员
            MemberAdapter memberAdapter = new MemberAdapter(this);
            // The member grid has seven columns and its own scrolling disabled, so it scrolls with
            // the page.
            CustomGridLayoutManager mSourceUserLayoutManager = new CustomGridLayoutManager(this, 7);
            mSourceUserLayoutManager.setScrollEnabled(false);
            mMemberRe.setLayoutManager(mSourceUserLayoutManager);
            mMemberRe.setAdapter(memberAdapter);

            List<SourceUser> sourceUsers = tribeInfoDao.getGroupMembers();
            // At most two rows of seven are shown. For example, with 20 members only the first 14
            // go to the adapter; with 9 members all 9 are shown.
            if (sourceUsers.size() > 14) {
                memberAdapter.updateList(sourceUsers.subList(0, 14));
            } else {
                memberAdapter.updateList(sourceUsers);
            }


            //圈子预览内容
            if (tribeInfoDao.getGroupContents() != null && !tribeInfoDao.getGroupContents().isEmpty()) {
                mContentPreview.setVisibility(View.VISIBLE);
                mTip.setVisibility(View.VISIBLE);
                // The preview list is set up only when there is content. Otherwise its container
                // is hidden.
                mContentRe.setHasFixedSize(true);
                ((SimpleItemAnimator) mContentRe.getItemAnimator()).setSupportsChangeAnimations(false);
                contentLayoutManager = new LinearLayoutManager(this);
                contentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mContentRe.setLayoutManager(contentLayoutManager);
                contentAdapter = new TribeHomeAdapter(this);
                contentAdapter.setHomeContentType("tribe");
                // The adapter is told the user has not joined, since this page is shown before
                // joining.
                contentAdapter.setIsJoin(false);
                contentAdapter.setOnItemClickListener(new HomeContentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // position indexes getGroupContents, the same list handed to updateList
                        // below, so a tapped row maps to its source.
                        showContentMenu(tribeInfoDao.getGroupContents().get(position));
                    }
                });
                mContentRe.setOnPauseListenerParams(Glide.get(this), false, true);
                mContentRe.setAdapter(contentAdapter);
                // Puts 8dp of spacing between preview items.
                mContentRe.addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPx(8)));
                contentAdapter.updateList(tribeInfoDao.getGroupContents());
            } else {
                mContentPreview.setVisibility(View.GONE);
            }

            //加入圈子状态布局
            if (tribeInfoDao.getGroupUser() != null && Config.getInstance().getUserId().equals(tribeInfoDao.getGroupUser().getUserid())) {
                mStatusIcon.setVisibility(View.GONE);
                mFooterStatus.setVisibility(View.VISIBLE);
                mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_orange));
                mStatusText.setText(R.string.tribe_join_enter);
            } else {
                mFooterStatus.setVisibility(View.VISIBLE);
                mStatusIcon.setVisibility(View.VISIBLE);
                // For non-members, a tribe that does not need payment shows either an orange apply
                // label (audit join) or a free-join label. A paid tribe shows a green label built
                // from the amount followed by the coin name.
                if (tribeInfoDao.getNeedPay() == (Integer) TribeSettingType.TribeSettingValue.FALSE) {
                    if (tribeInfoDao.getJoinType() == TribeJoinType.AUDIT) {
                        mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_orange));
                        mStatusText.setText(R.string.tribe_apply_to_join_this);//需要申请--> 立即申请
                    } else {
                        mFooterStatus.setBackgroundColor(getResources().getColor(R.color.theme_btn_bg_primary));
                        mStatusText.setText(R.string.tribe_join_free);//免费 --> 免费加入
                    }
                } else {
                    mFooterStatus.setBackgroundColor(getResources().getColor(R.color.tribe_button_green));
                    mStatusText.setText(String.format(getString(R.string.tribe_pay_to_join), tribeInfoDao.getPayAmount() + BillCoin.getInstance().getBillCoinString(tribeInfoDao.getPayCurrency())));
                }
            }

            // The handler is set on every successful fetch, and its checks read the same
            // tribeInfoDao that the labels were built from.
            mFooterStatus.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // A logged-out user is sent to login before any membership or payment check.
                    if (!Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(com.ralrinia.app.TribeIntroductionActivity.this);
                        return;
                    }
                    // For a member, the page opens the tribe home and then closes itself, so back
                    // does not return here.
                    if (tribeInfoDao.getGroupUser() != null && Config.getInstance().getUserId().equals(tribeInfoDao.getGroupUser().getUserid())) {
                        TribeHomeActivity.startActivity(com.ralrinia.app.TribeIntroductionActivity.this, tribeInfoDao.getGid());
                        finish();
                    } else if (tribeInfoDao.getNeedPay() == TribeNeedPayType.FREE) {
                        if (tribeInfoDao.getJoinType() == com.ralrinia.app.protocol.common.TribeJoinType.NOT_AUDIT) {
                            joinTribe();
                        } else {
                            TribeNeedAuditToJoinActivity.startActivity(TribeIntroductionActivity.this, tribeInfoDao.getTribeName(), tribeInfoDao.getCreatorName(), tribeInfoDao.getAvatarUrl(), tribeId);
                        }
                    } else {
                        // For a paid tribe, a security password is required first; without one,
                        // the user is sent to set up security questions instead of paying.
                        if (!Config.getInstance().getSecurityPasswordSetted()) {
                            SetupSecurityQuestionsActivity.start(com.ralrinia.app.TribeIntroductionActivity.this);
                        } else {
                            launchJoinPayment(tribeInfoDao.getPayCurrency(), tribeInfoDao.getPayAmount(), coinUnit, tribeInfoDao.getTribeName(), tribeInfoDao.getGid(), tribeInfoDao.getPayUserId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's balance in the tribe's pay currency, then opens the payment screen with a
     * transfer record for joining this tribe. A failed fetch only shows a toast, and a null result
     * does nothing.
     */
    private void launchJoinPayment(final String currency, final String amount, final String coinUnit, final String tribeName, final String gid, final String payUserId) {
        GetCoinBalanceTask.execute(currency, coinUnit, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String info, Object result) {
                GetCoinBalanceTask.CoinBalanceDao coinBalanceDao = (GetCoinBalanceTask.CoinBalanceDao) result;
                handleBalance(code, info, coinBalanceDao);
            }

            public void handleBalance(int code, String msg, GetCoinBalanceTask.CoinBalanceDao coinBalanceDao) {

                if (Result.isFail(code)) {
                    UiUtils.showToast(com.ralrinia.app.TribeIntroductionActivity.this, msg);
                    return;
                } else {
                    if (coinBalanceDao != null) {
                        String balance;
                        // The balance is taken in the same display currency that chose coinUnit,
                        // so both parts of the record match.
                        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                            balance = coinBalanceDao.getCny();
                        } else {
                            balance = coinBalanceDao.getUsd();
                        }

                        // An unparsable balance string becomes 0 through stringToFloat's default.
                        TribeTransferPayDao tribeTransferDao = new TribeTransferPayDao(tribeName, Config.getInstance().getUserId(),
                                gid, TribePaySourceType.GROUP, amount, currency,
                                ConvertUtils.stringToFloat(balance, 0f), coinUnit, TribePayType.JOIN_GROUP, payUserId,
                                TribePayToType.PersonToTribe, TribePayReason.PAYMENT, null);
                        TribePaymentActivity.startActivityForResult(com.ralrinia.app.TribeIntroductionActivity.this, tribeTransferDao, gid, -1);
                    }
                }
            }
        }, this);

    }

    /**
     * Asks the server to join the tribe with the stored id. The reply decides whether the user
     * waits for approval or enters right away.
     */
    private void joinTribe() {
        TribeJoinTask.execute(tribeId, null, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String info, Object result) {
                TribeJoinTask.TribeJoinDao tribeJoinDao = (TribeJoinTask.TribeJoinDao) result;
                handleJoin(code, info, tribeJoinDao);
            }

            public void handleJoin(int code, String msg, TribeJoinTask.TribeJoinDao tribeJoinDao) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeIntroductionActivity.this, msg);
                    return;
                }
                // Success without a payload ends the callback with no change on screen.
                if (tribeJoinDao == null) {
                    return;
                }
                // When the server says approval is needed, the audit screen opens only if the
                // tribe is free. For any other join status, nothing happens.
                if (com.ralrinia.app.protocol.common.TribeJoinStatusType.NEED_AUDIT == tribeJoinDao.getJoinStatus()) {
                    //跳转到需要审核页面
                    if (tribeInfo.getNeedPay() == com.ralrinia.app.protocol.common.TribeNeedPayType.FREE) {
                        TribeNeedAuditToJoinActivity.startActivity(TribeIntroductionActivity.this, tribeInfo.getTribeName(), tribeInfo.getCreatorName(), tribeInfo.getAvatarUrl(), tribeId);
                    }
                } else if (com.ralrinia.app.protocol.common.TribeJoinStatusType.NO_DEED_AUDIT == tribeJoinDao.getJoinStatus()) {
                    //成功加入圈子
                    UiUtils.showToast(TribeIntroductionActivity.this, tribeJoinDao.getInfo());
                    // Posts a refresh event tagged "square" so that subscribers elsewhere can
                    // reload. The page then opens the tribe home and closes itself.
                    EventBus.getDefault().post(new RefreshEvent("square", true, null));
                    //跳转到圈子主页
                    TribeHomeActivity.startActivity(TribeIntroductionActivity.this, tribeInfo.getGid());
                    finish();
                }
            }
        }, null);
    }

    /**
     * The status bar style is reapplied on every resume, including when returning from the
     * payment, login or audit screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBar(this, true);
    }

    /**
     * Swaps the scroll content and footer for the empty view, or back again. code picks the empty
     * view's type and is ignored when isEmpty is false; callers pass 3 after a failed fetch and 2
     * for a deleted tribe.
     */
    private void setEmptyMode(boolean isEmpty, int code) {

        if (isEmpty) {
            mEmptyView.setType(code, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mNsvScrollview.setVisibility(View.GONE);
            mFooterStatus.setVisibility(View.GONE);
            // Collapsing the app bar moves the offset to its full range, where the listener hides
            // the header and shows the title.
            mAppbar.setExpanded(false);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mNsvScrollview.setVisibility(View.VISIBLE);
            mFooterStatus.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the content menu for one preview item, passing the author's user id. Only the "report"
     * choice is handled: it opens the report page for that item's row id and type, and any other
     * action is ignored.
     */
    private void showContentMenu(final SourceDao sourceDao) {
        com.ralrinia.app.dialog.TribeMenuDialog.show(this, sourceDao.getSourceUser().getUserid(), "content_detail", false, new TribeMenuDialog.OnChoiceClickListener() {
            @Override
            public void onChoiceClick(String action) {
                switch (action) {
                    case "report":
                        GetReportUrlTask.goToReport(TribeIntroductionActivity.this, sourceDao.getSourceRowId(), sourceDao.getSourceType());
                        break;
                }
            }
        });
    }

}
