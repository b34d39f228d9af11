package com.ralrinia.app.fragment;
import android.text.TextUtils;
import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.TradeDepthAggregateView;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinToCoinDepthTask;
import com.ralrinia.app.protocol.btckan.GetCoinToCoinSourceDepthTask;
import com.ralrinia.app.protocol.btckan.GetSelectTradePairTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSourceDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.BKDepthMerger;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.TradeDataUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {

    private SmartRefreshLayout mRefreshLayout;

    /**
     * This is sent as the depth step. Replies carrying a different step are ignored.
     */
    private int mCurrentDepthIndex = 1;

    private OrderBookView mOrderBookView;

    private TradeDepthView mDepthMapView;
    private TradeDepthAggregateView mDepthAggregateMapView;

    private TradePair mCurrentTradePair;

    private TradeType mTradeType;

    private double tradePrice;

    private TradeDataUtil.TradePairData tradePairData;

    private String mLast;
    private String mAsksOne;
    private String mBidsOne;

    private boolean isRefreshing = false;

    private BKDepthMerger bkDepthMerger = new BKDepthMerger();

    private void refreshCoinPair(TradingSelectorDao dao){
        boolean isDelayedContract = false;
        if (mCurrentTradePair != null && !Misc.isEmptyOrNull(mCurrentTradePair.getPublishTime()) &&
                !Misc.isEmptyOrNull(mCurrentTradePair.getPublishStatus())) {
            // A pair counts as delayed when its publish status is "0" or its publish time is still
            // ahead. The time is held in seconds, so it is multiplied by 1000 before comparing it
            // with the millisecond clock; for example 1500 becomes 1,500,000 ms.
            isDelayedContract ="0".equals(mCurrentTradePair.getPublishStatus())
                    || ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(),0)*1000L > System.currentTimeMillis();
        }

        if (mCurrentTradePair == null || Config.getInstance().LoginStateChange || isDelayedContract) {
            String id;
            if (TextUtils.isEmpty(Config.getInstance().tradePair))
                id = Config.getInstance().getTradeCoinID();
            else
                id = Config.getInstance().tradePair;
            if (Misc.isEmptyOrNull(id))
                id = dao.getLatest();

            if (!TextUtils.isEmpty(Config.getInstance().tradePair))
                Config.getInstance().tradePair = null;

            // A delayed contract keeps its own id, whatever the config or latest id says. The pair
            // is then rebuilt from the fresh list rather than replaced by another pair.
            if (isDelayedContract)
                id =mCurrentTradePair.getId();


            for (int i = 0; i < dao.getItems().size(); i++) {
                // Every item is cast to ContractSymbolDao; an item of any other type throws
                // ClassCastException.
                ContractSymbolDao contractSymbolDao = (ContractSymbolDao) dao.getItems().get(i);
                // Either the symbol id or the market id may select the pair.
                if (id.equals(contractSymbolDao.getId()) || id.equals(contractSymbolDao.getMarket_id())) {
                    mCurrentTradePair = Misc.conversion2TradePair(contractSymbolDao);
                    break;
                }
            }

            // The first item is a fallback only when nothing was selected before. On a login
            // change or for a delayed contract with no match, the previous pair is kept.
            if (mCurrentTradePair == null && dao.getItems().size() != 0) {
                mCurrentTradePair = Misc.conversion2TradePair((ContractSymbolDao) dao.getItems().get(0));
            }
        }

        if (mCurrentTradePair != null) {
            refreshCurrencyAndSymbol(mCurrentTradePair);
        }
        // This flag is cleared on every call, even when no pair was resolved, so a login change
        // forces re-selection only once.
        Config.getInstance().LoginStateChange = false;
    }


    private void refreshCoinPair(TradeDataUtil.TradePairData dao) {
        // The current pair is kept unless a pending tradePair or a login change asks for
        // re-selection.
        if (mCurrentTradePair != null && TextUtils.isEmpty(Config.getInstance().tradePair) && !Config.getInstance().LoginStateChange) {
            return;
        }

        String id;
        if (TextUtils.isEmpty(Config.getInstance().tradePair))
            id = Config.getInstance().getTradeCoinID();
        else
            id = Config.getInstance().tradePair;
        if (Misc.isEmptyOrNull(id))
            id = dao.getLatest();
        // The pending tradePair is consumed here even if the id then matches nothing.
        Config.getInstance().tradePair = null;
        refreshCoinPairById(id);
    }


    private void refreshCoinPairById(String id) {

        // Pair data is loaded lazily. It is checked again because the loader may still return
        // null, and then nothing is refreshed.
        if (tradePairData == null)
            tradePairData = TradeDataUtil.getTradePairData(1);
        if (tradePairData == null) {
            return;
        }
        if (!Misc.isEmptyOrNull(id) && tradePairData.getAllTradingPair() != null) {

            boolean find = false;
            for (Map.Entry<String, List<ContractSymbolDao>> entry : tradePairData.getAllTradingPair().entrySet()) {
                // find stops the outer map loop once the inner loop has matched, so the first
                // match in iteration order wins.
                if (find) {
                    break;
                }
                List<ContractSymbolDao> contractSymbolDaos = entry.getValue();
                if (contractSymbolDaos == null) {
                    continue;
                }

                for (int i = 0; i < contractSymbolDaos.size(); i++) {
                    ContractSymbolDao contractSymbolDao = contractSymbolDaos.get(i);
                    if (id.equals(contractSymbolDao.getId())) {
                        mCurrentTradePair = Misc.conversion2TradePair(contractSymbolDao);
                        find=true;
                        break;
                    }
                }
            }
        }
        if (mCurrentTradePair != null) {
            refreshCurrencyAndSymbol(mCurrentTradePair);
        }
    }

    private void refreshCoinPair() {
        if (tradePairData == null)
            tradePairData = TradeDataUtil.getTradePairData(1);
        if (tradePairData == null) {
            return;
        }

        // A symbol id takes priority. The market id is used only when tradePair is set and
        // tradePair_symbol_id is empty, and then the lookup matches getMarketId instead of getId.
        boolean useMarketId = !Misc.isEmptyOrNull(Config.getInstance().tradePair) && Misc.isEmptyOrNull(Config.getInstance().tradePair_symbol_id);

        String id;
        if (useMarketId)
            id = Config.getInstance().tradePair;
        else
            id = Config.getInstance().tradePair_symbol_id;
        TradePair tradePair = null;
        if (!Misc.isEmptyOrNull(id) && tradePairData.getAllTradingPair() != null) {
            boolean find = false;
            for (Map.Entry<String, List<ContractSymbolDao>> entry : tradePairData.getAllTradingPair().entrySet()) {
                if (find) {
                    break;
                }
                List<ContractSymbolDao> contractSymbolDaos = entry.getValue();
                if (contractSymbolDaos == null) {
                    continue;
                }
                for (int i = 0; i < contractSymbolDaos.size(); i++) {
                    ContractSymbolDao contractSymbolDao = contractSymbolDaos.get(i);
                    if (id.equals((useMarketId ? contractSymbolDao.getMarketId() : contractSymbolDao.getId()))) {
                        tradePair = Misc.conversion2TradePair(contractSymbolDao);
                        find = true;
                        break;
                    }
                }
            }
        }

        if (tradePair == null) {
            // When no locally cached pair matches, the pair is resolved by the server. The second
            // argument tells it whether the id is a market id.
            GetSelectTradePairTask.execute(id,(useMarketId ? "market" : ""),(errorCode, errorMsg, result) -> {
                if (Result.isSuccess(errorCode)) {
                    if (result != null && result.getShiftSymbol() != null) {
                        mCurrentTradePair = result.getShiftSymbol();
                        refreshCurrencyAndSymbol(mCurrentTradePair);
                    }
                }
            },getActivity());
        } else {
            mCurrentTradePair = tradePair;
            refreshCurrencyAndSymbol(mCurrentTradePair);
        }
        // The server lookup above finishes asynchronously, so this check sees the pair held before
        // that lookup. If there was no pair and none was found locally, the pending config ids are
        // kept and can be used by a later call.
        if(mCurrentTradePair!=null) {
            Config.getInstance().tradePair = null;
            Config.getInstance().tradePair_symbol_id = null;
        }
    }

    private void getDepthAndOrderDetail(boolean needReset, boolean isWssOrAuto) {
        if (mCurrentTradePair == null) {
            return;
        }
        if (mOrderBookView != null) {
            mOrderBookView.refreshBookViewStatus(mCurrentTradePair.getConsult_market_id(), mCurrentTradePair.getPublishTime(), mCurrentTradePair.getPublishStatus(), new OrderBookView.OnFinishTouchListener() {
                @Override
                public void onFinish() {
                    // Once the order book signals finish, the pair is reloaded by its market id.
                    getCoinPair(true, mCurrentTradePair.getMarketId());
                }
            });
        }

        // More than one source exchange switches to the aggregated depth chart and the
        // source-depth request below.
        if (mCurrentTradePair.getMixExchange() != null && mCurrentTradePair.getMixExchange().size() > 1) {
            mDepthAggregateMapView.setVisibility(View.VISIBLE);
            mDepthMapView.setVisibility(View.GONE);
        } else {
            mDepthAggregateMapView.setVisibility(View.GONE);
            // This uses the same rule as the delayed-contract check. INVISIBLE keeps the chart's
            // layout space while the reference price is shown instead.
            if ( ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(),0)*1000L-System.currentTimeMillis()>0
                    || "0".equals(mCurrentTradePair.getPublishStatus())){ // 尚未发布或未开放时，显示参考价
                mDepthMapView.setVisibility(View.INVISIBLE);
                getConsultPrice(mCurrentTradePair.getConsult_market_id());
            }else {
                mDepthMapView.setVisibility(View.VISIBLE);
            }
        }
        getCoinToCoinDepth(false);
        getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(), mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId(), needReset);
        updateChildFragmentParam();

        if (getChildOrderListFragment() != null) {
            // Wss or auto refreshes pass false here, and manual refreshes pass true.
            getChildOrderListFragment().getCurrentOrderList(!isWssOrAuto);
        }
    }

    private void getConsultPrice(String id) {
        if (Misc.isEmptyOrNull(id)) {
            return;
        }
        GetMarketTickerRichTask richTask = new GetMarketTickerRichTask();
        richTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (result != null) {
                    Ticker ticker = (Ticker) result;
                    if (ticker.originalPrice != null && mOrderBookView!=null) {
                        // The price precision defaults to 2 digits. A non-numeric decimal throws
                        // NumberFormatException.
                        mOrderBookView.refreshConsultPrice(String.valueOf(ticker.originalPrice.last)
                                , mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) ? 2 :
                                        Integer.parseInt(mCurrentTradePair.getDecimal()));
                        setPriceToEdit(String.valueOf(ticker.originalPrice.last));
                    }
                }
            }
        });
        richTask.execute(new String[]{id, ""});
        // A cancel is sent before each add for the same id, so repeated calls re-subscribe instead
        // of stacking add requests.
        subConsultTicker(id, "cancel");
        subConsultTicker(id, "add");
    }

    private void getCoinToCoinDepth(boolean isWssOrAuto) {
        if (mCurrentTradePair == null) {
            return;
        }
        // The decimal is captured before the request, so the callback formats with the precision
        // of the pair that was requested.
        final String decimal = mCurrentTradePair.getDecimal();


        if (mCurrentTradePair.getMixExchange() != null && mCurrentTradePair.getMixExchange().size() > 1) {

            GetCoinToCoinSourceDepthTask.execute(mCurrentTradePair.getId(), new OnTaskFinishedListener<CoinToCoinSourceDepthDao>() {
                        @Override
                        public void onTaskFinished(int errorCode, String errorMsg, CoinToCoinSourceDepthDao result) {
                            // isRefreshing is cleared even when the fragment is detached. The
                            // views are touched only while it is added.
                            isRefreshing = false;
                            if (isAdded()) {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishRefresh();
                                }
                                if (Result.isFail(errorCode)) {
                                    Misc.showToast(getActivity(), errorMsg);
                                } else {
                                    if (result != null) {

                                        int digit = Misc.isEmptyOrNull(decimal) ? 2 : Integer.parseInt(decimal);
                                        mOrderBookView.setDepthMaxLevel(result.getDepth_map());
                                        // The merger is reused across responses, so it is emptied
                                        // first. Otherwise depth from earlier replies or
                                        // deselected exchanges would mix in.
                                        bkDepthMerger.clearAll();
                                        if (result.getItems() != null && result.getItems().size() != 0) {
                                            Map<String,ExchangeDao > selectExchanges = mOrderBookView.getCurSelectExchanges();

                                            List<ExchangeDepthDao> remoteResults = new ArrayList<>();
                                            // An empty or absent exchange selection means every
                                            // source exchange is merged.
                                            if (selectExchanges == null || selectExchanges.isEmpty()) {
                                                remoteResults.addAll(result.getItems());
                                            } else {
                                                for (ExchangeDepthDao item : result.getItems()) {
                                                    if (selectExchanges.containsKey(item.getExchange())) {
                                                        remoteResults.add(item);
                                                    }
                                                }
                                            }
                                            // 合并所选交易所的深度
                                            Map<String, List<List<String>>> mergeResult = bkDepthMerger.mergeMultiExchangeFull(remoteResults, digit);

                                            double stepVal = ConvertUtils.stringToDouble(mOrderBookView.getCurrentStepValue() ,0.0);
                                            BigDecimal bd0 = BigDecimal.ZERO;
                                            BigDecimal stepValD = BigDecimal.valueOf(stepVal) ;
                                            // A zero or missing step would make price alignment
                                            // meaningless, so it falls back to one unit of the
                                            // last decimal place. For example, 4 digits gives
                                            // 0.0001. compareTo is used so that zero matches at
                                            // any scale.
                                            if ( bd0.compareTo(stepValD) == 0){
                                                stepVal =  Math.pow(10,-digit) ;
                                            }

                                            List<List<String>> asks = BKDepthMerger.alignPriceStep(mergeResult.get("asks"), stepVal, digit, true);
                                            List<List<String>> bids = BKDepthMerger.alignPriceStep(mergeResult.get("bids"), stepVal, digit, false);
                                            // Aligned bids are reversed here before display. The
                                            // single-exchange path passes server bids through
                                            // unchanged.
                                            Collections.reverse(bids);
                                            mOrderBookView.refresh(asks, bids, String.valueOf(digit), null);
                                            mLast = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit));
                                            mOrderBookView.refreshLastAndMarkPrice(mLast, "", digit);
                                            mAsksOne = mOrderBookView.getAskOne();
                                            mBidsOne = mOrderBookView.getBidsOne();

                                            // refreshCurrentDepth runs only when the pair defines
                                            // its own decimal and both best prices exist. When the
                                            // digit count falls back to 2, this step is skipped.
                                            if (Misc.isDouble(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit))
                                                    && !Misc.isEmptyOrNull(decimal)
                                                    && !Misc.isEmptyOrNull(mAsksOne)
                                                    && !Misc.isEmptyOrNull(mBidsOne)) {

                                                // Buying takes the best ask and selling takes the
                                                // best bid as the reference price for the current
                                                // depth.
                                                if (TradeType.BUY.equals(mTradeType)) {
                                                    refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                            FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), digit)
                                                            , isWssOrAuto);
                                                } else {
                                                    refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                            FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), digit)
                                                            , isWssOrAuto);
                                                }
                                            }

                                            // An unparseable last price leaves tradePrice at 0.0.
                                            tradePrice = ConvertUtils.stringToDouble(result.getLast(), 0.0);
                                            refreshSourceDepthMapView(remoteResults, stepVal, tradePrice);

                                        }
                                    }
                                }
                            }
                        }
                    }
                    , null);

        } else {

            GetCoinToCoinDepthTask.execute(mCurrentTradePair.getId(), String.valueOf(mCurrentDepthIndex), new OnTaskFinishedListener<GetCoinToCoinDepthTask.CoinToCoinDepthDao>() {
                        @Override
                        public void onTaskFinished(int errorCode, String errorMsg, GetCoinToCoinDepthTask.CoinToCoinDepthDao result) {
                            isRefreshing = false;
                            if (isAdded()) {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishRefresh();
                                }
                                if (Result.isFail(errorCode)) {
                                    Misc.showToast(getActivity(), errorMsg);
                                } else {
                                    if (result != null) {
                                        //判断返回的symbol id 是不是当前选中的币种category id
                                        if (Misc.isEmptyOrNull(result.getCallback().getSymbol_id())
                                                || !result.getCallback().getSymbol_id().equals(mCurrentTradePair.getId())
                                                || result.getCallback().getStep() != mCurrentDepthIndex) {
                                            return;
                                        }

                                        int digit = Misc.isEmptyOrNull(decimal) ? 2 : Integer.parseInt(decimal);
                                        mOrderBookView.setDepthMaxLevel(result.getDepth_map());
                                        mOrderBookView.refresh(result.getAsks(), result.getBids(), String.valueOf(digit), null);
                                        mLast = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit));
                                        mOrderBookView.refreshLastAndMarkPrice(mLast, "", digit);
                                        mAsksOne = mOrderBookView.getAskOne();
                                        mBidsOne = mOrderBookView.getBidsOne();

                                        if (Misc.isDouble(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit))
                                                && !Misc.isEmptyOrNull(decimal)
                                                && !Misc.isEmptyOrNull(mAsksOne)
                                                && !Misc.isEmptyOrNull(mBidsOne)) {

                                            if (TradeType.BUY.equals(mTradeType)) {
                                                refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                        FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), digit)
                                                        , isWssOrAuto);
                                            } else {
                                                refreshCurrentDepth(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(result.getLast(), 0.0), digit),
                                                        FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), digit)
                                                        , isWssOrAuto);
                                            }
                                        }

                                        tradePrice = ConvertUtils.stringToDouble(result.getLast(), 0.0);
                                        // The depth chart takes a float, so the last price loses
                                        // precision beyond about 7 significant digits.
                                        refreshDepthMapView(result.getAsks(), result.getBids(), (float) tradePrice);
                                    }
                                }
                            }
                        }
                    }
                    , null);
        }
    }

}
