/*
 * Shows the user's total assets and one list of holdings per account category: the personal
 * wallet, the exchange account and, when enabled in Config, the OTC account. A card pager at the
 * top and a fragment pager inside the sticky layout each have one page per category, and their
 * page-change listeners mirror each other; selectTab and selectFragment keep currentTab, the
 * search box, the hide-small-amounts checkbox and the operation bar in step. Each
 * WalletCategoryFragment reports balances through its own BalanceListener. The activity keeps the
 * latest figure for each category, sums them and rebuilds the header total and the cards. onCreate
 * must create the handler and tabTitles before initPagers, which builds the fragments and
 * schedules the first refresh, and initPagers must run before bindListeners, which needs the card
 * adapter. A MessageHandler holding a weak reference carries the delayed refresh and the show and
 * dismiss messages for the transfer tip popup, and onPause clears them.
 */
package com.ralrinia.app.main.assets;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CardPageTransformer;
import com.ralrinia.app.adapter.CategoryPagerAdapter;
import com.ralrinia.app.adapter.ViewPagerScroller;
import com.ralrinia.app.adapter.WalletCardAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.customview.NewNoScrollViewPager;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.fragment.WalletCategoryFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.btckan.GetWalletsTask;
import com.ralrinia.app.protocol.btckan.PraiseWithDrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.CardItem;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.WalletType;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CircleNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 钱包列表界面
 */
public class WalletListActivity extends BaseRefreshActivity {

    /**
     * Intent extra read in onCreate to choose the starting tab; startAtPosition writes it.
     */
    static final String SELECT_POSITION_KEY = "select_position";

    /**
     * Record screens opened with REQUEST_CLOSE make this activity finish when they return
     * RESULT_OK; the deposit and withdraw codes carry the coin chosen in the picker.
     */
    public static final int REQUEST_CLOSE = 100;
    public static final int REQUEST_DEPOSIT = 101;
    public static final int REQUEST_WITHDRAW = 102;
    /**
     * Handler message codes: a delayed data refresh, the auto-dismiss of the transfer tip popup,
     * and the delayed showing of that popup.
     */
    private static final int MSG_REFRESH_DATA = 10000;
    private static final int MSG_DISMISS_MEMO = 10001;
    private static final int MSG_SHOW_MEMO = 10002;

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
    /**
     * Each branch of selectTab hides this view, whichever tab is selected.
     */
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
     * -1 means no balance has been reported yet; updateTotalAmount shows "--" for any negative
     * total.
     */
    private double totalAsset = -1;
    /**
     * Latest total per category; totalAsset is their sum, recomputed on every balance report.
     */
    private double mineTotal = 0;
    private double transferTotal = 0;
    private double otcTotal = 0;
    /**
     * Tracks whether the collapsed toolbar is showing; setToolbarShown returns early when the
     * requested state equals this, and the card pager skips scheduling a refresh while it is true.
     */
    private boolean toolbarShown = false;
    /**
     * Number substituted into the personal-wallet search hint; a report of -1 leaves it unchanged.
     */
    private int walletCount;
    /**
     * Either "CNY" or "USD", chosen in initPagers from the preferred currency; used for the card
     * symbols and the total label.
     */
    private String currencyCode;
    // 当前选中
    private int currentTab = 0;

    private CircleNavigator circleNavigator;

    /**
     * Latest exchange balance from a fragment; it stays null until one reports, and a tap on the
     * selected exchange card does nothing until then.
     */
    private GetWalletsTask.WalletDao.TribeBalanceDao transferBalance;

    private GetWalletsTask.WalletDao.TribeBalanceDao otcBalance;

    private WalletCardAdapter cardAdapter;

    private CategoryPagerAdapter fragmentAdapter;

    private String[] tabTitles;

    private CommonNavigator commonNavigator;

    /**
     * Fixed order: personal, exchange, then OTC only when enabled, so list positions match
     * currentTab and the card positions.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set once the sticky layout scrolls past the toolbar, and cleared only when it returns to the
     * top; between those two points no toolbar change is made.
     */
    private boolean stickyCollapsed;

    /**
     * Saved search text per tab, restored when the tab is selected again; searchText is the live
     * content of the box.
     */
    private String mineSearchText;

    private String exchangeSearchText;

    private String otcSearchText;

    private String searchText;

    private MessageHandler handler;

