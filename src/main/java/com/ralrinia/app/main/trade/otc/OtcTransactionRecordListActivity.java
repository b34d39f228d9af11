/*
 * Shows a paged list of OTC orders, with a slide-down filter panel for currency, trade type and
 * order status. onCreate builds the views, then fills the currency grid first from cached pair
 * JSON and then from GetOTCPairTask, and starts a refresh. doRefresh and the downward-scroll
 * listener both go through requestData, which shares page, needNextPage and isPageLoading to step
 * through pages of 10. Picks in the panel are held in filterData and selectedCurrency. They are
 * copied into the request fields only when the toolbar button is tapped while the panel is open.
 */
package com.ralrinia.app.main.trade.otc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.OtcTransactionRecordAdapter;
import com.ralrinia.app.adapter.UnitTypeGridAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetOtcOrderListTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *OTC成交记录列表
 *
 */

public class OtcTransactionRecordListActivity extends BaseRefreshActivity {

    /**
     * Passes the amount precision on to the list adapter. Also passes a title that
     * updateToolbarConfirm shows while the filter panel is closed.
     */
    public static void startActivity(Context context, int decimal, String toolbarTitle) {
        Intent intent = new Intent(context, OtcTransactionRecordListActivity.class);
        intent.putExtra("decimal", decimal);
        intent.putExtra("toolbarTitle", toolbarTitle);
        context.startActivity(intent);
    }

    /**
     * Without the title extra, updateToolbarConfirm falls back to R.string.otc_order_manager while
     * the panel is closed.
     */
    public static void startActivity(Context context, int decimal) {
        Intent intent= new Intent(context,OtcTransactionRecordListActivity.class);
        intent.putExtra("decimal",decimal);
        context.startActivity(intent);
    }
    public RecyclerView transactionRecordList;
    private OtcTransactionRecordAdapter adapter;
    public TribeEmptyView emptyView;

    private LinearLayoutManager linearLayoutManager;

    //footerview
    private TextView mFooterTv;

    /**
     * Wraps the order adapter so the loading footer follows the rows. Data changes made through
     * adapter.refresh or load are announced on this wrapper, not on the inner adapter.
     */
    private LoadMoreWrapper wrapperAdapter;


    public static final int FILTER_VIEW_HEIGHT = 330;
    public RelativeLayout mask;
    public LinearLayout popupWindowLayout;
    public TextView title;
    public TextView filter;
    public LinearLayout popupWindowView;

    //单位
    public GridView unitTypeGrid;

    //交易类型
    public TextView typeAll;
    public TextView typeBuy;
    public TextView typeSell;

    /**
     * Committed currency, sent with every order-list request. Like tradeType and status, it stays
     * null until the first confirm, so the first load is sent with all three null.
     */
    private String currency;
    /**
     * Currency picked in the grid, upper-cased, waiting for confirm.
     */
    private String selectedCurrency;
    private String tradeType;

    private String status;

    public GridView orderStatus;

    private UnitTypeGridAdapter mAdapter;

    /**
     * Pending trade type and order status. initPopupView gives both a value, so canDo passes from
     * then on.
     */
    private FilterData filterData = new FilterData();

