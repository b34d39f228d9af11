/*
 * Shows the market alert settings: one master push switch and a grouped list of alert types, each
 * with a count of coins switched on. Every onStart reads the cached filter data, then asks the
 * server for fresh filter data and for the master switch state. refreshView flattens the
 * categories into header and type rows for StaringSettingAdapter. The master switch saves its
 * state with SavePushSetTask, and updateView shows either the list or statusLayout depending on
 * it.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.StaringSettingAdapter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.databinding.ActivityMarketStaringSettingBinding;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.model.StaringSettingBean;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEarlyWarningPushSetTask;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.btckan.SavePushSetTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketStaringSettingActivity extends BaseActivity {

    /**
     * No extras are needed; all content is loaded when the page starts.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MarketStaringSettingActivity.class);
        context.startActivity(intent);
    }

    private ActivityMarketStaringSettingBinding binding;
    private StaringSettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market_staring_setting);
        Misc.initToolbar(this, R.string.market_title_staring_waring_setting, true);
        Misc.setToolbarTitle(this, "");
        mAdapter = new StaringSettingAdapter(this);

        binding.recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recycler.setAdapter(mAdapter);

        // Each change sends a single setting entry, key "push_market_listen" with value "1" or
        // "0", taken from the switch state at the moment of the change.
        binding.pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> mMap = new HashMap<>();
                mMap.put("push_key", "push_market_listen");
                mMap.put("push_value", binding.pushSwitch.isChecked() ? "1" : "0");
                list.add(mMap);
                SavePushSetTask.execute(list, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao data) {
                        // The answer can arrive after the user has left, so a finishing activity
                        // skips all view updates.
                        if (isFinishing()) {
                            return;
                        }
                        // On failure the switch is flipped back to its previous state and the
                        // server message is shown; on success a generic success toast is shown.
                        if (Result.isFail(resultCode)) {
                            binding.pushSwitch.setChecked(!binding.pushSwitch.isChecked());
                            Misc.showToast(MarketStaringSettingActivity.this, message, Toast.LENGTH_SHORT);
                        } else {
                            Misc.showToast(MarketStaringSettingActivity.this, R.string.public_success, Toast.LENGTH_SHORT);
                        }
                        // Runs on both outcomes so the list or status area matches the switch's
                        // final state.
                        updateView();
                    }
                }, null);
            }
        });
    }

    /**
     * Switch off shows statusLayout and hides the list; switch on shows the list and hides
     * statusLayout.
     */
    private void updateView() {
        //根据开关状态更新显示
        binding.statusLayout.setVisibility(binding.pushSwitch.isChecked() ? View.GONE : View.VISIBLE);
        binding.recycler.setVisibility(!binding.pushSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the page becomes visible again, for example on return from a
        // type's detail page, so the counts are reloaded every time.
        try {
            //获取缓存
            BKTribeCacheDBManager dbManager = BKTribeCacheDBManager.getInstance();
            String cache = dbManager.getData("GetStaringFilterTask");
            // An empty cache is skipped, and malformed JSON is swallowed by the catch; either way
            // getData below still runs.
            if (!Misc.isEmptyOrNull(cache)) {
                GetStaringFilterTask.StaringFilterdao staringFilterdao = new Gson().fromJson(cache, GetStaringFilterTask.StaringFilterdao.class);
                if (staringFilterdao != null) {
                    this.dao = staringFilterdao;
                    refreshView();
                }
            }
        } catch (Exception ignore) {
        }
        getData();
    }

    //获取数据
    private void getData() {
        // As on the detail page, the server result replaces dao only on success with at least one
        // type.
        GetStaringFilterTask.execute(new OnTaskFinishedListener<GetStaringFilterTask.StaringFilterdao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetStaringFilterTask.StaringFilterdao data) {
                if (Misc.isValidContextForUse(MarketStaringSettingActivity.this)) {
                    if (data != null && data.allTypes != null && data.allTypes.size() != 0 && Result.isSuccess(resultCode)) {
                        //刷新数据
                        dao = data;
                        refreshView();
                    }
                }
            }
        }, null);
        // A separate request supplies the master switch state, set on only when pushMarketListen
        // equals "1".
        GetEarlyWarningPushSetTask.execute(new OnTaskFinishedListener<GetEarlyWarningPushSetTask.PushSetDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetEarlyWarningPushSetTask.PushSetDao data) {
                if (isFinishing()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                //更新开关状态
                binding.pushSwitch.setChecked(data.pushMarketListen.equals("1"));
            }
        }, null);
    }


    /**
     * Rebuilds the whole list from dao on each call: a header row per category, then one row per
     * type in that category.
     */
    private void refreshView() {
        if (dao == null) {
            return;

        }
        List<StaringSettingBean> list = new ArrayList<>();
        for (GetStaringFilterTask.StaringFilterBean bean : dao.categories) {
            StaringSettingBean staringSettingBean = new StaringSettingBean();
            // Header rows carry only the category name; their content fields are blanked.
            staringSettingBean.isGroup.set(true);
            staringSettingBean.groupTitle.set(bean.name);
            staringSettingBean.contentTitle.set("");
            staringSettingBean.contentValue.set("");
            staringSettingBean.tips.set("");
            list.add(staringSettingBean);
            // Each type row keeps its category name, display name, tip text and id.
            for (GetStaringFilterTask.StaringFilterTypeBean type : bean.types) {
                StaringSettingBean bean1 = new StaringSettingBean();
                bean1.isGroup.set(false);
                bean1.groupTitle.set(bean.name);
                bean1.contentTitle.set(type.name);
                bean1.contentValue.set(type.tip);
                bean1.id.set(type.id);
                //计算开启状态的个数
                int count = 0;
                if (type.pushSets != null) {
                    for (GetStaringFilterTask.PushSet bean2 : type.pushSets) {
                        if (bean2.openStatus == 1) {
                            count += 1;
                        }
                    }
                }
                // A zero count shows the public_not_set text; otherwise the count fills the format
                // string, e.g. 2 gives that text with 2.
                bean1.tips.set(count == 0 ? getResources().getString(R.string.public_not_set) : String.format(getResources().getString(R.string.tip_staring_coins_setted_amount), count));
                list.add(bean1);
            }
        }
        mAdapter.refresh(list);
        // Called here as well so visibility follows the switch even before any toggle.
        updateView();
    }

    /**
     * Last filter data loaded, from the cache or the server.
     */
    private GetStaringFilterTask.StaringFilterdao dao;
}
