/*
 * Lists the switch items of one contract setting group and saves each toggle to the server.
 * startActivity bundles the setting bean, contract id and trade id. onCreate reads them back,
 * titles the screen from the bean and feeds bean.items to the adapter. A switch change sends the
 * item key with "1" or "0" through UpdateContractSettingsTask. A failed update flips the switch
 * back and shows the server message.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractOrderReconfirmAdapter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractSettingsTask;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class ContractOrderReconfirmActivity extends BaseActivity {

    private LinearLayoutManager mLayoutManager;
    private ContractOrderReconfirmAdapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Holds the setting group. Its items list backs the adapter, so an adapter position indexes
     * straight into mBean.items.
     */
    private GetContractSettingsTask.ContractSettingBean mBean;
    private String mTitle;
    private String mContractId;
    private String mLeadingContractTradeId;


    public static void startActivity(String tradeId, Context context, GetContractSettingsTask.ContractSettingBean bean, String contractId) {
        Intent intent = new Intent();
        intent.setClass(context, ContractOrderReconfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serial_data", bean);
        bundle.putString("contract_id", contractId);
        bundle.putString("tradeId", tradeId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_order_reconfirm);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (getIntent() != null) {
            // A missing bean leaves mTitle empty and, through getData, leaves the list empty.
            mBean = (GetContractSettingsTask.ContractSettingBean) getIntent().getSerializableExtra("serial_data");
            mContractId = getIntent().getStringExtra("contract_id");
            mLeadingContractTradeId = getIntent().getStringExtra("tradeId");
            mTitle = mBean != null ? mBean.title : "";
        }

        Misc.initToolbar(this, mTitle, true);
        Misc.setToolbarTitle(this, "");

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ContractOrderReconfirmAdapter(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The switch has already changed when this fires, so the update is optimistic. The key is
        // looked up by position in mBean.items, the same list handed to the adapter in getData.
        mAdapter.setOnItemSwitchCheckedListener(new ContractOrderReconfirmAdapter.OnItemSwitchCheckedListener() {
            @Override
            public void onSwitchChecked(SwitchButton view, boolean isChecked, int position) {
                //开关 1-开启  0-关闭
                updateSetting(view,mBean.items.get(position).key, isChecked ? "1" : "0");
            }
        });
        getData();
    }

    private void getData() {
        // A null or empty item list leaves the adapter untouched.
        if (mBean != null && mBean.items != null && mBean.items.size() != 0) {
            mAdapter.update(mBean.items);
        }
    }

    private void updateSetting(SwitchButton view,String key, String value) {
        // Replies that arrive after the activity starts finishing are ignored. Success shows
        // nothing. On failure the server message is toasted and the switch is toggled back to its
        // state before the tap, undoing the optimistic change.
        UpdateContractSettingsTask.execute(mLeadingContractTradeId, mContractId, key, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao result) {
                if (!isFinishing()) {
                    if (Result.isFail(resultCode)) {
                        Misc.showToast(ContractOrderReconfirmActivity.this, message, Toast.LENGTH_SHORT);
                        view.setChecked(!view.isChecked());
                    }
                }
            }
        }, null);
    }
}
