/*
 * Shows one alert type's coins, each with an on/off push switch, and sends each toggle to the
 * server. The type id arrives as the "paramId" extra in key. Filter data comes from the local
 * cache and then from GetStaringFilterTask and is kept in dao. refreshView then fetches the coin
 * icon list for key and joins it with that type's saved PushSet entries to build the rows. Rows
 * live in list and are handed to StaringDetailAdapter, whose switch callback posts the new state
 * with UpdateStaringCoinPushSetTask.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.StaringDetailAdapter;
import com.ralrinia.app.databinding.ActivityMarketStaringDetailBinding;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.model.StaringCoinBean;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCustomCoinIconTask;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.btckan.UpdateStaringCoinPushSetTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinIcon;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MarketStaringDetailActivity extends BaseActivity {

    private ActivityMarketStaringDetailBinding binding;
    private String toolbarTitle = "";
    private StaringDetailAdapter adapter;
    /**
     * Rows shown by the adapter; refreshView clears them and its icon callback refills them, so
     * this list always holds the last built set.
     */
    private List<StaringCoinBean> list = new ArrayList<>();


    /**
     * The title and key travel as extras. The key picks which filter type's coins are listed and
     * is also sent as the change type whenever a switch is toggled.
     */
    public static void startActivity(Context context, String title, String key) {
        Intent intent = new Intent();
        intent.setClass(context, MarketStaringDetailActivity.class);
        intent.putExtra("toolbarTitle", title);
        intent.putExtra("paramId", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getStringExtra returns null when an extra is absent, so these can replace the ""
            // defaults with null.
            toolbarTitle = getIntent().getStringExtra("toolbarTitle");
            key = getIntent().getStringExtra("paramId");
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_market_staring_detail);
        Misc.initToolbar(this, toolbarTitle, true);
        Misc.setToolbarTitle(this, "");
        binding.recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StaringDetailAdapter(MarketStaringDetailActivity.this);
        binding.recycler.setAdapter(adapter);
        // Each toggle is posted right away; the row position indexes the adapter's current data,
        // so it must match the list last passed to adapter.refresh.
        adapter.setSwitchBtnChangedListener(new StaringDetailAdapter.SwitchBtnChangedListener() {
            @Override
            public void stateChanged(boolean switchState, int position) {
                StaringCoinBean staringCoinBean = adapter.getData().get(position);
                // changeType was set from key in refreshView, and the switch state is sent as 1
                // for on and 0 for off.
                UpdateStaringCoinPushSetTask.execute(staringCoinBean.coinName.get(), staringCoinBean.changeType.get(), switchState ? 1 : 0, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao data) {
                        if (Misc.isValidContextForUse(MarketStaringDetailActivity.this)) {
                            // Only a failed update is reported; success needs no feedback because
                            // the switch already shows the new state.
                            if (Result.isFail(resultCode)) {
                                Misc.showToast(MarketStaringDetailActivity.this, message, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }, null);
            }
        });
        // The cached filter data fills the page at once; the server's answer, which arrives
        // later, refreshes it.
        getData();
        try {
            //获取缓存
            BKTribeCacheDBManager dbManager = BKTribeCacheDBManager.getInstance();
            String cache = dbManager.getData("GetStaringFilterTask");
            // Returning here ends onCreate, which is why getData was started above: with no cache
            // the page simply waits for the server answer.
            if (Misc.isEmptyOrNull(cache)) {
                return;
            }
            // Malformed cached JSON throws into the catch below and is ignored, leaving the server
            // request to fill the page.
            GetStaringFilterTask.StaringFilterdao staringFilterdao = new Gson().fromJson(cache, GetStaringFilterTask.StaringFilterdao.class);
            if (staringFilterdao != null) {
                this.dao = staringFilterdao;
                refreshView();
            }
        } catch (Exception ignore) {
        }
    }

    //刷新请求数据
    private void getData(){
        // The server answer replaces dao only on success with at least one type, so a failed or
        // empty answer keeps the cached content on screen.
        GetStaringFilterTask.execute(new OnTaskFinishedListener<GetStaringFilterTask.StaringFilterdao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetStaringFilterTask.StaringFilterdao data) {
                if (Misc.isValidContextForUse(MarketStaringDetailActivity.this)) {
                    if (data != null && data.allTypes != null && data.allTypes.size() != 0 && Result.isSuccess(resultCode)) {
                        //刷新数据
                        dao = data;
                        refreshView();
                    }
                }
            }
        }, null);
    }

    /**
     * Filter type id taken from the "paramId" extra; it is matched against
     * StaringFilterTypeBean.id and sent to the icon request.
     */
    private String key = "";
    //展示数据
    private void refreshView(){
        if(dao == null){
            return;
        }
        if(list != null){
            list.clear();
        }
        // The coin list for this type comes from a second request; rows are rebuilt only when it
        // succeeds with a non-null list.
        GetCustomCoinIconTask.execute(key, new OnTaskFinishedListener<GetCustomCoinIconTask.CustomCoinIconDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetCustomCoinIconTask.CustomCoinIconDao dao) {
                if(Misc.isValidContextForUse(MarketStaringDetailActivity.this)){
                    if(dao == null || dao.list == null || !Result.isSuccess(code)){
                        return;
                    }
                    List<GetStaringFilterTask.PushSet> mPushSetList = new ArrayList<GetStaringFilterTask.PushSet>();
                    // Finds the type whose id equals key and takes its saved push settings. If
                    // that type has no pushSets the loop stops and every coin below stays switched
                    // off.
                    for(GetStaringFilterTask.StaringFilterTypeBean bean : MarketStaringDetailActivity.this.dao.allTypes){
                        if(bean.id.equals(key)){
                            if(bean.pushSets == null){
                                break;
                            }
                            mPushSetList = bean.pushSets;
                        }
                    }
                    List<CoinIcon> coinIcons = dao.list;
                    for(CoinIcon icon : coinIcons){
                        StaringCoinBean staringCoinBean = new StaringCoinBean();
                        staringCoinBean.url.set(icon.getIcon());
                        staringCoinBean.blackUrl.set(icon.getBlack_icon());
                        // Percent-escapes are decoded, e.g. "A%20B" becomes "A B"; an empty result
                        // falls back to the raw coin string.
                        String coinName = URLDecoder.decode(icon.getCoin());
                        staringCoinBean.coinName.set(Misc.isEmptyOrNull(coinName) ? icon.getCoin() : coinName);
                        staringCoinBean.open.set(false);
                        staringCoinBean.changeType.set(key);
                        //设置开关状态
                        for(GetStaringFilterTask.PushSet set : mPushSetList){
                            if(set.coin.equals(staringCoinBean.coinName.get())){
                                staringCoinBean.open.set(set.openStatus == 1 ? true : false);
                                break;
                            }
                        }
                        list.add(staringCoinBean);
                    }
                    adapter.refresh(list);
                }
            }
        }, null);
    }

    /**
     * Last filter data loaded, from the cache or the server; refreshView returns early while it is
     * null.
     */
    private GetStaringFilterTask.StaringFilterdao dao;

}
