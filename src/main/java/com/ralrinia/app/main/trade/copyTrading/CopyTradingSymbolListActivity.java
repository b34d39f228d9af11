/*
 * Shows the symbols available for lead futures trading in a two-column grid and saves the user's
 * selection. Items can be selected one by one or all at once. initData creates the adapter
 * synchronously and then loads the list asynchronously, so initEvent, which runs right after, can
 * attach listeners before any data arrives. Selection lives in each item's active flag inside the
 * adapter, and the listeners keep the selected count, the select-all checkbox and the confirm
 * button in step with it. Confirming sends the ids of the active items as one comma-separated
 * string and closes the screen on success.
 */
package com.ralrinia.app.main.trade.copyTrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTradingSymbolAdapter;
import com.ralrinia.app.customview.BKCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingSymbolTask;
import com.ralrinia.app.protocol.btckan.SaveCopyTradingSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingSymbolDao;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 跟单-币种列表
 *
 */
public class CopyTradingSymbolListActivity extends BaseActivity {

    public RecyclerView mCoinRv;
    public TribeEmptyView mEmptyView;
    public TextView mCoinSelectAmountText;
    public TextView mCoinAllAmountText;
    public BKCheckBox mAllSelectBtc;
    public LinearLayout mAllSelectLayout;
    public TextView mConfirm;
    /**
     * Created in initData before the request starts, and initEvent returns without attaching any
     * listener if it is null.
     */
    private CopyTradingSymbolAdapter mCopyTradingSymbolAdapter;
    private GridLayoutManager mGridLayoutManager;

    public static void startActivity (final Context context) {
        context.startActivity(new Intent (context, CopyTradingSymbolListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_trading_symbol_list);
        Misc.initToolbar(this, R.string.ksite_copy_lead_futures, true, true);
        mCoinRv = findViewById(R.id.coin_rv);
        mEmptyView = findViewById(R.id.empty_view);
        mAllSelectLayout = findViewById(R.id.all_select_layout);
        mCoinSelectAmountText = findViewById(R.id.coin_select_amount_text);
        mCoinAllAmountText = findViewById(R.id.coin_all_amount_text);
        mConfirm = findViewById(R.id.confirm);
        mAllSelectBtc = findViewById(R.id.all_select_btc);
        initData();
        initEvent();
    }

    private void initData() {
        mCopyTradingSymbolAdapter = new CopyTradingSymbolAdapter(this);
        GetCopyTradingSymbolTask.execute((code, strMsg, result) -> {
            // Drops the response if the activity can no longer be used.
            if (!Misc.isValidContextForUse(this)) {
                return;
            }
            if (Result.isFail(code)) {
                Misc.showToast (this, strMsg);
                return;
            }
            if (null == result)
                return;

            // A null or empty list shows the empty view and makes the select-all row unclickable.
            // The list is still passed to the adapter below.
            if (result.getItems() == null || result.getItems().isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mAllSelectLayout.setClickable (false);
                mEmptyView.setType(TribeEmptyView.NO_RESULT, getResources().getString(R.string.nodata));
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAllSelectLayout.setClickable (true);
            }

            mCopyTradingSymbolAdapter.updateList(result.getItems());
            // Selected and total counts are read from the adapter after its list has been
            // replaced.
            mCoinSelectAmountText.setText(String.valueOf(mCopyTradingSymbolAdapter.getSelectedNum()));
            mCoinAllAmountText.setText(String.valueOf(mCopyTradingSymbolAdapter.getItemCount()));
            // The layout manager is created once and reused if this callback runs again.
            if (null == mGridLayoutManager) {
                mGridLayoutManager = new GridLayoutManager(this, 2);
            }
            mCoinRv.setLayoutManager(mGridLayoutManager);
            mCoinRv.setAdapter(mCopyTradingSymbolAdapter);
        }, null);
    }

    private void initEvent() {
        if (null ==  mCopyTradingSymbolAdapter) {
            return;
        }
        mCopyTradingSymbolAdapter.setOnItemClickListener ((position, active) -> {
            // Flips the tapped item: an active value of 0 becomes 1, and any other value becomes
            // 0.
            mCopyTradingSymbolAdapter.updateItemSelected(position, active == 0 ? 1 : 0);
            // The select-all box is checked only when at least one item exists and every item is
            // selected, so an empty list leaves it unchecked.
            if (mCopyTradingSymbolAdapter.getSelectedNum() != 0 && mCopyTradingSymbolAdapter.getSelectedNum() == mCopyTradingSymbolAdapter.getItemCount()) {
                if (mCopyTradingSymbolAdapter.getSelectedNum() == mCopyTradingSymbolAdapter.getItemCount()) {
                    mAllSelectBtc.setChecked(true);
                }
            }else{
                mAllSelectBtc.setChecked(false);
            }
            mCoinSelectAmountText.setText(String.valueOf(mCopyTradingSymbolAdapter.getSelectedNum()));
            // The confirm button is enabled only while at least one item is selected.
            canConfirm(mCopyTradingSymbolAdapter.getSelectedNum() > 0);
        });

        mAllSelectLayout.setOnClickListener(v -> {
            // The checkbox is toggled first, and its new state then decides whether every item is
            // set to 1 or to 0.
            mAllSelectBtc.toggle();
            mCopyTradingSymbolAdapter.updateSelectAll(mAllSelectBtc.isChecked() ? 1 : 0);
            mCoinSelectAmountText.setText(String.valueOf(mCopyTradingSymbolAdapter.getSelectedNum()));
            canConfirm(mCopyTradingSymbolAdapter.getSelectedNum() > 0);
            // Reports the click to the Sensors analytics auto-tracking helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Ids are joined with commas, with a separator added only once the builder has
                // content. Selected ids 3 and 7 give "3,7".
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < mCopyTradingSymbolAdapter.getCopyTradingSymbolDao().size(); i++) {
                    if (((CopyTradingSymbolDao) mCopyTradingSymbolAdapter.getCopyTradingSymbolDao().get(i)).active == 1) {
                        if (!Misc.isEmptyOrNull(ids.toString())) {
                            ids.append(",");
                        }
                        ids.append(((CopyTradingSymbolDao) mCopyTradingSymbolAdapter.getCopyTradingSymbolDao().get(i)).getId());
                    }
                }
                SaveCopyTradingSettingTask.saveSymbolExecute(ids.toString(), (code, strMsg, result) -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isSuccess(code)) {
                        finish();
                    } else {
                        Misc.showToast(CopyTradingSymbolListActivity.this, R.string.save_image_fail, Toast.LENGTH_SHORT);
                    }
                }, null);
            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void canConfirm (boolean can) {
        mConfirm.setEnabled(can);
        if (can) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(Misc.getThemeResource (this, R.attr.button_bg_enable_false)));
        }
    }
}