    /**
     * A new popup is built on every showMemoTip call; the handler dismisses whichever instance
     * this field holds.
     */
    private PopupWindow memoPopup;

    private TextView memoTextView;

    private View topArrowView;

    private View bottomArrowView;

    private CardPageTransformer pageTransformer;
    /**
     * Sets currentTab before calling setText, so the text watcher's refreshCheckHideState writes
     * the restored text back into the slot of the newly selected tab. Focus is cleared first so
     * the box loses its highlighted border. Indexes outside 0..2 only update currentTab and the
     * card highlight.
     */
    private void selectTab(int index) {
        currentTab = index;
        cardAdapter.setSelectedPosition(index);
        cardAdapter.notifyDataSetChanged();
        mSearchView.clearFocus();
        if (index == 0) {//钱包搜索
            mSearchView.setText(mineSearchText);
            // The hint is formatted with walletCount, so with 5 wallets the string resource
            // receives 5.
            mSearchView.setHint(String.format(getResources().getString(R.string.wallet_mine_search_hint), walletCount));
            mSearchView.setSelection(mineSearchText.length());
            // The checkbox icon is blue and checked when the tab's hide flag is set in Config, and
            // tertiary-coloured and unchecked otherwise.
            mCheckHideCoin.setTextColor(Config.getInstance().isHideMineCoin() ? getResources().getColor(R.color.blue)
                    : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mCheckHideCoin.setText(Config.getInstance().isHideMineCoin() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");

            // The personal tab shows the wallet operations; the exchange and OTC tabs share the
            // exchange operation bar.
            mWalletOperate.setVisibility(View.VISIBLE);
            mExchangeOperate.setVisibility(View.GONE);
            mTransferToMyWallet.setVisibility(View.GONE);
        } else if (index == 1) {//交易所搜索
            mSearchView.setText(exchangeSearchText);
            mSearchView.setHint(getResources().getString(R.string.search));
            mSearchView.setSelection(exchangeSearchText.length());
            mCheckHideCoin.setTextColor(Config.getInstance().hiddenSmallAmountOnExchange() ? getResources().getColor(R.color.blue)
                    : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mCheckHideCoin.setText(Config.getInstance().hiddenSmallAmountOnExchange() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");

            mWalletOperate.setVisibility(View.GONE);
            mExchangeOperate.setVisibility(View.VISIBLE);
            mTransferToMyWallet.setVisibility(View.GONE);
        } else if (index == 2) {//otc搜索
            mSearchView.setText(otcSearchText);
            mSearchView.setHint(getResources().getString(R.string.search));
            mSearchView.setSelection(otcSearchText.length());

            mCheckHideCoin.setTextColor(Config.getInstance().hiddenSmallAmountOnOTC() ? getResources().getColor(R.color.blue)
                    : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
            mCheckHideCoin.setText(Config.getInstance().hiddenSmallAmountOnOTC() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");

            mWalletOperate.setVisibility(View.GONE);
            mExchangeOperate.setVisibility(View.VISIBLE);
            mTransferToMyWallet.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the transfer tip popup and places it above mExchangeTransfer with its bottom arrow
     * visible, then schedules an auto-dismiss after 5000 ms. Any dismissal, whether by back key,
     * timer or another path, sets the transfer-tip-shown flag in Config, so onPageSelected stops
     * scheduling it.
     */
    private void showMemoTip() {
        View popView;
        popView = View.inflate(this, R.layout.pop_deposit_memo_tip, null);
        //设置参数
        memoPopup = new PopupWindow(popView, BtckanApplication.mScreenWidth - UiUtils.dp2px(80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        memoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        memoPopup.setBackgroundDrawable(new BitmapDrawable());
        memoPopup.setOutsideTouchable(false);
        // The popup and its content view take focus so the key listener below receives the back
        // key.
        memoPopup.setFocusable(true);
        //获取焦点，消费key事件
        memoPopup.getContentView().setFocusable(true);
        memoPopup.getContentView().setFocusableInTouchMode(true);
        memoPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //在这里处理Key
                if (keyCode == event.KEYCODE_BACK) {
                    memoPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        memoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Config.getInstance().setTransferTipShown(true);
            }
        });
        memoPopup.setAnimationStyle(R.style.pop_animation_fromBottom);
        memoTextView = popView.findViewById(R.id.memo_tip);
        topArrowView = popView.findViewById(R.id.top_arrow);
        bottomArrowView = popView.findViewById(R.id.bottom_arrow);
        memoTextView.setText(getResources().getString(R.string.wallet_transfer_popup_tip));
        memoTextView.setTextColor(getResources().getColor(R.color.white));
        // Measuring with unspecified specs gives the content's natural height before it is shown,
        // which is needed to place the popup above the button.
        memoPopup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int popupHeight = memoPopup.getContentView().getMeasuredHeight();
        popupHeight = popupHeight + 0;
        int[] location = new int[2];
        mExchangeTransfer.getLocationOnScreen(location);
        topArrowView.setVisibility(View.GONE);
        bottomArrowView.setVisibility(View.VISIBLE);
        if (UiUtils.isActivityAlive(this)) {
            // y puts the popup's bottom edge 10 dp below the button's top, so the arrow overlaps
            // the button; the popup is shown only while the activity is alive.
            memoPopup.showAtLocation(mExchangeTransfer, Gravity.NO_GRAVITY, (BtckanApplication.mScreenWidth -
                    memoPopup.getWidth()) / 2, location[1] - popupHeight + UiUtils.dp2px(10));
        }
        if (memoPopup != null && memoPopup.isShowing()) {
            //如果弹窗显示，5秒后消失
            handler.removeMessages(MSG_DISMISS_MEMO);
            handler.sendEmptyMessageDelayed(MSG_DISMISS_MEMO, 5000);
        }
    }

    /**
     * For the current tab, repaints the checkbox from that tab's Config flag, copies the live
     * searchText into that tab's saved text, and asks the fragment to refilter using the flag and
     * the text. It relies on currentTab being a valid index into fragments; onCreate lowers it to
     * 1 when OTC is off.
     */
    private void refreshCheckHideState() {
        switch (currentTab) {
            case 0:
                mCheckHideCoin.setTextColor(Config.getInstance().isHideMineCoin() ? getResources().getColor(R.color.blue)
                        : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                mCheckHideCoin.setText(Config.getInstance().isHideMineCoin() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
                Fragment fragment = fragments.get(currentTab);
                if (fragment instanceof WalletCategoryFragment) {
                    mineSearchText = searchText;
                    ((WalletCategoryFragment) fragment).refreshList(Config.getInstance().isHideMineCoin(), mineSearchText);
                }
                break;
            case 1:
                mCheckHideCoin.setTextColor(Config.getInstance().hiddenSmallAmountOnExchange() ? getResources().getColor(R.color.blue)
                        : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                mCheckHideCoin.setText(Config.getInstance().hiddenSmallAmountOnExchange() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
                fragment = fragments.get(currentTab);
                if (fragment instanceof WalletCategoryFragment) {
                    exchangeSearchText = searchText;
                    ((WalletCategoryFragment) fragment).refreshList(Config.getInstance().hiddenSmallAmountOnExchange(), exchangeSearchText);
                }
                break;
            case 2:
                mCheckHideCoin.setTextColor(Config.getInstance().hiddenSmallAmountOnOTC() ? getResources().getColor(R.color.blue)
                        : getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                mCheckHideCoin.setText(Config.getInstance().hiddenSmallAmountOnOTC() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
                fragment = fragments.get(currentTab);
                if (fragment instanceof WalletCategoryFragment) {
                    otcSearchText = searchText;
                    ((WalletCategoryFragment) fragment).refreshList(Config.getInstance().hiddenSmallAmountOnOTC(), otcSearchText);
                }
                break;
        }
    }

    /**
     * Each fragment gets its own listener, and a report may be partial: a negative balance, a null
     * exchange or OTC total, or a wallet count of -1 keeps the previous value. With mine 100,
     * exchange 50 and OTC 25 the total becomes 175. The header, the current tab's filter, the
     * search box and the cards are then refreshed in that order.
     */
    private WalletCategoryFragment.BalanceListener createBalanceListener() {
        return new WalletCategoryFragment.BalanceListener() {
            @Override
            public void onBalanceUpdated(double balance, GetWalletsTask.WalletDao.TribeBalanceDao walletTotal, GetWalletsTask.WalletDao.TribeBalanceDao exchangeTotal, GetWalletsTask.WalletDao.TribeBalanceDao otcTotal, int walletCount0) {
                if (balance >= 0) {
                    mineTotal = balance;
                }
                if (exchangeTotal != null) {
                    transferBalance = exchangeTotal;

                    transferTotal = transferBalance.getTotal();
                }
                if (otcTotal != null) {
                    otcBalance = otcTotal;
                    // The qualified name is needed because the otcTotal parameter shadows the
                    // field.
                    WalletListActivity.this.otcTotal = otcBalance.getTotal();
                }
                totalAsset = mineTotal + transferTotal + WalletListActivity.this.otcTotal;
                if (walletCount0 != -1)
                    walletCount = walletCount0;
                updateTotalAmount(totalAsset);
                refreshCheckHideState();
                updateSearchField();
                updateCards(mineTotal, transferTotal, WalletListActivity.this.otcTotal);
            }

            @Override
            public void onDataRefreshed() {
                // Ends the pull-to-refresh animation once a fragment finishes loading.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }
        };
    }

    /**
     * Creates a navigator with one dot per fragment and replaces any earlier one. Tapping a dot
     * moves the card pager, and ViewPagerHelper keeps the dots in step with swipes.
     */
    private void setupCircleNavigator(int count) {
        circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(count);
        circleNavigator.setNormalCircleColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.bk_bt5)));
        circleNavigator.setSelectedCircleColor(getResources().getColor(R.color.white));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mWalletVp.setCurrentItem(index);
            }
        });
        mCardMagicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(mCardMagicIndicator, mWalletVp);
    }

    /**
     * Registers the scroll, page-change, card, eye-toggle and search listeners, then moves both
     * pagers to a starting tab other than 0. This needs cardAdapter, which initPagers creates.
     */
    private void bindListeners() {
        mSticky.setOnStickStateChangeListener(new StickyBarLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean toTop) {
            }

            @Override
            public void scrollToBarAppear(int range) {

            }

            @Override
            public void scrollPercent(float percentage) {
                // Pull-to-refresh is enabled only when the sticky layout is fully expanded
                // (percentage 0). If mRefreshLayout is null the method returns before the toolbar
                // logic.
                if (percentage == 0) {
                    if (mRefreshLayout == null) {
                        return;
                    }
                    mRefreshLayout.setEnabled(true);
                } else {
                    if (mRefreshLayout == null) {
                        return;
                    }
                    mRefreshLayout.setEnabled(false);
                }
                // The toolbar appears once scrollY passes the toolbar's bottom and disappears only
                // at scrollY 0 or less; stickyCollapsed stops repeated calls while scrolling
                // between those points.
                if (mSticky.getScrollY() > mWalletToolbar.getBottom() && !stickyCollapsed) {
                    stickyCollapsed = true;
                    setToolbarShown(true);
                } else if (mSticky.getScrollY() <= 0 && stickyCollapsed) {
                    stickyCollapsed = false;
                    setToolbarShown(false);
                }
            }
        });
        // ViewPager页面切换
        mWalletVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the page to the fragment pager; that pager's listener mirrors back, but
                // the card pager is already on that page, so the two listeners do not loop.
                mStickyBarLayoutViewpager.setCurrentItem(position);
                selectTab(position);
                if (position == 1) {
                    // On the first visit to the exchange tab, the tip popup is queued 100 ms
                    // later.
                    if (!Config.getInstance().isTransferTipShown()) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_SHOW_MEMO, 100);
                        }
                    }
                }
                if (toolbarShown) return;
                if (position == 0) {
                    // 延迟刷新
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // ViewPager页面切换
        mStickyBarLayoutViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mWalletVp.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 卡片点击
        cardAdapter.setOnCardClickListener(new WalletCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(View card, int position) {
                // Tapping the card that is already selected opens the exchange or OTC record list
                // once that balance is known, with REQUEST_CLOSE so an OK result also closes this
                // screen; the personal card opens nothing.
                if (position == currentTab) {
                    if (otcBalance != null && position == 2) {
                        MyAccountOtcRecordListActivity.start(WalletListActivity.this,
                                new MyAccountOtcRecordListActivity.AccountBalance(otcBalance.getTotal(), currencyCode, otcBalance.getAvailable()), REQUEST_CLOSE);
                    } else if (transferBalance != null && position == 1) {
                        MyAccountTransferRecordListActivity.launch(WalletListActivity.this,
                                new MyAccountTransferRecordListActivity.AccountBalance(transferBalance.getTotal(), currencyCode, transferBalance.getAvailable()), REQUEST_CLOSE);
                    }
                } else {
                    // currentTab is set before selectFragment runs, so selectFragment sees it
                    // equal to position and refreshes that fragment.
                    currentTab = position;
                    mWalletVp.setCurrentItem(currentTab);
                    mStickyBarLayoutViewpager.setCurrentItem(currentTab);
                    selectFragment(currentTab);
                }
            }
        });

        // 显示/隐藏金额
        mShow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips the global hide-amounts flag, then redraws the total and rebuilds the
                // cards with the new visibility, then reports the click to the analytics helper.
                if (!Config.getInstance().getUserHideMainAsset()) {
                    Config.getInstance().saveUserHideMainAsset(true);
                } else {
                    Config.getInstance().saveUserHideMainAsset(false);
                }
                updateTotalAmount(totalAsset);
                updateCards(mineTotal, transferTotal, otcTotal);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSearchView.clearFocus();

        // 搜索框文本变化监听
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including setText calls made by selectTab and updateSearchField,
                // refilters the current tab through refreshCheckHideState.
                searchText = s.toString();
                if (UiUtils.isEmpty(searchText)) {
                    mSearchCancel.setVisibility(View.INVISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.VISIBLE);
                }
                refreshCheckHideState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 搜索框获取焦点监听
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLayoutSearch.setBackgroundResource(UiUtils.getAttrResId(WalletListActivity.this, R.attr.border_bg_round_bar_blue));
                } else {
                    mLayoutSearch.setBackgroundResource(UiUtils.getAttrResId(WalletListActivity.this, R.attr.border_bg_round_bar));
                }
            }
        });

        // Tab 0 is the pagers' default page, so only a different starting tab needs moving;
        // selectFragment then refreshes it because currentTab already equals it.
        if (currentTab != 0) {
            mWalletVp.setCurrentItem(currentTab);
            mStickyBarLayoutViewpager.setCurrentItem(currentTab);
            selectFragment(currentTab);
        }
    }

