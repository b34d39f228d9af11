/*
 * Hosts SellCoinAssetsFragment for selling a single coin or a coin group. The static starters all
 * go through startInternal, which packs the handle type, an optional coin name and an optional
 * group item into a Bundle stored under the "data" extra. onCreate inflates the container layout
 * and adds the fragment.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.SellCoinAssetsFragment;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao;
import com.ralrinia.app.util.BaseActivity;

public class SellCoinAssetsActivity extends BaseActivity {
    /**
     * HANDLE_TYPE_SELL_COIN is used both with no coin name and with a named coin.
     * HANDLE_TYPE_SELL_GROUP is used only together with a group item.
     */
    public static final int HANDLE_TYPE_SELL_COIN=1;
    public static final int HANDLE_TYPE_SELL_GROUP=2;

    public static void start(Context context) {
        startInternal(context, HANDLE_TYPE_SELL_COIN, null, null);
    }

    /**
     * Null coinName or item are written as-is, so a reader of the "data" bundle sees null for
     * whichever one the starter did not supply.
     */
    private static void startInternal(Context context, int handleType, CoinAssetGroupDetailDao item, String coinName) {
        Intent intent = new Intent(context, SellCoinAssetsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("handleType", handleType);
        bundle.putString("coinName", coinName);
        bundle.putSerializable("item", item);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public static void startWithGroupDao(Context context, CoinAssetGroupDetailDao item) {
        startInternal(context, HANDLE_TYPE_SELL_GROUP, item, null);
    }

    public static void startWithCoinName(Context context, String coinName) {
        startInternal(context, HANDLE_TYPE_SELL_COIN, null, coinName);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_coin_assets);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SellCoinAssetsFragment())
                    .commit();
        }
    }
}
