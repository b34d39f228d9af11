/*
 * Shows one contract order with up to two attached stop orders and sends the user's edited stop
 * trigger prices back as an amendment. onCreate binds the views, reads the order id from the
 * launching intent, wires the confirm button, then starts an asynchronous fetch whose result
 * refreshView spreads over view A (main order) and views B and C (sub-orders). On confirm, each
 * visible sub-order view's entered price goes through checkData into the four stop fields, and
 * those fields are then sent with the main order's trigger id. The stop fields are only written
 * during a confirm click, so any side not edited keeps its defaults.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKContractEntrustView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractAmendStopProfitLossTask;
import com.ralrinia.app.protocol.btckan.ContractEntrustOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

public class StopProfitAndLossActivity extends BaseActivity {

    /**
     * Intent extra key written by startActivity and read back in onCreate.
     */
    private static final String ORDER_ID = "orderId";

    public BKContractEntrustView mEntrustViewA;

    public BKContractEntrustView mEntrustViewB;

    public BKContractEntrustView mEntrustViewC;

    public TextView mConfirm;

    public ViewGroup mLlEntrustViewB;

    public ViewGroup mLlEntrustViewC;

    public View mLine1;

    public View mLine2;


    private String mOrderId;

    /**
     * The four stop fields are sent in the amend request; each pair keeps its defaults of 1 and ""
     * unless checkData overwrites it from a sub-order view.
     */
    private int stop_loss_price_type = 1;

    private String stop_loss_trigger_price = "";

    private int take_profit_price_type = 1;

    private String take_profit_trigger_price = "";

    /**
     * Passed unchanged to the amend task; nothing in this class assigns this field or signature.
     */
    private String securityPassword = null;

    private Signature signature = null;

    public static void startActivity(Context context, String orderId){
        Intent intent = new Intent(context, StopProfitAndLossActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stop_profit_and_loss);
        Misc.initToolbar(this, getResources().getString(R.string.stop_profit_loss),
                true);
        Misc.setToolbarTitle(this, "");

        mEntrustViewA = (BKContractEntrustView)findViewById(R.id.entrust_view_a);
        mEntrustViewB = (BKContractEntrustView)findViewById(R.id.entrust_view_b);
        mEntrustViewC = (BKContractEntrustView)findViewById(R.id.entrust_view_c);
        mConfirm = (TextView)findViewById(R.id.confirm);
        mLlEntrustViewB = (ViewGroup)findViewById(R.id.ll_entrust_view_b);
        mLlEntrustViewC = (ViewGroup)findViewById(R.id.ll_entrust_view_c);
        mLine1 = findViewById(R.id.line1);
        mLine2 = findViewById(R.id.line2);

        // Null if the launching intent lacks the extra; it is handed straight to the fetch task.
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        initView();
        getData();
    }

    private void initView(){
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Trigger prices are read only while the main order is shown and loaded, and only
                // from a sub view whose trigger-price row is visible and which holds an order.
                // Blank or unparsable input becomes 0 through the stringToDouble default.
                if (mEntrustViewA.getVisibility() == View.VISIBLE && mEntrustViewA.getOrderInfo() != null){
                    if (mEntrustViewB.getVisibility() == View.VISIBLE && mEntrustViewB.getLlEtTriggerPrice().getVisibility() == View.VISIBLE && mEntrustViewB.getOrderInfo() != null){
                        checkData(mEntrustViewB.getOrderInfo(), ConvertUtils.stringToDouble(mEntrustViewB.getEtTriggerPrice().getText().toString(), 0));
                    }

                    if (mEntrustViewC.getVisibility() == View.VISIBLE && mEntrustViewC.getLlEtTriggerPrice().getVisibility() == View.VISIBLE && mEntrustViewC.getOrderInfo() != null){
                        checkData(mEntrustViewC.getOrderInfo(), ConvertUtils.stringToDouble(mEntrustViewC.getEtTriggerPrice().getText().toString(), 0));
                    }
                }

                // The request needs the main order's trigger id, so a click before the fetch has
                // filled view A sends nothing.
                if (mEntrustViewA.getOrderInfo() == null){
                    return;
                }

                // Sends whatever checkData last stored; values persist across clicks. Success
                // shows the server message and closes the screen, while failure shows it and stays
                // open for another try.
                ContractAmendStopProfitLossTask.execute(mEntrustViewA.getOrderInfo().getTriggerId(), stop_loss_price_type, stop_loss_trigger_price, take_profit_price_type, take_profit_trigger_price,
                        securityPassword, signature, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int errCode, String errMsg, ResultDao data) {
                                if (Result.isSuccess(errCode)){
                                    Misc.showToast(StopProfitAndLossActivity.this, errMsg);
                                    finish();
                                }else {
                                    Misc.showToast(StopProfitAndLossActivity.this, errMsg);
                                }
                            }
                        }, StopProfitAndLossActivity.this);
            }
        });
    }

    /**
     * Stop type 1 fills the take-profit pair and any other value fills the stop-loss pair, taking
     * the price type from the order and the trigger price from the entered number. Example: B has
     * stop type 1 and the user typed "25000", so take_profit_trigger_price becomes
     * bigDoubleFormat(25000.0). If B and C share a stop type, C runs second and overwrites B's
     * value.
     */
    public void checkData(ContractOrderDao contractOrderDao, Double price){
        if (contractOrderDao.getStop_type() == 1){//止盈价格
            take_profit_price_type = contractOrderDao.getTake_profit_price_type();
            take_profit_trigger_price = ConvertUtils.bigDoubleFormat(price);
        }else {//止损价格
            stop_loss_price_type = contractOrderDao.getStop_loss_price_type();
            stop_loss_trigger_price = ConvertUtils.bigDoubleFormat(price);
        }
    }

    /**
     * A failed result shows the message, null data is ignored, and anything else goes to
     * refreshView.
     */
    private void getData(){
        ContractEntrustOrderTask.execute(mOrderId, new OnTaskFinishedListener<ContractEntrustOrderTask.ContractEntrustOrderDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, ContractEntrustOrderTask.ContractEntrustOrderDao data) {
                if(Result.isFail(errCode)){
                    Misc.showToast(StopProfitAndLossActivity.this, errMsg);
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
     * sumHide becomes true when the main order's total price parses to zero or less, an unparsable
     * total counting as 0; it is then passed to both sub-order views.
     */
    private void refreshView(ContractEntrustOrderTask.ContractEntrustOrderDao data){
        boolean sumHide = false;
        //A
        if (data.getMainOrder() != null){
            mEntrustViewA.setVisibility(View.VISIBLE);
            mEntrustViewA.setViewType(1, data.getMainOrder(), false);

            if (data.getMainOrder().getOrderInfo() != null) {
                if (ConvertUtils.stringToDouble(data.getMainOrder().getOrderInfo().getTotal_price(), 0) <= 0) {
                    sumHide = true;
                }
            }
        }else {
            mEntrustViewA.setVisibility(View.GONE);
        }

        //B,C
        if (data.getSubOrders() != null) {
            // With one sub-order, C's container and line1 are hidden and line2 shown; with more
            // than two, only the first two are displayed; an empty list matches neither branch and
            // leaves the layout's defaults.
            if (data.getSubOrders().size() == 1) {
                mEntrustViewB.setViewType(2,data.getSubOrders().get(0), sumHide);
                mLlEntrustViewC.setVisibility(View.GONE);
                mLine1.setVisibility(View.GONE);
                mLine2.setVisibility(View.VISIBLE);
            } else if (data.getSubOrders().size() > 1){
                mEntrustViewB.setViewType(2,data.getSubOrders().get(0), sumHide);
                mEntrustViewC.setViewType(3,data.getSubOrders().get(1), sumHide);
            }
        }else {
            // A null list hides both sub-order containers.
            mLlEntrustViewB.setVisibility(View.GONE);
            mLlEntrustViewC.setVisibility(View.GONE);
        }

    }
}
