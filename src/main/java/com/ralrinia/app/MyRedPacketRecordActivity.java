/*
 * Shows the current user's red packet winnings for one chosen year, as a paged list under a
 * summary header. onCreate binds the views and builds the recycler view with a header-wrapping
 * adapter. It then picks a display currency and loads page 1. Scrolling to the end requests the
 * next page, and picking a year reloads from page 1. Every successful GetMyRedPacketRecordTask
 * response updates the paging counters, the shared winners list and the user summary. The header
 * is then redrawn together with the rows.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.RedPacketRecordAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMyRedPacketRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.WinnerUserInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type My red packet record activity.
 */
public class MyRedPacketRecordActivity extends BaseActivity implements DatePickerDialog.OnDateRangeSetListener {

      /**
       * Start.
       *
       * @param context the context
       */
      public static void start(Context context) {
            // Explicit intent with no extras. The screen takes its year from DateUtils and its
            // currency from AppSession.
            Intent starter = new Intent(context, MyRedPacketRecordActivity.class);
            context.startActivity(starter);
      }

      /**
       * The M recycler view.
       */
      @Bind(R.id.recycler_view)
      LoadRecyclerView mRecyclerView;
      @Bind(R.id.toolbar)
      ViewGroup mToolbar;
      /**
       * User summary from the last successful response. It is null until then, and while it is
       * null updateHeader draws nothing.
       */
      private RedPacketUserInfo userInfo;

      /**
       * The Avatar view.
       */
      VipAvatarView avatarView;
      /**
       * The Name view.
       */
      TextView nameView;
      /**
       * The Amount view.
       */
      TextView amountView;
      /**
       * The Money view.
       */
      TextView moneyView;
      /**
       * The Money currency view.
       */
      TextView moneyCurrencyView;
      /**
       * The Time view.
       */
      TextView timeView;

      @Bind(R.id.title)
      TextView mTitle;

      /**
       * The Time selector.
       */
      LinearLayout timeSelector;

      /**
       * Year sent with every request. It starts at the current year and changes only in
       * onYearSelected.
       */
      private int year;
      /**
       * The same object as mRecyclerView, held as a ListLoadingController so a finished load can
       * be reported to it.
       */
      private ListLoadingController listStateHandler;

