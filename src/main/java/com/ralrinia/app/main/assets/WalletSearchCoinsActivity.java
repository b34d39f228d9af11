/*
 * Searches the user's coins by keyword and lets each result's display setting be saved, like the
 * manager screen that opens it. onCreate loads the full list with an empty keyword and then
 * attaches the query listener. Each keystroke stores the text in queryText and reschedules one
 * delayed message on mHandler, so only the text left after a one-second pause reaches refreshList
 * and SearchUserCoinsTask. Each successful search replaces mList and hands it to the adapter, and
 * a row change indexes that list to call SaveCoinsTask.
 */
package com.ralrinia.app.main.assets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SearchCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SaveCoinsTask;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class WalletSearchCoinsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    private SearchCoinsAdapter mAdapter;
    private SearchView searchView;
    private TextView cancel;
    /**
     * The `what` code of the debounce message; removeMessages uses it to cancel a search that is
     * still pending.
     */
    private final int searchWhat = 1;
    private List<SearchUserCoinsTask.CoinBean> mList = new ArrayList<>();
    /**
     * Holds the latest query text. refreshList reads this field rather than the message's obj, so
     * it always searches the newest text.
     */
    private String queryText = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WalletSearchCoinsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_search_coin);

        mRecyclerView = findViewById(R.id.recyclerView);
        toolbar = Misc.initToolbar(this, R.string.wallet_manager_coins, false, false);
        initView();
        // Fills the list before any typing, using an empty keyword.
        getData("");
        // Must run after initView, because the listener is attached to the searchView field that
        // initView assigns.
        initSearch();
    }

    private void initView() {
        searchView = (SearchView) toolbar.findViewById(R.id.searchView);
        searchView.clearFocus();
        // 获取文本
        SearchView.SearchAutoComplete autoCompleteTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        autoCompleteTextView.setTextSize(14);

        cancel = (TextView) toolbar.findViewById(R.id.tag_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Closes the search. If the manager screen opened this one, it reloads its list in
                // onResume.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //修改搜索图标
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);

        ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
        layoutParams.width = Misc.dpToPx(16);
        layoutParams.height = Misc.dpToPx(16);
        searchIcon.setLayoutParams(layoutParams);

        mAdapter = new SearchCoinsAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1, Misc.getThemeResource(this, R.attr.divider_default));
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChangedListener(new SearchCoinsAdapter.OnItemChangedListener() {
            @Override
            public void onItemChanged(int position) {
                // Relies on the adapter showing mList in the same order, since getData passes that
                // same list to update.
                final SearchUserCoinsTask.CoinBean item = mList.get(position);
                setCoin(item.getCoin(), item.getToken(), item.getShow());
            }
        });
    }

    //保存币种显示设置
    private void setCoin(String coin, String token, int show) {
        SaveCoinsTask.execute(coin, token, show, (code, msg, bean) -> {
            if (code != 0) Misc.showToast(WalletSearchCoinsActivity.this, msg);
        });
    }

    //获取币种列表
    private void getData(String query) {
        // A failed code shows a toast and keeps the old results; a null bean also leaves them
        // unchanged.
        SearchUserCoinsTask.execute(query, null, "", (code, message, bean) -> {
            if (Result.isFail(code)) {
                Misc.showToast(this, message);
                return;
            }
            if (bean == null) return;
            mList = bean.getList();
            mAdapter.update(mList);
        });

    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == searchWhat) {
                refreshList();
            }
        }
    };

    private void initSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView; searches are driven only
                // by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                queryText = s;
                Message message = Message.obtain();
                message.what = searchWhat;
                message.obj = s;
                // Cancelling the pending message before posting a new one debounces typing. For
                // example, typing b, bt, btc 300 ms apart sends one search for btc, one second
                // after the last key.
                mHandler.removeMessages(searchWhat);
                mHandler.sendMessageDelayed(message, 1000);
                return true;
            }
        });
    }

    private void refreshList() {
        // An empty query reloads the full coin list with an empty keyword.
        if (Misc.isEmptyOrNull(queryText)) {
            getData("");
        } else {
            getData(queryText);
        }
    }

}
