/*
 * Shows the buy and sell depth chart for one market in a TradeDepthView, loaded from
 * GetDepthChartTask and later updated from socket data. The request path parses the "depth"
 * object's "asks" and "bids" arrays of [price, volume] pairs and converts each price into the
 * current display currency. It then passes both lists, with the converted reference price and its
 * decimal count, to the view. Socket updates arrive already as DepthDataBean lists; they are
 * stored in fields and drawn now, or when the fragment is next shown. The hint view takes the
 * chart's place when there is no data or the request fails.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.DepthDataBean;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.TradeDepthView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.chart.DepthChartData;
import com.ralrinia.app.protocol.chart.GetDepthChartTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesDepthFragment extends BaseFragment implements IPriceCurrencyChangeListener, IRefreshable {
    /**
     * Read only by the socket-update overload; it starts as PriceCurrency.DEFAULT and no code in
     * this class assigns it, while the request path reads the currency from Config.
     */
    private PriceCurrency currency = PriceCurrency.DEFAULT;
    private List<DepthDataBean> listDepthBuy, listDepthSell;
    /**
     * Reference price in the market's own unit. Each draw converts a local copy, so the stored
     * value is never converted twice.
     */
    private double price;
    private View rootView;
    private TradeDepthView depthMapView;
    private TextView hint;
    private DepthChartData mLastData;
    /**
     * A marketSite equal to "bkexchange" gives type 1 for the view, and any other value gives 0.
     */
    private String mMarketId, marketSite;

    public static QuotesDepthFragment newInstance(String name, double price) {
        QuotesDepthFragment QuotesDepthFragment = new QuotesDepthFragment();
        Bundle arguments = new Bundle();
        arguments.putDouble("price", price);
        arguments.putString("marketId", name);
        QuotesDepthFragment.setArguments(arguments);
        return QuotesDepthFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments from newInstance, and the market pair config for the id is used without
        // a null check.
        mMarketId = getArguments().getString("marketId");
        marketSite = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId).getMarketSite();
        price = getArguments().getDouble("price");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so a recreated view hierarchy gets the same layout
        // and does not fetch again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quotes_depth, container, false);
            initDepthView();
        }
        return rootView;
    }

    private void initDepthView() {
        depthMapView = (TradeDepthView) rootView.findViewById(R.id.depthMapView);
        depthMapView.setmLineCount(4);
        depthMapView.setMarketId(mMarketId);
        depthMapView.setType(marketSite.equals("bkexchange") ? 1 : 0);
        depthMapView.setKline(true);
        hint = (TextView) rootView.findViewById(R.id.hint);
        // The fetch is asynchronous, so the height settings below are in place before its reply is
        // handled.
        refreshDepthCharts();
        int dp400 = Misc.dpToPx(400);
        ViewGroup.LayoutParams params = depthMapView.getLayoutParams();
        params.height = dp400;
        depthMapView.setLayoutParams(params);
        params = hint.getLayoutParams();
        params.height = dp400;
        hint.setLayoutParams(params);
    }

    private void refreshDepthCharts() {
        if (mMarketId == null) {
            return;
        }
        GetDepthChartTask query = new GetDepthChartTask();
        query.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(Object data) {
                // Ignores replies that arrive after the fragment is detached.
                if (!isAdded()) return;
                DepthChartData result = (DepthChartData) data;
                if (result != null && result.isSuccess()) {
                    hint.setVisibility(View.GONE);
                    depthMapView.setVisibility(View.VISIBLE);
                    mLastData = result;
                    try {
                        JSONObject json = new JSONObject(mLastData.getJson()).getJSONObject("depth");
                        JSONArray asksArray = json.getJSONArray("asks");
                        // When both asks and bids are empty, the "no data" hint is shown and
                        // drawing is skipped. A JSON error is only printed, and drawing goes on to
                        // the second parse in refreshDepthViews.
                        if (asksArray.length() == 0 && new JSONObject(mLastData.getJson()).getJSONObject("depth").getJSONArray("bids").length() == 0) {
                            hint.setVisibility(View.VISIBLE);
                            hint.setText(getActivity().getString(R.string.nodata));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    refreshDepthViews(mLastData, price);
                } else {
                    hint.setVisibility(View.VISIBLE);
                    hint.setText(getActivity().getString(R.string.market_no_market_data));
                    depthMapView.setVisibility(View.GONE);
                }
            }
        });
        query.execute(mMarketId);
    }

    private void refreshDepthViews(DepthChartData data, double price) {
        if (data == null) {
            return;
        }
        // The currency is read fresh on each call, which is how onPriceCurrencyChanged redraws
        // mLastData in a newly chosen currency.
        PriceCurrency currency = Config.getInstance().getCurrentPriceCurrency();
        depthMapView.setCurrency(currency);

        try {
            JSONObject json = new JSONObject(data.getJson()).getJSONObject("depth");
            List<DepthDataBean> listDepthSell = new ArrayList<>();

            JSONArray asksArray = json.getJSONArray("asks");
            for (int i = 0; i < asksArray.length(); i++) {
                DepthDataBean ddb = new DepthDataBean();
                JSONArray subObj = asksArray.getJSONArray(i);
                // Only the price is converted; the volume is kept as given, and both are narrowed
                // to float.
                ddb.setPrice((float) ConvertUtils.conversionRate_AnalysisFragment(currency, mMarketId, subObj.getDouble(0)));
                ddb.setVolume((float) subObj.getDouble(1));
                listDepthSell.add(ddb);
            }
            List<DepthDataBean> listDepthBuy = new ArrayList<>();
            JSONArray bidsArray = json.getJSONArray("bids");
            for (int i = 0; i < bidsArray.length(); i++) {
                DepthDataBean ddb = new DepthDataBean();
                JSONArray subObj = bidsArray.getJSONArray(i);
                ddb.setPrice((float) ConvertUtils.conversionRate_AnalysisFragment(currency, mMarketId, subObj.getDouble(0)));
                ddb.setVolume((float) subObj.getDouble(1));
                listDepthBuy.add(ddb);
            }

            // Converts the reference price by the same rule as the level prices, then derives the
            // displayed decimal count from the converted value.
            price = ConvertUtils.conversionRate_AnalysisFragment(currency, mMarketId, price);
            depthMapView.setCoinToCoinData(listDepthBuy, listDepthSell, FormatUtils.getPriceDecimal((float) price), (float) price, marketSite.equals("bkexchange") ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void refreshDepthViews(List<DepthDataBean> listDepthSell, List<DepthDataBean> listDepthBuy, double price) {
        // Does nothing until a socket update has supplied both lists, so showing the fragment
        // before any socket data draws nothing.
        if (listDepthSell == null || listDepthBuy == null || currency == null) {
            return;
        }
        hint.setVisibility(View.GONE);
        depthMapView.setVisibility(View.VISIBLE);
        this.listDepthSell = listDepthSell;
        this.price = price;
        this.listDepthBuy = listDepthBuy;
        // While hidden, the lists are only stored; onHiddenChanged(false) draws them later.
        if (!isHidden()) {
            depthMapView.setCurrency(currency);

            price = ConvertUtils.conversionRate_AnalysisFragment(currency, mMarketId, price);
            boolean isDouble = marketSite.equals("bkexchange");
            depthMapView.setCoinToCoinData(listDepthSell, listDepthBuy,
                    FormatUtils.getPriceDecimal((float) price), (float) price, isDouble ? 1 : 0);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setRates(Ticker.Rates result) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDepthViews(listDepthSell, listDepthBuy, price);
        } else {
            if (depthMapView != null) {
                // Turns off the view's long-press mode whenever the fragment is hidden, as onPause
                // does too.
                depthMapView.setmIsLongPress(false);
            }
        }

    }

    @Override
    protected String markTrackerValue() {
        return "QuotesDepthFragment";
    }

    @Override
    public void onPause() {
        super.onPause();
        if (depthMapView != null) {
            depthMapView.setmIsLongPress(false);
        }
    }

    @Override
    public void onPriceCurrencyChanged(Object data) {
        // Replays the last request result, rebuilding both lists in the new currency; socket-only
        // data is not redrawn here.
        if (mLastData != null) {
            refreshDepthViews(mLastData, price);
        }
    }

    public void socketRefresh(List<DepthDataBean> asks, List<DepthDataBean> bids) {
        // Asks fill the sell slot and bids the buy slot, and the stored reference price is used.
        refreshDepthViews(asks, bids, price);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // Fetches again over the network; the reply touches hint and depthMapView, so the view
        // must have been created first.
        refreshDepthCharts();
    }
}
