/*
 * Shows the coins of one staring filter type, identified by the paramId extra, each with a push
 * toggle. onCreate seeds filterData from the cached GetStaringFilterTask JSON when it parses,
 * which lets loadCoins run at once; loadFilters then fetches fresh filters and calls loadCoins
 * again. loadCoins fetches the coin icons for paramId and sets each coin's toggle from the
 * matching type's push settings. Flipping a toggle sends the new state for that coin and type to
 * the server and reports only failures.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.adapter.StaringDetailAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.databinding.DetailBinding;
import com.ralrinia.app.model.StaringItem;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCustomCoinIconTask;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.btckan.UpdateStaringCoinPushSetTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinIcon;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MarketStaringDetailActivity extends BaseActivity {


    private DetailBinding binding;
    private String toolbarTitle = "";


    private StaringDetailAdapter adapter;
    private GetStaringFilterTask.StaringFilterdao filterData;
    private List<StaringItem> items = new ArrayList<>();
    /**
     * Filter type id whose coins are shown; it keys both the icon request and the pushSets lookup
     * in filterData.
     */
    private String paramId = "";

    /**
     * providerId is stored as the paramId extra.
     */
    public static void startDetail(Context context, String toolbarTitle, String providerId) {
        Intent intent = new Intent();
        intent.setClass(context, MarketStaringDetailActivity.class);
        intent.putExtra("toolbarTitle", toolbarTitle);
        intent.putExtra("paramId", providerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            toolbarTitle = getIntent().getStringExtra("toolbarTitle");
            paramId = getIntent().getStringExtra("paramId");
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market_staring_detail);
        UiUtils.initToolbar(this, toolbarTitle, true);
        UiUtils.setToolbarSubtitle(this, "");
        binding.coinList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StaringDetailAdapter(this);
        binding.coinList.setAdapter(adapter);
        adapter.setOnToggleListener(new StaringDetailAdapter.OnToggleListener() {
            @Override
            public void onToggle(boolean isChecked, int position) {
                StaringItem item = (StaringItem) adapter.getItems().get(position);
                // Sends 1 for on and 0 for off; position indexes the adapter's current items,
                // which are the StaringItem objects built in loadCoins.
                UpdateStaringCoinPushSetTask.execute(item.coin.get(),item.typeId.get(), isChecked?1:0, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object result) {
                        // The callback may arrive after the screen has closed, so it returns
                        // before touching the UI; success shows nothing and a failure only shows
                        // the message as a toast.
                        if (!UiUtils.isActivityAlive(MarketStaringDetailActivity.this)) {
                            return;
                        }
                        if (Result.isFail(code)) {
                            UiUtils.showToast((Context) MarketStaringDetailActivity.this,msg,Toast.LENGTH_SHORT);
                            return;
                        } else {
                            return;
                        }
                    }
                }, null);
            }
        });

        // A cache miss, an empty entry or JSON that fails to parse leaves filterData unset, and
        // any exception is swallowed so loadFilters still runs.
        try{
            String cache = CacheManager.getInstance().get("GetStaringFilterTask");
            if (!UiUtils.isEmpty(cache)) {
                GetStaringFilterTask.StaringFilterdao data = new Gson().fromJson(cache, GetStaringFilterTask.StaringFilterdao.class);
                if (data != null) {
                    filterData = data;
                    loadCoins();
                }
            }
        }catch (Exception e){}
        // Runs even when the cache loaded, so loadCoins can run twice: once with cached filters
        // and once with fresh ones.
        loadFilters();

    }

    private void loadFilters() {
        GetStaringFilterTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object result) {
                GetStaringFilterTask.StaringFilterdao data = (GetStaringFilterTask.StaringFilterdao) result;
                if (!UiUtils.isActivityAlive(MarketStaringDetailActivity.this)) {
                    return;
                }
                // An empty or failed response keeps any cached filterData and does not call
                // loadCoins.
                if (data != null
                        && data.allTypes != null
                        && data.allTypes.size() != 0
                        && Result.isSuccess(code)) {
                    filterData = data;
                    loadCoins();
                }
            }
        }, null);
    }

    private void loadCoins(){
        // Without filterData no request is made; items is cleared up front so each call rebuilds
        // the list instead of appending to it.
        if (filterData != null) {
            if(items!=null){
                items.clear();
            }
            GetCustomCoinIconTask.execute(paramId, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String msg, Object result) {
                    GetCustomCoinIconTask.CustomCoinIconDao data = (GetCustomCoinIconTask.CustomCoinIconDao) result;
                    if (!UiUtils.isActivityAlive(MarketStaringDetailActivity.this)) {
                        return;
                    }
                    if (data != null
                            && data.list != null
                            && Result.isSuccess(code)) {
                        List<GetStaringFilterTask.PushSet> pushSets = new ArrayList<>();
                        // Looks up the pushSets of the type whose id equals paramId; a matching
                        // type with null pushSets stops the search with an empty list, and if no
                        // type matches every coin starts with push off.
                        for(GetStaringFilterTask.StaringFilterTypeBean bean:filterData.allTypes){
                            if(bean.id.equals(paramId)){
                                if(bean.pushSets==null){
                                    break;
                                }else {
                                    pushSets=bean.pushSets;
                                }
                            }
                        }
                        for(CoinIcon iconData:data.list){
                            StaringItem item = new StaringItem();
                            item.icon.set(iconData.getIcon());
                            item.blackIcon.set(iconData.getBlack_icon());
                            // Coins arrive URL-encoded, so a coin sent as A%20B becomes A B, and
                            // an empty decoded value falls back to the raw string; the decoded
                            // form is what pushSets are matched against and what a toggle later
                            // sends.
                            String coinDecode=URLDecoder.decode(iconData.getCoin()) ;
                            item.coin.set(UiUtils.isEmpty(coinDecode)?iconData.getCoin():coinDecode);
                            item.pushOpen.set(false);
                            item.typeId.set(paramId);
                            // The first push setting with an equal coin decides the toggle:
                            // openStatus 1 means on, any other value off.
                            for(GetStaringFilterTask.PushSet pchek:pushSets){
                                if(pchek.coin.equals(item.coin.get())){
                                    item.pushOpen.set(pchek.openStatus==1);
                                    break;
                                }
                            }
                            items.add(item);
                        }
                        // The same items list is handed to the adapter after each rebuild.
                        adapter.setItems(items);
                    } else {
                        return;
                    }
                }
            }, null);
        }
    }
}
