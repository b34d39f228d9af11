/*
 * Settings screen for staring alerts: a master push switch plus a list of filter categories and
 * their types, each type showing how many coins have push turned on. Each onStart rebuilds the
 * list from the cached GetStaringFilterTask JSON when present, then loadFilters fetches fresh
 * filters, which rebuild it again, and the current push_market_listen value, which sets the
 * switch. Changing the switch saves the value through SavePushSetTask and reverts the switch on
 * failure. updateVisibility, run after a save and after every rebuild, shows the list only while
 * the switch is on.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.adapter.StaringSettingAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.databinding.SettingBinding;
import com.ralrinia.app.model.SettingItem;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEarlyWarningPushSetTask;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.btckan.SavePushSetTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketStaringSettingActivity extends BaseActivity {


    private SettingBinding binding;


    private StaringSettingAdapter adapter;
    /**
     * Latest filter response, from cache or network; buildItems reads its categories and their
     * types.
     */
    private GetStaringFilterTask.StaringFilterdao filterData;

    public static void startSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MarketStaringSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market_staring_setting);
        UiUtils.initToolbar(this, R.string.title_staring_waring_setting, true);
        UiUtils.setToolbarSubtitle(this, "");
        adapter = new StaringSettingAdapter(this);

        binding.filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.filterList.setAdapter(adapter);

        binding.pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                List<Map<String, String>> data = new ArrayList<>();
                Map<String, String> checkPair = new HashMap<>();
                checkPair.put("push_key", "push_market_listen");
                // The value sent is read from the switch itself, as push_value 1 or 0 under
                // push_key push_market_listen, in a one-entry list.
                checkPair.put("push_value", binding.pushSwitch.isChecked() ? "1" : "0");
                data.add(checkPair);
                SavePushSetTask.execute(data, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object result) {
                        // Results arriving after the activity has started finishing are dropped.
                        if (isFinishing()) return;
                        if (Result.isFail(code)) {
                            // revert the switch when saving failed
                            binding.pushSwitch.setChecked(!binding.pushSwitch.isChecked());
                            UiUtils.showToast((Context) MarketStaringSettingActivity.this, msg, Toast.LENGTH_SHORT);
                        } else {
                            UiUtils.showToast(MarketStaringSettingActivity.this, R.string.success, Toast.LENGTH_SHORT);
                        }
                        // Runs on both outcomes so the tip and the list match the switch after a
                        // possible revert.
                        updateVisibility();
                    }
                }, null);
            }
        });

    }

    /**
     * Switch on shows the filter list and hides the off tip; switch off does the reverse.
     */
    private void updateVisibility() {
        binding.switchOffTip.setVisibility(binding.pushSwitch.isChecked() ? View.GONE : View.VISIBLE);
        binding.filterList.setVisibility(binding.pushSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * onStart runs each time the screen becomes visible again, so the list and switch are reloaded
     * then; a missing, empty or unparsable cache is ignored and the network requests still run.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            String cache = CacheManager.getInstance().get("GetStaringFilterTask");
            if (!UiUtils.isEmpty(cache)) {
                GetStaringFilterTask.StaringFilterdao data = new Gson().fromJson(cache, GetStaringFilterTask.StaringFilterdao.class);
                if (data != null) {
                    filterData = data;
                    buildItems();
                }
            }
        } catch (Exception e) {
        }
        loadFilters();
    }

    private void loadFilters() {
        GetStaringFilterTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                GetStaringFilterTask.StaringFilterdao data = (GetStaringFilterTask.StaringFilterdao) result;
                if (!UiUtils.isActivityAlive(MarketStaringSettingActivity.this)) {
                    return;
                }
                // An empty or failed filter response leaves the current list in place.
                if (data != null
                        && data.allTypes != null
                        && data.allTypes.size() != 0
                        && Result.isSuccess(code)) {
                    filterData = data;
                    buildItems();
                }
            }
        }, null);

        // Independent of the filter request: pushMarketListen equal to "1" turns the switch on,
        // any other value turns it off.
        GetEarlyWarningPushSetTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                GetEarlyWarningPushSetTask.PushSetDao data = (GetEarlyWarningPushSetTask.PushSetDao) result;
                if (isFinishing()) return;
                if (data != null) {
                    binding.pushSwitch.setChecked(data.pushMarketListen.equals("1"));
                }
            }
        }, null);
    }

    /**
     * Flattens categories into one list, a header row per category followed by one row per type,
     * so a category with three types adds four rows. Each type row's summary counts the pushSets
     * with openStatus 1: statuses 1, 0, 1 give 2, formatted into tip_staring_coins_setted_amount,
     * while a count of 0 uses not_had_filter.
     */
    private void buildItems() {
        if (filterData != null) {
            List<SettingItem> items = new ArrayList<>();
            for (GetStaringFilterTask.StaringFilterBean filter : filterData.categories) {
                SettingItem sectionItem = new SettingItem();
                sectionItem.isHeader.set(true);
                sectionItem.categoryName.set(filter.name);
                sectionItem.typeName.set("");
                sectionItem.tip.set("");
                sectionItem.summary.set("");
                items.add(sectionItem);
                for (GetStaringFilterTask.StaringFilterTypeBean filterType : filter.types) {
                    SettingItem typeItem = new SettingItem();
                    typeItem.isHeader.set(false);
                    typeItem.categoryName.set(filter.name);
                    typeItem.typeName.set(filterType.name);
                    typeItem.tip.set(filterType.tip);
                    typeItem.typeId.set(filterType.id);
                    int countOpen = 0;
                    // A type with null pushSets counts as zero open coins.
                    if (filterType.pushSets != null) {
                        for (GetStaringFilterTask.PushSet ps : filterType.pushSets) {
                            if (ps.openStatus == 1) {
                                countOpen += 1;
                            }
                        }
                    }
                    String hint = countOpen == 0 ? getResources().getString(R.string.not_had_filter)
                            : String.format(getResources().getString(R.string.tip_staring_coins_setted_amount), countOpen);
                    typeItem.summary.set(hint);
                    items.add(typeItem);
                }
            }
            // Replaces the adapter's items and then reapplies visibility, so the rebuilt list
            // stays hidden unless the switch is on.
            adapter.setItems(items);
            updateVisibility();
        }
    }
}
