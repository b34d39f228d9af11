/*
 * Shows one Web3 wallet asset, passed in through the intent: its icon, amount and fiat value, a
 * chart, and the chain address with a copy button. It also shows a paged list of the asset's
 * transactions grouped under sticky headers. onCreate reads the asset and rate extras first, then
 * initView fills the header and button actions, initRecycler builds the list, and getData loads
 * transactions. The deposit, withdraw and swap buttons start other screens with the same asset.
 * getData also runs on every load-more request, and its callback refreshes the list, the footer
 * link and the empty state.
 */
package com.ralrinia.app.main.trade.swap;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.Web3TransactionHistoryAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.Web3CoinDetailKChartView;
import com.ralrinia.app.customview.stickydecoration.Web3StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.Web3DepositActivity;
import com.ralrinia.app.main.assets.Web3WithdrawActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWeb3TransactionHistoryTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.common.model.Web3TransactionHistoryBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class Web3CoinDetailActivity extends BaseActivity {
    public LoadRecyclerView recyclerView;
    public TextView chainAddressTitleTv;
    public TextView chainAddressTv;
    public View copyView;
    public Web3CoinDetailKChartView mKChatView;
    public ImageView mCoinIcon;
    public TextView totalAmountTv;
    public TextView totalAmountValueTv;
    public TextView transferInBtn;
    public TextView transferOutBtn;
    public TextView swapBtn;
    public TribeEmptyView tribeEmptyView;
    public ViewGroup emptyLayout;

    private Web3AssetsBean web3AssetsBean;
    /**
     * Multiplier from the asset's USD amount to the displayed currency; 0.0 when the intent has no
     * "web3_asset_rate".
     */
    private double mRate;
    /**
     * "￥" when the preferred currency is CNY, otherwise "$"; prepended to the converted value.
     */
    private String currencySymbol;

    /**
     * Explorer link from the latest history response, opened by tapping the list footer.
     */
    private String txUrl;

    private Web3TransactionHistoryAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;

    public static void startActivity(Context context, Web3AssetsBean assets, double rate) {
        Intent intent = new Intent();
        intent.putExtra("serial_data", assets);
        intent.putExtra("web3_asset_rate", rate);
        intent.setClass(context, Web3CoinDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web3_coin_detail);
        recyclerView = (LoadRecyclerView) findViewById(R.id.recycler);
        copyView = findViewById(R.id.copy_icon);
        mKChatView = findViewById(R.id.kchat_view);
        tribeEmptyView = findViewById(R.id.empty_view);
        chainAddressTitleTv = findViewById(R.id.chain_address_title);
        chainAddressTv = findViewById(R.id.chain_address);
        mCoinIcon = findViewById(R.id.coin_icon);
        totalAmountTv = findViewById(R.id.total_amount);
        totalAmountValueTv = findViewById(R.id.total_amount_value);
        transferInBtn = findViewById(R.id.transfer_in_btn);
        transferOutBtn = findViewById(R.id.transfer_out_btn);
        swapBtn = findViewById(R.id.swap_btn);
        emptyLayout = findViewById(R.id.empty_layout);
        if (getIntent() != null) {
            web3AssetsBean = (Web3AssetsBean) getIntent().getSerializableExtra("serial_data");
            mRate = getIntent().getDoubleExtra("web3_asset_rate", 0.0);
            // Without an asset, setup stops here, leaving the toolbar, header and list unfilled
            // and getData never called.
            if (web3AssetsBean == null) {
                return;
            }
        }

        Misc.initToolbar(this, web3AssetsBean.getSymbol(), true);
        // The symbol passed to initToolbar is then replaced by an empty title.
        Misc.setToolbarTitle(this, "");

        Glide.with(this).load(web3AssetsBean.getIcon()).centerCrop().into(mCoinIcon);

        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currencySymbol = "￥";
        } else {
            currencySymbol = "$";
        }
        initView();
        initRecycler();

        getData();
    }

    private void initView() {
        mKChatView.setKChartViewWebAssetsBean(web3AssetsBean);
        copyView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Copies whatever address text is shown; an empty address and a missing clipboard
                // service get different failure toasts.
                String getText = chainAddressTv.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && !TextUtils.isEmpty(getText)) {
                    ClipData clip = ClipData.newPlainText("text", getText);
                    clipboard.setPrimaryClip(clip);
                    Misc.showToast(Web3CoinDetailActivity.this, R.string.copied_to_clipboard);
                } else {
                    if (TextUtils.isEmpty(getText)) {
                        Misc.showToast(Web3CoinDetailActivity.this, R.string.msg_copy_fail_content_empty);
                    } else {
                        Misc.showToast(Web3CoinDetailActivity.this, R.string.msg_copy_fail_default);
                    }
                }
            }
        });
        transferInBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Web3DepositActivity.startActivity(Web3CoinDetailActivity.this,
                        web3AssetsBean, web3AssetsBean.getChain());
            }
        });
        transferOutBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Web3WithdrawActivity.startActivity(Web3CoinDetailActivity.this,
                        web3AssetsBean.getChain(), web3AssetsBean, web3AssetsBean.getAddressRegex());
            }
        });
        swapBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Web3CoinDetailActivity.this, MainActivity.class);
                intent.putExtra("intent_type", "notification");
                intent.putExtra("action_type", "web3_home");
                // The token key is passed only when present, so MainActivity opens the Web3 home
                // either on this token or without a preselected one.
                if (web3AssetsBean != null && !Misc.isEmptyOrNull(web3AssetsBean.getTokenKey())) {
                    intent.putExtra("action_id", web3AssetsBean.getTokenKey());
                }
                startActivity(intent);
            }
        });
        // The chain name fills the format slot of the address title string, and the address itself
        // comes from Config for that same chain.
        String chainAddressTitle = String.format(getString(R.string.web3_wallet_coin_detail_address),
                web3AssetsBean.getChain());
        chainAddressTitleTv.setText(chainAddressTitle);
        chainAddressTv.setText(Config.getInstance().getUserWeb3ChainAddress(web3AssetsBean.getChain()));
        // The amount string is parsed with 0 as the fallback, then formatted to the asset's
        // precision.
        totalAmountTv.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatOTCCurrency(
                ConvertUtils.stringToDouble(web3AssetsBean.getAmount(), 0d),
                web3AssetsBean.getPrecision())));
        // Example: a USD amount of 12.5 with a rate of 7.2 gives 90.0, shown as " ≈￥" followed by
        // formatAsset(90.0) when CNY is preferred.
        double totalBalanceCny2 = web3AssetsBean.getUsdAmountDouble()
                * mRate;
        totalAmountValueTv.setText(" ≈" + currencySymbol + FormatUtils.formatAsset( totalBalanceCny2));
    }

    private void initRecycler() {
        adapter = new Web3TransactionHistoryAdapter(this, false);
        // The RecyclerView observes the wrapper, not the adapter, so data changes must be notified
        // through loadMoreWrapper.
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(loadMoreWrapper);
        recyclerView.setLayoutManager(layoutManager);
        // The cast assumes the default item animator; turning off change animations stops rows
        // from cross-fading when they are rebound.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Each scroll-to-end request calls getData again.
        recyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData();
            }
        });
        Web3StickyDecoration decoration = Web3StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (position < 0) {
                            return null;
                        }
                        // Positions are checked against the inner adapter's count, so the
                        // wrapper's footer row and negative positions get no group name (null).
                        if (adapter.getItemCount() > position) {
                            return adapter.getGroupName(position);
                        } else {
                            return null;
                        }
                    }
                })
                .setGroupBackground(getResources().getColor(Misc.getThemeResource(this, R.attr.background1)))
                .setGroupHeight(Misc.dpToPx(50))
                .setTextSideBottomMargin(Misc.dpToPx(10))
                .setHasGroupDividerLine(true, getResources().getColor(Misc.getThemeResource(this, R.attr.divider_default)))
                .setDivideColor(getResources().getColor(R.color.transparent))
                .setDivideHeight(2)
                .setDivideMarginLeft(Misc.dpToPx(15))
                .setGroupTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)))
                .setGroupTextSize(Misc.dpToPx(14))
                .setTextSideMargin(Misc.dpToPx(15))
                .setFakeBoldText(false)
                .build();
        recyclerView.addItemDecoration(decoration);
        View loadMoreRootView = LayoutInflater.from(this).inflate(R.layout.footer_view_browser_layout, recyclerView, false);
        loadMoreWrapper.setLoadMoreView(loadMoreRootView);
        loadMoreRootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Misc.isEmptyOrNull(txUrl)) {
                    return;
                }
                // Links the app can handle itself are opened by doTribeActionByURL; any other link
                // opens in the in-app web view.
                if (!Misc.doTribeActionByURL(Web3CoinDetailActivity.this, txUrl)) {
                    NewWebViewActivity.startActivity(Web3CoinDetailActivity.this, "", txUrl, null, null, false, false);
                }
            }
        });
        adapter.setItemClickListener(new Web3TransactionHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Web3TransactionHistoryBean bean) {
                if (bean == null) {
                    return;
                }

                // The detail page URL is the web host, then the configured Web3 detail path, then
                // the transaction id.
                String url = Config.getWebHost() + Config.getInstance().getWeb3DetailUrl() + bean.getTxId();
                NewWebViewActivity.startActivity(Web3CoinDetailActivity.this, url, true);
            }
        });
    }

    private void getData() {
        if (web3AssetsBean == null) {
            return;
        }
        // Queries the user's current Web3 chain from Config, not the asset's own chain, filtered
        // by the asset symbol.
        GetWeb3TransactionHistoryTask.execute(Config.getInstance().getUserWeb3Chain(), "", "",
                "", web3AssetsBean.getSymbol(),
                new OnTaskFinishedListener<GetWeb3TransactionHistoryTask.Web3TransactionHistoryDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String message, GetWeb3TransactionHistoryTask.Web3TransactionHistoryDao response) {
                        // Results that arrive after the activity is finishing, failed requests and
                        // null responses are all dropped without changing the list.
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(statusCode)) {
                            return;
                        }
                        if (response != null) {
                            // Items go into the inner adapter, but the refresh is signalled on the
                            // wrapper that is attached to the RecyclerView.
                            adapter.update(response.items);
                            txUrl = response.txUrl;
                            loadMoreWrapper.notifyDataSetChanged();
                            checkEmpty();
                        }
                    }
                }, null);
    }

    /**
     * Switches between the list and the empty layout using the inner adapter's count, so the
     * load-more footer alone counts as empty.
     */
    private void checkEmpty() {
        if (adapter == null || tribeEmptyView == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            tribeEmptyView.setType(TribeEmptyView.NO_RECORD, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web3AssetsBean != null) {
            // Sends a page-view analytics event tagged with the coin symbol on every resume,
            // including returns from the deposit, withdraw or web screens.
            BKSensorsManager.sendEvent("Web3_CoinsPageview", BKSensorsManager.getMarkerString("coin", web3AssetsBean.getSymbol()));
        }
    }
}
