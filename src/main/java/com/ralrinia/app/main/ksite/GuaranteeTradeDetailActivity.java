/*
 * Shows one guarantee trade: a header with its pair, side, price, amounts, times and status, and a
 * paged list of its items below. onCreate reads the trade number from the intent, binds the views,
 * sets up the toolbar and recycler, then loads the first page. Scrolling to the end loads the next
 * page, using the last id of the previous response as the cursor. Each successful response
 * replaces the stored dao, rewrites the header, and then replaces or appends the list items
 * depending on whether the cursor was empty.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GuaranteeTradeDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.bkChat.SecuredTradeOperateDialog;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.main.assets.SpotAssetsDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGuaranteeTradeListDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class GuaranteeTradeDetailActivity extends BaseActivity implements IRefreshable {

	private TextView mCoin, mStatus, mSwapOut, mSwapIn, mSwapOutAmount, mTime, mSwapInAmount,
			mSwapInDone, mTotalAmount, mSwapInAmountDone, mTotalAmountDone, mFinishTime, mAction,dealNumTitle;
	private IconTextView mMore, mToolbarMore;
	private TextView mFooter;
	private LoadRecyclerView recycler;
	private LoadMoreWrapper mLoadMoreWrapper;
	private GuaranteeTradeDetailAdapter mAdapter;
	private LinearLayoutManager mManager;
	/**
	 * Accumulates items across pages; refreshView clears it only when a first page arrives.
	 */
	private List<GetGuaranteeTradeListDetailTask.Item> mList = new ArrayList<>();

	/**
	 * Cursor sent with each request; an empty value asks for the first page, and refreshView reads
	 * it to choose between replacing and appending.
	 */
	private String lastId;
	private String tradeNo;

	/**
	 * Latest successful response, set in refreshView; load-more reads its last id and the toolbar
	 * dialog reads its detail.
	 */
	private GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao dao;
	/**
	 * Coin of the current detail, or null when the response has no detail; the wallet button reads
	 * it when clicked.
	 */
	private CoinDao mCoinDao;
	/**
	 * Refers to the recycler itself, so it can be told when a request has finished.
	 */
	private LoadFinishCallBack mLoadFinisCallBack;
	private TextView tipAlert;
	private TextView walletBtn;
	private LinearLayout tipArea;


	/**
	 * The trade number travels under the "paramId" extra, which onCreate reads back into tradeNo.
	 */
	public static void startActivity(Context context, String paramId) {
		Intent intent = new Intent();
		intent.setClass(context, GuaranteeTradeDetailActivity.class);
		intent.putExtra("paramId", paramId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			tradeNo = getIntent().getStringExtra("paramId");
		}
		setContentView(R.layout.activity_guaranteee_trade_detail);

		// initControl must run first because the toolbar and recycler setup use the views it
		// binds. initView must also finish before loadData, because the load callback uses the
		// callback and adapter it creates.
		initControl();
		initToolbar();
		initView();
		loadData(true);
	}

	private void initToolbar() {
		Misc.initToolbar(this, R.string.msg_escrow_guarantee_trade_detail, true);
		Misc.setToolbarTitle(GuaranteeTradeDetailActivity.this, "");
		// Stays hidden until refreshHeader sees status "1" and shows it.
		mToolbarMore.setVisibility(View.GONE);
		mToolbarMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built from the detail of the most recent response, so it reflects whatever page
				// was loaded last.
				SecuredTradeOperateDialog securedTradeOperateDialog=new  SecuredTradeOperateDialog(GuaranteeTradeDetailActivity.this,dao.getDetail());
				securedTradeOperateDialog.show();
				securedTradeOperateDialog.hideDetail();
			}
		});
	}
	private void initControl() {
		mCoin = (TextView) findViewById(R.id.coin);
		mStatus = (TextView) findViewById(R.id.status);
		mSwapOut = (TextView) findViewById(R.id.swap_out);
		mSwapIn = (TextView) findViewById(R.id.swap_in);
		mSwapOutAmount = (TextView) findViewById(R.id.swap_out_amount);
		mTime = (TextView) findViewById(R.id.time);
		mMore = (IconTextView) findViewById(R.id.more);
		mSwapInAmount = (TextView) findViewById(R.id.swap_in_amount);
		mSwapInDone = (TextView) findViewById(R.id.swap_in_done);
		mTotalAmount = (TextView) findViewById(R.id.total_amount);
		mSwapInAmountDone = (TextView) findViewById(R.id.swap_in_amount_done);
		mTotalAmountDone = (TextView) findViewById(R.id.total_amount_done);
		mFinishTime = (TextView) findViewById(R.id.finish_time);
		mAction = (TextView) findViewById(R.id.action);
		dealNumTitle=(TextView)findViewById(R.id.deal_num_title);
		recycler = (LoadRecyclerView) findViewById(R.id.recycler);
		mToolbarMore = (IconTextView) findViewById(R.id.toolbar_more);
		tipAlert=(TextView)findViewById(R.id.tip_alert);
		walletBtn=(TextView)findViewById(R.id.wallet_btn);
		tipArea=(LinearLayout)findViewById(R.id.tip_area);
	}

	private void initView() {
		mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mAdapter = new GuaranteeTradeDetailAdapter(this);
		// The recycler shows the wrapper rather than the adapter, so list changes must be
		// announced on the wrapper.
		mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
		recycler.setLayoutManager(mManager);
		recycler.setAdapter(mLoadMoreWrapper);
		mLoadFinisCallBack = recycler;
		((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);// 刷新局部移除动画
		recycler.setHasFixedSize(true);
		recycler.setOffset(10);

		recycler.setOnPauseListenerParams(Glide.get(this), false, true);
		recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
			@Override
			public void loadMore() {
				loadData(false);
			}
		});
		// Inflated with the recycler as parent only for layout parameters and not attached; the
		// wrapper owns it and it starts hidden.
		View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, recycler, false);
		mFooter = (TextView) footer.findViewById(R.id.loading_text);
		mLoadMoreWrapper.setLoadMoreView(footer);
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * A refresh resets the cursor to "", while load-more takes the last id from the previous
	 * response before requesting.
	 */
	private void loadData(boolean refresh) {
		if (refresh) {
			lastId = "";
		} else {
			lastId = dao.getLast();
		}
		getData();
	}

	private void getData() {
		GetGuaranteeTradeListDetailTask.execute(tradeNo, lastId,
				new OnTaskFinishedListener<GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao>() {
					@Override
					public void onTaskFinished(int status, String msg,
											   GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao dao) {
						// Runs before the context check and the failure branch, so the recycler's
						// loading state always ends, even when the request fails or the screen is
						// closing.
						mLoadFinisCallBack.loadFinish(null);
						if (!Misc.isValidContextForUse(GuaranteeTradeDetailActivity.this)) {
							return;
						}
						// On failure the current list and header are kept and only a toast is
						// shown.
						if (Result.isFail(status) || dao == null) {
							Misc.showToast(GuaranteeTradeDetailActivity.this, R.string.msg_fail_and_retry_later,
									Toast.LENGTH_SHORT);
							return;
						}
						// Set before refreshView so the wallet button listener it installs finds
						// the new coin.
						mCoinDao = dao.getDetail() != null ? dao.getDetail().getCoin_info() : null;
						refreshView(dao);
					}
				}, null);
	}

	private void refreshView(GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao dao) {
		if (dao == null) {
			return;
		}
		// Stored before anything else so the next load-more uses this response's cursor, even when
		// it carries no items.
		this.dao = dao;
		refreshHeader(dao);

		// With no items the header is still updated, but the list is left as it was.
		if (dao.getItems() == null) {
			return;
		}
		// For example, a refresh sets lastId to "", so the list is cleared and holds only page
		// one. A load-more sets lastId from dao.getLast(), so its page is appended after the
		// existing rows.
		if (Misc.isEmptyOrNull(lastId)) {
			mList.clear();
		}
		mList.addAll(dao.getItems());
		// Passes the trade side so the adapter can render rows for a sale or a purchase.
		mAdapter.setmAction(dao.getDetail().getTradeAction());
		mAdapter.refresh(mList);
		mLoadMoreWrapper.notifyDataSetChanged();
	}

	private void refreshHeader(final GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao dao) {
		if (dao == null) {
			return;
		}
		// The completed count comes from the response total, not from the number of rows loaded.
		dealNumTitle.setText( String.format(getResources().getString(R.string.tip_trade_completed_count), String.valueOf(dao.getTotal())));
		TradeDetailDao tradeDetailDao = dao.getDetail();
		// Both times default to 0. If ctime fails to parse, finishTime is never parsed and also
		// stays 0.
		long ctime = 0l;
		long finishTime = 0l;
		try {
			ctime = Long.parseLong(tradeDetailDao.getCtime());
			finishTime = Long.parseLong(tradeDetailDao.getFinish_time());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Misc.logDebug(e.getClass().getName(), tradeDetailDao.getCtime());
		}
		// Server times are multiplied by 1000 before formatting, so a value of 1500 becomes
		// 1500000 milliseconds.
		mTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(mTime.getContext(), ctime*1000));
		// Zero, whether sent by the server or left by a parse failure, is shown as "no limit"
		// instead of a time.
		if(finishTime==0){
			mFinishTime.setText(R.string.msg_escrow_tip_no_limit);
		}else{
			mFinishTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(mFinishTime.getContext(), finishTime*1000));
		}
		// Status "1" shows the tip without the wallet button, and status "3" shows a different tip
		// with the button. Any other status hides the whole tip area, leaving the button's own
		// visibility untouched.
		if("1".equals(tradeDetailDao.getStatus())) {
			tipArea.setVisibility(View.VISIBLE);
			tipAlert.setText(R.string.msg_escrow_tip_return_unsold_asset);
			walletBtn.setVisibility(View.GONE);
		} else if("3".equals(tradeDetailDao.getStatus())) {
			tipArea.setVisibility(View.VISIBLE);
			tipAlert.setText(R.string.tip_safe_trade_asset_retreating_part);
			walletBtn.setVisibility(View.VISIBLE);

		}else{
			tipArea.setVisibility(View.GONE);
		}
		// Replaced on every header refresh; it reads mCoinDao at click time and does nothing
		// without a coin key.
		walletBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mCoinDao==null || Misc.isEmptyOrNull(mCoinDao.coinKey)){
                    return;
                }
				SpotAssetsDetailActivity.startActivity(GuaranteeTradeDetailActivity.this, mCoinDao.coinKey, "exchange", 5);

			}
		});

		// Statuses other than the listed ones leave the status text as it was. Status "1" also
		// reveals the toolbar action, and nothing here hides it again.
		switch (tradeDetailDao.getStatus()) {
			case "1":
				mStatus.setText(R.string.msg_escrow_payed);
				mToolbarMore.setVisibility(View.VISIBLE);
				break;
			case "2":
				mStatus.setText(R.string.public_done);
				break;
			case "3":
				mStatus.setText(R.string.secured_exchange_part);
				break;
			case "4":
				mStatus.setText(R.string.msg_escrow_secured_exchange_past);
				break;
			case "-2":
				mStatus.setText(R.string.msg_escrow_secured_exchange_past);
				break;
		}

		// Amount strings are parsed with Double.valueOf and formatted to 8 decimals without
		// scientific notation.
		mSwapOutAmount.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getPrice()), 8)));
		// Action "0" is a sale: the pair reads trade/pay, and the amount fields use the trade
		// amounts. Any action other than "0" or "1" leaves these fields unchanged.
		switch (tradeDetailDao.getTradeAction()) {
			case "0":
				mCoin.setText(String.format("%s/%s", tradeDetailDao.getTrade_symbol(),
						tradeDetailDao.getPay_symbol()));
				mAction.setTextColor(getResources().getColor(R.color.red));
				mAction.setText(getResources().getString(R.string.msg_escrow_sale));
				mAction.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_btn_sold)));
				mSwapOut.setText(
						String.format(getResources().getString(R.string.sell_unit_price), tradeDetailDao.getPrice_symbol()));
				mSwapIn.setText(String.format(getResources().getString(R.string.sell_amount), tradeDetailDao.getTrade_symbol()));
				mSwapInAmount.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getTrade_amount()), 8)));
				mSwapInDone.setText(
						String.format(getResources().getString(R.string.trade_done), tradeDetailDao.getTrade_symbol()));
				mTotalAmount.setText(String.format(getResources().getString(R.string.pay_done_total_amount), tradeDetailDao.getPay_symbol()));
				mSwapInAmountDone.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getTrade_done_amount()), 8)));
				mTotalAmountDone.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getPay_done_amount()), 8)));

				break;
			// Action "1" is a purchase: the pair is reversed to pay/trade, and the pay and trade
			// done amounts swap places in the two done fields.
			case "1":
				mCoin.setText(String.format("%s/%s", tradeDetailDao.getPay_symbol(),
						tradeDetailDao.getTrade_symbol()));
				mAction.setTextColor(getResources().getColor(R.color.green));
				mAction.setText(getResources().getString(R.string.msg_escrow_purchase));
				mAction.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.background_btn_buy)));
				mSwapOut.setText(String.format(getResources().getString(R.string.purchase_unit_price),
						tradeDetailDao.getPrice_symbol()));
				mSwapIn.setText(
						String.format(getResources().getString(R.string.purchase_amount), tradeDetailDao.getPay_symbol()));
				mSwapInAmount.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getPay_amount()), 8)));
				mSwapInDone.setText(
						String.format(getResources().getString(R.string.trade_done), tradeDetailDao.getPay_symbol()));
				mTotalAmount.setText(String.format(getResources().getString(R.string.pay_done_total_amount), tradeDetailDao.getTrade_symbol()));
				mSwapInAmountDone.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getPay_done_amount()), 8)));
				mTotalAmountDone.setText(String.format("%s", FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailDao.getTrade_done_amount()), 8)));
				break;
		}
	}

	@Override
	public void refresh() {
		loadData(true);
	}
}