    /**
     * Set when an open or close animation starts, not when it ends. The toolbar labels, the mask
     * hiding and back handling all read it.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it creates mAdapter, which the cache and network callbacks below update.
        initView();
        //读缓存
        String orderRefresh = BKTribeCacheDBManager.getInstance().getData("GetOTCPairTask");
        if (!Misc.isEmptyOrNull(orderRefresh)) {
            try {
                OTCPairDao result = new Gson().fromJson(orderRefresh,OTCPairDao.class);
                if (result!=null){
                    unitTypeList.clear();
                    List<OTCPair> lists = result.getList();
                    for (int i = 0;i<lists.size();i++){
                        unitTypeList.add(lists.get(i).getCoin());
                    }
                    mAdapter.updateUnitType(unitTypeList);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // The network answer replaces the cached currencies. The adapter is updated only when a
        // non-null list arrives.
        GetOTCPairTask.execute(new OnTaskFinishedListener<OTCPairDao>() {
            @Override
            public void onTaskFinished(int result, String message, OTCPairDao data) {
                unitTypeList.clear();
                if (data!=null&&data.getList()!=null){
                    List<OTCPair> lists = data.getList();
                    for (int i = 0;i<lists.size();i++){
                        unitTypeList.add(lists.get(i).getCoin());
                    }
                    mAdapter.updateUnitType(unitTypeList);
                }
            }
        }, this);
        // Runs after initView, so the adapter, footer and refresh layout all exist before the
        // first load.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_otc_transaction_record_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_filter;
    }

    @Override
    public void doRefresh() {
        requestData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        // Views handed to the base class as the content of the refresh layout.
        return new int[]{R.id.transaction_record_list, R.id.empty_view};
    }


    private void initView() {
        Misc.initToolbar(this,R.string.otc_order_manager,true);
        // The toolbar's own title is blanked. The visible title is the separate R.id.title view
        // that updateToolbarConfirm sets.
        Misc.setToolbarTitle(this,"");
        title = (TextView) findViewById(R.id.title);
        transactionRecordList = (RecyclerView)findViewById(R.id.transaction_record_list);
        emptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mask = (RelativeLayout) findViewById(R.id.mask);
        filter = (TextView) findViewById(R.id.filter);
        popupWindowLayout = (LinearLayout) findViewById(R.id.popup_window);
        popupWindowView = (LinearLayout) findViewById(R.id.popup_window_view);
        unitTypeGrid = (GridView) findViewById(R.id.unit_type_grid);
        typeAll = (TextView) findViewById(R.id.type_all);
        typeBuy = (TextView) findViewById(R.id.type_buy);
        typeSell = (TextView) findViewById(R.id.type_sell);
        orderStatus = (GridView) findViewById(R.id.order_status);


        // Precision defaults to 8 when the caller gave none.
        int decimal = getIntent().getIntExtra("decimal",8);
        linearLayoutManager = new LinearLayoutManager(this);
        transactionRecordList.setLayoutManager(linearLayoutManager);
        adapter = new OtcTransactionRecordAdapter(transactionRecordList.getContext(),decimal);

        wrapperAdapter = new LoadMoreWrapper(adapter);

        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.default_recycler_loading_footer,
                        transactionRecordList, false);
        mFooterTv = (TextView) footerView
                .findViewById(R.id.loading_text);
        wrapperAdapter.setLoadMoreView(footerView);
        transactionRecordList.setAdapter(wrapperAdapter);
        transactionRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向下滚动
                int visibleItemCount;
                int totalItemCount;
                int firstVisibleItem;
                // Pages only on downward scrolls. Example: 11 items, first visible at 5 and 6
                // visible gives 5+6=11 >= 11, so the next page is requested. The totalItemCount >
                // 1 check keeps a list of at most one item from paging.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // needNextPage turns false after an empty page and isPageLoading blocks
                    // overlapping requests, so fast scrolling sends at most one request at a time.
                    if (needNextPage && !isPageLoading) {
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                                && totalItemCount > 1) {
                            requestData(false);
                        }
                    }
                }
            }});
        // Pixel height from the panel's layout params. If that is 0 or negative, as MATCH_PARENT
        // (-1) and WRAP_CONTENT (-2) are, openAnim and closeAnimate fall back to 330 dp.
        height = popupWindowView.getLayoutParams().height;
        // The same button does two jobs. While the panel has any height, open or still animating,
        // it confirms the picks. When the panel is collapsed it opens it.
        filter.setOnClickListener(v -> {
            if (popupWindowLayout != null && popupWindowLayout.getHeight() != 0) {
                // When canDo fails, the panel stays open and nothing reloads. The analytics event
                // is still sent with the pending status.
                if (filterData.canDo()){
                    // Trade type, status and currency reach the request fields only on confirm.
                    currency = selectedCurrency;
                    tradeType  = filterData.getTradeType();
                    status = filterData.getOrderStatus();
                    dismissFilterDialog();
                    mRefreshLayout.autoRefresh();
                }
                GoogleAnalystics.sendEvent(GoogleAnalystics.OTC_ORDER, GoogleAnalystics.FILTER_ORDERS, filterData.getOrderStatus());
            }else {
                showFilterDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initPopupView();
    }

    /**
     * Closed panel: the button reads "filter" in the normal colour, and the title comes from the
     * extra or the default string. Open panel: the button reads "ok", blue when canDo passes and
     * dimmed otherwise, under a filter title.
     */
    private void updateToolbarConfirm(){
        if (!isOpen){
            filter.setText(getResources().getString(R.string.public_filter));
            filter.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            if (!Misc.isEmptyOrNull(getIntent().getStringExtra("toolbarTitle"))){
                title.setText(getIntent().getStringExtra("toolbarTitle"));
            }else {
                title.setText(R.string.otc_order_manager);
            }
        }else {
            filter.setText(getResources().getString(R.string.public_ok));
            title.setText(R.string.filter_order);
            if (filterData.canDo()){
                filter.setTextColor(getResources().getColor(R.color.blue));
            }else {
                filter.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_sixth)));
            }
        }
    }

    /**
     * Stays 0 until initView reads the layout. The open and close animators are built once and
     * keep whatever value this had at their first use.
     */
    private float height = 0;
    private void initPopupView() {
        updateToolbarConfirm();
        // Tapping the mask closes the panel without applying picks. They stay in filterData and
        // selectedCurrency and take effect on a later confirm.
        mask.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismissFilterDialog();
            }
        });
        // Giving the panel a click listener makes it clickable, so taps on its empty areas are
        // consumed there instead of passing to views underneath.
        popupWindowLayout.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        //订单状态
        UnitTypeGridAdapter orderAdapter = new UnitTypeGridAdapter(orderStatus.getContext());
        // The label order must match the switch below: 0 all, 1 wait confirm, 2 wait pay, 3
        // unreleased, 4 finished, 5 cancelled, 6 arbitrating.
        String[] orderStatusStrArray = {getString(R.string.public_all_upper_case), getString(OrderPhase.WAIT_CONFIRM.getName()), getString(OrderPhase.WAIT_PAY.getName()), getString(OrderPhase.UNRELEASED.getName()),
                getString(OrderPhase.FINISHED.getName()), getString(OrderPhase.CANCELLED.getName()), getString(OrderPhase.ARBITRATING.getName()) };
        orderAdapter.updateUnitType(Arrays.asList(orderStatusStrArray));
        orderStatus.setAdapter(orderAdapter);
        orderStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves the empty string, meaning all statuses. Position 1 sends the
                // literal 99 rather than an OrderPhase id. The others send their phase id, e.g.
                // position 4 sends FINISHED's id as text.
                String status = "";
                switch (position){
                    case 0:
                        break;
                    case 1:
                        status = String.valueOf(99);
                        break;
                    case 2:
                        status = String.valueOf(OrderPhase.WAIT_PAY.getId());
                        break;
                    case 3:
                        status = String.valueOf(OrderPhase.UNRELEASED.getId());
                        break;
                    case 4:
                        status = String.valueOf(OrderPhase.FINISHED.getId());
                        break;
                    case 5:
                        status = String.valueOf(OrderPhase.CANCELLED.getId());
                        break;
                    case 6:
                        status = String.valueOf(OrderPhase.ARBITRATING.getId());
                        break;
                }
                filterData.setOrderStatus(status);
                orderAdapter.updateUnitTypeSelected(position);
                updateToolbarConfirm();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        //币种
        mAdapter = new UnitTypeGridAdapter(this);
        unitTypeGrid.setAdapter(mAdapter);
        // unitTypeList is still empty here, because onCreate fills it only after initView returns.
        mAdapter.updateUnitType(unitTypeList);
        unitTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid item is cast to String and upper-cased before it is stored, so a
                // lower-case coin from the server is sent upper-case.
                String unit = (String) mAdapter.getItem(position);
                mAdapter.updateUnitTypeSelected(position);
                selectedCurrency = unit.toUpperCase();
                updateToolbarConfirm();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        //交易类型
        typeAll.setOnClickListener(v -> {
            updateTradeTypeTextView(typeAll, typeBuy, typeSell, 0);
            updateToolbarConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        typeBuy.setOnClickListener(v -> {
            updateTradeTypeTextView(typeAll, typeBuy, typeSell, 1);
            updateToolbarConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        typeSell.setOnClickListener(v -> {
            updateTradeTypeTextView(typeAll, typeBuy, typeSell, 2);
            updateToolbarConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Defaults are all statuses and all trade types. performClick runs the full listener, so
        // it also updates the toolbar and sends a tracked click.
        orderAdapter.updateUnitTypeSelected(0);
        filterData.setOrderStatus("");
        typeAll.performClick();
    }

    /**
     * A refresh resets to page 1 and allows paging again. A load-more moves to the next page. The
     * loading flag is set after the request is issued and cleared in its callback.
     */
    public void requestData(boolean isRefresh) {
        if (isPageLoading) {
            return;
        }
        if (isRefresh) {
            needNextPage = true;
            page = 1;
        } else {
            page ++;
        }
        // Page size is 10. The footer check below uses the same number to decide whether more
        // pages exist.
        GetOtcOrderListTask.execute(currency,status,tradeType,page,10,new OnTaskFinishedListener<GetOtcOrderListTask.OtcOrderResultDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetOtcOrderListTask.OtcOrderResultDao orderResult) {
                // Cleared before the context check, so a result that arrives after the screen
                // closed still unlocks paging.
                isPageLoading = false;
                if (!Misc.isValidContextForUse(OtcTransactionRecordListActivity.this)) {
                    return;
                }

                stopRefreshing();

                // 请求失败
                if (Result.isFail(result)) {
                    // A failed load-more rolls the page back, so the next scroll asks for the same
                    // page again. Example: page 3 fails, page drops to 2, and the next scroll
                    // requests 3.
                    if (!isRefresh) page--;
                    Misc.showToast(OtcTransactionRecordListActivity.this, message);
                    checkEmpty(TribeEmptyView.SERVER_ERROR);
                    return;
                }
                if (orderResult != null) {
                    if (Result.isSuccess(result)) {
                        // Only an empty list stops paging. A null list leaves needNextPage
                        // unchanged.
                        if (orderResult.getList() != null && orderResult.getList().isEmpty()) {
                            // 访问过空页面，不再有下一页了
                            needNextPage = false;
                        }
                        if (isRefresh) {
                            adapter.refresh(orderResult.getList());
                            wrapperAdapter.notifyDataSetChanged();
                        } else {
                            adapter.load(orderResult.getList());
                            wrapperAdapter.notifyDataSetChanged();
                        }
                        checkEmpty(TribeEmptyView.NO_RESULT);

                        // Fewer than 10 rows means the last page. Example: 7 rows shows the
                        // no-more text, while 10 rows keeps the loading text.
                        if (page >= 1 && orderResult.getList() != null && orderResult.getList().size() < 10) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                    } else {
                        checkEmpty(TribeEmptyView.SERVER_ERROR);
                    }
                }
            }
        },null);
        isPageLoading = true;
    }
    // 页数
    private int page = 1;
    private boolean needNextPage = true;
    private boolean isPageLoading = false;
    List<String> unitTypeList = new ArrayList<>();

    /**
     * type matters only when the adapter is empty. INVISIBLE keeps the list's layout space while
     * the empty view shows.
     */
    private void checkEmpty(int type) {
        if (emptyView == null || transactionRecordList == null) {
            return;
        }
        if (adapter.isEmpty()) {
            emptyView.setType(type, getString(R.string.public_current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            transactionRecordList.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            transactionRecordList.setVisibility(View.VISIBLE);
        }
    }

    // 展开或收起筛选面板
    private void showOrHidePop(boolean isShow) {
        if (isShow) {
            if (popupWindowLayout.getHeight() == 0) {
                openAnim();
            }
        } else {
            if (popupWindowLayout.getHeight() != 0) {
                closeAnimate();
            }
        }
    }

    /**
     * isOpen turns true before the animator starts. That way the first frame at 0 does not hide
     * the mask that showFilterDialog just made visible.
     */
    private void openAnim() {
        isOpen = true;
        if (height <= 0) {
            height = Misc.dpToPx(330);
        }
        if (openAnimator == null) {
            openAnimator = createDropAnimator(0, (int) height);
        }
        openAnimator.start();
    }

    private ValueAnimator openAnimator;

    private void closeAnimate() {
        isOpen = false;
        if (height <= 0) {
            height = Misc.dpToPx(330);
        }
        if (closeAnimator == null) {
            closeAnimator = createDropAnimator((int) height, 0);
        }
        closeAnimator.start();
    }

    private ValueAnimator closeAnimator;

    /**
     * Writes the animated value into the panel's height on each frame. When a close reaches 0, the
     * mask is hidden, so the mask vanishes only after the panel is fully collapsed.
     */
    private ValueAnimator createDropAnimator(int start, int end) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (popupWindowLayout == null) {
                    return;
                }

                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = popupWindowLayout.getLayoutParams();
                layoutParams.height = value;
                popupWindowLayout.setLayoutParams(layoutParams);

                if (value == 0) {
                    if (!isOpen) {
                        mask.setVisibility(View.GONE);
                    }
                }
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(300);
        return va;
    }

    /**
     * Back closes an open panel first. Only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isOpen){
            dismissFilterDialog();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the panel's pending trade type and status between taps and the confirm.
     */
    private static class FilterData {
        private String tradeType;

        private String orderStatus;


        public FilterData() {
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }



        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * An empty string counts as set, so "all statuses" passes as soon as a trade type exists.
         */
        public boolean canDo() {
            if (tradeType != null && orderStatus != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Pull-to-refresh is enabled again here. The mask is hidden later by the animator, not by this
     * method.
     */
    private void dismissFilterDialog(){
        showOrHidePop(false);
        updateToolbarConfirm();
        mRefreshLayout.setEnableRefresh(true);
        Misc.hideKeyboard(this);
    }

    /**
     * The mask shows at once. Pull-to-refresh is off while the panel is open.
     */
    private void showFilterDialog(){
        showOrHidePop(true);
        updateToolbarConfirm();
        mRefreshLayout.setEnableRefresh(false);
        mask.setVisibility(View.VISIBLE);
    }

    /**
     *
     * @param tv1    all
     * @param tv2    buy
     * @param tv3    sell
     * @param type   0，1，2
     */
    private void updateTradeTypeTextView(TextView tv1, TextView tv2, TextView tv3, int type){
        // All three buttons are reset to unselected, then the one matching type is highlighted. A
        // type outside 0–2 is still stored but highlights none.
        if (tv1 != null && tv2 != null && tv3 != null){
            filterData.setTradeType(String.valueOf(type));
            tv1.setBackgroundResource(Misc.getThemeResource(this,R.attr.coin_filter_btn_unselected));
            tv1.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            tv2.setBackgroundResource(Misc.getThemeResource(this,R.attr.coin_filter_btn_unselected));
            tv2.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            tv3.setBackgroundResource(Misc.getThemeResource(this,R.attr.coin_filter_btn_unselected));
            tv3.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            if (type == 0){
                tv1.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                tv1.setTextColor(getResources().getColor(R.color.white));
            }else if (type == 1){
                tv2.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                tv2.setTextColor(getResources().getColor(R.color.white));
            }else if (type == 2){
                tv3.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                tv3.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * The home button closes the panel when it has any height and otherwise finishes the screen.
     * It reports the item as handled either way.
     */
    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isStatisticsSuccess = false;
        if (item.getItemId() == android.R.id.home) {
            Misc.hideKeyboard(this);
            if (popupWindowLayout.getHeight() != 0) {
                dismissFilterDialog();
            } else {
                finish();
            }
            isStatisticsSuccess = true;
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        if (!isStatisticsSuccess) {
            isStatisticsSuccess = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        }
        return isStatisticsSuccess;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the value is already false when the base class's onResume
        // runs.
        mNeedRefresh = false;
        super.onResume();
        GoogleAnalystics.sendScreen(this,GoogleAnalystics.TRADEHISTORYLIST, getClass().getSimpleName());
    }

}
