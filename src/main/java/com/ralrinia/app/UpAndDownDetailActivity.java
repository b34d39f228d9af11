/*
 * Shows a ranked list for one currency: either price movers going up or down, or a market-value
 * list, chosen from the intent extras given by start. onCreate reads the extras and setupViews
 * picks the adapter. Each onResume and each swipe-down then goes through onRefresh into one of two
 * background tasks. Their callbacks replace the whole list, store the server's total count and put
 * it in the toolbar title. Scrolling to the bottom grows mPageSize by 20 and requests the larger
 * list again, while mLoading and mTotalCount decide whether another request may start or the
 * no-more footer is shown.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.customview.UpAndDownListAdapter;
import com.ralrinia.app.adapter.ValueListAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketCapInfoTask;
import com.ralrinia.app.protocol.btckan.GetRankInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.MarketCapDao;
import com.ralrinia.app.protocol.btckan.common.dao.PriceIndexDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * 上升排行、下降排行 页面
 */
public class UpAndDownDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.toolbar) View mToolbar;

    @Bind(R.id.up_and_down_list)
    ListView mRankList;
    private UpAndDownListAdapter mRankAdapter;
    private ValueListAdapter mValueAdapter;

    @Bind(R.id.refresh_layout)
    MultiSwipeRefreshLayout mRefreshLayout;
    private int mRefreshColor1;
    private int mRefreshColor2;
    private int mRefreshColor3;
    private int mRefreshColor4;

    private List<PriceIndexDao> mPriceIndexes;
    private List<MarketCapDao> mMarketCaps;

    private View mFooterView;//显示更多Item
    private LinearLayout mNoMoreView;//没有更多

    /**
     * Number of rows asked for from the start of the list, not a page offset. It grows by 20 on
     * each bottom-scroll load and is reused by later refreshes.
     */
    private int mPageSize = 20;  //请求加载的数量
    /**
     * Set while a request is in flight or once everything is shown, so scrolling does not fire
     * repeated requests. Both load callbacks clear it.
     */
    private boolean mLoading = false;//判断是否正在加载

    public static String EXTRA_TITLE = "title";
    public static String EXTRA_IS_UP = "isUp";
    public static String EXTRA_IS_VALUE = "isValue";
    public static String EXTRA_CURRENCY_CODE = "currencyCode";

    /**
     * Total rows the server reports. It is zero until the first successful load, which keeps the
     * scroll listener from starting a load before then.
     */
    private int mTotalCount;

    private String mTitle;
    private boolean mIsUp;
    private boolean mIsValue;

    private String mCurrencyCode;
    private int mRankType;
    @Bind(R.id.label3) TextView mLabel3;


    /**
     * Packs the four extras that onCreate reads. isValue picks the market-value list; otherwise
     * isUp picks the rising ranking over the falling one.
     */
    public static void start(Context context, String title,boolean isUp,boolean isValue,String currencyCode) {
        Intent intent = new Intent(context, UpAndDownDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_UP, isUp);
        intent.putExtra(EXTRA_IS_VALUE, isValue);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_and_down_detail);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.wallet, true);
        mFooterView = getLayoutInflater().inflate(R.layout.rank_list_footer, null);

        mNoMoreView = (LinearLayout)mFooterView.findViewById(R.id.no_more);


        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mIsUp = getIntent().getBooleanExtra(EXTRA_IS_UP, false);
        mIsValue = getIntent().getBooleanExtra(EXTRA_IS_VALUE, false);
        mCurrencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);

        // The rank task takes the direction as a number: 1 for rising, 0 for falling.
        mRankType = mIsUp? 1 : 0;//上升 : 下降

        if (mToolbar != null) {
            TextView title = (TextView) mToolbar.findViewById(R.id.title);
            title.setText(mTitle);
        }
        setupViews();
    }

    private void setupViews() {
        mRefreshColor1 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_1);
        mRefreshColor2 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_2);
        mRefreshColor3 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_3);
        mRefreshColor4 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_4);
        mRefreshLayout.setColorSchemeResources(mRefreshColor1, mRefreshColor2, mRefreshColor3, mRefreshColor4);

        // The footer is added before setAdapter because on older Android versions ListView rejects
        // footers added after an adapter is set.
        mRankList.addFooterView(mFooterView);
        if (mIsValue) {
            mValueAdapter = new ValueListAdapter(this);
            mRankList.setAdapter(mValueAdapter);
            mLabel3.setText(getResources().getString(R.string.integrative_value));
        }else{
            mRankAdapter = new UpAndDownListAdapter(this, mIsUp);
            mRankList.setAdapter(mRankAdapter);
            mLabel3.setText(getResources().getString(R.string.integrative_rank_change));
        }


        mRefreshLayout.setSwipeableChildren(R.id.up_and_down_list);

        mRefreshLayout.setOnRefreshListener(this);

        mRankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, the footer included, is on screen and the list is not
                // empty.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
                    // Example with 55 rows in total: page sizes 20 and 40 keep the footer hidden
                    // and allow a load. After 60 are loaded, 60 < 55 fails, so the no-more footer
                    // shows and mLoading is set true, which blocks the load below.
                    if (mTotalCount == 0 ||
                            mPageSize < mTotalCount) {//是否还有更多可以加载
                        mNoMoreView.setVisibility(View.GONE);
                        // Negative top padding equal to the footer height pulls the hidden footer
                        // out of sight.
                        mNoMoreView.setPadding(0, -mFooterView.getHeight(), 0, 0);
                    } else {
                        if(mNoMoreView !=null ){
                            mNoMoreView.setVisibility(View.VISIBLE);
                            mNoMoreView.setPadding(0, 40, 0, 40);
                        }
                        mLoading = true;
                    }
                    if (!mLoading && mTotalCount > 0) {
                        mLoading = true;
                        // The whole list is requested again with 20 more rows rather than fetching
                        // only the next 20.
                        mPageSize = mPageSize + 20;
                        if(!UiUtils.isEmpty(mCurrencyCode)){
                            if (mIsValue) {
                                loadMarketCaps(mCurrencyCode, mPageSize);
                            }else if (mIsUp) {
                                loadRankInfo(mCurrencyCode, mPageSize, mRankType);
                            }else {
                                loadRankInfo(mCurrencyCode, mPageSize, mRankType);
                            }
                        }


                    }

                }
            }
        });

        mRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The bound check skips the footer row, whose position equals the list size.
                 // Market-value rows open nothing.
                 if(!mIsValue && mPriceIndexes != null && position < mPriceIndexes.size()) {
                     PriceDetailActivity.startActivity(UpAndDownDetailActivity.this, mPriceIndexes.get(position).marketId);
                 }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, keeping the current mPageSize so that rows
        // already scrolled in stay loaded.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a currency code no request is made and the spinner is not started.
        if (mRefreshLayout == null || UiUtils.isEmpty(mCurrencyCode))
            return;
        mRefreshLayout.setRefreshing(true);
        if (mIsValue) {
            loadMarketCaps(mCurrencyCode, mPageSize);
        }else {
            if (mIsUp) {
                loadRankInfo(mCurrencyCode, mPageSize, mRankType);
            }else {
                loadRankInfo(mCurrencyCode, mPageSize, mRankType);
            }
        }
    }

    private void loadMarketCaps(String currencyCode, int count) {
        GetMarketCapInfoTask.execute(count, currencyCode, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object o) {
                // The task hands back an Object, which is cast here to the type this callback
                // expects.
                onMarketCapsLoaded(code, message, (GetMarketCapInfoTask.MarketCap) o);
            }
        }, this);
    }
    private void loadRankInfo(String currencyCode, int count, int type) {

        GetRankInfoTask.execute(type, count, currencyCode, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object o) {
                onRankInfoLoaded(code, message, (GetRankInfoTask.IndexDao) o);
            }
        }, this);
    }
    public void onMarketCapsLoaded(int code, String message, GetMarketCapInfoTask.MarketCap marketCap){
        // The spinner and mLoading are cleared before the result check, so a failed request can be
        // retried by scrolling again. A failure leaves the old list and count in place.
        mRefreshLayout.setRefreshing(false);
        mLoading = false;
        if (Result.isFail(code)) {
            UiUtils.showToast((Context) this, message);
        } else {
            if(marketCap!=null){
                mMarketCaps = marketCap.marketCaps;
                // The received list replaces the adapter contents outright, matching a request for
                // all mPageSize rows from the start.
                mValueAdapter.updateList(mMarketCaps);
                mTotalCount = marketCap.count;
                setTitleWithCount(String.valueOf(mTotalCount));
            }
         }
    }
    public void onRankInfoLoaded(int code, String message, GetRankInfoTask.IndexDao indexDao) {
        mRefreshLayout.setRefreshing(false);
        mLoading = false;
        if (Result.isFail(code)) {
            UiUtils.showToast((Context) this, message);
        } else {
            if(indexDao!=null){
                mPriceIndexes = indexDao.priceIndexes;
                // Uses mRankAdapter, which setupViews creates only when mIsValue is false; that is
                // also the only case in which this callback is reached.
                mRankAdapter.setData(mPriceIndexes);
                mTotalCount = indexDao.count;
                setTitleWithCount(String.valueOf(indexDao.count));
            }

         }
    }

    private void setTitleWithCount(String count) {
        if (mToolbar != null) {
            TextView title = (TextView) mToolbar.findViewById(R.id.title);
            // Shows the total in brackets after the title, e.g. a title followed by (55).
            title.setText(mTitle + "("+count+")");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageSize = 0;
    }
}
