/*
 * Shows the user's coin list with a per-coin display setting and saves each change as it is made.
 * onCreate builds the list and the search bar. onResume fetches the list through GetUserCoinsTask,
 * so the data reloads every time the screen returns to the front, including after the search
 * screen closes. When the adapter reports a changed row, the listener reads the same position from
 * mList and sends that coin's coin, token and show values to SaveCoinsTask.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ManagerCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserCoinsTask;
import com.ralrinia.app.protocol.btckan.SaveCoinsTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class WalletManagerCoinsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    private ManagerCoinsAdapter mAdapter;
    /**
     * getData replaces this list rather than adding to it, and it stays empty until the first
     * successful fetch.
     */
    private List<GetUserCoinsTask.CoinBean> mList = new ArrayList<>();


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WalletManagerCoinsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_market);

        mRecyclerView = findViewById(R.id.recyclerView);
        toolbar = Misc.initToolbar(this, R.string.wallet_manager_coins, true, true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void initView() {
        SearchView searchView = (SearchView) toolbar.findViewById(R.id.searchView);
        // Focusing the field does not search here: it opens WalletSearchCoinsActivity and drops
        // focus, so a later tap can fire the listener again.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    WalletSearchCoinsActivity.startActivity(WalletManagerCoinsActivity.this);
                    searchView.clearFocus();
                }
            }
        });
        // Starts unfocused so the screen opens on the list rather than an active search box.
        searchView.clearFocus();
        // 获取文本
        SearchView.SearchAutoComplete autoCompleteTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        autoCompleteTextView.setTextSize(14);
        //修改搜索图标
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);

        // Shrinks the icon to 16 dp square by rewriting its existing layout params.
        ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
        layoutParams.width = Misc.dpToPx(16);
        layoutParams.height = Misc.dpToPx(16);
        searchIcon.setLayoutParams(layoutParams);

        mAdapter = new ManagerCoinsAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1, Misc.getThemeResource(this, R.attr.divider_default));
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChangedListener(new ManagerCoinsAdapter.OnItemChangedListener() {
            @Override
            public void onItemChanged(int position) {
                // The position indexes mList directly. It matches the adapter row because getData
                // passes this same list to mAdapter.update.
                final GetUserCoinsTask.CoinBean item = mList.get(position);
                setCoin(item.getCoin(), item.getToken(), item.getShow());
            }
        });
    }

    //保存币种显示设置
    private void setCoin(String coin, String token, int show) {
        // A non-zero code shows the server message; success is silent and the list is not fetched
        // again.
        SaveCoinsTask.execute(coin, token, show, (code, msg, bean) -> {
            if (code != 0) Misc.showToast(WalletManagerCoinsActivity.this, msg);
        });
    }

    //获取币种列表
    public void getData() {
        GetUserCoinsTask.execute((code, message, bean) -> {
            // On a failed code, or a null bean, the current list and adapter stay unchanged.
            if(Result.isFail(code)){
                Misc.showToast(this, message);
                return;
            }
            if (bean == null) return;
            mList = bean.getList();
            mAdapter.update(mList);
        });

    }
}
