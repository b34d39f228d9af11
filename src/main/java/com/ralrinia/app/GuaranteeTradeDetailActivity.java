/*
 * Shows one guarantee trade: a header with the pair, side, status, price, amounts and times, and a
 * paged list of the individual deals made against it. The trade id arrives as an intent extra set
 * by start. onCreate binds the views, sets up the toolbar and the list, then requests the first
 * page. Every page request goes through loadData, which picks the paging cursor, and then
 * fetchDetail. The fetchDetail callback stores coinInfo and passes the response to applyDetail,
 * which keeps it in detailDao, rebuilds the header through bindDetail, and either replaces or
 * extends the shared items list depending on whether the cursor was empty.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.GuaranteeTradeDetailAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.bkChat.TradeCardDialog;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGuaranteeTradeListDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class GuaranteeTradeDetailActivity extends BaseActivity implements IRefreshable {
    @Bind(R.id.coin)
    TextView mCoin;
    @Bind(R.id.status)
    TextView mStatus;
    @Bind(R.id.swap_out)
    TextView mSwapOut;
    @Bind(R.id.swap_in)
    TextView mSwapIn;
    @Bind(R.id.swap_out_amount)
    TextView mSwapOutAmount;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.more)
    IconTextView mMore;
    @Bind(R.id.swap_in_amount)
    TextView mSwapInAmount;
    @Bind(R.id.swap_in_done)
    TextView mSwapInDone;
    @Bind(R.id.total_amount)
    TextView mTotalAmount;
    @Bind(R.id.swap_in_amount_done)
    TextView mSwapInAmountDone;
    @Bind(R.id.total_amount_done)
    TextView mTotalAmountDone;
    @Bind(R.id.finish_time)
    TextView mFinishTime;
    @Bind(R.id.action)
    TextView mAction;
    @Bind(R.id.deal_num_title)
    TextView dealNumTitle;
    @Bind(R.id.recycler)
    LoadRecyclerView recycler;
    @Bind(R.id.toolbar_more)
    IconTextView mToolbarMore;
    @Bind(R.id.tip_alert)
    TextView tipAlert;
    @Bind(R.id.wallet_btn)
    TextView walletBtn;
    @Bind(R.id.tip_area)
    LinearLayout tipArea;

    /**
     * Entry point for other screens. The trade id goes under the extra key paramId, the same key
     * onCreate reads back, so the two must change together.
     */
    public static void start(Context context, String tradeId) {
        Intent intent = new Intent();
        intent.setClass(context, GuaranteeTradeDetailActivity.class);
        intent.putExtra("paramId", tradeId);
        context.startActivity(intent);
    }

    private String tradeId;
    /**
     * Paging cursor for the next request: empty for the first page, otherwise the last value
     * reported by the previous response. applyDetail also reads it to choose between replacing and
     * appending the list.
     */
    private String lastId;
    private LinearLayoutManager layoutManager;
    private GuaranteeTradeDetailAdapter adapter;
    private HeaderFooterAdapter footerAdapter;
    private ListLoadingController loader;
    private TextView loadingText;
    /**
     * Holds the deals from every page loaded so far; the adapter is handed this same list after
     * each response.
     */
    private List<GetGuaranteeTradeListDetailTask.Item> items = new ArrayList<>();
    /**
     * Most recent successful response. It supplies the cursor for the next page and the trade card
     * shown from the toolbar.
     */
    private GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao detailDao;
    /**
     * Coin of the trade from the latest response, or null when that response had no detail; the
     * wallet button does nothing while it is null.
     */
    private CoinDao coinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tradeId stays null when the paramId extra is absent, and the request is still sent with
        // it.
        if (getIntent() != null) {
            tradeId = getIntent().getStringExtra("paramId");
        }
        setContentView(R.layout.activity_guaranteee_trade_detail);
        // Binding has to follow setContentView so the views exist, and has to come before
        // initToolbar and initRecycler, which use the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initRecycler();
        loadData(true);
    }

    private void initToolbar() {
        UiUtils.setupToolbar(this, R.string.guarantee_trade_detail, true);
        UiUtils.setToolbarSubtitle(this, "");
        // Stays hidden until bindDetail sees status 1, so the click handler below can only be
        // reached after detailDao has been set.
        mToolbarMore.setVisibility(View.GONE);
        mToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads detailDao at the moment of the tap, so the card reflects the latest loaded
                // response.
                TradeCardDialog tradeCardDialog = new TradeCardDialog(GuaranteeTradeDetailActivity.this, detailDao.getDetail());
                tradeCardDialog.show();
                tradeCardDialog.adjustWindow();
            }
        });
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new GuaranteeTradeDetailAdapter(this);
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(footerAdapter);
        // The recycler view also serves as the loading controller that the fetchDetail callback
        // stops.
        loader = recycler;
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setHasFixedSize(true);
        recycler.setOffset(10);
        recycler.setImagePauseOnScroll(com.bumptech.glide.l.b(this), false, true);
        // Load-more requests continue from the cursor of the last response instead of restarting
        // at the first page.
        recycler.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The footer is inflated against the recycler as parent but not attached, so it gets list
        // layout params; the footer adapter then shows it after the deal rows.
        View view = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, recycler, false);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(view);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * isHead true restarts from the first page, as onCreate and onRefresh do; false continues
     * paging.
     */
    private void loadData(boolean isHead) {
        if (isHead) {
            lastId = "";
        } else {
            // Continuing needs an earlier response to have been applied, because the cursor is
            // read from detailDao.
            lastId = detailDao.getLast();
        }
        fetchDetail();
    }

    private void fetchDetail() {
        // Sends the trade id with the current cursor. The listener below receives the result as a
        // plain Object and casts it to the detail type.
        GetGuaranteeTradeListDetailTask.execute(tradeId, lastId, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object data) {
                handleResult(code, message, (GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao) data);
            }

            public void handleResult(int code, String message, GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao t) {
                // The loading state ends first, before the checks below, so the list leaves its
                // loading state on success, on failure and when the screen has closed.
                loader.finishLoading(null);

                // Returns here if the activity has gone away, so no view or field is touched after
                // it closes.
                if (!UiUtils.isActivityAlive(GuaranteeTradeDetailActivity.this)) {
                    return;
                }

                // A failed code or a missing payload shows a retry toast and leaves what is
                // already on screen unchanged, including detailDao and therefore the next cursor.
                if (Result.isFail(code) || t == null) {
                    UiUtils.showToast(GuaranteeTradeDetailActivity.this, R.string.msg_fail_and_retry_later, Toast.LENGTH_SHORT);
                    return;
                }
                // coinInfo is stored before applyDetail runs, so the wallet button bound there
                // sees the current coin.
                coinInfo = t.getDetail() != null ? t.getDetail().getCoin_info() : null;
                applyDetail(t);
            }
        }, null);
    }

    private void applyDetail(GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao dao) {
        if (dao != null) {
            // Kept even when the response has no items, so the header still refreshes and the next
            // cursor comes from this response.
            detailDao = dao;
            bindDetail(dao);
            if (dao.getItems() != null) {
                // An empty cursor marks a first-page load, for example after onRefresh, so earlier
                // deals are dropped; otherwise the page is appended. Three deals on screen plus a
                // next page of two gives five rows.
                if (UiUtils.isEmpty(lastId)) {
                    items.clear();
                }
                items.addAll(dao.getItems());
                adapter.setTradeAction(dao.getDetail().getTradeAction());
                adapter.setItems(items);
                // The footer adapter wraps the deal adapter and is the one attached to the
                // recycler, so it is the one notified.
                footerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void bindDetail(GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao dao) {
        if (dao == null) {
            return;
        }
        // Puts the response total into the localized completed-deals string.
        dealNumTitle.setText(String.format(getResources().getString(R.string.tip_trade_completed_count), String.valueOf(dao.getTotal())));
        TradeDetailDao detail = dao.getDetail();
        long ctime = 0;
        long finish_time = 0;
        // Both times are parsed in one try block. If the creation time fails to parse, the finish
        // time also stays 0 and is shown as no limit; if only the finish time fails, the parsed
        // creation time is kept.
        try {
            ctime = Long.parseLong(detail.getCtime());
            finish_time = Long.parseLong(detail.getFinish_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            UiUtils.logError(e.getClass().getName(), detail.getCtime());
        }
        // Server times are seconds and are converted to milliseconds; for example 1500 becomes
        // 1500000.
        mTime.setText(DateUtils.formatDateTime(mTime.getContext(), ctime * 1000));
        // A finish time of 0, whether sent by the server or left over from a parse failure, shows
        // the no-limit text.
        if (finish_time == 0) {
            mFinishTime.setText(R.string.tip_no_limit);
        } else {
            mFinishTime.setText(DateUtils.formatDateTime(mFinishTime.getContext(), finish_time * 1000));
        }

        //资产退回处理中或部分退回时显示提示
        if ("1".equals(detail.getStatus())) {
            // Status 1 shows the notice without the wallet shortcut.
            tipArea.setVisibility(View.VISIBLE);
            tipAlert.setText(R.string.tip_safe_trade_asset_retreating_processing);
            walletBtn.setVisibility(View.GONE);
        } else if ("3".equals(detail.getStatus())) {
            tipArea.setVisibility(View.VISIBLE);
            tipAlert.setText(R.string.tip_safe_trade_asset_retreating_part);
            walletBtn.setVisibility(View.VISIBLE);
        } else {
            tipArea.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every response. It reads coinInfo at click time
        // and ignores taps while that is null.
        walletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinInfo != null) {
                    WalletActivity.start(GuaranteeTradeDetailActivity.this, coinInfo);
                }
            }
        });
        // Only status 1 makes the toolbar card button visible. Statuses -2 and 4 share one label,
        // and any other status leaves the previous label and toolbar state as they were.
        switch (detail.getStatus()) {
            case "1":
                mStatus.setText(R.string.secured_exchange_payed);
                mToolbarMore.setVisibility(View.VISIBLE);
                break;
            case "2":
                mStatus.setText(R.string.secured_exchange_finished);
                break;
            case "3":
                mStatus.setText(R.string.secured_exchange_part);
                break;
            case "-2":
                mStatus.setText(R.string.secured_exchange_past);
                break;
            case "4":
                mStatus.setText(R.string.secured_exchange_past);
                break;
        }
        // The price and every amount below go through AmountFormatter with the same precision
        // argument, 8.
        mSwapOutAmount.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getPrice()), 8) + "");
        // Action 0 is the sell side: the pair reads trade/pay, and the figures come from
        // trade_amount, trade_done_amount and pay_done_amount. Any action other than 0 or 1 leaves
        // these fields unchanged.
        switch (detail.getTradeAction()) {
            case "0":
                mCoin.setText(detail.getTrade_symbol() + "/" + detail.getPay_symbol());
                mAction.setTextColor(getResources().getColor(R.color.red));
                mAction.setText(getResources().getString(R.string.sale));
                mAction.setBackground(getResources().getDrawable(UiUtils.getAttrResourceId(this, R.attr.background_btn_sold)));
                mSwapOut.setText(String.format(getResources().getString(R.string.sell_unit_price), detail.getPrice_symbol()));
                mSwapIn.setText(String.format(getResources().getString(R.string.sell_amount), detail.getTrade_symbol()));
                mSwapInAmount.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getTrade_amount()), 8) + "");
                mSwapInDone.setText(String.format(getResources().getString(R.string.trade_done), detail.getTrade_symbol()));
                mTotalAmount.setText(String.format(getResources().getString(R.string.pay_done_total_amount), detail.getPay_symbol()));
                mSwapInAmountDone.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getTrade_done_amount()), 8) + "");
                mTotalAmountDone.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getPay_done_amount()), 8) + "");
                break;
            // For buys the pair reads pay/trade. The headline amount is pay_amount, the done
            // amount is pay_done_amount and the done total is trade_done_amount, the reverse of
            // the sell case.
            case "1":
                mCoin.setText(detail.getPay_symbol() + "/" + detail.getTrade_symbol());
                mAction.setTextColor(getResources().getColor(R.color.green));
                mAction.setText(getResources().getString(R.string.purchase));
                mAction.setBackground(getResources().getDrawable(UiUtils.getAttrResourceId(this, R.attr.background_btn_buy)));
                mSwapOut.setText(String.format(getResources().getString(R.string.purchase_unit_price), detail.getPrice_symbol()));
                mSwapIn.setText(String.format(getResources().getString(R.string.purchase_amount), detail.getPay_symbol()));
                //交易总量
                mSwapInAmount.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getPay_amount()), 8) + "");
                mSwapInDone.setText(String.format(getResources().getString(R.string.trade_done), detail.getPay_symbol()));

                mTotalAmount.setText(String.format(getResources().getString(R.string.pay_done_total_amount), detail.getTrade_symbol()));
                mSwapInAmountDone.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getPay_done_amount()), 8) + "");
                mTotalAmountDone.setText(AmountFormatter.formatAmount(Double.valueOf(detail.getTrade_done_amount()), 8) + "");
                break;
        }
    }

    /**
     * A refresh reloads from the first page, and the list is replaced once the response arrives.
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }
}