      private HeaderFooterAdapter headerAdapter;
      private RedPacketRecordAdapter adapter;
      /**
       * Currency code chosen once in onCreate. Its only use is to look up the symbol shown in the
       * header.
       */
      private String currency;
      /**
       * Records asked for per request. In the paging fields below, currentPage and totalPages are
       * copied from each successful response, and totalPages stays 0 until the first one. nextPage
       * holds the page last requested.
       */
      private int pageSize = 20;
      /**
       * The Current page.
       */
      private int currentPage = 1, totalPages = 0, nextPage = 1;
      /**
       * The Header view.
       */
      View headerView;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_red_packet_record);
            ButterKnife.bind(this);
            initTitle();
            // This must come before initRecyclerView, because bindHeaderViews writes this year
            // into the header's time label.
            year = DateUtils.getCurrentYear();
            initRecyclerView();
            // A CNY session gets CNY and every other currency type falls back to USD. The currency
            // must be set before loadPage, because updateHeader needs it to resolve the symbol.
            if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)){
                  currency =  Currency.fromCode("CNY").getCode();
            }else {
                  currency =  Currency.fromCode("USD").getCode();
            }
            loadPage(false);
      }

      private void initTitle() {
            mTitle.setText(getResources().getText(R.string.red_packet));
      }

      @Override
      protected void onResume() {
            super.onResume();
            // Toolbar and status bar colours are applied again on every resume, not only once at
            // creation.
            mToolbar.setBackgroundColor(getResources().getColor(R.color.red_packet));
            Analytics.track(this, Analytics.EVENT_PAGE_VIEW,
                    getClass().getSimpleName());
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.red_packet));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.red_packet));
            }
      }

      /**
       * Init recycler view.
       */
      private void initRecyclerView() {
            mRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // List loading state is reported through this handle, which is the recycler view
            // itself.
            listStateHandler = mRecyclerView;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // set adapter
            adapter = new RedPacketRecordAdapter(true);

            // The wrapper puts the summary header above the record rows. After new data arrives,
            // the wrapper is the adapter that gets notified.
            headerAdapter = new HeaderFooterAdapter<>(adapter);

            // set header view
            headerView = LayoutInflater.from(this)
                    .inflate(R.layout.red_packet_my_record_recycler_head, mRecyclerView, false);

            // Header views are looked up before the header is added, so timeSelector exists when
            // its click listener is set below.
            bindHeaderViews();

            headerAdapter.addHeaderView(headerView);

            mRecyclerView.attachImageLoader(com.bumptech.glide.l.b(MyRedPacketRecordActivity.this),
                    false, true);
            mRecyclerView.setAdapter(headerAdapter);

            DividerItemDecoration divider = new DividerItemDecoration(this,
                    1,
                    2,
                    UiUtils.getAttrColor(this, R.attr.divider_default));
            divider.setStartInset(UiUtils.dpToPx(15.0F));
            divider.setEndInset(0);
            mRecyclerView.addItemDecoration(divider);

            // Reaching the end of the list asks loadPage for the following page; loadPage drops
            // the request once the last page has arrived.
            mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
                  @Override
                  public void onLoadMore() {
                        loadPage(true);
                  }
            });

            timeSelector.setOnClickListener(new SafeClickListener() {
                  @Override
                  public void onSafeClick(View view) {
                        // The chosen year comes back through onYearSelected on this activity.
                        DatePickerDialog.show(view.getContext(), 2019, true, MyRedPacketRecordActivity.this);
                  }
            });

            adapter.setOnItemClickListener(new RedPacketRecordAdapter.OnItemClickListener() {
                  @Override
                  public void onItemClick(View view, int pos) {
                        // Clicks do nothing until records have loaded. Otherwise pos indexes the
                        // winners list, and that record's red packet id opens the detail screen.
                        if (!winners.isEmpty()){
                              RedPacketWinnerDetailActivity.start(MyRedPacketRecordActivity.this, winners.get(pos).getRedId());
                        }
                  }
            });
      }

      /**
       * Bind header views.
       */
      private void bindHeaderViews() {
            nameView = (TextView)headerView.findViewById(R.id.name);
            avatarView = (VipAvatarView)headerView.findViewById(R.id.avatar);
            amountView = (TextView)headerView.findViewById(R.id.amount);
            moneyView = (TextView)headerView.findViewById(R.id.money);
            moneyCurrencyView = (TextView)headerView.findViewById(R.id.money_currency);
            timeSelector = (LinearLayout)headerView.findViewById(R.id.time_selector);
            timeView = (TextView)headerView.findViewById(R.id.time);

            // The label shows the year in effect when the header is built; onYearSelected rewrites
            // it later.
            timeView.setText(String.format(getResources().getString(R.string.year_format), String.valueOf(year)));
      }

      /**
       * Load page.
       *
       * @param loadMore the load more
       */
      private void loadPage(boolean loadMore) {
            // A further page is skipped only when totalPages is known (above 0) and currentPage
            // has reached it. For example, page 3 of 3 stops here. Before any response, totalPages
            // is 0, so the request still goes out.
            if (loadMore && currentPage >= totalPages && totalPages > 0) return;
            if (loadMore) {
                  // Example: after page 2 of 5 has loaded, nextPage becomes 3. A fresh load always
                  // restarts at page 1.
                  nextPage = currentPage + 1;
            } else {
                  nextPage = 1;
            }
            fetchRecords(loadMore, nextPage, pageSize);
      }

      private List<WinnerUserInfo> winners =  new ArrayList<>();

      /**
       * Fetch records.
       *
       * @param loadMore the load more
       * @param page     the page
       * @param size     the size
       */
      private void fetchRecords(final Boolean loadMore, final int page, final int size) {
            GetMyRedPacketRecordTask.execute(year, page, size, new OnTaskFinishedListener<GetMyRedPacketRecordTask.RedPacketMyRecordDao>() {
                  @Override
                  public void onTaskFinished(int code, String message, GetMyRedPacketRecordTask.RedPacketMyRecordDao result) {
                        // A failure code shows the server message as a toast and leaves the list
                        // and paging state unchanged. A success with no items list is ignored as
                        // well.
                        if (Result.isFail(code)) {
                              UiUtils.showToast((Context) MyRedPacketRecordActivity.this, message);
                        } else if (result != null && result.getItems() != null) {
                              // Paging state is taken from the response, not from the page that
                              // was requested.
                              currentPage = result.getCur_page();
                              totalPages = result.getTotal_pages();
                              userInfo = result.getRedPacketUserInfo();
                              if (loadMore) {
                                    // Appending keeps earlier pages. A fresh load instead swaps in
                                    // the response's own list object, and later pages are then
                                    // appended to that object.
                                    winners.addAll(result.getItems());
                              } else {
                                    winners = result.getItems();
                              }
                              // The record adapter gets the whole list each time. The wrapper is
                              // notified so the header and the rows redraw together.
                              adapter.setData(winners);
                              updateHeader();
                              headerAdapter.notifyDataSetChanged();
                              // Reports the end of the load to the recycler view, passing null.
                              listStateHandler.onLoadFinished(null);
                        }
                  }
            }, null);
      }

      private void updateHeader() {
            // Relies on the header views from bindHeaderViews and on the currency from onCreate.
            // It reads getUser_info without a null check.
            if (userInfo != null){
                  avatarView.setAvatar(userInfo.getUser_info().getAvatar(), userInfo.getUser_info().getVicon(), 20, true);
                  nameView.setText(String.format(getResources().getString(R.string.red_packet_my_winner_total), userInfo.getUser_info().getNickname()));
                  amountView.setText(String.valueOf(userInfo.getTotal()));
                  moneyView.setText(userInfo.getAmount());
                  // The symbol comes from the code stored in currency, so it is the CNY or the USD
                  // symbol.
                  moneyCurrencyView.setText(String.format(getResources().getString(R.string.red_packet_my_winner_money), Currency.fromCode(currency).getSymbol()));
            }
      }


      @OnClick(R.id.back)
      public void onViewClicked(View view) {
            // Only the back id is handled, and it finishes the activity.
            switch (view.getId()) {
                  case R.id.back:
                        finish();
                        break;
            }
      }

      @Override
      public void onYearSelected(int year, int month) {
            // The month is ignored because records are filtered by year only. The label is
            // updated, and the list is replaced from page 1.
            this.year = year;
            timeView.setText(String.format(getResources().getString(R.string.year_format), String.valueOf(this.year)));
            loadPage(false);
      }

}
