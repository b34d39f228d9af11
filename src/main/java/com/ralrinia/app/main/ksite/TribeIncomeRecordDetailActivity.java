/*
 * Shows the details of one tribe income bill, passed in as a Serializable TribeBillsDao extra.
 * onCreate binds the text views and reads the extra, then initView maps the bill's reason code to
 * a sign prefix and an operation label. It fills in the id, amount, remark, pay time and status.
 * When the extra is missing, every field keeps its layout default.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.asset.BillCoin;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBillsDao;
import com.ralrinia.app.protocol.common.TribeIncomeDetailStatus;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;

public class TribeIncomeRecordDetailActivity extends BaseActivity {

    /**
     * Extra key for the bill, plus the sign prefixes that are put in front of the amount text.
     */
    public static String TRIBE_BILLS_DAO = "tribe_bills_dao";
    public static String SYMBOL_ADD = "+ ";
    public static String SYMBOL_DELETE = "- ";

    private TextView mAmount;
    private TextView mOrderBatch;
    private TextView mOperateType;
    private TextView mStatus;
    private TextView mTime;
    private TextView mRemark;

    private TribeBillsDao mTribeBillsDao;
    private String mStatusString;
    private String mOrderType;

    public static void startActivity(Context context,TribeBillsDao tribeBillsDao){
        Intent intent = new Intent(context,TribeIncomeRecordDetailActivity.class);
        intent.putExtra(TRIBE_BILLS_DAO, tribeBillsDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_income_record_detail);
        Misc.initToolbar(this,R.string.tribe_balance_record_detail, true, true);

        mAmount         = findViewById(R.id.amount);
        mOrderBatch     = findViewById(R.id.order_batch);
        mOperateType    = findViewById(R.id.operate_type);
        mStatus         = findViewById(R.id.status);
        mTime           = findViewById(R.id.time);
        mRemark         = findViewById(R.id.remark);
        mTribeBillsDao = (TribeBillsDao) getIntent().getSerializableExtra(TRIBE_BILLS_DAO);
        initView();
    }

    private void initView() {
        if(mTribeBillsDao == null){
            return;
        }
        // The reason must be non-null, since a switch on a null String throws
        // NullPointerException. Reason "1" gives "+ ", reasons "2" and "3" give "- ", and any
        // other reason gives no sign. Every branch uses the same operation label.
        switch (mTribeBillsDao.getReason()){
            case "1":
                mStatusString = SYMBOL_ADD;
                mOrderType = getString(R.string.tribe_income_add);
                break;
            case "2":
                mStatusString = SYMBOL_DELETE;
                mOrderType = getString(R.string.tribe_income_add);
                break;
            case "3":
                mStatusString = SYMBOL_DELETE;
                mOrderType = getString(R.string.tribe_income_add);
                break;
            default:
                mStatusString = "";
                mOrderType = getString(R.string.tribe_income_add);
                break;
        }
        mOrderBatch.setText(mTribeBillsDao.getId());
        mOperateType.setText(mOrderType);
        // The amount is formatted from a resource with the sign, the raw amount and the coin name
        // looked up by coin id, e.g. reason "2" puts "- " before the amount.
        mAmount.setText(getString(R.string.tribe_income_money_info,mStatusString,mTribeBillsDao.getAmount(),BillCoin.getInstance().getBillCoinString(mTribeBillsDao.getCoinId())));
        mRemark.setText(mTribeBillsDao.getRemark());
        // The pay time is a numeric timestamp string. It is skipped when empty, and a non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        if(!Misc.isEmptyOrNull(mTribeBillsDao.getPayTime())){
            mTime.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(mTribeBillsDao.getPayTime()), DateFormatUtils.simpleDateFormatWhole));
        }
        // Only the FINISH status shows the done label; every other status shows the delayed label.
        if(mTribeBillsDao.getStatus() == TribeIncomeDetailStatus.FINISH){
            mStatus.setText(R.string.public_done);
        }else{
            mStatus.setText(R.string.tribe_income_delay);
        }

    }
}
