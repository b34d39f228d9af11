/*
 * Shows one order and up to two attached stop orders read-only, using the CTC variant of the fetch
 * task and view. onCreate binds the views, reads the order id from the intent and starts the
 * fetch, whose result refreshView spreads over views A, B and C. Confirm only closes the screen:
 * nothing is read from the views and no amend request is sent.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKContractEntrustCTCView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractEntrustOrderTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class StopProfitAndLossCTCActivity extends BaseActivity {

    private static final String ORDER_ID = "orderId";

    public BKContractEntrustCTCView mEntrustViewA;

    public BKContractEntrustCTCView mEntrustViewB;

    public BKContractEntrustCTCView mEntrustViewC;

    public TextView mConfirm;

    public ViewGroup mLlEntrustViewB;

    public ViewGroup mLlEntrustViewC;

    public View mLine1;

    public View mLine2;


    private String mOrderId;

    /**
     * Static launcher; the id travels under ORDER_ID and is read back in onCreate.
     */
    public static void startActivity(Context context, String orderId){
        Intent intent = new Intent(context, StopProfitAndLossCTCActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stop_profit_and_loss_ctc);
        Misc.initToolbar(this, getResources().getString(R.string.stop_profit_loss),
                true);
        Misc.setToolbarTitle(this, "");

        mEntrustViewA = (BKContractEntrustCTCView)findViewById(R.id.entrust_view_a);
        mEntrustViewB = (BKContractEntrustCTCView)findViewById(R.id.entrust_view_b);
        mEntrustViewC = (BKContractEntrustCTCView)findViewById(R.id.entrust_view_c);
        mConfirm = (TextView)findViewById(R.id.confirm);
        mLlEntrustViewB = (ViewGroup)findViewById(R.id.ll_entrust_view_b);
        mLlEntrustViewC = (ViewGroup)findViewById(R.id.ll_entrust_view_c);
        mLine1 = findViewById(R.id.line1);
        mLine2 = findViewById(R.id.line2);

        // Null if the extra is missing; passed directly to executeForCTC.
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        initView();
        getData();
    }

    private void initView(){
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Read-only screen, so confirming simply closes it.
                finish();
            }
        });
    }

    private void getData(){
        // A failure result shows its message, null data is dropped, and only a successful non-null
        // result reaches refreshView.
        ContractEntrustOrderTask.executeForCTC(mOrderId, new OnTaskFinishedListener<ContractEntrustOrderTask.ContractEntrustOrderDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, ContractEntrustOrderTask.ContractEntrustOrderDao data) {
                if(Result.isFail(errCode)){
                    Misc.showToast(StopProfitAndLossCTCActivity.this, errMsg);
                    return;
                }

                if(data == null){
                    return;
                }

                refreshView(data);
            }
        }, this);
    }

    /**
     * Same layout rules as the non-CTC screen but with no sumHide flag: view types 1, 2 and 3 mark
     * main, first and second sub-order.
     */
    private void refreshView(ContractEntrustOrderTask.ContractEntrustOrderDao data){
        //A
        if (data.getMainOrder() != null){
            mEntrustViewA.setVisibility(View.VISIBLE);
            mEntrustViewA.setViewType(1, data.getMainOrder());
        }else {
            mEntrustViewA.setVisibility(View.GONE);
        }

        //B,C
        if (data.getSubOrders() != null) {
            // One sub-order hides C's container and line1 and shows line2; more than two shows
            // only the first two; an empty list matches neither branch.
            if (data.getSubOrders().size() == 1) {
                mEntrustViewB.setViewType(2,data.getSubOrders().get(0));
                mLlEntrustViewC.setVisibility(View.GONE);
                mLine1.setVisibility(View.GONE);
                mLine2.setVisibility(View.VISIBLE);
            } else if (data.getSubOrders().size() > 1){
                mEntrustViewB.setViewType(2,data.getSubOrders().get(0));
                mEntrustViewC.setViewType(3,data.getSubOrders().get(1));
            }
        }else {
            // A null list hides both sub-order containers.
            mLlEntrustViewB.setVisibility(View.GONE);
            mLlEntrustViewC.setVisibility(View.GONE);
        }

    }
}
