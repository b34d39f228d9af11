/*
 * Shows the fund history of one coin of a strategy as a paged list with a header view above it.
 * startActivity passes a serializable CoinDao, and onCreate reads its id, name and token from it;
 * if the CoinDao is missing, onCreate stops before building the list. doRefresh, which overrides
 * the base refresh hook, checks login and calls getData. getData asks
 * GetStrategyCoinFundHistoryTask for a page of 20 and either replaces mList or extends it. The
 * needNextPage flag is set from each response's size and decides whether load-more fetches again
 * and whether getData advances the page or restarts at 1.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.StrategyCoinHistoryAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyCoinFundHistoryTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 币的历史记录
 */
public class StrategyCoinFundHistoryActivity extends BaseRefreshActivity {
    /**
     * Intent extra key under which startActivity stores the CoinDao and onCreate reads it back.
     */
    public static String COIN_DAO="coin_dao";

    private LoadRecyclerView mRecyclerView;
    private StrategyCoinHistoryAdapter mAdapter;

    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * Context passed only to the first task call made after initData; getData nulls it when it
     * advances to a later page, and every callback nulls it too.
     */
    private Context mLoadContext;
    /**
     * Items requested per page; a response shorter than this ends paging.
     */
    private int mPageSize=20;
    /**
     * 1-based page number; getData advances it only while needNextPage is set, and failed later
     * pages step it back.
     */
    private int mPage=1;
    private String mStrategyId;

    private String mCoin;
    private String mName;
    private String mToken;

    private View mHeadView;

    private TextView mHeadTitle;
    private TextView mHeadDetail;
    private TextView mHeadCurrentBalance;
    private TextView mHeadPositionBuyAmount;
    private TextView mHeadTradeFee;
    private TextView mHeadPositionSellAmount;

    private TextView mFooterTv;

    private List<GetStrategyCoinFundHistoryTask.StrategyCoinBean> mList=new ArrayList<>();
    /**
     * True when the last page came back full (mPageSize items), so another page may exist.
     */
    private boolean needNextPage=false;

    private String mCurrency="";

    private TextView mTitle;
    private TribeEmptyView mEmptyView;

    private CoinDao mCoinDao;

    /**
     * The CoinDao must be Serializable, because onCreate casts the result of getSerializableExtra
     * back to it.
     */
    public static void startActivity(Context context,CoinDao coinDao) {
        Intent intent = new Intent(context, StrategyCoinFundHistoryActivity.class);
        intent.putExtra(COIN_DAO,coinDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEmptyView= findViewById(R.id.empty_view);

        Misc.initToolbar(this, R.string.public_wallet, true,true);

        mCoinDao= (CoinDao) getIntent().getSerializableExtra(COIN_DAO);

        // Without a coin the list, adapter and header are never set up, and the title keeps its
        // layout text.
        if(mCoinDao==null){
            return;
        }
        setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this,this.getClass().getSimpleName(),"")+"?type=wallet&coin="+mCoinDao.getName());

        mCoin =mCoinDao.getId();
        mName=mCoinDao.getName();
        mToken=mCoinDao.getToken();


        mTitle.setText(getResources().getString(R.string.wallet_tab_mine)+"·"+mName);

        initView();
        initData();


