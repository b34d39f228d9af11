/*
 * Builds a settings panel for one contract from a list of setting items sent by the server, and
 * writes each change back to the server. onStart fetches the settings through getData, and
 * initView clears the container and adds one row per item according to its type. select items open
 * a bottom dialog, switch items toggle in place, and three other types open their own screens.
 * Inline changes go through updateSetting: on failure a callback reverts the row, and on success
 * the settings are fetched again so the whole panel is rebuilt from the server's state. Because
 * the fetch runs in onStart, returning from a child screen also refreshes the panel.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CommonArrowItemView;
import com.ralrinia.app.customview.CommonSwitchItemView;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractSettingsTask;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 合约设置面板
 */
public class ContractSettingsActivity extends BaseActivity {

    /**
     * The extra keys must match the ones onCreate reads, and categoryName becomes the toolbar
     * title.
     */
    public static void startActivity(String tradeId, Context context, String categoryName, String conId) {
        Intent intent = new Intent();
        intent.setClass(context, ContractSettingsActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("contract_id", conId);
        intent.putExtra("toolbarTitle", categoryName);
        context.startActivity(intent);
    }


    /**
     * Holds every setting row and separator, and initView empties it before each rebuild.
     */
    public LinearLayout mContainer;

    private String mTitle;


    private String mContractId;

    private String mLeadingContractTradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_setting);

