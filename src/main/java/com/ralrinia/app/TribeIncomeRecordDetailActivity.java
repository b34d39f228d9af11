/*
 * Shows one tribe income bill on a detail screen. open packs the bill into the intent. onCreate
 * inflates the layout, binds the views, sets up the toolbar and reads the bill back. showDetail
 * then writes the id, type label, signed amount with coin name, remark, pay time and status into
 * the bound TextViews.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.protocol.btckan.common.dao.TribeBillsDao;
import com.ralrinia.app.protocol.coin.CoinManager;
import com.ralrinia.app.protocol.common.TribeIncomeDetailStatus;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class TribeIncomeRecordDetailActivity extends BaseActivity {
    public static String positivePrefix = "+ ";
    public static String negativePrefix = "- ";

    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.order_batch)
    TextView mOrderBatch;
    @Bind(R.id.operate_type)
    TextView mOperateType;
    @Bind(R.id.status)
    TextView mStatus;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.remark)
    TextView mRemark;

    private TribeBillsDao bills;
    private String sign;
    private String typeLabel;

    public static String billsDaoExtra = "tribe_bills_dao";


    /**
     * The bill is read back with getSerializableExtra under the same key, so it must travel as a
     * Serializable.
     */
    public static void open(Context context, TribeBillsDao billsDao) {
        Intent intent = new Intent(context, TribeIncomeRecordDetailActivity.class);
        intent.putExtra(billsDaoExtra, billsDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_income_record_detail);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.tribe_balance_record_detail, true, true);
        bills = (TribeBillsDao) getIntent().getSerializableExtra(billsDaoExtra);
        showDetail();
    }

    private void showDetail() {
        // When no bill was passed, every view keeps its layout default.
        if (bills != null) {
            // Reason "1" picks "+ ", reasons "2" and "3" pick "- ", and any other value gives no
            // sign.
            switch (bills.getReason()) {
                case "1":
                    sign = positivePrefix;
                    typeLabel = getString(R.string.tribe_income_add);
                    break;
                case "3":
                case "2":
                    sign = negativePrefix;
                    typeLabel = getString(R.string.tribe_income_add);
                    break;
                default:
                    sign = "";
                    typeLabel = getString(R.string.tribe_income_add);
                    break;
            }
            mOrderBatch.setText(bills.getId());
            mOperateType.setText(typeLabel);
            // The string resource arranges the sign, amount and coin name. For example, reason "2"
            // with amount "5" passes "- ", "5" and the name CoinManager returns for the bill's
            // coin id.
            mAmount.setText(getString(R.string.tribe_income_money_info, sign, bills.getAmount(),
                    CoinManager.getInstance().getCoinName(bills.getCoinId())));
            mRemark.setText(bills.getRemark());
            // An empty pay time leaves the time view untouched. Otherwise the value is parsed as a
            // long and scaled by 1000 before formatting, so "90" gives 90000. A non-numeric value
            // makes Long.valueOf throw.
            if(!UiUtils.isEmpty(bills.getPayTime())) {
                mTime.setText(UiUtils.formatTime("yyyy-MM-dd HH:mm:ss", Long.valueOf(bills.getPayTime()) * 1000));
            }
            // Any status other than FINISH is shown with the delay text.
            if (bills.getStatus() == TribeIncomeDetailStatus.FINISH) {
                mStatus.setText(R.string.tribe_income_finish);
            } else {
                mStatus.setText(R.string.tribe_income_delay);
            }
        }
    }
}