        setRefreshAnimatiorEnabled(false);
    }

    private void initView() {
        // mClassicsHeader comes from the base class and may be absent, so it is tinted only when
        // present.
        if(mClassicsHeader!=null) {
            mClassicsHeader.setTitleColor(Misc.getThemeResource(this,R.attr.text_normal));
            mClassicsHeader.setArrowColor(Misc.getThemeResource(this,R.attr.text_normal));
        }
        mTitle.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
    }

    private void initData() {
        mLoadContext = this;

        // mCurrency gets the CNY code when the preferred currency is CNY, and the USD code for
        // every other preference.
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrency= Currency.getInstance("CNY").getCurrencyCode();
        }else{
            mCurrency=Currency.getInstance("USD").getCurrencyCode();
        }

        mAdapter = new StrategyCoinHistoryAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1,1, Misc.getThemeResource(this,R.attr.divider_up)));
        // The wrapper adds the header and the loading footer around the history adapter; because
        // the RecyclerView holds the wrapper, list updates must notify the wrapper.
        mLoadMoreWrapper=new LoadMoreWrapper(mAdapter);

        View footer=LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer,mRecyclerView,false);
        mFooterTv=footer.findViewById(R.id.loading_text);
        // The footer stays hidden until the first successful response sets its text and shows it.
        mFooterTv.setVisibility(View.GONE);


        mHeadView=LayoutInflater.from(this).inflate(R.layout.head_strategy_coin_fund_history,mRecyclerView,false);
        initHeadView();

        mLoadMoreWrapper.setHeaderView(mHeadView);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // The recycler itself receives loadFinish after each response, which ends its load-more
        // state.
        mLoadFinisCallBack=mRecyclerView;

        mAdapter.setOnItemClickListener(new StrategyCoinHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Scroll-triggered loads are ignored once a short or empty page has cleared
                // needNextPage.
                if (needNextPage) {
                    getData();
                }
            }
        });
        Misc.setupSecurityPasswordIfNotSet(this,false);//设置过即跳过
    }

    private void initHeadView() {
        if(mHeadView==null){
            return;
        }
        mHeadTitle=mHeadView.findViewById(R.id.title);
        mHeadDetail=mHeadView.findViewById(R.id.detail);
        mHeadCurrentBalance=mHeadView.findViewById(R.id.current_balance);
        mHeadPositionBuyAmount=mHeadView.findViewById(R.id.position_buy_amount);
        mHeadTradeFee=mHeadView.findViewById(R.id.trade_fee);
        mHeadPositionSellAmount=mHeadView.findViewById(R.id.position_sell_amount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset only while still on page 1, so a user returning from a later page
        // keeps their paging position.
        if (mPage == 1) {
            needNextPage = false;
        }
    }


    private void getData() {
        // Shows the list before each request; the callback hides it again if nothing is there.
        showEmptyView(false,0);
        // Example: after a full first page needNextPage is true, so this call asks for page 2;
        // otherwise it asks for page 1 again.
        if (needNextPage) {
            mPage++;
            mLoadContext=null;
        } else {
            mPage = 1;
        }

        GetStrategyCoinFundHistoryTask.execute(mStrategyId, mCoin, mPage, mPageSize, new OnTaskFinishedListener<GetStrategyCoinFundHistoryTask.StrategyCoinFundHistoryDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetStrategyCoinFundHistoryTask.StrategyCoinFundHistoryDao dao) {
                // Each response ends pull-to-refresh and the load-more state before its outcome is
                // checked, so neither stays stuck on failure.
                stopRefreshing();
                if (mLoadContext != null) {
                    mLoadContext=null;
                }
                mLoadFinisCallBack.loadFinish(null);

                if (Result.isFail(code)) {

                    Misc.showToast(StrategyCoinFundHistoryActivity.this,message);
                    // Undoes the page advance so that the next load-more retries the same page.
                    if (mPage > 1) { mPage--; }
                    showEmptyView(mAdapter.getItemCount() == 0,TribeEmptyView.NO_RESULT);
                    return;
                }
                if (dao == null) {
                    if (mPage > 1) { mPage--; }
                    showEmptyView(mAdapter.getItemCount() == 0,TribeEmptyView.NO_RESULT);
                    return;
                }
                // A missing item list ends paging but keeps any items already shown.
                if (dao.getItems() == null) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));

                    showEmptyView(mAdapter.getItemCount() == 0,TribeEmptyView.NO_RESULT);
                    return;
                }

                // E.g. 20 items with mPageSize 20 allows another page; 7 items shows the no-more
                // text and stops paging.
                if (dao.getItems().size() < mPageSize) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }

                // Page 1 replaces mList with the returned list object itself, so later pages are
                // appended into that object.
                if (mPage == 1) {
                    mList.clear();
                    mList=dao.getItems();
                } else {
                    mList.addAll(dao.getItems());
                }

                mAdapter.updateList(mList);
                mLoadMoreWrapper.notifyDataSetChanged();

                if(mAdapter.getItemCount()==0){
                    showEmptyView(true,TribeEmptyView.NO_RESULT);
                }

                // The footer becomes visible only after a successful response, carrying the text
                // set above.
                mFooterTv.setVisibility(View.VISIBLE);
            }
        }, mLoadContext);

    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_strategy_coin_fund_history;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_wallet_coin;
    }

    @Override
    public void doRefresh(){
        // Without a login the user is sent to the login screen and this activity closes, so no
        // request is made.
        if(!Config.getInstance().getUserIsLogin()){
            Misc.goLoginScreen(this);
            mRecyclerView.setVisibility(View.GONE);
            stopRefreshing();
            finish();
            return;
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // Clearing the flag makes getData fetch page 1 and replace the list.
        needNextPage = false;

        if(Misc.isEmptyOrNull(mCoin)){
            return;
        }
        getData();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    /**
     * Only switches the list's visibility; when hiding the list it applies the type to the empty
     * view, but it does not change the empty view's own visibility.
     */
    private void showEmptyView(boolean isShow,int type) {
        if(isShow){
            mEmptyView.setType(type,null);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }
}
