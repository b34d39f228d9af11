/*
 * Shows the user's balances as a row of swipeable account cards above a tabbed coin list for each
 * account, with search, a hide-coins filter and deposit, withdraw, transfer and trade actions.
 * onCreate picks the tab titles depending on whether OTC is enabled, then setupViewPagers builds
 * the card pager and the fragment pager, and bindListeners keeps the two in step through
 * mCurrentTab. Each WalletCategoryFragment reports balances through its listener, which recomputes
 * the total, re-filters and redraws the cards. Search text is stored per tab so switching tabs
 * restores it. A Handler holding the activity weakly delays the coin guide and the transfer tip
 * popup, and onPause empties its queue.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.CardAdapter;
import com.ralrinia.app.adapter.CardPageTransformer;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.adapter.ViewPagerScroller;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.fragment.WalletCategoryFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.PraiseWithDrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.CardItem;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.AppIcons;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class WalletListActivity extends BaseActivity2 {
    @Bind(R.id.total_tip)
    TextView mTotalTip;
    @Bind(R.id.total)
    TextView mTotal;
    @Bind(R.id.show)
    IconTextView mShow;
    @Bind(R.id.magic_indicator)
    MagicIndicator mCardMagicIndicator;
    @Bind(R.id.wallet_vp)
    ViewPager mWalletVp;
    @Bind(R.id.sticky_bar_layout_header)
    RelativeLayout mStickyBarLayoutHeader;
    @Bind(R.id.sticky_bar_layout_indicator)
    LinearLayout mStickyBarLayoutIndicator;
    @Bind(R.id.sticky_bar_layout_viewpager)
    NewNoScrollViewPager mStickyBarLayoutViewpager;
    @Bind(R.id.sticky)
    StickyBarLayout mSticky;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.wallet_content)
    RelativeLayout mWalletContent;
    @Bind(R.id.wallet_header)
    RelativeLayout mWalletHeader;
    @Bind(R.id.content_magic_indicator)
    MagicIndicator mContentMagicIndicator;
    @Bind(R.id.wallet_toolbar)
    RelativeLayout mWalletToolbar;
    @Bind(R.id.total_money_layout)
    RelativeLayout mTotalMoneyLayout;
    @Bind(R.id.check_hide_coin)
    IconTextView mCheckHideCoin;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.wallet_operate)
    ViewGroup mWalletOperate;
    @Bind(R.id.exchange_operate)
    ViewGroup mExchangeOperate;
    @Bind(R.id.transfer_to_my_wallet)
    TextView mTransferToMyWallet;
    @Bind(R.id.layout_search)
    ViewGroup mLayoutSearch;
    @Bind(R.id.search)
    EditText mSearchView;
    @Bind(R.id.search_cancel)
    ImageView mSearchCancel;
    @Bind(R.id.smash_coin_layout)
    LinearLayout mSmash_coin;
    @Bind(R.id.exchange_transfer)
    ViewGroup mExchangeTransfer;
    /**
     * 顶部分类 list
     */
    private String[] mTabTitles;
    /**
     * 总资产
     */
    private float mTotalAssets = -1;
    /**
     * These are the latest per-account totals, summed into mTotalAssets. They start at 0 so cards
     * show zero before the first report. mTotalAssets starts at -1 so the header shows "--" until
     * then.
     */
    private float mMineAmount = 0;
    private float mTradeAmount = 0;
    private float mOtcAmount = 0;
    /**
     * The card adapter is rebuilt item by item in updateCards. Its selected position follows
     * mCurrentTab through updateTabState.
     */
    private CardAdapter mCardAdapter;
    /**
     * This tracks the animated toolbar's real state and is changed only in setToolbarVisible.
     * mToolbarShown is the scroll listener's own latch.
     */
    private boolean mToolbarVisible = false;
    /**
     * 分类 fragment
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * This adapter shares the mFragments list by reference. Fragments added later in initFragments
     * appear after notifyDataSetChanged.
     */
    private TabPagerAdapter mFragmentAdapter;
    private net.lucode.hackware.magicindicator.b.b.b_2 mContentNavigator;
    private net.lucode.hackware.magicindicator.b.b.a_2 mCardNavigator;
    private CardPageTransformer mCardTransformer;
    /**
     * This is the text currently in the search box. applySearch copies it into the search text
     * field for the current tab.
     */
    private String mSearchKeyword;
    private String mSearchTextMine;
    private String mSearchTextTrade;
    private String mSearchTextOtc;
    /**
     * This is the index of the selected account page, shared by both pagers, the card adapter and
     * the per-tab switches. Every switch treats 0, 1 and 2 as separate pages.
     */
    private int mCurrentTab = 0;

    /**
     * All three message codes go through this one handler. The removeCallbacksAndMessages(null)
     * calls therefore cancel the guide, popup and dismiss messages together.
     */
    private ActivityHandler mHandler;
    private static final int MSG_SHOW_GUIDE = 10000;
    private static final int MSG_DISMISS_POPUP = 10001;
    private static final int MSG_SHOW_POPUP = 10002;

    private View mBottomArrow;
    private View mTopArrow;
    private TextView mMemoTipText;
    private PopupWindow mMemoPopup;

    /**
     * This count is shown in the first tab's search hint. It changes only when a fragment reports
     * a value other than -1.
     */
    private int mWalletCount;
    private String mCurrency;
    /**
     * These stay null until a fragment reports them. A click on the selected card opens a record
     * screen only when the matching balance is non-null.
     */
    private GetWalletsTask.WalletDao.TribeBalanceDao mTradeBalance;
    private GetWalletsTask.WalletDao.TribeBalanceDao mOtcBalance;
    private boolean mToolbarShown;


    /**
     * A REQUEST_CODE_FINISH result of RESULT_OK closes this screen as well. The deposit and
     * withdraw codes expect a "coin" extra in the result.
     */
    public static final int REQUEST_CODE_FINISH = 100;
    public static final int REQUEST_CODE_DEPOSIT = 101;
    public static final int REQUEST_CODE_WITHDRAW = 102;
    static final String SELECT_POSITION_EXTRA = "select_position";

    /**
     * The caller receives RESULT_OK, because onCreate sets it before anything else can change it.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WalletListActivity.class), requestCode);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletListActivity.class));
    }

    /**
     * The requested position is clamped to 1 in onCreate when OTC is disabled. Passing 2 then
     * opens the trade page.
     */
    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, WalletListActivity.class);
        intent.putExtra(SELECT_POSITION_EXTRA, position);
        context.startActivity(intent);
    }

    /**
     * The order matters. Fields are null until ButterKnife.bind runs, and mTabTitles must exist
     * before setupViewPagers, because updateCards and the title views index it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        mHandler = new ActivityHandler(this);

        initTitle();

        // The default is 0, so a plain start opens the first page.
        mCurrentTab = getIntent().getIntExtra(SELECT_POSITION_EXTRA, 0);
        if (AppSession.getInstance().isOtcEnabled(false)) {
            // Each array has one entry more than the number of fragments created for it. The
            // indicator's count comes from mFragments, so the trailing entry is never reached by
            // an index below that count.
            mTabTitles = new String[]{getResources().getString(R.string.wallet_tab_mine),
                    getResources().getString(R.string.trade_account),
                    getResources().getString(R.string.otc_account),
                    "space"};
        } else {
            mTabTitles = new String[]{getResources().getString(R.string.wallet_tab_mine),
                    getResources().getString(R.string.trade_account),
                    "space"};
            // Without OTC only two pages exist. A requested index of 2 or more falls back to page
            // 1.
            if (mCurrentTab > 1) mCurrentTab = 1;
        }

        setupViewPagers();
        bindListeners();

        // The result is set up front, so a caller started with startForResult sees RESULT_OK
        // however this screen ends.
        setResult(Activity.RESULT_OK);
    }

    private void initTitle() {
        mTitle.setText(getResources().getText(R.string.wallet));
    }

    /**
     * Builds both pagers and their adapters, then fills the fragments and applies the first total
     * and filter. The currency code chosen here is passed to every fragment and card.
     */
    private void setupViewPagers() {
        // Any currency type other than CNY falls back to USD.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            mCurrency = Currency.fromCode("CNY").getCode();
        } else {
            mCurrency = Currency.fromCode("USD").getCode();
        }

        // mToolbar comes from the base class and is null-checked before use.
        if (mToolbar != null) {
            mToolbar.setTitleColor(R.color.white);
            mToolbar.setArrowColor(R.color.white);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }

        //setup tabs
        mCardAdapter = new CardAdapter(this);
        // The custom scroller slows programmatic page changes to 300 ms. Each pager gets its own
        // scroller instance.
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(300);
        scroller.attach(mWalletVp);

        mWalletVp.setAdapter(mCardAdapter);

        mCardTransformer = new CardPageTransformer(mWalletVp, mCardAdapter);
        mWalletVp.setPageTransformer(false, mCardTransformer);
        // A limit of 3 keeps up to three pages on each side alive, so all two or three account
        // pages stay created while swiping.
        mWalletVp.setOffscreenPageLimit(3);

        mFragmentAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
        ViewPagerScroller scroller2 = new ViewPagerScroller(this);
        scroller2.setScrollDuration(300);
        scroller2.attach(mStickyBarLayoutViewpager);
        mStickyBarLayoutViewpager.setAdapter(mFragmentAdapter);
        mStickyBarLayoutViewpager.setOffscreenPageLimit(3);
        // The transformer fades pages as they leave the centre: a page at -0.5 or 0.5 gets alpha
        // 0.5, a page at 0.25 gets 0.75, and a page beyond ±1 is fully transparent.
        mStickyBarLayoutViewpager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else if (position <= 0 || position <= 1) {
                    page.setAlpha(position <= 0f ? position + 1 : 1 - position);
                } else if (position == 0) {
                    page.setAlpha(1f);
                }
            }
        });

        // initFragments must run first. updateTotal pushes asset visibility into every fragment,
        // and applySearch calls mFragments.get(mCurrentTab).
        initFragments();
        updateTotal(mTotalAssets);
        applySearch();
        mInitialized = false;

        setLoading(false);

        // The guide is scheduled 500 ms later. The handler still checks the session flag and that
        // the card pager is on page 0.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, 500);
    }

    /**
     * The content indicator is set up first because this method ends by calling it. Fragments are
     * created only when the list is empty, so a repeat call does not duplicate tabs. The OTC
     * fragment is built every time but added only when OTC is enabled.
     */
    private void initFragments() {
        setupContentIndicator();

        if (mFragments.isEmpty()) {
            WalletCategoryFragment fragmentMine = WalletCategoryFragment.newInstance(mCurrency, 0);
            fragmentMine.setListener(createFragmentListener());
            WalletCategoryFragment fragmentTrade = WalletCategoryFragment.newInstance(mCurrency, 2);
            fragmentTrade.setListener(createFragmentListener());
            WalletCategoryFragment fragmentOtc = WalletCategoryFragment.newInstance(mCurrency, 3);
            fragmentOtc.setListener(createFragmentListener());

            mFragments.add(fragmentMine);
            mFragments.add(fragmentTrade);
            if (AppSession.getInstance().isOtcEnabled(false)) {
                mFragments.add(fragmentOtc);
            }
        }

        // The card circles match the number of fragments, 2 or 3, so dots, cards and tabs line up.
        setupCardIndicator(mFragments != null ? mFragments.size() : 0);
        // updateCards uses mCardNavigator, so it must run after setupCardIndicator has replaced
        // it.
        updateCards(mMineAmount, mTradeAmount, mOtcAmount);
        mFragmentAdapter.notifyDataSetChanged();
        mContentNavigator.c();
    }

    /**
     * Rebuilds every card from scratch on each call. The session's asset-visibility flag is copied
     * into each CardItem, which is why toggling the eye needs a full rebuild.
     */
    private void updateCards(float mineAmount, float tradeAmount, float otcAmount) {
        mCardAdapter.clear();
        mCardAdapter.addItem(new CardItem(mTabTitles[0], Currency.fromCode(mCurrency).getSymbol(), mineAmount,
                AppSession.getInstance().isAssetVisible()));
        mCardAdapter.addItem(new CardItem(mTabTitles[1], Currency.fromCode(mCurrency).getSymbol(), tradeAmount,
                AppSession.getInstance().isAssetVisible()));
        if (AppSession.getInstance().isOtcEnabled(false)) {
            mCardAdapter.addItem(new CardItem(mTabTitles[2], Currency.fromCode(mCurrency).getSymbol(), otcAmount,
                    AppSession.getInstance().isAssetVisible()));
        }
        mCardAdapter.notifyDataSetChanged();
        mCardNavigator.c();
    }

    /**
     * Refreshes only when the tab being selected is already current. The card click and the
     * initial restore assign mCurrentTab before calling, so those paths always refresh.
     */
    private void selectTab(int tabIndex) {
        Fragment fragment = mFragmentAdapter.getItem(tabIndex);
        if (fragment instanceof IRefreshable && mCurrentTab == tabIndex) {
            ((IRefreshable) fragment).refreshData();
        }
        mCurrentTab = tabIndex;
    }

    private void bindListeners() {
        // Pull-to-refresh is enabled only at scroll progress exactly 0, so a refresh cannot start
        // while the sticky layout is partly scrolled. A null refresh layout returns early and also
        // skips the toolbar logic.
        mSticky.setOnStickStateChangeListener(new StickyBarLayout.OnStickStateChangeListener() {
            @Override
            public void onStuckChanged(boolean isStuck) {
            }

            @Override
            public void onScrollProgress(float progress) {
                if (progress == 0) {
                    if (mRefreshLayout == null) return;
                    mRefreshLayout.setEnabled(true);
                } else {
                    if (mRefreshLayout == null) return;
                    mRefreshLayout.setEnabled(false);
                }

                // The two thresholds keep the toolbar from flickering. With a toolbar bottom of
                // 150, scrollY 200 shows it, 100 keeps it shown, and only 0 hides it again.
                if (mSticky.getScrollY() > mWalletToolbar.getBottom() && !mToolbarShown) {
                    mToolbarShown = true;
                    setToolbarVisible(true);
                } else if (mSticky.getScrollY() <= 0 && mToolbarShown) {
                    mToolbarShown = false;
                    setToolbarVisible(false);
                }
            }

            @Override
            public void onStateChanged(int state) {

            }
        });

        // Each pager sets the other's item on selection. The echo stops because ViewPager does
        // nothing when asked for the page it already shows.
        mWalletVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mStickyBarLayoutViewpager.setCurrentItem(position);
                updateTabState(position);
                // The transfer tip appears only the first time the trade page is reached. Its
                // dismiss listener marks it as shown.
                if (position == 1 && !AppSession.getInstance().isTransferTipShown()) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 100);
                    }
                }
                // Returning to page 0 with the toolbar hidden reschedules the guide. This also
                // cancels any pending popup or auto-dismiss.
                if (!mToolbarVisible && position == 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mStickyBarLayoutViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mWalletVp.setCurrentItem(position);
                updateTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping the selected card opens the record list for the trade or OTC account. Both
        // screens start with REQUEST_CODE_FINISH, so their OK result closes this screen too.
        // Tapping another card selects it in both pagers.
        mCardAdapter.setOnCardItemClickListener(new CardAdapter.OnCardItemClickListener() {
            @Override
            public void onCardItemClick(View cardView, int pos) {
                if (pos == mCurrentTab) {
                    if (mOtcBalance != null && pos == 2) {
                        MyAccountOtcRecordListActivity.start(WalletListActivity.this,
                                new MyAccountOtcRecordListActivity.AccountBalance(
                                        mOtcBalance.getTotal(), mCurrency, mOtcBalance.getAvailable()
                                ), REQUEST_CODE_FINISH);
                    } else if (mTradeBalance != null && pos == 1) {
                        MyAccountTransferRecordListActivity.start(WalletListActivity.this,
                                new MyAccountTransferRecordListActivity.BalanceInfo(
                                        mTradeBalance.getTotal(), mCurrency, mTradeBalance.getAvailable()
                                ), REQUEST_CODE_FINISH);
                    }
                } else {

                    mCurrentTab = pos;
                    mWalletVp.setCurrentItem(mCurrentTab);
                    mStickyBarLayoutViewpager.setCurrentItem(mCurrentTab);
                    selectTab(mCurrentTab);
                }
            }
        });

        // Flips the session-wide asset visibility, then redraws both the header total and every
        // card.
        mShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSession.getInstance().isAssetVisible()) {
                    AppSession.getInstance().setAssetVisible(false);
                } else {
                    AppSession.getInstance().setAssetVisible(true);
                }
                updateTotal(mTotalAssets);
                updateCards(mMineAmount, mTradeAmount, mOtcAmount);
            }
        });

        mSearchView.clearFocus();
        // Every edit stores the text and re-filters the current tab's fragment. The cancel icon is
        // visible only while the text is non-empty.
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mSearchKeyword = charSequence.toString();
                if (UiUtils.isEmpty(mSearchKeyword)) {
                    mSearchCancel.setVisibility(View.INVISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.VISIBLE);
                }

                applySearch();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mLayoutSearch.setBackgroundResource(
                            UiUtils.getAttrResId(WalletListActivity.this, R.attr.border_bg_round_bar_blue));
                } else {
                    mLayoutSearch.setBackgroundResource(
                            UiUtils.getAttrResId(WalletListActivity.this, R.attr.border_bg_round_bar));
                }
            }
        });

        // The start position is applied after the listeners exist, so both pagers and the card
        // selection sync. Page 0 is already the default.
        if (mCurrentTab != 0) {
            mWalletVp.setCurrentItem(mCurrentTab);
            mStickyBarLayoutViewpager.setCurrentItem(mCurrentTab);
            selectTab(mCurrentTab);
        }
    }

    /**
     * mCurrentTab is set first. setText then fires the TextWatcher, whose applySearch must target
     * the new tab with the restored text. Only the first tab shows the wallet operation buttons
     * and a hint that includes the wallet count.
     */
    private void updateTabState(int position) {
        mCurrentTab = position;
        mCardAdapter.setSelectedPosition(position);
        mCardAdapter.notifyDataSetChanged();
        mSearchView.clearFocus();
        if (position == 0) {
            mSearchView.setText(mSearchTextMine);
            mSearchView.setHint(String.format(getResources().getString(
                    R.string.wallet_mine_search_hint), mWalletCount));
            mSearchView.setSelection(mSearchTextMine.length());
            mCheckHideCoin.setTextColor(AppSession.getInstance().isHideMineCoins() ?
                    getResources().getColor(R.color.blue) :
                    getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mCheckHideCoin.setText(AppSession.getInstance().isHideMineCoins() ? "{bk-verify}" : "{un-check}");
            mWalletOperate.setVisibility(View.VISIBLE);
            mExchangeOperate.setVisibility(View.GONE);
            mTransferToMyWallet.setVisibility(View.GONE);
        } else if (position == 1) {
            mSearchView.setText(mSearchTextTrade);
            mSearchView.setHint(getResources().getString(R.string.search));
            mSearchView.setSelection(mSearchTextTrade.length());
            mCheckHideCoin.setTextColor(AppSession.getInstance().isHideTradeCoins() ?
                    getResources().getColor(R.color.blue) :
                    getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mCheckHideCoin.setText(AppSession.getInstance().isHideTradeCoins() ? "{bk-verify}" : "{un-check}");
            mWalletOperate.setVisibility(View.GONE);
            mExchangeOperate.setVisibility(View.VISIBLE);
            mTransferToMyWallet.setVisibility(View.GONE);
        } else if (position == 2) {
            mSearchView.setText(mSearchTextOtc);
            mSearchView.setHint(getResources().getString(R.string.search));
            mSearchView.setSelection(mSearchTextOtc.length());
            mCheckHideCoin.setTextColor(AppSession.getInstance().isHideOtcCoins() ?
                    getResources().getColor(R.color.blue) :
                    getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mCheckHideCoin.setText(AppSession.getInstance().isHideOtcCoins() ? "{bk-verify}" : "{un-check}");
            mWalletOperate.setVisibility(View.GONE);
            mExchangeOperate.setVisibility(View.VISIBLE);
            mTransferToMyWallet.setVisibility(View.GONE);
        }
    }

    /**
     * The root background and, on API 21 and above, the status bar are set from the theme
     * attribute on every resume, so they follow a theme change.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mRootView.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this,
                    getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_wallet_list_activity;
    }

    /**
     * Does nothing until the adapter has fragments. Otherwise it refreshes the fragment matching
     * the card pager's current page.
     */
    @Override
    public void refresh() {
        if (mRefreshLayout == null || mFragmentAdapter == null || mWalletVp == null || mFragmentAdapter.getCount() == 0) {
            return;
        }

        Fragment fragment = mFragmentAdapter.getItem(mWalletVp.getCurrentItem());
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refreshData();
        }
    }

    @Override
    protected int[] getHiddenViewIds() {
        return new int[0];
    }

    /**
     * A new navigator is built on each call with one circle per page. Clicking a circle moves the
     * card pager, and ViewPagerHelper.bind feeds that pager's scroll events to the indicator.
     */
    private void setupCardIndicator(int count) {
        mCardNavigator = new net.lucode.hackware.magicindicator.b.b.a_2(this);
        mCardNavigator.setCircleCount(count);
        mCardNavigator.setNormalCircleColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.bk_bt5)));
        mCardNavigator.setSelectedCircleColor(getResources().getColor(R.color.white));
        mCardNavigator.setCircleClickListener(new net.lucode.hackware.magicindicator.b.b.a_2.a_3() {
            @Override
            public void onClick(int index) {
                mWalletVp.setCurrentItem(index);
            }
        });
        mCardMagicIndicator.setNavigator(mCardNavigator);
        ViewPagerHelper.bind(mCardMagicIndicator, mWalletVp);
    }

    /**
     * The tab count is read from mFragments each time it is asked. Clicking a title moves the
     * content pager and then calls selectTab for that index.
     */
    private void setupContentIndicator() {
        mContentNavigator = new net.lucode.hackware.magicindicator.b.b.b_2(this);
        mContentNavigator.setAdjustMode(true);
        mContentNavigator.setAdapter(new net.lucode.hackware.magicindicator.b.b.a.a_2() {
            @Override
            public int a() {
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.d_2 a(Context context, final int index) {
                net.lucode.hackware.magicindicator.b.b.d.f colorTransitionPagerTitleView =
                        new net.lucode.hackware.magicindicator.b.b.d.b_2(context);
                colorTransitionPagerTitleView.setText(mTabTitles[index]);
                colorTransitionPagerTitleView.setNormalColor(
                        getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_gray_blue)));
                colorTransitionPagerTitleView.setSelectedColor(
                        getResources().getColor(R.color.white));
                colorTransitionPagerTitleView.setTextSize(16);

                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mStickyBarLayoutViewpager.setCurrentItem(index);
                        selectTab(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.c_2 a(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.b_2 indicator =
                        new net.lucode.hackware.magicindicator.b.b.b.b_2(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.white));
                indicator.setYOffset(8);
                return indicator;
            }
        });
        mContentMagicIndicator.setNavigator(mContentNavigator);
        ViewPagerHelper.bind(mContentMagicIndicator, mStickyBarLayoutViewpager);
    }

    /**
     * Does nothing if the requested state is already set. The flag changes at once, while hiding
     * finishes 100 ms later: the bar becomes GONE, the title returns, and the guide is rescheduled
     * if page 0 is showing.
     */
    private void setToolbarVisible(boolean visible) {
        if (mToolbarVisible != visible) {
            if (visible) {
                mWalletToolbar.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                mWalletToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_1000));
            } else {
                mWalletToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_1000));
                mWalletToolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWalletToolbar.setVisibility(View.GONE);
                        mTitle.setVisibility(View.VISIBLE);
                        if (mWalletVp.getCurrentItem() == 0) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, 500);
                        }
                    }
                }, 100);
            }
            mToolbarVisible = visible;
        }
    }

    /**
     * A negative total, such as the initial -1, shows "--", and hidden assets show asterisks.
     * Every WalletCategoryFragment receives the same visibility. The label ends with the currency
     * code, for example " (USD)".
     */
    private void updateTotal(float total) {
        if (AppSession.getInstance().isAssetVisible()) {
            UiUtils.setIcon(mShow, AppIcons.bk_open_eye, 20);
            if (total >= 0) {
                mTotal.setText(AmountFormatter.formatAmount(total));
            } else {
                mTotal.setText("--");
            }
        } else {
            UiUtils.setIcon(mShow, AppIcons.bk_close_eye, 20);
            mTotal.setText("******");
        }

        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (fragment instanceof WalletCategoryFragment) {
                ((WalletCategoryFragment) fragment).setAssetVisible(AppSession.getInstance().isAssetVisible());
            }
        }

        mTotalTip.setText(getString(R.string.wallet_tip_total_asset) + " (" + Currency.fromCode(mCurrency).getCode() + ")");
    }

    /**
     * For the current tab only, this sets the check icon's text and colour from that tab's hide
     * flag. It then stores the current keyword as that tab's search text and passes both to the
     * tab's fragment.
     */
    private void applySearch() {
        Fragment fragment;
        switch (mCurrentTab) {
            case 0:
                mCheckHideCoin.setTextColor(AppSession.getInstance().isHideMineCoins() ?
                        getResources().getColor(R.color.blue) :
                        getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                mCheckHideCoin.setText(AppSession.getInstance().isHideMineCoins() ? "{bk-verify}" : "{un-check}");

                fragment = mFragments.get(mCurrentTab);
                if (fragment instanceof WalletCategoryFragment) {
                    mSearchTextMine = mSearchKeyword;
                    ((WalletCategoryFragment) fragment).applyFilter(AppSession.getInstance().isHideMineCoins(), mSearchTextMine);
                }
                break;
            case 1:
                mCheckHideCoin.setTextColor(AppSession.getInstance().isHideTradeCoins() ?
                        getResources().getColor(R.color.blue) :
                        getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                mCheckHideCoin.setText(AppSession.getInstance().isHideTradeCoins() ? "{bk-verify}" : "{un-check}");

                fragment = mFragments.get(mCurrentTab);
                if (fragment instanceof WalletCategoryFragment) {
                    mSearchTextTrade = mSearchKeyword;
                    ((WalletCategoryFragment) fragment).applyFilter(AppSession.getInstance().isHideTradeCoins(), mSearchTextTrade);
                }
                break;
            case 2:
                mCheckHideCoin.setTextColor(AppSession.getInstance().isHideOtcCoins() ?
                        getResources().getColor(R.color.blue) :
                        getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                mCheckHideCoin.setText(AppSession.getInstance().isHideOtcCoins() ? "{bk-verify}" : "{un-check}");

                fragment = mFragments.get(mCurrentTab);
                if (fragment instanceof WalletCategoryFragment) {
                    mSearchTextOtc = mSearchKeyword;
                    ((WalletCategoryFragment) fragment).applyFilter(AppSession.getInstance().isHideOtcCoins(), mSearchTextOtc);
                }
                break;
        }
    }

    /**
     * Rewrites the search box for the current tab after a balance update, refreshing the first
     * tab's hint with the new wallet count. setText fires the TextWatcher, so the filter is
     * applied again.
     */
    private void restoreSearchField() {
        switch (mCurrentTab) {
            case 0:
                mSearchView.setText(mSearchTextMine);
                mSearchView.setSelection(mSearchTextMine.length());
                mSearchView.setHint(String.format(getResources().getString(
                        R.string.wallet_mine_search_hint), mWalletCount));
                break;
            case 1:
                mSearchView.setText(mSearchTextTrade);
                mSearchView.setSelection(mSearchTextTrade.length());
                mSearchView.setHint(getResources().getString(R.string.search));
                break;
            case 2:
                mSearchView.setText(mSearchTextOtc);
                mSearchView.setSelection(mSearchTextOtc.length());
                mSearchView.setHint(getResources().getString(R.string.search));
                break;
        }
    }

    /**
     * Each fragment gets its own listener instance, but all of them write the same activity
     * fields. The last report wins.
     */
    private WalletCategoryFragment.WalletCategoryListener createFragmentListener() {
        return new WalletCategoryFragment.WalletCategoryListener() {
            @Override
            public void onRefreshRequested() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.g();
                }
            }

            @Override
            public void onBalanceUpdated(float mineBalance,
                                         GetWalletsTask.WalletDao.TribeBalanceDao mine,
                                         GetWalletsTask.WalletDao.TribeBalanceDao trade,
                                         GetWalletsTask.WalletDao.TribeBalanceDao otc,
                                         int walletCount) {
                // A negative mine balance or a null trade or OTC balance keeps the previous value.
                // For example, mine 10, trade 5.5 and otc 0 give a total of 15.5.
                if (mineBalance >= 0) {
                    mMineAmount = mineBalance;
                }
                if (trade != null) {
                    mTradeBalance = trade;
                    mTradeAmount = mTradeBalance.getTotal();
                }
                if (otc != null) {
                    mOtcBalance = otc;
                    mOtcAmount = mOtcBalance.getTotal();
                }
                mTotalAssets = mMineAmount + mTradeAmount + mOtcAmount;

                // -1 means the count is unchanged.
                if (walletCount != -1) {
                    mWalletCount = walletCount;
                }

                updateTotal(mTotalAssets);
                applySearch();
                restoreSearchField();

                updateCards(mMineAmount, mTradeAmount, mOtcAmount);
            }
        };
    }

    /**
     * The binder's listeners route here, so the annotation's id list and the cases below must
     * cover the same views.
     */
    @OnClick({R.id.back, R.id.deposit, R.id.withdraw, R.id.wallet_transfer,
            R.id.exchange, R.id.layout_check_hide, R.id.search_cancel,
            R.id.transfer_to_my_wallet, R.id.otc_recharge,
            R.id.exchange_otc_recharge, R.id.exchange_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.deposit:
                SelectMyCoinActivity.launch(this, "wallet_deposit", REQUEST_CODE_DEPOSIT);
                break;
            case R.id.withdraw:
                SelectMyCoinActivity.launch(this, "wallet_withdraw", REQUEST_CODE_WITHDRAW);
                break;
            case R.id.wallet_transfer:
                TransferWalletActivity.startWithType(this, "wallet_to_exchange");
                break;
            case R.id.exchange: {
                // Tab 1 opens MainActivity with extras for the trade screen, and tab 2 opens the
                // OTC area. On tab 0 this button does nothing.
                if (mCurrentTab == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("intent_type", "notification");
                    intent.putExtra("action_type", "trade_index");
                    startActivity(intent);
                } else if (mCurrentTab == 2) {
                    OTCActivity.startWithArea(this, true);
                }
                break;
            }
            // Toggles the hide flag of the current tab only, then re-filters so the icon and the
            // list follow.
            case R.id.layout_check_hide:
                switch (mCurrentTab) {
                    case 0:
                        AppSession.getInstance().setHideMineCoins(!AppSession.getInstance().isHideMineCoins());
                        break;
                    case 1:
                        AppSession.getInstance().setHideTradeCoins(!AppSession.getInstance().isHideTradeCoins());
                        break;
                    case 2:
                        AppSession.getInstance().setHideOtcCoins(!AppSession.getInstance().isHideOtcCoins());
                        break;
                }
                applySearch();
                break;
            case R.id.otc_recharge:
            case R.id.exchange_otc_recharge:
                OTCActivity.start(this);
                break;
            case R.id.search_cancel:
                // Clearing the text fires the TextWatcher, which hides this icon and re-filters
                // with the empty keyword.
                mSearchView.setText("");
                break;
            case R.id.transfer_to_my_wallet:
                // A failed response shows the server's message. A successful one shows a success
                // toast and refreshes the current page.
                PraiseWithDrawTask.execute(new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int responseCode, String message, Object object) {
                        handleResult(responseCode, message, (ResultDao) object);
                    }

                    public void handleResult(int responseCode, String message, ResultDao resultDao) {
                        if (Result.isFail(responseCode)) {
                            UiUtils.showToast((Context) WalletListActivity.this, message);
                        } else {
                            UiUtils.showToast((Context) WalletListActivity.this, R.string.msg_success);
                            refresh();
                        }
                    }
                }, this);
                break;
            case R.id.exchange_transfer:
                // Any tab other than 1 is treated as OTC here, tab 0 included.
                String action = mCurrentTab == 1 ?
                        "exchange_to_wallet" :
                        "otc_to_wallet";
                TransferWalletActivity.startWithType(this, action);
                break;
        }
    }

    /**
     * Builds the transfer tip popup, which is shown at most once: dismissing it by back key, by
     * the 5-second timer or otherwise marks the tip as shown.
     */
    private void showMemoPopup() {
        final View view = View.inflate(this, R.layout.pop_deposit_memo_tip, null);
        // The popup is the screen width minus 80 dp wide.
        mMemoPopup = new PopupWindow(view, BtckanApplication.mScreenWidth - UiUtils.dp2px(80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        mMemoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMemoPopup.setBackgroundDrawable(new BitmapDrawable());
        mMemoPopup.setOutsideTouchable(false);
        mMemoPopup.setFocusable(true);

        mMemoPopup.getContentView().setFocusable(true);
        mMemoPopup.getContentView().setFocusableInTouchMode(true);
        mMemoPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mMemoPopup.dismiss();

                    handled = true;
                }
                return handled;
            }
        });

        mMemoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppSession.getInstance().setTransferTipShown(true);
            }
        });

        mMemoPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
        mMemoTipText = (TextView) view.findViewById(R.id.memo_tip);
        mTopArrow = view.findViewById(R.id.top_arrow);
        mBottomArrow = view.findViewById(R.id.bottom_arrow);

        mMemoTipText.setText(getResources().getString(R.string.wallet_transfer_popup_tip));
        mMemoTipText.setTextColor(getResources().getColor(R.color.white));
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // content's natural height.
        mMemoPopup.getContentView().measure(0, 0);
        int margin = 0;
        int height = mMemoPopup.getContentView().getMeasuredHeight() + margin;

        int[] loc = new int[2];
        mExchangeTransfer.getLocationOnScreen(loc);
        mTopArrow.setVisibility(View.GONE);
        mBottomArrow.setVisibility(View.VISIBLE);

        if (UiUtils.isActivityAlive(this)) {
            // The popup is centred horizontally and placed above mExchangeTransfer, overlapping it
            // by 10 dp. For example, a view top of 1200 px, a popup height of 300 px and 10 dp
            // equal to 30 px give y = 930.
            mMemoPopup.showAtLocation(mExchangeTransfer, Gravity.NO_GRAVITY,
                    (BtckanApplication.mScreenWidth - mMemoPopup.getWidth()) / 2,
                    loc[1] - height + UiUtils.dp2px(10.0F));
        }

        // Any earlier dismiss message is removed first, so only one 5-second timer is pending.
        if (mMemoPopup != null && mMemoPopup.isShowing()) {
            mHandler.removeMessages(MSG_DISMISS_POPUP);
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_POPUP, 5000);
        }
    }

    /**
     * The deposit and withdraw flows first pick a coin in SelectMyCoinActivity. The "coin" it
     * returns is forwarded to the matching screen, and a missing extra or null coin does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FINISH && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_CODE_DEPOSIT && resultCode == Activity.RESULT_OK
                && data != null) {
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin != null) {
                DepositActivity.start(this, coin);
            }
        } else if (requestCode == REQUEST_CODE_WITHDRAW && resultCode == Activity.RESULT_OK
                && data != null) {
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin != null) {
                WithdrawActivity.launchWithRate(this,
                        coin.getBalance(), "", coin.getCoin(), coin.getRate(),
                        coin.getName(), coin.getToken(), coin.getNeedLabel());
            }
        }
    }

    /**
     * Builds the guide around the mSmash_coin row. The callback passed with it turns off the
     * session's coin-guide flag, which MSG_SHOW_GUIDE checks before showing the guide.
     */
    private void showCoinGuide() {
        com.f.a.c.c_2 targetCoinWallet = new com.f.a.c.c_2(mSmash_coin,
                getResources().getString(R.string.guide_coin_to_coin_wallet), 2, this);
        com.f.a.d.b_2 sequence = new com.f.a.d.b_2(this, null);
        sequence.a(targetCoinWallet, new com.f.a.d_2.b_2() {
            @Override
            public void a() {
                AppSession.getInstance().setCoinGuideEnabled(false);
            }
        }, new com.f.a.b.d_2(targetCoinWallet, 5));
        sequence.a();
    }

    /**
     * Clearing the queue on pause stops the guide or tip from appearing over another screen. It
     * also drops a pending popup auto-dismiss.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler is static and holds the activity only through a WeakReference, so queued
     * messages do not keep a closed activity alive. A cleared reference drops the message.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<WalletListActivity> mActivityRef;

        ActivityHandler(WalletListActivity activity) {
            super();
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletListActivity activity = mActivityRef.get();
            if (activity != null) {
                // The guide needs both the session flag and the card pager on page 0, because the
                // delay may outlast a page change.
                if (msg.what == MSG_SHOW_GUIDE && AppSession.getInstance().isCoinGuideEnabled()) {
                    if (activity.mWalletVp.getCurrentItem() == 0) {
                        activity.showCoinGuide();
                    }
                } else if (msg.what == MSG_DISMISS_POPUP) {
                    if (activity.mMemoPopup != null && activity.mMemoPopup.isShowing()) {
                        activity.mMemoPopup.dismiss();
                    }
                } else if (msg.what == MSG_SHOW_POPUP && UiUtils.isActivityAlive(activity)) {
                    activity.showMemoPopup();
                }
            }
        }
    }
}
