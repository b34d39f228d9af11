package com.ralrinia.app.fragment;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKMultiplexButton;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeDepthAggregateView;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCurrentTradePairBalanceTask;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.BKDepthMerger;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 币对币交易界面
 */

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage,
        TradeTypeDialog.TradeTypeCallback {

    private double tradePrice;
    private int mCurrentDepthIndex = 1;
    private double mCurrentCurrencyRate = 0.00;

    private boolean mUserInput = true;
    private boolean mUserAddAndSubtract = false;

    private RequestButton mSubmit;

    private EditText mNewAmountEdit;

    private TradeType mTradeType;

    private EditText mCurrencyEdit;

    private BKMultiplexButton mMultiBtn;

    private TextView mCurrencyHint, mCoinTv;

    private IndicatorSeekBar volSeekBar;

    private String currency;

    private String mLast;

    private String mAsksOne, mBidsOne;

    private TradePair mCurrentTradePair;

    private LinearLayout mTipNotSupportLayout;

    private double mCurrentCurrencyBalance, mCurrentSymbolBalance;

    private TextView coin;

    private ValueAnimator openAnimator;

    private IconTextView showExchangeIcon;

    private TextView line;

    private RelativeLayout exchangeCoinListBack;

    private boolean isOpen;

    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> mAnnouncement;

    private LinearLayout mCurrencyLayout;

    private AutoScaleTextView mTipNotSupportText;

    private OrderBookView mOrderBookView;

    private TradeDepthView mDepthMapView;

    private TradeDepthAggregateView mDepthAggregateMapView;

    private IceOrderInputView mIceInputLayout;

    private TWAPOrderView mTWAPOrderLayout;

    private FullStopInputView mFullStopLayout;

    private CoinTransferLayout mCoinTransferLayout;

    private BuySellTypeView mBuySellTypeView;

    public void reSet() {
        // Queues message 200 for the handler half a second after the reset.
        handler.sendEmptyMessageDelayed(200, 500);
        tradePrice = 0.00;
        mUserAddAndSubtract = false;
        mAnnouncement = null;
        // Float status 2 hides the multiplex button entirely. 0 shows it with the float image, and
        // any other value shows it without the image.
        if (Config.getInstance().getFloatCustomStatus() == 2) {
            mMultiBtn.setVisibility(View.GONE);
        } else {
            mMultiBtn.setVisibility(View.VISIBLE);
            if (Config.getInstance().getFloatCustomStatus() == 0) {
                showFloatImage(0);
            } else {
                hideFloatImage(0);
            }
        }

        // The input widgets are cleared only once both edit fields exist.
        if (mCurrencyEdit != null && mNewAmountEdit != null) {
            mNewAmountEdit.setText("");
            // With save disabled, Android does not restore the previous pair's text into these
            // fields when view state is restored.
            mNewAmountEdit.setSaveEnabled(false);

            mCurrencyEdit.setText("");
            mCurrencyEdit.setSaveEnabled(false);

            mIceInputLayout.reSet();
            mTWAPOrderLayout.reSet();
            mFullStopLayout.reSet();

            mOrderBookView.setLastPrice("--");
            mOrderBookView.setLastMoneyPrice("--");
            mCurrencyHint.setText("");
            mCoinTransferLayout.setAmountHint("--");
            mCoinTransferLayout.setAmount("--");
            mTipNotSupportLayout.setVisibility(View.GONE);
            mTipNotSupportText.setText("");
            volSeekBar.setProgress(0f);

            mDepthMapView.setCoinToCoinData(null, null, 0, 0f, mCurrentDepthIndex);
        }

        // Resets the buy/sell selector to match the current trade type.
        if (mBuySellTypeView != null) {
            mBuySellTypeView.setSelectIndex(mTradeType.getId());
        }
        //set background
        mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout)));
        mCurrencyEdit.setBackground(null);

        // When green-rise colouring is on, buy uses green and sell uses red; otherwise the colours
        // swap.
        if (mTradeType.equals(TradeType.BUY)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
            // A logged-in user with a pair sees either the lock message or the action plus the
            // symbol. Everyone else sees the login prompt.
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null)
                mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_trade_buy) + " " + mCurrentTradePair.getSymbol());
            else
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
        } else if (mTradeType.equals(TradeType.SELL)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null)
                mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol());
            else
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
        }
        // The cached best ask, best bid and last price are cleared so values from the previous
        // pair are not reused.
        mAsksOne = "";
        mBidsOne = "";
        mLast = "";

        if (mCurrentTradePair != null && coin != null) {
            coin.setText(mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency() + " " + getActivity().getResources().getString(R.string.spot_exchange_market));
        }
        if (mCurrentTradePair != null && mCoinTv != null){
            mCoinTv.setText(mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        }
        reSetOrderBookHeight();
    }



    /**
     * Carries three depth groupings of the same exchange list: the first entry, the first two
     * entries, and all entries. A group that does not apply is an empty list, never null, so
     * callers can iterate without checks.
     */
    private static class SplitResult<T> {
        final List<T> oneItems;      // 第一条数据
        final List<T> oneAddTwoItems; // 前两条数据（可能为空列表）
        final List<T> allItems;      // 全部数据

        SplitResult(List<T> oneItems, List<T> oneAddTwoItems, List<T> allItems) {
            this.oneItems = oneItems;
            this.oneAddTwoItems = oneAddTwoItems;
            this.allItems = allItems;
        }
    }

    /**
     * 安全的列表分割方法
     *
     * @param list 输入列表
     * @return SplitResult<T> 包含三个分割列表的结果对象
     */
    private SplitResult<ExchangeDepthDao> safeSplitExchangeList(List<ExchangeDepthDao> list) {
        // 1. 空值检查和防御性复制
        if (list == null || list.isEmpty()) {
            // 返回空列表的分割结果
            return new SplitResult<>(
                    new ArrayList<>(),  // 第一条
                    new ArrayList<>(),  // 前两条
                    new ArrayList<>()   // 全部
            );
        }

        // 2. 列表大小检查
        if (list.size() == 1) {
            // 只有1个元素的情况
            List<ExchangeDepthDao> oneItem = new ArrayList<>(list);
            // With a single exchange only the first-entry group is filled. Both combined groups
            // stay empty, so processOtherExchanges adds nothing and the chart shows just that
            // exchange.
            return new SplitResult<>(
                    oneItem,            // 第一条
                    new ArrayList<>(),  // 前两条（空列表）
                    new ArrayList<>()   // 全部（空列表）
            );
        }

        // With two exchanges the all-entries group is left empty. Otherwise the combined two and
        // the combined all would duplicate the same merged depth.
        if (list.size() == 2) {
            // 只有2个元素的情况
            List<ExchangeDepthDao> oneItem = new ArrayList<>(list.subList(0, 1));
            List<ExchangeDepthDao> twoItems = new ArrayList<>(list);  // 包含两个元素
            return new SplitResult<>(
                    oneItem,            // 第一条
                    twoItems,           // 前两条
                    new ArrayList<>()   // 全部（空列表）
            );
        }

        // 3. 正常情况：列表有3个或更多元素
        // 第一条数据
        List<ExchangeDepthDao> oneItem = new ArrayList<>(list.subList(0, 1));

        // 前两条数据
        List<ExchangeDepthDao> twoItems = new ArrayList<>(list.subList(0, 2));

        // 全部数据（防御性复制）
        List<ExchangeDepthDao> allItems = new ArrayList<>(list);

        // From three exchanges up, all three groups are filled. Each list is a new copy, so later
        // changes to the caller's list do not reach them.
        return new SplitResult<>(
                oneItem,
                twoItems,
                allItems
        );
    }

    /**
     * 逐个处理交易所的深度数据，以交易所名称为键
     */
    private void processMainExchanges(List<ExchangeDepthDao> oneItems,
                                               Map<String, List<DepthDataBean>> buyDataMap,
                                               Map<String, List<DepthDataBean>> sellDataMap,
                                               double plies, int priceIndex) {
        for (ExchangeDepthDao item : oneItems) {
            List<DepthDataBean> buyList;
            List<DepthDataBean> sellList;
            String name;
            // Uses the configured English site name when the site is known, and falls back to the
            // raw site key otherwise.
            if (BKMarketConfigDBManager.getInstance().getSite(item.getSite_key()) != null){
                name = BKMarketConfigDBManager.getInstance().getSite(item.getSite_key()).getNameEn();
            }else {
                name = item.getSite_key();
            }

            // Asks are aligned with the flag true and bids with false, so each side is stepped in
            // its own direction.
            sellList = convertToDepthDataBeans(
                    BKDepthMerger.alignPriceStep(item.getAsks(), plies, priceIndex, true)
            );
            buyList = convertToDepthDataBeans(
                    BKDepthMerger.alignPriceStep(item.getBids(), plies, priceIndex, false)
            );

            // Both maps are keyed by exchange name. A repeated name replaces the earlier value but
            // keeps its original insertion position.
            sellDataMap.put(name, sellList);
            buyDataMap.put(name, buyList);
        }
    }

    /**
     * 合并多个交易所的深度数据；不超过三个时以最后一个交易所命名，否则命名为 Others
     */
    private void processOtherExchanges(List<ExchangeDepthDao> oneAddtwoItem,
                                        Map<String, List<DepthDataBean>> buyDataMap,
                                        Map<String, List<DepthDataBean>> sellDataMap,
                                        double plies, int priceIndex) {

        if (oneAddtwoItem.isEmpty()) {
            return;
        }
        String others = "Others";

        // Groups of up to three are keyed by the last exchange's name. For example, the first-two
        // group is keyed by the second exchange but holds the merged depth of both, and a group of
        // three is keyed by the third. Larger groups are keyed "Others".
        if (oneAddtwoItem.size() <= 3){
            ExchangeDepthDao lastItem = oneAddtwoItem.get(oneAddtwoItem.size() - 1);
            if (BKMarketConfigDBManager.getInstance().getSite(lastItem.getSite_key()) != null){
                others = BKMarketConfigDBManager.getInstance().getSite(lastItem.getSite_key()).getNameEn();
            }else {
                others = lastItem.getSite_key();
            }
        }

        // Merges the order books of every exchange in the group into one "asks" and one "bids"
        // list before they are aligned to the price step.
        Map<String, List<List<String>>> mapData = bkDepthMerger.mergeMultiExchangeFull(oneAddtwoItem, priceIndex);

        List<DepthDataBean> sellList;
        List<DepthDataBean> buyList;

        List<List<String>> asks = BKDepthMerger.alignPriceStep(mapData.get("asks"), plies, priceIndex, true);
        List<List<String>> bids = BKDepthMerger.alignPriceStep(mapData.get("bids"), plies, priceIndex, false);

        sellList = convertToDepthDataBeans(asks);
        buyList = convertToDepthDataBeans(bids);


        sellDataMap.put(others, sellList);
        buyDataMap.put(others, buyList);
    }

    /**
     * 将字符串列表转换为DepthDataBean列表
     */
    private List<DepthDataBean> convertToDepthDataBeans(List<List<String>> priceVolumeList) {
        List<DepthDataBean> result = new ArrayList<>();

        if (priceVolumeList == null) {
            return result;
        }

        for (List<String> item : priceVolumeList) {
            // Rows that are null or have fewer than two fields (price, volume) are skipped rather
            // than failing the whole conversion.
            if (item == null || item.size() < 2) {
                continue;
            }

            // Prices and volumes are parsed as float, so digits beyond float precision are lost. A
            // row that does not parse is logged and dropped, and the remaining rows are still
            // converted.
            try {
                float price = Float.parseFloat(item.get(0));   // 索引0是价格
                float volume = Float.parseFloat(item.get(1));  // 索引1是成交量

                DepthDataBean bean = new DepthDataBean();
                bean.setPrice(price);
                bean.setVolume(volume);
                result.add(bean);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 刷新多交易所聚合深度图数据
     */
    private void refreshSourceDepthMapView(List<ExchangeDepthDao> list, double plies, double volumeScale) {
        // A null list leaves the aggregate chart untouched. An empty list still goes through and
        // pushes empty maps to the chart.
        if (list == null) {
            return;
        }
        // The price precision comes from the pair's decimal setting and defaults to 2 when it is
        // empty. This needs a current trade pair and a numeric decimal value.
        int priceIndex = Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal());
        // 初始化Map
        Map<String, List<DepthDataBean>> buyDataMap = new LinkedHashMap<>(); // 使用LinkedHashMap保持顺序
        Map<String, List<DepthDataBean>> sellDataMap = new LinkedHashMap<>();

        // 使用安全的分割方法
        SplitResult<ExchangeDepthDao> splitResult = safeSplitExchangeList(list);

        // Insertion order fixes the chart's series order: first exchange, then the first two
        // merged, then all merged.
        List<ExchangeDepthDao> oneItem = splitResult.oneItems;
        List<ExchangeDepthDao> oneAddtwoItem = splitResult.oneAddTwoItems;
        List<ExchangeDepthDao> allItems = splitResult.allItems;


        // 处理第一条数据
        processMainExchanges(oneItem, buyDataMap, sellDataMap, plies, priceIndex);

        // 处理前两条及全部数据的合并深度
        processOtherExchanges(oneAddtwoItem, buyDataMap, sellDataMap, plies, priceIndex);
        processOtherExchanges(allItems, buyDataMap, sellDataMap, plies, priceIndex);

        mDepthAggregateMapView.setCoinToCoinMultiData(buyDataMap, sellDataMap, priceIndex, (float) volumeScale, mCurrentDepthIndex);
    }

    private BKDepthMerger bkDepthMerger = new BKDepthMerger();

    /**
     * Unlike convertToDepthDataBeans, this does no checks. Every row must have at least two
     * numeric strings, and asks and bids must not be null.
     */
    private void refreshDepthMapView(List<List<String>> asks, List<List<String>> bids, float volMax) {
        List<DepthDataBean> sellList = new ArrayList<>();
        for (int i = 0; i < asks.size(); i++) {
            DepthDataBean bean = new DepthDataBean();
            bean.setPrice(Float.parseFloat(asks.get(i).get(0)));
            bean.setVolume(Float.parseFloat(asks.get(i).get(1)));
            sellList.add(bean);
        }
        List<DepthDataBean> buyList = new ArrayList<>();
        for (int i = 0; i < bids.size(); i++) {
            DepthDataBean bean = new DepthDataBean();
            bean.setPrice(Float.parseFloat(bids.get(i).get(0)));
            bean.setVolume(Float.parseFloat(bids.get(i).get(1)));
            buyList.add(bean);
        }
        int priceIndex = Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal());
        mDepthMapView.setCoinToCoinData(buyList, sellList, priceIndex, volMax, mCurrentDepthIndex);

    }


    private Handler handler = new MyHandler(this);

    /**
     * 获取当前交易币种余额
     */
    private void getCurrentBalance(String coinId, String symbol, String currency, String source, String stdCoin, boolean hasPwd) {
        GetCurrentTradePairBalanceTask.execute(coinId, symbol, currency, source, stdCoin, stdCoin, new OnTaskFinishedListener<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao dao) {
                // The callback can arrive after the fragment has been detached, so views and
                // resources are touched only while it is added.
                if (!CoinToCoinFragment.this.isAdded()) {
                    return;
                }
                // Schedules message 400 after 10 seconds on every response, including login and
                // failure results.
                handler.sendEmptyMessageDelayed(400, 10000L);
                // A response that requires login zeroes both balances and refreshes the display. A
                // successful response is applied only when its symbol id matches the current pair,
                // so a late reply for a previously selected pair is ignored.
                if (Result.isNeedLogin(code)) {
                    mCurrentCurrencyBalance = 0d;
                    mCurrentSymbolBalance = 0d;
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType, hasPwd);
                } else if (!Result.isFail(code) && dao != null && !Misc.isEmptyOrNull(dao.getCallback().getSymbol_id()) && dao.getCallback().getSymbol_id().equals(mCurrentTradePair.getId()) ) {
                    // Balances that are missing or cannot be parsed become 0.
                    mCurrentCurrencyBalance = ConvertUtils.stringToDouble(dao.getCurrencyBalance().getAvailable(), 0.00);
                    mCurrentSymbolBalance = ConvertUtils.stringToDouble(dao.getSymbolBalance().getAvailable(), 0.00);
                    if (dao.isSupportDeposit() && dao.isSupportWithdraw()) {
                        mTipNotSupportLayout.setVisibility(View.GONE);
                        mTipNotSupportText.setText("");
                    } else {
                        if (mCurrentTradePair != null) {
                            if (dao.isSupportDeposit() == false && dao.isSupportWithdraw() == false) {
                                mTipNotSupportText.setText(mCurrentTradePair.getSymbol() + getResources().getString(R.string.msg__not_support_deposit_and_withdraw));
                            } else if (dao.isSupportDeposit() == false) {
                                mTipNotSupportText.setText(mCurrentTradePair.getSymbol() + getResources().getString(R.string.msg__not_support_deposit));
                            } else {
                                mTipNotSupportText.setText(mCurrentTradePair.getSymbol() + getResources().getString(R.string.msg__not_support_withdraw));
                            }
                        }

                        mTipNotSupportLayout.setVisibility(View.GONE);
                    }
                    // The transfer icon is shown only when transfer is supported, and opens the
                    // transfer page with code 17.
                    if (mCoinTransferLayout.getTransferIc() != null){
                        mCoinTransferLayout.getTransferIc().setVisibility(dao.isSupportTransfer() ? View.VISIBLE : View.GONE);
                        mCoinTransferLayout.getTransferIc().setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                goToTransfer(17);
                            }
                        });
                    }
                    refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, mTradeType, hasPwd);
                    if (getChildOrderListFragment() != null){
                        getChildOrderListFragment().updateShowDeposit(getTradePair(), dao.coin, dao.std_coin, mTradeType);
                    }
                }
            }
        }, null);
    }

    private void refreshCurrentDepth(String lastPer, String lastMoney, boolean isClear) {
        lastMoney = ConvertUtils.reverseReplaceSeparator(lastMoney);

        mOrderBookView.setLastPrice(lastPer);
        mLast = ConvertUtils.reverseReplaceSeparator(lastPer);
        // Falls back to 2 decimals when the pair has no decimal setting. For example, a last price
        // of 0.5 at a rate of 6.9 displays 3.45.
        int num = Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal());
        mOrderBookView.setLastMoneyPrice(String.format(getString(R.string.tip_exchange_convert_money), currency, FormatUtils.formatTsOnly(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mLast, 0.00) * mCurrentCurrencyRate, num))));
        // In clear mode the price field is filled only when the user has not typed and the field
        // is empty.
        if (isClear) {
            if (mUserInput || !Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())) {
                return;
            }
            mCurrencyEdit.setText(lastMoney);
            mCurrencyEdit.setSelection(lastMoney.length());
        } else {
            // Otherwise the field is overwritten unless the user has typed and the field still
            // holds text.
            if (mUserInput && !Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())) {
                return;
            }
            mCurrencyEdit.setText(lastMoney);
            mCurrencyEdit.setSelection(lastMoney.length());
        }
    }

    /**
     * Logs a view-market analytics event for the current pair before opening the list.
     */
    private void openAnim() {
        if (mCurrentTradePair != null) {
            GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.VIEWMARKET, mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
        }
        isOpen = true;
        line.setVisibility(View.VISIBLE);
        // The drop animator is built once, from 0 to 180 dp, and reused on every later open.
        if (openAnimator == null) {
            openAnimator = createDropAnimator(0, Misc.dpToPx(180));
        }
        exchangeCoinListBack.setVisibility(View.VISIBLE);
        // The 300 ms fade of the list backdrop matches the 300 ms icon rotation, so both finish
        // together.
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        exchangeCoinListBack.startAnimation(alpha);
        openAnimator.start();
        AnimationUtils.openRotate(showExchangeIcon, 0f, 180f, 300);
    }


}
