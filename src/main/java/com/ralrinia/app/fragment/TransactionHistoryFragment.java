/*
 * Shows a paged list of deposit or withdrawal records for one tab, chosen by the "category"
 * argument, and lets the user narrow it by date range, coin and, on the withdrawal tab, by
 * on-chain versus internal type. onCreateContentView builds the list, wires a load-more listener
 * and calls onRefresh, which asks getData for page one; scrolling asks for further pages while
 * mNeedNextPage holds. getData calls the deposit or the withdrawal task, and its callback replaces
 * or appends adapter items, sets the footer text, rolls the page counter back on failure and
 * toggles the empty view. The filter dialog, the two type buttons and onActivityResult all write
 * the shared filter fields that every request reads.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TransactionHistoryAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TransactionFilterDialog;
import com.ralrinia.app.main.assets.AssetsTransferDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTransactionDepositHistoryTask;
import com.ralrinia.app.protocol.btckan.GetTransactionWithHistoryTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

public class TransactionHistoryFragment extends ManualRefreshableFragment {

  /**
   * Sent as the page size with each request; a reply with fewer items than this is taken as the
   * last page.
   */
  private final static int mPageSize = 10;

  private LoadRecyclerView recycler;
  private TribeEmptyView empty;
  private IconTextView filterIcon;
  private ViewGroup mWithdrawFilterBtnArea;
  private TextView mCryptoWithdrawTypeTv;
  private TextView mInternalTypeTv;

  private String mTabType;
  private TransactionHistoryAdapter mAdapter;
  private TextView mFooterTv;
  private LinearLayoutManager mLayoutManager;
  private TransactionFilterDialog mFilterDialog;
  private LoadMoreWrapper mLoadMoreWrapper;

  private LoadFinishCallBack loadFinishCallBack;
  /**
   * Cleared when a reply holds fewer than mPageSize items and set again on refresh; the load-more
   * listener checks it before asking for another page.
   */
  private boolean mNeedNextPage = true;
  /**
   * One-based number of the last requested page: reset to 1 on refresh, incremented before each
   * next-page request and decremented again when that request fails, so a retry asks for the same
   * page.
   */
  private int mPages = 1;

  /**
   * Start of the filter range in epoch milliseconds; 0 means no lower bound and makes the dialog
   * open with no start date.
   */
  private long mStartStamp;
  /**
   * End of the filter range in epoch milliseconds; initView and a filter reset set it to the
   * current time, so it starts as "now".
   */
  private long mEndStamp;
  private String mFilterCoinKey;
  /**
   * Record types sent as the filter: the deposit tab always uses "networkDeposit,transfer", while
   * the withdrawal tab switches between "withdraw" and "transfer".
   */
  private String mFilterType;

  public static final String DEPOSIT_TYPE = "deposit_type";
  public static final String WITHDRAW_TYPE = "withdraw_type";

  @Retention(RetentionPolicy.SOURCE)
  @interface TabType{}

  public TransactionHistoryFragment(){

  }

  /**
   * The tab type is stored under "category" and read back in onCreateContentView; any value other
   * than DEPOSIT_TYPE takes the withdrawal path in getData, initView and refreshFilterBtn.
   */
  public static Fragment getInstance(@TabType String tabType){
    TransactionHistoryFragment fragment = new TransactionHistoryFragment();

    Bundle bundle = new Bundle();
    bundle.putString("category", tabType);

    fragment.setArguments(bundle);
    return  fragment;
  }

  @Override
  protected boolean hasChildNodes() {
    return false;
  }

  @Override
  protected String markTrackerValue() {
    return null;
  }

  @Override
  protected int[] getRefreshChildren() {
    return new int[0];
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_transaction_history,container,false);
    recycler = root.findViewById(R.id.recycler);
    empty = root.findViewById(R.id.empty);
    filterIcon = root.findViewById(R.id.filter_icon);
    mWithdrawFilterBtnArea = root.findViewById(R.id.withdraw_filter_btn_area);
    mCryptoWithdrawTypeTv = root.findViewById(R.id.crypto_withdraw_type);
    mInternalTypeTv = root.findViewById(R.id.internal_type);

    // Without arguments mTabType stays null, and the DEPOSIT_TYPE.equals checks then take the
    // withdrawal branches.
    if(getArguments()!=null) {
      mTabType = getArguments().getString("category");
    }

    mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
    recycler.setLayoutManager(mLayoutManager);


    // The adapter receives the literal strings "DEPOSIT_TYPE" or "WITHDRAW_TYPE", not the values
    // of the constants of the same names.
    mAdapter = new TransactionHistoryAdapter(getContext(),DEPOSIT_TYPE.equals(mTabType)?"DEPOSIT_TYPE":"WITHDRAW_TYPE");
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL,1,Misc.getThemeResource(getContext(), R.attr.divider_default));
    itemDecoration.setMarginLeft(Misc.dpToPx(15.0f));
    recycler.addItemDecoration(itemDecoration);

    // The wrapper holds the loading footer; it is set on the recycler and receives
    // notifyDataSetChanged after each page, not the inner adapter.
    mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);

    recycler.setOffset(mPageSize);
    recycler.setAdapter(mLoadMoreWrapper);
    ((SimpleItemAnimator)recycler.getItemAnimator()).setSupportsChangeAnimations(false);

    View footerView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, recycler, false);
    mFooterTv = footerView.findViewById(R.id.loading_text);
    mFooterTv = footerView.findViewById(R.id.loading_text);
    // The footer starts hidden; getData shows it after the first successful reply and sets its
    // text according to whether more pages remain.
    mFooterTv.setText(R.string.no_more_text);
    mFooterTv.setVisibility(View.GONE);
    mLoadMoreWrapper.setLoadMoreView(footerView);

    // The recycler itself is told through this callback when each page request ends, whether it
    // succeeded or failed.
    loadFinishCallBack = recycler;

    recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
      @Override
      public void loadMore() {
        if(mNeedNextPage){
          getData(false,false);
        }
      }
    });
    // initView must run before onRefresh, because the first request reads mFilterType and
    // mEndStamp, which initView sets.
    initView();
    onRefresh();
    return root;
  }

  private void initView() {

    mEndStamp = Calendar.getInstance().getTimeInMillis();

    if(DEPOSIT_TYPE.equals(mTabType)){
      mFilterType = "networkDeposit,transfer";
    }else{
      mFilterType = "withdraw";
    }
    refreshFilterBtn();

    filterIcon.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        // Both calendars default to now and take the stored stamps only when those are positive.
        Calendar startDate = Calendar.getInstance();
        if(mStartStamp>0)
        startDate.setTimeInMillis(mStartStamp);
        Calendar endDate = Calendar.getInstance();
        if(mEndStamp>0)
        endDate.setTimeInMillis(mEndStamp);


        TransactionFilterDialog.DialogAction action = new TransactionFilterDialog.DialogAction() {
          @Override
          public void onChoiceReset() {
            // Reset clears the start date and coin and moves the end back to now, but keeps
            // mFilterType, then reloads page one with loading shown.
            filterIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
            mStartStamp=0;
            mEndStamp=System.currentTimeMillis();
            mFilterCoinKey = null;
            getData(true,true);
          }

          @Override
          public void onChoiceConfirm(Date startDate, Date endDate, final String coinKey) {
            filterIcon.setTextColor(getResources().getColor(R.color.blue));
            Calendar calendar = Calendar.getInstance();
            // The chosen start day is widened to 00:00:00.000 and the end day to 23:59:59.000;
            // picking the same day for both covers that whole day except its final 999 ms. One
            // calendar is reused, which is fine because every time field is set again.
            if(startDate==null){
              mStartStamp=0;
            }else {
              calendar.setTime(startDate);
              calendar.set(Calendar.HOUR_OF_DAY, 0);
              calendar.set(Calendar.MINUTE, 0);
              calendar.set(Calendar.SECOND, 0);
              calendar.set(Calendar.MILLISECOND, 0);
              mStartStamp = calendar.getTimeInMillis();
            }

            if(endDate==null){
              mEndStamp= System.currentTimeMillis();
            }else {
              calendar.setTime(endDate);
              calendar.set(Calendar.HOUR_OF_DAY, 23);
              calendar.set(Calendar.MINUTE, 59);
              calendar.set(Calendar.SECOND, 59);
              calendar.set(Calendar.MILLISECOND, 0);
              mEndStamp = calendar.getTimeInMillis();
            }

            mFilterCoinKey= coinKey;
            getData(true,true);
          }
        };

        // A zero start stamp passes null so the dialog shows no start date; mEndStamp is set from
        // the clock or a chosen day in each assignment shown, so an end date is normally passed.
        mFilterDialog = new TransactionFilterDialog(getActivity(),
            mStartStamp==0?null:startDate.getTime(),
            mEndStamp==0?null:endDate.getTime(),
            mFilterCoinKey,
            action);

        mFilterDialog.show();
      }
    });

    mCryptoWithdrawTypeTv.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        // Switches the withdrawal tab to on-chain records, reloads page one, highlights this
        // button and sends the matching page-view event.
        mFilterType = "withdraw";
        getData(true,true);
        refreshFilterBtn();
        BKSensorsManager.sendEvent("Assets_RecordPageView", BKSensorsManager.getMarkerString("secondary_pagetype","on_chain"));
      }
    });

    mInternalTypeTv.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        // Same as the on-chain button but for internal transfers.
        mFilterType = "transfer";
        getData(true,true);
        refreshFilterBtn();
        BKSensorsManager.sendEvent("Assets_RecordPageView", BKSensorsManager.getMarkerString("secondary_pagetype","internal"));
      }
    });

    mAdapter.setOnItemClickListener(new TransactionHistoryAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(String id, String coin, String remark) {
        // The last argument is true only on the withdrawal tab, so the detail screen knows which
        // kind of record it shows.
        AssetsTransferDetailActivity.startActivity(getContext(),id,coin,remark,mTabType.equals(WITHDRAW_TYPE));
      }
    });
  }

  /**
   * Each button is first reset to the outlined themed style, then the one matching mFilterType is
   * filled blue; any other filter value leaves both outlined.
   */
  private void refreshFilterBtn() {
    if(DEPOSIT_TYPE.equals(mTabType)){

      mWithdrawFilterBtnArea.setVisibility(View.GONE);

    }else{

      mWithdrawFilterBtnArea.setVisibility(View.VISIBLE);
      mCryptoWithdrawTypeTv.setBackgroundResource(Misc.getThemeResource(getContext(),R.attr.btn_stroke_radius_12_bg));
      mCryptoWithdrawTypeTv.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
      mInternalTypeTv.setBackgroundResource(Misc.getThemeResource(getContext(),R.attr.btn_stroke_radius_12_bg));
      mInternalTypeTv.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));

      switch (mFilterType) {
        case "withdraw":
          mCryptoWithdrawTypeTv.setBackgroundResource(R.drawable.btn_solid_blue_radius_12_bg);
          mCryptoWithdrawTypeTv.setTextColor(getResources().getColor(R.color.white));
          break;

        case "transfer":
          mInternalTypeTv.setBackgroundResource(R.drawable.btn_solid_blue_radius_12_bg);
          mInternalTypeTv.setTextColor(getResources().getColor(R.color.white));
        break;
      }
    }
  }

  /**
   * isRefresh restarts at page one and re-enables paging, otherwise the next page is requested;
   * isLoading decides whether the context is handed to the task or null is passed. Both branches
   * below differ only in which task is called.
   */
  private void getData(final boolean isRefresh,boolean isLoading) {
    if(isRefresh){
      mPages=1;
      mNeedNextPage = true;
    }else{
      mPages++;
    }

    if(DEPOSIT_TYPE.equals(mTabType)){
      GetTransactionDepositHistoryTask.execute(mFilterType, mFilterCoinKey, mStartStamp, mEndStamp, String.valueOf(mPages), String.valueOf(mPageSize), new OnTaskFinishedListener<DepositWithdrawHistoryDao>() {
        @Override
        public void onTaskFinished(int code, String message, DepositWithdrawHistoryDao result) {
          // A reply that arrives after the fragment is detached is dropped without touching views,
          // and the page counter is not rolled back.
          if (!isAdded()) {
            return;
          }
          stopRefreshing();
          // On a missing result a next-page request undoes its increment and releases the loader;
          // a refresh keeps its old items and returns before checkEmpty.
          if (result == null || result.getItems()==null){
            if (!isRefresh) {
              mPages--;
              loadFinishCallBack.loadFinish(null);
            }
            return;
          }
          if (Result.isSuccess(code)) {

            // With mPageSize 10, a reply of 7 items ends paging and shows "no more"; a reply of
            // exactly 10 keeps paging on, so one further request that returns fewer items is
            // needed to stop.
            if (result.getItems().size()< mPageSize) {
              mNeedNextPage = false;
              mFooterTv.setText(getResources().getString(R.string.no_more_text));
            } else {
              mNeedNextPage = true;
              mFooterTv.setText(getResources().getString(R.string.refreshing_text));
            }
            if(isRefresh){
              mAdapter.refresh(result.getItems());
            }else {
              mAdapter.append(result.getItems());
            }
            mLoadMoreWrapper.notifyDataSetChanged();
            mFooterTv.setVisibility(View.VISIBLE);
            loadFinishCallBack.loadFinish(null);
          } else if (!isRefresh) {
            mPages--;
            loadFinishCallBack.loadFinish(null);
          }
          checkEmpty();
        }
      },isLoading?getContext():null);
    }else{
      // Withdrawal branch, identical to the deposit callback apart from the task it calls.
      GetTransactionWithHistoryTask.execute(mFilterType, mFilterCoinKey, mStartStamp, mEndStamp, String.valueOf(mPages), String.valueOf(mPageSize), new OnTaskFinishedListener<DepositWithdrawHistoryDao>() {
        @Override
        public void onTaskFinished(int code, String message, DepositWithdrawHistoryDao result) {
          if (!isAdded()) {
            return;
          }
          stopRefreshing();
          if (result == null || result.getItems()==null){
            if (!isRefresh) {
              mPages--;
              loadFinishCallBack.loadFinish(null);
            }
            return;
          }
          if (Result.isSuccess(code)) {

            if (result.getItems().size()< mPageSize) {
              mNeedNextPage = false;
              mFooterTv.setText(getResources().getString(R.string.no_more_text));
            } else {
              mNeedNextPage = true;
              mFooterTv.setText(getResources().getString(R.string.refreshing_text));
            }
            if(isRefresh){
              mAdapter.refresh(result.getItems());
            }else {
              mAdapter.append(result.getItems());
            }
            mLoadMoreWrapper.notifyDataSetChanged();
            mFooterTv.setVisibility(View.VISIBLE);
            loadFinishCallBack.loadFinish(null);
          } else if (!isRefresh) {
            mPages--;
            loadFinishCallBack.loadFinish(null);
          }
          checkEmpty();
        }
      },isLoading?getContext():null);
    }
  }

  /**
   * Swaps the list for the empty view whenever the adapter holds no records, and back again once
   * it does.
   */
  private void checkEmpty() {
    if(mAdapter!=null){
      if (mAdapter.getItemCount() == 0) {
        recycler.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        empty.setType(TribeEmptyView.NO_RECORD, R.string.public_current_order_empty);
      } else {
        recycler.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onRefresh() {
    // Pull-to-refresh and the first load fetch page one without passing a context, unlike the
    // filter and type changes.
    getData(true,false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 10001 returns a selected coin, which is pushed into the open filter dialog; it
    // is ignored if no dialog was ever created.
    if(resultCode == Activity.RESULT_OK && data!=null && requestCode == 10001){
      BkCoinDao selectCoin = (BkCoinDao) data.getSerializableExtra("coin");
      if(selectCoin!=null && mFilterDialog!=null){
        mFilterDialog.updateCoin(selectCoin);
      }
    }
  }

  @Override
  public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    // Each time the tab becomes visible a page-view event is sent; on the withdrawal tab it names
    // the current subtype, matching the events the type buttons send.
    if(isVisibleToUser){
      switch (mTabType) {
        case WITHDRAW_TYPE:
          if ("withdraw".equals(mFilterType)) {
            BKSensorsManager.sendEvent("Assets_RecordPageView", BKSensorsManager.getMarkerString("secondary_pagetype","on_chain"));
          } else if ("transfer".equals(mFilterType)) {
            BKSensorsManager.sendEvent("Assets_RecordPageView", BKSensorsManager.getMarkerString("secondary_pagetype","internal"));
          }
          break;

        case DEPOSIT_TYPE:
          BKSensorsManager.sendEvent("Assets_RecordPageView", BKSensorsManager.getMarkerString("secondary_pagetype","deposit"));
          break;
      }
   }
  }
}
