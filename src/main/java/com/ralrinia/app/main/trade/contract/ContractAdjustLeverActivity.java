/*
 * Opens a leverage-adjustment screen for one contract. All of its settings arrive as Intent
 * extras: startActivity packs them and onCreate unpacks them into fields. With those fields set,
 * initView picks one of two layouts. One is a single ContractAdjustLeverFragment in a plain
 * container. The other is a long/short pair of fragments shown through the inherited indicator and
 * pager. Every fragment receives the same trade id, contract, leverage, exchange, margin mode,
 * order and flags; the tabs differ only in direction.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.ContractAdjustLeverFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整杠杆
 */
public class ContractAdjustLeverActivity extends NewTabActivity {

    private String mLeadingContractTradeId;
    private String mContractId;
    private String mLeverage;
    public static String CONTRACT_ID = "contract_id";
    public static String LEVERAGE = "leverage";

    public static String POSITION = "position";

    public static String EXCHANGE = "exchange";

    public static String MARGIN_MODE = "margin_mode";
    public static final String CONTRACT_ORDER = "contract_order";
    public static final String IS_MULTI_LEVERAGE = "is_multi_leverage";

    private String mExchange, mMarginMode;

    /**
     * The extra keys here must match those read in onCreate. "tradeId" and "bool_param" are
     * literals rather than constants, so both places must change together. The contract order
     * travels as a Serializable extra.
     */
    public static void startActivity(String tradeId, Context context, String contractId, String leverage, String marginMode, String exchange,
                                     int position, ContractCommonDao contractOrder, boolean isMultiLeverage, boolean forCopy) {
        Intent intent = new Intent(context, ContractAdjustLeverActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra(CONTRACT_ID, contractId);
        intent.putExtra(LEVERAGE, leverage);
        intent.putExtra(MARGIN_MODE, marginMode);
        intent.putExtra(EXCHANGE, exchange);
        intent.putExtra(POSITION, position);
        intent.putExtra(CONTRACT_ORDER, contractOrder);
        intent.putExtra(IS_MULTI_LEVERAGE, isMultiLeverage);
        intent.putExtra("bool_param", forCopy);
        context.startActivity(intent);
    }

    private int mPosition;
    private ContractCommonDao mContractOrder;
    private boolean mIsMultiLeverage;

    /**
     * Defaults to false and is passed unchanged into every fragment this screen creates.
     */
    private boolean forCopy = false;

    /**
     * Left empty; all setup happens in onCreate and initView instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLeadingContractTradeId = getIntent().getStringExtra("tradeId");
        mContractId = getIntent().getStringExtra(CONTRACT_ID);
        mLeverage = getIntent().getStringExtra(LEVERAGE);
        mMarginMode = getIntent().getStringExtra(MARGIN_MODE);
        mExchange = getIntent().getStringExtra(EXCHANGE);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        mIsMultiLeverage = getIntent().getBooleanExtra(IS_MULTI_LEVERAGE, false);
        mContractOrder = (ContractCommonDao) getIntent().getSerializableExtra(CONTRACT_ORDER);
        forCopy = getIntent().getBooleanExtra("bool_param", false);
        // The extras are read before this call, so the fields that initFragments passes on are
        // already set whenever the base class asks for fragments.
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.futures_title_adjust_lever, true);
        Misc.setToolbarTitle(this, "");



        // Looked up after super.onCreate, and initView depends on it being non-null in both
        // branches.
        mContainer = (LinearLayout) findViewById(R.id.container);
        initView();
    }

    public LinearLayout mContainer;

    private void initView() {
        // Tabs appear only when multi-leverage is on and no order was passed. For example,
        // isMultiLeverage true with a non-null order still gets the single fragment.
        if (mIsMultiLeverage && mContractOrder == null) {
            showTwoFragment();
        } else {
            showOneFragment();
        }
    }

    public void showOneFragment() {
        mContainer.setVisibility(View.VISIBLE);
        mMagicIndicator.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        // Skips adding when the container already holds a fragment, such as one restored after
        // recreation, so it is not stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // Single mode passes a null direction instead of "long" or "short".
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ContractAdjustLeverFragment.newInstance(mLeadingContractTradeId, mContractId, mLeverage, mExchange, mMarginMode, null, mContractOrder, mIsMultiLeverage, forCopy))
                    .commit();
        }
    }

    public void showTwoFragment() {
        mContainer.setVisibility(View.GONE);
        mMagicIndicator.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        // Out-of-range positions fall back to the first tab. With the two tabs, size minus one is
        // 1, so position 1 opens the short tab and position 2 opens the long tab.
        setOffsetPage(this.mPosition > getFragments().size() - 1 ? 0 : this.mPosition);
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (String title : getTitles()) {
            // Matching compares each title with the localized string, so fragment order follows
            // getTitles. A title matching neither string adds no fragment.
            if (title.equals(getString(R.string.futures_long_1))) {
                fragments.add(ContractAdjustLeverFragment.newInstance(mLeadingContractTradeId, mContractId, mLeverage, mExchange, mMarginMode, "long", mContractOrder, mIsMultiLeverage, forCopy));
            } else if (title.equals(getString(R.string.futures_short))) {
                fragments.add(ContractAdjustLeverFragment.newInstance(mLeadingContractTradeId, mContractId, mLeverage, mExchange, mMarginMode, "short", mContractOrder, mIsMultiLeverage, forCopy));
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_adjust_lever;
    }

    @Override
    protected String[] getTitles() {
        // This order fixes the tab indexes: 0 is long and 1 is short, which is what the position
        // extra selects.
        return new String[]{
                getResources().getString(R.string.futures_long_1),
                getResources().getString(R.string.futures_short)
        };
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }
}