    /**
     * 设置标题
     */
    private void setupTitle() {
        mTitle.setText(getResources().getText(R.string.wallet));
    }

    /**
     * 初始化ViewPager（卡片和分类）
     */
    private void initPagers() {
        // Any preferred currency other than CNY falls back to USD.
        if (Config.getInstance().getPreferredCurrency().getCurrency().equals(CurrencyCode.CNY.getCode())) {
            currencyCode = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            currencyCode = Currency.getInstance("USD").getCurrencyCode();
        }
        // mClassicsHeader comes from the base class and may be null.
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        cardAdapter = new WalletCardAdapter(this);
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        // Both pagers use a 300 ms scroll duration; an offscreen limit of 3 keeps every category
        // page alive.
        scroller.setScrollDuration(300);
        scroller.initViewPagerScroll(mWalletVp);
        mWalletVp.setAdapter(cardAdapter);
        pageTransformer = new CardPageTransformer(mWalletVp, cardAdapter);
        mWalletVp.setPageTransformer(false, pageTransformer);
        mWalletVp.setOffscreenPageLimit(3);

        fragmentAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
        ViewPagerScroller scroller2 = new ViewPagerScroller(this);
        scroller2.setScrollDuration(300);
        scroller2.initViewPagerScroll(mStickyBarLayoutViewpager);
        mStickyBarLayoutViewpager.setOffscreenPageLimit(3);
        mStickyBarLayoutViewpager.setAdapter(fragmentAdapter);
        // Pages more than one page away are transparent; within that range alpha is 1 -
        // |position|, so -0.25 gives 0.75 and 0.4 gives 0.6.
        mStickyBarLayoutViewpager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else if (position <= 0 || position <= 1) {
                    page.setAlpha(position <= 0 ? position + 1 : 1 - position);
                }
            }
        });

        // setupFragments needs fragmentAdapter, created just above; the header then shows "--"
        // because totalAsset is still -1.
        setupFragments();
        updateTotalAmount(totalAsset);
        refreshCheckHideState();
        mRefreshLayout.setEnableLoadMore(false);
        // The first refresh runs 500 ms later through the handler, so onCreate must create the
        // handler before calling this method.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, 500);
    }

    /**
     * Builds the tab strip over the fragment pager. Titles come from tabTitles by index, and the
     * count is the fragment count, so the last entry of tabTitles is never requested.
     */
    private void setupTabNavigator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setText(WalletListActivity.this.tabTitles[index]);
                pagerTitleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_gray_blue)));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                pagerTitleView.setTextSize(16);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Moving the fragment pager fires its listener, which calls selectTab and
                        // sets currentTab to index, so selectFragment then refreshes that
                        // fragment.
                        mStickyBarLayoutViewpager.setCurrentItem(index);
                        selectFragment(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UiUtils.dp2px(30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                // The radius is half the line height, which gives a pill shape: 3 dp at 3x is 9 px
                // high with a 4.5 px radius.
                indicator.setRoundRadius(indicator.getLineHeight() / 2);
                indicator.setColors(getResources().getColor(R.color.white));
                indicator.setYOffset(8f);
                return indicator;
            }
        });

        mContentMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mContentMagicIndicator, mStickyBarLayoutViewpager);
    }

    /**
     * 更新卡片数据
     */
    private void updateCards(double mineTotal, double walletTotal, double otcTotal) {
        // Cards are rebuilt from scratch each time; the third one appears only with OTC enabled,
        // which matches the fragment list. Amounts are shown only while the hide flag is false.
        cardAdapter.clear();

        cardAdapter.add(new CardItem(tabTitles[0], Currency.getInstance(currencyCode).getSymbol(), mineTotal, !Config.getInstance().getUserHideMainAsset()));

        cardAdapter.add(new CardItem(tabTitles[1], Currency.getInstance(currencyCode).getSymbol(), walletTotal, !Config.getInstance().getUserHideMainAsset()));
        if (Config.getInstance().isOtcEnabled(false)) {
            cardAdapter.add(new CardItem(tabTitles[2], Currency.getInstance(currencyCode).getSymbol(), otcTotal, !Config.getInstance().getUserHideMainAsset()));
        }
        cardAdapter.notifyDataSetChanged();
        // circleNavigator must already exist, which is why setupFragments calls
        // setupCircleNavigator before updateCards.
        circleNavigator.notifyDataSetChanged();
    }

    private void setupFragments() {
        // The tab adapter reads fragments lazily, so it can be created before the list is filled;
        // notifyDataSetChanged at the end picks up the final count.
        setupTabNavigator();
        // Fragments are created only when the list is empty, so a second call does not duplicate
        // them.
        if (fragments.isEmpty()) {
            WalletCategoryFragment mineFragment = WalletCategoryFragment.newInstance(currencyCode, WalletType.MINE.getInt());
            mineFragment.setBalanceListener(createBalanceListener());
            WalletCategoryFragment walletFragment = WalletCategoryFragment.newInstance(currencyCode, WalletType.EXCHANGE.getInt());
            walletFragment.setBalanceListener(createBalanceListener());
            WalletCategoryFragment otcFragment = WalletCategoryFragment.newInstance(currencyCode, WalletType.OTC.getInt());
            otcFragment.setBalanceListener(createBalanceListener());

            fragments.add(mineFragment);
            fragments.add(walletFragment);
            if (Config.getInstance().isOtcEnabled(false)) {
                fragments.add(otcFragment);
            }
        }
        int circleCount = fragments != null ? fragments.size() : 0;
        setupCircleNavigator(circleCount);
        updateCards(mineTotal, transferTotal, otcTotal);
        fragmentAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }


    /**
     * 选择分类
     */
    private void selectFragment(int index) {
        // Refreshes the fragment only when index already equals currentTab, then records index as
        // the current tab.
        Object item = fragmentAdapter.getItem(index);
        // 只有当切换到当前分类时才刷新，避免重复刷新
        if (item instanceof IRefreshable) {
            if (currentTab == index) {
                ((IRefreshable) item).refresh();
            }
        }
        currentTab = index;
    }

    /**
     * Restores the current tab's saved search text with the cursor at the end after each balance
     * report; the resulting text change saves it straight back through the watcher.
     */
    private void updateSearchField() {
        switch (currentTab) {
            case 0:
                mSearchView.setText(mineSearchText);
                mSearchView.setSelection(mineSearchText.length());
                mSearchView.setHint(String.format(getResources().getString(R.string.wallet_mine_search_hint), walletCount));
                break;
            case 1:
                mSearchView.setText(exchangeSearchText);
                mSearchView.setSelection(exchangeSearchText.length());
                mSearchView.setHint(getResources().getString(R.string.search));
                break;
            case 2:
                mSearchView.setText(otcSearchText);
                mSearchView.setSelection(otcSearchText.length());
                mSearchView.setHint(getResources().getString(R.string.search));
                break;
        }
    }

    /**
     * 更新总资产显示
     */
    private void updateTotalAmount(double totalAmount) {
        // When shown, the total is formatted or "--" for a negative value such as the initial -1;
        // when hidden it is masked and the eye icon switches to closed.
        if (!Config.getInstance().getUserHideMainAsset()) {
            UiUtils.setIconText(mShow, BtckanIcons.bk_open_eye, 20);
            if (totalAmount >= 0) {
                mTotal.setText(AmountFormatter.format(totalAmount));
            } else {
                mTotal.setText("--");
            }
        } else {
            UiUtils.setIconText(mShow, BtckanIcons.bk_close_eye, 20);
            mTotal.setText("******");
        }
        // 刷新各Fragment的隐藏状态
        for (int i = 0; i < fragments.size(); i++) {
            Object fragment = fragments.get(i);
            if (fragment instanceof WalletCategoryFragment) {
                ((WalletCategoryFragment) fragment).setBalanceHidden(!Config.getInstance().getUserHideMainAsset());
            }
        }
        // The label ends with the currency code in brackets, for example "(USD)".
        mTotalTip.setText(getString(R.string.wallet_tip_total_asset) + " (" + Currency.getInstance(currencyCode).getCurrencyCode() + ")");
    }

    private void setToolbarShown(boolean shown) {
        // Showing is immediate with a fade-in. Hiding starts a fade-out, then after 100 ms swaps
        // the toolbar for the title and, if the card pager is on page 0, clears pending messages
        // and reschedules the refresh.
        if (toolbarShown == shown) return;
        if (shown) {
            mWalletToolbar.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            mWalletToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_1000));
        } else {
            mWalletToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_1000));
            // 延迟隐藏
            mWalletToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWalletToolbar.setVisibility(View.GONE);
                    mTitle.setVisibility(View.VISIBLE);
                    // 延迟刷新
                    if (mWalletVp.getCurrentItem() == 0) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, 500);
                    }
                }
            }, 100);
        }
        // The flag changes at once, before the delayed hide has run.
        this.toolbarShown = shown;
    }
    /**
     * 启动 Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WalletListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 Activity 并指定默认选中的分类位置
     */
    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, WalletListActivity.class);
        intent.putExtra(SELECT_POSITION_KEY, position);
        context.startActivity(intent);
    }


    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, WalletListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_wallet_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_wallet_list_activity;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returns an empty array; doRefresh below does the refreshing.
        return new int[0];
    }

    @Override
    public void doRefresh() {
        if (mRefreshLayout == null) {
            return;
        }
        if (fragmentAdapter == null || mWalletVp == null) {
            return;
        }
        if (fragmentAdapter.getCount() == 0) {
            return;
        }
        int currentPosition = mWalletVp.getCurrentItem();
        Object fragment = fragmentAdapter.getItem(currentPosition);
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A record screen returning OK closes this screen as well; deposit and withdraw results
        // carry the picked coin under "coin" and open the matching screen for it.
        if (requestCode == REQUEST_CLOSE && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_DEPOSIT && resultCode == RESULT_OK && data != null) {
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin == null) {
                return;
            }
            DepositActivity.startActivity(WalletListActivity.this, coin.getCoin());
        } else if (requestCode == REQUEST_WITHDRAW && resultCode == RESULT_OK && data != null) {
            CoinDao coin = (CoinDao) data.getSerializableExtra("coin");
            if (coin == null) {
                return;
            }
            WithdrawActivity.startActivity(WalletListActivity.this, coin.getCoin());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The handler must exist before initPagers, which sends the first refresh message.
        handler = new MessageHandler(this);
        // 初始化标题
        setupTitle();

        currentTab = getIntent().getIntExtra(SELECT_POSITION_KEY, 0);

        // Titles are built before initPagers because updateCards and the tab strip read them by
        // index; the last entry is the "space" string.
        if (Config.getInstance().isOtcEnabled(false)) {
            tabTitles = new String[]{getResources().getString(R.string.wallet_tab_mine), getResources().getString(R.string.trade_account), getResources().getString(R.string.otc_account), "space"};
        } else {
            tabTitles = new String[]{getResources().getString(R.string.wallet_tab_mine), getResources().getString(R.string.trade_account), "space"};
            if (currentTab > 1) currentTab = 1;
        }
        initPagers();
        bindListeners();
        // Callers using startForResult receive RESULT_OK by default.
        setResult(RESULT_OK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending refresh, memo show or memo auto-dismiss, so none fire while paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar and, on API 21 and later, the status bar are repainted with the theme's
        // background9 on every resume.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
    }

    @OnClick({R.id.back, R.id.deposit, R.id.withdraw, R.id.wallet_transfer, R.id.exchange,
            R.id.layout_check_hide, R.id.search_cancel, R.id.otc_recharge, R.id.exchange_otc_recharge,
            R.id.exchange_transfer, R.id.transfer_to_my_wallet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_check_hide:
                // The checkbox toggles the hide flag that belongs to the current tab, then
                // refilters that tab.
                switch (currentTab) {
                    case 0:
                        Config.getInstance().setHideMineCoin(!Config.getInstance().isHideMineCoin());
                        break;
                    case 1:
                        Config.getInstance().hiddenSmallAmountOnExchange(!Config.getInstance().hiddenSmallAmountOnExchange());
                        break;
                    case 2:
                        Config.getInstance().hiddenSmallAmountOnOTC(!Config.getInstance().hiddenSmallAmountOnOTC());
                        break;
                }
                refreshCheckHideState();
                break;
            case R.id.search_cancel:
                // Clearing the text fires the watcher, which hides the cancel icon and refilters.
                mSearchView.setText("");
                break;

            case R.id.deposit:
                // Opens the coin picker with mode "1" for deposit or "2" for withdraw; the chosen
                // coin returns through onActivityResult.
                SelectMyCoinActivity.startActivityForResult(this, "1", REQUEST_DEPOSIT);
                break;

            case R.id.withdraw:
                SelectMyCoinActivity.startActivityForResult(this, "2", REQUEST_WITHDRAW);
                break;

            case R.id.wallet_transfer:
                TransferWalletActivity.startActivity(this, "wallet_to_exchange");
                break;

            case R.id.exchange:
                // The exchange tab opens MainActivity at the trade index; the OTC tab opens the
                // OTC screen; the personal tab does nothing.
                if (currentTab == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("intent_type", "notification");
                    intent.putExtra("action_type", "trade_index");
                    startActivity(intent);
                } else if (currentTab == 2) {
                    OTCActivity.startActivity(this, false);
                }
                break;
            case R.id.otc_recharge:
                OTCActivity.startActivity(this, false, true, null);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.exchange_otc_recharge:
                OTCActivity.startActivity(this, false, true, null);
                break;
            case R.id.exchange_transfer:
                // The transfer direction follows the tab: exchange to wallet on tab 1, OTC to
                // wallet otherwise.
                TransferWalletActivity.startActivity(this, currentTab == 1 ? "exchange_to_wallet" : "otc_to_wallet");
                break;
            case R.id.transfer_to_my_wallet:
                // On failure the server message is shown; on success a toast is shown and the
                // current tab is reloaded through doRefresh.
                PraiseWithDrawTask.execute(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, ResultDao result) {
                        if (Result.isFail(code)) {
                            UiUtils.showMessage(WalletListActivity.this, msg);
                        } else {
                            UiUtils.showToast(WalletListActivity.this, R.string.msg_success);
                            doRefresh();
                        }
                    }
                }, WalletListActivity.this);
                break;
            default:
                break;
        }
    }


    private void refreshWalletData() {

    }

    /**
     * Holds the activity through a weak reference so queued delayed messages do not keep a
     * destroyed activity alive; a message that arrives after the activity has been collected is
     * ignored.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<WalletListActivity> activityRef;

        MessageHandler(WalletListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletListActivity activity = activityRef.get();
            if (activity == null) return;

            // A refresh runs only when auto-refresh is on in Config and the card pager is on the
            // personal page.
            if (msg.what == MSG_REFRESH_DATA && Config.getInstance().getAutoRefresh()) {
                // 只在钱包页面刷新
                if (activity.mWalletVp.getCurrentItem() != 0) return;
                activity.refreshWalletData();
            }else if (msg.what == MSG_DISMISS_MEMO) {
                if (activity.memoPopup != null && activity.memoPopup.isShowing()) {
                    activity.memoPopup.dismiss();
                }
            }else if (msg.what == MSG_SHOW_MEMO) {

                // The popup is built only while the activity is alive, since it is shown over its
                // window.
                if (UiUtils.isActivityAlive(activity)) {
                    activity.showMemoTip();
                }
            }
        }
    }
}