        mContainer = findViewById(R.id.container);
        // Only the intent is read here. The first fetch happens in onStart, which always follows
        // onCreate.
        if (getIntent() != null) {
            mLeadingContractTradeId = getIntent().getStringExtra("tradeId");
            mContractId = getIntent().getStringExtra("contract_id");
            mTitle = getIntent().getStringExtra("toolbarTitle");
        }
        Misc.initToolbar(this, mTitle, true);
        Misc.setToolbarTitle(this, "");
    }

    /**
     * Returns without touching the container when the response has no items, so the rows already
     * shown stay in place.
     */
    private void initView(GetContractSettingsTask.ContractSettingsDao data) {
        if (data == null || data.items == null || data.items.size() == 0) {
            return;
        }
        // Clearing first stops rows from piling up, since this runs after every successful fetch.
        mContainer.removeAllViews();
        for (GetContractSettingsTask.ContractSettingBean contractSettingBean : data.items) {
            // An unknown type adds no row, but it still falls through to the separator code after
            // the switch.
            switch (contractSettingBean.type) {
                case "select": {
                    CommonArrowItemView itemView = new CommonArrowItemView(this);
                    itemView.setTitle(contractSettingBean.title);
                    mContainer.addView(itemView);
                    // default_value is an index into options, and the label shows that option's
                    // name: with options A, B, C and default_value 2, the row shows C.
                    String defValue = "";
                    if (contractSettingBean.options != null) {
                        defValue = contractSettingBean.options.get(contractSettingBean.default_value).name;
                    }
                    // An effectively final copy, so the failure callback can restore the label
                    // that was shown before the change.
                    String finalDefValue = defValue;
                    itemView.setCheck(defValue);
                    List<String> list = new ArrayList<>();
                    if (contractSettingBean.options != null) {
                        for (GetContractSettingsTask.OptionBean optionBean : contractSettingBean.options) {
                            list.add(optionBean.name);
                        }
                    }


                    // The dialog lists the option names in the same order as options, so the
                    // position it reports indexes options directly.
                    CommonBottomOperateDialog dialog = new CommonBottomOperateDialog(this, list);
                    dialog.setSelectedPos(contractSettingBean.default_value);
                    dialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
                        @Override
                        public void selectedType(String data, int position) {
                            // The label changes at once, before the server answers, and onFailure
                            // puts the old name back.
                            itemView.setCheck(data);
                            updateSetting(contractSettingBean.key, contractSettingBean.options.get(position).value, new UpdateContractSettingsTask.OnFailureListener() {
                                @Override
                                public void onFailure() {
                                    itemView.setCheck(finalDefValue);
                                }
                            });
                        }
                    });

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                break;
                case "switch": {
                    CommonSwitchItemView itemView = new CommonSwitchItemView(this);
                    itemView.setTitle(contractSettingBean.title);
                    // Any nonzero default_value shows the switch as on.
                    itemView.setChecked(contractSettingBean.default_value == 0 ? false : true);
                    mContainer.addView(itemView);

                    itemView.setOnCheckedChangeListener(new CommonSwitchItemView.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChange(boolean status) {
                            // Sends "1" or "0", matching the zero or nonzero reading used when the
                            // row was built.
                            updateSetting(contractSettingBean.key, status ? "1" : "0", new UpdateContractSettingsTask.OnFailureListener() {
                                @Override
                                public void onFailure() {
                                    // On failure the switch is flipped back to the state it had
                                    // before the tap.
                                    itemView.setChecked(!itemView.isChecked());
                                }
                            });
                        }
                    });
                }
                break;
                // This row shows no current value and hands the whole bean to another screen,
                // where the individual toggles are edited.
                case "multi-switch": {
                    CommonArrowItemView itemView = new CommonArrowItemView(this);
                    itemView.setTitle(contractSettingBean.title);
                    mContainer.addView(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContractOrderReconfirmActivity.startActivity(mLeadingContractTradeId, ContractSettingsActivity.this, contractSettingBean, mContractId);
                        }
                    });
                }
                break;
                // Shows the chosen option's name like select does, but editing happens on a
                // separate screen, and onStart refreshes this panel on return.
                case "select-screen": {
                    CommonArrowItemView itemView = new CommonArrowItemView(this);
                    itemView.setTitle(contractSettingBean.title);
                    String content = "";
                    if (contractSettingBean.options != null) {
                        content = contractSettingBean.options.get(contractSettingBean.default_value).name;
                    }
                    itemView.setCheck(content);
                    mContainer.addView(itemView);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContractPanelSettingActivity.startActivity(mLeadingContractTradeId, ContractSettingsActivity.this, contractSettingBean, mContractId);
                        }
                    });
                }
                break;
                // Same display as select-screen, but it opens the single-choice position screen.
                // That screen finishes after a successful update, and the refetch in onStart then
                // shows the new value.
                case "select-page": {
                    CommonArrowItemView itemView = new CommonArrowItemView(this);
                    itemView.setTitle(contractSettingBean.title);
                    String content = "";
                    if (contractSettingBean.options != null) {
                        content = contractSettingBean.options.get(contractSettingBean.default_value).name;
                    }
                    itemView.setCheck(content);
                    mContainer.addView(itemView);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContractPostionSettingActivity.startActivity(mLeadingContractTradeId, ContractSettingsActivity.this, contractSettingBean, mContractId);
                        }
                    });
                }
                break;
                default:
                    break;
            }

            // Items without a description get a thin 0.5dp divider inset by 15dp. Items with a
            // description get a 48dp bar showing that text.
            if (Misc.isEmptyOrNull(contractSettingBean.desc)) {
                View view = new View(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(0.5F));
                view.setLayoutParams(layoutParams);
                // The margin is set on the same params object the view already holds, so it still
                // takes effect.
                layoutParams.setMarginStart(Misc.dpToPx(15));
                view.setBackgroundResource(Misc.getThemeResource(this, R.attr.divider_default));
                mContainer.addView(view);
            } else {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_separate_bar_with_content, mContainer, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(48));
                inflate.setBackgroundResource(Misc.getThemeResource(this, R.attr.background2));
                inflate.setLayoutParams(layoutParams);
                TextView desc = inflate.findViewById(R.id.desc);
                desc.setText(contractSettingBean.desc);
                mContainer.addView(inflate);
            }
        }
    }

    /**
     * Shared by the select and switch rows; it sends the key and value for the current trade and
     * contract.
     */
    private void updateSetting(String key, String value, UpdateContractSettingsTask.OnFailureListener listener) {
        UpdateContractSettingsTask.execute(mLeadingContractTradeId, mContractId, key, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String info, ResultDao resultDao) {
                if (isFinishing()) {
                    return;
                }
                // The server's message is shown whether the request succeeded or failed.
                Misc.showToast(ContractSettingsActivity.this, info, Toast.LENGTH_SHORT);

                if (Result.isFail(code)) {
                    listener.onFailure();
                    return;
                }
                // On success the panel is rebuilt from a fresh fetch rather than patched locally,
                // so every row reflects what the server now holds.
                getData();
            }
        }, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and each time the user comes back from a child screen, so changes
        // made there appear here.
        getData();
    }

    private void getData() {
        // A response that fails, carries no data, or arrives while the screen is finishing leaves
        // the current rows untouched.
        GetContractSettingsTask.execute(mLeadingContractTradeId, mContractId, (code, info, data) -> {
            if (isFinishing()) {
                return;
            }
            if (data != null && Result.isSuccess(code)) {
                initView(data);
            }
        }, null);
    }
}
