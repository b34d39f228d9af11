package com.ralrinia.app.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.customview.BKMultiplexButton;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Float button status in Config is 0 when shown, 1 when slid off-screen and 2 when closed by the
 * user. The scroll and button listeners only act on 0 or 1, so after a close the button stays
 * gone.
 */
public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {
    private TradeType mTradeType;
    private EditText mNewAmountEdit;
    private EditText mCurrencyEdit;
    private OrderBookView mOrderBookView;
    private TradeDepthView mDepthMapView;
    private BuySellTypeView mBuySellTypeView;
    private IndicatorSeekBar volSeekBar;
    private SpotOrderListFragment mSpotOrderListFragment;
    private BKMultiplexButton mMultiBtn;
    private NestedScrollView mCoinToCoinSc;
    private long upTime = 0;
    private Timer timer;
    private StickyBarLayout mContractSticky;
    private CustomCheckButton mStopAndTakeCheckButton;
    private int mCurrentDepthIndex = 1;
    private TradePair mCurrentTradePair;

    private int mCurrentTradeType = 1;
    private boolean mIsUserClick = false;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private TWAPOrderView mTWAPOrderLayout;
    private IceOrderInputView mIceInputLayout;
    private FullStopInputView mFullStopLayout;

    @SuppressLint("WrongConstant")
    private void initDataAndView() {
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50f);
        mRefreshLayout.setOnRefreshListener(this);
        mContractSticky.setOnStickStateChangeListener(new StickyBarLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean isStick) {

            }

            @Override
            public void scrollPercent(float percent) {
                // Pull-to-refresh is enabled only while the sticky bar is fully expanded, so a
                // refresh drag does not compete with the bar's own scrolling.
                if (percent == 0) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void scrollToBarAppear(int curHeight) {

            }
        });
        // Buy is the default side. refreshTradeType also selects the matching radio button through
        // setSelectIndex.
        mTradeType = TradeType.fromId(1);
        refreshTradeType();
        mBuySellTypeView.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // The stop-profit/loss box is reset and, if it was checked, re-clicked, so its layout
            // is rebuilt for the new buy/sell side.
            reClickTPAndSl(mStopAndTakeCheckButton.isChecked());
            TradeType tradeType = mBuySellTypeView.getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1 ? TradeType.BUY : TradeType.SELL;
            mTradeType = tradeType;
            if (mTradeType != null) {
                if (mCurrentTradePair != null) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, TradeType.BUY.equals(mTradeType) ? GoogleAnalystics.SELECTBUY : GoogleAnalystics.SELECTSELL,
                            mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                }
                // 3: 冰山委托, 4: 全止委托, 6: TWAP 委托
                switch (mCurrentTradeType) {
                    case 4:
                        mFullStopLayout.setCurrentTradeType(mTradeType);
                        if(mCurrentTradePair != null){
                            mFullStopLayout.changeFullStopHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                        }
                        break;
                    case 6:
                        mTWAPOrderLayout.setCurrentTradeType(mTradeType);
                        if (mCurrentTradePair != null) {
                            mTWAPOrderLayout.changeTWAPHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                        }
                        break;
                    case 3:
                        mIceInputLayout.setCurrentTradeType(mTradeType);
                        if (mCurrentTradePair != null) {
                            mIceInputLayout.changeIceHintSymbol(mCurrentTradePair.getSymbol(), mCurrentTradePair.getCurrency());
                        }
                        break;
                }
                refreshEditHint(mCurrentTradeType);
                reverseBackGround(mTradeType);
                reverseCurrencyBackGround(mCurrencyEdit.hasFocus(), mTradeType);
                if (getChildOrderListFragment() != null) {
                    getChildOrderListFragment().setTradeType(mTradeType);
                }
            }
            // The amount and the volume slider are cleared on every side switch because a value
            // entered for one side does not carry over to the other.
            mNewAmountEdit.setText("");
            volSeekBar.setProgress(0f);
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
        });
        mCurrencyEdit.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mCoinToCoinSc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动到底部条件
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (getChildOrderListFragment() != null) {
                        getChildOrderListFragment().getCurrentOrderList(true);
                    }
                }
            }
        });
        mContractSticky.setStickScrollStateChangeListener(new StickyBarLayout.onStickScrollStateChangeListener() {
            @Override
            public void scrollStateFling() {
                // A fling that starts within 1 s of the last idle cancels the pending FloatTask,
                // so the button does not slide back in during the fling.
                if (System.currentTimeMillis() - upTime < 1000L) {
                    timer.cancel();
                }
                if (Config.getInstance().getFloatCustomStatus() == 0) {
                    hideFloatImage(300);
                }
            }

            @Override
            public void scrollStateIdle() {
                // 滑动有惯性效果, 用定时器处理滑动结束状态
                if (Config.getInstance().getFloatCustomStatus() == 1) {
                    upTime = System.currentTimeMillis();
                    timer = new Timer();
                    FloatTask floatTask = new FloatTask();
                    timer.schedule(floatTask, 1000L);
                }
            }
        });
        mMultiBtn.setOnCustomClickListener(new BKMultiplexButton.OnCustomClickListener() {
            @Override
            public void onCustomClick() {
                // The click is handled only while the button is fully shown (status 0).
                if (Config.getInstance().getFloatCustomStatus() == 0) {
                    Misc.gotoCustomerServiceCenter(getActivity(), "");
                    showFloatImage(300);
                }
            }
        });
        mMultiBtn.setOnCloseListener(new BKMultiplexButton.OnCloseListener() {
            @Override
            public void onCloseClick() {
                mMultiBtn.setVisibility(View.GONE);
                // Status 2 stops every later show/hide, because those paths only check for 0 or 1.
                Config.getInstance().saveFloatCustomStatus(2);
                ((TradeFragment) getParentFragment()).showSupportIntro();
            }
        });
        mMultiBtn.setOnOpenListener(new BKMultiplexButton.OnOpenListener() {
            @Override
            public void onOpenClick() {
                // Open toggles the button: a shown button is hidden, and any other status shows
                // it.
                if (Config.getInstance().getFloatCustomStatus() == 0) {
                    hideFloatImage(300);
                } else {
                    showFloatImage(300);
                }
            }
        });
        changeStopLossAndProfitCheckButton();
        mOrderBookView.setOrderBookType(1);
        mOrderBookView.setOperatorCallback(new OrderBookView.OperatorCallback() {

            @Override
            public void onItemClick(String price) {
                setClickPriceToEdit(price);
            }

            @Override
            public void onClickConsultPrice(String price) {
                setClickPriceToEdit(price);
            }

            @Override
            public void selectDepth(int depth) {
                if (!isAdded() || mCurrentTradePair == null) return;

                if (mCurrentTradePair.getMixExchange() != null && mCurrentTradePair.getMixExchange().size() > 1) {
                    // 混合交易所只需记录深度档位, 不重新订阅
                    mCurrentDepthIndex = depth;
                } else {
                    // The old subscription is cancelled while mCurrentDepthIndex still holds the
                    // old depth. The new depth is stored only after that, and then the new
                    // subscription is added.
                    subTradeDepth(mCurrentTradePair, "cancel");
                    mCurrentDepthIndex = depth;
                    subTradeDepth(mCurrentTradePair, "add");
                }
                // The order book and depth chart are emptied before the fetch, so data from the
                // previous depth is never shown.
                mOrderBookView.reset();
                mDepthMapView.setCoinToCoinData(null, null, 0, 0f, mCurrentDepthIndex);
                getCoinToCoinDepth(false);
                if (mCurrentTradePair != null) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.SELECTDEPTH, mCurrentTradePair.getSymbol() + "/"+ mCurrentTradePair.getCurrency(), mCurrentDepthIndex);
                }
            }

            @Override
            public void showTypeChange(Object o, int type) {

            }

            @Override
            public void onChangeFusion(Map<String, ExchangeDao> nameMap) {
                if (nameMap == null) return;
                if (mCurrentTradePair != null) {
                    // Exchanges missing from nameMap are flagged unselected (1) and the rest are
                    // set to 0. The depth is then fetched again with that selection.
                    for (ExchangeDao dao : mCurrentTradePair.getMixExchange()) {
                        if (!nameMap.containsKey(dao.getKey())) {
                            dao.setUnselected(1);
                        } else {
                            dao.setUnselected(0);
                        }
                    }
                    getCoinToCoinDepth(false);
                }
            }
        });
    }

    /**
     * The box is first forced unchecked so that performClick toggles it from a known state back to
     * checked.
     */
    private void reClickTPAndSl(boolean isClick) {
        mStopAndTakeCheckButton.setChecked(false);
        reSetSTLayout(mStopAndTakeCheckButton.isChecked());
        if (isClick) {
            mStopAndTakeCheckButton.performClick();
        }
    }

    /**
     * The side is pushed to all three advanced order layouts, whatever the current order type, so
     * each one already matches when the user switches to it.
     */
    private void refreshTradeType() {
        if (mTradeType != null) {
            mTWAPOrderLayout.setCurrentTradeType(mTradeType);
            mIceInputLayout.setCurrentTradeType(mTradeType);
            mFullStopLayout.setCurrentTradeType(mTradeType);
            reverseBackGround(mTradeType);
            reverseCurrencyBackGround(mCurrencyEdit.hasFocus(), mTradeType);
            mBuySellTypeView.setSelectIndex(mTradeType.getId());
        }
    }

    private List<Fragment> getSpotTab() {
        List<Fragment> fragments = new ArrayList<>();
        mSpotOrderListFragment = (SpotOrderListFragment) TabsFragmentFactory
                .newSpotInnerInstance("spot_order_list");
        fragments.add(mSpotOrderListFragment);

        return fragments;
    }

    private List<Fragment> getSpotTabReload() {
        // The cached tab instance is cleared first, so getSpotTab creates a new order-list
        // fragment instead of reusing the old one.
        TabsFragmentFactory.clearSpotTabInstance();
        return getSpotTab();
    }

    private List<String> getSpotTitle() {
        // This must hold one title per fragment returned by getSpotTab, in the same order.
        List<String> titles = new ArrayList<>();
        // 现货下只有当前委托一栏
        titles.add(getString(R.string.spot_current_entrust));
        return titles;
    }

    private void setClickPriceToEdit(String price) {
        if (mCurrentTradePair == null) return;
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getContext());
            return;
        } else {
            // While the password lock is active, the lock is verified and the clicked price is not
            // applied.
            if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                verifyLockExchange();
            } else {
                setPriceToEdit(price);
            }
        }
    }

    /**
     * 委托时候，点击买卖盘填充界面
     * @param price 点击的价格
     */
    private void setPriceToEdit(String price) {
        // A price that is not numeric becomes 0. The pair's decimal count sets the precision: with
        // decimal "4", 1234.5 is formatted to four places.
        double priceD = ConvertUtils.stringToDouble(price, 0d);
        // 按交易对的小数位数格式化价格, 默认保留两位
        int priceUnit = 2;
        if (mCurrentTradePair != null && !Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) {
            priceUnit = Integer.parseInt(mCurrentTradePair.getDecimal());
        }
        String rePrice = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(priceD, priceUnit));
        if (OrderType.isLimitOrder(mCurrentTradeType) || OrderType.isNewCoinOrder(mCurrentTradeType)) {
            // The flag is set before setText because text-change listeners run during setText and
            // must already see it.
            mIsUserClick = true;
            mCurrencyEdit.setText(rePrice);
            mCurrencyEdit.setSelection(rePrice.length());
        } else if (OrderType.isIcebergOrder(mCurrentTradeType)) {
            // Each advanced order type has its own price field, so the price goes to the layout
            // that matches mCurrentTradeType.
            mIceInputLayout.setIceLimitEdit(rePrice, true);
        } else if (OrderType.isFullStopOrder(mCurrentTradeType)) {
            mFullStopLayout.setFullStopEntrustedPriceEdit(rePrice, true);
        } else if (OrderType.isTWAPOrder(mCurrentTradeType)) {
            mTWAPOrderLayout.setPriceLimitEdit(rePrice, true);
        }
    }


    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread. It returns if the fragment is detached, and it posts
            // the animation to the UI thread because views may only be touched there.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(300);
                }
            });
        }
    }

    /**
     * The button slides 100 dp to the right. Status 1 is saved when the animation starts, not when
     * it ends.
     */
    private void hideFloatImage(long duration) {
        if (mMultiBtn == null) return;
        ObjectAnimator hideAnimator = new ObjectAnimator();
        hideAnimator = ObjectAnimator.ofFloat(mMultiBtn, "translationX", 0f, Misc.dpToPx(100f));
        hideAnimator.setDuration(duration);
        hideAnimator.start();
        Config.getInstance().saveFloatCustomStatus(1);
        mMultiBtn.setIconStatus(Config.getInstance().getFloatCustomStatus());
    }

    /**
     * This is the reverse of hideFloatImage: it slides back from 100 dp to 0 and saves status 0.
     */
    private void showFloatImage(long duration) {
        if (mMultiBtn == null) return;
        ObjectAnimator showAnimator = new ObjectAnimator();
        showAnimator = ObjectAnimator.ofFloat(mMultiBtn, "translationX", Misc.dpToPx(100f), 0f);
        showAnimator.setDuration(duration);
        showAnimator.start();
        Config.getInstance().saveFloatCustomStatus(0);
        mMultiBtn.setIconStatus(Config.getInstance().getFloatCustomStatus());
    }
}
