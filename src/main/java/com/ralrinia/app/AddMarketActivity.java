/*
 * Shows a list of coins from AddMarketTask in a RecyclerView and saves the user's choice back
 * through SavaCoinsTask. onCreate registers with the default EventBus, binds the view, builds a
 * CoinAdapter and starts the load. The load callback puts the returned list into that adapter.
 * Each CoinAdapter.CoinItem event posted on the bus calls saveCoins, which sends the adapter's
 * whole current selection. onDestroy unregisters from the bus and unbinds the view.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.CoinAdapter;
import com.ralrinia.app.protocol.btckan.AddMarketTask;
import com.ralrinia.app.protocol.btckan.SavaCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMarketActivity extends BaseActivity {
    /**
     * Set by the ViewBinder during ButterKnife.bind and set back to null by ButterKnife.unbind in
     * onDestroy.
     */
    @Bind(R.id.addmarket_recyclerview) RecyclerView addmarketRecyclerview;

    /**
     * Takes an Activity because starting from an activity context needs no new-task flag.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AddMarketActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created in onCreate; both the load callback and saveCoins read it, so both rely on onCreate
     * having run.
     */
    private CoinAdapter coinAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so saveCoins receives events only while the
        // activity is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_market);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        // Replaces the toolbar content with toolbar_content_wallet. When a view comes back, its
        // wallet_title shows the add-coins string at size 17.
        View toolbarContent = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (toolbarContent != null) {
            TextView text = (TextView) toolbarContent.findViewById(R.id.wallet_title);
            text.setTextSize(17);
            text.setText(getResources().getString(R.string.wallet_addcoins));
        }

        coinAdapter = new CoinAdapter(this);
        addmarketRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // getItemOffsets works in pixels, so each item gets 1 px on every side and two
        // neighbouring items end up 2 px apart.
        addmarketRecyclerview.addItemDecoration(new MarginDecoration(1));
        addmarketRecyclerview.setAdapter(coinAdapter);
        loadCoins();
    }

    /**
     * Runs AddMarketTask and hands whatever list it returns straight to coinAdapter.setCoins,
     * replacing the coins shown.
     */
    public void loadCoins() {
        AddMarketTask.execute(new OnTaskFinishedListener<List<AddMarketTask.CoinBean>>() {
            @Override
            public void onTaskFinished(int code, String exception, List<AddMarketTask.CoinBean> data) {
                onCoinsLoaded(code, exception, data);
            }

            public void onCoinsLoaded(int code, String exception, List<AddMarketTask.CoinBean> data) {
                coinAdapter.setCoins(data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the default bus from holding a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true whatever super returns, so the menu is shown with only the items the base
        // class added.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection action bar item clicks here.
        switch (item.getItemId()) {
            // The home item closes the activity. Every item is reported as handled, because the
            // method returns true after the switch.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Saves the adapter's current coin selection whenever it posts this event.
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void saveCoins(CoinAdapter.CoinItem event) {
        // With ThreadMode.POSTING this runs on the thread that posted the event. The event's own
        // content is not read; the full current selection is saved each time.
        SavaCoinsTask.execute(coinAdapter.getSelectedCoins(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String exception, ResultDao data) {
                onFinished(code, exception, data);
            }

            public void onFinished(int code, String exception, ResultDao data){
                // A code of 0 counts as success. Any other code shows the task's message as a
                // toast.
                if (code != 0){
                    UiUtils.showToast((Context) AddMarketActivity.this, exception);
                }
            }
        });
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to the enclosing activity.
     * It gives the same margin on all four sides.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration {
        int margin;

        public MarginDecoration(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = margin;
            outRect.top = margin;
            outRect.bottom = margin;
            outRect.right = margin;
        }
    }
}
