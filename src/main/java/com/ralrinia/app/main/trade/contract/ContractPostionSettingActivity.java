/*
 * Shows the options of one contract setting handed over by the launching screen as a single-choice
 * list, marks the option currently chosen, and sends a change to the server when a different row
 * is tapped. The launch helper packs the trade id, contract id and setting bean into the intent,
 * and onCreate reads them back. initView then builds the rows through refreshData and binds them
 * to an adapter that shares the same list. A tapped row goes through updateSetting, which records
 * the new index in the bean and closes the screen on success, or calls the failure listener and
 * stays open otherwise.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractSettingsTask;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户设置的持仓方式
 */
public class ContractPostionSettingActivity extends BaseActivity {

    /**
     * The extra keys written here must match the ones onCreate reads back, and the bean must be
     * Serializable to travel in the bundle.
     */
    public static void startActivity(String tradeId, Context context, GetContractSettingsTask.ContractSettingBean data, String contractId) {
        Intent intent = new Intent();
        intent.setClass(context, ContractPostionSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("contract_id", contractId);
        bundle.putString("tradeId", tradeId);
        bundle.putSerializable("serial_data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public ListView mListView;

    public TextView mTips;

    private SimpleAdapter mSimpleAdapter;
    private GetContractSettingsTask.ContractSettingBean mBean;
    private String mContractId;
    private String mLeadingContractTradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_position_setting);
        // When there is no intent the fields stay null, and refreshData then adds no rows because
        // it checks mBean first.
        if (getIntent() != null) {
            mBean = (GetContractSettingsTask.ContractSettingBean) getIntent().getSerializableExtra("serial_data");
            mContractId = getIntent().getStringExtra("contract_id");
            mLeadingContractTradeId = getIntent().getStringExtra("tradeId");
        }

        Misc.initToolbar(this, getResources().getString(R.string.futures_change_position_mode), true);
        Misc.setToolbarTitle(this, "");

        initView();
    }

    /**
     * Rebuilds the rows from mBean, one map per option holding title, description and a check
     * marker. Only the option whose index equals default_value gets the marker: with three options
     * and default_value 1, rows 0 and 2 get an empty check and row 1 gets the marker. If mBean or
     * its options is null, the list keeps its previous contents.
     */
    private void refreshData() {
        if (mBean != null && mBean.options != null) {
            mTips.setText(mBean.tips);
            if (list == null) {
                list = new ArrayList<>();
            }
            // The list is cleared and refilled in place because the adapter holds this same list
            // object, so a new list would not be seen by it.
            list.clear();
            int position = 0;
            for (GetContractSettingsTask.OptionBean option : mBean.options) {
                Map<String, String> map = new HashMap<>();
                map.put("title", option.name);
                map.put("desc", option.desc);
                if (mBean.default_value == position) {
                    map.put("check", "{bk-selected-tick}");
                } else {
                    map.put("check", "");
                }
                position++;
                list.add(map);
            }
        }
    }

    /**
     * Initialised when the object is built, before onCreate, so it is already non-null when
     * initView passes it to the adapter.
     */
    private List<Map<String, String>> list = new ArrayList<>();

    private void initView() {
        mListView = findViewById(R.id.list);
        mTips = findViewById(R.id.tips);
        refreshData();
        // Each key in the string array binds to the view id at the same index in the int array,
        // filling the title, description and check views of every row.
        mSimpleAdapter = new SimpleAdapter(this, list, R.layout.position_mode_select_item, new String[]{"title", "desc", "check"},
                new int[]{R.id.title, R.id.desc, R.id.check}) {

            @Override
            public int getCount() {
                if (list == null)
                    return 0;
                return list.size();
            }

            @Override
            public Object getItem(int position) {                //获取数据
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills in the text. The click listener is set again on every call
                // because a recycled view may now stand for a different position.
                View view = super.getView(position, convertView, parent);
                view.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Tapping the option that is already selected sends no request.
                        if (mBean.default_value == position) {
                            return;
                        }
                        // Sends the option's value under the bean's key, not its display name or
                        // its index.
                        updateSetting(position, mBean.key, mBean.options.get(position).value, new UpdateContractSettingsTask.OnFailureListener() {
                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });
                return view;
            }
        };
        mListView.setAdapter(mSimpleAdapter);
    }

    /**
     * position becomes the bean's default_value only after the server reports success.
     */
    private void updateSetting(int position, String key, String value, UpdateContractSettingsTask.OnFailureListener listener) {
        UpdateContractSettingsTask.execute(mLeadingContractTradeId, mContractId, key, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String info, ResultDao resultDao) {
                // Skips all UI work when the response arrives after the screen has begun closing.
                if (isFinishing()) {
                    return;
                }
                Misc.showToast(ContractPostionSettingActivity.this, info, Toast.LENGTH_SHORT);

                if (Result.isFail(code)) {
                    listener.onFailure();
                    return;
                }
                // The bean, rows and adapter are updated before finish, so the list is consistent
                // while the screen closes. The settings panel that launched this screen fetches
                // again in its onStart.
                mBean.default_value = position;
                refreshData();
                mSimpleAdapter.notifyDataSetChanged();
                finish();
            }
        }, this);
    }
}
